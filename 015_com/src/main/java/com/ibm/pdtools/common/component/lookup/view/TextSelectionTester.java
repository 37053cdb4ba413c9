package com.ibm.pdtools.common.component.lookup.view;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.text.ITextSelection;

/**
 * TextSelectionTester
 *
 * <p>
 * This class contains the functionality to test whether a text selection is empty.
 *
 * @see PropertyTester
 *
 */
public class TextSelectionTester extends PropertyTester {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Group 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";

	/**
	 * Only the "isEmpty" property on an ITextSelection is really tested. Any other receiver or
	 * property answers true, the same as an empty selection. args and expectedValue are not
	 * consulted.
	 */
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

		if (receiver != null && receiver instanceof ITextSelection) {
			ITextSelection textSelection = (ITextSelection) receiver;
			if (property != null) {
				if (property.equals("isEmpty")) { //$NON-NLS-1$
					String text = textSelection.getText();
					// A null text counts as empty.
					if (text == null || text.isEmpty()) {
						return true;
					}
					return false;
				}
			}
		}
		// unexpected receiver or property
		return true;
	}
}
