package com.ibm.pdtools.common.component.lookup.view.internal.tree;

/**
 * CodeExplanationMessageTreeNode
 *
 * <p>
 * This class contains the functionality to support a code explanation specified by a message as a tree viewer of code explanation data.
 *
 */
public class CodeExplanationMessageTreeNode extends AbstractCodeExplanationTreeNode {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Group 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";

	public CodeExplanationMessageTreeNode(CategoryTreeNode parent, AbstractCodeExplanation data) {
		super(parent, data);
	}

	@Override
	protected String customizeLabel(String code) {
		// Label is the second segment without its first three characters
		code = removeReasonCode(code);
		String[] split = code.split("_"); //$NON-NLS-1$
		// Drops the three characters used as the category, e.g. "A_XYZ123" gives "123", and
		// "A_XYZ123_RC_04" gives "123-X'04'".
		return split[1].substring(3);
	}
}
