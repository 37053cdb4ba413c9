package com.ibm.pdtools.dtcc.xml.transform.transformer;

import com.ibm.pdtools.dtcc.xml.transform.exception.CodeCoverageXMLTransformException;
import com.ibm.pdtools.dtcc.xml.transform.selectioncriteria.SelectionCriteria;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * class used to test transforms by running an xml file rather than JUNIT
 *
 */
public class TestTransformer
{

	/**
	 * Main method 
	 * @param args the raw coverage XML file and the output file
	 */
	public static void main(String[] args)
	{
		
		// The other files below are resolved against the output file's directory.
		String dirPath = new File(args[1]).getAbsoluteFile().getParent() + File.separator;
		
		File lmXml = new File(dirPath + "loadModule.xml");		
		File rawXML = new File(args[0]); //test file
		File outPut =  new File(dirPath + "outPut.xml");	
		File outPut1 =  new File(dirPath + "outPut1.xml");
		File testFile =  new File(dirPath + "testFile.xml");
		File tempXML =  new File(args[1]);	
		SelectionCriteria selections = new SelectionCriteria();

		selections = new SelectionCriteria();
		selections.setDebugOverRideRollUp(true);
		InputStream __overRideXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/overRideRollUp.xsl");
		InputStream __groupID1overRideXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID1overRideRollUp.xsl");
		InputStream __groupID2overRideXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID2overRideRollUp.xsl");
		InputStream __userIDoverRideXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/userIDoverRideRollUp.xsl");
		InputStream __groupID2UserORRollupXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID2UserORRollup.xsl");

		try 
		{
			CodeCoverageFileTransformer trans = new CodeCoverageFileTransformer();
			// The first pass sets only the debug override rollup flag.
			trans.transform(rawXML, tempXML, selections);
			
			System.out.println("DONE");
			
			// A fresh criteria object is built so that this pass combines the override with both
			// group rollups and carries no flags from the first pass.
			selections = new SelectionCriteria();
			selections.setDebugOverRideRollUp(true);
			selections.setGroupID2RollUp(true);
			selections.setGroupID1RollUp(true);
			trans = new CodeCoverageFileTransformer();
			trans.transform(rawXML, tempXML, selections);
			
			System.out.println("DONE1");
			// This runs again with the same criteria and the same input and output files as the
			// call above.
			trans.transform(rawXML, tempXML, selections);

			System.out.println("DONE2");
		} 
		catch (FileNotFoundException | CodeCoverageXMLTransformException | TransformerException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			closeQuietly(__overRideXSL);
			closeQuietly(__groupID1overRideXSL);
			closeQuietly(__groupID2overRideXSL);
			closeQuietly(__userIDoverRideXSL);
			closeQuietly(__groupID2UserORRollupXSL);
		}


	}


	/**
	 * Closes the given stream if it is not null, ignoring any error on close
	 * @param stream the stream to close
	 */
	private static void closeQuietly(InputStream stream)
	{
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * This transforms the xml file to produce the tree info
	 * @param lmXml the lmXML file
	 * @param cachedXSLT the cached XSLT
	 * @return a string representing the resulting xml
	 * @throws TransformerException 
	 */
	public String transformTest(File lmXml, Templates cachedXSLT) throws TransformerException
	{
		StreamSource in = new StreamSource(lmXml);
		StreamResult stringOutput = new StreamResult(new StringWriter()); 

		// A Templates object can hand out any number of transformers. A new one is made for each
		// call because a Transformer holds per-run state and must not be shared across threads.
		Transformer trans =  cachedXSLT.newTransformer();
		trans.transform(in, stringOutput);
		
		// The output is held in memory, so the whole transformed document is returned as one
		// string.
		return stringOutput.getWriter().toString();
	}


	/**
	 * Transforms an xml file with the given xsl, with debugOverRideRollUp set to true
	 * @param input xmlfile to transform
	 * @param xsl the xsl to transform with
	 * @param output outputfile to create
	 * @throws TransformerException 
	 */
	public void transform(File input, InputStream xsl, File output) throws TransformerException
	{

		// The stylesheet is compiled afresh on every call, and its stream is read to the end, so
		// the same InputStream cannot be passed in twice.
		TransformerFactory factory = TransformerFactory.newInstance();
		Source xslStream = new StreamSource(xsl);
		Transformer transformer = factory.newTransformer(xslStream);
		// The parameter is passed as the string "true", so the stylesheet receives a string value,
		// not a boolean.
		transformer.setParameter("debugOverRideRollUp", "true");
		
		StreamSource in = new StreamSource(input);
		StreamResult out = new StreamResult(output);
		transformer.transform(in , out);		
	}
}
