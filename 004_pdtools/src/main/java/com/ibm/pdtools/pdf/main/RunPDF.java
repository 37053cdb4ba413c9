package com.ibm.pdtools.pdf.main;

//sample run of the pdf report builder.
public class RunPDF {
	
	/**
	 * Sample run with paths fixed to one machine; the PDF path is a folder and the report name is
	 * passed separately.
	 */
	public static void main(String[] args){
		
		dtccpdfreportbuilder tester = new dtccpdfreportbuilder();
		
		String xmlFilePath = "C:/Users/sampleuser/My Documents/SametimeFileTransfers/pdf/com.ibm.pdtools.pdf/files/source.xml";
		String pdfFilePath = "C:/Users/sampleuser/My Documents/SametimeFileTransfers/pdf/com.ibm.pdtools.pdf/files";
		String reportName = "myFile.pdf";
		tester.buildPDF(xmlFilePath, pdfFilePath, reportName);
		
	}

}
