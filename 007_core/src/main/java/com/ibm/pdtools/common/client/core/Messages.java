/*
 * Holds the core plugin's user-visible strings as public static fields, which Eclipse's NLS
 * mechanism fills when the class loads. The static initializer passes the bundle base name and
 * this class to NLS.initializeMessages. That call reads the matching properties file and assigns
 * each entry to the field of the same name. Callers then read the fields directly.
 */
package com.ibm.pdtools.common.client.core;

import org.eclipse.osgi.util.NLS;

/**
 * Silences the Eclipse warnings about non-externalized string literals in this class.
 */
@SuppressWarnings("nls")
public class Messages extends NLS {
    public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved.";
    /**
     * Base name of the properties file that the static initializer loads; if the file moves or
     * this value changes, the fields no longer get their bundle text.
     */
    private static final String BUNDLE_NAME = "com.ibm.pdtools.common.client.core.messages"; //$NON-NLS-1$
    /**
     * Each field name must match a key in the bundle exactly, so renaming a field means renaming
     * its key too. The fields must stay public, static and non-final, because NLS assigns them by
     * reflection.
     */
    public static String PDTCCuiPreferencePage_COMPONENT_NAME;
    public static String SystemSelectionDialog_HOST_SELECT_DIALOG_MSG;
    public static String SystemSelectionDialog_HOST_SELECT_DIALOG_TITLE;
    public static String StringUtils_INVALID_HEX_CHAR;
    public static String __FALSE;
    public static String __TRUE;
    public static String Information;
    public static String Remove_NoRemoveAllowed;
	public static String RefreshTreeItems_REFRESHING;
	public static String Remove_NoRemoveAllowedImported;
	public static String Error;
	public static String CopyName_COPY_OF_BELOW_NAMES_FAILED;
	public static String ShowProperties_SHOW_PROPERTIES_VIEW_FAILED;
	public static String PDDialogWithText_USER_ACTION_ERR_MSG;
	public static String PDDialogWithText_DISPLAYING_IN_EDITOR;
	public static String PDDialogWithText_EDITOR_DISPLAY;
	public static String PDDialogWithText_FAILED_DISPLAY_TEXT;
	public static String __LOAD_FAILED_DUE_TO_X;
	public static String _LOADING_X;
	public static String LoadingNode_Loading_;
	public static String LoadErrorNode_NODE_LABEL_CANCELLED;
	public static String __CLEAR;
	public static String ViewErrors_ERRORS_SHOWN_BELOW;
	public static String ViewErrors_BUTTON_RETRY;
	public static String ViewErrors_NO_ERROR_AVAILABLE;
	public static String ContentLoader_Loading;
	/**
	 * A key holds one text, so a single message covering two values keeps both in one string
	 * rather than in two fields.
	 */
	public static String MessageQueueManagerNode_CONNECTION_CODE_X_CONNECTION_REASON_Y;
	public static String SystemsView_TYPE_TO_SEARCH_TREE;
	public static String SystemsView_LOADING_VIEW;
	public static String ImportSystem_NoSystemFound;
	public static String CachedFilteredTree_TYPE_FILTER_TEXT;
	public static String CachedFilteredTree_REFRESH_FILTER ;
	public static String CachedFilteredTree_CLEAR_FILTER_FIELD ;
	public static String CachedFilteredTree_MATCHES;
	public static String HostNode_NODENAME;
	public static String HostNode_SERVERNAME;
	public static String HostNode_HOST_TYPE;
	public static String HostNode_HOST_NAME;
	public static String HostNode_HOST_PORT;
	public static String HostNode_HOST_ENCODING;
	public static String HostNode_SECURED;
	public static String HostNode_DESCRIPTION;
	public static String HostNode_USER_NAME;
	public static String ConnectionEndpointProviderNotfound;
	public static String SystemsErrorFinder_ERROR_OFFLINE_AND_ONLY_BMP_ACCESS_ALLOWED;
	public static String SystemsErrorFinder_ERROR_STATIC_PSB_ACCESS_DISABLED;
	public static String SystemsErrorFinder_ERROR_DYNAMIC_DB_ACCESS_DISABLED_FOR_SUBSYSTEM;
	public static String SystemsErrorFinder_ERROR_BOTH_REGION_TYPES_DISABLED;
	public static String ContentCache_ERROR_CANT_LOAD_CONTENT_FOR_ENTITY_WHICH_IS_NOT_IN_CACHE;
	
	static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private constructor, because the class is used only through its static fields and is never
     * instantiated.
     */
    private Messages() {
    }
}
