package com.ibm.pdtools.debugtool.dtcn.ui.view;

import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtcn.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtcn.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

/**
 * The class which provides /obtains the data for the Local profile model for
 * the tree structure in profile list view.
 * 
 * 
 */
public class DataProvider {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme Example " //$NON-NLS-1$
			+ "5655-W70: Debug Tool for z/OS " + "Copyright Acme Example 2009, 2012 All Rights Reserved. " //$NON-NLS-1$ //$NON-NLS-2$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
			+ "Contract with Acme Example."; //$NON-NLS-1$

	private static final String EMPTYSTRING = new String();

	public DataProvider() {
		super();
	}

	/**
	 * Creates the profile model.
	 * 
	 * @return An array of ProfileTree objects
	 */
	public ProfileTree[] getInputData() {
		ProfileTree[] profileTreeArray = null;

		// When the hostname equals EMPTYSTRING, profileTreeArray stays null. It also stays null
		// when no profiles are returned.
		if (!ConnectionDetails.getInstance().getHostname().equals(EMPTYSTRING)) {
			Profile[] profileArray = ProfileManager.getSingleton().getProfileByID();
			if (profileArray.length > 0) {
				profileTreeArray = new ProfileTree[profileArray.length];
				int i = 0;
				for (Profile profile : profileArray) {
					profileTreeArray[i++] = new ProfileTree(profile.getName(), profile.getDescription());
				}
			}
		}

		// Always exactly one element, the LOCAL_PROFILE root. Its children may be null, and the
		// content provider treats null as having none.
		return new ProfileTree[] { new ProfileTree(DTCNUIMessages.LOCAL_PROFILE, profileTreeArray) };
	}
}
