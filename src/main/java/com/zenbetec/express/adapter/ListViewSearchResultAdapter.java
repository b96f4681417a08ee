/*
 * Binds a list of Goods to search-result rows, each showing an image, title, delivery mark, price
 * and one of three cart controls: a to-supply icon, a single add button, or an add/subtract
 * counter with a count. getView reuses rows through a ViewHolder kept in the view's tag, then
 * picks the visible control from the goods type, display status, stock and the count stored in the
 * local cart database. Click listeners made on each bind hold that row's goods and view; they read
 * and write cart rows through LocalGoodsDaoHelper and change the row's views directly. Type 3
 * goods open CartDetailActivity instead of going into the cart.
 */
package com.zenbetec.express.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zenbetec.express.R;
import com.zenbetec.express.activity.cart.CartDetailActivity;
import com.zenbetec.express.bean.Goods;
import com.zenbetec.express.bean.Sku;
import com.zenbetec.express.db.LocalGoods;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.ToastUtil;

import java.util.List;

/**
 * 搜索结果列表的适配器
 */
public class ListViewSearchResultAdapter extends BaseAdapter {

	/** 商品信息列表 */
	private List<Goods> mGoodsList;

	/**
	 * Used for inflating, image placeholders, database and toast access; the type 3 click casts it
	 * to Activity, so it must be an Activity when such goods are listed.
	 */
	private Context mContext;

	/** Imageloader配置信息 */
	private DisplayImageOptions imageOptions;

