package com.ibm.pdtools.wsim.model.util;

import com.ibm.pdtools.wsim.model.log.LogManager;

import java.net.URL;

import org.eclipse.ui.PlatformUI;

/**
 * Opens a web page in the workbench's external browser.
 */
public class OpenURL {

	public static void openURL(String url) {
		try {
			PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(url));
		} catch (Exception e) {
			LogManager.error(e.getMessage());
		}
	}
}
