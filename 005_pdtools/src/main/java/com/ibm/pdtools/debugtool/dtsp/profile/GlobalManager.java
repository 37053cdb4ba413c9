/*
 * Single-instance coordinator for profile data. initBeforeUI creates the profile and configuration
 * managers and loads profiles from the XML configuration root. It then copies DTSPProfiles.xml in
 * the workspace to DTSPProfiles_backup.xml. saveAll clears the XML configuration, writes each
 * profile back from ProfileManager and saves it, so the file holds only the in-memory profiles.
 * Both deleteProfile forms remove a profile, save everything and refresh the local profile view,
 * and deleting by name also closes that profile's editor. uninitWhenStopBundle logs the
 * configuration content and closes the open editors.
 */
package com.ibm.pdtools.debugtool.dtsp.profile;

import com.ibm.pdtools.common.ui.UIAction;
import com.ibm.pdtools.common.util.CopyFileUtil;
import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.debugtool.dtsp.model.xml.ConfigurationManager;
import com.ibm.pdtools.debugtool.dtsp.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtsp.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtsp.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtsp.ui.util.UIManager;

/**
 * provide functions to view and update the ui
 *
 */
public enum GlobalManager
{  
	/**
	 * An enum with one constant gives exactly one instance, created when the class is loaded.
	 */
	INSTANCE;

	/**
	 * @return the singleton instance of the GlobalManager.
	 */
	public static GlobalManager getSingleton() {
		return INSTANCE;
	}

	public ReturnValue initBeforeUI() 
	{
		// Both managers are obtained before loading, so they exist when loadAllProfiles reads the
		// configuration root.
		ProfileManager.getSingleton();
		
		ConfigurationManager.getSingleton();
		
		ReturnValue ret = loadAllProfiles();
		
		if(ret != ReturnValue.OK)
		{
			LogManager.error("ProfileManager.getSingleton().loadAllProfiles() failed");
			return ReturnValue.Failed;
		}

		String filePathName = new StringBuilder(String.valueOf(SystemUtility.getWorkspacePath())).append("/").append("DTSPProfiles.xml").toString();
		String backupFilePath = new StringBuilder(String.valueOf(SystemUtility.getWorkspacePath())).append("/").append("DTSPProfiles_backup.xml").toString();
		
		// The backup is copied only after a successful load, so a failed load leaves any earlier
		// backup untouched.
		CopyFileUtil.copyFile(filePathName, backupFilePath, true);

		LogManager.info("testing");
		
		return ReturnValue.OK;
	}
	
	public ReturnValue loadAllProfiles()
	{	
		return ProfileManager.getSingleton().loadFromXml(ConfigurationManager.getSingleton().getXMLConfiguration().getXmlRoot());
	}
	
	public ReturnValue saveAll() 
	{	
		
		// Clearing first means profiles removed from ProfileManager are not written back.
		ConfigurationManager.getSingleton().getXMLConfiguration().clear();
			
		ProfileManager.getSingleton().saveToXml(ConfigurationManager.getSingleton().getXMLConfiguration().getXmlRoot());
		
		ConfigurationManager.getSingleton().getXMLConfiguration().save();
		
        return ReturnValue.OK;
	}
	
	public ReturnValue deleteProfile(String name)
	{	
		ReturnValue ret = ProfileManager.getSingleton().deleteProfileByName(name);
		// Asserts run only with -ea; without it, a failure falls through to the else branch and
		// returns Failed.
		assert(ret == ReturnValue.OK);
		
		if(ret == ReturnValue.OK)
		{
			// The same instance as this, because the enum has one constant.
			GlobalManager.getSingleton().saveAll();
			UIManager.getSingleton().refreshLocalProfileView();
			UIAction.getSingleton().closeProfileEditorByName(name);
			return ReturnValue.OK;
		}
		else
			return ReturnValue.Failed;
	}
	
	public ReturnValue deleteProfile(Profile profile)
	{
		// With assertions off, a null profile goes straight to ProfileManager.
		assert(profile != null);
			
		ReturnValue ret = ProfileManager.getSingleton().deleteProfile(profile);
		assert(ret == ReturnValue.OK);
		
		if(ret == ReturnValue.OK)
		{
			GlobalManager.getSingleton().saveAll();
			UIManager.getSingleton().refreshLocalProfileView();
			return ReturnValue.OK;
		}
		else
			return ReturnValue.Failed;
	}
	
	public void uninitWhenStopBundle()
	{
		LogManager.info(ConfigurationManager.getSingleton().getXMLConfiguration().getConfigFileContent());
		LogManager.info("Closing all active editors");
		UIManager.getSingleton().closeActivePageEditors();
	}
}
