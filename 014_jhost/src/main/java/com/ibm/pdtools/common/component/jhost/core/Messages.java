/*
 * Holds localized user interface and error text in public static String fields that Eclipse NLS
 * fills in from a properties bundle when the class is first loaded. The static initializer passes
 * the bundle name and this class to NLS.initializeMessages. NLS matches each public static
 * non-final field name to a key in the bundle and assigns that key's text. A field with no
 * matching key is set by NLS to a missing-message marker rather than left null. Callers read the
 * fields directly once the class has loaded.
 */
package com.ibm.pdtools.common.component.jhost.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the bundle, resolved on the class path as messages.properties in this package;
	 * locale-specific variants of that file are tried first.
	 */
	private static final String BUNDLE_NAME = "com.ibm.pdtools.common.component.jhost.core.messages"; //$NON-NLS-1$

    /**
     * Because this field is final, NLS skips it, so it is never looked up in the bundle and keeps
     * this literal.
     */
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Software Inc. 2017, 2018. All rights reserved. © Copyright Contoso Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	
	
	/**
	 * Each field name must equal a bundle key exactly, including case, so renaming a field without
	 * renaming its key leaves the field holding the missing-message marker.
	 */
	public static String CachedFilteredTree_CLEAR_FILTER_FIELD;
	public static String CachedFilteredTree_MATCHES;
	public static String CachedFilteredTree_REFRESH_FILTER;
	public static String CachedFilteredTree_TYPE_FILTER_TEXT; 
	
	public static String CopyName_COPY_OF_BELOW_NAMES_FAILED;
	/**
	 * Leading underscores are part of the key name and must appear in the bundle exactly as
	 * written here.
	 */
	public static String _LOADING_X;
	public static String Error;
	public static String HostNode_DESCRIPTION;
   	public static String HostNode_HOST_ENCODING;
   	public static String HostNode_HOST_NAME;
    public static String HostNode_HOST_PORT;
    public static String HostNode_HOST_TYPE;
    public static String HostNode_NODENAME;
    public static String HostNode_SECURED;
    public static String HostNode_SERVERNAME;
    public static String HostNode_USER_NAME;
		
	public static String Information;
	public static String ImportSystem_NoSystemFound;
	
	public static String LoadErrorNode_NODE_LABEL_CANCELLED;
	public static String LoadingNode_Loading_;
	public static String MessageQueueManagerNode_CONNECTION_CODE_X_CONNECTION_REASON_Y;
	
	public static String PDDialogWithText_DISPLAYING_IN_EDITOR;
	public static String PDDialogWithText_EDITOR_DISPLAY;
	public static String PDDialogWithText_FAILED_DISPLAY_TEXT;
	public static String PDDialogWithText_USER_ACTION_ERR_MSG;
	
	public static String PDTCCuiPreferencePage_COMPONENT_NAME;
	public static String RefreshTreeItems_REFRESHING;
	
	public static String Remove_NoRemoveAllowed;
	public static String Remove_NoRemoveAllowedImported;
	
	public static String ShowProperties_SHOW_PROPERTIES_VIEW_FAILED;
	public static String SimpleResponsePacket_EXPECTED;
	public static String SimpleResponsePacket_INVALID_REPLY_CODE;
	public static String SimpleResponsePacket_OR;
	
	public static String StringUtils_INVALID_HEX_CHAR;
	public static String SystemSelectionDialog_HOST_SELECT_DIALOG_MSG;
	public static String SystemSelectionDialog_HOST_SELECT_DIALOG_TITLE;
	
	public static String SystemsErrorFinder_ERROR_BOTH_REGION_TYPES_DISABLED;
  	public static String SystemsErrorFinder_ERROR_DYNAMIC_DB_ACCESS_DISABLED_FOR_SUBSYSTEM;
	public static String SystemsErrorFinder_ERROR_OFFLINE_AND_ONLY_BMP_ACCESS_ALLOWED;
	public static String SystemsErrorFinder_ERROR_STATIC_PSB_ACCESS_DISABLED;
	public static String SystemsView_LOADING_VIEW;
	public static String SystemsView_TYPE_TO_SEARCH_TREE;
	
	public static String __LOAD_FAILED_DUE_TO_X;
	public static String ViewErrors_BUTTON_RETRY;
	public static String ViewErrors_ERRORS_SHOWN_BELOW;
	public static String ViewErrors_NO_ERROR_AVAILABLE;
	
	public static String __CLEAR;
	public static String ConnectionEndpointProviderNotfound;

	public static String ContentCache_ERROR_CANT_LOAD_CONTENT_FOR_ENTITY_WHICH_IS_NOT_IN_CACHE;
	public static String ContentLoader_Loading;
	
	public static String __FALSE;
	public static String __TRUE;
	
	public static String Connection_FAILED_TO_START_SESSION_CHECK_CONFIG;
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor blocks instances; the text is read only through the static fields.
	 */
	private Messages() {
	}
}
