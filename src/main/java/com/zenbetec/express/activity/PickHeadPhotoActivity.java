/*
 * Picks a photo from the gallery or the camera, chosen by the "pick_app" extra (1 or 2), then
 * crops it and returns the cropped Bitmap. The pick starts from onResume and is guarded by isStart
 * so it runs once; isStart and the camera Uri are kept in the instance state. onActivityResult
 * scales the image to half size, writes it as a JPEG temp file and passes that file to
 * BitmapUtility.cropPhoto with request code 3. The crop's "data" Bitmap is returned with RESULT_OK
 * in an intent whose action is "inline-data".
 */
package com.zenbetec.express.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zenbetec.express.R;
import com.zenbetec.express.activity.common.BaseActivity;
import com.zenbetec.express.utils.BitmapUtility;
import com.zenbetec.express.utils.DebugLog;
import com.zenbetec.express.utils.Tool;

import java.io.File;
import java.io.FileOutputStream;

public class PickHeadPhotoActivity extends BaseActivity {
	/**
	 * Used both as values of the "pick_app" extra and as request codes for startActivityForResult,
	 * so each result comes back under the same number.
	 */
	public static final int PICKED_WITH_DATA = 1;
	public static final int CAMERA_WITH_DATA = 2;
	private static final int PHOTO_CROP_DATA = 3;
	private static final String TEMP_HEADPIC  = "TEMPIMG.jpeg";

	private Uri camaraUri = null;
	/**
	 * Saved in onSaveInstanceState, so a re-created activity does not start the picker a second
	 * time.
	 */
	private boolean isStart = false;
	private Bitmap tempPhoto = null;
	private int mDevapp = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabcamera);
		if (savedInstanceState != null) {
			camaraUri = savedInstanceState.getParcelable("camara_uri");
			isStart = savedInstanceState.getBoolean("is_start", false);
		}
		if (getIntent() == null) {
			finish();
		} else {
			// A missing extra (read as 0) or any value other than 1 or 2 makes pickPhoto finish
			// the activity on the first resume.
			mDevapp = getIntent().getIntExtra("pick_app", 0);
		}
	}

	private void pickPhoto() {
		switch (mDevapp) {
		case PICKED_WITH_DATA:
			gotoGallery();
			break;
		case CAMERA_WITH_DATA:
			gotoCamera();
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isStart) {
			isStart = true;
			pickPhoto();
		}
	}

	private void gotoCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		String dir = Tool.getFileDir();
		// With EXTRA_OUTPUT, the camera writes the image to this file instead of the returned
		// intent, so the CAMERA_WITH_DATA branch reads camaraUri, not data.
		camaraUri = Uri.fromFile(new File(dir, TEMP_HEADPIC));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, camaraUri);
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	private void gotoGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		startActivityForResult(intent, PICKED_WITH_DATA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Covers a cancel at any of the three steps, including the crop; 0 is RESULT_CANCELED.
		if (resultCode != RESULT_OK) {
			setResult(0);
			exitAct();
		} else {
			switch (requestCode) {
			case PICKED_WITH_DATA:
				if (data.getData() != null) {
					tempPhoto = BitmapUtility.scaleToHalf(this, data.getData());
				}
				break;
			case CAMERA_WITH_DATA:
				if (camaraUri != null) {
					tempPhoto = BitmapUtility.scaleToHalf(this, camaraUri);
				}
				break;
			case PHOTO_CROP_DATA:
				// The crop returns the Bitmap itself in the "data" extra. This branch passes it on
				// and returns before the save-and-crop step below, so a cropped image is not
				// cropped again.
				tempPhoto = (Bitmap) data.getParcelableExtra("data");
				Bundle extras = new Bundle(); // 新建Bundle来存放extras（附加信息）
				extras.putParcelable("data", tempPhoto); // 将裁剪后的图像放入extras返回
				setResult(
						RESULT_OK,
						new Intent().setAction("inline-data").putExtras(extras));
				exitAct();
				return;
			}

			// Only the gallery and camera branches reach this point with a Bitmap; a null one ends
			// the activity without a result set here.
			if (tempPhoto != null) {
				DebugLog.logd("Head picture  return tempPhoto Width："+tempPhoto.getWidth()+"  Height:"+tempPhoto.getHeight());
				String picPath = Tool.getFileDir()+TEMP_HEADPIC;
				try {
					FileOutputStream out = new FileOutputStream(picPath);
					// 100 is the highest JPEG quality setting, so the copy that is cropped loses
					// as little as the format allows.
					tempPhoto.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					BitmapUtility.cropPhoto(this, picPath, PHOTO_CROP_DATA);
				} catch (Exception e) {
					e.printStackTrace();
					exitAct();
					return;
				}
				// 已经保存完毕，要回收该bitmap对象，防止内存泄露
				recycle(tempPhoto);
			} else {
				exitAct();
			}
		}
	}

	private void exitAct() {
		isStart = false;
		finish();
	}

	private void recycle(Bitmap tempPhoto) {
		if (tempPhoto != null && !tempPhoto.isRecycled()) {
			tempPhoto.recycle();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("camara_uri", camaraUri);
		outState.putBoolean("is_start", isStart);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// recycle checks isRecycled, so calling it again here after the save path has already
		// recycled the same Bitmap does nothing.
		recycle(tempPhoto);
	}

}
