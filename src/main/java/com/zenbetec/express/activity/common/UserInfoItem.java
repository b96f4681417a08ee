/*
 * Compound row view that inflates widget_userinfo_item into itself and shows a title, two optional
 * info lines, an arrow and a button. The two-argument constructor, used when the row is declared
 * in XML, finds the child views and then applies the UserInfoItem styleable attributes. The
 * one-argument constructor passes null attributes, so the inflated layout's own defaults stand.
 * Callers then change the row through the setters, each of which looks its child view up again if
 * the cached field is null before using it.
 */
package com.zenbetec.express.activity.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbetec.express.R;

public class UserInfoItem extends RelativeLayout{
    ImageView image;
    AttributeSet attrs;
    TextView tvTitle;
    TextView tvInfo1;
    TextView tvInfo2;
    ImageView arrow;
	Button getButton;
    
    public UserInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        // Inflating with this as the root attaches the layout's children to this RelativeLayout,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_userinfo_item, this);
        tvTitle = (TextView) findViewById(R.id.textview_infoitem_title);
        tvInfo1 = (TextView) findViewById(R.id.textview_infoitem_info1);
        tvInfo2 = (TextView) findViewById(R.id.textview_infoitem_info2);
        arrow = (ImageView)findViewById(R.id.imageview_arrow);
        getButton = (Button)findViewById(R.id.button_get);
        if (attrs != null) {
            // The indexes 0 to 5 are positions in the UserInfoItem styleable array. The code reads
            // them as title text, info1 text, info2 text, info1 visibility, info2 visibility and
            // the title's left icon.
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserInfoItem);
            String text = typedArray.getString(0);
            // A missing string attribute gives null, which leaves the layout's own text in place.
            if (text != null)
                tvTitle.setText(text);
            text = typedArray.getString(1);
            if (text != null)
                tvInfo1.setText(text);
            text = typedArray.getString(2);
            if (text != null)
                tvInfo2.setText(text);
            // Both flags default to false, so an info line is GONE unless its attribute is set to
            // true, even when its text was given.
            boolean isTv1Visible = typedArray.getBoolean(3, false);
            boolean isTv2Visible = typedArray.getBoolean(4, false);
            if(isTv1Visible){
            	tvInfo1.setVisibility(View.VISIBLE);
            }else{
            	tvInfo1.setVisibility(View.GONE);
            }
            if(isTv2Visible){
            	tvInfo2.setVisibility(View.VISIBLE);
            }else{
            	tvInfo2.setVisibility(View.GONE);
            }
            
            final Drawable dw = typedArray.getDrawable(5);
            if (dw != null) {
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its minimum size first; with empty bounds the icon would not appear.
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                tvTitle.setCompoundDrawables(dw, null, null, null);
            }
            // A TypedArray must be recycled once its values have been read.
            typedArray.recycle();
        }
    }

    public UserInfoItem(Context context) {
        this(context, null);
    }
    public boolean setTitle(String title){
    	if(tvTitle == null){
    		tvTitle = (TextView) findViewById(R.id.textview_infoitem_title);
    	}
    	tvTitle.setText(title);
    	return true;
    }
    
    public boolean setTitleColor(int color){
    	if(tvTitle == null){
    		tvTitle = (TextView) findViewById(R.id.textview_infoitem_title);
    	}
    	tvTitle.setTextColor(color);
    	return true;
    }
    
    /**
     * 
     * @param drawable must have its bounds set
     */
    public boolean setLeftIconDrawable(Drawable drawable){
    	if(tvTitle == null){
    		tvTitle = (TextView) findViewById(R.id.textview_infoitem_title);
    	}
    	tvTitle.setCompoundDrawables(drawable, null, null, null);
    	return true;
    }
    
    /**
     * Text is written only when visible is true. Hiding keeps the old text and collapses the line
     * with GONE.
     */
    public boolean setInfo1(boolean visible, String info1){
    	if(tvInfo1 == null){
    		tvInfo1 =(TextView) findViewById(R.id.textview_infoitem_info1);
    	}
    	
    	if(visible){
    		tvInfo1.setText(info1);
    		tvInfo1.setVisibility(View.VISIBLE);
    	}else{
    		tvInfo1.setVisibility(View.GONE);
    	}
    	return true;
    }
    public boolean setInfo2(boolean visible, String info2){
    	if(tvInfo2 == null){
    		tvInfo2 =(TextView) findViewById(R.id.textview_infoitem_info2);
    	}
    	
    	if(visible){
    		tvInfo2.setText(info2);
    		tvInfo2.setVisibility(View.VISIBLE);
    	}else{
    		tvInfo2.setVisibility(View.GONE);
    	}
    	return true;
    }
    
    /**
     * Gives callers the info1 view directly, for changes the setters don't cover.
     */
    public TextView getTextView_Info1(){
    	if(tvInfo1 == null){
    		tvInfo1 =(TextView) findViewById(R.id.textview_infoitem_info1);
    	}
    	return tvInfo1;
    }
    public TextView getTextView_Info2(){
    	if(tvInfo2 == null){
    		tvInfo2 =(TextView) findViewById(R.id.textview_infoitem_info2);
    	}
    	return tvInfo2;
    }
    
    /**
     * Hiding uses INVISIBLE, so the arrow keeps its space in the row, while the info lines and the
     * button use GONE.
     */
    public boolean setArrowVisible(boolean isVisble){
    	if(arrow == null){
    		arrow = (ImageView)findViewById(R.id.deliver_item_arrow);
    	}
    	
    	if(isVisble){
    		arrow.setVisibility(View.VISIBLE);
    	}else{
    		arrow.setVisibility(View.INVISIBLE);
    	}
    	return true;
    }
    
    public boolean setGetButtonVisible(boolean isVisble){
    	if(getButton == null){
    		getButton = (Button)findViewById(R.id.button_get);
    	}
    	
    	if(isVisble){
    		getButton.setVisibility(View.VISIBLE);
    	}else{
    		getButton.setVisibility(View.GONE);
    	}
    	return true;
    }
    
    /**
     * Replaces any earlier listener on the button. Like the other boolean setters, it returns true
     * in every case.
     */
    public boolean setGetButtonOnClickListener(View.OnClickListener listener){
    	if(getButton == null){
    		getButton = (Button)findViewById(R.id.button_get);
    	}
    	getButton.setOnClickListener(listener);
    	return true;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
                        
    }

}
