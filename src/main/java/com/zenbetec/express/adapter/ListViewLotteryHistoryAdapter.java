/*
 * Shows lottery entries as PurchaseItem rows. Each row carries the prize name, entry number, draw
 * and entry dates, a small picture, and a state badge chosen by getWin. Rows are created once and
 * reused through a tagged ViewHolder. The badge's text, text color and background are set on every
 * bind, so recycled rows take on the current entry's state. getSpannableString builds the same
 * label-plus-code rich string used by the express adapters.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.PurchaseItem;
import com.zenbetec.express.bean.LotteryInfo;
import com.zenbetec.express.utils.RichTextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListViewLotteryHistoryAdapter extends BaseAdapter {
	
	/**
	 * Stored by reference and must be non-null, since every list method reads it directly.
	 */
	private List<LotteryInfo> mDatalist = null;
	private Context mContext;
	

	public ListViewLotteryHistoryAdapter(Context context,List<LotteryInfo> parentData) {
		this.mContext = context;
		this.mDatalist = parentData;
	}

	@Override
	public int getCount() {
		return mDatalist.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LotteryInfo order = mDatalist.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			// The PurchaseItem is both the row view and the holder's only field.
			convertView = new PurchaseItem(mContext);
			
			viewHolder = new ViewHolder();
			
			viewHolder.item = (PurchaseItem) convertView;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.item.setLine_1(order.getName());
		// Prefixes the entry number with a fixed lottery-number label.
		viewHolder.item.setLine_2("抽奖号：" + order.getActivityNumber());
		// The newline splits the third line into two lines: draw date first, then entry date.
		viewHolder.item.setLine_3("开奖日期：" + order.getLotteryTimeString() + "\n" + "抽奖日期：" + order.getCreateTimeString());
		viewHolder.item.setArrowVisible(false);
		viewHolder.item.setImage(order.getSmallPicUrl());
		// The state view is obtained from the PurchaseItem and forced visible for every entry.
		TextView stateTv = viewHolder.item.getStateTextView();
		stateTv.setVisibility(View.VISIBLE);
		// The default label covers any win value other than 1, 2 or 3.
		String key = "开奖状态未知";
		// For value 1, the label is "not won" in grey on a transparent background. For value 2, it
		// is "won" in white on the green drawable. For value 3, it is "not yet drawn" in orange.
		// Setting a background color replaces any green drawable left by a recycled row.
		switch (order.getWin()) {
		case 1:
			key = "未中奖";
			stateTv.setTextColor(mContext.getResources().getColor(R.color.text_light_grey));
			stateTv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			break;
		case 2:
			key = "恭喜中奖";
			stateTv.setTextColor(mContext.getResources().getColor(R.color.white));
			stateTv.setBackgroundResource(R.drawable.state_info_bg_green);
			break;
		case 3:
			key = "未开奖";
			stateTv.setTextColor(mContext.getResources().getColor(R.color.orange));
			stateTv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			break;
		default:
			stateTv.setTextColor(mContext.getResources().getColor(R.color.text_light_grey));
			stateTv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			break;
		}
		stateTv.setText(key);
		return convertView;
	}
	
	
	/**
	 * Joins the itemcode resource and the given code, colored with activity_title_color, into two
	 * ordered segments for RichTextUtil.
	 */
	private SpannableStringBuilder getSpannableString(String itemCode){
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("string", this.mContext.getString(R.string.itemcode));
		list.add(map);
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("string", itemCode);
		map1.put("color", this.mContext.getResources().getColor(R.color.activity_title_color));
		list.add(map1);
		SpannableStringBuilder result = RichTextUtil.getSpannableStringFromList(list);
		return result;
	}
	
	static class ViewHolder {
		PurchaseItem item;
	}
}
