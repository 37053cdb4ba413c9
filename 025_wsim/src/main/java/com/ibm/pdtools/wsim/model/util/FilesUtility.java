package com.ibm.pdtools.wsim.model.util;

import com.ibm.pdtools.wsim.model.log.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FilesUtility {
	
	/**This function is used to create a file.
	 * 
	 * @param filepath
	 * @return true if create successfully else false.
	 */
	public static boolean createFile(String filepath){
		return false;
	}
	
	/**This function is used to delete the file.
	 * 
	 * @param filepath
	 * @return true if delete successfully else false.
	 */
	public static boolean deleteFile(String filepath){
		return false;
	}
	
	/**This function is used to create a folder.
	 * 
	 * @param dirpath
	 * @return true if create successfully else false.
	 */
	public static boolean createDirectory(String dirpath){
		return false;
	}
	
	/**This function is used to read file.
	 * 
	 * @param path
	 * @return  The file content, or null if reading fails.
	 */
	public static byte[] readFile(String path) {
		ByteBuffer byteBuffer = null;
		try {
			FileInputStream fileInputStream = new FileInputStream(path);
			try {
			FileChannel inChannel = fileInputStream.getChannel();
			// The buffer holds the whole file. The int cast limits this to files below 2 GB.
			byteBuffer = ByteBuffer.allocate((int) inChannel.size());

			int eof = inChannel.read(byteBuffer);

			// An empty file reads 0 bytes, not -1, so it yields an empty array.
			if (eof == -1) {
				return null;

			} else {
				inChannel.close();
				inChannel = null;
			}
			} finally {
				fileInputStream.close();
			}
		} catch (FileNotFoundException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
			return null;
		}
		byteBuffer.flip();

		// The backing array is exactly the file size, so it is returned whole.
		return byteBuffer.array();
	}
	
	/**This function is used to override the file.
	 * 
	 * @param path
	 * @param fileName
	 * @param content
	 * @return True if override file successfully else false.
	 */
	public static boolean overWriteFile(String path, String fileName, byte[] content) {
		try {
			// A null path returns false before any file access.
			if (path == null) {
				return false;
			}
			File oReportFile = new File(path, fileName);

			// An existing file is deleted and recreated. Otherwise the parent directories are
			// created first.
			if (oReportFile.exists()) {
				oReportFile.delete();
			} else {
				oReportFile.getParentFile().mkdirs();
			}
			oReportFile.createNewFile();

			FileOutputStream outS = new FileOutputStream(oReportFile);
			try {
				outS.write(content);
				outS.flush();
			} finally {
				outS.close();
			}
		} catch (FileNotFoundException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	
	/**This function is used to read file.
	 * 
	 * @param path
	 * @param name
	 * @return The file content, or null if reading fails.
	 */
	public static byte[] readFile(String path, String name) {
		// Joined with '/', which java.io.File also accepts on Windows.
		return readFile(path + '/' + name);
		
	}
	
}
