/*
 * Callback that receives a command result and a notice that information is ready.
 */
package com.ibm.pdtools.common.client.core.model;

public interface IDoListener {	
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * Interface fields are implicitly static and final, so every implementer shares this one
	 * helper.
	 */
	public IDoListenerImp iDoListenerImp = new IDoListenerImp(){};
	
	public void setResult(Result<StringBuffer> result); 
	
	public void infoReady();
	
}
