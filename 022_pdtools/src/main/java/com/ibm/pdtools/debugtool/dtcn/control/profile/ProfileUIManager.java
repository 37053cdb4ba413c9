package com.ibm.pdtools.debugtool.dtcn.control.profile;

import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;

import java.util.ArrayList;
import java.util.List;

/***
 * Title      :Profile UI Manager Class<br> 
 * Description:This class is used to handle the UI part of profiles.<br>
 * 
 */
public class ProfileUIManager {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Vendor 5655-W70: Debug Tool for z/OS " //$NON-NLS-1$
			+ "Copyright Example Vendor 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	private static final ProfileUIManager INSTANCE = createInstance();
	private boolean hasInited = false;
	private List<Profile> profiles = new ArrayList<Profile>();
	
	/**
	 * constructor
	 */
	private ProfileUIManager () {
		//Nothing to do inherently
	}

	private static ProfileUIManager createInstance(){
		ProfileUIManager singleton = new ProfileUIManager();
		singleton.initialise();
		return singleton;
	}
	
	/**
	 * @return ProfileUIManager
	 */
	public static ProfileUIManager getSingleton() {
		return INSTANCE;
	}
	
	/**
	 * This function is used for intialization
	 */
	public ReturnValue initialise() {
		if (hasInited){
			return ReturnValue.OK;
		}else{			
			return ReturnValue.OK;
		}
	}
	
	/**
	 * This function is used for uninitialisation
	 */
	public ReturnValue uninitialise() {
		profiles=null;
		return ReturnValue.OK;
	}
	
}
