package com.ibm.pdtools.common.component.rse.ui.subsystem.node;

/**
 *
 * Scheme to browse a data structure.
 */
public interface IPDSubSystemTree {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = //
	"(C) Copyright Example Vendor 2015. All rights reserved.";//$NON-NLS-1$

	public boolean hasChildren();

	/**
	 * PDSubSystem returns an empty array here; PDSubSystemTree returns wrapped, sorted child
	 * nodes.
	 */
	public Object[] getChildren();

}
