/*
 * Builds the input for the profile tree view: a single root node, labelled with a message
 * constant, whose children are one leaf per profile returned by the profile manager. When no host
 * name is set, or the manager returns no profiles, the root gets a null child array instead.
 */
package com.ibm.pdtools.debugtool.dtsp.ui.views;

import com.ibm.pdtools.debugtool.dtsp.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtsp.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtsp.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;

/** 
 * <p> Class DataProvider - This class provide the basic tree view data</p>
 * 
 */
public class DataProvider {
	
	public static final String COPY_RIGHT  = 
		" Licensed Materials - Property of IBM " + 
	    "5655-W70: Debug Tool for z/OS " +
	    "Copyright IBM Corp. 2009, 2012 " +
	    "All Rights Reserved. " +
	    "US Government Users Restricted Rights - Use, duplication or disclosure " +
	    "restricted by GSA ADP Schedule Contract with IBM Corp."; 

	private static final String  EMPTYSTRING          = new String();

	public ProfileTree[] getInputData() {
	
		ProfileTree[]  profileTreeArray = null;
		
		// Profiles are only fetched once a host name is set; otherwise profileTreeArray stays
		// null.
		if( !ConnectionDetails.getInstance().getHostname().equals( EMPTYSTRING ) ) {
		
			Profile[] profileArray = ProfileManager.getSingleton().getProfileByID();
			
			if( profileArray.length > 0 ) {
					
				profileTreeArray = new ProfileTree[ profileArray.length ];
				
				int treeIndex = 0;
				
				for( Profile profile : profileArray ) 
					profileTreeArray[ treeIndex++ ] = new ProfileTree( profile.getName(), profile.getDescription() );
			}
		}
		
		// The root is returned even when it has no children; for example, three profiles give one
		// root holding three leaves.
		return  new ProfileTree[] { new ProfileTree( DTSPUIMessages.LOCAL_DTSP_PROFILES, profileTreeArray ) } ;
	}
}
