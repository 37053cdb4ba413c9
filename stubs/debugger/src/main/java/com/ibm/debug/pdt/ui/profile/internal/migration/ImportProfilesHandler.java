/*
 * Stand-in for the debugger's "Import" action of the Debug Profiles view: runs every contributed migrator
 * on the profile files in a folder, given as the command parameter "directory" or chosen in a dialog.
 */
package com.ibm.debug.pdt.ui.profile.internal.migration;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class ImportProfilesHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		Shell shell = HandlerUtil.getActiveShell(event);
		String directory = event.getParameter("directory"); //$NON-NLS-1$
		if (directory == null) {
			DirectoryDialog dialog = new DirectoryDialog(shell);
			dialog.setMessage("Folder holding the profile files to import"); //$NON-NLS-1$
			directory = dialog.open();
		}
		if (directory != null) {
			MessageDialog.openInformation(shell, "Import Profiles", ProfileMigrators.run(shell, directory)); //$NON-NLS-1$
		}
		return null;
	}
}
