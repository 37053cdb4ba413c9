package com.ibm.pdtools.common.component.ui.util;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.PDFileUtils;
import com.ibm.pdtools.common.component.core.util.PDXMLMementoUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Objects;

import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * This enum contains the convenience methods of the XML Memento
 */
public enum XMLMementoUtils {
	/**
	 * The single constant holds no state. The class is used only through its static methods.
	 */
	INSTANCE;
	private static final PDLogger logger = PDLogger.get(XMLMementoUtils.class);

	private XMLMementoUtils() {
		// enum constructor
	}

	/**
	 * Try to save an XML memento to a {@link File}. IOExceptions will open error dialogs.
	 *
	 * @param memento
	 *            The memento to save
	 * @param file
	 *            The file to save to
	 * @return Whether was successful at saving the memento
	 */
	public static boolean sameMementoToFileShowErrors(XMLMemento memento, File file) {
		// Only IOException becomes a dialog and a false result. Runtime exceptions, such as the
		// null checks in saveXMLMementoToFile, propagate to the caller.
		try {
			XMLMementoUtils.saveXMLMementoToFile(memento, file);
		} catch (IOException e) {
			PDDialogs.openErrorThreadSafe(Messages.XMLMementoUtils_0,
					MessageFormat.format("{0} {1}", e.getCause(), e.getMessage()));
			return false;
		}
		return true;
	}

	/**
	 * Try to save an XML Memento to a {@link File}
	 *
	 * @param memento
	 *            The memento to save
	 * @param file
	 *            The file to save to
	 * @throws IOException
	 *             Exceptions related to file access
	 */
	public static void saveXMLMementoToFile(XMLMemento memento, File file) throws IOException {
		Objects.requireNonNull(memento, "Must provide a non-null memento.");
		Objects.requireNonNull(file, "Must provide a non-null file.");

		// The memento is serialized fully into memory first, so a save error is thrown before the
		// file is written.
		StringWriter sw = new StringWriter();
		try {
			memento.save(sw);
			PDFileUtils.writeFile(file, sw);
		} catch (IOException e) {
			// The exception is logged and rethrown, so the caller still decides how to report it.
			logger.error(e);
			throw e;
		}
	}

	/**
	 * Try to load an XML memento from a {@link File}. If an exception occurs, an error dialog will be opened.
	 *
	 * @param file
	 *            The file to load the memento from
	 * @return The memento or &lt;null&gt;
	 */
	public static XMLMemento loadMementoFromFileShowErrors(File file) {
		try {
			return PDXMLMementoUtils.loadMementoFromFile(file);
		} catch (Exception e) {
			PDDialogs.openErrorThreadSafe(MessageFormat.format(Messages.XMLMementoUtils_1, file));
			return null;
		}
	}

	/**
	 * Loads a {@link File} as an {@link XMLMemento}
	 *
	 * @param file
	 *            The file to load
	 * @return The corresponding {@link XMLMemento}
	 * @throws WorkbenchException
	 *             Exception related to memento
	 * @throws IOException
	 *             Exception related to file access
	 *             
	 * @deprecated use {@link PDXMLMementoUtils#loadMementoFromFile(File)}
	 */
	@Deprecated
	public static XMLMemento loadMementoFromFile(File file) throws WorkbenchException, IOException {
		return PDXMLMementoUtils.loadMementoFromFile(file);
	}
}
