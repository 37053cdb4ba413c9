/*
 * Keeps one process-wide locator, created lazily on the first call to instance(), which owns a
 * single HostRegistry built along with it.
 */
package com.ibm.pdtools.common.component.jhost.registery;

public class RegistryLocator {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Acme Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Northwind Group 2013, 2017. All rights reserved.";
	
	private static RegistryLocator instance = null;

	/**
	 * Synchronized so that concurrent first calls cannot create two locators, and so two separate
	 * host registries.
	 */
	public static synchronized RegistryLocator instance() {
		if (instance == null) {
			instance = new RegistryLocator();

		}
		return instance;
	}
	
	private HostRegistry hostRegistry = new HostRegistry();
	
	public HostRegistry getHostRegistry(){
		return hostRegistry;
	}
	

}
