package com.ibm.pdtools.pdf.main;

import java.io.File;

import com.ibm.pdtools.dtcc.pdf.transform.CodeCoveragePDFTransformer;

/**
 * Builds the code coverage PDF report (with source) from a coverage XML file.
 */
public class dtccpdfreportbuilder {

	/**
	 * Renders xmlFilePath into the file reportName in the folder pdfFilePath.
	 */
	public void buildPDF(String xmlFilePath, String pdfFilePath, String reportName) {
		try {
			new CodeCoveragePDFTransformer().transform(new File(xmlFilePath), new File(pdfFilePath, reportName));
		} catch (Exception e) {
			throw new IllegalStateException("PDF report " + reportName + " not built", e);
		}
	}
}
