package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * list things that are linked to a system.
 *
 */
public interface IPDPlatformObject 

{
	static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Software Inc. 2017, 2018. All rights reserved. © Copyright Contoso Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * Gives the plugin id, image name and label used to show an object that is linked to a system.
	 */
	String getPDPluginId();

	String getPDImageName();

    String getPDLabel();

}
