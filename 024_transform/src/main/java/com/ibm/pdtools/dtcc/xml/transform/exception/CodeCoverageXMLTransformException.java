package com.ibm.pdtools.dtcc.xml.transform.exception;

/**
 * Thrown when a stage of the code coverage XML transform cannot run or yields nothing.
 */
public class CodeCoverageXMLTransformException extends Exception 
{
	private static final long serialVersionUID = 1L;

	public CodeCoverageXMLTransformException(String message)
	{
		super(message);
	}
}
