/*
 * Marker type shared by the API implementations that the factory loads.
 */
package com.ibm.pdtools.common.component.core.api;

public interface PDAPI {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Acme Widgets Inc. 2014. All rights reserved."; //$NON-NLS-1$
}
