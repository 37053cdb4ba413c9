package com.ibm.pdtools.common.component.ui.util;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Helpers for opening files in editors.
 *
 */
public class PDEditorManagement {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor Co. 2017, "
            + "2018. All rights reserved. © Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";
	private static final PDLogger logger = PDLogger.get(PDEditorManagement.class);
	
	/**
	 * Open the supplied file in an editor from a long running worker thread.<br>
	 * The IProgressMonitor will be converted into an IHowIsGoing.<br>
	 *
	 * @see openEditorFromWorkerThread(final IFile file, IHowIsGoing monitor)
	 * @param file 
	 * @param monitor
	 */
	@Deprecated
	public static void openEditorFromWorkerThread(final IFile file, IProgressMonitor monitor) {
		// Converts the IProgressMonitor and delegates; all behaviour lives in the IHowIsGoing
		// overload.
		PDEditorManagement.openEditorFromWorkerThread(file, PDUtils.convertIprogressToIHowIsGoing(monitor));
	}
	
	/**
	 * Open the supplied file in an editor from a long running worker thread.<br>
	 * The work runs asynchronously on the UI thread: the file is refreshed, the default
	 * editor for its name is looked up (falling back to the default text editor) and opened.
	 * The monitor IHowIsGoing is used to get the monitor for the refresh.<br><br>
	 *
	 * @param file
	 * @param monitor
	 */
	public static void openEditorFromWorkerThread(final IFile file, final IHowIsGoing monitor) {

		// Everything, including the refresh, runs later on the UI thread. This method returns at
		// once and the caller is never told whether the editor opened.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				try {
					// Refreshing first lets the workspace see what the worker wrote to disk before
					// the editor reads the file. A null monitor is replaced by a
					// NullProgressMonitor.
					file.refreshLocal(IResource.DEPTH_ONE, monitor == null ? new NullProgressMonitor() : (IProgressMonitor) monitor.getMonitor());
					String editorID = "org.eclipse.ui.DefaultTextEditor";
					IEditorDescriptor editorDescr = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName());
					if (editorDescr != null)
						editorID = editorDescr.getId();

					// Any exception here, such as from a missing active window or page, is caught
					// below and only logged.
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(new FileEditorInput(file), editorID);
				} catch (Exception e) {
					logger.error("An error occurred while opening an editor. See log.", e);
				}
			}
		});
	}

}
