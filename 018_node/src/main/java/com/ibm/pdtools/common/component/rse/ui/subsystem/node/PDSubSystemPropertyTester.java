/*
 * Answers the hasError expression property for systems tree wrappers by delegating to
 * PDSubSystemTree.hasError.
 */
package com.ibm.pdtools.common.component.rse.ui.subsystem.node;

import org.eclipse.core.expressions.PropertyTester;

public class PDSubSystemPropertyTester extends PropertyTester {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = //
	"(C) Copyright Example Vendor 2013. All rights reserved.";//$NON-NLS-1$

	public static final String PROPERTY_hasError = //
	"hasError"; //$NON-NLS-1$

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// Any other property or receiver type yields false; args and expectedValue are not
		// consulted.
		if (PROPERTY_hasError.equals(property) && receiver instanceof PDSubSystemTree) {
			PDSubSystemTree node = (PDSubSystemTree) receiver;
			return node.hasError();
		}
		return false;
	}
}
