/*
 * Fills a grid of category menu entries, each with an icon and a title, recycling cells through a
 * ViewHolder kept in the cell's tag. The image options are built in the constructor after init and
 * use the default category icon while loading, for an empty URI and on failure. A recycled cell
 * therefore never keeps another category's icon: either a new image loads or the default appears.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenbetec.express.R;
import com.zenbetec.express.bean.MakeMoneyCategory;
import com.zenbetec.express.utils.AppUtil;

import java.util.List;

public class MakeMoneyGridViewBannerMenuAdapter extends BaseAdapter {
	private Context mContext;
	private List<MakeMoneyCategory> mDataList;

	private DisplayImageOptions imageOptions;
	
	public MakeMoneyGridViewBannerMenuAdapter(Context context,
			List<MakeMoneyCategory> dataList) {
		init(context, dataList);
		
		// The same default drawable covers all three placeholder cases, so a missing, loading or
		// broken icon all look the same. resetViewBeforeLoading clears the old bitmap before each
		// load, and images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_default_main_category)
		.showImageForEmptyUri(R.drawable.icon_default_main_category)
		.showImageOnFail(R.drawable.icon_default_main_category)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.considerExifParams(true)
		.displayer(new SimpleBitmapDisplayer())
		.build();
	}

	private void init(Context context, List<MakeMoneyCategory> dataList) {
		mContext = context;
		mDataList = dataList;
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

		// A new cell is inflated and its children are looked up only when there is nothing to
		// recycle.
		if (convertView == null) {
			convertView = AppUtil
					.getLayoutInflater(mContext)
					.inflate(R.layout.layout_banner_menu_gridview_item, null);

			viewHolder = new ViewHolder();
			viewHolder.mIconImageView = (ImageView) convertView
					.findViewById(R.id.imageview_icon);
			viewHolder.mTitleTextView = (TextView) convertView
					.findViewById(R.id.textview_title);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The icon is requested only when the URL passes checkUrl. Otherwise the view shows the
		// default icon configured for an empty URI.
		if (AppUtil.checkUrl(mDataList.get(position).getIconUrl())) {
			ImageLoader.getInstance().displayImage(mDataList.get(position).getIconUrl(), viewHolder.mIconImageView, imageOptions);
		} else {
			// Passing a null URI makes the loader show the empty-URI image from imageOptions,
			// which is the default category icon.
			ImageLoader.getInstance().displayImage(null, viewHolder.mIconImageView, imageOptions);
		}
		
		viewHolder.mTitleTextView.setText(mDataList.get(position)
				.getCategoryName());

		return convertView;
	}

	private class ViewHolder {
		public ImageView mIconImageView;
		public TextView mTitleTextView;
	}

	public List<MakeMoneyCategory> getmDataList() {
		return mDataList;
	}

	/**
	 * Replaces the list reference without notifying the grid, so the caller must call
	 * notifyDataSetChanged to redraw.
	 */
	public void setmDataList(List<MakeMoneyCategory> mDataList) {
		this.mDataList = mDataList;
	}
}
