/*
 * Binds Order objects to rows inflated from a layout id the caller supplies. The icon, title,
 * description, arrow and divider are cached in a ListItemView stored as the row tag. Each row
 * shows a remote icon loaded from the order's iconUrl, the express name with the order code, and a
 * pickup-time line. The arrow's visibility is the same for all rows and follows a constructor
 * flag, and the divider is removed on the last row. getItem returns null and getItemId returns 0
 * for every position.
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
import com.zenbetec.express.widget.RemoteImageView;

import java.util.List;

public class ListViewReceiveCodeAdapter extends BaseAdapter {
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
	private List<Order> listItems = null;
    /**
     * When true, every row's arrow is VISIBLE. When false, it is GONE and takes no space.
     */
    private boolean mArrowShow;

	/**
	 * 实例化Adapter
	 *
	 * @param context
	 * @param data
	 * @param resource
	 */
	public ListViewReceiveCodeAdapter(Context context, List<Order> data,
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

		Order order = listItems.get(position);

		// The image comes from a URL through RemoteImageView, unlike the fixed drawables used by
		// the send-express adapter.
		listItemView.header.setImageUrl(order.iconUrl);
        // The title is the express name and the order code separated by one space.
        listItemView.tvTitle.setText(order.expNameChs + " " + order.getOrderCode());
        // Removes any compound drawables from the description on every bind, so the pickup line is
        // shown as text only whatever the layout defines.
        listItemView.tvDesc.setCompoundDrawables(null, null, null, null);
		// statusTime is appended as is after the label, with no friendly-time formatting.
		listItemView.tvDesc.setText("取货时间: " + order.statusTime);
        if (this.mArrowShow) {
            listItemView.arrow.setVisibility(View.VISIBLE);
        } else {
            listItemView.arrow.setVisibility(View.GONE);
        }
        // The divider is removed from the last row only. For example, with 2 orders, position 1 is
        // set to GONE and position 0 to VISIBLE. Setting both branches matters because recycled
        // rows keep their old visibility.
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
}
