package com.ibm.pdtools.common.component.core.api;

import java.util.Map;

/**
 * For calling the lookup.
 * 
 * 
 */
public interface ILookupAPI extends PDAPI {

	/**
	 * The factory returns this as a PDAPI, so callers must cast to ILookupAPI.
	 */
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Acme Widgets Inc. 2014. All rights reserved."; //$NON-NLS-1$

	/*
	 * Looks up the contents of highlightedText against datasets and members
	 * in the z/OS resources.
	 * 
	 * @returns A Map of (fileSpecification -> LinesFound).
	 */
	public Map<String, String> lookupText(String highlightedText);
}
