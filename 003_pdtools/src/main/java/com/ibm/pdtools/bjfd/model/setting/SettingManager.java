package com.ibm.pdtools.bjfd.model.setting;

import com.ibm.pdtools.common.log.LogManager;
import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.xml.XmlHelper;
import com.ibm.pdtools.common.xml.XmlNode;
import com.ibm.pdtools.common.xml.XmlNodeFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the user settings. modifySetting and loadFromXml keep the list at one entry by replacing
 * index 0. Only a direct addSetting call can grow it, and readers here use only the first entry.
 */
public class SettingManager  {

	/********************************** Constants **********************************************/
	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme 5655-W70: Debug Tool for z/OS Copyright Acme Inc. 2009, 2013 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";

	/********************************** Static variables **********************************************/

	private static final SettingManager INSTANCE = createInstance();  // singleton

	/********************************** Fields **********************************************/

	private boolean hasInited = false;
	// user settings are organized in a list
	// as long as the list is empty or not is to determine whether it is the 1st time the user is running the BJFD 
	private List<Setting> settings = new ArrayList<Setting>(); 

	/********************************** Functions **********************************************/
	/**
	 * Instantiate the singleton
	 * @return
	 */
	private static SettingManager createInstance() {

		// initialise runs while INSTANCE is still null, so nothing reached from it may call
		// getSingleton.
		SettingManager singleton = new SettingManager();
		singleton.initialise();

		return singleton;
	}

	/**
	 * Get the singleton
	 * @return
	 */
	public static SettingManager getSingleton() {
		return INSTANCE;
	}

	/**
	 * The constructor
	 */
	private SettingManager() {
	}

	/**
	 * Initialize user settings
	 * @return
	 */
	public ReturnValue initialise() {
		if (hasInited) {
			return ReturnValue.OK;
		}

		return ReturnValue.OK;
	}

	/**
	 * Uninitialize the setting manager
	 * @return
	 */
	public ReturnValue uninitialise() {
		// Once uninitialised, only getSetting copes with the null list; every other method
		// dereferences it and throws NullPointerException.
		settings = null;
		return ReturnValue.OK;
	}

	/**
	 * Modify a user's setting to the SettingManager and after that notify all the other Managers
	 * @param setting : is added or updated to the setting list
	 * @return ReturnValue.OK
	 */
	public ReturnValue modifySetting(Setting setting) {
		// The first call adds and every later call overwrites index 0. addSetting and
		// updateSetting already send their own ADD event, so observers receive that event and then
		// the one below.
		if (settings.isEmpty()) {  // empty setting list means it is the user's 1st time running the BJFD
			addSetting(setting);
		}
		else {
			updateSetting(setting); 
		}

		// notify other mangers
		Managers.getSingleton().notifyAllManagers(new ManagerEvent(ManagerEvent.ManagerEventType.ADD, "adding or updating setting", setting));

		return ReturnValue.OK;
	}

	/**
	 * Replace the first setting with the given one and then notify all the other Managers
	 * @param setting : replaces the first entry of the setting list
	 * @return ReturnValue.OK
	 */
	public ReturnValue updateSetting(Setting setting) {
		// Precondition: the list is non-empty, or set(0, ...) throws IndexOutOfBoundsException.
		settings.set(0, setting);
		Managers.getSingleton().notifyAllManagers(new ManagerEvent(ManagerEvent.ManagerEventType.ADD, "updating setting", setting));

		return ReturnValue.OK;
	}


	/**
	 * Add a setting to the SettingManager and after that notify all the other Managers
	 * @param setting : is added to the setting list
	 * @return ReturnValue.OK or ReturnValue.Failed
	 */
	public ReturnValue addSetting(Setting setting) {
		boolean addok = settings.add(setting);

		if (addok) {
			LogManager.debug("Setting is added to setting manager");
			// Observers are notified only after the setting is in the list, so they can read it
			// back through getSetting.
			Managers.getSingleton().notifyAllManagers(new ManagerEvent(ManagerEvent.ManagerEventType.ADD, "Add a new setting", setting));
			return ReturnValue.OK;
		}
		else {
			return ReturnValue.Failed;
		}
	}

