/*
 * Backs a ListView of Order objects. For a new row, getView inflates layout_my_order_list_item and
 * keeps its child views in a ViewHolder stored as the view's tag; a recycled row takes its holder
 * back from that tag. Count, item and id all read straight from the current list, whose position
 * is used as the id.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.Order;
import com.zenbetec.express.utils.AppUtil;

import java.util.List;

public class ListViewMyOrderListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Order> mDataList;

    /**
     * The list is kept by reference, so later changes to it show up after notifyDataSetChanged.
     */
    public ListViewMyOrderListAdapter(Context context, List<Order> parentData) {
        init(context, parentData);
    }

    private void init(Context context, List<Order> parentData) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params in the XML are not
            // applied.
            convertView = AppUtil.getLayoutInflater(mContext).inflate(R.layout.layout_my_order_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTimeTextView = (TextView) convertView.findViewById(R.id.textview_time);
            viewHolder.mStatusTextView = (TextView) convertView.findViewById(R.id.textview_status);
            viewHolder.mGoodsInfoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_goods_info);
            viewHolder.mGoodsListLayout = (LinearLayout) convertView.findViewById(R.id.layout_order_list);
            viewHolder.mCountTextView = (TextView) convertView.findViewById(R.id.textview_count);
            viewHolder.mPriceTextView = (TextView) convertView.findViewById(R.id.textview_price);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView mTimeTextView;
        public TextView mStatusTextView;
        public RelativeLayout mGoodsInfoLayout;
        public LinearLayout mGoodsListLayout;
        public TextView mCountTextView;
        public TextView mPriceTextView;
    }

    public List<Order> getmDatalist() {
        return mDataList;
    }

    /**
     * Swaps the backing list without redrawing; callers must call notifyDataSetChanged.
     */
    public void setmDatalist(List<Order> mDataList) {
        this.mDataList = mDataList;
    }

}
