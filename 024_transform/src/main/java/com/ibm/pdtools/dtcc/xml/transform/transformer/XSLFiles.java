package com.ibm.pdtools.dtcc.xml.transform.transformer;

import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

/**
 * Pulls in all the xsl files from the resources and creates templates to transform the xml with.
 *
 */
public class XSLFiles 
{
	public final static String COPY_RIGHT = " Licensed Materials - Property of Examplesoft 5655-W70: Debug Tool for z/OS Copyright Examplesoft 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
	/**
	 * Static fields initialize in textual order, so the singleton is built before the stream
	 * fields below are assigned. The getters read those streams only after class initialization
	 * has finished.
	 */
	private static final XSLFiles INSTANCE = createInstance();
	/**
	 * Each instance gets its own factory. Only the singleton is ever constructed, so all getters
	 * share this one factory.
	 */
	TransformerFactory factory = TransformerFactory.newInstance();

	/**
	 * Each stylesheet stream is opened once, when the class loads. The leading slash resolves the
	 * path from the classpath root, and a missing resource leaves the field null.
	 */
	private static InputStream rollUpLMXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/rollUpLMOnly.xsl");
	private static InputStream selectionXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/selectionCriteria.xsl");
	private static InputStream outputXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/outputXSL.xsl");
	private static InputStream groupALLXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/groupAllXSL.xsl");
	private static InputStream groupID1XSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID1RollUp.xsl");
	private static InputStream groupID1UserIDXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID1UserIDRollUp.xsl");
	private static InputStream groupID1groupID2XSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID1groupID2RollUp.xsl");
	private static InputStream groupID1groupID2userIDXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID1groupID2UserIDRollUp.xsl");

	private static InputStream groupID2XSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID2RollUp.xsl");
	private static InputStream groupID2UserIDXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID2UserIDRollUp.xsl");
	private static InputStream userIDXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/userIDRollUp.xsl");

	/**
	 * Each override stream below feeds a getter whose name ends in OverRideTemp.
	 */
	private static InputStream overRideXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/overRideRollUp.xsl");
	
	private static InputStream groupID1overRideXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID1overRideRollUp.xsl");
	private static InputStream groupID2overRideXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID2overRideRollUp.xsl");
	private static InputStream userIDoverRideXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/userIDoverRideRollUp.xsl");		
	private static InputStream groupID1ID2overRideXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID1ID2overRideRollUp.xsl");
	/**
	 * These resource names differ from the field names: groupID1UserORRollUp.xsl, and
	 * groupID2UserORRollup.xsl with a lowercase "u" in Rollup. Lookups inside a jar are case
	 * sensitive.
	 */
	private static InputStream groupID1UserIDoverRideXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID1UserORRollUp.xsl");
	private static InputStream groupID2UserIDoverRideXSL = CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID2UserORRollup.xsl");



	/**
	 * The constructor is private so that getSingleton is the only way to obtain an object.
	 */
	private XSLFiles()
	{

	}


	/**
	 * Creates new instance.
	 * @return The new instance
	 */
	private static XSLFiles createInstance()
	{
		XSLFiles singleton = new XSLFiles();
		return singleton;
	}


	/**
	 * Gets the existing singleton instance.
	 * @return The singleton
	 */
	public static XSLFiles getSingleton()
	{
		return INSTANCE;
	}


	/**
	 * Gets a transform.
	 * @return The hierarchy transform source
	 * @throws TransformerConfigurationException 
	 */
	public Templates getRollUpLMTemp() throws TransformerConfigurationException
	{
		// Every getter compiles a new Templates from a fresh stream of its stylesheet, since
		// compiling reads the stream to its end.
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/rollUpLMOnly.xsl"));
		return factory.newTemplates(xsltSource);
	}

	public Templates getSelectionTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/selectionCriteria.xsl"));
		return factory.newTemplates(xsltSource);
	}

	public Templates getOutputTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/outputXSL.xsl"));
		return factory.newTemplates(xsltSource);
	}

	public Templates getGroupAllTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/groupAllXSL.xsl"));
		return factory.newTemplates(xsltSource);
	}
	
	public Templates getGroupID1Temp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID1RollUp.xsl"));
		return factory.newTemplates(xsltSource);
	}
	
	public Templates getGroupID1UserIDTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID1UserIDRollUp.xsl"));
		return factory.newTemplates(xsltSource);
	}
	
	public Templates getGroupID1ID2Temp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID1groupID2RollUp.xsl"));
		return factory.newTemplates(xsltSource);
	}

	public Templates getGroupID1ID2UserIDTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID1groupID2UserIDRollUp.xsl"));
		return factory.newTemplates(xsltSource);
	}	
	
	public Templates getGroupID2UserOverRideTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID2UserORRollup.xsl"));
		return factory.newTemplates(xsltSource);
	}	
	
	public Templates getGroupID1UserOverRideTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID1UserORRollUp.xsl"));
		return factory.newTemplates(xsltSource);
	}	
	
	public Templates getGroupID1ID2OverRideTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID1ID2overRideRollUp.xsl"));
		return factory.newTemplates(xsltSource);
	}
	
	public Templates getOverRideTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/overRideRollUp.xsl"));
		return factory.newTemplates(xsltSource);
	}

	public Templates getGroupID1OverRideTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID1overRideRollUp.xsl"));
		return factory.newTemplates(xsltSource);
	}
	
	public Templates getGroupID2OverRideTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID2overRideRollUp.xsl"));
		return factory.newTemplates(xsltSource);
	}
	
	public Templates getUserIDOverRideTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/userIDoverRideRollUp.xsl"));
		return factory.newTemplates(xsltSource);
	}
	
	public Templates getGroupID2Temp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID2RollUp.xsl"));
		return factory.newTemplates(xsltSource);
	}

	public Templates getGroupID2UserIDTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/groupID2UserIDRollUp.xsl"));
		return factory.newTemplates(xsltSource);
	}

	public Templates getUserIDTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream("/files/userIDRollUp.xsl"));
		return factory.newTemplates(xsltSource);
	}

}
