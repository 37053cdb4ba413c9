package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import static java.util.Objects.requireNonNull;

/**
 * Container for a code and an explanation.
 */
public abstract class AbstractCodeExplanation {

	private final String code;
	private final String explanation;

	/**
	 * 
	 * @param code               The lookup code; must not be <code>null</code>.
	 * @param explanation        The explanation for this code; must not be <code>null</code>.
	 */
	public AbstractCodeExplanation(String code, String explanation) {
		// Both fields are required and final, so every instance has a code and an explanation.
		this.code = requireNonNull(code, "Must provide non-null code."); //$NON-NLS-1$
		this.explanation = requireNonNull(explanation, "Must provide non-null explanation."); //$NON-NLS-1$
	}
	
	/**
	 * Gets the lookup code associated with this code explanation.
	 * @return the lookup code associated with this code explanation.
	 */
	public String getCode() {
		return code;
	}
	
	/**
	 * Gets the explanation associated with this code explanation.
	 * @return the explanation associated with this code explanation.
	 */
	public String getExplanation() {
		return explanation;
	}
	
	@Override
	public String toString() {
		// only the code is returned here, not the explanation
		StringBuilder sb = new StringBuilder();
		// Since the constructor rejects null, this returns exactly the code; the explanation is
		// never part of it.
		sb.append(""); //$NON-NLS-1$
		if (code != null) {
			sb.append(code);
		}
		return sb.toString();
	}
}
