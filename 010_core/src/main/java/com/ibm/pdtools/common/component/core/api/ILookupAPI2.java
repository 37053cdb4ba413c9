package com.ibm.pdtools.common.component.core.api;

import java.util.Map;

/**
 * An ILookupAPI implementation need not implement this interface; check with instanceof before
 * calling the headless variant.
 */
public interface ILookupAPI2 extends ILookupAPI {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Acme Widgets Inc. 2014. All rights reserved."; //$NON-NLS-1$

	/**
	 * An API call for running the Lookup HEADLESSLY, that is, without the UI.
	 * Returns a map of the datasets where the highlighted text is found.
	 * 
	 * @returns A Map of (fileSpecification -> LinesFound).
	 */
	Map<String, String> lookupTextHeadless(String highlightedText);
}
