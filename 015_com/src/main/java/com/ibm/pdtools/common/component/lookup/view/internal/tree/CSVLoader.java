package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

/**
 * A limited scope CSV loader that will decode and load CSV files.
 *
 *
 * <ul>
 * <li>Each line must have at least 2 columns; there is no header</li>
 * <li>Separator char must be a comma</li>
 * <li>Charset must always be UTF-8</li>
 * </ul>
 *
 * <p>
 */
class CSVLoader {
	/**
	 * This method loads a user defined code definition file in a CSV format.
	 *
	 * @param is
	 *            the Input stream with the CSV encoded file
	 * @return the Collection of CodeExplanationUser
	 * @throws IOException
	 *             if the data cannot be read
	 */
	static Collection<CodeExplanationUser> loadAsCSV(final InputStream is) throws IOException {
		// Reads the whole stream into memory. A row with fewer than two columns is logged and
		// skipped, and columns after the second are ignored. A read failure is logged rather than
		// thrown, and whatever was collected before it is returned.
		Objects.requireNonNull(is, "Please provide a non-null FileInputStream."); //$NON-NLS-1$

		// Building parser with default values. However: note the individualized overrides.
		CSVParserBuilder parserBuilder = new CSVParserBuilder();
		parserBuilder.withSeparator(',');
		parserBuilder.withQuoteChar('\"');
		// Allows a space after the comma, so `X, "text"` still parses the quoted field.
		parserBuilder.withIgnoreLeadingWhiteSpace(true);

		CSVReaderBuilder rb = new CSVReaderBuilder(new InputStreamReader(is, StandardCharsets.UTF_8));
		rb.withCSVParser(parserBuilder.build());
		// There is no header row; the first line is data.
		rb.withSkipLines(0);
		rb.withKeepCarriageReturn(false);

		Collection<CodeExplanationUser> userCodeExplanation = new ArrayList<>();
		// Closing the reader also closes the caller's stream.
		try (CSVReader reader = rb.build()) {
			for (String[] line : reader.readAll()) {
				if (line.length > 1) {
					userCodeExplanation.add(new CodeExplanationUser(line[0], line[1]));
				} else {
					PDLogger.get(CSVLoader.class)
							.error(MessageFormat.format("Malformed CSV detected: ''{0}'' was expecting a \"<code>\",\"<value>\"", Arrays.toString(line))); //$NON-NLS-1$
				}
			}
		} catch (Exception ex) {
			PDLogger.get(CSVLoader.class).error(MessageFormat.format("Exception reading CSV file: {0}", ex.getMessage())); //$NON-NLS-1$
		}
		return userCodeExplanation;
	}

}
