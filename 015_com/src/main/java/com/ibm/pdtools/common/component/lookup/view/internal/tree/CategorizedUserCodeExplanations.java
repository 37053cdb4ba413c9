package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

/**
 * CategorizedUserCodeExplanations
 *
 * <p>
 * This class contains user explanations that are categorized by their families. For example the category PIC may contain explanations for
 * the attribute PICX8000 etc.
 *
 * @see Iterable
 *
 */
public class CategorizedUserCodeExplanations implements Iterable<Entry<String, Collection<CodeExplanationUser>>> {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Group 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";

	/**
	 * A HashMap, so the order in which categories are iterated is unspecified.
	 */
	private final Map<String, Collection<CodeExplanationUser>> categories = new HashMap<>();

	/**
	 * Appends to the category's list, creating it on first use. The items are copied into a list
	 * owned here, and duplicate explanations are kept, not merged.
	 */
	public void add(String category, Collection<CodeExplanationUser> uce) {
		Objects.requireNonNull(category, "Must provide a non-null Category."); //$NON-NLS-1$
		Objects.requireNonNull(uce, "Must provide a non-null Collection<AbstractCodeExplanation>."); //$NON-NLS-1$

		// If there are explanations for this category, add to them; if not, create and add.
		Collection<CodeExplanationUser> categorizedUserCodeExplanations = categories.get(category);
		if (categorizedUserCodeExplanations == null) {
			categorizedUserCodeExplanations = new ArrayList<>();
			categories.put(category, categorizedUserCodeExplanations);
		}
		categorizedUserCodeExplanations.addAll(uce);
	}

	public void addAll(CategorizedUserCodeExplanations c) {
		Objects.requireNonNull(c, "Must provide a non-null CategorizedUserCodeExplanations."); //$NON-NLS-1$

		for (Entry<String, Collection<CodeExplanationUser>> entry : c.categories.entrySet()) {
			Collection<CodeExplanationUser> existing = categories.get(entry.getKey());
			if (existing == null) {
				// Stores a copy of the other instance's collection. Later additions to
				// this category through either instance stay in that instance only.
				categories.put(entry.getKey(), new ArrayList<>(entry.getValue()));
			} else {
				existing.addAll(entry.getValue());
			}
		}
	}

	@Override
	public Iterator<Entry<String, Collection<CodeExplanationUser>>> iterator() {
		// Iterates the live map, so Iterator.remove drops a category from this instance.
		return categories.entrySet().iterator();
	}
}
