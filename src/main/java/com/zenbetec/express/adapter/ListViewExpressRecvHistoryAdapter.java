/*
 * Binds received-express orders to ExpressItem rows in a ListView. getView creates an ExpressItem
 * only when the list passes no recycled view, and it stores a ViewHolder in the view's tag so that
 * recycled rows skip that setup. Each call rewrites the three text lines, the arrow and the logo,
 * so no value from a previous row survives recycling. The second line comes from
 * getSpannableString, which joins a resource label and the take code into one rich string through
 * RichTextUtil.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.ExpressItem;
import com.zenbetec.express.bean.RecExpressOrder;
import com.zenbetec.express.utils.RichTextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListViewExpressRecvHistoryAdapter extends BaseAdapter {
	
	/**
	 * The caller's list is stored by reference and is never copied. Changes the caller makes to it
	 * become visible once the adapter is notified, and a null list makes getCount throw.
	 */
	private List<RecExpressOrder> mDatalist = null;
	private Context mContext;
	

	public ListViewExpressRecvHistoryAdapter(Context context,List<RecExpressOrder> parentData) {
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
		// Uses the position as the id, so an id follows the slot and not the order when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecExpressOrder order = mDatalist.get(position);
		ViewHolder viewHolder;
		// A null convertView means the ListView has nothing to recycle. The new ExpressItem is
		// itself the row view, so the holder's only field points back at the same object.
		if (convertView == null) {
			convertView = new ExpressItem(mContext);
			
			viewHolder = new ViewHolder();
			
			viewHolder.expressItem = (ExpressItem) convertView;

			convertView.setTag(viewHolder);
		} else {
			// Recycled rows always come from this adapter, so their tag is the ViewHolder set
			// above.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Java string concatenation turns a null name or code into the text "null". For example,
		// name "EMS" and code "123" give "EMS 123".
		viewHolder.expressItem.setLine_1(order.getExpressName() + " " + order.getCode());
		viewHolder.expressItem.setLine_2(getSpannableString(order.getTakeCode()));
		viewHolder.expressItem.setLine_3(order.getDescInfo());
		// Called on every bind, whether the row is new or recycled.
		viewHolder.expressItem.disableScoreLayout();
		// Only a hasDetail of exactly 0 hides the arrow, and any other value shows it. Both
		// branches set visibility, so a recycled row never keeps the previous row's arrow.
		if(order.getHasDetail()==0){
			viewHolder.expressItem.setArrowVisible(false);
		}else{
			viewHolder.expressItem.setArrowVisible(true);
		}
		viewHolder.expressItem.setImage(order.getExpressLogo());
		
		return convertView;
	}
	
	
	/**
	 * Builds a two-segment list in display order. The first segment is the itemcode resource with
	 * no color key, and the second is the given code tagged with the activity_title_color value.
	 * RichTextUtil then turns the list into one SpannableStringBuilder.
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
	 * Caches the row view so a recycled row needs only a tag lookup.
	 */
	static class ViewHolder {
		ExpressItem expressItem;
	}
}
