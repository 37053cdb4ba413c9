package com.ibm.pdtools.common.component.core.util;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Objects;

import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * General xml handling utils
 */
public class PDXMLMementoUtils {
	/**
	 * Load an XMLMemento from a file in UTF-8 format
	 * @param file file to load
	 * @return memento read
	 * @throws WorkbenchException problem reading the memento
	 * @throws IOException exception accessing file
	 */
	public static XMLMemento loadMementoFromFile(File file) throws WorkbenchException, IOException {
		Objects.requireNonNull(file,"Must provide a non-null file.");
		
		// Decoding is fixed to UTF-8 by PDFileUtils rather than the platform default charset.
		return PDFileUtils.readFile(file, new PDFileUtils.PDUTF8Reader<XMLMemento>() {
			@Override
			public XMLMemento read(Reader r) throws WorkbenchException {
				return XMLMemento.createReadRoot(r);
			}
		});
	}

	/**
	 * Save an XMLMemento to a file in UTF-8 format
	 * @param file file to save
	 * @param memento memento to save
	 * @throws IOException errors writing the memento due to IO failures
	 */
	public static void saveMementoToFile(File file, final XMLMemento memento) throws IOException {
		Objects.requireNonNull(file, "Please specify a non-null file");
		Objects.requireNonNull(memento, "Please specify a non-null memento");

		// The memento is serialised fully in memory first. If save throws, the file is left
		// untouched; otherwise the file's contents are replaced in one write.
		StringWriter sw = new StringWriter();
		memento.save(sw);
		PDFileUtils.writeFile(file, sw);
	}

}
