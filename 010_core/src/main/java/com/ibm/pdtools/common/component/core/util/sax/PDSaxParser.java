/*
 * Parses XML read from a URL as UTF-8 text, sending the SAX events to the caller's handler. The
 * SAX parser comes from a factory with external general and parameter entities switched off. parse
 * opens the stream, gets a parser from getParser and logs IO and SAX errors instead of throwing
 * them. Callers therefore get no sign of failure beyond what their handler recorded.
 */
package com.ibm.pdtools.common.component.core.util.sax;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class PDSaxParser {

	private static final PDLogger logger = PDLogger.get(PDSaxParser.class);

	public static void parse(URL fileName, DefaultHandler handler) {
		try {
			try (InputStream fis = fileName.openStream();
					Reader is = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8));) {
				InputSource inputSource = new InputSource(is);
				inputSource.setEncoding(StandardCharsets.UTF_8.name());
				final SAXParser saxParser = getParser();
				// getParser returns null after logging a configuration failure, and in that case
				// the stream is opened and closed without parsing.
				if (saxParser != null) {
					saxParser.parse(inputSource, handler);
				}
			}
		} catch (final IOException e) {
			logger.error("An IO Exception occurred  while parsing: ", e); //$NON-NLS-1$
		} catch (final SAXException e) {
			logger.error("A parsing error occurred while reading lookup data: ", e); //$NON-NLS-1$
		}
	}

	private static SAXParser getParser() {
		try {
			final SAXParserFactory spf = SAXParserFactory.newInstance();
			// Do not resolve external entities
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$

			return spf.newSAXParser();
		} catch (ParserConfigurationException | SAXException e) {
			logger.error("The sax parser could not be created: ", e); //$NON-NLS-1$
			// Null is the only failure signal parse checks for.
			return null;
		}

	}

}
