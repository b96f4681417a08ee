/*
 * Supplies banner views for HomePageInfo.BannerInfo items. Each getView inflates a new
 * gallery_item, maps the item's source URL to its ImageView, and starts a LoadingImgTask whose
 * MyRefreshDelegate receives the result. The delegate scales and crops the bitmap to
 * imageWidth×imageHeight through adjustBitmap. It then sets the bitmap on the ImageView registered
 * under the reported url.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.HomePageInfo;
import com.zenbetec.express.utils.LoadingImgTask;

import java.util.ArrayList;
import java.util.HashMap;

public class HomePageBannerGalleryAdapter extends BaseAdapter {

	private int count;
	private Context context;
	private ArrayList<HomePageInfo.BannerInfo> listItems;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Written in getView and read in the delegate. A repeated source URL overwrites the entry, so
	 * only the newest view for that URL gets the image.
	 */
	private HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();

	static class ListItemView {
		public ImageView bannerImageView;
	}

	public HomePageBannerGalleryAdapter(Context context,
			ArrayList<HomePageInfo.BannerInfo> data, int resource,
			int imageWidth, int imageHeight) {
		this.context = context;
		this.listItems = data;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.count = data.size();
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// 动态获取不同个数的view
	public View getView(int position, View convertView, ViewGroup parent) {
		// No recycling: every call inflates a new view and starts a new download.
		View banner = LayoutInflater.from(context).inflate(R.layout.gallery_item, null);
		ImageView imgeView = (ImageView) banner.findViewById(R.id.gallery_item_img);
		imageViews.put(listItems.get(position).getSourceUrl(), imgeView);

		MyRefreshDelegate refreshDelegate = new MyRefreshDelegate();

		LoadingImgTask task = new LoadingImgTask(listItems.get(position)
				.getSourceUrl(), refreshDelegate);

		task.execute();
		return banner;
	}

	private class MyRefreshDelegate implements LoadingImgTask.RefreshDelegate {
		/**
		 * A null bitmap leaves the view blank, and so does a url with no map entry.
		 */
		@Override
		public int refresh(HashMap<String, Object> result) {
			String url = (String) result.get("url");
			Bitmap bitmap = (Bitmap) result.get("bitmap");
			if (bitmap != null) {
				Bitmap big = adjustBitmap(bitmap);
				new BitmapDrawable(big);
				ImageView imageView = imageViews.get(url);
				if (imageView != null) {
					imageView.setImageBitmap(big);
				}
			}
			return 0;
		}

	}
	
	/**
	 * The larger ratio makes the scaled image cover the target, and the crop keeps its top-left
	 * corner. Example: target 300×300 from a 600×400 source gives ratios 0.5 and 0.75. The scale
	 * is 0.75, the resized bitmap is 450×300, and the leftmost 300 columns are kept.
	 */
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
