package com.ibm.pdtools.wsim.model.util;

/**
 * Two untyped values held together.
 */
public class Pair {
	public Object a;
	public Object b;

	public Pair() {
	}

	public Pair(Object a, Object b) {
		this.a = a;
		this.b = b;
	}
}
