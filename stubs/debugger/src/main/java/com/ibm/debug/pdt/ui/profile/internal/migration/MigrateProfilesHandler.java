/*
 * Stand-in for the debugger's "Migrate" action of the Debug Profiles view: runs every contributed
 * migrator on this workspace's profiles and reports the counts.
 */
package com.ibm.debug.pdt.ui.profile.internal.migration;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class MigrateProfilesHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		Shell shell = HandlerUtil.getActiveShell(event);
		MessageDialog.openInformation(shell, "Migrate Profiles", ProfileMigrators.run(shell, null)); //$NON-NLS-1$
		return null;
	}
}
