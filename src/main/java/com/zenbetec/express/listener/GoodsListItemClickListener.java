/*
 * Opens GoodsDetailActivity for a tapped list row. It first records the given analytics event and
 * passes the Goods at that position as the "goodsDetail" extra. A slide-from-right transition is
 * applied to the parent activity when there is one.
 */
package com.zenbetec.express.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.mall.GoodsDetailActivity;
import com.zenbetec.express.bean.Goods;
import com.zenbetec.express.utils.AppUtil;

import java.util.List;

/**
 * 商品列表中Item的点击事件监听，打开商品详情页面
 *
 */
public class GoodsListItemClickListener implements AdapterView.OnItemClickListener
{
	private List<Goods> goodsList;
	private Context mContext;
	private String recordString;
	
	public GoodsListItemClickListener(Context context, List<Goods> goodsList, String recordString)
	{
		this.mContext = context;
		this.goodsList = goodsList;
		this.recordString = recordString;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		AppUtil.recordEvent(recordString);
		
		Intent intent = new Intent();
		// position indexes goodsList directly, so the list must be in the same order as the
		// adapter's rows.
		intent.putExtra("goodsDetail", goodsList.get(position));
		intent.setClass(mContext, GoodsDetailActivity.class);
		mContext.startActivity(intent);
		
		// When the activity sits inside a parent, the transition is applied to the parent.
		if (((Activity)mContext).getParent() != null)
			((Activity)mContext).getParent().overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
		else
			((Activity)mContext).overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
	}
}
