/*
 * Holds fixed text-length limits and a prompt string as constants, plus one check that a model
 * name ends with two '#' characters.
 */
package com.ibm.pdtools.wsim.ui.util;

public class FieldsValdator {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme 5655-I39: Acme Workload Simulator for z/OS and OS/390 " +
									 		"Copyright Acme Corp. 2012 All Rights Reserved. " +//$NON-NLS-1$                  
									 		"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
									 		"restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$ 
	public static final String SELECT_PROJECT = "Select project you want this created for."; //$NON-NLS-1$
	
	
	public static final int textLimitSize = 8;
	public static final int projNameLimitSize = 10;
	public static final int testCaseNameLimitSize = 7;
	public static final int projDescLimitSize = 56;
	public static final int scheduleDescLimitSize = 24;
	public static final int loadLibTextLimitSize = 80;
	public static final int schedResPercLimitSize = 5;
		
	/**
	 * String.matches must match the whole string, so ".*##" accepts any name whose last two
	 * characters are "##": "ABC##" passes, "A##B" fails. A null name throws NullPointerException
	 * here.
	 */
	public static boolean projectModelNameValidator (String modelName){
		if(modelName.matches(".*##"))
			return true;
		else
			return false;
	}
}
