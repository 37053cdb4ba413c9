package com.ibm.pdtools.wsim.model.util;

/**
 * A boolean that an inner class can change.
 */
public class BooleanValue {
	private boolean bool;

	public BooleanValue(boolean bool) {
		this.bool = bool;
	}

	public boolean getBool() {
		return bool;
	}

	public void setBool(boolean bool) {
		this.bool = bool;
	}
}
