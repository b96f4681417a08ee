/*
 * Posts form fields and files as one multipart/form-data request over HttpURLConnection and
 * returns the response body. The body is written in a fixed order: each text field, then each file
 * part with its bytes streamed from disk, then the closing boundary. The response is read only
 * after the output stream is closed. Streams are closed and the connection is disconnected in
 * finally blocks, so a failure at any step still releases them.
 */
package com.zenbetec.express.network;

import com.zenbetec.express.constants.NetConsts;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传
 */
public class NetworkTool {

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	/**
	 * 以multipart/form-data方式POST上传：params为普通字段，files为文件字段（字段名到文件）。
	 * 上传的文件名为原文件名去掉扩展名后加上suffix，如"abc.png"与".jpg"得到"abc.jpg"。
	 * 返回服务器应答的正文（UTF-8）；连接或读写失败时抛出IOException
	 */
	public static String uploadFileClient(Map<String, String> params, Map<String, File> files,
			String url, String suffix) throws IOException {
		// A random UUID is used as the boundary, which makes it unlikely to appear inside the file
		// data.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(NetConsts.CONNECT_TIMEOUT);
		conn.setReadTimeout(NetConsts.READ_TIMEOUT);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod(NetConsts.CONNECT_METHOD_POST);
		conn.setRequestProperty("Charset", NetConsts.UTF_8);
		// The boundary declared here must be the same one used in every part delimiter below.
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		try {
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				StringBuilder sb = new StringBuilder();
				// Each part is "--", the boundary and CRLF, then its headers, a blank line, and
				// the value followed by CRLF.
				sb.append(PREFIX).append(boundary).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
						.append("\"").append(LINE_END);
				sb.append("Content-Type: text/plain; charset=").append(NetConsts.UTF_8).append(LINE_END);
				sb.append(LINE_END);
				sb.append(entry.getValue()).append(LINE_END);
				out.write(sb.toString().getBytes(NetConsts.UTF_8));
			}
			for (Map.Entry<String, File> entry : files.entrySet()) {
				File file = entry.getValue();
				String name = file.getName();
				int dot = name.lastIndexOf('.');
				// Only the last dot is cut, so "a.b.png" with ".jpg" gives "a.b.jpg". A name
				// without a dot is kept whole, so "photo" gives "photo.jpg".
				String fileName = (dot == -1 ? name : name.substring(0, dot)) + suffix;
				StringBuilder sb = new StringBuilder();
				sb.append(PREFIX).append(boundary).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
						.append("\"; filename=\"").append(fileName).append("\"").append(LINE_END);
				sb.append("Content-Type: application/octet-stream").append(LINE_END);
				sb.append(LINE_END);
				out.write(sb.toString().getBytes(NetConsts.UTF_8));
				InputStream is = new FileInputStream(file);
				try {
					// Copying in 4 KB chunks keeps memory use flat whatever the file size.
					byte[] buffer = new byte[4096];
					int len;
					while ((len = is.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					is.close();
				}
				// A CRLF ends the file bytes before the next delimiter starts.
				out.write(LINE_END.getBytes(NetConsts.UTF_8));
			}
			// The closing delimiter has "--" on both sides of the boundary.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(NetConsts.UTF_8));
			out.flush();
		} finally {
			out.close();
		}

		// Reading the input stream completes the request and waits for the reply; an HTTP error
		// status makes getInputStream throw IOException.
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			// The bytes are decoded only after all of them are collected, so a multi-byte UTF-8
			// character split across two reads stays intact.
			return result.toString(NetConsts.UTF_8);
		} finally {
			in.close();
		}
		} finally {
			conn.disconnect();
		}
	}
}
