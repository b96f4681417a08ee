/*
 * Supplies recycled gallery views for HeadImageView items. getView reuses convertView through a
 * ViewHolder tag and clears the old background. It maps the icon URL to the ImageView, tags the
 * ImageView with that URL, and starts a LoadingImgTask with a MyRefreshDelegate. When a download
 * finishes, the delegate sets the bitmap, unscaled, as the ImageView's background. It does so only
 * if the view's tag still equals the reported url, which keeps a recycled view from showing an
 * image meant for an item it no longer displays.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.HeadImageView;
import com.zenbetec.express.utils.LoadingImgTask;

import java.util.ArrayList;
import java.util.HashMap;

public class HeadImageBannerGalleryAdapter extends BaseAdapter {

	private int count;
	private Context context;
	private ArrayList<HeadImageView> listItems;
	private int imageWidth;
	private int imageHeight;
	private HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();

	private LayoutInflater mLayoutInflater;

	/**
	 * Stored as the row's tag so a recycled row finds its ImageView without another findViewById.
	 */
	public class ViewHolder {
		ImageView imageView;
	}

	public HeadImageBannerGalleryAdapter(Context context,
			ArrayList<HeadImageView> data, int resource, int imageWidth,
			int imageHeight) {
		this.context = context;
		this.listItems = data;// 广告数据
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.count = data.size();
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return listItems.size();
	}

	static class ListItemView {
		public ImageView bannerImageView;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// 动态获取不同个数的view
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A new row is inflated and given a holder. A reused row has its background cleared so the
		// previous item's picture isn't shown while the new one loads.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gallery_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.gallery_item_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.imageView.setBackgroundDrawable(null);
		}

		// The map entry lets the callback find the view by url. The tag records which URL the view
		// currently shows and is checked again in refresh.
		imageViews.put(listItems.get(position).getIconUrl(),
				viewHolder.imageView);
		viewHolder.imageView.setTag(listItems.get(position).getIconUrl());

		MyRefreshDelegate refreshDelegate = new MyRefreshDelegate(position);

		LoadingImgTask task = new LoadingImgTask(listItems.get(position)
				.getIconUrl(), refreshDelegate);

		task.execute();
		return convertView;
	}

	/**
	 * One instance per getView call, holding the position it was created for.
	 */
	private class MyRefreshDelegate implements LoadingImgTask.RefreshDelegate {
		private int position;

		public MyRefreshDelegate(int position) {
			this.position = position;
		}

		@Override
		public int refresh(HashMap<String, Object> result) {
			final HeadImageView headImageView = listItems.get(position);
			String url = (String) result.get("url");
			Bitmap bitmap = (Bitmap) result.get("bitmap");
			if (bitmap != null) {
				final ImageView imageView = imageViews.get(url);
				// Example: a view showing item A is recycled for item B, so its tag becomes B's
				// URL. When A's download finishes, the map may still return this view for A's url,
				// but the tag check fails and B's view is left untouched.
				if (imageView != null && url != null && url.equals(imageView.getTag())) {
					final Drawable drawable = new BitmapDrawable(bitmap);
					imageView.setBackgroundDrawable(drawable);
				}
			}
			return 0;
		}

	}
	
	private Bitmap adjustBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		float widthMatrix = (float) imageWidth / bitmap.getWidth();
		float heightMatrix = (float) imageHeight / bitmap.getHeight();
		float scale = widthMatrix >= heightMatrix ? widthMatrix : heightMatrix;
		matrix.postScale(scale, scale);
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		Bitmap resultBitmap = Bitmap.createBitmap(resizeBmp, 0, 0, imageWidth,
				imageHeight);
		return resultBitmap;
	}

}
