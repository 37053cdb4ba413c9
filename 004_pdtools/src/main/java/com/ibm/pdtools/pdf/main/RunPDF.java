package com.ibm.pdtools.pdf.main;

//sample run of the pdf report builder.
public class RunPDF {
	
	/**
	 * Sample run; the arguments are the XML file, the PDF folder and the report name.
	 */
	public static void main(String[] args){
		
		dtccpdfreportbuilder tester = new dtccpdfreportbuilder();
		
		String xmlFilePath = args[0];
		String pdfFilePath = args[1];
		String reportName = args[2];
		tester.buildPDF(xmlFilePath, pdfFilePath, reportName);
		
	}

}
