/*
 * Shows a live camera preview and tries to decode a QR code from one preview frame at a time,
 * handing any text it finds to StartAppHelper. The camera is opened in onResume and released in
 * onPause, while the surface callbacks record whether the preview surface exists. The preview
 * starts when both the camera and the surface are ready, from whichever of onResume or
 * surfaceCreated happens last. Each frame callback fires once and is registered again after a
 * failed or unhandled decode, so frames are processed one after another.
 */
package com.zenbetec.express.activity.common;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenbetec.express.R;
import com.zenbetec.express.helper.StartAppHelper;
import com.zenbetec.express.widget.TitleBar;

import java.io.IOException;

/**
 * 扫一扫：相机预览，逐帧解二维码，结果交给StartAppHelper处理
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/** 相机，打不开时为null */
	Camera camera;
	private SurfaceHolder holder;
	/**
	 * Lets onResume start the preview at once when the surface outlived the previous pause.
	 */
	private boolean hasSurface;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleTextView(getString(R.string.text_scan_title));
		titleBar.setCanBack(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws a RuntimeException when the camera is busy or unavailable, and
			// that case is turned into null.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		// 打不开相机时提示不能扫描
		findViewById(R.id.tv_tip).setVisibility(camera == null ? View.VISIBLE : View.GONE);
		if (camera != null) {
			// A one-shot callback delivers a single frame, so onPreviewFrame registers it again to
			// keep scanning.
			camera.setOneShotPreviewCallback(this);
			if (hasSurface) {
				startPreview();
			}
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The camera is stopped and released before super.onPause. The field is then cleared
			// so that a later surfaceCreated cannot use the released camera.
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setDisplayOrientation(90);// 竖屏预览
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		// The camera can be null here while the activity is paused or after open failed; the
		// preview then waits for onResume.
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 一帧预览（NV21，前width*height字节是亮度）：解出文字就交给StartAppHelper，处理了就关闭，否则提示文字并接着扫
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Only the luminance plane is read, uncropped at the full preview size. For a 640×480
		// preview that is the first 307200 bytes of data.
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
					size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
			// When StartAppHelper reports that it handled the text, the screen closes and the
			// callback is not registered again.
			if (StartAppHelper.dealWithCaptureResult(this, text)) {
				finish();
				return;
			}
			showToast(text);
		} catch (ReaderException e) {
			// 这一帧没有二维码
		} finally {
			// The reset runs on every path, including the early return, so the reader's state
			// never carries over to the next frame.
			reader.reset();
		}
		// This is reached after a frame with no code, or after unhandled text has been shown as a
		// toast, so scanning continues.
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_from_left);
	}
}
