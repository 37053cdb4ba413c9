/*
 * Single-constant enum gives one shared manager, which getSingleton returns.
 */
package com.ibm.pdtools.wsim.controller.testcase;

/**
 * Application Group Manager Singleton
 */
public enum ApplicationGroupManager {
	
	INSTANCE;
	
	public static ApplicationGroupManager getSingleton() {
		return INSTANCE;
	}

}
