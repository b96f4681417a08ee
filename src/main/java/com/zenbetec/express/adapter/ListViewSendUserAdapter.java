/*
 * Shows SendUser entries, or one empty-state row when the list is null or empty. The row layout,
 * the holder and the empty-view caching are the same as for receiving users. getItemViewType
 * records the chosen type in currentType, and getView branches on that field, so getItemViewType
 * must run first. Unlike the receiving-user adapter, the last row's divider is set to GONE, so it
 * takes no space.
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
import com.zenbetec.express.activity.user.fellows.SendUserListActivity;
import com.zenbetec.express.bean.SendUser;

import java.util.List;

public class ListViewSendUserAdapter extends BaseAdapter {

    private static final int TYPE_NORMAL_VIEW = 1;
    private static final int TYPE_EMPTY_VIEW = 2;
    /**
     * Shared between getItemViewType, which writes it, and getView, which reads it.
     */
    private int currentType = TYPE_NORMAL_VIEW;

    private Context mContext;
    private List<SendUser> mData;
    private LayoutInflater mLayoutInflater;
    private View emptyView;
    private boolean fromSetting;
    public ListViewSendUserAdapter(Context context, List<SendUser> data, boolean
            fromSetting) {

        mData = data;
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fromSetting = fromSetting;
    }

    public int getCount() {
        // Returns one row for a null or empty list so that the empty view appears. Otherwise it
        // returns the real size, for example 5 for five senders.
        return (mData == null || mData.size() == 0) ? 1 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list itself is null. Otherwise it returns the sender at that
        // position.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the presence of data decides the type, so all positions share the same one.
        if (mData == null || mData.size() == 0)
            currentType = TYPE_EMPTY_VIEW;
        else
            currentType = TYPE_NORMAL_VIEW;
        return currentType;
    }
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Branches on the type stored by the last getItemViewType call.
        switch (currentType) {
            case TYPE_EMPTY_VIEW:
                // A recycled empty row is kept. Otherwise the single cached empty view is
                // returned.
                if (convertView == null)
                    convertView = createEmptyView();
                break;
            case TYPE_NORMAL_VIEW:
                ViewHolder holder;
                if (convertView == null) {

                    // Inflates the same recuser_list_item layout and view ids that the
                    // receiving-user adapter uses.
                    convertView = mLayoutInflater.inflate(R.layout.recuser_list_item, null);
                    holder = new ViewHolder();
                    holder.mTitle = (TextView) convertView.findViewById(R.id.recuser_list_title);
                    holder.mDesc = (TextView) convertView.findViewById(R.id.recuser_list_desc);
                    holder.arrow = (ImageView) convertView.findViewById(R.id.recuser_list_arrow);
                    holder.divider = convertView.findViewById(R.id.recuser_list_divider);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // A sender with isDefault equal to 1 gets the tab_receive_erg icon, and any other
                // value gets the right arrow.
                if(mData.get(position).getIsDefault() == 1) {
                    holder.arrow.setImageResource(R.drawable.tab_receive_erg);
                } else {
                    holder.arrow.setImageResource(R.drawable.right_arrow);
                }
                // When the adapter was built from settings, the right arrow replaces the
                // default-sender icon on every row.
                if(fromSetting) {
                    holder.arrow.setImageResource(R.drawable.right_arrow);
                }

                // The last row's divider is set to GONE. For example, with 2 senders, position 1
                // loses its divider and position 0 keeps it.
                if(position + 1 == mData.size()){
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
                // The title is the sender's name and phone joined by a hyphen, and the description
                // is the sender's address.
                holder.mTitle.setText(mData.get(position).getSendUserName()+"-"+mData.get(position).getSendUserPhone());
                holder.mDesc.setText(mData.get(position).getSendUserAddress());

                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Returns 3 so that both type values, 1 and 2, lie below the count.
        return 3;
    }

    static class ViewHolder {
        public TextView mTitle;
        public TextView mDesc;
        public ImageView arrow;
        public ImageView mCheckView;
        public View divider;

    }

    /**
     * Reads the row position from the clicked view's Integer tag and passes that sender to the
     * hosting activity. mContext must be a SendUserListActivity, or the cast throws a
     * ClassCastException.
     */
    private class changeSelectedRecUserListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag();

            SendUserListActivity sendUserListActivity = (SendUserListActivity) mContext;
            sendUserListActivity.changeSelectedSendUser(mData.get(position));
        }

    }

    /**
     * Throws an explicit NullPointerException without an inflater. Otherwise it inflates
     * empty_layout once and returns that same view on later calls.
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

}
