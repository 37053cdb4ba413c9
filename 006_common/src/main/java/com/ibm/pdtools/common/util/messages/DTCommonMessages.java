/*
 * Holds localised server-communication and button-label strings as public static fields. The
 * static initialiser fills them through NLS when the class loads. It reads them from the
 * properties bundle named by BUNDLE_NAME, matching each field name to a key.
 */
package com.ibm.pdtools.common.util.messages;

import org.eclipse.osgi.util.NLS;

public class DTCommonMessages extends NLS {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Sample Software Ltd." + //$NON-NLS-1$
		" 5655-W70: Debug Tool for z/OS" + //$NON-NLS-1$
		" Copyright Sample Software Ltd. 2009, 2014 All Rights Reserved." + //$NON-NLS-1$
		" US Government Users Restricted Rights - Use, duplication or disclosure" + //$NON-NLS-1$
		" restricted by GSA ADP Schedule Contract with Sample Software Ltd."; //$NON-NLS-1$
	
	private static final String BUNDLE_NAME = "com.ibm.pdtools.common.util.messages.DTCommonMessages"; //$NON-NLS-1$

	/**
	 * These fields are filled by reflection, so they must stay public static non-final Strings
	 * named exactly as their bundle keys.
	 */
	public static String COMMON_SERVER_COMM_ERROR;
	public static String EXCEPTION_CONNECT_PD_COMMON_SERVER;
	public static String IBM_PD_COMMON_SERVER_COMM_EXP;
	public static String IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST;
	public static String NO_COMM_PROVIDER_OBJ;
	public static String NO_SOCKETIO_OBJ;
	public static String ADD;
	public static String EDIT;
	public static String REMOVE;
	public static String SAVE; 
	public static String CREATE;

	static {
		NLS.initializeMessages(BUNDLE_NAME, DTCommonMessages.class);
	}

	/**
	 * The private constructor means the class is used only through its static fields.
	 */
	private DTCommonMessages() {
	}

}
