/*
 * Loads optional API implementations from other plug-ins at run time. getAPI takes the bundle with
 * the given plug-in id, loads the class "<pluginName>.api.<apiName>", creates it through its
 * no-argument constructor and returns it as a PDAPI. Any failure is logged, shown in an error
 * dialog and reported as null. getLookupAPI caches the first successful lookup result.
 */
package com.ibm.pdtools.common.component.core.api;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.DialogUtils;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Loads PD Tools API implementations from optional plug-ins.
 * 
 * 
 */
public class PDAPIFactory {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Acme Widgets Inc. 2014. All rights reserved."; //$NON-NLS-1$

	private static final PDLogger logger = PDLogger.get(PDAPIFactory.class);
	
	private static final String lookupPlugin = "com.ibm.pdtools.common.component.lookup";
	private static final String lookupAPIName = "LookupAPI";
	
	/*
	 * Cached lookup API instance
	 */
	private static PDAPI lookupAPI = null;
	
	public static PDAPI getLookupAPI() {

		// Only a non-null result is cached, so after a failure each later call tries again and can
		// show another dialog.
		if (lookupAPI == null) {
			// With these constants the class loaded is
			// "com.ibm.pdtools.common.component.lookup.api.LookupAPI".
			lookupAPI = getAPI(lookupPlugin, lookupAPIName);
		}
		return lookupAPI;
	}


	public static PDAPI getAPI(String pluginName, String apiName) {
		PDAPI retValue = null;
		Class clazz = null;
		
		try {
			// getBundle returns null for a missing plugin, so loadClass then throws a NullPointerException
			Bundle bundle = Platform.getBundle(pluginName);
			
			// loadClass can throw ClassNotFoundException, LinkageError (extends Error)
			clazz = bundle.loadClass(pluginName + ".api." + apiName);
			
		} catch (NullPointerException e) {
			// This branch means the bundle was missing, so the message gives the plug-in-not-found
			// text as its reason.
			String message = MessageFormat.format(Messages.PDAPIFactory_ImplementationUnavailable, 
					pluginName, 
					Messages.PDAPIFactory_PluginNotFound);
			logger.warn(message);
			
			DialogUtils.openErrorThreadSafe(
					MessageFormat.format(Messages.PDAPIFactory_ImplementationUnavailableTitle, apiName),
					message);
			
			return null;
		} catch (Exception e) {
			// Other loading failures, such as ClassNotFoundException, report the exception's own
			// message.
			String message = MessageFormat.format(Messages.PDAPIFactory_ImplementationUnavailable, 
					pluginName, 
					e.getMessage());
			
			logger.warn(message);

			DialogUtils.openErrorThreadSafe(
					MessageFormat.format(Messages.PDAPIFactory_ImplementationUnavailableTitle, apiName),
					message);
			return null;
		}
		
		//Only attempt creation of the instance if loading of class succeeded
		try {
			// Needs an accessible no-argument constructor; a class that does not implement PDAPI
			// fails the cast, and that failure is handled by the catch below.
			retValue = (PDAPI) clazz.newInstance();
		} catch (Exception e) {

			logger.error(e);
			
			DialogUtils.openErrorThreadSafe(
					MessageFormat.format(Messages.PDAPIFactory_ImplementationUnavailableTitle, apiName),
					e.getMessage()
					);
			return null;
					
		}

		return retValue;
	}

}
