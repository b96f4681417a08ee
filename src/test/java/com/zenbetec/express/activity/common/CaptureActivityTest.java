/*
 * Tests the QR scanner screen by feeding a synthetic preview frame to its camera's Robolectric
 * shadow. scan builds the activity, draws the given text as a QR code at the camera's preview size
 * and invokes the preview callback. The tests read the outcome right after that call returns,
 * without waiting. A xiaomaiapp link finishes the screen and starts MainActivity, while other text
 * is toasted and the screen stays open.
 */
package com.zenbetec.express.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenbetec.express.Screens;
import com.zenbetec.express.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Before
	public void freshApp() {
		Screens.forgetEarlierApplications();
	}

	/** Opens the scanner and hands its camera a preview frame that shows text as a QR code. */
	private static CaptureActivity scan(String text) throws WriterException {
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		// Encoding the QR code at the preview size makes each matrix cell map to exactly one frame
		// pixel.
		Camera.Size size = activity.camera.getParameters().getPreviewSize();
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// width times height times 3/2 bytes is the NV21 size: a luminance plane followed by half
		// as many chroma bytes. A 640 by 480 preview, for example, needs 460800 bytes. Filling
		// with 128 leaves the chroma neutral.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Only the luminance plane is written, with 0 (black) for set modules and 255
				// (white) otherwise. BitMatrix.get takes x before y.
				frame[y * size.width + x] = matrix.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(activity.camera).invokePreviewCallback(frame);
		return activity;
	}

	@Test
	public void appLinkOpensItsScreen() throws WriterException {
		CaptureActivity activity = scan("xiaomaiapp://open?target=home");
		assertTrue(activity.isFinishing());
		// The link's target chooses the screen, read here from the Intent the scanner started.
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void otherTextIsShown() throws WriterException {
		CaptureActivity activity = scan("hello");
		assertFalse(activity.isFinishing());
		// Text that is not an app link is shown as a toast, and the scanner stays open for another
		// scan.
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}
}
