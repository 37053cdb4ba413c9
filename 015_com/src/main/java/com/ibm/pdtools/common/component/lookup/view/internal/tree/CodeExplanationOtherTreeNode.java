package com.ibm.pdtools.common.component.lookup.view.internal.tree;

/**
 * CodeExplanationOtherTreeNode
 *
 * <p>
 * This class contains the functionality to support code explanations of type other as a tree viewer of code explanation data.
 *
 */
public class CodeExplanationOtherTreeNode extends AbstractCodeExplanationTreeNode {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Group 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";

	public CodeExplanationOtherTreeNode(CategoryTreeNode parent, AbstractCodeExplanation data) {
		super(parent, data);
	}

	@Override
	protected String customizeLabel(String code) {
		// The reason code is rewritten first so its underscore does not split the label. E.g.
		// "A_B_C_RC_01" gives "C-X'01'", not "01". A code with no underscore is used whole.
		code = removeReasonCode(code);
		// Label is the text after the last underscore
		return code.substring(code.lastIndexOf("_") + 1); //$NON-NLS-1$
	}
}
