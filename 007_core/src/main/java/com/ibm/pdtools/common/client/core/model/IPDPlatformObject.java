/*
 * Supplies a plugin id, an image name and a label for an object.
 */
package com.ibm.pdtools.common.client.core.model;

public interface IPDPlatformObject {

	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	public String getPDPluginId();
	public String getPDImageName();
	public String getPDLabel();
}
