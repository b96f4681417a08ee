/*
 * Binds a list of search-history strings to rows of layout_search_history_item, one string per
 * row. getView inflates a row only when no recycled view is given and caches its text view in a
 * ViewHolder stored as the tag. setDatalist replaces the list reference, so the ListView redraws
 * only after the adapter is notified.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.utils.AppUtil;

import java.util.List;

public class ListViewSearchHistoryAdapter extends BaseAdapter{
	
	/** 上下文 */
	private Context mContext;
	/** 数据集合 */
	private List<String> mDataList;
	
	/**
	 * 构造
	 * @param context
	 * @param parentData
	 */
	public ListViewSearchHistoryAdapter(Context context,List<String> parentData){
		init(context, parentData);
	}
	
	/**
	 * 初始化
	 * @param context
	 * @param parentData
	 */
	private void init(Context context,List<String> parentData){
		mContext = context;
		mDataList = parentData;
	}

	public int getCount() {
		return mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the item id, so ids do not follow an entry when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 条目
		View itemView;
		ViewHolder viewHolder;
		String searchString = mDataList.get(position);

		if (null == convertView) {
			// The row is inflated with no parent, so its root's layout params are not applied
			// within the list.
			itemView = AppUtil.getLayoutInflater(mContext).inflate(R.layout.layout_search_history_item, null);

			// === init mViewHolder
			viewHolder = new ViewHolder();
			viewHolder.mSearchStringTextView = (TextView)itemView.findViewById(R.id.textview_search_history);
			viewHolder.mDividerView = itemView.findViewById(R.id.divider);

			// === end
			
			itemView.setTag(viewHolder);
		} else {
			// A recycled row already carries its ViewHolder as the tag, so no lookups are
			// repeated.
			itemView = convertView;
			viewHolder = (ViewHolder) itemView.getTag();
		}

		viewHolder.mSearchStringTextView.setText(searchString);
		
		return itemView;
	}
	
	private class ViewHolder {
		TextView mSearchStringTextView;
		View mDividerView;
	}

	public List<String> getDatalist() {
		return mDataList;
	}

	public void setDatalist(List<String> datalist) {
		this.mDataList = datalist;
	}
	
	
}
