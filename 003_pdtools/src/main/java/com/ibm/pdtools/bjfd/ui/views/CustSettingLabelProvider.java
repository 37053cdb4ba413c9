/*
 * Supplies text and icons for the settings tree. CustSetting nodes show their name, and any other
 * element, such as a tip string, shows its toString value.
 */
package com.ibm.pdtools.bjfd.ui.views;

import com.ibm.pdtools.bjfd.controller.main.Activator;
import com.ibm.pdtools.bjfd.model.setting.CustSetting;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class CustSettingLabelProvider extends LabelProvider {
	static public final String COPY_RIGHT = " Licensed Materials - Property of IBM "
			+ "5655-W70: Debug Tool for z/OS "
			+ "Copyright IBM Corp. 2009, 2012 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	@Override
	public String getText(Object element) {

		if (element instanceof CustSetting) {
			CustSetting setting = (CustSetting) element;
			return setting.getName();
		}
		return element.toString();
	}

	@Override
	public Image getImage(Object element) {

		// The icon is chosen by name prefix. Names starting with "User" or "FTP" get the user
		// image, "System" gets the system image, and any other setting gets the files image.
		if (element instanceof CustSetting) {
			CustSetting setting = (CustSetting) element;
			if (setting.getName().startsWith("User")) {
				return Activator.getDefault().getImageRegistry()
						.get("user.image");
			} else if (setting.getName().startsWith("System")) {
				return Activator.getDefault().getImageRegistry()
						.get("system.image");
			} else if (setting.getName().startsWith("FTP")) {
				return Activator.getDefault().getImageRegistry()
						.get("user.image");
			}
			 else {
				return Activator.getDefault().getImageRegistry()
						.get("files.image");
			}
		}

		// Tip strings get null and so appear without an icon.
		return null;
	}

}
