/*
 * Writes a string as UTF-8 bytes into a file, creating the folder first and replacing any existing
 * file; failures are logged and never reach the caller.
 */
package com.zenbetec.express.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 把文字以UTF-8写入dir目录下的fileName文件（目录不存在时创建，已有文件被覆盖）。写入失败只记录日志
	 */
	public static void writeFile2SDCard(String dir, String fileName, String content) {
		File folder = new File(dir);
		if (!folder.exists()) {
			// The result of mkdirs is not checked; if it fails, opening the stream throws and that
			// error is logged.
			folder.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, fileName));
			out.write(content.getBytes("UTF-8"));
			out.flush();
		} catch (IOException e) {
			DebugLog.loge("write file error: " + e.getMessage());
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
