/*
 * Binds SendExpressOrder objects to rows inflated from a caller-given layout, using the same
 * cached ListItemView tag pattern. Each row shows a local icon picked by getIconByExp from the
 * order's express company number, plus the recipient's name and destination region taken from
 * getRecUser. The arrow is always removed and the divider is hidden on the last row. getItem
 * returns null and getItemId returns 0 for every position.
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

public class ListViewSendExpressListAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	private Context context = null;
	/**
	 * 视图容器
	 */
	private LayoutInflater listContainer;
	/**
	 * 自定义视图
	 */
	private int itemViewResource = 0;
	/**
	 * 数据集
	 */
	private List<SendExpressOrder> listItems = null;
    private boolean mArrowShow;

	/**
	 * 实例化Adapter
	 *
	 * @param context
	 * @param data
	 * @param resource
	 */
	public ListViewSendExpressListAdapter(Context context, List<SendExpressOrder> data,
			int resource, boolean arrowShow) {
		this.context = context;
		// 创建视图容器并设置上下文
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
        this.mArrowShow = arrowShow;
	}

	@Override
	public int getCount() {
		// The list must not be null, because its size is read directly.
		return listItems.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
        if (convertView == null) {
            // 获取组件布局
            convertView = listContainer.inflate(this.itemViewResource, null);

            listItemView = new ListItemView();
            // 获取组件资源
            listItemView.header = (RemoteImageView) convertView
                    .findViewById(R.id.deliver_item_icon);
            listItemView.tvTitle = (TextView) convertView
                    .findViewById(R.id.deliver_item_title);
            listItemView.tvDesc = (TextView) convertView
                    .findViewById(R.id.deliver_item_desc);
            listItemView.arrow = (ImageView) convertView
                    .findViewById(R.id.deliver_item_arrow);
            listItemView.divider = convertView
                    .findViewById(R.id.divider);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        SendExpressOrder order = listItems.get(position);

        // Shows a bundled drawable chosen by company number instead of loading an image from a
        // URL.
        listItemView.header.setDefaultImage(getIconByExp(order.getExp()));
        // The title and description both read getRecUser, so each order must have a non-null
        // recipient, or a NullPointerException is thrown.
        listItemView.tvTitle.setText("收件人：" + order.getRecUser().getRecName());
        // Clears any compound drawables on every bind so that the destination line is text only.
        listItemView.tvDesc.setCompoundDrawables(null, null, null, null);
        listItemView.tvDesc.setText("寄往：" + order.getRecUser().getRegionAddDisplay());
        // The arrow is set to GONE on every row, regardless of the flag passed to the constructor.
        listItemView.arrow.setVisibility(View.GONE);
        // The divider is removed only on the last row. Both branches are set so that a recycled
        // row does not keep the previous state.
        if (position + 1 == listItems.size()) {
            listItemView.divider.setVisibility(View.GONE);
        } else {
            listItemView.divider.setVisibility(View.VISIBLE);
        }
		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public RemoteImageView header;
		public TextView tvTitle;
		public TextView tvDesc;
        public ImageView arrow;
        public View divider;
	}

    // 根据快递公司编号选择图标
    private int getIconByExp (int expId) {
        // Starts from widget_dface, so any number not matched below, such as 5, keeps this
        // fallback. The numbers 187, 202 and 18 map to the zt, yt and sf drawables.
        int resId = R.drawable.widget_dface;

        switch (expId) {
            case 187:
                resId = R.drawable.zt;
                break;
            case 202:
                resId = R.drawable.yt;
                break;
            case 18:
                resId = R.drawable.sf;
                break;
        }

        return resId;
    }
}
