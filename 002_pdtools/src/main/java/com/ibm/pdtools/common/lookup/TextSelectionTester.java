/*
 * Answers the "isEmpty" property test for text selections: it is true when the selected text is
 * null or has no characters.
 */
package com.ibm.pdtools.common.lookup;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.text.ITextSelection;

public class TextSelectionTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		if (receiver != null && receiver instanceof ITextSelection) {
			ITextSelection textSelection = (ITextSelection) receiver;

			if (property != null && property.equals("isEmpty")) { //$NON-NLS-1$
				String text = textSelection.getText();
				if (text == null || text.isEmpty()) {
					return true;
				}
				return false;
			}
		}
		// Any other receiver or property name also yields true, so it is treated as an empty
		// selection.
		return true;
	}
}
