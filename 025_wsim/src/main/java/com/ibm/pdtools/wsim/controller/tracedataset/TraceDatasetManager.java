/*
 * Provides the single TraceDatasetManager, created eagerly during class initialisation. The
 * constructor registers it, and createInstance then calls initialise before getSingleton can hand
 * it out. It reports its name as "TraceDatasetManager".
 */
package com.ibm.pdtools.wsim.controller.tracedataset;

import com.ibm.pdtools.wsim.controller.base.BaseObjectManager;
import com.ibm.pdtools.wsim.model.util.ReturnValue;

/**
 * Manages trace data sets.
 */
public class TraceDatasetManager extends BaseObjectManager<TraceDataset> {
	
	private static final TraceDatasetManager INSTANCE = createInstance();
	
	private TraceDatasetManager() {
		super();
		registerToManagers();
	}
	
	private static TraceDatasetManager createInstance() {
		TraceDatasetManager singleton = new TraceDatasetManager();
		singleton.initialise();
		return singleton;
	}
	
	public static TraceDatasetManager getSingleton() {
		return INSTANCE;
	}

	@Override
	public String getManagerName() {
		return "TraceDatasetManager";
	}

	@Override
	public ReturnValue reload() {
		return null;
	}

}
