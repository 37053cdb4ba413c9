/*
 * Renders an XML file to a PDF file by running it through the bundled XSL stylesheet into Apache
 * FOP. One shared instance, reached through getSingleton, compiles the stylesheet into a
 * Transformer on its first transform call and keeps it for later calls. Each call builds a new FOP
 * factory and user agent, feeds the transformation's output into FOP, and collects the PDF bytes
 * in memory before writing them to the target file. If the stylesheet resource was missing when
 * the class loaded, transform throws instead of rendering.
 */
package com.ibm.pdtools.dtcc.pdf.transform;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;

/**
 * Transform an XML file to PDF using an XSL stylesheet
 * 
 *
 */
public class CodeCoveragePDFTransform {
	static public final String COPY_RIGHT = " Licensed Materials - Property of Example Corp "+
	"5655-W70: Debug Tool for z/OS "+
	"Copyright Example Corp. 2009, 2014 All Rights Reserved. "+
	"US Government Users Restricted Rights - Use, duplication or "+
	"disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
    private static final CodeCoveragePDFTransform INSTANCE = createInstance();
    private Transformer transformer;
    /**
     * Read once when the class loads; transform only checks it for null, and the transformer is
     * built from its own fresh stream.
     */
    private static InputStream pdfXSL = CodeCoveragePDFTransform.class.getResourceAsStream("/files/pdfXSL.xsl");

    private CodeCoveragePDFTransform() {
    	//empty constructor
    }

    private static CodeCoveragePDFTransform createInstance() {

        CodeCoveragePDFTransform singleton = new CodeCoveragePDFTransform();
        
        return singleton;
    }
    
	public static CodeCoveragePDFTransform getSingleton() {
		return INSTANCE;
	}
	
	
	public void transform(File xmlFile, File pdfFile) throws CodeCoveragePDFTransformException, FOPException, TransformerException, IOException {
		

		if (pdfXSL != null){

			

			
		
			// Relative references in the rendered content resolve against the process's working
			// directory.
			FopFactory fopFactory= FopFactory.newInstance(new File(".").toURI());
			FOUserAgent foUserAgent=fopFactory.newFOUserAgent(); //user agent for rendering engine
			// The PDF is held in memory, so the target file is only opened once the transformation
			// has succeeded.
			ByteArrayOutputStream pdfoutStream=new ByteArrayOutputStream();
			
	        TransformerFactory transfact = TransformerFactory.newInstance();
	        // Built on the first call and kept on the shared instance, so later calls skip
	        // compiling the stylesheet again.
	        if (transformer == null){
	        	transformer = transfact.newTransformer(new StreamSource(CodeCoveragePDFTransform.class.getResourceAsStream("/files/pdfXSL.xsl")));//transformer engines
	        }
	        Fop fop = fopFactory.newFop("application/pdf",foUserAgent,pdfoutStream);			
			// The transformer's output goes to FOP as SAX events, and FOP renders them as PDF into
			// pdfoutStream.
			Result res=new SAXResult(fop.getDefaultHandler());
			
			//Source xml document
			StreamSource sourceXML= new StreamSource(xmlFile);
			
			//Read in Source Data
			transformer.transform(sourceXML, res);
			
			OutputStream out= new FileOutputStream(pdfFile);
			out=new BufferedOutputStream(out);
			try {
				FileOutputStream pdfFileStream = new FileOutputStream(pdfFile);
				try {
					pdfFileStream.write(pdfoutStream.toByteArray());
				} finally {
					pdfFileStream.close();
				}
			} finally {
				out.close();
			}
		} else {
		
			throw new CodeCoveragePDFTransformException("PDF transform XML is null");
		}


	}
}
