/*
 * Supplies banner views for a gallery. Each getView call inflates a new gallery_item, files its
 * ImageView in a map under the item's image path, and starts a LoadingImgTask for that path. The
 * task reports back through an inline RefreshDelegate. That callback scales and crops the bitmap
 * with adjustBitmap to imageWidth×imageHeight and sets it on whichever ImageView the map holds for
 * the reported url.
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
import com.zenbetec.express.bean.GoodsImages;
import com.zenbetec.express.utils.LoadingImgTask;

import java.util.HashMap;
import java.util.List;

public class BannerGalleryAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsImages> listItems;
	/**
	 * Keyed by image path and shared by getView and the download callbacks. With duplicate paths,
	 * put keeps only the last inflated view, so every task for that path draws into that one view.
	 */
	private HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();

	private int imageWidth;
	private int imageHeight;

	static class ListItemView {
		public ImageView bannerImageView;
	}

	public BannerGalleryAdapter(Context context, List<GoodsImages> data,
			int resource, int imageWidth, int imageHeight) {
		this.context = context;
		listItems = data;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a fresh view and starts another download,
		// even for a position shown before.
		View banner = LayoutInflater.from(context).inflate(
				R.layout.gallery_item, null);
		ImageView imgeView = (ImageView) banner
				.findViewById(R.id.gallery_item_img);
		imageViews.put(listItems.get(position).getImgPath(), imgeView);

		LoadingImgTask.RefreshDelegate refreshDelegate = new LoadingImgTask.RefreshDelegate() {
			// The result map carries the requested "url" and the decoded "bitmap". When the bitmap
			// is null, nothing is drawn and the view stays empty.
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
		};

		LoadingImgTask task = new LoadingImgTask(listItems.get(position)
				.getImgPath(), refreshDelegate);

		task.execute();
		return banner;
	}

	/**
	 * Scales by the larger ratio so the image covers both target sides, then keeps the top-left
	 * imageWidth×imageHeight. Example: target 480×200 from a 240×200 source gives ratios 2.0 and
	 * 1.0. The scale is 2.0, the resized bitmap is 480×400, and the crop is the top 480×200.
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
