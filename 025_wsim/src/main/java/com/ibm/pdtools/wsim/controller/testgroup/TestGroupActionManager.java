/*
 * Hands out one shared TestGroupActionManager, which is created eagerly during class
 * initialisation and returned by getSingleton.
 */
package com.ibm.pdtools.wsim.controller.testgroup;

import org.eclipse.swt.widgets.Shell;

public class TestGroupActionManager {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-I39: Example Corp Workload Simulator for z/OS and OS/390 Copyright Example Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Built during static initialisation, so it exists before any getSingleton call and needs no
	 * locking.
	 */
	private static final TestGroupActionManager INSTANCE = createInstance();

	private Shell shell;

	private static TestGroupActionManager createInstance() {
		TestGroupActionManager singleton = new TestGroupActionManager();
		return singleton;
	}

	public static TestGroupActionManager getSingleton() {
		return INSTANCE;
	}

}
