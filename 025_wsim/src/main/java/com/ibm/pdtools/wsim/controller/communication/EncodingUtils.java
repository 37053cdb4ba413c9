/*
 * Holds the default host code page name, equal to ConnectionDetails.CP037.
 */
package com.ibm.pdtools.wsim.controller.communication;

public class EncodingUtils {
	public static final String DEFAULT_HOST_CODE_PAGE = "cp037";
	
}
