package com.ibm.pdtools.common.component.jhost.util;

/**
 * Checked casts for generic code.
 */
public class PDGenerics {

	/**
	 * Casts o to clazz; throws ClassCastException when o is not null and not an instance.
	 */
	public static <T> T cast(Object o, Class<T> clazz) {
		return clazz.cast(o);
	}

	/**
	 * Returns o as a T, or null when o is not an instance of clazz.
	 */
	public static <T> T castIfInstanceOf(Object o, Class<T> clazz) {
		return clazz.isInstance(o) ? clazz.cast(o) : null;
	}
}
