/*
 * Supplies the client UI's display texts as public static String fields that start out null and
 * are filled once, when the class is first used, by the static initializer calling
 * NLS.initializeMessages with BUNDLE_NAME. NLS reads the properties bundle of that name and
 * assigns each public, static, non-final field the value stored under the key equal to that
 * field's name. COPY_RIGHT, being final, and BUNDLE_NAME, being private, are left as written.
 * Callers read the fields directly, and no method or call order is involved.
 */
package com.ibm.pdtools.bjfd.util.messages;

import org.eclipse.osgi.util.NLS;

/**
 * NLS class for all client UI messages
 */
public class BJFDUIMessages extends NLS {

	/**
	 * Copy right String
	 */
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " //$NON-NLS-1$
	+ "Copyright IBM Corp. 2009, 2012 All Rights Reserved. " //$NON-NLS-1$
	+ "US Government Users Restricted Rights - Use, duplication or disclosure " //$NON-NLS-1$
	+ "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * The name of the bundle. 
	 */
	private static final String BUNDLE_NAME = "com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages"; //$NON-NLS-1$

	/**
	*  A common text string
	*/
	public static  String OPEN;

	/**
	*  A common text string
	*/
	public static  String EDIT;
	
	/**
	*  A common text string
	*/
	public static  String VIEW;
	
	/**
	*  A common text string
	*/
	public static  String RESET;
	

	/**
	*  A common text string
	*/
	public static  String YES;

	/**
	*  A common text string
	*/
	public static  String NO;

	/**
	*  A common text string
	*/
	public static  String ADD;

	/**
	*  A common text string
	*/
	public static  String REMOVE;

	/**
	*  A common text string
	*/
	public static  String SAVE;

	/**
	*  A common text string
	*/
	public static  String SELECT;

	/**
	*  A common text string
	*/
	public static  String CONFIRM;

	/**
	*  A common text string
	*/
	public static  String ERROR;

	/**
	*  A common text string
	*/
	public static  String INFO;

	/**
	*  A common text string
	*/
	public static  String WARNING;

	/**
	*  A common text string
	*/
	public static  String CANCEL;
	
	/**
	* tool tip text for "Getting Start"  view
	*/ 
	public static String GETTING_START_VIEW_TOOLTIP;
	
	/**
	* tool tip text for "Custom Setting"  view
	*/
	public static String CUST_SETTING_VIEW_TOOLTIP; 
			
	/**
	*  A common text string
	*/
	public static  String USER_SETTING;
	
	/**
	*  A common text string
	*/
	public static  String USER_SETTING_TIP;
	
	/**
	*  A common text string
	*/
	public static  String SYSTEM_SETTING;
	
	/**
	*  A common text string
	*/
	public static  String SYSTEM_SETTING_TIP;
	
	/**
	*  A common text string
	*/
	public static  String DEBUG_INFO_SRC_LIST;
	
	/**
	*  A common text string
	*/
	public static  String DEBUG_INFO_SRC_LIS_TIP;
	
	/**
	 * Doc comments stop here, but every field below follows the same rule: its exact name, as
	 * spelled, is the key looked up in the bundle. Renaming a field without renaming its key
	 * leaves that field holding NLS's placeholder text naming the missing key instead of a
	 * message.
	 */
	public static String RESET_SETTING_TOOLTIP;
	
	public static String  FILE_SETTING;
	
	public static String JOB_CARD;
	
	public static String SESSION_TYPE;

	/**
	 * Keep each declaration public, static and non-final. NLS assigns values only to fields with
	 * exactly those modifiers, so adding final or narrowing visibility makes it skip the field,
	 * which then stays at its declared value, here null.
	 */
	public static String  MFI;
	
	public static String TIM;

	public static String GUI;

	public static String INVOCATION_METHOD;
	
	public static String INVOCATION_METHOD_C;

	public static String INVOCATION_METHOD_A;

	public static String INVOCATION_METHOD_E;
	
	public static String COMM_PREFS_FILES;

	public static String COMM_DATASET;
	
	public static String PREFS_DATASET;
	
	public static String DEBUG_TOOL_LOAD_MOD;
	
	public static String DATA_SET;

	public static String INCLUDE;
	
	public static String ADD_STEPLIB_DD_STMT;
	
	public static String LE_CEEBINIT_MODULE;
	

	public static String USER_LEVEL_FILE;

	public static String INS_FILE_LIST;

	public static String USER_LEVEL_FILE_DLG_INSTRUCTION;
	
	public static String DATA_SET_NAME;

	public static String ENTER_DATA_SET_NAME;
	
	/**
	 * debug session view tool tip
	 */
	public static String DEBUG_SESSION_VIEW_TOOLTIP;
	
	/**
	 * Values are assigned once, during class initialization. Because the fields are not final,
	 * assigning to one elsewhere changes the text for every later reader in the same class loader.
	 */
	public static String PREPARE_START_DEBUG;

	public static String JCL_DS_SELECTION;

	public static String ISPF_LIB;

	public static String PROJECT;

	public static String GROUP;

	public static String TYPE;
	
