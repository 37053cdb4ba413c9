/*
 * Builds the fixed list of customization entries shown in the settings tree. Each entry is a
 * CustSetting with a localized name and one tip string.
 */
package com.ibm.pdtools.bjfd.ui.views;

import com.ibm.pdtools.bjfd.model.setting.CustSetting;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * This CustSettingsDataProvider class provides data
 * for CustSettingViews
 * 
 */
public class CustSettingDataProvider {

	static public final String COPY_RIGHT = " Licensed Materials - Property of IBM "
			+ "5655-W70: Debug Tool for z/OS "
			+ "Copyright IBM Corp. 2009, 2012 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	public CustSettingDataProvider() {
	}

	/**
	 * Returns five settings in a fixed order: user, system, debug-info source list,
	 * prepare-and-start debug, and FTP connection. Each call builds a new list and new objects.
	 * The view and label provider choose actions and icons by the prefix of these names, so a
	 * changed message text changes which branch handles an entry.
	 */
	public List<CustSetting> getCustSetting() {

		List<CustSetting> settings = new ArrayList<CustSetting>();
		String tip;
		

		CustSetting setting = new CustSetting();
		setting.setName(BJFDUIMessages.USER_SETTING);
		settings.add(setting);
		// The tip is added after the setting is already in the list; this works because getTip
		// returns the list that the setting holds.
		tip = new String(BJFDUIMessages.USER_SETTING_TIP);
		setting.getTip().add(tip);

		setting = new CustSetting();
		setting.setName(BJFDUIMessages.SYSTEM_SETTING);
		settings.add(setting);
		tip = new String(BJFDUIMessages.SYSTEM_SETTING_TIP);
		setting.getTip().add(tip);

		setting = new CustSetting();
		setting.setName(BJFDUIMessages.DEBUG_INFO_SRC_LIST);
		settings.add(setting);
		tip = new String(BJFDUIMessages.DEBUG_INFO_SRC_LIS_TIP);
		setting.getTip().add(tip);
		
		setting = new CustSetting();
		setting.setName(BJFDUIMessages.PREPARE_START_DEBUG);
		settings.add(setting);
		tip = new String(BJFDUIMessages.DEBUG_SESSION_VIEW_TOOLTIP);
		setting.getTip().add(tip);
		
		setting = new CustSetting();
		setting.setName(BJFDUIMessages.FTP_CONNECTION_VIEW);
		settings.add(setting);
		tip = new String(BJFDUIMessages.FTP_CONNECTION_INFO_TOOLTIP);
		setting.getTip().add(tip);
		
		return settings;
	}
}
