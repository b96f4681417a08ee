/*
 * Manages .amr audio files in a chat/record/ folder under Tool.getFileDir(), where each file is
 * named by a numeric ID. A path is the folder, then the ID, then the extension. getFileFullPath()
 * picks the next ID as one above the highest-numbered file, using CompratorByName to sort names
 * numerically. mCurAudioId holds the last ID chosen or passed to renameFile, and getAudioId reads
 * it back. deleteFile empties the folder, and the lookup methods create it first if it is absent.
 */
package com.zenbetec.express.utils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class RecordManager {

	public static final String FILE_TYPE = ".amr";
	
	
	private static String mAudioDir = new StringBuilder(String.valueOf(Tool.getFileDir()))
	.append("chat/record/").toString();
	
	/**
	 * Zero until getFileFullPath() finds existing files or renameFile succeeds.
	 */
	private static int mCurAudioId = 0;
	
	
	public static String getFileDir() {
		
		return mAudioDir;
	}


	/**
	 * Deletes only the folder's direct entries and logs each result; the folder itself is kept.
	 */
	public static void deleteFile() {
		File multipleDir = new File(RecordManager.getFileDir());
		if (multipleDir.exists()) {
			String[] tmps = multipleDir.list();
			if (null != tmps && tmps.length > 0) {
				for (int i = 0; i < tmps.length; i++) {
					File tmpFile = new File(multipleDir, tmps[i]);
					if (!tmpFile.delete()) {
						DebugLog.loge("Tmp img delete err:" + tmpFile.getName());
					} else {
						DebugLog.loge("Tmp img delete success:" + tmpFile.getName());
					}
				}
			}
		}
	}
	
	public static void renameFile(File file,int id){
		// If the rename fails, mCurAudioId keeps its earlier value.
		if (file.renameTo(new File(mAudioDir+id+FILE_TYPE))) {
			mCurAudioId = id;
		} else {
			DebugLog.loge("Record rename err:" + file.getName());
		}
	}
	
	public static String getFileFullPath(int id){
		File audioDir = new File(mAudioDir);
		if (!audioDir.exists()) {
			audioDir.mkdirs();
		}
		
		return mAudioDir+id+FILE_TYPE;		
	}
	
	public static String getFileFullPath() {

		
		File audioDir = new File(mAudioDir);
		if (!audioDir.exists()) {
			audioDir.mkdirs();
		}
           // If the folder is empty or cannot be listed, the path uses ID 0 and mCurAudioId is
           // left unchanged.
           int id = 0;
		File[] audioFiles = audioDir.listFiles();
		if (null == audioFiles || audioFiles.length == 0) {
			return (mAudioDir + id + FILE_TYPE);
		} else {
			Arrays.sort(audioFiles, new CompratorByName());

			String tmpName = audioFiles[audioFiles.length - 1].getName();
			int dex = tmpName.indexOf(".");
			// For a top file named "7.amr", dex is 1, id becomes 7 and the returned path ends in
			// 8.amr. A name starting with a dot keeps id at 0, so the result is 1.amr.
			if (0 != dex) {
				String numName = tmpName.substring(0, dex);
				id = Integer.parseInt(numName);
			}
			
			id ++;
			mCurAudioId = id;
			DebugLog.logd("AudioManager-->getFileFullPath:"+id);
			
			return (mAudioDir + id + FILE_TYPE);
		}
	
	}
	
	public static int getAudioId(){
		return mCurAudioId;
	}

	/**
	 * Returns the name of the highest-numbered file, or null when the folder holds none.
	 */
	public static String getTopFileName() {
		String fileName = null;
		File audioDir = new File(mAudioDir);
		if (!audioDir.exists()) {
			audioDir.mkdirs();
		}

		File[] audioFiles = audioDir.listFiles();
		if (null == audioFiles || audioFiles.length == 0) {
			
		} else {
			Arrays.sort(audioFiles, new CompratorByName());
			
			fileName = audioFiles[audioFiles.length-1].getName();
			DebugLog.logd("CameraPhotoUtil-->getTopImageFile:"+fileName);
		}

		return fileName;
	}
	
	/**
	 * Returns "" if the folder cannot be listed, null if i is out of range, and otherwise the full
	 * path of the i-th file in numeric order.
	 */
	public static String getImageFile(int i) {
		File audioDir = new File(mAudioDir);
		if (!audioDir.exists()) {
			audioDir.mkdirs();
		}

		File[] audioFiles = audioDir.listFiles();
		if (null == audioFiles) {
			return "";
		} else {
			DebugLog.logv("photo"+audioFiles.length);
			Arrays.sort(audioFiles, new CompratorByName());
			if (i >= 0 && i < audioFiles.length) {
				String fileName = audioFiles[i].getName();
				return mAudioDir + fileName;
			}

		}

		return null;
	}
	
	
	public static int getFileCount() {
		int count = 0;
		File multipleDir = new File(RecordManager.getFileDir());
		if (multipleDir.exists()) {
			String[] tmps = multipleDir.list();
			count = tmps.length;
		}

		return count;
	}
	
	

	/**
	 * Orders files by the integer before the first dot, so 10.amr sorts after 9.amr. A name
	 * starting with a dot counts as 0, and a non-numeric prefix makes parseInt throw
	 * NumberFormatException.
	 */
	public static class CompratorByName implements Comparator<File> {
		@Override
		public int compare(File file1, File file2) {
			int id1 = 0;
			int id2 = 0;
			
			int dex = 0;
			String tmpName = file1.getName();
			dex = tmpName.indexOf(".");
			if (0 != dex) {
				String numName = tmpName.substring(0, dex);
				id1 = Integer.parseInt(numName);
			}
			
			tmpName = file2.getName();
			dex = tmpName.indexOf(".");
			if (0 != dex) {
				String numName = tmpName.substring(0, dex);
				id2 = Integer.parseInt(numName);
			}

			long result = (id1 - id2);
			if (result > 0) {
				return 1;
			} else if (result == 0) {
				return 0;
			} else {
				return -1;
			}
		}
	}
}
