package com.ibm.pdtools.common.client.core.version;

/**
 * Represents a feature supported by some type of host server, or a specific server.
 */
public interface PDFeature {
	
	/**
	 * This interface declares no methods and only marks feature types.
	 */
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";

}
