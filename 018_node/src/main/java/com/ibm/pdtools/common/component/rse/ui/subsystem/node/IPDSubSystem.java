/*
 * Lets callers ask a subsystem for its PDSubSystemAdapter; PDSubSystem creates one on first
 * request and reuses it.
 */
package com.ibm.pdtools.common.component.rse.ui.subsystem.node;

import com.ibm.pdtools.common.component.rse.ui.subsystem.factory.PDSubSystemAdapter;

/**
 * 
 * Scheme to browse Pervasive Development Tool Subsystem.
 */
public interface IPDSubSystem {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = //
	"(C) Copyright Example Vendor 2015. All rights reserved.";//$NON-NLS-1$

	public PDSubSystemAdapter getPdSubSystemAdapter();

}
