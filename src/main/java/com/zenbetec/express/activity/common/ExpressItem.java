/*
 * Builds a list row with an icon loaded from a URL, up to three text lines, an arrow, a divider,
 * and a bottom area that shows the time line, a satisfaction score or an order status. Views are
 * cached in onFinishInflate and looked up again by any setter that finds its field null. The score
 * and status setters hide the time text to take its place, while disableScoreLayout and setLine_3
 * make it visible again. Callers therefore switch the shared area by calling these setters in the
 * order that yields the final state they want.
 */
package com.zenbetec.express.activity.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.utils.LoadingImgTask;

import java.util.HashMap;

/**
 * 
 * ExpressItem(快递列表项的View，包含图片、标题、内容、时间，每项可视)
 * 
 */
public class ExpressItem extends RelativeLayout {
	ImageView iconImageView;
	TextView titleTextView;
	TextView descTextView;
	TextView timeTextView;
	ImageView arrowImageView;
	View dividerView;
	LinearLayout scoreLayout;
	TextView scoreTextView;
	RelativeLayout statusLayout;
	TextView statusTextView;
	/**
	 * Positions accepted by setTextViewVisible: 0 is the title, 1 the description, 2 the time
	 * line; any other value is ignored.
	 */
	private static final int POSITION_1 = 0;
	private static final int POSITION_2 = 1;
	private static final int POSITION_3 = 2;

