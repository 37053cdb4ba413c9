/*
 * Command-line sample that renders the XML file args[0] to the PDF file args[1] with
 * CodeCoveragePDFTransformer, printing Done on success or the stack trace on failure. It also
 * offers a helper that applies a given XSL stream to a file and writes the plain result to another
 * file.
 */
package com.ibm.pdtools.dtcc.pdf.transform;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;

//sample run of the pdf transformation.
public class TestTransform {
	
	/**
	 * Sample run that renders the XML file args[0] into the PDF file args[1].
	 */
	public static void main(final String[] args){
		
		// With fewer than two arguments this throws ArrayIndexOutOfBoundsException before any work
		// starts.
		final File sourceXML = new File(args[0]);		
		final File pdfFile = new File(args[1]);
		// getAbsoluteFile gives a bare name a parent; for example, "r.pdf" run in /work gives
		// "/work/" and then "/work/testOut.xml".
		final String dirPath = pdfFile.getAbsoluteFile().getParent() + File.separator;
		final File testOutFile = new File (dirPath + "testOut.xml");

		
		final InputStream pdfWithSource = XSLFiles.class.getResourceAsStream("/files/pdfWithSource.xsl");
		final InputStream xsl = XSLFiles.class.getResourceAsStream("/files/temp.xsl");
		final InputStream pdfOutputXSL = XSLFiles.class.getResourceAsStream("/files/pdfOutput.xsl");
		
		final CodeCoveragePDFTransformer trans = new CodeCoveragePDFTransformer();
		
		
		
		
		
		
			try {
				trans.transform(sourceXML, pdfFile);
				
				System.out.println("Done");
			}
			catch (FOPException | TransformerException | IOException e) {
				
				// Only these three exception types are caught here; runtime exceptions still end
				// the run.
				e.printStackTrace();
			
			}

	}

	/**
	 * Compiles the stylesheet again on every call and reads the xsl stream to its end, so each
	 * call needs a fresh stream.
	 */
	public void transform(File input, InputStream xsl, File output) throws TransformerException{
		final TransformerFactory factory = TransformerFactory.newInstance();
		
		final Source xslStream = new StreamSource(xsl);
		final Transformer transformer = factory.newTransformer(xslStream);	
		final StreamSource in = new StreamSource(input);
		final StreamResult out = new StreamResult(output);
		transformer.transform(in, out);
	}
	
	
}
