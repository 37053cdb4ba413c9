package com.ibm.pdtools.common.component.lookup.view.internal.tree;

/**
 * CodeExplanationAbendTreeNode
 *
 * <p>
 * This class contains the functionality to support an abend as a tree viewer of code explanation data.
 *
 */
public class CodeExplanationAbendTreeNode extends AbstractCodeExplanationTreeNode {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Group 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";

	public CodeExplanationAbendTreeNode(CategoryTreeNode parent, AbstractCodeExplanation data) {
		super(parent, data);
	}

	@Override
	protected String customizeLabel(String code) {
		// Label is every segment after the first two, separated by spaces
		String [] split = removeReasonCode(code).split("_"); //$NON-NLS-1$

		String result = ""; //$NON-NLS-1$

		// Skips the first two segments, the second being the category. E.g. "A_B_C_D" gives "C D",
		// and "A_B_C_RC_0F" gives "C-X'0F'". A code with fewer than three segments gives an empty
		// label.
		for (int i = 2; i < split.length; i++) {
			result += " " + split[i]; //$NON-NLS-1$
		}
		return result.trim();
	}
}
