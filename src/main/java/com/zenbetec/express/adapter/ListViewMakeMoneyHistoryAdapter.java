/*
 * Shows a list of earning records, each with the task name, its time, and the amount formatted as
 * "+<price>元". getView inflates the item layout once per new row, caches its three text views in a
 * ViewHolder, and refills them from the MakeMoneyHistory at each position. The backing list can be
 * read or swapped through getmDataList and setmDataList.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.MakeMoneyHistory;
import com.zenbetec.express.utils.AppUtil;

import java.util.List;

/**
 * 赚钱记录的listview项目的adapter
 */
public class ListViewMakeMoneyHistoryAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * getCount and getView both read this list, so its size sets the number of rows.
     */
    private List<MakeMoneyHistory> mDataList;
    
    private class ViewHolder {
        TextView mTaskNameTextView;
        TextView mTimeTextView;
        TextView mMoneyTextView;
    }
    
    public ListViewMakeMoneyHistoryAdapter(Context context, List<MakeMoneyHistory> parentData) {
        init(context, parentData);
    }
    
    private void init(Context context, List<MakeMoneyHistory> parentData) {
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
        
        MakeMoneyHistory makeMoneyHistoryResult = mDataList.get(position);
        
        if (convertView == null) {
            
            // Inflated with no parent, so no layout parameters from the list are applied.
            convertView = AppUtil.getLayoutInflater(mContext).inflate(R.layout.layout_make_money_history_item, null);
            
            viewHolder = new ViewHolder();
            
            viewHolder.mTaskNameTextView = (TextView) convertView.findViewById(R.id.textview_task_name);
            viewHolder.mTimeTextView = (TextView) convertView.findViewById(R.id.textview_task_time);
            viewHolder.mMoneyTextView = (TextView) convertView.findViewById(R.id.textview_money);
            
            convertView.setTag(viewHolder);
            
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // All three fields are set on every call, which overwrites whatever a recycled row showed
        // before.
        viewHolder.mTaskNameTextView.setText(makeMoneyHistoryResult.getTaskName());
        viewHolder.mTimeTextView.setText(makeMoneyHistoryResult.getCreateTime());
        
        // AppUtil.getNormalPrice formats the money value, which then gets a plus sign in front and
        // the yuan unit after.
        viewHolder.mMoneyTextView.setText("+" + AppUtil.getNormalPrice(makeMoneyHistoryResult.getMoney()) + "元");
        
        return convertView;
    }

    public List<MakeMoneyHistory> getmDataList() {
        // Returns the field itself, so changes made through it show up in the adapter after the
        // list is refreshed.
        return mDataList;
    }

    public void setmDataList(List<MakeMoneyHistory> mDataList) {
        // Only the reference is swapped; the list changes once notifyDataSetChanged is called.
        this.mDataList = mDataList;
    }
    
}
