/*
 * Displays completed TaskExpressOrder rows from express_order_got_task_item through a recycled
 * TaskBaseViewHolder. Each bind starts a LoadingImgTask that loads the express company icon into
 * the holder's icon view through ImageViewLoaderListener. It then fills the name and code, then
 * three status lines: appraise level, appraisal text and reward. A remark row appears only for a
 * non-empty remark. Status codes 605 and 606 each pick a badge on the right, and the arrow,
 * divider and button area are always hidden for this list.
 */
package com.zenbetec.express.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.TaskBaseViewHolder;
import com.zenbetec.express.bean.TaskExpressOrder;
import com.zenbetec.express.compont.ImageViewLoaderListener;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.Tool;

import java.util.List;

public class ListViewCompleteTaskAdapter extends BaseAdapter {
	private List<TaskExpressOrder> mDatalist;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	private Dialog mToCancelTaskDialog;

	public ListViewCompleteTaskAdapter(Context context,
			List<TaskExpressOrder> parentData) {
		this.mContext = context;
		this.mDatalist = parentData;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TaskBaseViewHolder viewHolder = null;
		// The order is read before inflation because both the new-row and reused-row paths bind
		// the same fields below.
		final TaskExpressOrder order = mDatalist.get(position);
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.express_order_got_task_item, null);
			viewHolder = new TaskBaseViewHolder();
			viewHolder.initView(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TaskBaseViewHolder) convertView.getTag();
		}

		// A new download starts on every bind, including when a recycled row is rebound to another
		// order.
		LoadingImgTask imgTask = new LoadingImgTask(order.getExpIconUrl(),
				new ImageViewLoaderListener(viewHolder.mExpIconImageView));
		imgTask.execute();
		viewHolder.mExpInfoTextView.setText(order.getExpName() + ":  "
				+ order.getExpCode());

		viewHolder.mIconImageView1.setImageResource(R.drawable.task_location);
		// Tool.getSpannableString receives a label with R.color.desc_color and a value with
		// R.color.title_color; the same call shape builds the appraisal line below.
		SpannableStringBuilder location = Tool.getSpannableString(
				mContext.getString(R.string.text_task_judge),
				R.color.desc_color, order.getAppraiseLevelString(),
				R.color.title_color);
		viewHolder.mStatusTextView1.setText(location);
		viewHolder.mIconImageView2.setImageResource(R.drawable.task_time);
		SpannableStringBuilder time = Tool.getSpannableString(
				mContext.getString(R.string.text_task_appraise),
				R.color.desc_color, order.getAppraise(), R.color.title_color);
		viewHolder.mStatusTextView2.setText(time);
		viewHolder.mIconImageView3.setImageResource(R.drawable.task_reward);
		// Unlike the two lines above, the reward is a plain string: the label followed by
		// Tool.getNormalizedPrice of the earned gold.
		String reward = mContext.getString(R.string.text_task_reward_new)
				+ Tool.getNormalizedPrice(order.getGotGold());
		viewHolder.mStatusTextView3.setText(reward);

		/**
		 * 备注
		 */
		if (order.getUserRemark() != null
				&& order.getUserRemark().length() != 0) {
			// A null or zero-length remark takes the else branch and hides the row. Both branches
			// set visibility so a recycled row doesn't keep the previous order's remark.
			viewHolder.mStatusLayout4.setVisibility(View.VISIBLE);
			viewHolder.mStatusTextView4.setText("备注：" + order.getUserRemark());
			viewHolder.mIconImageView4.setImageResource(R.drawable.task_remark);
		} else {
			viewHolder.mStatusLayout4.setVisibility(View.GONE);
		}
		// 606 shows task_icon_reject, 605 shows task_icon_having, and every other status hides the
		// badge.
		if (order.getStatus() == 606) {
			viewHolder.mRightImageView.setVisibility(View.VISIBLE);
			viewHolder.mRightImageView.setImageResource(R.drawable.task_icon_reject);
		} else if (order.getStatus() == 605) {
			viewHolder.mRightImageView.setVisibility(View.VISIBLE);
			viewHolder.mRightImageView.setImageResource(R.drawable.task_icon_having);
		} else { 
			viewHolder.mRightImageView.setVisibility(View.GONE);
		}
		// Set on every bind because the shared item layout may show these parts in other lists.
		viewHolder.mArrowImageView.setVisibility(View.GONE);
		viewHolder.mDividerView.setVisibility(View.GONE);
		viewHolder.mButtonLayout.setVisibility(View.GONE);
		return convertView;
	}

	public List<TaskExpressOrder> getmDatalist() {
		return mDatalist;
	}

	/**
	 * Only swaps the reference and notifies no observers, so the list redraws only after
	 * notifyDataSetChanged.
	 */
	public void setmDatalist(List<TaskExpressOrder> mDatalist) {
		this.mDatalist = mDatalist;
	}

}
