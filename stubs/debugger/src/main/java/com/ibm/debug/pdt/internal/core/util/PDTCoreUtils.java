/*
 * Stand-in for the debugger's core utilities (com.ibm.debug.pdt.internal.core.util.PDTCoreUtils): only
 * the XML parser factory that callers use to read profile files.
 */
package com.ibm.debug.pdt.internal.core.util;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class PDTCoreUtils {

	/**
	 * A factory that reads no DTDs and no external entities.
	 *
	 * @return the factory, or null when the parser does not support these settings
	 */
	public static DocumentBuilderFactory getSecureDocumentBuilderFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		} catch (ParserConfigurationException e) {
			return null;
		}
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory;
	}
}
