package com.ibm.pdtools.debugtool.dtcn.model.main;

import com.ibm.pdtools.common.util.CopyFileUtil;
import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtcn.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtcn.model.xml.ConfigurationManager;
import com.ibm.pdtools.debugtool.dtcn.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtcn.ui.util.UIManager;

/**
 * Global Manager manages task related with global components 1. Initial the
 * global managers before UI. 2. Load and save profiles 3. Copy
 * DTCNProfiles.xml to backup
 */
public enum GlobalManager {

	/**
	 * A single-element enum holds exactly one instance.
	 */
	INSTANCE;

	public static GlobalManager getSingleton() {
		return INSTANCE;
	}

	/**
	 * Initialize ProfileManager singleton, so that the XML configuration can be
	 * loaded, then back up the profile xml file in the workspace.
	 * 
	 * @return ReturnValue.OK on success, otherwise ReturnValue.Failed
	 */
	public ReturnValue initBeforeUI() {
		// Create ProfileManager class
		ProfileManager.getSingleton();
		// Create ConfigurationManager class that reads the DTCNProfiles.xml file
		ConfigurationManager.getSingleton();
		// Load xml file into profiles
		ReturnValue ret = loadAllProfiles();
		// On a failed load the method returns before the copy below, so the existing backup file
		// is left as it was.
		if (ret != ReturnValue.OK) {
			LogManager.error("ProfileManager.getSingleton().loadAllProfiles() failed");
			return ReturnValue.Failed;
		}

		// Create DTCNProfiles_backup.xml in the user defined workspace directory
		CopyFileUtil.copyFile(
						new StringBuilder(String.valueOf(SystemUtility.getWorkspacePath())).append("/").append("DTCNProfiles.xml").toString(),
						new StringBuilder(String.valueOf(SystemUtility.getWorkspacePath())).append("/").append("DTCNProfiles_backup.xml").toString(),
						true
						);

		return ReturnValue.OK;
	}

	/**
	 * Loads all profiles from the XML configuration.
	 * 
	 * @return result of loading the profiles
	 */
	public ReturnValue loadAllProfiles() {
		ReturnValue ret = ProfileManager.getSingleton()
				.loadFromXml(ConfigurationManager.getSingleton().getXMLConfiguration().getXmlRoot());
		return ret;
	}

	public ReturnValue saveAll() {
		// The XML tree is cleared before the profiles are written, so the saved file holds only
		// the current profiles.
		ConfigurationManager.getSingleton().getXMLConfiguration().clear();
		ProfileManager.getSingleton()
				.saveToXml(ConfigurationManager.getSingleton().getXMLConfiguration().getXmlRoot());
		ConfigurationManager.getSingleton().getXMLConfiguration().save();
		return ReturnValue.OK;
	}
	
	public ReturnValue deleteProfile(String name) {
		ReturnValue ret = ProfileManager.getSingleton().deleteProfileByName(name);
		// Asserts run only when enabled with -ea. Without them, the check below still handles a
		// failed delete.
		assert(ret == ReturnValue.OK);
		if (ret == ReturnValue.OK) {
			// Every successful delete rewrites the whole profile file before the view is
			// refreshed.
			this.getSingleton().saveAll();
			UIManager.getSingleton().refreshLocalProfileView();
			UIManager.getSingleton().closeProfileEditorByName(name);
			return ReturnValue.OK;
		}
		return ReturnValue.Failed;
	}

	/**
	 * Unlike the by-name variant, this one does not close an open profile editor.
	 */
	public ReturnValue deleteProfile(Profile profile) {
		assert(profile!=null);
		ReturnValue ret = ProfileManager.getSingleton().deleteProfile(profile);
		assert(ret == ReturnValue.OK);
		if (ret == ReturnValue.OK) {
			this.getSingleton().saveAll();
			UIManager.getSingleton().refreshLocalProfileView();
			return ReturnValue.OK;
		}
		return ReturnValue.Failed;
	}
	/**
	 * Clean up UI when the bundle stops
	 */
	public void uninitWhenStopBundle() {
		// Writes the whole configuration file content to the log when the bundle stops.
		LogManager.info(ConfigurationManager.getSingleton().getXMLConfiguration().getConfigFileContent());
		LogManager.info("Closing all active editors");
		UIManager.getSingleton().closeActivePageEditors();
	}
}
