/*
 * Holds a BiDi text direction and layout pair, defaulting to left-to-right logical, and converts
 * it to and from the format strings built by PDBiDiHelpers.getBidiFormat. parse finds the
 * non-default values by case-insensitive substring. toString feeds the enums' display names back
 * into getBidiFormat, so "VisualRightToLeft" survives a round trip.
 */
package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.util.Objects;

public class PDBidiFormat {
	
	public PDBidiFormat() {
	}
	
	/**
	 * Field initializers run before this body whatever their position in the source, so these
	 * setters override the defaults. A null direction keeps LeftToRight.
	 */
	public PDBidiFormat(PDBidiTextDirection direction, PDBidiTextLayout layout) {
		setDirection(direction);
		setLayout(layout);
	}

	private PDBidiTextDirection direction = PDBidiTextDirection.LeftToRight;
	private PDBidiTextLayout layout = PDBidiTextLayout.Logical;

	public static PDBidiFormat parse(String s) {
		PDBidiFormat pdBidiFormat = new PDBidiFormat();
		if(s == null || s.trim().isEmpty()) {
			PDLogger.get(PDBidiFormat.class).trace("Null bidi format specified; returning default format.");
			return pdBidiFormat;
		}
		// Matching is by substring, so "logicalRightToLeft" sets only the direction, and a string
		// lacking both words keeps the defaults.
		if(s.toLowerCase().contains(PDBidiTextDirection.RightToLeft.name().toLowerCase())) {
			pdBidiFormat.setDirection(PDBidiTextDirection.RightToLeft);
		}
		if(s.toLowerCase().contains(PDBidiTextLayout.Visual.name().toLowerCase())) {
			pdBidiFormat.setLayout(PDBidiTextLayout.Visual);
		}
		return pdBidiFormat;
	}
	
	public PDBidiTextDirection getDirection() {
		return direction;
	}

	public PDBidiTextLayout getLayout() {
		return layout;
	}

	/**
	 * Set the bidi direction to use. Null values are ignored.
	 */
	public PDBidiFormat setDirection(PDBidiTextDirection bidiDirection) {
		if(bidiDirection != null) {
			this.direction = bidiDirection;
		} else {
			PDLogger.get(getClass()).trace("WARNING: null direction specified - it is being ignored.");
		}
		return this;
	}

	public PDBidiFormat setLayout(PDBidiTextLayout layout) {
		// Unlike setDirection, a null layout is rejected with NullPointerException.
		this.layout = Objects.requireNonNull(layout);
		return this;
	}
	
	@Override
	public String toString() {
		return PDBiDiHelpers.getBidiFormat(layout.getDisplayName(), direction.getDisplayName());
	}
	
	
}