	public static String MEMBER;
	
	public static String OTHER_PS_DS;

	public static String PARTITIONED_DS_ONLY;

	public static String VOLUME_SERIAL;
	
	public static String REQ_NOT_CATALOGED;

	public static String MEMBER_SEL_LIST_TIP;
	
	public static String NAME;
	
	public static String PROMPT;
	
	public static String SIZE;

	public static String CREATED;

	public static String CHANGED;

	public static String ID;

	public static String JOB_STEP_SEL;
	
	public static String STEPNO;

	public static String PROGRAM;

	public static String APPLPROG;
	
	public static String STEPNAME;
	
	public static String PROCSTEP;
	
	
	public static String FIND;
	
	public static String SEARCH_SUCCESS;
	
	public static String SEARCH_NOT_FOUND;
	
	/**
	 * A new message needs both a field here and a key of the same name in the bundle. A key
	 * without a matching field is never exposed through this class.
	 */
	public static String REMOTE_DEBUGGER;
	
	public static String IP_ADDRESS;
	
	public static String PORT;
	
	public static String SELECTED_SETTINGS;
	
	public static String STEP;
	
	public static String USER_ID;
	
	public static String VTAM_TERMINAL;

	public static String NETWORK_NAME;

	public static String OPTIONAL;

	public static String LU;
	
	public static String WIZARD_PAGE5_DESC;
	
	public static String DATASET_VAR;
	
	public static String WIZARD_PAGE6_DESC;

	public static String WIZARD_PAGE7_DESC;

	public static String WIZARD_PAGE6_NAME_TIP;

	public static String CODE_COVERAGE;
	
	public static String DATASET_LIST;

	public static String SELECT_DS_LIST;
	
	public static String SELECT_DS_FIRST;

	public static String CONFIG_SAVED;
	
	public static String DATASET_NAME_REQ;
	
	public static String HOST_NAME;
	
	public static String PASSWORD;
	
	public static String TEST_CONN;
	
	public static String SAVE_PASSWORD;
	
	public static String SAVE_PASSWORD_DISCLAIM;
	
	public static String FTP_CONNECTION_VIEW;
	
	public static String FTP_CONNECTION_INFO_TOOLTIP;
	
	public static String ENTER_HOST_NAME;
	
	public static String ENTER_USER_ID;
	
	public static String ENTER_PASSWORD;
	
	/**
	 * Java field names are unique, so each key feeds exactly one field. Two fields cannot share
	 * one bundle entry, and showing the same text in several places means reading the same field
	 * from each of them.
	 */
	public static String UNKNOWN_ERROR;
	
	public static String HOST_NOT_RESPONSE;
	
	public static String FTP_CONN_FAILED_REASON;
	
	public static String COULD_NOT_LOGIN_SERVER;
	
	public static String FTP_TEST_SUCCESS;
	
	public static String FTP_TEST_FAILED; 
	
	public static String SELECT_MEMBER;
	
	public static String IP_ADDRESS_REQUIRED;
	
	public static String PORT_NUM_REQUIRED;
	
	public static String LU_REQUIRED;
	
	public static String USER_ID_REQUIRED;
	
	public static String LC_MODULE_DS_REQUIRED;
	
	public static String DS_MEMBER_DIALOG;
	
	public static String SELECT_DATASET_TOOLTIP;
	
	public static String RETRIVE_DATASET_SERVER;
	
	public static String JCL_LINE_BELOW;
	
	public static String JCL_LINE_ABOVE;
	
	public static String FTP_SERVER_SUCCESS;
	
	public static String JOB_ID_IS;
	
	public static String JOB_NAME_IS;
	
	public static String CLASS_IS;
	
	public static String STATUS_IS;
	
	public static String RETURN_CODE_IS;
	
	public static String JOB_CARD_FIELD_TOOLTIP;
	
	public static String COMMAND_PREF_DATASET_FIELD_TOOLTIP;
	
	public static String SELECT_DATA_SET_TEXT_DESC;
	
	public static String SYSTEM_SETTING_FIELD_TOOLTIP;
	
	public static String LOAD_MODULE_FIELD_TIP;
	
	public static String CEEBINIT_FIELD_TIP;
	
	public static String FILE_SETTING_FIELD_TIP;
	
	public static String USER_LEVEL_FILE_TIP;
	
	public static String INSTALL_LEVEL_FIELD_TIP;
	
	public static String NO_MEMBERS_AVAILABLE;
	
	public static String RETRIEVING_ALL_DATASET_MSG;
		
	public static String INPUT_FILE_NOT_EXIST;


	public static String NOT_PARTITIONED_DATASET;
	
	public static String INVALID_USERID_PWD;
	
    public static String UPLOADED_SAVED;
    
    public static String JOB_SUB;
    
    public static String ERROR_GET_JOB_STATUS;
    
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, BJFDUIMessages.class);
	}

	/**
	 * The private constructor means no instance is ever made from outside. The first read of any
	 * field triggers class initialization, which runs the static block and fills every field
	 * before that first value is returned.
	 */
	private BJFDUIMessages() {}
	
}
