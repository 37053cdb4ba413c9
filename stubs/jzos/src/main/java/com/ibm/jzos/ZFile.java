/*
 * Stand-in for JZOS com.ibm.jzos.ZFile (z/OS data set I/O), over local files: data set A.B.C is
 * the file A.B.C in the directory named by the environment variable JZOS_DATASETS (default
 * ~/.jzos-datasets). Names: //'A.B' is fully qualified; //A.B gets the user's prefix (the
 * name of the user the process runs under, upper case), as on z/OS. Names are upper-cased.
 * Modes: "r..." reads, "w..." writes a new data set (created, or emptied), "a..." appends.
 */
package com.ibm.jzos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ZFile {

	private final String fileName;
	private InputStream in;
	private OutputStream out;

	public ZFile(String name, String options) throws ZFileException {
		fileName = name;
		File file = toFile(name);
		try {
			if (options.startsWith("r")) {
				in = new FileInputStream(file);
			} else {
				file.getParentFile().mkdirs();
				out = new FileOutputStream(file, options.startsWith("a"));
			}
		} catch (IOException e) {
			throw new ZFileException("open failed (" + e.getMessage() + ")", name);
		}
	}

	/** The local directory that holds the data sets. */
	public static File getDatasetDirectory() {
		String dir = System.getenv("JZOS_DATASETS");
		if (dir == null || dir.length() == 0) {
			dir = System.getProperty("user.home") + File.separator + ".jzos-datasets";
		}
		return new File(dir);
	}

	/** Maps //'A.B' or //A.B to its local file. */
	public static File toFile(String name) throws ZFileException {
		if (!name.startsWith("//")) {
			throw new ZFileException("not a data set name", name);
		}
		String dsn = name.substring(2).trim();
		if (dsn.startsWith("'")) {
			if (dsn.length() < 2 || !dsn.endsWith("'")) {
				throw new ZFileException("unbalanced quote in data set name", name);
			}
			dsn = dsn.substring(1, dsn.length() - 1);
		} else {
			dsn = System.getProperty("user.name") + "." + dsn;
		}
		dsn = dsn.toUpperCase();
		if (dsn.length() == 0 || dsn.contains("/") || dsn.contains("..") || dsn.startsWith(".")) {
			throw new ZFileException("invalid data set name", name);
		}
		return new File(getDatasetDirectory(), dsn);
	}

	public static boolean dsExists(String name) throws ZFileException {
		return toFile(name).isFile();
	}

	public static void remove(String name) throws ZFileException {
		if (!toFile(name).delete()) {
			throw new ZFileException("remove failed", name);
		}
	}

	public InputStream getInputStream() {
		return in;
	}

	public void write(byte[] buf) throws ZFileException {
		try {
			out.write(buf);
		} catch (IOException e) {
			throw new ZFileException("write failed (" + e.getMessage() + ")", fileName);
		}
	}

	public void close() throws ZFileException {
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
			throw new ZFileException("close failed (" + e.getMessage() + ")", fileName);
		}
	}
}
