/*
 * Offers a test screen whose layout buttons open other screens of the app, and fills one text view
 * with a sample styled string. The show methods take a View so they can be bound from the layout's
 * android:onClick attribute, which requires a public method with a single View parameter.
 */
package com.zenbetec.express.activity.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.express.RecExpressListActivity;
import com.zenbetec.express.activity.sale.GoodsOrderDetailActivity;
import com.zenbetec.express.activity.sale.LotteryDetailActivity;
import com.zenbetec.express.activity.sale.OrderSubmitLotteryActivity;
import com.zenbetec.express.activity.sale.StyleSelectActivity;
import com.zenbetec.express.activity.user.UserMainActivity;
import com.zenbetec.express.activity.user.fellows.UserFellowsMainActivity;
import com.zenbetec.express.utils.RichTextUtil;
import com.zenbetec.express.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestActivity extends BaseActivity{
	TextView tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		tv = (TextView)findViewById(R.id.textview_richtexttest);
		testRichText();
	}
	/**
	 * Each map is one segment: "string" holds the text, while optional "color" and "size" entries
	 * style it, and the fourth segment sets both. RichTextUtil joins the segments into one
	 * spannable that is shown in the text view.
	 */
	public void testRichText(){
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("string", "第1部分正常");
		list.add(map);
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("string", "第2部分红色");
		map1.put("color", new Integer(Color.RED));
		list.add(map1);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("string", "第3部分30号字");
		map2.put("size", new Integer(30));
		list.add(map2);
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("string", "第4部分蓝色加大35");
		map3.put("color", new Integer(Color.BLUE));
		map3.put("size", new Integer(35));
		list.add(map3);
		
		tv.setText(RichTextUtil.getSpannableStringFromList(list));
	}
	
	
	public void showQR(View view){
		startActivity(new Intent(this,QRDetailActivity.class));
	}
	
	
	public void showRecExp(View view){
		startActivity(new Intent(this,RecExpressListActivity.class));
	}
	
	public void showFellows(View view){
		Intent intent =new Intent(this,UserFellowsMainActivity.class);
		// Passes the extra "type" with value 20 to the fellows screen.
		intent.putExtra("type", 20);
		startActivity(intent);
	}
    
	public void showLogin(View view){
		UIHelper.startWelcome(true, RecExpressListActivity.class, null);
	}
	
	public void showUserMain(View view){
		startActivity(new Intent(this,UserMainActivity.class));
	}

	public void showMainActivity(View view){
		startActivity(new Intent(this,MainActivity.class));
	}
	
	public void showSalesOrderDetail(View view){
		startActivity(new Intent(this,GoodsOrderDetailActivity.class));
	}
	
	public void showLotterySubmit(View view){
		startActivity(new Intent(this,OrderSubmitLotteryActivity.class));
	}
	
	public void showSelectStyle(View view){
		startActivity(new Intent(this,StyleSelectActivity.class));
	}
	
	public void showLotteryDetail(View view){
		startActivity(new Intent(this,LotteryDetailActivity.class));
	}
	
	public void showHeadPhoto(View view){
		// Opens the same screen as showLotteryDetail.
		startActivity(new Intent(this,LotteryDetailActivity.class));
	}
}
