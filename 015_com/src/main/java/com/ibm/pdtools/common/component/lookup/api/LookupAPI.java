/*
 * Offers two ways to look up a text string and get back a string-to-string map: one passes the
 * text to OpenCodeHandler.openCode, the other runs a headless search on a LookupView. Both reject
 * a null text with a NullPointerException before doing anything else.
 */
package com.ibm.pdtools.common.component.lookup.api;

import com.ibm.pdtools.common.component.core.api.ILookupAPI2;
import com.ibm.pdtools.common.component.lookup.view.LookupView;
import com.ibm.pdtools.common.component.lookup.view.OpenCodeHandler;

import java.util.Map;
import java.util.Objects;

/**
 * Class responsible for providing easy access to Lookup functionality.
 */
public class LookupAPI implements ILookupAPI2 {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE =
			"(C) Copyright Globex Software. 2014. All rights reserved.";
	
	@Override
	public Map<String,String> lookupText(String textToSearch) {
		Objects.requireNonNull(textToSearch,"Must specify a non-null textToSearch String.");
		return OpenCodeHandler.openCode(textToSearch);
	}
	
	@Override
	public Map<String, String> lookupTextHeadless(String textToSearch) {
		Objects.requireNonNull(textToSearch,"Must specify a non-null textToSearch String.");
		
		// Each call builds its own LookupView instance, so no view object is shared between
		// headless searches.
		return new LookupView().performSearchHeadless(textToSearch);
    }

}
