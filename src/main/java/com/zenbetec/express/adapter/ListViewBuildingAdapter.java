/*
 * Lists building labels from a list of AddressType and highlights one row. The highlighted row is
 * pressPosition, set from outside; getView compares each position with it and shows or hides that
 * row's selector view. Rows are inflated once and recycled through a ViewHolder kept in the view
 * tag.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.zenbetec.express.R;
import com.zenbetec.express.bean.AddressType;
import com.zenbetec.express.utils.AppUtil;

import java.util.List;

public class ListViewBuildingAdapter extends BaseAdapter {
    private Context mContext;
    private List<AddressType> mDataList;
    private RequestQueue mRequestQueue;
    /**
     * 需要高亮的位置
     */
    private int pressPosition;

    public ListViewBuildingAdapter(Context context, List<AddressType> parentData) {
        init(context, parentData);
    }

    public ListViewBuildingAdapter(Context context, List<AddressType> parentData, RequestQueue requestQueue) {
        init(context, parentData);
        this.mRequestQueue = requestQueue;
    }

    private void init(Context context, List<AddressType> parentData) {
        mContext = context;
        mDataList = parentData;
    }

    @Override
    public int getCount() {
        int count = mDataList.size();
        return count;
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
        AddressType addressType = mDataList.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = AppUtil.getLayoutInflater(mContext).inflate(R.layout.layout_building_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mSelectorView = convertView.findViewById(R.id.view_selector);
            viewHolder.mBuildingTextView = (TextView) convertView.findViewById(R.id.textview_building);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //选中位置高亮
        if (position == pressPosition) {
            viewHolder.mSelectorView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the selector's space, so the row layout does not
            // shift when the highlight moves.
            viewHolder.mSelectorView.setVisibility(View.INVISIBLE);
        }
        viewHolder.mBuildingTextView.setText(addressType.getAddressType());
        return convertView;
    }

    public List<AddressType> getDatalist() {
        return mDataList;
    }

    public void setDatalist(List<AddressType> datalist) {
        this.mDataList = datalist;
    }

    public int getPressPosition() {
        return pressPosition;
    }

    public void setPressPosition(int pressPosition) {
        // Only the index is stored; rows already on screen keep their old highlight until the list
        // binds them again, for example after notifyDataSetChanged.
        this.pressPosition = pressPosition;
    }

    private class ViewHolder {
        View mSelectorView;
        //楼层标签
        TextView mBuildingTextView;
    }
}
