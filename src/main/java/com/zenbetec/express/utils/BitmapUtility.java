/*
 * Static bitmap helpers: saving to a file, opening a square crop screen for an image file,
 * decoding a URI at half size, and drawing a rounded-corner copy. They share no state; each closes
 * any stream it opens in a finally block and logs IOExceptions through DebugLog instead of
 * throwing them.
 */
package com.zenbetec.express.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理工具
 */
public class BitmapUtility {

	/**
	 * 把图片按给定格式和质量存到path（目录不存在时创建）。recycle为true时存完回收图片。返回是否存成功
	 */
	public static boolean SaveBitmapToFile(Bitmap bitmap, String path, int quality,
			Bitmap.CompressFormat format, boolean recycle) {
		if (bitmap == null) {
			return false;
		}
		boolean result = false;
		File file = new File(path);
		File dir = file.getParentFile();
		// A bare file name has no parent directory, so directory creation is skipped for it.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			result = bitmap.compress(format, quality, out);
			out.flush();
		} catch (IOException e) {
			DebugLog.loge("save bitmap error: " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		// Recycling runs even when saving failed, so with recycle set to true the caller must not
		// touch the bitmap afterwards.
		if (recycle && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return result;
	}

	/**
	 * 打开系统裁剪界面裁剪path处的图片：1:1，输出200x200，结果图片放在返回Intent的"data"中
	 */
	public static void cropPhoto(Activity activity, String path, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 把uri处的图片按一半的宽高读入（采样率2），读不到时返回null
	 */
	public static Bitmap scaleToHalf(Activity activity, Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 halves each side, so a 1000x800 image decodes to 500x400 and needs a
		// quarter of the memory.
		options.inSampleSize = 2;
		InputStream is = null;
		try {
			is = activity.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(is, null, options);
		} catch (IOException e) {
			DebugLog.loge("scale bitmap error: " + e.getMessage());
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 把图片缩放到width x height（任一为0时保持原尺寸），四角裁成半径为radius像素的圆角。图片为null时返回null
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int width, int height, int radius) {
		if (bitmap == null) {
			return null;
		}
		// A non-positive width or height falls back to the source size, which gives an unscaled
		// copy.
		if (width <= 0 || height <= 0) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect dst = new Rect(0, 0, width, height);
		canvas.drawARGB(0, 0, 0, 0);
		// The rounded rectangle is drawn first as a mask; with SRC_IN the bitmap draw keeps only
		// pixels inside it, so the corners stay transparent in the ARGB_8888 output.
		canvas.drawRoundRect(new RectF(dst), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
