/*
 * Builds a labelled input row from a layout with a title, an edit field, an eye icon and a
 * check-code text. The constructor reads six styleable attributes and applies each through the
 * same public setters that code can call later, so XML and code configure the row alike. When the
 * number flag is set, a key listener limits typing to the ten digits. The getters expose the child
 * views so callers can read the entered text or attach click handlers.
 */
package com.zenbetec.express.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;

public class CommonInputView extends RelativeLayout {

	private Context context;
	// 标题
	private TextView mTitleTextView;
	// 输入框
	private EditText mInputEditText;
	// 获取验证码
	private TextView mCheckCodeTextView;
	// 密码输入框中的眼睛
	private ImageView mPassWordImageView;

	public CommonInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_common_input, this);
		mTitleTextView = (TextView) findViewById(R.id.textview_input_title);
		mInputEditText = (EditText) findViewById(R.id.edittext_content);
		//眼睛
		mPassWordImageView=(ImageView) findViewById(R.id.imageview_eye);
		mCheckCodeTextView = (TextView) findViewById(R.id.textview_check_code);
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.CommonInputView);
			//是否显示标题
			boolean titleVisible = typedArray.getBoolean(1, true);
			setTitleVisible(titleVisible);
			//标题文字
			String tmp = typedArray.getString(0);
			if (tmp != null) {
				setTitleText(tmp);
			}
			//输入框hint
			tmp = typedArray.getString(2);
			if (tmp != null) {
				setEditTextHint(tmp);
			}
			//是否显示眼睛图标
			 boolean ifVisible=typedArray.getBoolean(4, false);
			 setEyeVisible(ifVisible);
			//是否显示验证码
			 boolean ifCheckCodeVisible=typedArray.getBoolean(5, false);
			 setCheckCodeVisible(ifCheckCodeVisible);
			//输入框输入类型
			boolean ifNumber=typedArray.getBoolean(3, false);
			// The number flag is read into a local before recycle, because the TypedArray must not
			// be used afterwards.
			typedArray.recycle();
			if(ifNumber){
				// getAcceptedChars allows only 0 to 9, so keys such as "+" or "-" are dropped even
				// though getInputType asks for the phone keypad.
				mInputEditText.setKeyListener(new NumberKeyListener() {
					
					@Override
					public int getInputType() {
						return android.text.InputType.TYPE_CLASS_PHONE;
					}
					
					@Override
					protected char[] getAcceptedChars() {
						char[] c=new char[]{
								'1','2','3','4','5','6','7','8','9','0'
						};
						return c;
					}
				});
			}
			
		}
	}
	/**
	 * With null attributes the whole attribute block is skipped, so visibilities stay as the
	 * layout file sets them and no digit restriction is installed.
	 */
	public CommonInputView(Context context){
		this(context,null);
		this.context = context;
	}
	
	
	/**
	 * 设置标题显示与否
	 * @param ifVisible
	 */
	public void setTitleVisible(boolean ifVisible){
		if(ifVisible==true){
			mTitleTextView.setVisibility(VISIBLE);
		}else{
			mTitleTextView.setVisibility(GONE);
		}
	}
	/**
	 * 设置标题内容
	 * @param text
	 */
	public void setTitleText(String text){
		mTitleTextView.setText(text);
	}
	/**
	 * 设置输入框hint
	 * @param text
	 */
	public void setEditTextHint(String text){
		mInputEditText.setHint(text);
	}
	/**
	 * 设置密码是否显示眼睛的键
	 * @param ifVisible
	 */
	public void setEyeVisible(boolean ifVisible){
		if(ifVisible==true){
			mPassWordImageView.setVisibility(VISIBLE);
		}else{
			mPassWordImageView.setVisibility(GONE);
		}
	}
	/**
	 * 设置眼睛图标
	 * @param drawableId
	 */
	public void setEyeImageView(int drawableId){
		mPassWordImageView.setImageResource(drawableId);
	}
	/**
	 * 设置验证码文字是否显示
	 * @param ifVisible
	 */
	public void setCheckCodeVisible(boolean ifVisible){
		// Hiding uses INVISIBLE rather than GONE, so the check-code text keeps its space and the
		// rest of the row does not shift.
		if(ifVisible==true){
			mCheckCodeTextView.setVisibility(VISIBLE);
		}else{
			mCheckCodeTextView.setVisibility(INVISIBLE);
		}
	}
	
	
	public TextView getmTitleTextView() {
		return mTitleTextView;
	}

	public void setmTitleTextView(TextView mTitleTextView) {
		this.mTitleTextView = mTitleTextView;
	}

	public EditText getmInputEditText() {
		return mInputEditText;
	}

	public void setmInputEditText(EditText mInputEditText) {
		this.mInputEditText = mInputEditText;
	}

	public TextView getmCheckCodeTextView() {
		return mCheckCodeTextView;
	}

	public void setmCheckCodeTextView(TextView mCheckCodeTextView) {
		this.mCheckCodeTextView = mCheckCodeTextView;
	}

	public ImageView getPassWordImageView() {
		return mPassWordImageView;
	}

	public void setPassWordImageView(ImageView mPassWordImageView) {
		this.mPassWordImageView = mPassWordImageView;
	}
	
}
