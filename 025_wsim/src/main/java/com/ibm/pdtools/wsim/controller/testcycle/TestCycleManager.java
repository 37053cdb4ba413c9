package com.ibm.pdtools.wsim.controller.testcycle;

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

public class TestCycleManager extends BaseObjectManager<TestCycle> {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-I39: IBM Workload Simulator for "
			+ "z/OS and OS/390 Copyright IBM Corp. 2012 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Built once at class load. The constructor registers with the managers before initialise()
	 * runs.
	 */
	private static final TestCycleManager INSTANCE = createInstance();

	/**
	 * Get single instance of the singleton.
	 */
	public static TestCycleManager getSingleton() {
		return INSTANCE;
	}

	/**
	 * Creates the single instance for the singleton.
	 * 
	 * @return the single instance for the singleton.
	 */
	private static TestCycleManager createInstance() {
		// create the singleton
		final TestCycleManager singleton = new TestCycleManager();

		// initialise the singleton
		singleton.initialise();

		return singleton;
	}

	/**
	 * Hidden to prevent instantiation or derivation.
	 */
	private TestCycleManager() {
		// register to managers
		registerToManagers();
	}

	@Override
	public String getManagerName() {
		return "TestCycleManager"; //$NON-NLS-1$
	}

	@Override
	public ReturnValue reload() {
		return null;
	}

	/**
	 * Fetches the project's test cycles and replaces the manager's object name list with their
	 * names, in the same order. An empty result still replaces the list with an empty one.
	 */
	public List<TestCycle> getTestCycleListByProject(final Project currentProject) throws WorkbenchException,
			CommunicationException {
		// The return memento array should have the following structure.
		// List. This array should have the deployed test cycle element.
		// TestCycle. This element should contain complete details of the the
		// deployed
		// test. If message is unsuccessful, then TestCycle would not exist
		final List<TestCycle> cycleList = new ArrayList<TestCycle>();
		final List<String> nameList = new ArrayList<String>();

		// action code 122 lists the test cycles, 523 is the success status
		final MessageProvider msgProvider = new MessageProvider();
		// Action code 122 requests the test cycle list; 523 is the status that counts as success.
		final String testCycleXMLList = msgProvider.getListReturnMsg(currentProject, "testCycle",
				Message.TESTCYCLE_LIST, Message.TESTCYCLE_LIST_OK);

		final StringReader testCycleBuffReader = new StringReader(testCycleXMLList);
		final XMLMemento root = XMLMemento.createReadRoot(testCycleBuffReader);

		final IMemento[] testCycleTags = root.getChildren("testCycle");

		if (testCycleTags != null && testCycleTags.length > 0) {
			for (IMemento testCycleTag : testCycleTags) {
				// create test cycle
				TestCycle newTestCycle = new TestCycle();
				String name = null;
				// Each testCycle element is expected to carry name, description and type children.
				name = testCycleTag.getChild("name").getTextData();
				newTestCycle.setName(name);
				newTestCycle.setDescription(testCycleTag.getChild("description").getTextData());

				newTestCycle.setType(testCycleTag.getChild("type").getTextData());

				cycleList.add(newTestCycle);
				nameList.add(name);
			}
		}

		// getSingleton() is this same instance, since the constructor is private.
		getSingleton().setObjectNameList(nameList);
		return cycleList;
	}

	/**
	 * Each returned TestCycle stands for one test flow of the given cycle. Name, description and
	 * test come from the flow, and type stays at its empty default.
	 */
	public List<TestCycle> getTestFlowListByCycle(final TestCycle testCycle) throws CommunicationException,
			WorkbenchException {
		final List<TestCycle> cycleList = new ArrayList <TestCycle> ();

		ListTestFlowByCycleMessageProvider msgProvider = new ListTestFlowByCycleMessageProvider();
		// 124 must match the action code that ListTestFlowByCycleMessageProvider writes and
		// checks.
		String testFlowList = msgProvider.getReturnMsg(Message.TESTCYCLE_LIST_TESTFLOW,
				testCycle);

		final XMLMemento root = XMLMemento.createReadRoot(new StringReader(testFlowList));
		final IMemento[] testFlowTags = root.getChildren("testFlow");

		if (testFlowTags != null && testFlowTags.length > 0) {
			for (IMemento testFlowTag : testFlowTags) {
				// create entry for the test flow
				TestCycle newTestCycle = new TestCycle();
				newTestCycle.setName(testFlowTag.getChild("name").getTextData());
				newTestCycle.setDescription(testFlowTag.getChild("description").getTextData());
				newTestCycle.setTest(testFlowTag.getChild("test").getTextData());
				cycleList.add(newTestCycle);
			}
		}
		return cycleList;
	}

}
