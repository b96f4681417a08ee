/*
 * Fills a grid cell for one goods item: image, title, delivery-type mark, price with an optional
 * struck-through original price, and either an add-to-cart icon or a restock icon. setViewOk is
 * the entry point. It sets the spacer visibility, loads the image when the URL passes a check,
 * fills the texts, picks the add or restock icon from the display status, and then derives the
 * price from the first SKU or from the goods' minimum and maximum prices. The order matters
 * because setPriceView runs last and, when there is no SKU, overrides the icon choice made by
 * setIfToSupply. The image area's height is fixed at construction.
 */
package com.zenbetec.express.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenbetec.express.R;
import com.zenbetec.express.bean.Goods;
import com.zenbetec.express.bean.Sku;
import com.zenbetec.express.listener.AddGoodsInCartClickListener;
import com.zenbetec.express.utils.AppUtil;

import java.util.List;

public class GoodsListItemView extends LinearLayout{

	private Context mContext;
	//父布局
	private FrameLayout mParentImgLayout;
	// 商品图片
	private ImageView mPicImageView;
	// 商品价格
	private TextView mNewPriceTextView;
	// 商品原价
	private TextView mOldPriceTextView;
	// 商品标题
	private TextView mTitleTextView;
	// 配送类型
	private TextView mSendTypeTextView;
	// +添加到购物车
	private ImageView mAddImageView;
	// 去补货ImageView
	private ImageView mToSupplyImageView;
	
	//上、左、右的空白View
	private View mTopMarginView;
	private View mLeftMarginView;
	private View mRightMarginView;
	
