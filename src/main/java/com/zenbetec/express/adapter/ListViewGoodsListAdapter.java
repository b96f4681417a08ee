/*
 * Shows goods in a ListView using the goods_list_item layout. Pictures load asynchronously through
 * LoadingImgTask, and the price block depends on the product type. getView records which ImageView
 * belongs to each picture URL in imageViews and then starts a load task. When MyRefreshDelegate is
 * called back, it looks up that URL and places the bitmap. Before each new load, getView cancels
 * the row's previous task and clears the image, so a recycled row does not show an earlier
 * picture.
 */
package com.zenbetec.express.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.bean.GoodInfo;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.utils.RichTextUtil;
import com.zenbetec.express.utils.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListViewGoodsListAdapter extends BaseAdapter {

	private List<GoodInfo> mDatalist = null;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Maps a picture URL to the ImageView most recently bound to it. Entries are overwritten and
	 * never removed, so when two rows share a URL, only the later ImageView receives the bitmap.
	 */
	private HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();
	/**
	 * A single delegate instance serves all load tasks started by this adapter.
	 */
	MyRefreshDelegate refreshDelegate = new MyRefreshDelegate();

	public ListViewGoodsListAdapter(Context context, List<GoodInfo> parentData) {
		this.mContext = context;
		this.mDatalist = parentData;
		this.mLayoutInflater = (LayoutInflater) context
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodInfo info = mDatalist.get(position);
		ViewHolder viewHolder;
		
		if (convertView == null) {
			// The layout is inflated with a null parent, and every child view is looked up once
			// here and kept in the holder.
			convertView = mLayoutInflater.inflate(R.layout.goods_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mGoodsInfoImageView = (ImageView) convertView.findViewById(R.id.imageview_imageinfo);

			viewHolder.mTipLayout = (LinearLayout) convertView.findViewById(R.id.layout_tip);
			viewHolder.mTipTextView = (TextView) convertView.findViewById(R.id.textview_tip);

			viewHolder.mGoodsTitleTextView = (TextView) convertView.findViewById(R.id.textview_detail_title);
			viewHolder.mGoodsDescTextView = (TextView) convertView.findViewById(R.id.textview_detail_desc);
			viewHolder.mNewPriceTextView = (TextView) convertView.findViewById(R.id.textview_pay_price);
			viewHolder.mOldPriceTextView = (TextView) convertView.findViewById(R.id.textview_old_price);

			viewHolder.textview_pay_price_icon = (TextView) convertView
					.findViewById(R.id.textview_pay_price_icon);
			viewHolder.layout_old_price = (RelativeLayout) convertView.findViewById(R.id.layout_old_price);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The URL is registered before the task starts, so the callback can find the target view.
		imageViews.put(mDatalist.get(position).getPicUrl(), viewHolder.mGoodsInfoImageView);
	
		// Cancels the load started for whatever item this recycled row showed before.
		if (viewHolder.task != null) {
			viewHolder.task.cancel(true);
			viewHolder.task = null;
		}
		// Clears the image immediately so the row stays blank until the new bitmap arrives.
		viewHolder.mGoodsInfoImageView.setImageDrawable(null);

		viewHolder.task = new LoadingImgTask(mDatalist.get(position).getPicUrl(), refreshDelegate);
		
		viewHolder.task.execute();

		GoodInfo info_1 = mDatalist.get(position);

		// product type 2 is priced in points rather than money
		if (info_1.getProductType() == 2) {

			// Point prices are shown as raw numbers with no price formatting. The icon shows the
			// points label in light grey, and the original-price block is hidden.
			viewHolder.mNewPriceTextView.setText(String.valueOf(info_1.getPrice()));

			viewHolder.mOldPriceTextView.setText(String.valueOf(info_1.getOriginalPrice()));
			viewHolder.textview_pay_price_icon.setText("积分 ");
			viewHolder.textview_pay_price_icon.setTextColor(mContext.getResources().getColor(R.color.text_light_grey));
			viewHolder.layout_old_price.setVisibility(View.GONE);

		} else {

			// Money prices go through Tool.getNormalizedPriceNoUnit. The original price is passed
			// to RichTextUtil as a single segment with the "delete" key set to 1.
			viewHolder.mNewPriceTextView.setText(Tool.getNormalizedPriceNoUnit(info_1.getPrice()));
			String oldprice = Tool.getNormalizedPriceNoUnit(info_1.getOriginalPrice());
			
			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("string", oldprice);
			map.put("delete", 1);
			list.add(map);
			
			viewHolder.mOldPriceTextView.setText(RichTextUtil.getSpannableStringFromList(list));
			viewHolder.textview_pay_price_icon.setText("￥");
			viewHolder.textview_pay_price_icon.setTextColor(mContext.getResources().getColor(R.color.orange_selected));

			// This branch must set the block back to VISIBLE, because a recycled row may have
			// hidden it in the points branch.
			viewHolder.layout_old_price.setVisibility(View.VISIBLE);
		}

		viewHolder.mGoodsTitleTextView.setText(info_1.getName());
		viewHolder.mGoodsDescTextView.setText(info_1.getDescription());

		// A null or empty discount makes the tip INVISIBLE rather than GONE, so the row keeps its
		// height.
		if (info_1.getDiscountInfo() == null || info_1.getDiscountInfo().length() == 0) {
			viewHolder.mTipLayout.setVisibility(View.INVISIBLE);
		} else {

			viewHolder.mTipLayout.setVisibility(View.VISIBLE);
			viewHolder.mTipTextView.setText(info_1.getDiscountInfo());
		}

		return convertView;
	}

	/**
	 * Besides the views, the holder keeps the row's current LoadingImgTask so the next bind can
	 * cancel it.
	 */
	public static class ViewHolder {
		public ImageView mGoodsInfoImageView;
		public LoadingImgTask task;
		public LinearLayout mTipLayout;
		public TextView mTipTextView;
		public TextView mPriceTextView;

		public TextView mGoodsTitleTextView;
		public TextView mGoodsDescTextView;
		public TextView mNewPriceTextView;
		public TextView mOldPriceTextView;

		public RelativeLayout layout_old_price;
		public TextView textview_pay_price_icon;
	}

	private class MyRefreshDelegate implements LoadingImgTask.RefreshDelegate {

		@Override
		public int refresh(HashMap<String, Object> result) {
			String imageUrl = (String) result.get("url");
			Bitmap bitmap = (Bitmap) result.get("bitmap");
		
			if (bitmap != null) {
				Drawable drawable = new BitmapDrawable(bitmap);
				ImageView imageView = imageViews.get(imageUrl);
				if (imageView != null)
					imageView.setImageDrawable(drawable);
			}

			return 0;
		}

	}

}
