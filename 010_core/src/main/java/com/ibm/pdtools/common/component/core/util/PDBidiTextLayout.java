/*
 * Text layout constants with localized display names from Messages, matched by
 * PDBiDiHelpers.getBidiFormat.
 */
package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.core.Messages;

public enum PDBidiTextLayout {
	Visual(Messages.Connection_TEXT_LAYOUT_VISUAL),
	Logical(Messages.Connection_TEXT_LAYOUT_LOGICAL);

	private final String displayName;
	
	PDBidiTextLayout(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public static PDBidiTextLayout parse(String s) {
		try {
			// Only the exact trimmed names "Visual" or "Logical" match; null, other casing or
			// unknown text yield Logical.
			return valueOf(s.trim());
		} catch(NullPointerException | IllegalArgumentException e) {
			return PDBidiTextLayout.Logical;
		}
	}
}