	public GoodsListItemView(Context context,AttributeSet attrs){
		super(context, attrs);
		mContext=context;
		LayoutInflater.from(context).inflate(R.layout.layout_sort_goods_list_gridview_item, this);
		mParentImgLayout=(FrameLayout) findViewById(R.id.layout_pic);
		// Replaces the layout params so the image area fills the parent's width and takes its
		// height from AppUtil.getGridImgHeight.
		mParentImgLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				AppUtil.getGridImgHeight(context)));
		mPicImageView = (ImageView) findViewById(R.id.imageview_pic);
		mNewPriceTextView = (TextView) findViewById(R.id.textview_new_price);
		mOldPriceTextView = (TextView) findViewById(R.id.textview_old_price);
		mTitleTextView = (TextView) findViewById(R.id.textview_title);
		mSendTypeTextView = (TextView) findViewById(R.id.textview_send_type);
		mAddImageView = (ImageView) findViewById(R.id.imageview_add);
		mToSupplyImageView=(ImageView) findViewById(R.id.imageview_to_supply);
		
		// These three views act as spacers above, left and right of the cell; setViewOk toggles
		// them according to the cell's position.
		mTopMarginView=findViewById(R.id.v_h);
		mLeftMarginView=findViewById(R.id.v_l);
		mRightMarginView=findViewById(R.id.v_r);
		
	}

	/**
	 * 设置数据
	 * @param imageOptions
	 * @param goods
	 * @param endView
	 * @param recordString
	 * @param ifMain
	 * @param ifShowTopMargin
	 * @param ifShowLeftMargin
	 * @param ifShowRightMargin
	 */
	public void setViewOk(DisplayImageOptions imageOptions,Goods goods,View endView,String recordString,boolean ifMain,boolean ifShowTopMargin,
			boolean ifShowLeftMargin,boolean ifShowRightMargin){
		//设置边距
		setMarginTop( ifShowTopMargin);
		setMarginLR( ifShowLeftMargin,ifShowRightMargin);
		//设置图片
		if (AppUtil.checkUrl(goods.getImageUrl())) {
			setPicImageView(goods.getImageUrl(),imageOptions);
		}
		//设置文字
		setTitleTextView(goods.getBgGoodsName());
		//设置配送方式
		setSendTypeTextView(goods);
		//设置加减
		setIfToSupply(goods, endView, recordString,ifMain);
		//设置价格
		List<Sku> skuList=goods.getSkuList();
		int size=skuList.size();
		Sku sku=null;
		// Only the first SKU is used for pricing; an empty list leaves sku null, which
		// setPriceView treats as the no-stock case.
		if(size!=0){
			sku=skuList.get(0);
		}
		setPriceView(skuList, sku, goods,size);
		
	}
	/**
	 * 设置margin
	 * @param ifShowTopMargin
	 */
	//上面
	public void setMarginTop(boolean ifShowTopMargin){
		if(ifShowTopMargin==true){
			mTopMarginView.setVisibility(View.VISIBLE);
		}else{
			mTopMarginView.setVisibility(View.GONE);
		}
	}
	//左右
	private void setMarginLR(boolean ifShowLeftMargin,boolean ifShowRightMargin){
		if(ifShowLeftMargin==true){
			mLeftMarginView.setVisibility(View.VISIBLE);
		}else{
			mLeftMarginView.setVisibility(View.GONE);
		}
		if(ifShowRightMargin==true){
			mRightMarginView.setVisibility(View.VISIBLE);
		}else{
			mRightMarginView.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置图片
	 * @param url
	 * @param imageOptions
	 */
	private void setPicImageView(String url,DisplayImageOptions imageOptions){
		ImageLoader.getInstance().displayImage(url,mPicImageView, imageOptions);
	}
	/**
	 * 设置商品名
	 * @param title
	 */
	private void setTitleTextView(String title){
		mTitleTextView.setText(title);
	}
	/**
	 * 设置配送方式
	 * 
	 * @param goods
	 */
	private void setSendTypeTextView(Goods goods){
		AppUtil.setRightSendTypeMarkByDistributeType(goods, mSendTypeTextView);
	}
	/**
	 * 是否显示+或者去补货
	 * 
	 * @param goods
	 * @param endView
	 * @param recordString
	 * @param ifMain
	 */
	private void setIfToSupply(Goods goods,View endView,String recordString,boolean ifMain) {
		// 去补货，第三种商品特殊处理
		if (goods.getGoodsDisplayStatus() == 3) {
			// 显示去补货
			mToSupplyImageView.setVisibility(View.VISIBLE);
			// Display status 3 shows the restock icon and hides the add icon; no click listener is
			// bound on this path.
			mAddImageView.setVisibility(View.GONE);
		} else {
			// Any other status shows the add icon and binds a new listener carrying this goods,
			// the end view, the record string and the main flag, replacing the listener from any
			// earlier binding.
			mToSupplyImageView.setVisibility(View.GONE);
			mAddImageView.setVisibility(View.VISIBLE);
			// 添加加入购物车事件
			mAddImageView.setOnClickListener(new AddGoodsInCartClickListener(mContext,goods,endView,recordString,ifMain));
		}
	}
	/**
	 * 设置价格
	 * @param skuList
	 * @param sku
	 * @param goods
	 * @param size
	 */
	private void setPriceView(List<Sku> skuList,Sku sku,Goods goods,int size){
		// With no SKU the restock icon is forced regardless of display status. The price shows the
		// minimum alone when the minimum equals the maximum, or "min-max" formatted by
		// AppUtil.getPrice, and the original price is hidden.
		if (skuList == null || sku == null) {
			// 显示去补货
			mToSupplyImageView.setVisibility(View.VISIBLE);
			mAddImageView.setVisibility(View.GONE);
			if(goods.getMinAppPrice()==goods.getMaxAppPrice()){
				AppUtil.setRightTextViewByPrice(mContext, mNewPriceTextView, goods.getMinAppPrice());
				mOldPriceTextView.setVisibility(View.GONE);
			}else{
				mNewPriceTextView
						.setText(AppUtil.getPrice(goods.getMinAppPrice())
								+ "-"
								+ AppUtil.getPrice(goods.getMaxAppPrice()));
				// 隐藏原价
				mOldPriceTextView.setVisibility(View.GONE);
			}
		}else{
			// 判断商品类型
			switch (goods.getGoodsType()) {
			// 普通商品或赠送类商品
			case 1:
			// 满赠商品
			case 2:
				// Types 1 and 2 share this branch: the SKU's app price goes in the main field and
				// its original price in the second field, struck through.
				if (skuList != null && size!= 0 && sku!= null) {
					AppUtil.setRightTextViewByPrice(mContext, mNewPriceTextView, sku.getAppPrice());
					// 原价显示
					mOldPriceTextView.setText(AppUtil.getPrice(sku.getOriginPrice()));
					//设置中划线
					mOldPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
					//显示
					mOldPriceTextView.setVisibility(View.VISIBLE);
				}
				break;
			// 规格类商品
			case 3:
				// Type 3 prices from the goods' minimum and maximum like the no-SKU case, but
				// leaves the icons as setIfToSupply set them.
				if (goods.getMinAppPrice() == goods.getMaxAppPrice()) {
					AppUtil.setRightTextViewByPrice(mContext,mNewPriceTextView, goods.getMinAppPrice());
					mOldPriceTextView.setVisibility(View.GONE);
				} else {
					mNewPriceTextView.setText(AppUtil.getPrice(goods
							.getMinAppPrice())
							+ "-"
							+ AppUtil.getPrice(goods.getMaxAppPrice()));
					// 隐藏原价
					mOldPriceTextView.setVisibility(View.GONE);
				}
				break;
			// Any other goods type leaves both price texts as an earlier binding left them.
			default:
				break;
			}
		}
	}
	/**
	 * These accessors return or swap the stored references only; the setters do not change which
	 * views are attached to the layout.
	 */
	public FrameLayout getmParentImgLayout() {
		return mParentImgLayout;
	}
	public void setmParentImgLayout(FrameLayout mParentImgLayout) {
		this.mParentImgLayout = mParentImgLayout;
	}
	public ImageView getmPicImageView() {
		return mPicImageView;
	}
	public void setmPicImageView(ImageView mPicImageView) {
		this.mPicImageView = mPicImageView;
	}
	public TextView getmNewPriceTextView() {
		return mNewPriceTextView;
	}
	public void setmNewPriceTextView(TextView mNewPriceTextView) {
		this.mNewPriceTextView = mNewPriceTextView;
	}
	public TextView getmOldPriceTextView() {
		return mOldPriceTextView;
	}
	public void setmOldPriceTextView(TextView mOldPriceTextView) {
		this.mOldPriceTextView = mOldPriceTextView;
	}
	public TextView getmTitleTextView() {
		return mTitleTextView;
	}
	public void setmTitleTextView(TextView mTitleTextView) {
		this.mTitleTextView = mTitleTextView;
	}
	public TextView getmSendTypeTextView() {
		return mSendTypeTextView;
	}
	public void setmSendTypeTextView(TextView mSendTypeTextView) {
		this.mSendTypeTextView = mSendTypeTextView;
	}
	public ImageView getmAddImageView() {
		return mAddImageView;
	}
	public void setmAddImageView(ImageView mAddImageView) {
		this.mAddImageView = mAddImageView;
	}
	public ImageView getmToSupplyImageView() {
		return mToSupplyImageView;
	}
	public void setmToSupplyImageView(ImageView mToSupplyImageView) {
		this.mToSupplyImageView = mToSupplyImageView;
	}

	public View getmTopMarginView() {
		return mTopMarginView;
	}

	public void setmTopMarginView(View mTopMarginView) {
		this.mTopMarginView = mTopMarginView;
	}

	public View getmLeftMarginView() {
		return mLeftMarginView;
	}

	public void setmLeftMarginView(View mLeftMarginView) {
		this.mLeftMarginView = mLeftMarginView;
	}

	public View getmRightMarginView() {
		return mRightMarginView;
	}

	public void setmRightMarginView(View mRightMarginView) {
		this.mRightMarginView = mRightMarginView;
	}

	
}
