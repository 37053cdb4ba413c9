package com.ibm.pdtools.common.client.core.registery;

import com.ibm.pdtools.common.client.core.model.PDHost;

/**
 * Registry for PDHost to hold on to hosts 
 */
public class HostRegistry 
	extends EntityRegistry<PDHost>
	{
	/**
	 * Adds nothing to EntityRegistry. Hosts are matched by PDHost equals.
	 */
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Vendor 2013. All rights reserved.";
	
	}
