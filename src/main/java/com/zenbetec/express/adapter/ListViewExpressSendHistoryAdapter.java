/*
 * Binds sent-express orders to ExpressItem rows in a ListView. Each row shows the express name and
 * code, the recipient's name and phone, the description text and the express logo. Row views are
 * created once and reused through a ViewHolder kept in the view tag, and every field is rewritten
 * on each bind. getSpannableString builds a label-plus-code rich string through RichTextUtil.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.ExpressItem;
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.utils.RichTextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListViewExpressSendHistoryAdapter extends BaseAdapter{
	
	/**
	 * Held by reference from the constructor and must not be null, since getCount reads its size
	 * directly.
	 */
	private List<SendExpressOrder> mDatalist = null;
	private Context mContext;

	public ListViewExpressSendHistoryAdapter(Context context,List<SendExpressOrder> parentData) {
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
		// The id is the position itself, so it is stable only while the list order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SendExpressOrder order = mDatalist.get(position);
		ViewHolder viewHolder;
		// A new ExpressItem serves both as the row view and as the holder's target, and it is
		// tagged so later recycles can find it.
		if (convertView == null) {
			convertView = new ExpressItem(mContext);
			
			viewHolder = new ViewHolder();
			
			viewHolder.expressItem = (ExpressItem) convertView;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Null parts print as "null" under string concatenation. For example, "SF" and "9876" give
		// "SF 9876".
		viewHolder.expressItem.setLine_1(order.getExpName() + " " + order.getcCode());
		// Calls getRecUser twice with no null check, so each order must carry a recipient object.
		viewHolder.expressItem.setLine_2(order.getRecUser().getRecName() + " " + order.getRecUser().getRecPhone());
		viewHolder.expressItem.setLine_3(order.getDescInfo());
		viewHolder.expressItem.disableScoreLayout();
		// The arrow is shown for every sent order, with no per-order condition.
		viewHolder.expressItem.setArrowVisible(true);
		viewHolder.expressItem.setImage(order.getExpLogo());
		return convertView;
	}
	
	
	/**
	 * Puts the itemcode resource as a plain first segment and the code, with the
	 * activity_title_color value under the "color" key, as the second. RichTextUtil receives the
	 * segments in display order.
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
	
	/**
	 * Holds the ExpressItem row so that recycled views skip the cast and setup.
	 */
	static class ViewHolder {
		ExpressItem expressItem;
	}
}
