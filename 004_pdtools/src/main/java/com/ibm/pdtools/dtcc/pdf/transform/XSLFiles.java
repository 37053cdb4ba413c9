package com.ibm.pdtools.dtcc.pdf.transform;


import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

/**
 * Loads the XSL stylesheet(s) used for the PDF transformation
 * 
 *
 */
public class XSLFiles {
	static public final String COPY_RIGHT = " Licensed Materials - Property of Example Corp "+
	"5655-W70: Debug Tool for z/OS "+
	"Copyright Example Corp. 2009, 2014 All Rights Reserved. "+
	"US Government Users Restricted Rights - Use, duplication or "+
	"disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
    private static final XSLFiles INSTANCE = createInstance();
    TransformerFactory factory = TransformerFactory.newInstance();
    private static final String pdfWithSourceXSL = "/files/pdfWithSource.xsl";

    private XSLFiles() {
    	//empty constructor
    }

    private static XSLFiles createInstance() {

        XSLFiles singleton = new XSLFiles();
        
        return singleton;
    }
    
	public static XSLFiles getSingleton(){
		return INSTANCE;
	}
	
	/**
	 * Templates objects are thread-safe and can hand out many Transformers; each call reads a
	 * fresh stream of the stylesheet.
	 */
	public Templates getPDFSourceTemp() throws TransformerConfigurationException{
		final Source xsltSource = new StreamSource(XSLFiles.class.getResourceAsStream(pdfWithSourceXSL));
		return factory.newTemplates(xsltSource);
	}
	

}
