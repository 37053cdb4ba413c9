package com.ibm.pdtools.common.client.core.registery;

/**
 * Locator for various registry objects
 *
 */
public class RegistryLocator 
	{
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Vendor 2013. All rights reserved.";
	
	/*
	 * Singleton stuff
	 */
	private static RegistryLocator instance = null;
	
	/**
	 * The locator is created on the first call and reused afterwards. The method is synchronized,
	 * so only one is ever created.
	 */
	public static synchronized RegistryLocator instance() 
		{
		if( instance==null ) 
    		{
    		instance = new RegistryLocator();
    		}
		return instance;	
		}
    
	/*
	 * Registries
	 */
	private HostRegistry hostRegistry = new HostRegistry();

	public HostRegistry getHostRegistry()
		{
		return hostRegistry;
		}
	}