	public ListViewSearchResultAdapter(Context context, List<Goods> goodsList) {
		this.mContext = context;
		this.mGoodsList = goodsList;
		// The default SKU icon is shown while loading, for an empty URI and on failure;
		// resetViewBeforeLoading clears a recycled row's old picture before the new one arrives.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_sku)
				.showImageForEmptyUri(R.drawable.icon_default_sku)
				.showImageOnFail(R.drawable.icon_default_sku)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list gives zero rows.
		return mGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable id, so the position is used.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// sku is the first SKU, or null when the list is null or empty; later branches test all
		// three conditions to choose the price display.
		final Goods goods = mGoodsList.get(position);
		List<Sku> skuList = goods.getSkuList();
		int skuNum = skuList == null ? 0 : skuList.size();
		Sku sku = skuNum == 0 ? null : skuList.get(0);
		
		final ViewHolder viewHolder;
		// A new row is inflated only when there is none to recycle; a recycled row keeps its
		// ViewHolder in the tag and its views' previous visibility until the code below resets
		// them.
		if (convertView == null) {
			convertView = AppUtil.getLayoutInflater(mContext).inflate(R.layout.layout_search_result_list_item, parent, false);
			viewHolder = getViewHolderFromView(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only a URL that passes checkUrl is loaded. Otherwise the default SKU icon is shown.
		if (AppUtil.checkUrl(goods.getImageUrl())) {
			ImageLoader.getInstance().displayImage(goods.getImageUrl(),
					viewHolder.mPicImageView, imageOptions);
		} else {
			// Cancelling stops an earlier load for this recycled ImageView from replacing the
			// default icon once it finishes.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.mPicImageView);
			viewHolder.mPicImageView.setImageResource(R.drawable.icon_default_sku);
		}
		viewHolder.mTitleTextView.setText(goods.getBgGoodsName());
		AppUtil.setRightSendTypeMarkByDistributeType(goods,
				viewHolder.mSendTypeTextView);
		// Goods without SKUs show the to-supply icon and a single price, or a range when min and
		// max differ, e.g. min 10 and max 12 give getPrice(10) + "-" + getPrice(12).
		if (skuList == null || skuNum == 0 || sku == null) {
			viewHolder.mToSupplyImageView.setVisibility(View.VISIBLE);
			viewHolder.mOnlyAddImageView.setVisibility(View.GONE);
			if (goods.getMinAppPrice() == goods.getMaxAppPrice()) {
				AppUtil.setRightTextViewByPrice(mContext,
						viewHolder.mNewPriceTextView, goods.getMinAppPrice());
				viewHolder.mOldPriceTextView.setVisibility(View.GONE);
			} else {
				viewHolder.mNewPriceTextView.setText(AppUtil
						.getPrice(goods.getMinAppPrice())
						+ "-"
						+ AppUtil.getPrice(goods.getMaxAppPrice()));
				viewHolder.mOldPriceTextView.setVisibility(View.GONE);
			}
		}

		// Types 1 and 2 are checked against the cart, type 3 only against display status; any
		// other type changes nothing more here.
		switch (goods.getGoodsType()) {
		case 1:
		case 2:
			LocalGoods mLocalGoods = AppUtil.goodsToLocalGoods(goods);
			// Cart state and SKU prices are applied only when the converted LocalGoods carries a
			// SKU.
			if (mLocalGoods.getSku() != null) {
				// display status 3 or no stock: the goods can't be bought
				if (goods.getGoodsDisplayStatus() == 3 || mLocalGoods.getSku().getStock() == 0) {
					viewHolder.mToSupplyImageView.setVisibility(View.VISIBLE);
					viewHolder.mAddOrSubLayout.setVisibility(View.GONE);
					viewHolder.mOnlyAddImageView.setVisibility(View.GONE);
				} else {
					// Goods not yet in the cart get the single add button.
					if (!LocalGoodsDaoHelper.getInstance(mContext)
							.ifHasLocalGoods(mLocalGoods)) {
						viewHolder.mToSupplyImageView.setVisibility(View.GONE);
						viewHolder.mAddOrSubLayout.setVisibility(View.GONE);
						viewHolder.mOnlyAddImageView.setVisibility(View.VISIBLE);
					} else {
						mLocalGoods = LocalGoodsDaoHelper.getInstance(mContext)
								.getLocalGoodsInCart(mLocalGoods);
						// A stored count of 0 is treated like goods that are not in the cart.
						if (mLocalGoods.getCount() == 0) {
							viewHolder.mToSupplyImageView.setVisibility(View.GONE);
							viewHolder.mAddOrSubLayout.setVisibility(View.GONE);
							viewHolder.mOnlyAddImageView.setVisibility(View.VISIBLE);
						} else {
							viewHolder.mToSupplyImageView.setVisibility(View.GONE);
							viewHolder.mOnlyAddImageView.setVisibility(View.GONE);
							viewHolder.mAddOrSubLayout.setVisibility(View.VISIBLE);
							viewHolder.mNumTextView.setText(String.valueOf(mLocalGoods.getCount()));
						}
					}
				}
				
				// With a SKU, its app price replaces any price set above and its origin price is
				// shown struck through.
				if (skuList != null && skuNum != 0 && sku != null) {
					AppUtil.setRightTextViewByPrice(mContext,
							viewHolder.mNewPriceTextView, sku.getAppPrice());
					viewHolder.mOldPriceTextView.setText(AppUtil.getPrice(sku.getOriginPrice()));
					// setFlags replaces every paint flag, so anti-aliasing has to be set again
					// together with the strike-through.
					viewHolder.mOldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
					viewHolder.mOldPriceTextView.setVisibility(View.VISIBLE);
		
				}
			}

			break;
		// Type 3 never shows the counter; its add button opens the detail screen instead.
		case 3:
			if (goods.getGoodsDisplayStatus() == 3) {
				viewHolder.mToSupplyImageView.setVisibility(View.VISIBLE);
				viewHolder.mAddOrSubLayout.setVisibility(View.GONE);
				viewHolder.mOnlyAddImageView.setVisibility(View.GONE);
			} else {
				viewHolder.mToSupplyImageView.setVisibility(View.GONE);
				viewHolder.mAddOrSubLayout.setVisibility(View.GONE);
				viewHolder.mOnlyAddImageView.setVisibility(View.VISIBLE);
			}
			// Here the price range is used only when SKUs exist, the opposite of the earlier
			// no-SKU branch.
			if (skuList != null && skuNum != 0 && sku != null) {
				if (goods.getMinAppPrice() == goods.getMaxAppPrice()) {
					AppUtil.setRightTextViewByPrice(mContext,
							viewHolder.mNewPriceTextView, goods.getMinAppPrice());
					viewHolder.mOldPriceTextView.setVisibility(View.GONE);
				} else {
					viewHolder.mNewPriceTextView.setText(AppUtil
							.getPrice(goods.getMinAppPrice())
							+ "-"
							+ AppUtil.getPrice(goods.getMaxAppPrice()));
					viewHolder.mOldPriceTextView.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}

		// Listeners are set again on each bind so a recycled row acts on its current goods and
		// view.
		viewHolder.mOnlyAddImageView
				.setOnClickListener(new OnLyAddImageViewClickListener(goods,
						convertView));
		viewHolder.mAddImageView.setOnClickListener(new AddImageViewClickListener(goods,convertView));
		viewHolder.mSubImageView.setOnClickListener(new SubImageViewClickListener(goods, convertView));
		return convertView;
	}

	public List<Goods> getmGoodsList() {
		return mGoodsList;
	}

	/**
	 * Replaces the backing list without refreshing; the caller must call notifyDataSetChanged.
	 */
	public void setmGoodsList(List<Goods> mGoodsList) {
		this.mGoodsList = mGoodsList;
	}
	
	/**
	 * Looks up every child by id; the click listeners call it on the row view instead of reading
	 * the tag.
	 */
	private ViewHolder getViewHolderFromView(View view) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mPicImageView = (ImageView) view.findViewById(R.id.imageview_pic);
		viewHolder.mTitleTextView = (TextView) view.findViewById(R.id.textview_title);
		viewHolder.mSendTypeTextView = (TextView) view.findViewById(R.id.textview_send_type);
		viewHolder.mNewPriceTextView = (TextView) view.findViewById(R.id.textview_new_price);
		viewHolder.mOldPriceTextView = (TextView) view.findViewById(R.id.textview_old_price);
		
		viewHolder.mAddOrSubLayout = (RelativeLayout) view.findViewById(R.id.layout_add_or_sub);
		viewHolder.mAddImageView = (ImageView) view.findViewById(R.id.imageview_add);
		viewHolder.mSubImageView = (ImageView) view.findViewById(R.id.imageview_sub);
		viewHolder.mNumTextView = (TextView) view.findViewById(R.id.textview_num);
		viewHolder.mOnlyAddImageView = (ImageView) view.findViewById(R.id.imageview_only_add);
		viewHolder.mToSupplyImageView = (ImageView) view.findViewById(R.id.imageview_to_supply);
		return viewHolder;
	}

	private class ViewHolder {
		public ImageView mPicImageView;
		public TextView mTitleTextView;
		public TextView mSendTypeTextView;
		public TextView mNewPriceTextView;
		public TextView mOldPriceTextView;

		public RelativeLayout mAddOrSubLayout;
		public ImageView mAddImageView;
		public ImageView mSubImageView;
		public TextView mNumTextView;
		public ImageView mOnlyAddImageView;
		public ImageView mToSupplyImageView;
	}

	/**
	 * Handles the single add button: types 1 and 2 add one unit to the cart, type 3 opens the
	 * detail screen.
	 */
	private class OnLyAddImageViewClickListener implements View.OnClickListener {

		private Goods goods;
		private View parentView;

		public OnLyAddImageViewClickListener(Goods goods, View parentView) {
			this.goods = goods;
			this.parentView = parentView;
		}

		@Override
		public void onClick(View arg0) {
			switch (goods.getGoodsType()) {
			case 1:
			case 2:
				LocalGoods mLocalGoods = AppUtil.goodsToLocalGoods(goods);
				if (mLocalGoods != null) {
					if (!LocalGoodsDaoHelper.getInstance(mContext)
							.ifHasLocalGoods(mLocalGoods)) {
						// Goods not yet in the cart are stored with a count of 1.
						mLocalGoods.setCount(1);
						LocalGoodsDaoHelper.getInstance(mContext).insert(mLocalGoods);
					} else {
						LocalGoods subGoods = LocalGoodsDaoHelper.getInstance(mContext).getLocalGoodsInCart(mLocalGoods);
						// At the limit, e.g. count 5 with maxNum 5, a toast is shown and break
						// leaves the row's controls unchanged.
						if (subGoods.getCount() >= goods.getMaxNum()) {
							ToastUtil.getInstance(mContext).setText(R.string.text_up_max_num);
							break;
						} else {
							subGoods.setCount(subGoods.getCount() + 1);
							LocalGoodsDaoHelper.getInstance(mContext).update(subGoods);
							mLocalGoods = subGoods;
						}
					}
					// After a successful add, the row switches to the counter and shows the stored
					// count.
					ViewHolder viewHolder = getViewHolderFromView(parentView);
					viewHolder.mOnlyAddImageView.setVisibility(View.GONE);
					viewHolder.mAddOrSubLayout.setVisibility(View.VISIBLE);
					viewHolder.mNumTextView.setText(String.valueOf(mLocalGoods
							.getCount()));
				}
				break;
			case 3:
				Intent intent = new Intent(mContext, CartDetailActivity.class);
				intent.putExtra("goods_window_detail", goods);
				mContext.startActivity(intent);

				// When the activity is nested inside a parent activity, the slide transition has
				// to be set on the parent to take effect.
				Activity activity = (Activity) mContext;
				if (activity.getParent() != null) {
					activity.getParent()
							.overridePendingTransition(
									R.anim.slide_in_from_bottom,
									R.anim.slide_out_to_top);
				} else {
					activity.overridePendingTransition(
							R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Handles the plus button; it does nothing unless the goods are already in the cart, and never
	 * lets the count go past maxNum.
	 */
	private class AddImageViewClickListener implements View.OnClickListener {
		
		private Goods goods;
		private View parentView;
		
		public AddImageViewClickListener(Goods goods, View parentView) {
			this.goods = goods;
			this.parentView = parentView;
		}

		@Override
		public void onClick(View arg0) {
			AppUtil.recordEvent("310_m_b_seachresultbuy");
			LocalGoods mLocalGoods = AppUtil.goodsToLocalGoods(goods);
			if (mLocalGoods != null) {
				if (LocalGoodsDaoHelper.getInstance(mContext)
					.ifHasLocalGoods(mLocalGoods)) {
					mLocalGoods = LocalGoodsDaoHelper.getInstance(mContext).getLocalGoodsInCart(mLocalGoods);
					if (mLocalGoods.getCount() >= goods.getMaxNum()) {
						ToastUtil.getInstance(mContext).setText(R.string.text_up_max_num);
					} else {
						// The count shown in the row is updated before the database row is
						// written.
						mLocalGoods.setCount(mLocalGoods.getCount() + 1);
						ViewHolder viewHolder = getViewHolderFromView(parentView);
						viewHolder.mNumTextView.setText(String.valueOf(mLocalGoods.getCount()));
						LocalGoodsDaoHelper.getInstance(mContext).update(mLocalGoods);
					}					
				}
			}
		}
		
	}
	
	/**
	 * Handles the minus button; going down from 1 deletes the cart row, e.g. count 3 becomes 2,
	 * count 1 removes the goods.
	 */
	private class SubImageViewClickListener implements View.OnClickListener {
		
		private Goods goods = null;
		private View parentView;
		
		public SubImageViewClickListener(Goods goods, View parentView) {
			this.goods = goods;
			this.parentView = parentView;
		}

		@Override
		public void onClick(View arg0) {
			AppUtil.recordEvent("310_m_b_seachresultreduce");
			LocalGoods mLocalGoods = AppUtil.goodsToLocalGoods(goods);
			if (mLocalGoods != null) {
				if (LocalGoodsDaoHelper.getInstance(mContext)
					.ifHasLocalGoods(mLocalGoods)) {
					mLocalGoods = LocalGoodsDaoHelper.getInstance(mContext).getLocalGoodsInCart(mLocalGoods);
					ViewHolder viewHolder = getViewHolderFromView(parentView);
					if (mLocalGoods.getCount() == 1) {
						// At count 1 the row goes back to the single add button and the cart entry
						// is deleted instead of being stored with zero.
						mLocalGoods.setCount(0);
						viewHolder.mAddOrSubLayout.setVisibility(View.GONE);
						viewHolder.mOnlyAddImageView.setVisibility(View.VISIBLE);
						LocalGoodsDaoHelper.getInstance(mContext).delete(mLocalGoods);
					} else {
						mLocalGoods.setCount(mLocalGoods.getCount() - 1);
						viewHolder.mNumTextView.setText(String.valueOf(mLocalGoods.getCount()));
						LocalGoodsDaoHelper.getInstance(mContext).update(mLocalGoods);
					}
				}
			}
		}
		
	}
}
