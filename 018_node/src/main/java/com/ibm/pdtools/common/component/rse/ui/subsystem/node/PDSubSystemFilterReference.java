package com.ibm.pdtools.common.component.rse.ui.subsystem.node;

public class PDSubSystemFilterReference {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = //
	"(C) Copyright Example Vendor 2015. All rights reserved.";//$NON-NLS-1$

}
