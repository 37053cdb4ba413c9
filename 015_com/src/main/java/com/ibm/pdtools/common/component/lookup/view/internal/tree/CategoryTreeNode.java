package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import com.ibm.pdtools.common.component.lookup.view.sax.LookupAttributeTagNames;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Objects;

/**
 * CategoryTreeNode
 *
 * <p>
 * This class represents a group of CodeExplanation objects, and can contain AbstractCodeExplanationTreeNode child nodes that hold the code
 * explanations.
 *
 * @see TreeNode
 */
public class CategoryTreeNode extends TreeNode<TypeTreeNode, String, AbstractCodeExplanationTreeNode> {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Group 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";

	/**
	 * Starts with an empty, mutable child list.
	 */
	public CategoryTreeNode(TypeTreeNode parent, String categoryName) {
		super(Objects.requireNonNull(parent, "Must provide a non-null parent 'type' node."), //$NON-NLS-1$
				Objects.requireNonNull(categoryName, "Must provide a non-null categoryName."), //$NON-NLS-1$
				new ArrayList<AbstractCodeExplanationTreeNode>());
	}

	/**
	 * <p>
	 * Because children are AbstractCodeExplanationTreeNodes but the underlying data consists of implementation classes (CodeExplanationXXX),
	 * this method has to be implemented using:
	 *
	 * <pre>
	 * {@code
	 * &#064;Override
	 * public AbstractCodeExplanationTreeNode addOrGetChildNode(CodeExplanationAbend type) {
	 * 	return addOrGet(new CodeExplanationAbendTreeNode(this, type));
	 * }
	 * }
	 * </pre>
	 *
	 */
	public AbstractCodeExplanationTreeNode addOrGetChildNode(CodeExplanationAbend type) {
		return addOrGet(new CodeExplanationAbendTreeNode(this, type));
	}

	/**
	 * Each overload wraps the explanation in the node type matching its class, which picks that
	 * type's label rule.
	 */
	public AbstractCodeExplanationTreeNode addOrGetChildNode(CodeExplanationMessage type) {
		return addOrGet(new CodeExplanationMessageTreeNode(this, type));
	}

	public AbstractCodeExplanationTreeNode addOrGetChildNode(CodeExplanationOther type) {
		return addOrGet(new CodeExplanationOtherTreeNode(this, type));
	}

	public AbstractCodeExplanationTreeNode addOrGetChildNode(CodeExplanationUser type) {
		return addOrGet(new CodeExplanationUserTreeNode(this, type));
	}

	/**
	 * Gets the category for a code explanation of the given type from its ID.
	 *
	 * @param type
	 *            a code explanation type representing the type of code explanation of interest.
	 * @param id
	 *            ID of the code explanation. Cannot be null or empty.
	 * @return anything that might serve as a category for the code explanation.
	 * @throws IllegalArgumentException
	 *             If the code id cannot be parsed into a category.
	 * @throws NullPointerException
	 *             type or id are null.
	 */
	public static String getCategoryFromId(LookupAttributeTagNames type, String id) throws IllegalArgumentException, NullPointerException {
		Objects.requireNonNull(type, "Must provide non-null type."); //$NON-NLS-1$
		Objects.requireNonNull(id, "Must provide non-null id."); //$NON-NLS-1$

		if (id.isEmpty()) {
			throw new IllegalArgumentException(MessageFormat.format("id must be specified. (type: {0} id: {1}", type, id)); //$NON-NLS-1$
		}

		switch (type) {
		// Message codes are categorized by the first three characters of their second segment.
		case MESSAGE:
			// An id with no second segment, or whose second segment is shorter than three
			// characters, throws an index exception, not IllegalArgumentException.
			return id.split("_")[1].substring(0, 3); //$NON-NLS-1$

		// Abend codes are categorized by their second segment.
		case ABEND:
			return id.split("_")[1]; //$NON-NLS-1$

		// Other codes are categorized by everything before the last underscore.
		case OTHER:
			// An id with no underscore makes lastIndexOf return -1, and substring then throws
			// StringIndexOutOfBoundsException.
			return id.substring(0, id.lastIndexOf("_")); //$NON-NLS-1$

		// User codes are their own category.
		case USER:
			return id;
		}
		// Reached by any LookupAttributeTagNames value without a case above.
		throw new IllegalArgumentException("TODO: implement handling of " + type); //$NON-NLS-1$
	}
}
