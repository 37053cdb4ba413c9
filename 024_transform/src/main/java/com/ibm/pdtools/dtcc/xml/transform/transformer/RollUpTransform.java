package com.ibm.pdtools.dtcc.xml.transform.transformer;

import com.ibm.pdtools.dtcc.xml.transform.exception.CodeCoverageXMLTransformException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringWriter;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Performs XSL transforms on input XML used for Code Coverage analysis.
 */

public class RollUpTransform {
	
	/**
	 * The stylesheet is read afresh by each construction, since compiling reads the stream to its end.
	 */
	private static final String rollUpLMXSL = "/files/rollUpLMOnly.xsl";
	/**
	 * One factory is shared by all instances.
	 */
	static TransformerFactory factory = TransformerFactory.newInstance();
	private static Templates cachedXSLT;
	
	/**
	 * cachedXSLT is static and is replaced on every successful construction. On failure it keeps
	 * what an earlier instance compiled, or stays null.
	 */
	public RollUpTransform() {
		try {
			cachedXSLT = factory.newTemplates(new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(rollUpLMXSL)));
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/** 
	 * Runs an XSL Transform on the Raw Data input file to rollup by Load Module.
	 * 
	 * @param input Raw Data input 
	 * @return Load Module roll up data
	 * @throws CodeCoverageXMLTransformException
	 */
	public String rollUpLoadModule(File input) throws CodeCoverageXMLTransformException, FileNotFoundException, TransformerException {
		// A null template is reported as CodeCoverageXMLTransformException instead of a
		// NullPointerException.
		if(cachedXSLT != null)
			return templateTransformString(input, cachedXSLT);	
		else 
			throw new CodeCoverageXMLTransformException("XSL resources are null");
	}

	/** 
	 * Runs an XSL Transform on the Raw Data input File.
	 * 
	 * @param file Raw Data input 
	 * @param cachedXSLT Templates of the transform to be applied
	 * @return XML string with the transform complete
	 * @throws TransformerException
	 */
	private String templateTransformString(File file, Templates cachedXSLT) throws TransformerException{
		Source in = fileSource(file);
		StreamResult stringOutput = new StreamResult(new StringWriter());
		Transformer trans = cachedXSLT.newTransformer();


		//Run the Transformation
		trans.transform(in, stringOutput);
		return stringOutput.getWriter().toString();
	}

	/**
	 * The reader is set up the same way as in CodeCoverageFileTransformer.fileSource: external
	 * entities and the external DTD are not loaded, and an unrecognised feature surfaces as
	 * TransformerException.
	 */
	private static Source fileSource(File file) throws TransformerException {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader reader = spf.newSAXParser().getXMLReader();
			// The file is opened only when transform runs, so a missing file raises
			// TransformerException there.
			return new SAXSource(reader, new InputSource(file.toURI().toString()));
		} catch (ParserConfigurationException e) {
			throw new TransformerException(e);
		} catch (SAXException e) {
			throw new TransformerException(e);
		}
	}

}
