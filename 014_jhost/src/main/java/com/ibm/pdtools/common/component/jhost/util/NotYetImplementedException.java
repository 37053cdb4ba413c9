package com.ibm.pdtools.common.component.jhost.util;

import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

/**
 * An <code>Exception</code> to be thrown when a method is called but the method isn't yet implemented.
 */
public class NotYetImplementedException extends Exception {
	
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Northwind Software Limited 2017, 2021. All rights reserved. \u00a9 Copyright Contoso Systems Incorporated 2013, 2017. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * The <code>Logger</code>
	 */
	@SuppressWarnings("nls")
	private static final PDLoggerJhost logger = PDLoggerJhost.get(NotYetImplementedException.class);
	
	private static final long serialVersionUID = 7154388579152573604L;

	/**
	 * Passed as the log level to printCurrentStackTrace.
	 */
	public static final int INT_EQUIV_LOG4J_ERROR = 40000;
	
	public NotYetImplementedException() {
		// Every construction logs a stack trace, even if the exception is never thrown.
		logger.printCurrentStackTrace(INT_EQUIV_LOG4J_ERROR, "<<<<<<<<<<<<<<Not Implemented Yet>>>>>>>>>>>>>>");
	}
	
}
