/*
 * Holds one text line, set once and read back.
 */
package com.ibm.pdtools.common.component.core.rse.adapter;

public class IDI0003ILines {
	
	private String line;

	public IDI0003ILines(String lines)
	{
		this.line = lines;
	}
	
	public String getLine() {
		return line;
	}
	
}
