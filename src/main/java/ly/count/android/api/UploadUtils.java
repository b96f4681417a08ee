/*
 * Sends collected data to the server at UPLOAD_URL in one of three ways: as a GET query string, as
 * a UTF-8 form POST, or as a zipped private file streamed in a POST body. doUpload first calls
 * zipPrivateFile to write name.zip into the app's private storage, then finds it with
 * checkPrivateExist, reads it back through openFileInput and streams it out; both files are
 * deleted once the reply contains "success". UPLOAD_URL is static state shared by all three upload
 * methods and is read on every call. Those methods hold the class lock, so they never run at the
 * same time as each other. Failures are printed and swallowed rather than thrown.
 */
package ly.count.android.api;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UploadUtils
{


	/**
	 * Endpoint used by every upload method; callers assign it before uploading.
	 */
	public static String UPLOAD_URL = "";
	
	public static String filename;
	/**
	 * Connect and read timeout in milliseconds, applied only to doUpload's HttpURLConnection; the
	 * HttpClient-based methods don't use it.
	 */
	public static int TIME_OUT_NUM = 4000;

	/**
	 * Returns 1 only on HTTP 200. Any other status, a URL that is not a valid URI, or a protocol or
	 * I/O error returns 0.
	 */
	public static synchronized int doUploadStringGet(Context context,String stringData){
		
		// Backslashes are stripped before the data is appended after "?", so a\"b becomes a"b;
		// nothing else is encoded, so stringData must already be a valid query string.
		String temp = stringData.replace("\\", "");
		String url = UPLOAD_URL+"?"+ temp;
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse;
		try {
			// A URL that is not a valid URI throws IllegalArgumentException here, which returns 0.
			HttpGet getRequest = new HttpGet(url);
			httpResponse = httpclient.execute(getRequest);
			
			if(httpResponse.getStatusLine().getStatusCode()==200){
				// Reads the response body to the end; the text itself is discarded.
				EntityUtils.toString(httpResponse.getEntity()); 
            	return 1;
			}else{
				return 0;
			}
			
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	
	/**
	 * Returns 1 on HTTP 200 and 0 otherwise, including when any exception is caught. Sends
	 * stringData as the form field "data" together with a fixed "version" field.
	 */
	public static synchronized int doUploadStringPost(Context context,String stringData){
		HttpPost httpRequest = new HttpPost(UPLOAD_URL);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("data", stringData));
		params.add(new BasicNameValuePair("version", "1.0.0"));
		try {   
			//设置字符集     
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");    
			//请求httpRequest    
			httpRequest.setEntity(httpentity);    
			//取得默认的HttpClient    
			HttpClient httpclient = new DefaultHttpClient();    
			//取得HttpResponse    
			HttpResponse httpResponse = httpclient.execute(httpRequest);    
			//200表示连接成功    
			if(httpResponse.getStatusLine().getStatusCode() == 200)    
			{        
				//取得返回的字符串        
				EntityUtils.toString(httpResponse.getEntity());  
				return 1;
			}else{
				return 0;
			}    
		} catch (ClientProtocolException e) {    
			e.printStackTrace();  
		} catch (IOException e) {    
			e.printStackTrace();    
		}catch (Exception e) {    
			e.printStackTrace();    
		}
		return 0; 
	}
	
	/**
	 * Zips the private file, POSTs the zip bytes as the raw request body with the plain file name
	 * in a "filename" header, and reads the whole reply as text. If zipping throws, the trace is
	 * printed and the upload still goes ahead with whatever zip is on disk.
	 */
	public static synchronized void doUpload(Context context,String fileName){
		
		try{
			zipPrivateFile(context, fileName);
		}catch(Exception e){
			try{
				e.printStackTrace();
			}catch(Exception e1){
				e1.printStackTrace();
				return;
			}
		}
		try{
			String boundary = "*****";
			try {
				URL url = new URL(UPLOAD_URL);
				HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setUseCaches(false);
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setConnectTimeout(TIME_OUT_NUM);
				httpURLConnection.setReadTimeout(TIME_OUT_NUM);
				httpURLConnection.setRequestProperty("Connection", "Kepp-Alive");
				httpURLConnection.setRequestProperty("Charset", "UTF-8");
				httpURLConnection.setRequestProperty("filename", fileName);
				httpURLConnection.setRequestProperty("Content-type","multipart/form-data;boundary="+ boundary);
				DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
				FileInputStream fis;
				// With no zip present, the method returns without writing a body, even though the
				// output stream is already open.
				if(checkPrivateExist(context, fileName+".zip")){
					fis = context.openFileInput(fileName+".zip");
				}else{
					return;
				}
				// Copies in 4096-byte chunks; count is the number of bytes actually read, so the
				// final partial chunk is written exactly.
				byte[] buffer = new byte[4096];
				int count = 0;
				while ((count = fis.read(buffer)) != -1) {
					dos.write(buffer, 0, count);
				}
				fis.close();
				dos.flush();
				InputStream is = httpURLConnection.getInputStream();  

				StringBuffer sb= new StringBuffer();
				int ii;
				// Each byte becomes one char, which is enough to match the ASCII "success" marker
				// below.
				while((ii=is.read())!=-1){
					sb.append((char)ii);
				}
				// the server answers "success" once the upload was accepted; only then drop the local copies
				if(sb.toString().trim().contains("success")){
					context.deleteFile(fileName);
					context.deleteFile(fileName+".zip");
				}
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
		
	
	/**
	 * Size in bytes of a file in the app's files directory, or -1 when checkPrivateExist doesn't
	 * find it, which keeps a missing file distinct from an empty one (0).
	 */
	public static long getPrivateFileLength(Context context,String name){
		if(checkPrivateExist(context, name)){
			return new File(context.getFilesDir().getAbsolutePath() + "/" + name).length();
		}else{
			return -1;
		}
	}
	
	/**
	 * Linear scan of context.fileList() using exact, case-sensitive name comparison.
	 */
	public static boolean checkPrivateExist(Context context,String name){
		String[] privateFiles = context.fileList();
		for(int i=0;i<privateFiles.length;i++){
			if(privateFiles[i].equals(name)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Zips a file at any path into zipFileName as a single entry. The yyyyMMddHHmmssSSS pattern
	 * yields 17 digits, so log.txt becomes an entry named "log.txt_" plus 17 digits. A missing
	 * input writes nothing, and exceptions are caught and printed, so callers never receive one.
	 */
	public static void zipFile(String zipFileName,String inputFileName) throws Exception{
		try{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS"); 
			Date curDate = new Date(System.currentTimeMillis());
			String time_str = formatter.format(curDate);
			File in = new File(inputFileName);
			if(in.exists()){
				FileInputStream fis = new FileInputStream(in);
				BufferedInputStream origin = new BufferedInputStream(fis);
				byte[] data = new byte[2024];
				FileOutputStream dest = new FileOutputStream(zipFileName);
				BufferedOutputStream out = new BufferedOutputStream(dest);
				ZipOutputStream zos = new ZipOutputStream(out);
				// The millisecond timestamp keeps entry names distinct across repeated zips of the
				// same file.
				ZipEntry entry = new ZipEntry(in.getName() + "_" + time_str);
				zos.putNextEntry(entry);
				int count = 0;
				while ((count = origin.read(data)) != -1) {
					zos.write(data, 0, count);
					zos.flush();
				}
				origin.close();
				zos.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Private-storage counterpart of zipFile: it writes inputFileName + ".zip" with one entry
	 * named inputFileName_<17 digits>.log, and only when checkPrivateExist finds the input.
	 */
	public static void zipPrivateFile(Context context,String inputFileName) throws Exception{
		try{
			if(checkPrivateExist(context, inputFileName)){
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS"); 
				Date curDate = new Date(System.currentTimeMillis());
				String time_str = formatter.format(curDate);
				FileInputStream fis = context.openFileInput(inputFileName);
				BufferedInputStream origin = new BufferedInputStream(fis);
				byte[] data = new byte[1024];
				// Mode 0 is Context.MODE_PRIVATE, which overwrites any earlier zip instead of
				// appending to it.
				FileOutputStream dest = context.openFileOutput(inputFileName + ".zip", 0);
				BufferedOutputStream out = new BufferedOutputStream(dest);
				ZipOutputStream zos = new ZipOutputStream(out);
				ZipEntry entry = new ZipEntry(inputFileName + "_" + time_str + ".log");
				zos.putNextEntry(entry);
				int count = 0;
				while ((count = origin.read(data)) != -1) {
					zos.write(data, 0, count);
					zos.flush();
				}
				origin.close();
				zos.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
