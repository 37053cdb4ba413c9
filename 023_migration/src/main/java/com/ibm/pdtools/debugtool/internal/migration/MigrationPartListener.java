package com.ibm.pdtools.debugtool.internal.migration;

import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Started with the workbench: listens to the parts of every workbench window and hands each view that
 * opens to the message handlers, which ask whether to switch from the DTCN or code coverage views.
 */
public class MigrationPartListener implements IStartup, IPartListener2, IWindowListener {

	private final AbstractDTProfileMigratorMessageHandler[] fHandlers = {
			new DTCNMigratorMessageHandler(), new DTCCMessageHandler() };

	@Override
	public void earlyStartup() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				workbench.addWindowListener(MigrationPartListener.this);
				for (IWorkbenchWindow window : workbench.getWorkbenchWindows()) {
					windowOpened(window);
				}
			}
		});
	}

	@Override
	public void partOpened(IWorkbenchPartReference partRef) {
		for (AbstractDTProfileMigratorMessageHandler handler : fHandlers) {
			handler.showMessage(partRef);
		}
	}

	/** Also hands on the views the window already shows, such as those restored at start. */
	@Override
	public void windowOpened(IWorkbenchWindow window) {
		window.getPartService().addPartListener(this);
		for (IWorkbenchPage page : window.getPages()) {
			for (IViewReference reference : page.getViewReferences()) {
				if (reference.getPart(false) != null) {
					partOpened(reference);
				}
			}
		}
	}

	@Override
	public void windowActivated(IWorkbenchWindow window) {
	}

	@Override
	public void windowDeactivated(IWorkbenchWindow window) {
	}

	@Override
	public void windowClosed(IWorkbenchWindow window) {
		window.getPartService().removePartListener(this);
	}
}
