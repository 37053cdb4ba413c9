/*
 * Integer function codes kept as interface constants, each identifying one request kind by a
 * hexadecimal value for code that implements or references this interface.
 */
package com.ibm.pdtools.common.component.jhost.socket.io;

/**
 * Enumeration of PDInteract Function Codes.
 */
public interface IPDFunctionCode {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. © Copyright IBM Corp. 2013, 2017. All rights reserved.";

	static final int PDI_GetRec = 0x10;

	static final int PDI_PDFunction = 0x14;

	static final int PDI_GetRecX = 0x20;
}
