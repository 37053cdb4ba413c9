/*
 * Holds one shared TransformerFactory for its package; the private constructor blocks instances,
 * so only the static field is used.
 */
package com.ibm.pdtools.dtcc.xml.transform.transformer;

import javax.xml.transform.TransformerFactory;

public class CodeCoverageFileTransform
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft "+ //$NON-NLS-1$ 
	"5655-W70: Debug Tool for z/OS "+ //$NON-NLS-1$ 
	"Copyright Examplesoft 2009, 2014 "+ //$NON-NLS-1$ 
	"All Rights Reserved. "+ //$NON-NLS-1$ 
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted "+ //$NON-NLS-1$ 
	"by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$
	
	/**
	 * Created once at class load; if JAXP finds no implementation, class initialisation fails with
	 * an error.
	 */
	static TransformerFactory factory = TransformerFactory.newInstance();

	private CodeCoverageFileTransform()
	{
	}
}
