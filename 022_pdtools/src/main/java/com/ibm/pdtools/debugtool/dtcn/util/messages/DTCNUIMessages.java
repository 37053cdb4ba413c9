/*
 * Holds the user-interface strings as public static String fields that the Eclipse NLS class fills
 * in when this class is first initialized. The static initializer passes BUNDLE_NAME and this
 * class to NLS.initializeMessages. That call loads the matching properties bundle and gives each
 * non-final public static field the value stored under the key equal to its field name. Callers
 * read the fields directly, so renaming a field means renaming its key in every properties file of
 * the bundle.
 */
package com.ibm.pdtools.debugtool.dtcn.util.messages;

import org.eclipse.osgi.util.NLS;

public class DTCNUIMessages extends NLS {
	/**
	 * Declared final, so the NLS loader leaves it alone and it keeps the text concatenated here.
	 */
	public final static String COPY_RIGHT = " Licensed Materials - Property of Example Vendor"+ //$NON-NLS-1$
											" 5655-W70: Debug Tool for z/OS"+ //$NON-NLS-1$ 
											" Copyright Example Vendor 2009, 2012"+ //$NON-NLS-1$ 
											" All Rights Reserved."+ //$NON-NLS-1$ 
											" US Government Users Restricted Rights - Use, duplication or"+ //$NON-NLS-1$
											" disclosure restricted by GSA ADP Schedule Contract with Example Vendor"; //$NON-NLS-1$
	/**
	 * Base name of the properties bundle in dotted form; NLS turns it into a path next to this
	 * class and also looks for locale-suffixed variants of that file.
	 */
	private static final String BUNDLE_NAME = "com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages";//$NON-NLS-1$

