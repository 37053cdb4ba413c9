package com.ibm.pdtools.product.actions;

import com.ibm.pdtools.common.client.Messages;
import com.ibm.pdtools.common.client.PDToolsCommonServerClient;

import java.text.MessageFormat;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.intro.IIntroPart;
import org.eclipse.ui.intro.IIntroSite;
import org.eclipse.ui.intro.config.IIntroAction;

/**
 * Intro action that opens a perspective.
 * <p>
 * Once a reference to this action is activated from intro content, the
 * IIntroAction.run method will be called with the parameters defined in the
 * reference. The 'pId' parameter names the perspective to open.
 * 
 * @see IIntroAction
 */

public class OpenPerspectiveAction implements IIntroAction {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$
	
	private static final String PERSPECTIVE_ID_KEY = "pId", 
								PLUGIN_ID_KEY = "pluginId", 
								CON_PLUGIN_NAME_KEY = "pluginName";

	private String getPerspectiveId(Properties param) {
		// A missing parameter reads as an empty string, which is what the checks below test for.
		return param.getProperty(PERSPECTIVE_ID_KEY, ""); //$NON-NLS-1$
	}

	private String getPluginId(Properties param) {
		return param.getProperty(PLUGIN_ID_KEY, ""); //$NON-NLS-1$
	}
	
	private String getContainingPluginName(Properties param) {
		return param.getProperty(CON_PLUGIN_NAME_KEY, ""); //$NON-NLS-1$
	}

	/**
	 * Required implementation of the interface defined method.
	 */
	public final void run(IIntroSite site, final Properties params) {
		// Must run on the UI thread: Display.getCurrent() below returns null on any other thread.
		final IWorkbenchWindow window = site.getWorkbenchWindow();
		final IPerspectiveDescriptor currentPerspective = window.getActivePage().getPerspective();
		final String perspectiveId = getPerspectiveId(params);
		final String pluginId = getPluginId(params);

		// Ensure a perspective ID was provided
		if ("".equals(perspectiveId)) { //$NON-NLS-1$
			// A missing or empty pId is logged at info level under the given plugin ID, which may
			// itself be empty, then thrown; the intro is then not put on standby.
			final String message = Messages.OpenPerspectiveAction_0;
			log(message, new IllegalArgumentException(message), pluginId);
			throw new IllegalArgumentException(message);
		}

		// If the current perspective doesn't match the desired one...
		if (currentPerspective == null
				|| !currentPerspective.getId().equals(perspectiveId)) {
			/*
			 * ...make the perspective active. Use 'async' to give the
			 * workbench a moment to switch out of intro mode, so that the
			 * following perspective opening does not have to contend with
			 * intro mode.
			 */
			Display.getCurrent().asyncExec(new Runnable() {
				// Runs only after this method returns, so the standby request below is always made
				// before the perspective opens.
				public void run() {
					try {
						window.getWorkbench().showPerspective(perspectiveId,
								window);
					} catch (WorkbenchException e) {
						/*
						 * When the perspective can't be found, this ends up
						 * being a non-trivial issue to debug (in terms of
						 * figuring out which plugin extension is incorrectly
						 * pointing to a non-existent perspective).
						 */

						final String pName = getContainingPluginName(params);
						final String installMessage;
						// Without a pluginName parameter the generic install hint is shown;
						// otherwise the hint names that plugin.
						if ("".equals(pName)) { //$NON-NLS-1$
							installMessage = Messages.OpenPerspectiveAction_1;
						} else {
							installMessage = MessageFormat.format(Messages.OpenPerspectiveAction_3,
									pName);
						}

						// The failure ends in an error dialog naming the perspective ID; nothing
						// is logged or rethrown.
						MessageDialog.openError(window.getShell(),
								Messages.OpenPerspectiveAction_4,
								MessageFormat.format(Messages.OpenPerspectiveAction_5,
										perspectiveId, installMessage));
					}
				}
			});
		}

		/*
		 * Put the intro part into standby mode.
		 */
		final IIntroPart introPart = window.getWorkbench().getIntroManager()
				.getIntro();
		// Runs whether or not a switch was queued, so choosing the perspective already shown still
		// hides the intro.
		window.getWorkbench().getIntroManager().setIntroStandby(introPart, true);
	}

	/**
	 * Writes the given message and exception as an info status to the log,
	 * under the given plugin ID.
	 */
	private void log(String msg, Exception e, String pluginID) {
		// The OK code is used even though an exception is attached.
		PDToolsCommonServerClient.getDefault().getLog().log(new Status(IStatus.INFO, pluginID, IStatus.OK, msg, e));
	}

}
