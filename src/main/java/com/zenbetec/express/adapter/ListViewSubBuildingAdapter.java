/*
 * Shows a list of strings as single-text rows, reusing recycled rows through a ViewHolder stored
 * in the row's tag. The list is read by reference, and setDatalist swaps it.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.zenbetec.express.R;
import com.zenbetec.express.utils.AppUtil;

import java.util.List;

public class ListViewSubBuildingAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mDataList;
	private RequestQueue mRequestQueue;

	public ListViewSubBuildingAdapter(Context context, List<String> parentData) {
		init(context, parentData);
	}

	public ListViewSubBuildingAdapter(Context context, List<String> parentData,
			RequestQueue queue) {
		init(context, parentData);

		mRequestQueue = queue;
	}

	private void init(Context context, List<String> parentData) {
		mContext = context;
		mDataList = parentData;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is nothing to recycle; otherwise its cached
		// TextView is reused and only the text is reset.
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = AppUtil.getLayoutInflater(mContext).inflate(
					R.layout.layout_sub_building_item, null);

			viewHolder = new ViewHolder();

			viewHolder.mSubBuildingTextView = (TextView) convertView
					.findViewById(R.id.textview_building);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.mSubBuildingTextView.setText(mDataList.get(position));

		return convertView;
	}

	private class ViewHolder {
		TextView mSubBuildingTextView;
	}

	public List<String> getDatalist() {
		return mDataList;
	}

	/**
	 * Replaces the reference without notifying the list, so the caller must call
	 * notifyDataSetChanged for the new strings to appear.
	 */
	public void setDatalist(List<String> datalist) {
		this.mDataList = datalist;
	}
}
