package com.ibm.pdtools.common.util;

/**
 * <p>
 * Debugger Utilities constants.
 * </p>
 *
 */
public class DtTags {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Sample Software Ltd." + //$NON-NLS-1$
		" 5655-W70: Debug Tool for z/OS" + //$NON-NLS-1$
		" Copyright Sample Software Ltd. 2009, 2014 All Rights Reserved." + //$NON-NLS-1$
		" US Government Users Restricted Rights - Use, duplication or disclosure" + //$NON-NLS-1$
		" restricted by GSA ADP Schedule Contract with Sample Software Ltd."; //$NON-NLS-1$
	
	/**
	 * Tag for UserID
	 */
	public static final String USERID = "USERID"; //$NON-NLS-1$
	/**
	 * Tag for Password
	 */
	public static final String PASSWORD = "PASSWORD"; //$NON-NLS-1$
	/**
	 * Tag for DT Extension Name
	 */
	public static final String DT_EXT_Name = "DT"; //$NON-NLS-1$

	/**
	 * Tag for DT CC Extension Name
	 */
	public static final String DT_CC_EXT_NAME = "CC"; //$NON-NLS-1$
	
	/**
	 * DT Command type
	 */
	public static final int DT_TERMINATE 		= 152;
}
