package com.ibm.pdtools.wsim.controller.testcase;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.base.BaseObjectManager;
import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.communication.MessageProvider;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroup;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.model.xml.XmlHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * Singleton that manages TestCase objects and the list of test case names last received from the
 * host.
 */
public class TestCaseManager extends BaseObjectManager<TestCase> {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp. 5655-I39: Example Corp. Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Resolved once, when the class loads; a workspace path that changes later is not picked up
	 * here.
	 */
	final private static String fileLocation = SystemUtility.getWSimWorkspacePath()+ "/" + "WSimClientConfig.xml";
	/**
	 * Built eagerly at class load. The constructor registers the instance, and initialise then
	 * runs on the constructed object.
	 */
	private static final TestCaseManager INSTANCE = createInstance();
	
	private TestCaseManager() {
		registerToManagers();
	}
	
	private static TestCaseManager createInstance() {
		TestCaseManager singleton = new TestCaseManager();
		singleton.initialise();
		return singleton;
	}
	
	public static TestCaseManager getSingleton() {
		return INSTANCE;
	}
	
	@Override
	public String getManagerName(){
		return this.getClass().getSimpleName();
	}

	@Override
	public ReturnValue reload(){
		return null;
	}
	
	/*
	 * Gets test case list from host machine, parsing testcase names from 
	 * xml msg sent from host 
	 */
	public List<TestCase> getTestCaseListByProject(Project project) throws WorkbenchException, CommunicationException {
		/*
		 * Compose message to request the list of test cases from host 
		 */
		List<TestCase>testCaseList = new ArrayList<TestCase>();
		List<String>testCaseNameList = new ArrayList<String>();
		MessageProvider msgProvider = new MessageProvider();
		String testCaseXMLList = msgProvider.getListReturnMsg(project, "testCase",Message.WSIM_TESTCASE_LIST,
				Message.TESTCASE_LIST_OK);
		/*
		 * Parse xml string for test case names
		 */
		StringReader testCaseBuffReader = new StringReader(testCaseXMLList);
		XMLMemento testCaseRoot = XMLMemento.createReadRoot(testCaseBuffReader);
		IMemento[] testCasesTags = testCaseRoot.getChildren("testCase");
		if(testCasesTags != null && testCasesTags.length > 0) {
			for (IMemento testCasesTag : testCasesTags) {
				TestCase newTestcase = new TestCase();
				String testCaseName = null;
				// Each testCase tag needs name, description and type children. If one is missing,
				// getChild returns null and the loop throws.
				newTestcase.setName(testCasesTag.getChild("name").getTextData());
				testCaseName = testCasesTag.getChild("name").getTextData();
				String desc = testCasesTag.getChild("description").getTextData();
				newTestcase.setType(testCasesTag.getChild("type").getTextData());
				// The first character is dropped before trimming. For example, " My case " becomes
				// "My case". A description equal to "NULL" in any case is not stored.
				desc = desc.substring(1);
				desc= desc.trim();
				if(!desc.trim().equalsIgnoreCase("NULL")){
					newTestcase.setDescription(desc.trim());
				}
				testCaseList.add(newTestcase);
				testCaseNameList.add(testCaseName);
			}	
		}
		// Replaces the managed name list with exactly the names in this reply, so an empty reply
		// empties it.
		TestCaseManager.getSingleton().setObjectNameList(testCaseNameList);
		return testCaseList;
	}


	/*
	 * Gets test case list from host machine, parsing testcase names from 
	 * xml msg sent from host 
	 */
	public List<TestCase> getTestCaseListByGroup(TestGroup testGroup) throws WorkbenchException, CommunicationException {
		/*
		 * Compose message to request the list of test cases from host 
		 */
		List<TestCase>testCaseList = new ArrayList<TestCase>();
		ListTestcaseByGroupMessageProvider testcaseMsgProvider = new ListTestcaseByGroupMessageProvider();
		String testCaseXMLList = testcaseMsgProvider.getReturnMsg(Message.TESTGROUP_TESTCASE_LIST,testGroup);
		/*
		 * Parse xml string for test case names
		 */
		StringReader testCaseBuffReader = new StringReader(testCaseXMLList);
		XMLMemento testCaseRoot = XMLMemento.createReadRoot(testCaseBuffReader);
		IMemento[] testCasesTags = testCaseRoot.getChildren("testCase");
		if(testCasesTags != null && testCasesTags.length > 0) {
			for (IMemento testCasesTag : testCasesTags) {
				TestCase newTestcase = new TestCase();
				newTestcase.setName(testCasesTag.getChild("name").getTextData());

				String desc = testCasesTag.getChild("description").getTextData();
				// In this reply the type is the first character of the description, and that
				// character stays in the stored description. "Bmy case" gives type "B" and
				// description "Bmy case". An empty description throws here.
				newTestcase.setType(desc.substring(0,1));
				if(!desc.trim().equalsIgnoreCase("NULL")){
					newTestcase.setDescription(desc.trim());
				}
				testCaseList.add(newTestcase);

			}	
		}
		return testCaseList;
	}

