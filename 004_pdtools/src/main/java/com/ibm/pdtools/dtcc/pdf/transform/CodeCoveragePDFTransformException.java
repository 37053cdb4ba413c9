package com.ibm.pdtools.dtcc.pdf.transform;

/**
 * Thrown when the PDF transform cannot run, e.g. its stylesheet is missing.
 */
public class CodeCoveragePDFTransformException extends Exception {

	private static final long serialVersionUID = 1L;

	public CodeCoveragePDFTransformException(String message) {
		super(message);
	}
}
