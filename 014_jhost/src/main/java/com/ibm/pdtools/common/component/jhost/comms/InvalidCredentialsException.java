package com.ibm.pdtools.common.component.jhost.comms;

/**
 * 
 * Exception that is thrown when credentials are invalid.
 *
 */
public class InvalidCredentialsException extends CommunicationException {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor A. 2019. All rights reserved."; //$NON-NLS-1$

	/**
	 * Keep this value unchanged so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = -5895471179371096333L;

}
