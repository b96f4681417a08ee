/*
 * Lists deliverable orders, or a single placeholder row when the data is null or empty. getCount
 * reports 1 in that case. getItemViewType picks a type and also stores it in currentType, and
 * getView switches on that field. getView therefore relies on getItemViewType having been called
 * for the current data. The placeholder view is inflated once and cached in emptyView.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.utils.StringUtils;
import com.zenbetec.express.widget.RemoteImageView;

import java.util.List;

public class ListViewDeliverItemAdapter extends BaseAdapter {
	private static final int TYPE_NORMAL_VIEW = 1;
	private static final int TYPE_EMPTY_VIEW = 2;
	/**
	 * Shared state: written by getItemViewType, read by getView.
	 */
	private int currentType = TYPE_NORMAL_VIEW;
	private List<Order> mData;
	private Context mContext;
	private View emptyView;
	private LayoutInflater mLayoutInflater;

	public ListViewDeliverItemAdapter(Context context, List<Order> data) {
		mData = data;
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Null or empty data still yields one row, so the empty layout is shown.
		if (mData == null || mData.size() == 0) {
			return 1;
		}
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends only on whether data exists, not on position, so every row in a given
		// state has the same type.
		if (mData == null || mData.size() == 0) {
			currentType = TYPE_EMPTY_VIEW;
		} else {
			currentType = TYPE_NORMAL_VIEW;
		}
		return currentType;
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs each type below this count. The types used are 1 and 2, and both are
		// below 3.
		return 3;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		switch (currentType) {
		case TYPE_NORMAL_VIEW:
			if (convertView == null) {
				convertView = mLayoutInflater
						.inflate(R.layout.deliver_item, null);
				viewHolder = new ViewHolder();
				viewHolder.header = (RemoteImageView) convertView
						.findViewById(R.id.deliver_item_icon);
				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.deliver_item_title);
				viewHolder.tvDesc = (TextView) convertView
						.findViewById(R.id.deliver_item_desc);
				viewHolder.arrow = (ImageView) convertView
						.findViewById(R.id.deliver_item_arrow);
				viewHolder.divider = convertView
						.findViewById(R.id.divider);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Title and description come from format strings: deliver_item_title takes the Chinese
			// express name and order code, and deliver_item_desc takes the StringUtils.getData
			// date of statusTime and the store name.
			viewHolder.header.setImageUrl(mData.get(position).iconUrl);
			String title = String.format(mContext.getResources().getString(
					R.string.deliver_item_title), mData.get(position).expNameChs,
					mData.get(position).getOrderCode());
			String desc = String.format(mContext.getResources().getString(
					R.string.deliver_item_desc),
					StringUtils.getData(mData.get(position).statusTime),
					mData.get(position).storeName);
			viewHolder.tvTitle.setText(title);
			viewHolder.tvDesc.setText(desc);
			// Only the last row hides its divider. Example: with 3 orders, position 2 gives 3 ==
			// size, so GONE.
			if ((position+1)  == mData.size() ) {
				viewHolder.divider.setVisibility(View.GONE);
			}else {
				viewHolder.divider.setVisibility(View.VISIBLE);
			}
			break;
		case TYPE_EMPTY_VIEW:
			// A recycled convertView of the empty type is returned as is, since ListView passes
			// back views of the matching type.
			if (convertView == null) {
				convertView = createEmptyView();
			}
			break;
		}
		return convertView;
	}

	private View createEmptyView() {
		// createEmptyView returns the same cached View instance on every call after the first.
		if (mLayoutInflater == null)
			throw new NullPointerException("inflater is null");

		if (emptyView == null) {
			emptyView = mLayoutInflater.inflate(R.layout.empty_layout, null);
		}
		return emptyView;
	}

	static class ViewHolder {
		public RemoteImageView header;
		public TextView tvTitle;
		public TextView tvDesc;
		public ImageView arrow;
		public View divider;
	}
}
