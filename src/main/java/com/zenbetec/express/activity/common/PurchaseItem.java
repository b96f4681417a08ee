/*
 * Shows a purchase list row with an icon loaded from a URL, three text lines, an arrow and an
 * order state text. The constructor inflates the layout into this view, onFinishInflate caches the
 * children, and each setter falls back to findViewById while its field is null. The state text has
 * no setter: getStateTextView hands the view itself to the caller.
 */
package com.zenbetec.express.activity.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.utils.LoadingImgTask;

import java.util.HashMap;

public class PurchaseItem extends RelativeLayout {

	ImageView image;
	TextView tvTitle;
	TextView tvDesc;
	TextView tvTime;
	TextView tv_item_state;
	ImageView arrow;

	public PurchaseItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_purchase_item, this);
	}

	public PurchaseItem(Context context) {
		this(context, null);
	}
	
	/**
	 * 设置第一行的文字
	 * 
	 * @param content
	 * @return
	 */
	public boolean setLine_1(String content) {
		if (tvTitle == null) {
			tvTitle = (TextView) findViewById(R.id.deliver_item_title);
		}
		tvTitle.setText(content);
		return true;
	}

	/**
	 * 设置第二行的文字
	 * 
	 * @param content
	 * @return
	 */
	public boolean setLine_2(String content) {
		if (tvDesc == null) {
			tvDesc = (TextView) findViewById(R.id.deliver_item_desc);
		}
		tvDesc.setText(content);
		return true;
	}

	/**
	 * 设置第三行的文字
	 * 
	 * @param content
	 * @return
	 */
	public boolean setLine_3(String content) {
		if (tvTime == null) {
			tvTime = (TextView) findViewById(R.id.deliver_item_time);
		}
		tvTime.setText(content);
		return true;
	}
	
	/**
	 * 设置箭头是否可见
	 * 
	 * @param visiblity
	 * @return
	 */
	public boolean setArrowVisible(boolean visiblity) {
		if (arrow == null) {
			arrow = (ImageView) findViewById(R.id.deliver_item_arrow);
		}
		if (visiblity) {
			arrow.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the arrow's space in the row.
			arrow.setVisibility(View.INVISIBLE);
		}
		return true;
	}
	
	/**
	 * 设置左边的icon,
	 * 
	 * @param url
	 * @return true/false
	 */
	public boolean setImage(String url) {
		LoadingImgTask imgTask = new LoadingImgTask(url, new LoadingImgTask.RefreshDelegate() {
			@Override
			public int refresh(HashMap<String, Object> result) {
				// 未初始化时主动查找，避免空指针
				if (image == null) {
					image = (ImageView) findViewById(R.id.deliver_item_icon);
				}
				// A missing bitmap is ignored, leaving the current icon in place; the method
				// returns true whatever the outcome.
				if (result.get("bitmap") != null) {
					image.setImageBitmap((Bitmap) result.get("bitmap"));
				}
				return 0;
			}
		});
		imgTask.execute();
		return true;
	}
	/**
	 * 
	 * getStateTextView(获取显示订单状态的TextView)
	 * @return
	 * TextView
	 */
	public TextView getStateTextView() {
		// Looked up lazily so callers can fill or style the state text directly, even when the row
		// was built with new and onFinishInflate never ran.
		if(tv_item_state==null){
			tv_item_state = (TextView) findViewById(R.id.tv_item_state);
		}
		return tv_item_state;
	}
	
	/*
	 * 先执行构造方法，再执行onFinishInflate
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		image = (ImageView) findViewById(R.id.deliver_item_icon);
		tvTitle = (TextView) findViewById(R.id.deliver_item_title);
		tvDesc = (TextView) findViewById(R.id.deliver_item_desc);
		tvTime = (TextView) findViewById(R.id.deliver_item_time);
		arrow = (ImageView) findViewById(R.id.deliver_item_arrow);
		tv_item_state = (TextView) findViewById(R.id.tv_item_state);
	}
}
