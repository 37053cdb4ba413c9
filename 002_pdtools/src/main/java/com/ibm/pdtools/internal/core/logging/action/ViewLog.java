/*
 * Eclipse command handler that shows the plug-in log. It first makes the log appear as log.txt in
 * the config project, by refreshing an existing resource or by linking to the log's path on disk.
 * It then opens that file in the editor registered for its name. Failures in either stage are
 * logged at debug level, not thrown.
 */
package com.ibm.pdtools.internal.core.logging.action;

import com.ibm.pdtools.common.client.PDToolsCommonServerClient;
import com.ibm.pdtools.internal.core.logging.PDLogger;
import com.ibm.pdtools.internal.core.logging.PluginFileAppender;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * 
 * Command handler that links the plug-in log into the workspace config project and opens it in an editor.
 *
 */
public class ViewLog extends AbstractHandler {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	public static final String ID = "com.ibm.pdtools.internal.core.logging.action.ViewLog";
	
	private final static PDLogger logger = PDLogger.get(ViewLog.class);
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IFile logFile = null;
		IPath logFilePath = PluginFileAppender.getLogFilePath();
		try {
			logFile = PDToolsCommonServerClient.getConfigProject().getFile("log.txt");
			if (logFile.exists()) {
				// Refreshing lets the editor see lines written to the file since the workspace
				// last synchronized it.
				logFile.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
			} else {
				logFile.createLink(logFilePath, IResource.NONE, new NullProgressMonitor());
			}
		} catch (CoreException e) {
			logger.debug("Can't link log into workspace", e);
		}
		
		// If no config project was returned, logFile is still null; if linking failed, the file is
		// absent. Either way there is nothing to open.
		if (logFile == null || !logFile.exists()) {
			return null;
		}
		
		try {
			// This text editor is the fallback when the registry has no default editor for the
			// name.
			String editorID = "org.eclipse.ui.DefaultTextEditor";
			IEditorDescriptor descriptor = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(logFile.getName());
			if (descriptor != null) {
				editorID = descriptor.getId();
			}
			FileEditorInput input = new FileEditorInput(logFile);
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input, editorID);
		} catch (Exception e) {
			logger.debug("Opening editor to display log failed", e);
		}
		
		return null;
	}

}
