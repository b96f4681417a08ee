/*
 * Lists history orders using the deliver_item layout. When the list is null or empty, it shows one
 * row built from empty_layout instead. getCount reports 1 in the empty case. getItemViewType
 * stores the chosen type in currentType, and getView switches on that field, so getView depends on
 * getItemViewType having run under the same data. The empty view is inflated once and cached in
 * emptyView.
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

public class ListViewHistoryItemAdapter extends BaseAdapter {
	private List<Order> mData = null;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	/**
	 * Shared by getItemViewType, which writes it, and getView, which reads it.
	 */
	private int currentType = TYPE_NORMAL_VIEW;

	private static final int TYPE_NORMAL_VIEW = 1;
	private static final int TYPE_EMPTY_VIEW = 2;
	private View emptyView;

	public ListViewHistoryItemAdapter(Context context, List<Order> parentData) {
		this.mData = parentData;
		this.mContext = context;
		this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		// Zero orders still yield one row, which holds the empty view. For example, a null list
		// gives 1, and three orders give 3.
		if (null == mData || mData.size() == 0) {
			return 1;
		}

		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		if (null == mData)
			return null;
		return mData.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {

		// The type depends only on whether the list has items, never on the position.
		if (null != mData && mData.size() != 0) {

			currentType = TYPE_NORMAL_VIEW;

		} else {

			currentType = TYPE_EMPTY_VIEW;

		}

		return currentType;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		View view = null;

		// Switches on the field last written by getItemViewType and not on the position argument.
		switch (currentType) {

		case TYPE_NORMAL_VIEW:

			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.deliver_item, null);
				holder = new ViewHolder();

				holder.header = (RemoteImageView) convertView.findViewById(R.id.deliver_item_icon);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.deliver_item_title);
				holder.tvDesc = (TextView) convertView.findViewById(R.id.deliver_item_desc);
				holder.tvTime = (TextView) convertView.findViewById(R.id.deliver_item_time);

				holder.arrow = (ImageView) convertView.findViewById(R.id.deliver_item_arrow);
				holder.divider = convertView.findViewById(R.id.divider);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			// Passes the order's icon URL to RemoteImageView for display.
			holder.header.setImageUrl(mData.get(position).iconUrl);
			// Fills the deliver_item_title format with the Chinese express name and the order
			// code. The description format takes the status time, rendered by StringUtils.getData,
			// and the store name.
			String title = String.format(mContext.getResources().getString(R.string.deliver_item_title),
					mData.get(position).expNameChs, mData.get(position).getOrderCode());
			String desc = String.format(mContext.getResources().getString(R.string.deliver_item_desc_his),
					StringUtils.getData(mData.get(position).statusTime), mData.get(position).storeName);
			holder.tvTitle.setText(title);
			// Resets the drawables, color and arrow on every bind, so recycled rows lose any
			// earlier styling.
			holder.tvDesc.setCompoundDrawables(null, null, null, null);
			holder.tvDesc.setTextColor(mContext.getResources().getColor(R.color.orange));
			holder.tvDesc.setText(desc);
			holder.arrow.setVisibility(View.VISIBLE);
			// Hides the divider under the last order only. With three orders, position 2 gets GONE
			// and positions 0 and 1 get VISIBLE.
			if (position + 1 == mData.size()) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}

			view = convertView;

			break;

		case TYPE_EMPTY_VIEW:

			// A new empty row uses the cached view. With a non-null convertView, the case falls
			// through to default and returns the recycled view unchanged.
			if (convertView == null) {

				view = createEmptyView();

				break;

			}

		default:

			view = convertView;

			break;

		}

		return view;

	}

	/**
	 * Inflates empty_layout at most once and returns the same instance afterwards. It throws with
	 * the message "inflater is null" when no inflater was obtained.
	 */
	private View createEmptyView() {

		if (mLayoutInflater == null) {
			throw new NullPointerException("inflater is null");
		}
		if (emptyView == null) {

			emptyView = mLayoutInflater.inflate(R.layout.empty_layout, null);

		}
		return emptyView;
	}

	/**
	 * Holds the row's views after the first inflate. The time view is looked up but never written
	 * in getView.
	 */
	static class ViewHolder {
		public RemoteImageView header;
		public TextView tvTitle;
		public TextView tvDesc;
		public TextView tvTime;
		public ImageView arrow;
		public View divider;
	}

}
