/*
 * Binds each TaskExpressOrder to a taken-task row. The row shows the carrier icon, carrier name
 * and code, location, time window, package address and an optional remark, with two buttons to
 * confirm sending or to cancel. Row views are cached in a TaskBaseViewHolder kept in the row tag,
 * and each bind starts a LoadingImgTask that loads the carrier icon from its URL into the holder's
 * image view. Both buttons carry the row position in their tag. Confirm calls requestToSendTask
 * when online; cancel first opens a confirmation dialog, whose confirm button calls
 * requestToCancelTask. The context is cast to BaseActivity for requests, toasts and the finishing
 * check.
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
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.api.ApiClient;
import com.zenbetec.express.bean.TaskBaseViewHolder;
import com.zenbetec.express.bean.TaskExpressOrder;
import com.zenbetec.express.compont.ImageViewLoaderListener;
import com.zenbetec.express.utils.CustomDialog;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.NetworkChecker;
import com.zenbetec.express.utils.Tool;

import java.util.List;

public class ListViewToTakeTaskAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds the cancel dialog last built, so its own button handlers and the showing check can
	 * reach it.
	 */
	private Dialog mToCancelTaskDialog;
	private LayoutInflater mLayoutInflater;
	/**
	 * List shared with the caller; the setter swaps the reference without notifying the list view.
	 */
	private List<TaskExpressOrder> mDatalist;
	

	public ListViewToTakeTaskAdapter(Context context, List<TaskExpressOrder> data) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final TaskExpressOrder order = mDatalist.get(position);
		TaskBaseViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.express_order_got_task_item, null);
			holder = new TaskBaseViewHolder();
			// initView looks up the holder's child views once per inflated row.
			holder.initView(convertView);

			convertView.setTag(holder);
		} else {
			holder = (TaskBaseViewHolder) convertView.getTag();
		}

		// A new load task starts on every bind, recycled rows included, each bound to this row's
		// icon view.
		LoadingImgTask task = new LoadingImgTask(order.getExpIconUrl(),
				new ImageViewLoaderListener(holder.mExpIconImageView));
		task.execute();

		// Name and code are joined by a colon and two spaces, for example "Name:  123".
		holder.mExpInfoTextView.setText(order.getExpName() + ":  " + order.getExpCode());
		holder.mIconImageView1.setImageResource(R.drawable.task_location);

		SpannableStringBuilder ssb = Tool.getSpannableString(mContext.getString(R.string.text_task_location), R.color.desc_color,
				(order.getAddress()), R.color.title_color);
		holder.mStatusTextView1.setText(ssb);

		holder.mIconImageView2.setImageResource(R.drawable.task_time);

		String period = order.getTimeStart() + "-" + (order.getTimeEnd());
		ssb = Tool.getSpannableString(mContext.getString(R.string.text_task_time), R.color.desc_color, period, R.color.title_color);
		holder.mStatusTextView2.setText(ssb);

		holder.mIconImageView3.setImageResource(R.drawable.task_house);
		holder.mStatusTextView3.setText(order.getPackageAddress());
		
		// A null or empty remark hides the fourth status line. The remark icon is set only when
		// the line is shown, and VISIBLE is set again for recycled rows.
		if (order.getUserRemark() == null || order.getUserRemark().length() == 0) {
			holder.mStatusLayout4.setVisibility(View.GONE);
			
		}else {
			holder.mStatusLayout4.setVisibility(View.VISIBLE);
			holder.mStatusTextView4.setText("备注：" + order.getUserRemark());
			holder.mIconImageView4.setImageResource(R.drawable.task_remark);
		}

		// The holder's buttons are generic, so their text and listeners are set on each bind.
		holder.mCoupleButton1.setText(R.string.text_confirm_send);
		holder.mCoupleButton2.setText(R.string.text_cancel_order);
		holder.mCoupleButton1.setTag(position);
		holder.mCoupleButton1.setOnClickListener(new ToSendTaskClickListener());
		holder.mCoupleButton2.setTag(position);
		holder.mCoupleButton2.setOnClickListener(new ToCancelTaskClickListener());
		return convertView;
	}

	private class ToSendTaskClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
			if (NetworkChecker.hasInternet(mContext)) {
				ApiClient.requestToSendTask((BaseActivity) mContext, mDatalist.get(tag).getId());
			} else {
				((BaseActivity) mContext).showToast(R.string.networkUnavailable);
			}
		}
	}

	private class ToCancelTaskClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
			// No network check here; the check runs only when the user confirms in the dialog.
			showToCancelTaskDialog(mDatalist.get(tag).getId());
		}
	}

	/**
	 * The dialog is kept in a field so its own button handlers can dismiss it. Each call builds a
	 * new dialog and replaces the field, unless a dialog is already showing.
	 */
	private void showToCancelTaskDialog(final int id) {
		if (mToCancelTaskDialog != null && mToCancelTaskDialog.isShowing()) {
			return;
		}

		// The order id is captured as a final parameter, so the confirm handler cancels the row
		// that was tapped even if the list changes later.
		mToCancelTaskDialog = CustomDialog.getUpdateDialog(mContext,
				mContext.getString(R.string.text_cancel_task_title), mContext.getString(R.string.text_cancel_task_message),
				mContext.getString(R.string.text_cancel_task_confirm), mContext.getString(R.string.common_cancel), new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Dismissing first closes the dialog whether or not the request is sent.
						mToCancelTaskDialog.dismiss();
						if (NetworkChecker.hasInternet(mContext)) {
							ApiClient.requestToCancelTask((BaseActivity) mContext, id, "COURIER");
						} else {
							((BaseActivity) mContext).showToast(R.string.networkUnavailable);
						}
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mToCancelTaskDialog.dismiss();
					}
				});
		// Showing a dialog over a finishing activity can fail because its window is being torn
		// down, so the dialog is shown only while the activity is alive.
		if (!((BaseActivity) mContext).isFinishing() && (!mToCancelTaskDialog.isShowing())) {
			mToCancelTaskDialog.show();
		}
	}
	

	public List<TaskExpressOrder> getmDatalist() {
		return mDatalist;
	}

	public void setmDatalist(List<TaskExpressOrder> mDatalist) {
		this.mDatalist = mDatalist;
	}
}
