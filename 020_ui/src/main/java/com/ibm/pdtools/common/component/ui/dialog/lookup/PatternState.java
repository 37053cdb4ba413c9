package com.ibm.pdtools.common.component.ui.dialog.lookup;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds the user's filter patterns in input order, each with a trailing wildcard.
 */
public class PatternState {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor Inc. 2017, 2018. All rights reserved. © Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	private final static String WILDCARD = "*"; //$NON-NLS-1$

	private final List<String> patternList = new ArrayList<>();

	public String[] getPatternList() {
		// Returns a new array, so callers cannot change the stored list.
		return patternList.toArray(new String[0]);
	}

	/**
	 * This class keeps track of the state of the end user's filter
	 * criteria/patterns.
	 * <p>
	 * Note: If the user's input pattern is "hello", then we will set the pattern
	 * state as follows:<br>
	 * 
	 * patternList[0] = "hello*"; <br>
	 * 
	 */
	public PatternState(String[] patterns) {
		setPatternList(patterns);
	}

	/**
	 * 
	 * @param patterns the patterns; each one is stored with a trailing wildcard.
	 * @throws NullPointerException if patterns == null. Note: a null pattern input
	 *                              is not allowed.
	 */
	private void setPatternList(String[] patterns) throws NullPointerException {
		// Only a null array is rejected; a null element is concatenated as "null*".
		Objects.requireNonNull(patterns, "Please provide a non-null pattern."); //$NON-NLS-1$

		// Example: {"hello", "ab"} is stored as {"hello*", "ab*"}; an empty array leaves the list
		// empty.
		for (String pattern : patterns)
			patternList.add(pattern + WILDCARD);
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		// Equality is order-sensitive: {"a*", "b*"} does not equal {"b*", "a*"}.
		if (o instanceof PatternState) {
			PatternState ps = (PatternState) o;
			if (ps.patternList.size() != this.patternList.size())
				return false;

			for (int i = 0; i < patternList.size(); ++i) {
				if (!patternList.get(i).equals(ps.patternList.get(i))) {
					return false;
				}
			}

			return true;

		}

		return false;
	}

	@Override
	public int hashCode() {
		// Folds patterns in list order so equal lists give equal hashes, matching equals.
		int hash = 37;
		for (String pattern : patternList) {
			hash = 37 * hash + pattern.hashCode();
		}

		return hash;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		int index = 0;
		for (String pattern : patternList) {
			// Example: "Pattern 0: hello* Pattern 1: ab* ", with a trailing space.
			sb.append(MessageFormat.format("Pattern {0}: {1} ", index++, pattern)); //$NON-NLS-1$
		}

		return sb.toString();
	}

}
