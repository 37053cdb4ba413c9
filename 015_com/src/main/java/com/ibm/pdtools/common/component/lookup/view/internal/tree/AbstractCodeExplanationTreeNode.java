package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import java.util.Objects;

/**
 * AbstractCodeExplanationTreeNode
 *
 * <p>
 * This is an abstract class that represents the functionality to create a new tree node to contain a generic code
 * explanation node.
 *
 * @see {@link TreeNode}
 */
public abstract class AbstractCodeExplanationTreeNode extends TreeNode<CategoryTreeNode, AbstractCodeExplanation, Void> {

	/**
	 * This is a leaf node; the Void child type means it never holds children.
	 */
	public AbstractCodeExplanationTreeNode(CategoryTreeNode parent, AbstractCodeExplanation data) {
		super(Objects.requireNonNull(parent, "Must provide a non-null parent 'category' node."), //$NON-NLS-1$
				Objects.requireNonNull(data, "Must provide a non-null CodeExplanation.")); //$NON-NLS-1$
	}

	@Override
	public String getLabel() {
		return customizeLabel(getData().getCode());
	}

	protected abstract String customizeLabel(String code);

	/**
	 * Rewrites a reason-code suffix into hex notation, e.g. "A_B_RC_0C" becomes "A_B-X'0C'". At
	 * least one character must precede "_RC_", and every occurrence is replaced.
	 */
	protected String removeReasonCode(String code) {
		if(code.matches(".+_RC_.*")) {
			return code.replace("_RC_", "-X'") + "'";
		}
		return code;
	}
}
