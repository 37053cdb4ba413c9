/*
 * Provides the single SMFDataManager, built eagerly when the class loads: the constructor
 * registers it with the managers, then initialise runs.
 */
package com.ibm.pdtools.wsim.controller.smfdata;

import com.ibm.pdtools.wsim.controller.base.BaseObjectManager;
import com.ibm.pdtools.wsim.model.util.ReturnValue;

public class SMFDataManager  extends BaseObjectManager<SMFData>{

	private static final SMFDataManager INSTANCE = createInstance();

	private static SMFDataManager createInstance() {
		SMFDataManager singleton = new SMFDataManager();
		singleton.initialise();
		return singleton;
	}

	//////////////////////////////////////////////////

	private SMFDataManager() {
		registerToManagers();
	}

	public static SMFDataManager getSingleton() {
		return INSTANCE;	}


	@Override
	public String getManagerName() {
		return "SMFDataManager";
	}
	@Override
	public ReturnValue reload() { 
		
		// Does nothing and returns null rather than a ReturnValue status.
		return null;
	}

}
