package com.ibm.pdtools.common.component.ui.util;

import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Listener adapter for {@link IPartListener2} and {@link IWindowListener}. After {@link #install()} a listener is added to every window
 * (new ones get added automatically upon creation). In turn, part listeners are added to these windows' underlying {@link IPartService}. When
 * the object is no longer needed, {@link #dispose()} should be called on it, so listeners are properly disposed.
 * <p>
 * The methods are basically copied from {@link IPartListener2} and {@link IWindowListener} and are fully implemented by default, so
 * subclasses can selectively listen and act on the events they are most interested in.
 *
 */

public class WindowPartListener2Adapter implements IWindowListener, IPartListener2 {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Vendor Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved.";

	/**
	 * Add listeners to all current windows
	 */
	public void install() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		
		// The window listener is added first so that windows opened from now on get the part
		// listener through windowOpened. Windows that already exist are covered by the loop below.
		workbench.addWindowListener(this);

		IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();

		if (windows != null) {
			for (IWorkbenchWindow window : windows) {
				window.getPartService().addPartListener(this);
			}
		}
	}

	/**
	 * Remove listeners from all current windows
	 */
	public void dispose() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		// Only windows still open are visited here, because closed windows already had the part
		// listener removed in windowClosed.
		workbench.removeWindowListener(this);

		IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();

		if (windows != null) {
			for (IWorkbenchWindow window : windows) {
				window.getPartService().removePartListener(this);
			}
		}
	}

	/**
	 * Every window gets this object as a part listener when it opens and loses it when it closes.
	 * This keeps part listening tied to the window's lifetime.
	 */
	@Override
	public void windowOpened(IWorkbenchWindow window) {
		window.getPartService().addPartListener(this);
	}

	@Override
	public void windowClosed(IWorkbenchWindow window) {
		window.getPartService().removePartListener(this);
	}

	/**
	 * The remaining callbacks are intentionally empty, so subclasses override only the events they
	 * need.
	 */
	@Override
	public void windowActivated(IWorkbenchWindow window) {
	}

	@Override
	public void windowDeactivated(IWorkbenchWindow window) {
	}

	@Override
	public void partActivated(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partBroughtToTop(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partClosed(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partDeactivated(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partOpened(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partHidden(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partVisible(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partInputChanged(IWorkbenchPartReference partRef) {
	}
}
