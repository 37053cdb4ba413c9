/*
 * Text direction constants, each carrying a localized display name from Messages that
 * PDBiDiHelpers.getBidiFormat compares against.
 */
package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.core.Messages;

public enum PDBidiTextDirection { 
	LeftToRight(Messages.Connection_TEXT_DIRECTION_LTR),
	RightToLeft(Messages.Connection_TEXT_DIRECTION_RTL);

	private final String displayName;
	
	PDBidiTextDirection(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public static PDBidiTextDirection parse(String s) {
		try {
			// valueOf is case-sensitive on the trimmed constant name, so "rightToLeft", null or
			// blank all fall back to LeftToRight.
			return valueOf(s.trim());
		} catch(NullPointerException | IllegalArgumentException e) {
			return PDBidiTextDirection.LeftToRight;
		}
	}

}
