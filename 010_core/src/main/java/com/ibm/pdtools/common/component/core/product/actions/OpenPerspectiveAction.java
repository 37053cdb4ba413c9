package com.ibm.pdtools.common.component.core.product.actions;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.PDTCCcore;
import com.ibm.pdtools.common.component.core.util.DialogUtils;

import java.text.MessageFormat;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.intro.IIntroPart;
import org.eclipse.ui.intro.IIntroSite;
import org.eclipse.ui.intro.config.IIntroAction;

/**
 * Intro Action to open a new perspective
 */
public class OpenPerspectiveAction implements IIntroAction {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Tools Inc. 2017, 2018. All rights reserved."
			+ " © Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

	private static final String CON_PLUGIN_NAME_KEY = "pluginName";
	private static final String PERSPECTIVE_ID_KEY = "pId";
	private static final String PLUGIN_ID_KEY = "pluginId";

	/**
	 * @param params
	 *            input parameter
	 * @return perspectiveID
	 */
	private static String getPerspectiveId(Properties params) {
		return params.getProperty(PERSPECTIVE_ID_KEY, "");
	}

	/**
	 * @param params
	 *            input parameter
	 * @return pluginId
	 */
	private static String getPluginId(Properties params) {
		return params.getProperty(PLUGIN_ID_KEY, "");
	}

	/**
	 * @param params
	 *            input parameters
	 * @return perspective plugin name
	 */
	private static String getContainingPluginName(Properties params) {
		return params.getProperty(CON_PLUGIN_NAME_KEY, "");
	}

	/**
	 * @param site
	 *            input site
	 * @param params
	 *            input parameters
	 */
	@Override
	public final void run(final IIntroSite site, final Properties params) {

		final IWorkbenchWindow window = site.getWorkbenchWindow();
		final IPerspectiveDescriptor currentPerspective = window.getActivePage().getPerspective();
		final String perspectiveId = getPerspectiveId(params);
		String pluginId = getPluginId(params);
		// A missing pId key arrives as "". It is logged under the caller's pluginId (or this
		// plug-in's id when none is given) and then thrown, and nothing is switched or put on standby.
		if ("".equals(perspectiveId)) {
			String message = Messages.OpenPerspectiveAction_0;
			if ("".equals(pluginId)) {
				pluginId = PDTCCcore.getDefault().getBundle().getSymbolicName();
			}
			log(message, new IllegalArgumentException(message), pluginId);
			throw new IllegalArgumentException(message);
		}
		if ((currentPerspective == null) || !currentPerspective.getId().equals(perspectiveId)) {

			// The switch is posted with asyncExec, so run returns and the intro goes to standby
			// before the perspective opens. Display.getCurrent() is non-null only on the UI
			// thread, so run must be called there.
			Display.getCurrent().asyncExec(new Runnable() {
				@Override
				public void run() {
					try {
						window.getWorkbench().showPerspective(perspectiveId, window);
					} catch (WorkbenchException e) {
						String pName = getContainingPluginName(params);
						String installMessage;
						// Without a pluginName the dialog gives a generic install hint instead of
						// naming the plug-in.
						if ("".equals(pName)) {
							installMessage = Messages.OpenPerspectiveAction_1;
						} else {
							installMessage = MessageFormat.format(Messages.OpenPerspectiveAction_3, pName);
						}
						DialogUtils.openErrorThreadSafe(
								MessageFormat.format(Messages.OpenPerspectiveAction_5, perspectiveId, installMessage));
					}
				}
			});
		}
		// The intro goes to standby whenever run does not throw, including when the requested
		// perspective is already active.
		IIntroPart introPart = window.getWorkbench().getIntroManager().getIntro();
		window.getWorkbench().getIntroManager().setIntroStandby(introPart, true);
	}

	/***
	 * Logs a message with the specified exception under the given plugin id
	 * 
	 * @param title
	 * @param e
	 */
	private static void log(String title, Exception e, String pluginID) {
		// Logged at INFO severity even though an exception is attached.
		PDTCCcore.getDefault().getLog().log(new Status(IStatus.INFO, pluginID, 0, title, e));
	}

}
