package com.ibm.pdtools.dtcc.xml.transform.transformer;

import com.ibm.pdtools.dtcc.xml.transform.exception.CodeCoverageXMLTransformException;
import com.ibm.pdtools.dtcc.xml.transform.selectioncriteria.SelectionCriteria;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Chains the XSL stages that turn a raw coverage XML file into the report file. The compiled
 * stylesheets are held in static fields that every instance shares.
 */
public class CodeCoverageFileTransformer {
	public final static String COPY_RIGHT = " Licensed Materials -"
			+ " Property of Example Vendor 5655-W70: Debug Tool for z/OS"
			+ " Copyright Example Vendor Corp. 2009, 2014 All Rights Reserved."
			+ " US Government Users Restricted Rights -"
			+ " Use, duplication or disclosure restricted by"
			+ " GSA ADP Schedule Contract with Example Vendor Corp.";

	/**
	 * Bound in place of any criterion the user did not set, so each stylesheet parameter receives
	 * a value on every run.
	 */
	private static final String EMPTYSTRING = new String(); 
	/**
	 * Each field is filled once and then reused by all instances. A null field means its
	 * stylesheet has not been compiled yet.
	 */
	private static Templates cachedRollUpLM = null;
	private static Templates cachedSelection = null;
	private static Templates cachedOutput = null;
	private static Templates cachedGroupAll = null;
	private static Templates cachedGroupID1 = null;
	private static Templates cachedGroupID1UserID = null;
	private static Templates cachedGroupID1ID2 = null;
	private static Templates cachedGroupID1ID2UserID = null;
	private static Templates cachedGroupID2 = null;
	private static Templates cachedGroupID2UserID = null;
	private static Templates cachedUserID = null;
	private static Templates cachedOverRide = null;
	private static Templates cachedGroupID1OverRide = null;
	private static Templates cachedGroupID2OverRide = null;
	private static Templates cachedUserIDOverRide = null;
	private static Templates cachedGroupID2UserOverRide = null;
	private static Templates cachedGroupID1UserOverRide = null;
	private static Templates cachedGroupID1ID2OverRide = null;
	/**
	 * Fills only the caches that are still null, so constructing again after a failure retries
	 * just those. An exception from one getter leaves that cache, and every cache after it in this
	 * list, null.
	 */
	public CodeCoverageFileTransformer() {
		try {
			if(cachedRollUpLM == null)
				cachedRollUpLM = XSLFiles.getSingleton().getRollUpLMTemp();
			if(cachedSelection == null)
				cachedSelection = XSLFiles.getSingleton().getSelectionTemp();
			if(cachedOutput == null)
				cachedOutput = XSLFiles.getSingleton().getOutputTemp();
			if(cachedGroupAll == null)
				cachedGroupAll = XSLFiles.getSingleton().getGroupAllTemp();			
			if(cachedGroupID1 == null)
				cachedGroupID1 = XSLFiles.getSingleton().getGroupID1Temp();			
			if(cachedGroupID1UserID == null)
				cachedGroupID1UserID = XSLFiles.getSingleton().getGroupID1UserIDTemp();
			if(cachedGroupID1ID2 == null)
				cachedGroupID1ID2 = XSLFiles.getSingleton().getGroupID1ID2Temp();			
			if(cachedGroupID1ID2UserID == null)
				cachedGroupID1ID2UserID = XSLFiles.getSingleton().getGroupID1ID2UserIDTemp();
			if(cachedGroupID2UserOverRide == null)
				cachedGroupID2UserOverRide = XSLFiles.getSingleton().getGroupID2UserOverRideTemp();
			if(cachedGroupID1UserOverRide == null)
				cachedGroupID1UserOverRide = XSLFiles.getSingleton().getGroupID1UserOverRideTemp();
			if(cachedGroupID1ID2OverRide == null)
				cachedGroupID1ID2OverRide = XSLFiles.getSingleton().getGroupID1ID2OverRideTemp();		
			if(cachedGroupID2 == null)
				cachedGroupID2 = XSLFiles.getSingleton().getGroupID2Temp();			
			if(cachedGroupID2UserID == null)
				cachedGroupID2UserID = XSLFiles.getSingleton().getGroupID2UserIDTemp();
			if(cachedUserID == null)
				cachedUserID = XSLFiles.getSingleton().getUserIDTemp();
			if(cachedOverRide == null)
				cachedOverRide = XSLFiles.getSingleton().getOverRideTemp();
			if(cachedGroupID1OverRide == null)
				cachedGroupID1OverRide = XSLFiles.getSingleton().getGroupID1OverRideTemp();
			if(cachedGroupID2OverRide == null)
				cachedGroupID2OverRide = XSLFiles.getSingleton().getGroupID2OverRideTemp();
			if(cachedUserIDOverRide == null)
				cachedUserIDOverRide = XSLFiles.getSingleton().getUserIDOverRideTemp();
		} catch (TransformerConfigurationException e1) {
			// The failure is only printed and the instance is still built. A later transform
			// needing a null template throws CodeCoverageXMLTransformException from
			// rollUpLoadModule, advancedRollUp or transform.
			e1.printStackTrace();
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
		// Reports a missing stylesheet as CodeCoverageXMLTransformException rather than as a
		// NullPointerException from newTransformer.
		if(cachedRollUpLM != null)
			return templateTransformFile(input, cachedRollUpLM);	
		else 
			throw new CodeCoverageXMLTransformException("cachedRollUpLM XSL resources are null");
	}
		
	/** 
	 * Runs an XSL Transform on the input String to rollup on the specified parameters.
	 * 
	 * @param string rolled up load module output 
	 * @param template Templates of the rollup to be applied
	 * @return XML string with roll up complete
	 * @throws CodeCoverageXMLTransformException
	 */
	public String advancedRollUp(String string, Templates template) throws CodeCoverageXMLTransformException, FileNotFoundException, TransformerException {
		// Any cached Templates can be passed here; transform picks the one matching the user's
		// roll-up flags.
		if(template != null)
			return templateTransformString(string, template);
		else 
			throw new CodeCoverageXMLTransformException(template + " XSL resources are null");
	}
	
	/**
	 * Runs the final XSL Transform on the filtered XML
	 * and writes the result to the output file.
	 * 
	 * @param outputStr Filtered XML input
	 * @param output File the final transform is written to
	 * @param selections the user's selection criteria
	 * @throws TransformerException
	 */
	private void outputTransform(String outputStr, File output, SelectionCriteria selections) throws TransformerException{
		// getBytes encodes as UTF-8, and the parser then decodes these bytes as XML.
		InputStream input = new ByteArrayInputStream(outputStr.getBytes(Charset.forName("UTF-8")));
		StreamSource in = new StreamSource(input);
		// Templates is compiled once and can be reused. A fresh Transformer per call keeps the
		// parameters set here from carrying over into another run.
		Transformer trans = cachedOutput.newTransformer();

		//Set parameters per what the user chose
		if (selections.getRunDateCriteria() != null && !selections.getRunDateCriteria().equals("") && selections.getRunDate() != null) {
			// The run date counts as unset when its criterion is null or empty or it has no date.
			// The other criteria use "--" as their unset marker.
			trans.setParameter("runDateC", selections.getRunDateCriteria());
			trans.setParameter("runDate", selections.getRunDate());
		}
		else {
			trans.setParameter("runDateC", EMPTYSTRING);
			trans.setParameter("runDate", EMPTYSTRING);
		}
		// A pair is bound only when the criterion is non-null and not "--" and its value is
		// non-null; otherwise both get EMPTYSTRING. Group IDs are trimmed, and other values pass
		// as returned.
		if (selections.getGroupID1Criteria() != null && !selections.getGroupID1Criteria().equals("--") && selections.getGroupID1() != null) {
			trans.setParameter("groupID1C", selections.getGroupID1Criteria());
			trans.setParameter("groupID1", selections.getGroupID1().trim());
		}
		else {
			trans.setParameter("groupID1C", EMPTYSTRING);
			trans.setParameter("groupID1", EMPTYSTRING);
		}
		if (selections.getGroupID2Criteria() != null && !selections.getGroupID2Criteria().equals("--") && selections.getGroupID2() != null) {
			trans.setParameter("groupID2C", selections.getGroupID2Criteria());
			trans.setParameter("groupID2", selections.getGroupID2().trim());
		}
		else {
			trans.setParameter("groupID2C", EMPTYSTRING);
			trans.setParameter("groupID2", EMPTYSTRING);
		}
		if (selections.getUserIDCriteria() != null && !selections.getUserIDCriteria().equals("--") && selections.getUserID() != null) {
			trans.setParameter("userIDC", selections.getUserIDCriteria());
			trans.setParameter("userID", selections.getUserID());
		}
		else {
			trans.setParameter("userIDC", EMPTYSTRING);
			trans.setParameter("userID", EMPTYSTRING);
		}
		if (selections.getLoadModuleNameCriteria() != null && !selections.getLoadModuleNameCriteria().equals("--") && selections.getLoadModuleName() != null) {
			trans.setParameter("loadModNameC", selections.getLoadModuleNameCriteria());
			trans.setParameter("loadModName", selections.getLoadModuleName());
		}
		else {
			trans.setParameter("loadModNameC", EMPTYSTRING);
			trans.setParameter("loadModName", EMPTYSTRING);
		}
		if (selections.getProgramNameCriteria() != null && !selections.getProgramNameCriteria().equals("--") && selections.getProgramName() != null) {
			trans.setParameter("programNameC",  selections.getProgramNameCriteria());
			trans.setParameter("programName", selections.getProgramName());
		}
		else {
			trans.setParameter("programNameC", EMPTYSTRING);
			trans.setParameter("programName", EMPTYSTRING);
		}

		if (selections.getCompileDateCriteria() != null && !selections.getCompileDateCriteria().equals("--") && selections.getCompileDate() != null) {
			trans.setParameter("compileDateC", selections.getCompileDateCriteria());
			trans.setParameter("compileDate", selections.getCompileDate());
		}
		else {
			trans.setParameter("compileDateC", EMPTYSTRING);
			trans.setParameter("compileDate", EMPTYSTRING);
		}
		if (selections.getDebugOverRideCriteria() != null && !selections.getDebugOverRideCriteria().equals("--") && selections.getDebugOverRide() != null) {
			trans.setParameter("debugOverRideC", selections.getDebugOverRideCriteria());
			trans.setParameter("debugOverRide", selections.getDebugOverRide());
		}
		else {
			trans.setParameter("debugOverRideC", EMPTYSTRING);
			trans.setParameter("debugOverRide", EMPTYSTRING);
		}
		// The four roll-up flags are always bound as Boolean values, whatever criteria are set.
		trans.setParameter("groupID1RollUp", selections.isGroupID1RollUp());
		trans.setParameter("groupID2RollUp", selections.isGroupID2RollUp());
		trans.setParameter("userIDRollUp", selections.isUserIDRollUp());
		trans.setParameter("debugOverRideRollUp", selections.isDebugOverRideRollUp());

		// The transform writes its result straight to this file.
		StreamResult out = new StreamResult(output);

		//Run the whole thing this time.
		trans.transform(in, out);	
	}	

	/**
	 * Runs an XSL Transform on the rolled up Load Module output XML
	 * to do any filtering before the final output transform.
	 * 
	 * @param lmStr Raw Data Roll up By Load Module String input
	 * @param selections the user's selection criteria
	 * @return Filtered content for the final output transform
	 * @throws TransformerException
	 */
	public String selectionCriteriaTransform(String lmStr, SelectionCriteria selections) throws TransformerException{
		InputStream input = new ByteArrayInputStream(lmStr.getBytes(Charset.forName("UTF-8")));
		StreamSource in = new StreamSource(input);
		StreamResult stringOutput = new StreamResult(new StringWriter());
		// Binds the same parameter set as outputTransform, so keep the two in step when adding a
		// criterion.
		Transformer trans = cachedSelection.newTransformer();
		//Set parameters based on what the user wants
		if (selections.getRunDateCriteria() != null && !selections.getRunDateCriteria().equals("") && selections.getRunDate() != null) {
			trans.setParameter("runDateC", selections.getRunDateCriteria());
			trans.setParameter("runDate", selections.getRunDate());
		}
		else {
			trans.setParameter("runDateC", EMPTYSTRING);
			trans.setParameter("runDate", EMPTYSTRING);
		}
		if (selections.getGroupID1Criteria() != null && !selections.getGroupID1Criteria().equals("--") && selections.getGroupID1() != null) {
			trans.setParameter("groupID1C", selections.getGroupID1Criteria());
			trans.setParameter("groupID1", selections.getGroupID1().trim());
		}
		else {
			trans.setParameter("groupID1C", EMPTYSTRING);
			trans.setParameter("groupID1", EMPTYSTRING);
		}
		if (selections.getGroupID2Criteria() != null && !selections.getGroupID2Criteria().equals("--") && selections.getGroupID2() != null) {
			trans.setParameter("groupID2C", selections.getGroupID2Criteria());
			trans.setParameter("groupID2", selections.getGroupID2().trim());
		}
		else {
			trans.setParameter("groupID2C", EMPTYSTRING);
			trans.setParameter("groupID2", EMPTYSTRING);
		}
		if (selections.getUserIDCriteria() != null && !selections.getUserIDCriteria().equals("--") && selections.getUserID() != null) {
			trans.setParameter("userIDC", selections.getUserIDCriteria());
			trans.setParameter("userID", selections.getUserID());
		}
		else {
			trans.setParameter("userIDC", EMPTYSTRING);
			trans.setParameter("userID", EMPTYSTRING);
		}
		if (selections.getLoadModuleNameCriteria() != null && !selections.getLoadModuleNameCriteria().equals("--") && selections.getLoadModuleName() != null) {
			trans.setParameter("loadModNameC", selections.getLoadModuleNameCriteria());
			trans.setParameter("loadModName", selections.getLoadModuleName());
		}
		else {
			trans.setParameter("loadModNameC", EMPTYSTRING);
			trans.setParameter("loadModName", EMPTYSTRING);
		}
		if (selections.getProgramNameCriteria() != null && !selections.getProgramNameCriteria().equals("--") && selections.getProgramName() != null) {
			trans.setParameter("programNameC",  selections.getProgramNameCriteria());
			trans.setParameter("programName", selections.getProgramName());
		}
		else {
			trans.setParameter("programNameC", EMPTYSTRING);
			trans.setParameter("programName", EMPTYSTRING);
		}

		if (selections.getCompileDateCriteria() != null && !selections.getCompileDateCriteria().equals("--") && selections.getCompileDate() != null) {
			trans.setParameter("compileDateC", selections.getCompileDateCriteria());
			trans.setParameter("compileDate", selections.getCompileDate());
		}
		else {
			trans.setParameter("compileDateC", EMPTYSTRING);
			trans.setParameter("compileDate", EMPTYSTRING);
		}
		if (selections.getDebugOverRideCriteria() != null && !selections.getDebugOverRideCriteria().equals("--") && selections.getDebugOverRide() != null) {
			trans.setParameter("debugOverRideC", selections.getDebugOverRideCriteria());
			trans.setParameter("debugOverRide", selections.getDebugOverRide());
		}
		else {
			trans.setParameter("debugOverRideC", EMPTYSTRING);
			trans.setParameter("debugOverRide", EMPTYSTRING);
		}
		trans.setParameter("groupID1RollUp", selections.isGroupID1RollUp());
		trans.setParameter("groupID2RollUp", selections.isGroupID2RollUp());
		trans.setParameter("userIDRollUp", selections.isUserIDRollUp());
		trans.setParameter("debugOverRideRollUp", selections.isDebugOverRideRollUp());

		// The filtered XML is collected in memory and returned as one string.
		trans.transform(in, stringOutput);	
		return stringOutput.getWriter().toString();
	}



	/** 
	 * Runs an XSL Transform on the Raw Data input File.
	 * 
	 * @param file Raw Data input 
	 * @param cachedXSLT Templates of the transform to be applied
	 * @return XML string with the transform complete
	 * @throws TransformerException
	 */
	private String templateTransformFile(File file, Templates cachedXSLT) throws TransformerException{
		// Goes through fileSource rather than a plain StreamSource so the reader's entity and DTD
		// settings apply.
		Source in = fileSource(file);
		StreamResult stringOutput = new StreamResult(new StringWriter());
		Transformer trans = cachedXSLT.newTransformer();


		//Run the Transformation
		trans.transform(in, stringOutput);
		return stringOutput.getWriter().toString();
	}

	/**
	 * Builds a SAX source whose reader fetches no external general or parameter entities and loads
	 * no external DTD. Namespace awareness is turned on, as XSLT processing expects.
	 */
	private static Source fileSource(File file) throws TransformerException {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// This is an Apache parser feature. A parser that does not recognise it makes
			// setFeature throw a SAXException, which is rethrown here as TransformerException.
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader reader = spf.newSAXParser().getXMLReader();
			// The parser opens the file from its URI only when transform runs. A missing file
			// therefore surfaces then as TransformerException, not as FileNotFoundException.
			return new SAXSource(reader, new InputSource(file.toURI().toString()));
		} catch (ParserConfigurationException e) {
			throw new TransformerException(e);
		} catch (SAXException e) {
			throw new TransformerException(e);
		}
	}

