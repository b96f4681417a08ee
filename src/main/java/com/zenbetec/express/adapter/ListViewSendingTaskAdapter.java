/*
 * Shows TaskExpressOrder items as task cards inflated from express_order_got_task_item, with
 * TaskBaseViewHolder.initView binding the child views and the holder kept as the row tag. getView
 * fills in the express icon, which is loaded by a LoadingImgTask into the icon view, the express
 * name and code, and the delivery area and time window as two-colour spans from
 * Tool.getSpannableString. It also fills an optional user remark and a right-side badge chosen by
 * status and remark. Both buttons carry the row position in their tag, and the click listeners
 * read it back to dial the receiver or open a refuse-type dialog for that order's id. setmDatalist
 * swaps the list without calling notifyDataSetChanged, so the caller has to trigger the refresh.
 */
package com.zenbetec.express.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.TaskBaseViewHolder;
import com.zenbetec.express.bean.TaskExpressOrder;
import com.zenbetec.express.compont.ImageViewLoaderListener;
import com.zenbetec.express.compont.RefuseTypeClickListener;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.Tool;

import java.util.List;

public class ListViewSendingTaskAdapter extends BaseAdapter  {
    private Context mContext;
    private List<TaskExpressOrder> mDatalist;
    private LayoutInflater mLayoutInflater;
    private Dialog mToCancelTaskDialog;

    public ListViewSendingTaskAdapter(Context mContext, List<TaskExpressOrder> parentData) {
        this.mContext = mContext;
        this.mDatalist = parentData;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list must not be null, because its size is read directly.
        return mDatalist.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TaskBaseViewHolder viewHolder;
        // The order is read before the row is prepared. Every bind below uses this one object.
        TaskExpressOrder taskExpressOrder = mDatalist.get(position);
        if(convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.express_order_got_task_item, null);
            viewHolder = new TaskBaseViewHolder();
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TaskBaseViewHolder) convertView.getTag();
        }

        // A new load task starts on every bind, including for recycled rows, and its listener
        // writes the result into this row's icon view.
        LoadingImgTask loadingImgTask = new LoadingImgTask(taskExpressOrder.getExpIconUrl(),
                new ImageViewLoaderListener(viewHolder.mExpIconImageView));
        loadingImgTask.execute();
        // The express name and code are joined by a colon and two spaces.
        viewHolder.mExpInfoTextView.setText(taskExpressOrder.getExpName() + ":  "
                + taskExpressOrder.getExpCode());

        //装载配送区域
        viewHolder.mIconImageView1.setImageResource(R.drawable.task_location);
        // The label from the string resource is coloured desc_color and the address is coloured
        // title_color, combined into one span.
        SpannableStringBuilder builder = Tool.getSpannableString(mContext.getString(R.string.text_task_location),
                R.color.desc_color, taskExpressOrder.getAddress(), R.color.title_color);

        viewHolder.mStatusTextView1.setText(builder);

        //装载配送时间段
        viewHolder.mIconImageView2.setImageResource(R.drawable.task_time);
        // The time window is the start and end values joined by a hyphen, for example
        // "09:00-12:00" if the getters return those strings.
        String timeText = taskExpressOrder.getTimeStart() + "-" + taskExpressOrder.getTimeEnd();
        SpannableStringBuilder builderTime = Tool.getSpannableString(mContext.getString(R.string.text_task_time),
                R.color.desc_color, timeText, R.color.title_color);
        viewHolder.mStatusTextView2.setText(builderTime);

        // The third status row is hidden for every sending task.
        viewHolder.mStatusLayout3.setVisibility(View.GONE);

        //用户备注显示
        if(taskExpressOrder.getUserRemark() != null && taskExpressOrder.getUserRemark().length() != 0) {
            viewHolder.mStatusLayout4.setVisibility(View.VISIBLE);
            viewHolder.mStatusTextView4.setText("备注：" + taskExpressOrder.getUserRemark());
            viewHolder.mIconImageView4.setImageResource(R.drawable.task_remark);
        } else {
            viewHolder.mStatusLayout4.setVisibility(View.GONE);
        }

        // Status 606 always shows the reject badge, even when a remark exists. Any other status
        // shows the problem badge only when getRemark is non-empty, and otherwise hides the badge.
        switch (taskExpressOrder.getStatus()) {
            case 606:
                viewHolder.mRightImageView.setImageResource(R.drawable.task_icon_reject);
                viewHolder.mRightImageView.setVisibility(View.VISIBLE);
                break;
            default:
                if(taskExpressOrder.getRemark() != null && taskExpressOrder.getRemark().length() != 0) {
                    viewHolder.mRightImageView.setImageResource(R.drawable.task_icon_problem);
                    viewHolder.mRightImageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mRightImageView.setVisibility(View.GONE);
                }
                break;
        }

        viewHolder.mCoupleButton1.setText(R.string.text_dail_user_phone);
        viewHolder.mCoupleButton2.setText(R.string.text_add_failed_reason);

        // The buttons store the row position as an Integer tag, and a new listener is attached on
        // each bind. The listeners look the order up again from mDatalist at click time.
        viewHolder.mCoupleButton1.setTag(position);
        viewHolder.mCoupleButton1.setOnClickListener(new ToDailPhoneClickListener());

        viewHolder.mCoupleButton2.setTag(position);
        viewHolder.mCoupleButton2.setOnClickListener(new ToAddRefuseTypeClickListener());

        return convertView;
    }

    /**
     * Does nothing when the order has no receiver. Otherwise it starts ACTION_CALL with a tel: URI
     * built from the receiver's phone, which Android permits only with the CALL_PHONE permission.
     */
    private class ToDailPhoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            if(mDatalist.get(position).getReceiver() != null) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +mDatalist.get(position).getReceiver().getTelphone()));
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Builds a RefuseTypeClickListener bound to the clicked order's id and shows it in the
     * refuse-type selection dialog from CustomDialog.
     */
    public class ToAddRefuseTypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            RefuseTypeClickListener toRemarkClickListener = new RefuseTypeClickListener(mContext);
            toRemarkClickListener.setId(mDatalist.get(position).getId());
            Dialog addRefuseDialog = CustomDialog.getSelectRefuseTypeDialog(mContext, toRemarkClickListener);
            addRefuseDialog.show();
        }
    }

    /**
     * Returns the same list object the adapter reads, so changes made through it affect the rows
     * after the next refresh.
     */
    public List<TaskExpressOrder> getmDatalist() {
        return mDatalist;
    }

    /**
     * Replaces the list reference only. Rows change after notifyDataSetChanged is called, and the
     * new list must not be null, since getCount reads its size.
     */
    public void setmDatalist(List<TaskExpressOrder> mDatalist) {
        this.mDatalist = mDatalist;
    }
}
