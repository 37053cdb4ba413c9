package com.ibm.pdtools.common.component.core.api;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.framework.Bundle;

/**
 * This class is to be as small and as light as possible since it does not
 * require File Manager
 * 
 * 
 * @deprecated See {@link PDAPIFactory#getLookupAPI()}
 */
@Deprecated
public class FileManagerAPIFactory {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Acme Widgets Inc. 2014. All rights reserved."; //$NON-NLS-1$

	/**
	 * Opens the File Manager formatted editor through the Eclipse command
	 * service; only works IF the user has File Manager.
	 * 
	 * @deprecated This method should never be called.
	 */
	@Deprecated
	public static void openFormattedEditor(Object fmAPI, String hostName, int port, String resource,
			String position) {
		// If either workbench service is unavailable, the method returns without doing anything.
		ICommandService cs = PlatformUI.getWorkbench().getService(ICommandService.class);
		IHandlerService hs = PlatformUI.getWorkbench().getService(IHandlerService.class);
		if (cs != null && hs != null) {
			// getCommand returns an undefined command rather than null for an unknown id;
			// getParameter then throws NotDefinedException, which is caught below.
			Command c = cs.getCommand("com.ibm.etools.fm.ui.editor.openFormattedAPI");
			try {
				List<Parameterization> parametersList = new ArrayList<Parameterization>();
				parametersList.add(new Parameterization(c.getParameter("param.hostname"), hostName));
				parametersList.add(new Parameterization(c.getParameter("param.port"), Integer.toString(port)));
				parametersList.add(new Parameterization(c.getParameter("param.resource"), resource));
				// Both position parameters are sent only when a position is given, and the type is
				// always RECORD_NUMBER.
				if (position != null) {
					parametersList.add(new Parameterization(c.getParameter("param.position"), position));
					parametersList.add(new Parameterization(c.getParameter("param.position.type"), "RECORD_NUMBER"));
				}
				// The command is always asked to create the host if it does not exist.
				parametersList.add(new Parameterization(c.getParameter("param.createhost"), Boolean.toString(true)));
				hs.executeCommand(
						new ParameterizedCommand(c, parametersList.toArray(new Parameterization[0])),
						null);
			} catch (ExecutionException | NotDefinedException | NotEnabledException | NotHandledException e) {
				// Failures are printed to standard error and reported to the user in an error dialog.
				e.printStackTrace();
				DialogUtils.openErrorThreadSafe(Messages.FileManagerAPIFactory_ImplementationUnavailableTitle,
						Messages.FileManagerAPIFactory_ImplementationUnavailable);
			}
		}
	}

	/**
	 * Called when the system does not know if there's File Manager or not
	 * 
	 * @deprecated This should never be called by any implementation.
	 */
	@Deprecated
	public static FileManagerAPI getAPI() {
		FileManagerAPI retValue = null;

		try {
			// getBundle returns null when the plug-in is absent, and the resulting
			// NullPointerException lands in the catch below, as does a ClassCastException from the
			// cast.
			Bundle bundle = Platform.getBundle("com.ibm.etools.fm.ui");
			Class clazz = bundle.loadClass("com.ibm.etools.fm.ui.api.FileManagerAPIImplementation");
			retValue = (FileManagerAPI) clazz.newInstance();
		} catch (Exception e) {
			// Every fallback shows an error dialog and then returns the do-nothing shell, so this
			// method never returns null.
			DialogUtils.openErrorThreadSafe(Messages.FileManagerAPIFactory_ImplementationUnavailableTitle,
					Messages.FileManagerAPIFactory_ImplementationUnavailable);
			retValue = new FileManagerAPI();
		}
		return retValue;
	}

}
