/*
 * Handles a tap on a goods item's add button. It records an analytics event and then acts on the
 * goods type. Types 1 and 2 raise the cart count and start a parabola animation, and the database
 * insert waits for that animation to end through AnimationListener. Type 3 opens
 * CartDetailActivity with a slide-up transition. The context must be an Activity, since the
 * animation and the transitions cast it.
 */
package com.zenbetec.express.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.cart.CartDetailActivity;
import com.zenbetec.express.bean.Goods;
import com.zenbetec.express.db.LocalGoods;
import com.zenbetec.express.db.helper.LocalGoodsDaoHelper;
import com.zenbetec.express.helper.ParabolaAnimHelper;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.ToastUtil;

public class AddGoodsInCartClickListener implements View.OnClickListener 
{
	private Context mContext;
	private Goods goods;
	private LocalGoods localGoods;
	/**
	 * Start point of the fly-to-cart animation; the clicked view v supplies the location passed
	 * alongside it.
	 */
	private View view;
	private String recordString;
	/**
	 * Passed unchanged to ParabolaAnimHelper.onAnim.
	 */
	private boolean ifMain;
	
	public AddGoodsInCartClickListener(Context context, Goods goods, View startView, String recordString, boolean ifMain)
	{
		super();
		this.mContext = context;
		this.goods = goods;
		this.view = startView;
		this.recordString = recordString;
		this.ifMain = ifMain;
	}
	
	@Override
	public void onClick(View v) 
	{
		AppUtil.recordEvent(recordString);
		if(goods != null)
		{
			// Type 1 falls through into type 2, so both share the add-to-cart path; other unlisted
			// types do nothing.
			switch (goods.getGoodsType()) 
			{
			case 1:
				//不带sku商品
			case 2:
				//带sku商品
				if(goods.getSkuList() == null || goods.getSkuList().size() == 0)
				{
					// Goods with a null or empty SKU list are not added.
					ToastUtil.getInstance(mContext).setText(R.string.text_no_sku);
				}
				else
				{
					localGoods = AppUtil.goodsToLocalGoods(goods);
					if(localGoods != null)
					{
						// If the goods are not in the cart yet, the count starts at 1. If they
						// are, the stored row is loaded and raised by one: stored 2 with max 5
						// becomes 3, while stored 5 shows the max toast.
						if(!LocalGoodsDaoHelper.getInstance(mContext).ifHasLocalGoods(localGoods))
						{
							if(localGoods.getCount() >=goods.getMaxNum())
							{
								ToastUtil.getInstance(mContext).setText(R.string.text_up_max_num);
							}
							else
							{
								localGoods.setCount(1);

								// Nothing is written yet; AnimationListener inserts once the
								// animation finishes.
								ParabolaAnimHelper.onAnim((Activity)mContext, view, AppUtil.getViewLocation(v), new AnimationListener(localGoods), ifMain);
							}
						}
						else
						{
							localGoods = LocalGoodsDaoHelper.getInstance(mContext).getLocalGoodsInCart(localGoods);
							if(localGoods.getCount()>=goods.getMaxNum())
							{
								ToastUtil.getInstance(mContext).setText(R.string.text_up_max_num);
							}
							else
							{
								localGoods.setCount(localGoods.getCount()+1);
								ParabolaAnimHelper.onAnim((Activity)mContext, view, AppUtil.getViewLocation(v), new AnimationListener(localGoods), ifMain);
							}
						}
						
					}
				}
				break;
			case 3:
				//跳转至福利选项页面
				Intent intent = new Intent(mContext, CartDetailActivity.class);
				intent.putExtra("goods_window_detail", goods);
				mContext.startActivity(intent);
				
				// When the activity sits inside a parent, the transition is applied to the parent.
				if(((Activity) mContext).getParent() != null)
				{
					((Activity) mContext).getParent().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				}
				else
				{
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
				}
				break;
			default:
				break;
			}
		}
	}
	
	private class AnimationListener implements AnimationFinishListener
	{
		private LocalGoods localGoods;
		
		public AnimationListener(LocalGoods localGoods)
		{
			this.localGoods = localGoods;
		}

		@Override
		public void finishAnimation() 
		{
			// The insert runs after the animation, with the count set at click time.
			LocalGoodsDaoHelper.getInstance(mContext).insert(localGoods);
		}
	}
}
