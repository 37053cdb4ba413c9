package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Objects;

import org.eclipse.ui.WorkbenchException;

/**
 * General file handling utils.
 * Utilities programming support for UTF-8 file read and write,<br />
 * replacing platform default encoding.
 */
public class PDFileUtils {

	private static final PDLogger logger = PDLogger.get(PDFileUtils.class);

	/**
	 * Callback interface for handling UTF-8 input stream as a BufferedReader
	 * @param <T> type to return for success
	 */
	public interface PDUTF8Reader<T> {
		/**
		 * Read the input stream as a buffered reader. The caller closes the reader and stream afterwards.
		 * @param br input stream as buffered reader
		 * @return a parsed instance of T if successful
		 * @throws WorkbenchException Workbench exceptions
		 */
		T read(Reader br) throws WorkbenchException;
	}

	/**
	 * Callback for writing UTF-8 output stream as a writer
	 */
	public interface PDUTF8Writer {
		/**
		 * Write to the UTF-8 writer.
		 * @param bw writer to use to write with
		 * @throws WorkbenchException Workbench exceptions
		 */
		void write(Writer bw) throws WorkbenchException;
	}

	/**
	 * Read file based on given callback, handling opening input stream, handling UTF-8 encoding and closing the reader, stream
	 * @param file file to read
	 * @param callback callback to read input stream
	 * @param <T> return type
	 * @return parsed data as T
	 * @throws IOException problems accessing local file
	 * @throws WorkbenchException problems processing
	 */
	public static <T> T readFile(File file, PDUTF8Reader<T> callback) throws IOException, WorkbenchException {
		Objects.requireNonNull(file, "Must provide a non-null file.");
		Objects.requireNonNull(callback, "Must provide a non-null callback.");
		
		// Try-with-resources closes the reader even when the callback throws. IO and workbench
		// errors are logged, then rethrown unchanged.
		try(BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			return callback.read(br);
		} catch (IOException | WorkbenchException e) {
			logger.error(e);
			throw e;
		}
	}
		
	/**
	 * Write a UTF-8 string buffer to a file
	 * @param file file to write to
	 * @param sw string buffer with data to write to the file
	 * @throws IOException problems writing to file
	 */
	public static void writeFile(final File file, final StringWriter sw) throws IOException {
		Objects.requireNonNull(file, "Please specify a non-null File file");
		Objects.requireNonNull(sw, "Please specify a non-null StringWriter sw");
		
		writeFile(file, sw.toString());
	}

	/**
	 * Write a UTF-8 string buffer to a file
	 * @param file file to write to
	 * @param str string with data to write to the file
	 * @throws IOException problems writing to file
	 */
	public static void writeFile(final File file, final String str) throws IOException {
		Objects.requireNonNull(file, "Please specify a non-null File file");
		Objects.requireNonNull(str, "Please specify a non-null String str");
		
		try {
			// Files.write with no options creates or truncates the file and writes the whole
			// string as UTF-8 without a byte order mark.
			Files.write(file.toPath(), str.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			logger.error(e);
			throw e;
		}
	}

}
