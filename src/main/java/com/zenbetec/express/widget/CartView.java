/*
 * Inflates a cart bar layout and drives it from two numbers. setPriceText shows either an
 * empty-cart message or a two-colour total line, and setCount toggles the count badge and the pay
 * button's background. The styleable attribute at index 0 decides whether the cart icon area
 * starts visible. The getters hand out the inflated child views directly, so callers can attach
 * their own handlers, for example on the pay button.
 */
package com.zenbetec.express.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.utils.AppUtil;

public class CartView extends RelativeLayout{

	/**
	 * Used for string lookups in setPriceText; the one-argument constructor assigns it again after
	 * delegating, with the same value.
	 */
	private Context context;

	//布局	
	private RelativeLayout mToPayLayout;
	// 价格
	private TextView mPriceTextView;
	// 支付
	private Button mToPayTextView;
	// 购物车图标
	private RelativeLayout mCartIconLayout;
	private TextView mCountTextView;

	public CartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_cart, this);
		mToPayLayout=(RelativeLayout) findViewById(R.id.layout_bottom);
		mPriceTextView=(TextView) findViewById(R.id.textview_price);
		mToPayTextView=(Button) findViewById(R.id.textview_to_pay);
		mCartIconLayout=(RelativeLayout) findViewById(R.id.layout_cart_icon);
		mCountTextView=(TextView) findViewById(R.id.textview_count);
		// Attributes are read only when the view is inflated from XML; the one-argument
		// constructor passes null, so the icon keeps the visibility set in the layout file.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.CartView);
			// Defaults to true, so the icon shows when the attribute is absent.
			boolean iconVisible = typedArray.getBoolean(0, true);
			setIconVisible(iconVisible);
			// recycle hands the TypedArray back to the framework; it must not be read after this
			// line.
			typedArray.recycle();
		}
	}
	public CartView(Context context){
		this(context,null);
		this.context = context;
	}
		
	
	/**
	 * 显示隐藏购物车图标
	 * @param iconVisible
	 */
	public void setIconVisible(boolean iconVisible){
		if(iconVisible==true){
			mCartIconLayout.setVisibility(View.VISIBLE);
		}else{
			mCartIconLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置点击购物车事件
	 * @param onClickListener
	 */
	public void setListener(OnClickListener onClickListener){
		// Wraps the caller's listener, so passing null still installs a click handler, one that
		// does nothing, rather than removing the handler.
		mCartIconLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickListener!=null){
					onClickListener.onClick(v);
				}
				
			}
		});
	}
	/**
	 * 设置价格后面的文字
	 * @param num
	 * @param text
	 */
	public void setPriceText(int num,String text){
		// Zero items shows the empty-cart string in black; any other count shows the "all" label
		// in black followed by the given text in the hover colour.
		if(num==0){
			mPriceTextView.setText(context.getString(R.string.text_no_goods_cart));
			mPriceTextView.setTextColor(getResources().getColor(R.color.common_black_normal_color));
		}else{
			SpannableStringBuilder spannableString=AppUtil.getSpannableString(context.getString(R.string.text_all), R.color.common_black_normal_color, text, R.color.common_hover_color);
			// Clears the previous message first, so the view holds only the new styled line after
			// the append.
			mPriceTextView.setText("");
			mPriceTextView.append(spannableString);
		}
		
	}
	/**
	 * Zero hides the badge and paints the pay button with the divider colour; any other value,
	 * e.g. 3, applies the button drawable and shows a badge reading "3".
	 */
	public void setCount(int num){
		if(num==0){
			mCountTextView.setVisibility(View.GONE);
			mToPayTextView.setBackgroundResource(R.color.divider_color);
		}else{
			mToPayTextView.setBackgroundResource(R.drawable.btn_bg_invite_recommend);
			mCountTextView.setVisibility(View.VISIBLE);
			mCountTextView.setText(String.valueOf(num));
		}
		mCountTextView.setText(String.valueOf(num));
	}
	public Button getmToPayTextView() {
		return mToPayTextView;
	}
	public void setmToPayTextView(Button mToPayTextView) {
		this.mToPayTextView = mToPayTextView;
	}
	public RelativeLayout getmCartIconLayout() {
		return mCartIconLayout;
	}
	public void setmCartIconLayout(RelativeLayout mCartIconLayout) {
		this.mCartIconLayout = mCartIconLayout;
	}
	public TextView getmCountTextView() {
		return mCountTextView;
	}
	public void setmCountTextView(TextView mCountTextView) {
		this.mCountTextView = mCountTextView;
	}
	
	
}
