/*
 * Shows a list of DowTask entries, each row with a logo, name, description, a reward worked out
 * from the task's points and either a hint or the time it can be done. getView reuses rows through
 * a ViewHolder stored as the view tag. Only executable tasks get an OnClickTaskItem on the row,
 * which sets the user id and then starts the task's download. The list can be swapped through
 * setmDataList, and the ListView redraws only after the adapter is notified.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dow.android.DOW;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenbetec.express.R;
import com.zenbetec.express.bean.DowTask;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.SharedPrefHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 回长大任务列表适配器
 * 
 */
public class ListViewReopenAdAdapter extends BaseAdapter {

	/** 上下文 */
	private Context mContext;
	/** 数据集合 */
	private List<DowTask> mDataList;
	
	private DisplayImageOptions imageOptions;

	/**
	 * 构造
	 * 
	 * @param context
	 * @param parentData
	 */
	public ListViewReopenAdAdapter(Context context, List<DowTask> parentData) {
		init(context, parentData);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param parentData
	 */
	private void init(Context context, List<DowTask> parentData) {
		mContext = context;
		mDataList = parentData;
		
		// No placeholder drawables are configured; the view is reset before loading so a recycled
		// row drops the previous logo.
		imageOptions = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.considerExifParams(true)
		.displayer(new SimpleBitmapDisplayer())
		.build();
	}

	public int getCount() {
		return mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 条目
		View itemView;
		ViewHolder viewHolder;
		DowTask dowTask = mDataList.get(position);

		if (null == convertView) {
			// The row is inflated without a parent, so the layout params on the item's root are
			// not applied within the list.
			itemView = AppUtil.getLayoutInflater(mContext).inflate(
					R.layout.layout_make_money_reopen_list_item, null);

			// === init mViewHolder
			viewHolder = new ViewHolder();
			viewHolder.mParentLayout = (RelativeLayout) itemView
					.findViewById(R.id.layout_parent);
			viewHolder.mDisableLayout = (LinearLayout) itemView
					.findViewById(R.id.layout_disable_bg);
			viewHolder.mLogoImageView = (ImageView) itemView
					.findViewById(R.id.imageview_pic);
			viewHolder.mNameTextView = (TextView) itemView
					.findViewById(R.id.textview_name);
			viewHolder.mBrifeDescTextView = (TextView) itemView
					.findViewById(R.id.textview_brief_desc);
			viewHolder.mSizeTextView = (TextView) itemView
					.findViewById(R.id.textview_size); // 可做时间
			viewHolder.mPriceTextView = (TextView) itemView
					.findViewById(R.id.textview_price);

			// === end

			itemView.setTag(viewHolder);
		} else {
			itemView = convertView;
			viewHolder = (ViewHolder) itemView.getTag();
		}

		// logo图标
		if(AppUtil.checkUrl(dowTask.getLogo())){
			ImageLoader.getInstance().displayImage(  dowTask.getLogo(), viewHolder.mLogoImageView,imageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.mLogoImageView);
			viewHolder.mLogoImageView.setImageDrawable(null);
		}
		viewHolder.mNameTextView.setText(dowTask.getName());

		// 积分换算成元
		double point = dowTask.getPoint();
		// Points are floored and divided by 100 to give yuan, and "#0.00" keeps two decimals and a
		// leading zero. Example: 1234.7 points gives 1234, then 12.34, shown as "+12.34元"; 5
		// points gives 0.05, shown as "+0.05元".
		double result = Math.floor(point) / 100;
		DecimalFormat format = new DecimalFormat("#0.00");
		String price = format.format(result);
		viewHolder.mPriceTextView.setText("+" + price + "元");
		// Only the first sub-task supplies the description and the available time, and each is set
		// only when that element is non-null.
		if (dowTask.getTaskList().get(0) != null) {
			viewHolder.mBrifeDescTextView.setText(dowTask.getTaskList().get(0)
					.getDesc());
		}

		// 如果可执行(true)
		if (dowTask.isExecutable()) {
			// 添加点击跳转下载
			viewHolder.mParentLayout.setOnClickListener(new OnClickTaskItem(dowTask));
			// disable 置灰
			viewHolder.mDisableLayout.setVisibility(View.GONE);
			// 显示提示
			viewHolder.mSizeTextView
					.setText("点击任务按描述完成即可");
		} else {
			// The listener is cleared and the grey overlay shown so a row recycled from an
			// executable task can no longer be tapped.
			viewHolder.mParentLayout.setOnClickListener(null);
			// disable 置灰
			viewHolder.mDisableLayout.setVisibility(View.VISIBLE);
			// 显示可做时间
			if (dowTask.getTaskList().get(0) != null) {
				viewHolder.mSizeTextView.setText("可做时间："
						+ dowTask.getTaskList().get(0).getExecutable_date());
			}
		}

		return itemView;
	}

	private class ViewHolder {
		RelativeLayout mParentLayout;
		LinearLayout mDisableLayout;
		/** 任务图标 */
		ImageView mLogoImageView;
		/** 任务名称 */
		TextView mNameTextView;
		/** 任务简单描述 */
		TextView mBrifeDescTextView;
		/** 任务的价格 */
		TextView mPriceTextView;
		/** 可做时间或提示 */
		TextView mSizeTextView;

	}
	
	private class OnClickTaskItem implements View.OnClickListener{
		private DowTask dowTask;
		
		public OnClickTaskItem(DowTask dowTask) {
			this.dowTask = dowTask;
		}

		@Override
		public void onClick(View v) {
			AppUtil.recordEvent("340_m_b_reopen");
			
			// The user id, taken from the stored user and turned into a string, is set on the DOW
			// instance before download is called with the task id and package name.
			DOW.getInstance(mContext).setUserId(SharedPrefHelper.getUser().getUserId() + "");
			DOW.getInstance(mContext).download(mContext, dowTask.getId(), dowTask.getPackageName());
		}
	}

	public List<DowTask> getmDataList() {
		return mDataList;
	}

	public void setmDataList(List<DowTask> mDataList) {
		this.mDataList = mDataList;
	}
}
