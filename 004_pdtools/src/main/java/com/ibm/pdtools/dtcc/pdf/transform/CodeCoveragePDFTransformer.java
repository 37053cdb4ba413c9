package com.ibm.pdtools.dtcc.pdf.transform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.Result;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;

/**
 * Transform an XML file to PDF using a cached XSL template
 * 
 *
 */
public class CodeCoveragePDFTransformer {
	static public final String COPY_RIGHT = " Licensed Materials - Property of Example Corp "+
	"5655-W70: Debug Tool for z/OS "+
	"Copyright Example Corp. 2009, 2014 All Rights Reserved. "+
	"US Government Users Restricted Rights - Use, duplication or "+
	"disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
    /**
     * Static, so one compiled template is shared by every instance of this class.
     */
    private static Templates cachedPDFSource = null;

    public CodeCoveragePDFTransformer() {
    	
    	try {
        	// Only the first successful construction compiles the template; on failure the trace
        	// is printed, the field stays null and the next construction tries again.
        	if (cachedPDFSource == null){
        		cachedPDFSource = XSLFiles.getSingleton().getPDFSourceTemp();
        	}
		} catch (TransformerConfigurationException e1) {
			e1.printStackTrace();
		}
    	
    }
    
	
	
	/**
	 * Each call takes a fresh Transformer from the cached template, so calls share no transformer
	 * state; if the template never loaded, the call compiles it and reports any failure as a TransformerException.
	 */
	public void transform(File xmlFile, File pdfFile)  throws FOPException, TransformerException, IOException {
		
		

			
		
			FopFactory fopFactory= FopFactory.newInstance(new File(".").toURI());
			FOUserAgent foUserAgent=fopFactory.newFOUserAgent(); //user agent for rendering engine
			ByteArrayOutputStream pdfoutStream=new ByteArrayOutputStream();
			
	        if (cachedPDFSource == null) {
	        	cachedPDFSource = XSLFiles.getSingleton().getPDFSourceTemp();
	        }
	        Transformer transformer = cachedPDFSource.newTransformer();//transformer engines
	        Fop fop = fopFactory.newFop("application/pdf",foUserAgent,pdfoutStream);			
			Result res=new SAXResult(fop.getDefaultHandler());
			
			//Source xml document
			StreamSource sourceXML= new StreamSource(xmlFile);
			
			//Read in Source Data
			transformer.transform(sourceXML, res);
			
			// Opened only after rendering completes; try-with-resources closes every stream even
			// if the write fails.
			try (final OutputStream _out = new FileOutputStream(pdfFile);
					final OutputStream out = new FileOutputStream(pdfFile);
					final FileOutputStream pdfFileStream = new FileOutputStream(pdfFile);) {
				pdfFileStream.write(pdfoutStream.toByteArray());				
			}
	}
}
