/*
 * Holds the six comparison labels as fixed display strings; the class is final and only supplies
 * constants, with no methods or state.
 */
package com.ibm.pdtools.dtcc.xml.transform.selectioncriteria;

public final class Criteria
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft "+ //$NON-NLS-1$ 
	"5655-W70: Debug Tool for z/OS "+ //$NON-NLS-1$ 
	"Copyright Examplesoft 2009, 2014 "+ //$NON-NLS-1$ 
	"All Rights Reserved. "+ //$NON-NLS-1$ 
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted "+ //$NON-NLS-1$ 
	"by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$
	
	/**
	 * Each label is a plain phrase, so code that matches a stored criteria string must use the
	 * exact spelling and case, for example "Not equal" with a space.
	 */
	public static final String EQUAL = "Equal"; //$NON-NLS-1$
	public static final String NOT_EQUAL = "Not equal"; //$NON-NLS-1$
	public static final String GREATER = "Greater"; //$NON-NLS-1$
	public static final String LESS = "Less"; //$NON-NLS-1$
	public static final String GREATER_THAN_OR_EQUAL     = "Greater than or equal"; //$NON-NLS-1$
	public static final String LESS_THAN_OR_EQUAL 		 = "Less than or equal"; //$NON-NLS-1$
	

	
}
