/*
 * Binds each TaskExpressOrder to a row showing its location, time window, reward and optional
 * remark, and turns a tap on the row's button into a grab-task request. getView reuses rows
 * through ViewHolder, which caches the child views in the row's tag, and stores the row position
 * on the button. GotTaskClickListener reads that position back on click and looks the order up in
 * the current list. Requests and toasts go through the context cast to BaseActivity, so the
 * adapter must be built with one.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.TaskExpressOrder;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.Tool;

import java.util.List;

/*
 * 抢单处理类
 * 
 * */
public class ListViewTaskMarketAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * List shared with the caller, not copied; setmDatalist only swaps the reference and does not
	 * call notifyDataSetChanged, so a redraw has to be triggered by the caller.
	 */
	private List<TaskExpressOrder> mDatalist;

	public ListViewTaskMarketAdapter(Context context, List<TaskExpressOrder> data) {
		mContext = context;
		mDatalist = data;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mDatalist.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final TaskExpressOrder order = mDatalist.get(position);
		ViewHolder holder = null;
		// Only a fresh row is inflated and searched with findViewById; a recycled row brings its
		// holder back from its tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.task_maket_list_item, null);
			holder = new ViewHolder();
			holder.mLocationTextView = (TextView) convertView.findViewById(R.id.textview_location);
			holder.mTimeTextView = (TextView) convertView.findViewById(R.id.textview_time);
			holder.mRewardTextView = (TextView) convertView.findViewById(R.id.textview_reward);
			holder.mRemarkLinearLayout = (LinearLayout)convertView.findViewById(R.id.layout_remark);
			holder.mRemarkTextView = (TextView)convertView.findViewById(R.id.textview_remark);
			holder.mToCancelTaskButton = (Button) convertView.findViewById(R.id.button_single);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The location label is drawn in desc_color, followed by the address in title_color.
		SpannableStringBuilder ssb = Tool.getSpannableString(mContext.getString(R.string.text_task_location), R.color.desc_color, order.getAddress(), R.color.title_color);
		holder.mLocationTextView.setText(ssb);
		
		// For example, a start of "09:00" and an end of "11:00" give "09:00-11:00".
		String time = order.getTimeStart() + "-" + order.getTimeEnd();
		ssb = Tool.getSpannableString(mContext.getString(R.string.text_task_time), R.color.desc_color,
				time, R.color.title_color);
		holder.mTimeTextView.setText(ssb);
		holder.mRewardTextView.setText(mContext.getString(R.string.text_task_reward) + Tool.getNormalizedPrice(order.getGold()));
		// A null or empty remark hides the whole remark block. The else branch must set VISIBLE
		// again, because a recycled row may have been hidden for an earlier order.
		if (order.getUserRemark() == null || order.getUserRemark().length() == 0) {
			holder.mRemarkLinearLayout.setVisibility(View.GONE);
		}else {
			holder.mRemarkLinearLayout.setVisibility(View.VISIBLE);
			holder.mRemarkTextView.setText("备注：" + order.getUserRemark());
		}

		// The position is stored on the button rather than on the order, so on click the listener
		// indexes whatever list mDatalist holds at that moment.
		holder.mToCancelTaskButton.setTag(position);
		holder.mToCancelTaskButton.setOnClickListener(new GotTaskClickListener());
		return convertView;
	}

	private class GotTaskClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the boxed Integer position set in getView.
			int tag = (Integer) v.getTag();
			
			// Without a connection, only a toast is shown and no request is sent.
			if (NetworkChecker.hasInternet(mContext)) {
				ApiClient.requestGotTask((BaseActivity) mContext, mDatalist.get(tag).getId());
			} else {
				((BaseActivity) mContext).showToast(R.string.networkUnavailable);
			}
		}
	}

	static class ViewHolder {
		TextView mLocationTextView;
		TextView mTimeTextView;
		TextView mRewardTextView;
		LinearLayout mRemarkLinearLayout;
		TextView mRemarkTextView;
		Button mToCancelTaskButton;
	}

	public List<TaskExpressOrder> getmDatalist() {
		return mDatalist;
	}

	public void setmDatalist(List<TaskExpressOrder> mDatalist) {
		this.mDatalist = mDatalist;
	}
}
