/*
 * Shows one sender row: a round head picture loaded from a URL, name, rating and order count text,
 * and a phone icon that can start a call. The constructor inflates the row layout into this view,
 * and onFinishInflate caches the child views. Each setter looks its view up again while the cached
 * field is still null, so setters work whether or not onFinishInflate has run. Every setter
 * returns true, and the head picture is filled in later through a LoadingImgTask callback.
 */
package com.zenbetec.express.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.utils.LoadingImgTask;
import com.zenbetec.express.widget.CircularImage;

import java.util.HashMap;

public class DeliverySenderItem extends RelativeLayout{
	private CircularImage headCircularImageView;
	private TextView nameTextView;
	private TextView goodTextView;
	private TextView orderNumTextView;
	private ImageView levelImageView;
	private ImageView phoneImageView;
	public DeliverySenderItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as root attaches the layout's views as children, which every
		// findViewById call in this class relies on.
		LayoutInflater.from(context).inflate(R.layout.widget_delivery_sender_item, this);
	}
	public DeliverySenderItem(Context context) {
		this(context, null);
	}
	
	public boolean setHeadImageView(String url){
		// The delegate receives the load result as a map; only a non-null "bitmap" entry replaces
		// the head picture, so a failed load leaves whatever was shown before. The method returns
		// true whatever the outcome.
		LoadingImgTask imgTask = new LoadingImgTask(url,new LoadingImgTask.RefreshDelegate() {
			@Override
			public int refresh(HashMap<String, Object> result) {
				// 未初始化时主动查找，避免空指针
				if (headCircularImageView==null) {
					headCircularImageView = (CircularImage)findViewById(R.id.imageview_sender_head);
				}
				if (result.get("bitmap") != null) {
					headCircularImageView.setImageBitmap((Bitmap) result.get("bitmap"));
				}
				return 0;
			}
		});
		imgTask.execute();
		return true;
	}
	
	public boolean setSenderName(String content){
		if (nameTextView==null) {
			nameTextView = (TextView)findViewById(R.id.textview_sender_name);
		}
		nameTextView.setText(content);
		return true;
	}
	
	public boolean setSenderGood(String content){
		if (goodTextView==null) {
			goodTextView = (TextView)findViewById(R.id.textview_sender_good);
		}
		goodTextView.setText(content);
		return true;
	}
	
	public boolean setSenderGood(SpannableStringBuilder content){
		if (goodTextView==null) {
			goodTextView = (TextView)findViewById(R.id.textview_sender_good);
		}
		// The builder is concatenated with "%" into a plain String, so for content "98" the view
		// shows "98%"; the builder's spans are not kept, whereas setSenderNum passes its builder
		// through unchanged.
		goodTextView.setText(content+"%");
		return true;
	}
	
	public boolean setSenderNum(String content){
		if (orderNumTextView==null) {
			orderNumTextView = (TextView)findViewById(R.id.textview_sender_num);
		}
		orderNumTextView.setText(content);
		return true;
	}
	public boolean setSenderNum(SpannableStringBuilder content){
		if (orderNumTextView==null) {
			orderNumTextView = (TextView)findViewById(R.id.textview_sender_num);
		}
		orderNumTextView.setText(content);
		return true;
	}
	/**
	 * 设置电话图标是否可用，可用时点击拨打phoneNum
	 */
	public boolean setIfCanDailPhone(Context context,boolean ifCanDailPhone,String phoneNum){
		if (phoneImageView == null) {
			phoneImageView = (ImageView)findViewById(R.id.imageview_sender_phone);
		}
		// When the icon is disabled, a click listener set by an earlier call stays attached, but
		// the disabled view does not fire it.
		if (ifCanDailPhone) {
			phoneImageView.setImageResource(R.drawable.phone_icon_enable);
			phoneImageView.setEnabled(true);
			phoneImageView.setOnClickListener(new PhoneClickListener(context, phoneNum));
		}else{
			phoneImageView.setImageResource(R.drawable.phone_icon_disable);
			phoneImageView.setEnabled(false);
		}
		return true;
	}
	
	private class PhoneClickListener implements OnClickListener{
	    private Context context;
	    private String phoneNum;
		public PhoneClickListener(Context context,String phoneNum){
			this.context = context;
			this.phoneNum = phoneNum;
		}
		@Override
		public void onClick(View arg0) {
			// ACTION_CALL places the call directly rather than opening the dialer; for phoneNum
			// "12345" the URI is tel:12345.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
			context.startActivity(intent);
		}
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headCircularImageView = (CircularImage)findViewById(R.id.imageview_sender_head);
		nameTextView = (TextView)findViewById(R.id.textview_sender_name);
		goodTextView = (TextView)findViewById(R.id.textview_sender_good);
		orderNumTextView = (TextView)findViewById(R.id.textview_sender_num);
		levelImageView = (ImageView)findViewById(R.id.imageview_sender_v);
		phoneImageView = (ImageView)findViewById(R.id.imageview_sender_phone);
	}
}