	/*
	 * This method gets the list of resources from reply XML from the
	 * start resource request
	 */
	public String[] processResourceList (String xmlString) throws WorkbenchException {
		// Stays null, not an empty array, when the reply has no resources tag or no resource
		// children.
		String[] resourceArray = null;

		/*
		 * Parse xml string for resource names
		 */
		StringReader resourceBuffReader = new StringReader(xmlString);
		XMLMemento resourceRoot = XMLMemento.createReadRoot(resourceBuffReader);
		IMemento[] resourcesTags = resourceRoot.getChildren("resources");
		if(resourcesTags != null && resourcesTags.length > 0) {
			// Only the first resources tag is read.
			IMemento[] resourceTags = resourcesTags[0].getChildren("resource");
			if(resourceTags != null && resourceTags.length >0) {
				resourceArray = new String[resourceTags.length];
				int i=0;
				for(IMemento resourceTag : resourceTags) {
					// Each entry is "name|appRec", for example "R1|A1". Both children must be
					// present.
					resourceArray[i] = resourceTag.getChild("name").getTextData() + "|" +
							resourceTag.getChild("appRec").getTextData();
					i++;
				}
				return resourceArray;
			}
		}
		return resourceArray;
	}

	/*
	 * This method gets the xml string from the log tag for a
	 * start resource response message
	 */
	public String processResourceLog(String xmlString) throws WorkbenchException {
		
		String logStr = null;

		/*
		 * Parse xml string for the log
		 */
		StringReader resourceBuffReader = new StringReader(xmlString);
		XMLMemento resourceRoot = XMLMemento.createReadRoot(resourceBuffReader);
		IMemento[] resourcesTags = resourceRoot.getChildren("resources");
		if(resourcesTags != null && resourcesTags.length > 0){
			// Null when there is no resources tag. A resources tag without a log child throws.
			logStr = resourcesTags[0].getChild("log").getTextData();
		}
		return logStr;
	}	
	/*
	 * This method gets the text of the script tag from a
	 * response message
	 */
	public String processResourceScript(String xmlString) throws WorkbenchException {

		String scriptStr = null;

		/*
		 * Parse xml string for script
		 */
		StringReader resourceBuffReader = new StringReader(xmlString);
		XMLMemento resourceRoot = XMLMemento.createReadRoot(resourceBuffReader);
		// The root must have a script child, or this throws.
		scriptStr = resourceRoot.getChild("script").getTextData();
		return scriptStr;
	}	
	/**
	 * Add dataSets into configuration file.	
	 * 
	 */
	public void addDataSetsToConfig(String traceDataSet, String logDataSet) {
		String[] tagNameArray = {"traceDataSet", "logDataSet"};
		String[] contentArray = {traceDataSet, logDataSet};
		// Tag names and contents are paired by index, so both arrays must keep the same length and
		// order.
		XmlHelper.updateClientConfigFile(fileLocation,tagNameArray,contentArray);
	}
	/**
	 * Get trace dataSet from configuration file.	
	 * 
	 */
	public String[] getTraceDataSetFromFile() {
		// Index 0 holds the trace data set and index 1 the log data set. If the file is missing or
		// cannot be parsed, an alert is shown and both entries stay null rather than "".
		String[] traceDataSet = new String[2];

		BufferedReader input = null;
		try {
			input = new BufferedReader(new FileReader(fileLocation));
			XMLMemento root = XMLMemento.createReadRoot(input);
			if(root.getChild("traceDataSet").getTextData() != null) {
				traceDataSet[0] = root.getChild("traceDataSet").getTextData();
			} else {
				traceDataSet[0] = "";
			}
			if(root.getChild("logDataSet").getTextData() != null) {
				traceDataSet[1] = root.getChild("logDataSet").getTextData();
			} else {
				traceDataSet[1] = "";
			}
		} catch (FileNotFoundException e) {
			SystemUtility.alert(e.getMessage());
		} catch (WorkbenchException e) {
			SystemUtility.alert(e.getMessage());
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					// nothing more to do once the data has been read
				}
			}
		}
		return traceDataSet;

	}


}
