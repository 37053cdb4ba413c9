package com.ibm.pdtools.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies files, e.g. a configuration file to its backup.
 */
public class CopyFileUtil {

	/**
	 * Copies the file src to dst. A missing source is left alone and false is
	 * returned, as on the first start before any file exists.
	 */
	public static boolean copyFile(String src, String dst, boolean overwrite) {
		File srcFile = new File(src);
		File dstFile = new File(dst);
		if (!srcFile.isFile() || (dstFile.exists() && !overwrite)) {
			return false;
		}
		try {
			Files.copy(srcFile.toPath(), dstFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
