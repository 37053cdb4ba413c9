package com.ibm.pdtools.wsim.model.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies files and folders on the local file system.
 */
public class CopyFileUtil {

	/**
	 * Copies the folder src with everything under it to dst. An existing file in dst is replaced
	 * only when overwrite is true.
	 */
	public static void copyDirectory(String src, String dst, boolean overwrite) throws IOException {
		File srcDir = new File(src);
		if (!srcDir.isDirectory()) {
			throw new IOException("No such folder: " + src);
		}
		File dstDir = new File(dst);
		dstDir.mkdirs();
		File[] children = srcDir.listFiles();
		for (File child : children) {
			File target = new File(dstDir, child.getName());
			if (child.isDirectory()) {
				copyDirectory(child.getPath(), target.getPath(), overwrite);
			} else {
				if (!copyFile(child.getPath(), target.getPath(), overwrite) && child.isFile()
						&& (overwrite || !target.exists())) {
					throw new IOException("Could not copy file: " + child.getPath());
				}
			}
		}
	}

	/**
	 * Copies the file src to dst. A missing source is left alone and false is returned, as on the
	 * first start before any file exists.
	 */
	public static boolean copyFile(String src, String dst, boolean overwrite) {
		File srcFile = new File(src);
		File dstFile = new File(dst);
		if (!srcFile.isFile() || (dstFile.exists() && !overwrite)) {
			return false;
		}
		try {
			if (dstFile.getParentFile() != null) {
				dstFile.getParentFile().mkdirs();
			}
			Files.copy(srcFile.toPath(), dstFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