	/**
	 * Each field from here down starts null and gets its text during class initialization; a field
	 * whose key is absent from the bundle gets no bundle text.
	 */
	public static String CONFIRM;
	public static String INFO;
	public static String CREATE;
	public static String EDIT;
	public static String DELETE;
	public static String DELETING;
	public static String ADD;
	public static String NO;
	public static String YES;
	public static String OK;
	public static String CANCEL;
	public static String SAVE;
	public static String DISCARD;
	public static String NAME;
	public static String DESCRIPTION;
	public static String LOCAL;
	public static String SERVER;
	public static String NONE_SSL;
	public static String SSL;
	public static String CONNECTION_TYPE;
	/**
	 * Fields ending in _TIP or _TOOLTIP sit beside the label field that shares their prefix; both
	 * endings are in use, and the bundle key must match whichever one the field uses.
	 */
	public static String CONNECTION_TYPE_TIP;
	public static String WIZARD_TITLE;
	public static String WIZARD_INT_PAGE_TITLE;
	public static String WIZARD_INT_PAGE_DESC;
	/**
	 * Keys are matched to field names exactly, so the bundle must spell this key in exactly this
	 * form.
	 */
	public static String WIZARD_LOCAL_PROFILE_LABLE;
	public static String WIZARD_PROFILE_NAME_REQ;
	public static String WIZARD_PROFILE_TYPE;
	public static String LOCAL_PROFILE;
	public static String SEND_SERVER;
	public static String PROFILE_OVERVIEW;
	public static String GENERAL_INFO;
	public static String OWNER_USER_ID;
	public static String OWNER_USER_ID_TOOLTIP;
	public static String PATTERN_MATCH_RES_SEC;
	public static String RES_TO_DEBUG;
	public static String TRANSACTION_ID;
	public static String TRANSACTION_ID_TIP;
	public static String TERMINAL_ID;
	public static String TERMINAL_ID_TIP;
	public static String LOAD_MOD_COM_UNIT_GRP;
	public static String LOAD_MODULE;
	public static String COMPILE_UNIT;
	public static String MODPROGRAM_DIALOG_TITLE;
	public static String LOAD_MODULE_TOOLTIP;
	public static String COMPILE_UNIT_TOOLTIP;
	public static String USER_ID;
	public static String USER_ID_TOOLTIP;
	public static String NETNAME;
	public static String NETNAME_TOOLTIP;
	public static String CLIENT_IP;
	public static String CLIENT_IP_TOOLTIP;
	public static String CICS_SYSID;
	public static String CICS_SYSID_TOOLTIP;
	public static String COMMAREA;
	public static String OFFSET;
	public static String COMMAREA_OFFSET_TOOLTIP;
	public static String DATA;
	public static String COMMAREA_DATA_TOOLTIP;
	public static String CONTAINER;
	public static String CONTAINER_NAME_TOOLTIP;
	public static String CONTAINER_OFFSET_TOOLTIP;
	public static String CONTAINER_DATA_TOOLTIP;
	public static String APPLICATION;
	public static String URM_DEBUGGING;
	public static String URM_DEBUGGING_TOOLTIP;
	public static String PROFILE_STATUS;
	public static String INACTIVE;
	public static String ACTIVE;
	public static String PROFILE_STATUS_TOOLTIP;
	public static String TEST_RUN_TIME_OPTIONS;
	public static String TEST_TYPE;
	public static String NOTEST;
	public static String TEST;
	public static String TEST_LEVEL;
	public static String ALL;
	public static String ERROR;
	public static String NONE;
	public static String SESSION_TYPE;
	public static String TCP;
	public static String MFI;
	public static String SESSION_TYPE_TOOLTIP;
	public static String PROMPT;
	public static String PROMPT_TOOLTIP;
	public static String SESSION_ADD_TERM_ID;
	public static String SESSION_ADD_TERM_ID_TOOLTIP;
	public static String PORT;
	public static String PORT_TOOLTIP;
	public static String COMMANDS_FILE;
	public static String COMMANDS_FILE_TOOLTIP;
	public static String PREFERENCE_FILE;
	public static String PREFERENCE_FILE_TOOLTIP;
	public static String EQAOPTS_FILE;
	public static String EQAOPTS_FILE_TOOLTIP;
	public static String OTHER_ENV_OPTIONS;
	public static String OTHER_ENV_OPTIONS_TOOLTIP;
	/**
	 * Keys are never listed anywhere else, so adding a message means adding both a field here and
	 * an entry with the same name in each properties file.
	 */
	public static String PROFILE_NAME_EXIST;
	public static String PROFILE_NAME_REQ;
	public static String DELETE_PROFILE_CONFIRM_MSG;
	public static String SEND_LOCAL_PROFILE_SERVER;
	public static String PROFILE_ID_REQ;
	public static String TRAN_TERM_PROGRAM_VALIDATE_MSG;
	public static String COMMAREA_CONTAINER_MSG;
	public static String COMMAREA_OFFSET_NUM;
	public static String CONTAINER_OFFSET_NUM;
	public static String PORT_NUM;
	public static String SESSION_ADDRESS_REQ;
	public static String TERMINAL_ID_REQ;
	public static String SESSION_ADD_LENGTH;
	public static String SAVE_LOCALLY;
	public static String SAVE_UPDATE_SERVER;
	public static String PROFILE_EXIST_LOCAL;
	public static String NAME_DESC_DIALOG_TITLE;
	public static String NAME_DESC_DIALOG_MSG;
	public static String REFRESH_LOCAL_PROFILE_VIEW;

	/**
	 * Loaded in the same way as the fields above, because NLS goes only by field names and
	 * modifiers, not by where a field is declared.
	 */
	public static String DTCN_PROFILES;
	public static String WORKSTATION_IP;
	public static String NO_HOST_CONN_AVAILABLE;
	public static String PROFILE_EXIST_LOCAL_PROFILE;
	
	public static String DTCN_INIT_PAGE;
	public static String DTCN_PROFILE_ACTION_CHOICE;
	public static String DTCN_PAGE;
	public static String DTCN_PATTERN_MATCH_RES;
	public static String DTCN_PAGE2;
	public static String DTCN_TEST_RUNTIME_OPTIONS;
	public static String INACTIVATE_PROFILE;
	public static String INACTIVATE_PROFILE_TIP;
	public static String CHOOSE_ACTION;
	public static String DTCN_PREFERENCES;
	public static String CLICK_OPEN_PREF;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, DTCNUIMessages.class);
	}

	/**
	 * Private, so the class is used only through its static fields; the static initializer runs
	 * when one of its non-constant fields is first read.
	 */
	private DTCNUIMessages() {
	}
}
