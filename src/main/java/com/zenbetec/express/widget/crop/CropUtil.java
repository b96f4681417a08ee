/*
 * Saves a Bitmap to the given path as a PNG at quality 100, creating any missing parent
 * directories first. It returns the File on success and null when encoding or I/O fails.
 */
package com.zenbetec.express.widget.crop;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片的工具
 */
public class CropUtil {

	/**
	 * 把图片存成PNG文件
	 *
	 * @param bitmap 图片
	 * @param path 文件路径
	 * @return 文件，保存失败时为null
	 */
	public static File makeTempFile(Bitmap bitmap, String path) {
		File file = new File(path);
		FileOutputStream out = null;
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			// compress can return false without throwing, so that case also returns null. The
			// finally block still closes the stream on every path.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				return null;
			}
			out.flush();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
