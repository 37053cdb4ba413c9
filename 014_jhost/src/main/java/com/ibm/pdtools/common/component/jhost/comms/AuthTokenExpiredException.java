/*
 * Checked exception with no fields beyond its serial UID; callers must catch or declare it.
 */
package com.ibm.pdtools.common.component.jhost.comms;

public class AuthTokenExpiredException extends Exception {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Acme Software Group 2019. All rights reserved."; //$NON-NLS-1$

	private static final long serialVersionUID = 6767228771123992117L;
}
