/*
 * Keeps the one TestGroupManager and builds TestGroup objects from XML strings of testGroup
 * elements. addTestGroupsToActiveProject parses a string the caller supplies and passes each group
 * to the base manager under the given project. getTestGroupListByProject fetches the list through
 * MessageProvider, builds groups with name, description and type, and replaces the manager's name
 * list. Both parse with XMLMemento, so text that does not parse surfaces as WorkbenchException.
 */
package com.ibm.pdtools.wsim.controller.testgroup;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.base.BaseObjectManager;
import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.communication.MessageProvider;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.model.util.ReturnValue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class TestGroupManager extends BaseObjectManager<TestGroup> {
	private static final TestGroupManager INSTANCE = createInstance();

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Example Corp Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Constructor
	 */
	private TestGroupManager() {
		// Registration happens here, while initialise is called afterwards in createInstance, so
		// the object is registered before it is initialised.
		super();
		registerToManagers();
	}

	/**
	 * Get singleton instance of TestGroupManager
	 */
	public static TestGroupManager getSingleton() {
		return INSTANCE;
	}

	/**
	 * Create singleton instance of TestGroupManager
	 */
	private static TestGroupManager createInstance() {
		TestGroupManager singleton = new TestGroupManager();
		singleton.initialise();
		return singleton;
	}

	@Override
	public String getManagerName() {
		return "TestGroupManager";
	}

	@Override
	public ReturnValue reload() {
		return null;
	}

	/**
	 * Each testGroup child must have name and description children: IMemento.getChild returns null
	 * when a child is absent, and calling getTextData on that null throws NullPointerException.
	 * The type is not read here, so groups added this way keep an empty type.
	 */
	public void addTestGroupsToActiveProject(String xmlString, Project activeProject) throws WorkbenchException {
		StringReader testGroupBuffReader = new StringReader(xmlString);
		// Throws WorkbenchException when xmlString cannot be parsed as XML.
		XMLMemento testGroupRoot = XMLMemento.createReadRoot(testGroupBuffReader);
		IMemento[] testGroupTags = testGroupRoot.getChildren("testGroup");
		if (testGroupTags != null && testGroupTags.length > 0) {
			for (IMemento testGroupTag : testGroupTags) {
				TestGroup newTestGroup = new TestGroup();
				newTestGroup.setName(testGroupTag.getChild("name").getTextData());
				newTestGroup.setDescription(testGroupTag.getChild("description").getTextData());
				getSingleton().addManagedObject(newTestGroup, activeProject);
			}
		}
	}

	/**
	 * Builds a new list on each call. For example, a reply with two testGroup elements yields two
	 * groups and a name list of their two names, in document order. A missing name, description or
	 * type child ends in NullPointerException.
	 */
	public List<TestGroup> getTestGroupListByProject(Project currentProject) throws WorkbenchException, CommunicationException {
		List<TestGroup> groupList = new ArrayList<TestGroup>();
		List<String> nameList = new ArrayList<String>();

		MessageProvider msgProvider = new MessageProvider();
		String testGroupXMLList = msgProvider.getListReturnMsg(currentProject, "testGroup", Message.WSIM_TESTGROUP_LIST, Message.TESTGROUP_LIST_OK);
		StringReader testGroupBuffReader = new StringReader(testGroupXMLList);
		XMLMemento testGroupRoot = XMLMemento.createReadRoot(testGroupBuffReader);
		IMemento[] testGroupTags = testGroupRoot.getChildren("testGroup");
		if (testGroupTags != null && testGroupTags.length > 0) {
			for (IMemento testGroupTag : testGroupTags) {
				TestGroup newTestGroup = new TestGroup();
				String name = null;
				newTestGroup.setName(testGroupTag.getChild("name").getTextData());
				name = testGroupTag.getChild("name").getTextData();
				newTestGroup.setDescription(testGroupTag.getChild("description").getTextData());
				newTestGroup.setType(testGroupTag.getChild("type").getTextData());
				groupList.add(newTestGroup);
				nameList.add(name);
			}
		}
		// Runs even when no testGroup tags were found, so an empty reply sets the manager's name
		// list to an empty list.
		getSingleton().setObjectNameList(nameList);
		return groupList;
	}

}
