/*
 * Stateless helpers with no shared state: encoding a bitmap to PNG bytes, converting cents to yuan
 * as a double, finding a payment discount by pay type, and mapping send-order status codes to
 * display text.
 */
package com.zenbetec.express.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenbetec.express.bean.GoodsToPayInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 杂项工具：图片转字节、分转元、支付优惠和寄件订单状态
 */
public class Util {

	/**
	 * 把图片压成PNG字节数组（用于微信分享的缩略图），needRecycle为true时随后回收图片
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect, and the whole bitmap is
		// encoded.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// The bitmap is recycled only after compress has written its bytes, but when
			// needRecycle is true the caller must not use bmp again.
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 分转成元，如1250得到12.5
	 */
	public static double centToDollar(int cent) {
		// Dividing by 100.0 forces floating point. With integer division cent / 100, 1250 would
		// become 12 instead of 12.5.
		return cent / 100.0;
	}

	/**
	 * 在支付优惠列表中找支付类型为payType的一项（如214支付宝、213微信）；列表为空或没有时返回一个空的优惠（无说明、优惠0）
	 */
	public static GoodsToPayInfo.PayCouponInfo getPayCouponInfo(
			ArrayList<GoodsToPayInfo.PayCouponInfo> list, int payType) {
		if (list != null) {
			for (GoodsToPayInfo.PayCouponInfo info : list) {
				// The pay type is compared as text, so 214 matches an entry whose getPayType() is
				// "214". An entry with a null pay type never matches, and if several entries share
				// a type the first one in the list wins.
				if (String.valueOf(payType).equals(info.getPayType())) {
					return info;
				}
			}
		}
		// A new object is returned on every miss, so callers may change it without affecting other
		// callers.
		return new GoodsToPayInfo.PayCouponInfo();
	}

	/**
	 * 寄件订单状态的显示文字：207待确认，220待取货，221待付款，222已付款；其余状态为空串（不显示状态）
	 */
	public static String getSendExpressOrderStatus(Context context, int state) {
		switch (state) {
		case 207:
			return "待确认";
		case 220:
			return "待取货";
		case 221:
			return "待付款";
		case 222:
			return "已付款";
		default:
			return "";
		}
	}
}