	/**
	 * Save the user's settings as "setting" child nodes of the given XML node.
	 * 
	 * @param self: the XML node that receives the setting nodes
	 * 
	 * @return ReturnValue.OK
	 */
	public ReturnValue saveToXml(XmlNode self) {	
		// Writes one "setting" child per entry, in list order. The attribute names must match
		// those read in loadFromXml. An empty list writes no child but still sends SAVE.
		for (Iterator<Setting> iter = settings.iterator(); iter.hasNext(); ) {
			Setting setting = iter.next();

			XmlNode node = XmlNodeFactory.create("setting");
			XmlHelper.addAttr(node, "jobCard", setting.getJobCard());
			XmlHelper.addAttr(node, "sessionType", setting.getSessionType());
			XmlHelper.addAttr(node, "invocationMethod", setting.getInvocationMethod());
			XmlHelper.addAttr(node, "include", setting.isIncluded());
			XmlHelper.addAttr(node, "commandDataset", setting.getCommandDSStr());
			XmlHelper.addAttr(node, "userLevelFileDataset", setting.getUserLevelFileDSStr());
			XmlHelper.addAttr(node, "installFileDataset", setting.getInstallFileDSStr());
			XmlHelper.addAttr(node, "prefDataset", setting.getPrefDSStr());
			XmlHelper.addAttr(node, "loadModuleDataset", setting.getLoadModuleDSStr());
			XmlHelper.addAttr(node, "lcDataset", setting.getLCModuleDSStr());
			self.addChild(node);
		}
		// notify managers
		Managers.getSingleton().notifyAllManagers(new ManagerEvent(ManagerEvent.ManagerEventType.SAVE, "save setting", null));

		return ReturnValue.OK;
	}

	/**
	 * Load the user's settings from the "setting" child nodes of the given XML node.
	 * New setting overwrites old setting  
	 * @param self: the XML node that holds the setting nodes
	 * 
	 * @return ReturnValue.OK
	 */
	public ReturnValue loadFromXml(XmlNode self) {
		// Each node overwrites entry 0, so with several "setting" nodes the last one wins. With
		// none, the list is unchanged but LOAD is still sent.
		List<?> settingList = self.getChildren("setting");
		for (Object object : settingList) {
			XmlNode settingNode = (XmlNode)object;
			Setting setting = new Setting();
			setting.setJobCard(settingNode.getAttrString("jobCard"));
			setting.setSessionType(settingNode.getAttrString("sessionType"));
			setting.setInvocationMethod(settingNode.getAttrString("invocationMethod"));
			setting.setCommandDSStr(settingNode.getAttrString("commandDataset"));
			setting.setUserLevelFileDSStr(settingNode.getAttrString("userLevelFileDataset"));
			setting.setInstallFileDSStr(settingNode.getAttrString("installFileDataset"));
			setting.setPrefDSStr(settingNode.getAttrString("prefDataset"));
			setting.setLoadModuleDSStr(settingNode.getAttrString("loadModuleDataset"));
			setting.setLCModuleDSStr(settingNode.getAttrString("lcDataset"));
			// Boolean.valueOf gives true only for "true" in any letter case; a missing or
			// different value loads as false.
			setting.setIncluded(Boolean.valueOf(settingNode.getAttrString("include")));
			// if a setting already exists, it is replaced instead of adding another one
			if (settings.size() > 0) {
				updateSetting(setting);
			} else {
				addSetting(setting);
			}
		}
		
		//notify managers
		Managers.getSingleton().notifyAllManagers(new ManagerEvent(ManagerEvent.ManagerEventType.LOAD, "load setting", null));
		return ReturnValue.OK;
	}


	/**
	 * @return the setting
	 */
	public List<Setting> getSettingList() {
		// Returns the live list, not a copy, so changes by the caller act on the manager. It is
		// null after uninitialise.
		return settings;
	}

	/**
	 * get the first setting in list
	 * @return Setting
	 */
	public Setting getSetting() {
		// Returns null both after uninitialise and before any setting exists; callers must handle
		// both.
		if (settings == null) {
			return null;
		}

		if (settings.isEmpty()) {
			return null;
		}

		if (settings.size() > 0) {
			return settings.get(0);
		}

		return null;
	}
}
