/*
 * Stand-in for the debugger's profile migrator interface (com.ibm.debug.pdt.ui.profile.internal.migration
 * .IDebugProfileMigrator). Implementations are contributed to the extension point
 * com.ibm.debug.pdt.ui.profileMigrators; the Debug Profiles view runs each one for Migrate (profiles of this
 * workspace) and Import (profiles of a chosen folder). A new instance is made for every run.
 */
package com.ibm.debug.pdt.ui.profile.internal.migration;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IDebugProfileMigrator {

	/** Migrate: turn the profiles the product keeps in this workspace into debug profiles. */
	void migrateProfiles(IProgressMonitor monitor);

	int getNumberOfProfilesToMigrate();

	int getNumberOfProfilesSuccessfullyMigrated();

	/** Import: the folder that holds the product's profile file. */
	void setImportDirectory(String dir);

	int getNumberOfProfilesToImport();

	void importProfiles(IProgressMonitor monitor);

	int getNumberOfProfilesSuccessfullyImported();
}
