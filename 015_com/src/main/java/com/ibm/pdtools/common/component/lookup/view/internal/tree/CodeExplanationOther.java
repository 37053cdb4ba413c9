package com.ibm.pdtools.common.component.lookup.view.internal.tree;

/**
 * CodeExplanationOther
 *
 * <p>
 * This class contains the functionality to support code explanations as another type code.
 *
 * @see AbstractCodeExplanation
 */
public class CodeExplanationOther extends AbstractCodeExplanation {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Group 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";

	/**
	 * This class adds nothing to the base class. Only its type matters: it selects
	 * CodeExplanationOtherTreeNode through the CategoryTreeNode overloads.
	 */
	public CodeExplanationOther(String code, String explanation) {
		super(code, explanation);
	}
}
