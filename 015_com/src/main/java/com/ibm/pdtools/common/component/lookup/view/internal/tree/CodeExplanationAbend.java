package com.ibm.pdtools.common.component.lookup.view.internal.tree;

/**
 * CodeExplanationAbend
 *
 * <p>
 * This class contains the functionality to support an abend as a type code explanation.
 *
 * @see AbstractCodeExplanation
 */
public class CodeExplanationAbend extends AbstractCodeExplanation {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Group 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";

	/**
	 * This class adds nothing to the base class. Only its type matters: it selects
	 * CodeExplanationAbendTreeNode through the CategoryTreeNode overloads.
	 */
	public CodeExplanationAbend(String code, String explanation) {
		super(code, explanation);
	}
}
