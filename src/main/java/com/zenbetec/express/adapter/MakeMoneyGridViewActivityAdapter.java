/*
 * Fills a grid of activity cards, each with a name, a description and an image whose height comes
 * from AppUtil.getMakeMoneyActivityHeight. getView recycles cells through a ViewHolder kept in the
 * cell's tag and rebinds the text and image on every call. The image options built in init have no
 * placeholder, so the image area stays blank until a load completes.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenbetec.express.R;
import com.zenbetec.express.bean.MakeMoneyActivityBean;
import com.zenbetec.express.utils.AppUtil;

import java.util.List;

public class MakeMoneyGridViewActivityAdapter extends BaseAdapter {
	private Context mContext;
	private List<MakeMoneyActivityBean> mDataList;

	private DisplayImageOptions imageOptions;

	public MakeMoneyGridViewActivityAdapter(Context context,
			List<MakeMoneyActivityBean> dataList) {
		init(context, dataList);
	}

	private void init(Context context, List<MakeMoneyActivityBean> dataList) {
		mContext = context;
		mDataList = dataList;

		// resetViewBeforeLoading clears a recycled cell's previous bitmap when a new load starts.
		// Images are cached in memory and on disk, scaled exactly to the view, and EXIF
		// orientation is applied.
		imageOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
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
		ViewHolder viewHolder = null;
		MakeMoneyActivityBean itemBean = mDataList.get(position);

		// Inflation, view lookup and image sizing happen only for a new cell; a recycled cell
		// reuses its ViewHolder from the tag.
		if (convertView == null) {
			convertView = AppUtil
					.getLayoutInflater(mContext)
					.inflate(R.layout.layout_make_money_activity_item, null);

			viewHolder = new ViewHolder();

			viewHolder.mNameTextView = (TextView) convertView
					.findViewById(R.id.textview_name);
			viewHolder.mDescTextView = (TextView) convertView
					.findViewById(R.id.textview_desc);
			viewHolder.mSrcImageView = (ImageView) convertView
					.findViewById(R.id.imageview_src);

			// The image height is set once, when the cell is created, and recycled cells keep it.
			// The width fills the parent so every card spans its column.
			viewHolder.mSrcImageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, AppUtil
							.getMakeMoneyActivityHeight(mContext)));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.mNameTextView.setText(itemBean.getActivityName());
		viewHolder.mDescTextView.setText(itemBean.getActivityDesc());

		// An image is requested only when the URL passes checkUrl. Otherwise any pending load
		// for the view is cancelled and the view is cleared.
		if (AppUtil.checkUrl(itemBean.getImageUrl())) {
			ImageLoader.getInstance().displayImage(itemBean.getImageUrl(),
					viewHolder.mSrcImageView, imageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.mSrcImageView);
			viewHolder.mSrcImageView.setImageDrawable(null);
		}

		return convertView;
	}

	private class ViewHolder {
		public ImageView mSrcImageView;
		public TextView mNameTextView;
		public TextView mDescTextView;
	}

	public List<MakeMoneyActivityBean> getmDatalist() {
		return mDataList;
	}

	/**
	 * Replaces the list reference without notifying the grid, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setmDatalist(List<MakeMoneyActivityBean> mDatalist) {
		this.mDataList = mDatalist;
	}
}
