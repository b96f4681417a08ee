/*
 * Shows each SendExpressOrder as a pending-mail row, with a carrier icon chosen from its exp code,
 * its status time and the recipient's name. Rows are inflated from the layout resource passed to
 * the constructor, which must contain every id looked up in getView. ListItemView caches those
 * views in each row's tag so recycled rows skip the lookups.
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
import com.zenbetec.express.bean.SendExpressOrder;
import com.zenbetec.express.widget.RemoteImageView;

import java.util.List;

public class ListViewToPayExpressListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;
	/**
	 * Row layout id supplied by the caller instead of fixed here.
	 */
	private int itemViewResource;

	private List<SendExpressOrder> listItems;
	private boolean mArrowShow;

	public ListViewToPayExpressListAdapter(Context context, List<SendExpressOrder> data,
			int resource, boolean arrowShow) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		listItems = data;
		mArrowShow = arrowShow;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();

			listItemView.header = (RemoteImageView) convertView.findViewById(R.id.deliver_item_icon);
			listItemView.tvTitle = (TextView) convertView.findViewById(R.id.deliver_item_title);
			listItemView.tvDesc = (TextView) convertView.findViewById(R.id.deliver_item_desc);
			listItemView.arrow = (ImageView) convertView.findViewById(R.id.deliver_item_arrow);
			listItemView.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Each bind sets every view, so a recycled row keeps nothing from its earlier order.
		SendExpressOrder info = listItems.get(position);
		listItemView.header.setDefaultImage(getIconByExp(info.getExp()));
		listItemView.tvTitle.setText("待邮寄订单");
		// Clears any left, top, right or bottom drawables on the description view.
		listItemView.tvDesc.setCompoundDrawables(null, null, null, null);
		// Reads getRecUser().getRecName(), so every order needs a recipient object.
		listItemView.tvDesc.setText(info.getExpStatusTime() + "生成  收件人：" + info.getRecUser().getRecName());
		listItemView.arrow.setVisibility(View.VISIBLE);
		// The divider is hidden only under the last row. With three items, position 2 gives 2+1 ==
		// 3, so it is hidden there, while positions 0 and 1 show it. Both branches set visibility
		// because recycled rows keep their earlier state.
		if (position + 1 == listItems.size()) {
			listItemView.divider.setVisibility(View.GONE);
		} else {
			listItemView.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Maps an exp code to a drawable id. Three codes have their own icon; any other code falls
	 * back to widget_dface. The result is passed to setDefaultImage on the row's RemoteImageView.
	 */
	private int getIconByExp(int exp) {
		int resourceId = R.drawable.widget_dface;
		switch (exp) {
			case 18:
				resourceId = R.drawable.sf;
				break;
			case 187:
				resourceId = R.drawable.zt;
				break;

			case 202:
				resourceId = R.drawable.yt;
				break;
			default:
				break;
		}
		return resourceId;
	}

	static class ListItemView { // 自定义控件集合
		public RemoteImageView header;
		public TextView tvTitle;
		public TextView tvDesc;
		public ImageView arrow;
		public View divider;
	}

}
