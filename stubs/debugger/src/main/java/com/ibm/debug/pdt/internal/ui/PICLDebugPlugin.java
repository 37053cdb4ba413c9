/*
 * Stand-in for the debugger's UI plug-in (com.ibm.debug.pdt.internal.ui.PICLDebugPlugin): opens the debug
 * profile store in its state area and asks the user yes/no questions.
 */
package com.ibm.debug.pdt.internal.ui;

import com.ibm.debug.pdt.profile.internal.model.DebugProfileStore;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class PICLDebugPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.debug.pdt.ui"; //$NON-NLS-1$

	private static PICLDebugPlugin plugin;

	public static PICLDebugPlugin getDefault() {
		return plugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		DebugProfileStore.setDefault(new DebugProfileStore(getStateLocation().append("profiles").toFile())); //$NON-NLS-1$
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Asks a Yes/No question in a dialog over the active window; callable from any thread.
	 *
	 * @return true for Yes
	 */
	public static boolean showQuestionDialog(String title, String message) {
		Display display = Display.getDefault();
		boolean[] answer = new boolean[1];
		display.syncExec(() -> answer[0] = MessageDialog.openQuestion(display.getActiveShell(), title, message));
		return answer[0];
	}
}