	/**
	 * Used for every stage after the first, whose input is already an XML string.
	 */
	private String templateTransformString(String string, Templates cachedXSLT) throws TransformerException{
		InputStream input = new ByteArrayInputStream(string.getBytes(Charset.forName("UTF-8")));
		StreamSource in = new StreamSource(input);
		StreamResult stringOutput = new StreamResult(new StringWriter());
		Transformer trans = cachedXSLT.newTransformer();

		//Run the Transformation
		trans.transform(in, stringOutput);
		return stringOutput.getWriter().toString();
	}

	/**
	 * Stages run in order: raw file, load-module roll-up, optional roll-up on the user's flags,
	 * selection filter, output file. A null selections object, an empty load-module result or no
	 * filtered result each end in CodeCoverageXMLTransformException.
	 */
	public void transform(File rawXML, File output, SelectionCriteria selections) throws CodeCoverageXMLTransformException, FileNotFoundException, TransformerException {

		if (selections != null ) {
			if (cachedSelection == null || cachedOutput == null)
				throw new CodeCoverageXMLTransformException("cachedSelection or cachedOutput XSL resources are null");
			String outputStr = null;
			String lmStr = rollUpLoadModule(rawXML);
			if (lmStr != null && lmStr.length()>0) {
				// With no roll-up flag set, the load-module output goes straight to the selection
				// filter.
				if (!selections.isDebugOverRideRollUp() && !selections.isGroupID1RollUp() && !selections.isGroupID2RollUp() && !selections.isUserIDRollUp())//no roll up
					outputStr = selectionCriteriaTransform(lmStr, selections);
				else {
					String rollUpStr = null;
					// Each of the 15 combinations of the four flags that has at least one flag set
					// gets its own branch, so exactly one template is chosen. A template is named
					// for the dimensions kept, not those rolled up. For example, with only
					// groupID1 rolled up, GroupID2UserOverRide keeps group ID 2, user ID and debug
					// override. With all four flags set, GroupAll is used.
					if (selections.isGroupID1RollUp() && !selections.isGroupID2RollUp() && !selections.isUserIDRollUp() && !selections.isDebugOverRideRollUp()) {//Group ID 1 roll up only
						rollUpStr = advancedRollUp(lmStr, cachedGroupID2UserOverRide); //rollup groupID 1
					}
					else if (!selections.isGroupID1RollUp() && selections.isGroupID2RollUp() && !selections.isUserIDRollUp() && !selections.isDebugOverRideRollUp()) {//Group ID 2 roll up only
						rollUpStr = advancedRollUp(lmStr, cachedGroupID1UserOverRide); //rollup groupID 2
					}
					else if (!selections.isGroupID1RollUp() && !selections.isGroupID2RollUp() && selections.isUserIDRollUp() && !selections.isDebugOverRideRollUp()) {//User ID roll up only
						rollUpStr = advancedRollUp(lmStr, cachedGroupID1ID2OverRide); //rollup User ID
					}
					else if (!selections.isGroupID1RollUp() && !selections.isGroupID2RollUp() && !selections.isUserIDRollUp() && selections.isDebugOverRideRollUp()) {//Debug override Only
						rollUpStr = advancedRollUp(lmStr, cachedGroupID1ID2UserID); //rollup debugoverride
					}
					else if (selections.isGroupID1RollUp() && !selections.isGroupID2RollUp() && selections.isUserIDRollUp() && !selections.isDebugOverRideRollUp()) {//GroupID 1 and User ID down, not GID 2
						rollUpStr = advancedRollUp(lmStr, cachedGroupID2OverRide); //rollup GID 1 and user ID
					}
					else if (!selections.isGroupID1RollUp() && selections.isGroupID2RollUp() && selections.isUserIDRollUp() && !selections.isDebugOverRideRollUp()) {//GroupID2 and User ID down, not groupID 1
						rollUpStr = advancedRollUp(lmStr, cachedGroupID1OverRide); //rollup GID 2 and user ID
					}
					else if (selections.isGroupID1RollUp() && selections.isGroupID2RollUp() && !selections.isUserIDRollUp() && !selections.isDebugOverRideRollUp()) {//GroupID2 and GroupID1 down
						rollUpStr = advancedRollUp(lmStr, cachedUserIDOverRide); //rollup group IDs
					}
					else if (selections.isGroupID1RollUp() && !selections.isGroupID2RollUp() && !selections.isUserIDRollUp() && selections.isDebugOverRideRollUp()) {//GroupID1 and Debug override down, not groupid 2
						rollUpStr = advancedRollUp(lmStr, cachedGroupID2UserID); //rollup groupid1 and debug override
					}
					else if (!selections.isGroupID1RollUp() && selections.isGroupID2RollUp() && !selections.isUserIDRollUp() && selections.isDebugOverRideRollUp()) {//GroupID2 and Debug override down, not groupid1
						rollUpStr = advancedRollUp(lmStr, cachedGroupID1UserID); //rollup groupid2 and debug override
					}
					else if (!selections.isGroupID1RollUp() && !selections.isGroupID2RollUp() && selections.isUserIDRollUp() && selections.isDebugOverRideRollUp()) {//UserID and Debug override roll up, not group IDs
						rollUpStr = advancedRollUp(lmStr, cachedGroupID1ID2); //rollup user ID and debug override
					}
					else if (selections.isGroupID1RollUp() && selections.isGroupID2RollUp() && !selections.isUserIDRollUp() && selections.isDebugOverRideRollUp()) {//Group IDs and Debug override down, not user ID
						rollUpStr = advancedRollUp(lmStr, cachedUserID); //rollup group IDs and debug override
					}
					else if (selections.isGroupID1RollUp() && !selections.isGroupID2RollUp() && selections.isUserIDRollUp() && selections.isDebugOverRideRollUp()) {//GroupID1, UserID and Debug override down, not groupid 2
						rollUpStr = advancedRollUp(lmStr, cachedGroupID2); //rollup all but groupid2
					}
					else if (!selections.isGroupID1RollUp() && selections.isGroupID2RollUp() && selections.isUserIDRollUp() && selections.isDebugOverRideRollUp()) {//GroupID2, UserID and Debug override down, not groupid1
						rollUpStr = advancedRollUp(lmStr, cachedGroupID1); //rollup all but groupid1
					}
					else if (selections.isGroupID1RollUp() && selections.isGroupID2RollUp() && selections.isUserIDRollUp() && !selections.isDebugOverRideRollUp()) {//GroupID 1,2 and user ID down, not debug
						rollUpStr = advancedRollUp(lmStr, cachedOverRide); //rollup all but debug override
					}
					else if (selections.isGroupID1RollUp() && selections.isGroupID2RollUp() && selections.isUserIDRollUp() && selections.isDebugOverRideRollUp()) {//All down
						rollUpStr = advancedRollUp(lmStr, cachedGroupAll); //rollup all
					}
					// An empty roll-up result leaves outputStr null, which ends in the "Output
					// file is null" exception below.
					if (rollUpStr != null && rollUpStr.length()>0)
						outputStr = selectionCriteriaTransform(rollUpStr, selections);
				}
				if (outputStr != null)
					outputTransform(outputStr, output, selections);
				else 
					throw new CodeCoverageXMLTransformException("Output file is null");
			}
			else 
				throw new CodeCoverageXMLTransformException("Load Module Transformer is null");
		}
		else
			throw new CodeCoverageXMLTransformException("Selection Criteria object is null");	
	}
}