	public ExpressItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_express_item, this);
	}

	public ExpressItem(Context context) {
		this(context, null);
	}

	/**
	 * 设置第一行的文字
	 * 
	 * @param content
	 * @return
	 */
	public boolean setLine_1(String content) {
		if (titleTextView == null) {
			titleTextView = (TextView) findViewById(R.id.textview_deliver_item_title);
		}
		titleTextView.setText(content);
		return true;
	}

	/**
	 * 设置第二行的文字
	 * 
	 * @param content
	 * @return
	 */
	public boolean setLine_2(String content) {
		if (descTextView == null) {
			descTextView = (TextView) findViewById(R.id.textview_deliver_item_desc);
		}
		descTextView.setText(content);
		return true;
	}
	/**
	 * Overload that keeps the builder's spans, such as colors or sizes, on the second line.
	 */
	public boolean setLine_2(SpannableStringBuilder content) {
		if (descTextView == null) {
			descTextView = (TextView) findViewById(R.id.textview_deliver_item_desc);
		}
		descTextView.setText(content);
		return true;
	}
	
	/**
	 * 设置第三行的文字
	 * 
	 * @param content
	 * @return
	 */
	public boolean setLine_3(String content) {
		if (timeTextView == null) {
			timeTextView = (TextView) findViewById(R.id.textview_deliver_item_time);
		}
		timeTextView.setText(content);
		// Showing the time again undoes the INVISIBLE or GONE set by setScoreLayoutOk or
		// setStatusLayoutOk.
		timeTextView.setVisibility(View.VISIBLE);
		return true;
	}

	//设置文本是否可见
	public boolean setTextViewVisible(int position, int visibility) {
		// Unlike the setters, this does no lookup, so the three text fields must already be set by
		// onFinishInflate or an earlier setter call. For example, position 1 with View.GONE
		// collapses the description line.
		switch (position) {
		case POSITION_1:
			titleTextView.setVisibility(visibility);
			break;
		case POSITION_2:
			descTextView.setVisibility(visibility);
			break;
		case POSITION_3:
			timeTextView.setVisibility(visibility);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 设置箭头是否可见
	 * 
	 * @param visiblity
	 * @return
	 */
	public boolean setArrowVisible(boolean visiblity) {
		if (arrowImageView == null) {
			arrowImageView = (ImageView) findViewById(R.id.imageview_deliver_item_arrow);
		}
		if (visiblity) {
			arrowImageView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the arrow's space in the layout.
			arrowImageView.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	/**
	 * 设置第三行文字左侧的图标
	 * 
	 * @param dr
	 * @return
	 */
	
	public boolean setLine_3Drawable(Drawable dr) {
		if (timeTextView == null) {
			timeTextView = (TextView) findViewById(R.id.textview_deliver_item_time);
		}
		// setCompoundDrawables draws with the drawable's current bounds, so they are set to its
		// minimum size first; a null drawable throws here.
		dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
		timeTextView.setCompoundDrawables(dr, null, null, null);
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
				if (iconImageView == null) {
					iconImageView = (ImageView) findViewById(R.id.imageview_deliver_item_icon);
				}
				// Only a non-null bitmap replaces the icon, so a failed load keeps the previous
				// picture; the method returns true whatever the outcome.
				if (result.get("bitmap") != null) {
					iconImageView.setImageBitmap((Bitmap) result.get("bitmap"));
				}
				return 0;
			}
		});
		imgTask.execute();
		return true;
	}
	/**
	 * 
	* scoreLayout(设置满意度评价)
	* @return
	* boolean
	 */
	public boolean setScoreLayoutOk(String score){
		if (scoreLayout==null) {
			scoreLayout = (LinearLayout)findViewById(R.id.layout_score);
		}
		if (scoreTextView==null) {
			scoreTextView = (TextView)findViewById(R.id.textview_score);
		}
		if (timeTextView==null) {
			timeTextView = (TextView) findViewById(R.id.textview_deliver_item_time);
		}
		timeTextView.setVisibility(View.INVISIBLE);		//同一时间区，时间和满意度评价不可同时存在
		scoreTextView.setText(score);
		scoreLayout.setVisibility(View.VISIBLE);
		return true;
	}
	
	public boolean disableScoreLayout(){
		if (scoreLayout==null) {
			scoreLayout = (LinearLayout)findViewById(R.id.layout_score);
		}
		if (timeTextView==null) {
			timeTextView = (TextView) findViewById(R.id.textview_deliver_item_time);
		}
		timeTextView.setVisibility(View.VISIBLE);		//同一时间区，时间和满意度评价不可同时存在
		scoreLayout.setVisibility(View.INVISIBLE);
		return true;
	}
	/**
	 * 
	* setStatusLayoutOk(设置订单状态)
	* @param status
	* @return
	* boolean
	 */
	public boolean setStatusLayoutOk(String status){
		if (statusLayout==null) {
			statusLayout = (RelativeLayout)findViewById(R.id.layout_status);
		}
		if (statusTextView==null) {
			statusTextView = (TextView)findViewById(R.id.textview_status);
		}
		if (timeTextView==null) {
			timeTextView = (TextView) findViewById(R.id.textview_deliver_item_time);
		}
		// An empty status hides both the time and the status with GONE, collapsing the area; a
		// non-empty one hides the time with INVISIBLE, keeping its space, and shows the status in
		// its place.
		if (status.length()==0) {
			timeTextView.setVisibility(View.GONE);
			statusLayout.setVisibility(View.GONE);
		}else{
			timeTextView.setVisibility(View.INVISIBLE);		//同一时间区，时间和好评不可同时存在
			statusTextView.setText(status);
			statusLayout.setVisibility(View.VISIBLE);
		}
		return true;
	}
	/**
	 * 设置下划线
	 * 
	 * @param visible
	 * @return
	 */
	public boolean setDividerVisible(boolean visible) {
		if (dividerView == null) {
			dividerView = this.findViewById(R.id.divider);
		}
		if (visible) {
			dividerView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the divider's height, so hiding it does not shift the rows below.
			dividerView.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	/*
	 * 先执行构造方法，再执行onFinishInflate
	 */
	@Override
	protected void onFinishInflate() {
		// Runs only when this row is declared in XML; rows created with new never reach it, hence
		// the lazy lookups in the setters.
		super.onFinishInflate();
		iconImageView = (ImageView) findViewById(R.id.imageview_deliver_item_icon);
		titleTextView = (TextView) findViewById(R.id.textview_deliver_item_title);
		descTextView = (TextView) findViewById(R.id.textview_deliver_item_desc);
		timeTextView = (TextView) findViewById(R.id.textview_deliver_item_time);
		arrowImageView = (ImageView) findViewById(R.id.imageview_deliver_item_arrow);
		scoreLayout = (LinearLayout)findViewById(R.id.layout_score);
		scoreTextView = (TextView)findViewById(R.id.textview_score);
		statusLayout = (RelativeLayout)findViewById(R.id.layout_status);
		statusTextView = (TextView)findViewById(R.id.textview_status);
		dividerView = findViewById(R.id.divider);
	}
}
