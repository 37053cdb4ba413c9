/*
 * Supplies compiled XSLT Templates for the coverage stylesheets kept as classpath resources. One
 * instance is created when the class loads and is reached through getSingleton. That instance owns
 * one TransformerFactory, which every getter uses. Each getter opens its resource through
 * CodeCoverageFileTransform's class and compiles it on each call, so a caller that wants to reuse
 * a Templates must keep the returned object. The getters need no set order of calls.
 */
package com.ibm.pdtools.dtcc.xml.transform.transformer;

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
	 * The singleton; the getters open their stylesheets only when called.
	 */
	private static final XSLFiles INSTANCE = createInstance();
	/**
	 * Every getter compiles with this one factory. It is created when the instance is built, so a
	 * factory configuration error shows up during class initialization. The field is
	 * package-visible and not final, so code in this package can replace it and change how all
	 * later getters compile.
	 */
	TransformerFactory factory = TransformerFactory.newInstance();

	/**
	 * Resource names of the stylesheets. The leading slash resolves the path from the classpath
	 * root; a getter given a missing resource fails to compile its template.
	 */
	private static final String rollUpLMXSL = "/files/rollUpLMOnly.xsl";
	/**
	 * Each remaining constant is read by exactly one getter below. Renaming a stylesheet file
	 * means changing only its constant here.
	 */
	private static final String selectionXSL = "/files/selectionCriteria.xsl";
	private static final String outputXSL = "/files/outputXSL.xsl";
	private static final String groupALLXSL = "/files/groupAllXSL.xsl";
	private static final String groupID1XSL = "/files/groupID1RollUp.xsl";
	private static final String groupID1UserIDXSL = "/files/groupID1UserIDRollUp.xsl";
	private static final String groupID1groupID2XSL = "/files/groupID1groupID2RollUp.xsl";
	private static final String groupID1groupID2userIDXSL = "/files/groupID1groupID2UserIDRollUp.xsl";

	private static final String groupID2XSL = "/files/groupID2RollUp.xsl";
	private static final String groupID2UserIDXSL = "/files/groupID2UserIDRollUp.xsl";
	private static final String userIDXSL = "/files/userIDRollUp.xsl";

	private static final String overRideXSL = "/files/overRideRollUp.xsl";
	
	private static final String groupID1overRideXSL = "/files/groupID1overRideRollUp.xsl";
	private static final String groupID2overRideXSL = "/files/groupID2overRideRollUp.xsl";
	private static final String userIDoverRideXSL = "/files/userIDoverRideRollUp.xsl";		
	private static final String groupID1ID2overRideXSL = "/files/groupID1ID2overRideRollUp.xsl";
	/**
	 * The getter names and these constant names do not match. getGroupID1UserOverRideTemp reads
	 * this one, and getGroupID2UserOverRideTemp reads the next.
	 */
	private static final String groupID1UserIDoverRideXSL = "/files/groupID1UserORRollUp.xsl";
	/**
	 * Inside a jar, resource names are matched exactly, including case. This value ends in
	 * "Rollup" where its neighbours end in "RollUp", and it must keep the file's real spelling to
	 * be found.
	 */
	private static final String groupID2UserIDoverRideXSL = "/files/groupID2UserORRollup.xsl";



	/**
	 * The constructor is private, so createInstance is the only place an XSLFiles is built. The
	 * factory field initializer runs as part of this construction.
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
		// This runs once, from the INSTANCE initializer. The JVM initializes a class only once, so
		// every caller shares this object.
		XSLFiles singleton = new XSLFiles();
		return singleton;
	}


	/**
	 * Gets the existing singleton instance.
	 * @return The singleton
	 */
	public static XSLFiles getSingleton()
	{
		// This returns the same object on every call. Calling it forces class initialization on
		// first use.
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
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(rollUpLMXSL));
		// newTemplates parses and compiles the whole stylesheet here. A syntax error in the XSL
		// surfaces as TransformerConfigurationException to the caller, not later during a
		// transform.
		return factory.newTemplates(xsltSource);
	}

	/**
	 * Like every getter below, this one returns a new Templates on each call. Two calls compile
	 * the same stylesheet twice and give two distinct objects.
	 */
	public Templates getSelectionTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(selectionXSL));
		return factory.newTemplates(xsltSource);
	}

	public Templates getOutputTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(outputXSL));
		return factory.newTemplates(xsltSource);
	}

	public Templates getGroupAllTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(groupALLXSL));
		return factory.newTemplates(xsltSource);
	}
	
	public Templates getGroupID1Temp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(groupID1XSL));
		return factory.newTemplates(xsltSource);
	}
	
	public Templates getGroupID1UserIDTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(groupID1UserIDXSL));
		return factory.newTemplates(xsltSource);
	}
	
	public Templates getGroupID1ID2Temp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(groupID1groupID2XSL));
		return factory.newTemplates(xsltSource);
	}

	public Templates getGroupID1ID2UserIDTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(groupID1groupID2userIDXSL));
		return factory.newTemplates(xsltSource);
	}	
	
	/**
	 * This getter reads groupID2UserIDoverRideXSL, which names the groupID2UserORRollup.xsl
	 * resource.
	 */
	public Templates getGroupID2UserOverRideTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(groupID2UserIDoverRideXSL));
		return factory.newTemplates(xsltSource);
	}	
	
	public Templates getGroupID1UserOverRideTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(groupID1UserIDoverRideXSL));
		return factory.newTemplates(xsltSource);
	}	
	
	/**
	 * This getter reads groupID1ID2overRideXSL, whose resource name begins with "groupID1ID2"
	 * rather than the "groupID1groupID2" used by the non-override roll-ups.
	 */
	public Templates getGroupID1ID2OverRideTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(groupID1ID2overRideXSL));
		return factory.newTemplates(xsltSource);
	}
	
	public Templates getOverRideTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(overRideXSL));
		return factory.newTemplates(xsltSource);
	}

	public Templates getGroupID1OverRideTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(groupID1overRideXSL));
		return factory.newTemplates(xsltSource);
	}
	
	public Templates getGroupID2OverRideTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(groupID2overRideXSL));
		return factory.newTemplates(xsltSource);
	}
	
	public Templates getUserIDOverRideTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(userIDoverRideXSL));
		return factory.newTemplates(xsltSource);
	}
	
	/**
	 * getGroupID2Temp is the plain group ID 2 roll-up. getGroupID2OverRideTemp above reads a
	 * different resource.
	 */
	public Templates getGroupID2Temp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(groupID2XSL));
		return factory.newTemplates(xsltSource);
	}

	public Templates getGroupID2UserIDTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(groupID2UserIDXSL));
		return factory.newTemplates(xsltSource);
	}

	/**
	 * This getter reads userIDRollUp.xsl. getUserIDOverRideTemp reads userIDoverRideRollUp.xsl,
	 * which differs only in the inserted "overRide".
	 */
	public Templates getUserIDTemp() throws TransformerConfigurationException
	{
		Source xsltSource = new StreamSource(CodeCoverageFileTransform.class.getResourceAsStream(userIDXSL));
		return factory.newTemplates(xsltSource);
	}

}
