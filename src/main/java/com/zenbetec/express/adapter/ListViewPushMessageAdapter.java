/*
 * Binds a list of PushMessage objects to list rows. Each row is inflated once from the layout id
 * given to the constructor, and its child views are cached in a ListItemView kept as the row's
 * tag. getView then fills the row's date, status, title and body from the message at that
 * position. getCount reads the list directly, so the list passed in must not be null. getItem
 * returns null and getItemId returns 0 for every position.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.PushMessage;
import com.zenbetec.express.utils.StringUtils;
import com.zenbetec.express.widget.RemoteImageView;

import java.util.List;

public class ListViewPushMessageAdapter extends BaseAdapter {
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
    private List<PushMessage> listItems = null;

    /**
     * 实例化Adapter
     *
     * @param context
     * @param data
     * @param resource
     */
    public ListViewPushMessageAdapter(Context context, List<PushMessage> data,
                                      int resource) {
        this.context = context;
        // 创建视图容器并设置上下文
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = resource;
        // The caller's list reference is kept as is, so later changes to that list show up here
        // once the list view is told the data changed.
        this.listItems = data;
    }

    @Override
    public int getCount() {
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
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // views are looked up once. Otherwise the holder stored by setTag on an earlier pass is
        // reused, which avoids repeated findViewById calls.
        if (convertView == null) {
            // 获取组件布局
            convertView = listContainer.inflate(this.itemViewResource, null);

            listItemView = new ListItemView();
            // 获取组件资源
            listItemView.ivFace = (RemoteImageView) convertView.findViewById(R.id.tv_userface);
            listItemView.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            listItemView.tvTitle = (TextView) convertView.findViewById(R.id.tv_comment_title);
            listItemView.tvDate = (TextView) convertView.findViewById(R.id.tv_comment_date);
            listItemView.tvContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        // The position comes from the list view and lies below getCount, which is the list size,
        // so get does not go out of range.
        PushMessage pushMessage = listItems.get(position);

        // The status time goes through StringUtils.friendly_time rather than being shown raw.
        // Every message must carry a non-null order, or reading statusTime throws a
        // NullPointerException.
        listItemView.tvDate.setText(StringUtils.friendly_time(pushMessage.order.statusTime));
        listItemView.tvStatus.setText(pushMessage.order.orderStatusChs);
        listItemView.tvTitle.setText(pushMessage.title);
        listItemView.tvContent.setText(pushMessage.body);

        return convertView;
    }

    static class ListItemView { // 自定义控件集合
        public RemoteImageView ivFace;
        public TextView tvStatus;
        public TextView tvTitle;
        public TextView tvDate;
        public TextView tvContent;
        public TextView client;
    }
}
