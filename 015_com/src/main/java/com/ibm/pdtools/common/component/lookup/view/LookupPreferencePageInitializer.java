/*
 * Sets the defaults for the lookup preferences, using a search address chosen from the platform's
 * language. The constructor fixes the address before initializeDefaultPreferences reads it.
 */
package com.ibm.pdtools.common.component.lookup.view;

import com.ibm.pdtools.common.component.lookup.PDTCClookup;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * This class is responsible for setting the default values into the preference
 * store.
 */
public class LookupPreferencePageInitializer extends AbstractPreferenceInitializer {
	
  public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00A9 Copyright Example Software Ltd. 2017, 2023. All rights reserved. \u00A9 Copyright Sample Corp. 2013, 2017. All rights reserved.";
	
private String url;

  public LookupPreferencePageInitializer() {
    // Only the exact values ja, ko and fr select their own language; anything else, including a
    // value with a country part such as ja_JP, falls to en.
    switch (Platform.getNL()) {
      case "ja":
        setURL("ja");
        break;
      case "ko":
        setURL("ko");
        break;
      case "fr":
        setURL("fr");
        break;
      default:
        setURL("en");
    }
  }

  private void setURL(String nl) {
    // The language code is inserted at the {0} position of the template.
    url = MessageFormat.format("https://www.ibm.com/docs/{0}/search/", nl);
  }
  /**
   * Sets the default preferences
   */
  @Override
  public void initializeDefaultPreferences() {
    IPreferenceStore store = PDTCClookup.getDefault().getPreferenceStore();

    // setDefault changes only the defaults, so values the user has saved still take effect; both
    // switches default to on.
    store.setDefault(LookupPreferencePage.LOOKUP_VIEW_SEARCH_PROVIDER, url);
    store.setDefault(LookupPreferencePage.ENABLE_LOOKUP_VIEW_REMOTE_SEARCH, true);
    store.setDefault(LookupPreferencePage.ENABLE_USER_CODE_EXPLANATION_PROVIDERS, true);

  }
}
