/*
 * Stand-in for the debugger's migration runner: makes one instance of every IDebugProfileMigrator
 * contributed to com.ibm.debug.pdt.ui.profileMigrators (<migrator name class/>) and runs it in a progress
 * dialog, for Migrate (this workspace's profiles) or Import (the profiles in a chosen folder).
 */
package com.ibm.debug.pdt.ui.profile.internal.migration;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;

public class ProfileMigrators {

	public static final String EXTENSION_POINT = "com.ibm.debug.pdt.ui.profileMigrators"; //$NON-NLS-1$

	/**
	 * @param importDirectory
	 *            the folder to import from, or null to migrate the workspace's profiles
	 * @return one line per migrator that found profiles: "name: done of found profiles"
	 */
	public static String run(Shell shell, String importDirectory) {
		StringBuilder report = new StringBuilder();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			String name = element.getAttribute("name"); //$NON-NLS-1$
			try {
				IDebugProfileMigrator migrator = (IDebugProfileMigrator) element.createExecutableExtension("class"); //$NON-NLS-1$
				int found;
				if (importDirectory == null) {
					found = migrator.getNumberOfProfilesToMigrate();
				} else {
					migrator.setImportDirectory(importDirectory);
					found = migrator.getNumberOfProfilesToImport();
				}
				if (found == 0) {
					continue;
				}
				new ProgressMonitorDialog(shell).run(true, false, monitor -> {
					if (importDirectory == null) {
						migrator.migrateProfiles(monitor);
					} else {
						migrator.importProfiles(monitor);
					}
					monitor.done();
				});
				int done = importDirectory == null ? migrator.getNumberOfProfilesSuccessfullyMigrated()
						: migrator.getNumberOfProfilesSuccessfullyImported();
				report.append(name).append(": ").append(done).append(" of ").append(found).append(" profiles\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} catch (CoreException | ClassCastException | InvocationTargetException | InterruptedException e) {
				ILog.of(ProfileMigrators.class).error(name, e);
				report.append(name).append(": failed, see the error log\n"); //$NON-NLS-1$
			}
		}
		return report.length() == 0 ? "No profiles found." : report.toString(); //$NON-NLS-1$
	}
}
