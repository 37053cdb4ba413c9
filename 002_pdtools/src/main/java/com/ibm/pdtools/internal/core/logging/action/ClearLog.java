/*
 * Eclipse command handler that asks PDLogger to roll over the plug-in log. It ignores the event
 * and returns null, since the command yields no result.
 */
package com.ibm.pdtools.internal.core.logging.action;

import com.ibm.pdtools.internal.core.logging.PDLogger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * 
 * Command handler that rolls over the plug-in log, starting a fresh log file.
 *
 */
public class ClearLog extends AbstractHandler {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	public static final String ID = "com.ibm.pdtools.internal.core.logging.action.ClearLog";
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		PDLogger.rolloverPluginLog();
		return null;
	}

}
