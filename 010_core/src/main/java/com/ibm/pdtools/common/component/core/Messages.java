/*
 * Holds the plug-in's translatable user-interface text as public static String fields that the
 * Eclipse NLS class fills in from a properties bundle. When the class is first used, the static
 * block at its end passes BUNDLE_NAME and this class to NLS.initializeMessages. That call reads
 * the bundle for the current locale and gives each public, static, non-final field the value whose
 * key equals the field's name. Callers then read plain fields such as Messages.ERROR_TITLE with no
 * lookup call. The only order needed is that the class be initialized, which the JVM does before
 * the first field read.
 */
package com.ibm.pdtools.common.component.core;

import org.eclipse.osgi.util.NLS;

/**
 * Extends NLS only to use its loading. No NLS method is overridden and every member is static, so
 * the class works as a namespace for message strings rather than as an object with behaviour.
 */
public class Messages extends NLS {
	/**
	 * Declared final, so NLS leaves it alone: the loader assigns only fields that are public,
	 * static and not final, and this literal keeps its own value. The trailing marker tells
	 * Eclipse tooling not to flag the literal as text needing translation.
	 */
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Co. 2017, 2023. All rights reserved. © Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * Dotted base name that NLS turns into the resource path of messages.properties in this
	 * package. NLS tries locale-suffixed variants of that file first and falls back to the plain
	 * one. Being private and final, this field is never itself a candidate for assignment.
	 */
	private static final String BUNDLE_NAME = "com.ibm.pdtools.common.component.core.messages"; //$NON-NLS-1$

	/**
	 * The private constructor stops instances from being made, since every value lives in static
	 * fields filled once at class initialization.
	 */
	private Messages() {}

	/**
	 * Each field below must have exactly the same name as a key in the bundle. A field with no
	 * matching key is not left null: NLS stores a text saying the message is missing, naming the
	 * key and bundle, so a typo shows up on screen rather than as a NullPointerException. A key
	 * with no field is reported by NLS and otherwise ignored. Renaming a field therefore means
	 * renaming its key in every locale file too.
	 */
	public static String AuthenticationFrameworkUtilities_0;
	public static String AuthenticationFrameworkUtilities_PDT_CRED_X;
	public static String AuthenticationTokenExpired;
	public static String PDToolsCommonServerClient_InvalidCertificate;
	public static String PDCommonConnectionCustomizer_0;
	public static String PDCommonConnectionCustomizer_1;
	public static String PDCommonConnectionCustomizer_MacBidiLimitationToolip;
	public static String PDCommonConnectionProvider_0;
	public static String PDCommonConnectionProvider_1;
	public static String PDCommonConnectionProvider_2;
	public static String PDCommonConnectionProvider_3;
	public static String PDCommonConnectionProvider_4;
	public static String PDCommonConnectionProvider_5;
	public static String PDCommonConnectionProvider_6;
	public static String PDCommonConnectionProvider_CheckingConnection;
	public static String PDCommonPreferenceFeaturesPage_0;
	public static String PDCommonPreferenceFeaturesPage_1;
	public static String PDCommonPreferenceFeaturesPage_2;
	public static String PDCommonPreferenceFeaturesPage_3;
	public static String PDCommonPreferenceFeaturesPage_4;
	public static String PDCommonPreferenceFeaturesPage_5;
	public static String PDCommonPreferencePage_0;
	public static String PDCommonPreferencePage_1;
	public static String PDCommonPreferencePage_2;
	public static String PDCommonPreferencePage_3;
	public static String PDCommonPreferencePage_4;
	public static String PDCommonPreferencePage_5;
	public static String PDCommonPreferencePage_6;
	public static String PDCommonPreferencePage_COMPONENT_NAME;
	public static String PDCommonPreferencePage_MAIN_DESC;
	public static String PDCommonPreferencePage_DEBUG_PROMPT;
	public static String PDCommonPreferencePage_REPORT_VER_ERR;
	public static String PDCommonPreferencePage_FEATURE_GROUP;
	public static String PDCommonPreferencePage_LOCAL_PORT_GROUP;
	public static String PDCommonPreferencePage_LOCAL_PORT_MIN;
	public static String PDCommonPreferencePage_LOCAL_PORT_MAX;
	public static String PDCommonPreferencePage_PORT_MIN_SMALLER;
	public static String PDCommonPreferencePage_CERTIFICATES_GROUP;
	public static String PDCommonPreferencePage_CERTIFICATE_VALID_FROM;
	public static String PDCommonPreferencePage_CERTIFICATE_VALID_TO;
	public static String PDCommonPreferencePage_CERTIFICATE_ISSUER;
	public static String PDCommonPreferencePage_CheckingHost;
	public static String PDCommonPreferencePage_ClearLog;
	public static String PDCommonPreferencePage_ViewLog;
	public static String CertificateViewerDialog_DetailsTab;
	public static String CertificateViewerDialog_GeneralInfoTab;
	public static String CertificateViewerDialog_Issuer;
	public static String CertificateViewerDialog_Message;
	public static String CertificateViewerDialog_Title;
	public static String CertificateViewerDialog_ValidFrom;
	public static String CertificateViewerDialog_ValidTo;
	public static String CommunicationSecurityException_INVALID_CREDENTIALS;
	/**
	 * Fields are grouped loosely by the prefix of their names. The grouping has no effect on
	 * loading, which matches by name only, so declarations can be reordered or moved freely
	 * without changing any value.
	 */
	public static String Host_CP037;
	public static String Host_CP1047;
	public static String Host_CP1140;
	public static String Host_CP930;
	public static String Host_CP933;
	public static String Host_CP939;
	public static String Host_CP1141;
	public static String Host_CP273;
	public static String HostType_ZOS;
	public static String HostType_AIX;
	public static String HostType_RedHat;
	public static String HostType_Linux;
	public static String HostType_LocalHost;
	/**
	 * NLS.initializeMessages assigns the raw text from the bundle and formats nothing at load
	 * time. If a value holds placeholders, the code that reads it must fill them in.
	 */
	public static String SocketReaderThread_SOCK_READ_ERR;
	public static String NonBlockingSocketIO_INIT_ERR;
	public static String NonBlockingSocketIO_NO_LOCAL_PORT;
	public static String NonBlockingSocketIO_SOCK_READ_ERR;
	public static String NonBlockingSocketIO_SSLHANDSHAKE_TIMEOUT;
	public static String NonBlockingSocketIO_SSL_HANDSHAKE_ERR;
	public static String LookupMessageSelectionHandler_0;
	public static String LookupPreferencePage_0;
	public static String LookupPreferencePage_1;
	public static String LookupPreferencePage_2;
	public static String LookupPreferencePage_3;
	public static String LookupPreferencePage_Categories;
	public static String LookupPreferencePage_EnableUseCodeExplanations;
	public static String LookupPreferencePage_FileOrClass;
	public static String LookupPreferencePage_tooltipUserCodeExplanations;
	public static String LookupPreferencePage_Type;
	public static String LookupPreferencePage_UserCodeExplanationProvidersInUse;
	public static String LookupPreferencePage_UserMessageProviders;
	public static String LookupView_0;
	public static String LookupView_1;
	public static String LookupView_2;
	public static String LookupView_3;
	public static String LookupView_4;
	public static String LookupView_5;
	public static String LookupView_6;
	public static String LookupView_7;
	public static String LookupView_CantCreateEmbeddedBrowser;
	public static String LookupView_InstallRegsForBrowserOnLinux;
	public static String LookupView_LoadingLocal;
	public static String LookupView_Searching;
	public static String LookupViewTree_Searching;
	public static String CommHost_NO_LOGIN_DETAILS_PROVIDED;
	public static String Connection_ENCODING;
	public static String Connection_INVALID_ENCODING;
	public static String Connection_ENCODING_TIP;
	public static String Connection_EX_WHILE_GET_CREDENTIALS;
	public static String Connection_TEXT_LAYOUT;
	public static String Connection_TEXT_LAYOUT_TIP;
	public static String Connection_TEXT_LAYOUT_LOGICAL;
	public static String Connection_TEXT_LAYOUT_VISUAL;
	public static String Connection_TEXT_DIRECTION;
	public static String Connection_TEXT_DIRECTION_TIP;
	public static String Connection_TEXT_DIRECTION_LTR;
	public static String Connection_TEXT_DIRECTION_RTL;
	public static String Connection_InvalidResponseLengthFromHost;
	public static String Connection_InvalidResponseDataFromHost;
	public static String Connection_InvalidPassword;
	public static String Connection_UnknownErr;
	public static String Connection_UnknownUserErr;
	public static String Connection_OtherErr;
	public static String Connection_UnknownErr_whileChangePassword;
	public static String Connection_InvalidNewPassword;
	public static String Connection_OtherErr_whileChangePassword;
	public static String Connection_IncompatibleProtocol;
	public static String Connection_UnknwonServerProtocol;
	public static String Connection_ServerUseNewerProtocol;
	public static String Connection_ServerUseOlderProtocol;
	public static String Connection_ChangePasswordCancelled;
	public static String INFO_TITLE;
	public static String WSIMConnections_0;
	public static String WSIMConnections_2;
	public static String WSIMConnections_3;
	public static String ERROR_TITLE;
	public static String QUESTION_TITLE;
	public static String DAYS;
	public static String DialogUtils_ErrorOcurredSeeBelowForDetails;
	public static String DialogWithText_TempFileCouldNotBeCreated;
	public static String HOURS;
	public static String MINS;
	public static String SECS;
	public static String MILLISECS;
	public static String OpenCodeHandler_0;
	public static String NewConnectionProvider_0;
	public static String NewConnectionProvider_1;
	public static String NewConnectionProvider_10;
	public static String NewConnectionProvider_11;
	public static String NewConnectionProvider_12;
	public static String NewConnectionProvider_13;
	public static String NewConnectionProvider_14;
	public static String NewConnectionProvider_15;
	public static String NewConnectionProvider_16;
	public static String NewConnectionProvider_17;
	public static String NewConnectionProvider_18;
	public static String NewConnectionProvider_19;
	public static String NewConnectionProvider_2;
	public static String NewConnectionProvider_20;
	public static String NewConnectionProvider_21;
	public static String NewConnectionProvider_22;
	public static String NewConnectionProvider_23;
	public static String NewConnectionProvider_26;
	public static String NewConnectionProvider_27;
	public static String NewConnectionProvider_28;
	public static String NewConnectionProvider_29;
	public static String NewConnectionProvider_3;
	public static String NewConnectionProvider_30;
	public static String NewConnectionProvider_32;
	public static String NewConnectionProvider_33;
	public static String NewConnectionProvider_34;
	public static String NewConnectionProvider_35;
	public static String NewConnectionProvider_36;
	public static String NewConnectionProvider_37;
	public static String NewConnectionProvider_38;
	public static String NewConnectionProvider_39;
	public static String NewConnectionProvider_4;
	public static String NewConnectionProvider_40;
	public static String NewConnectionProvider_41;
	public static String NewConnectionProvider_44;
	public static String NewConnectionProvider_5;
	public static String NewConnectionProvider_6;
	public static String NewConnectionProvider_7;
	public static String NewConnectionProvider_8;
	public static String NewConnectionProvider_9;
	public static String NewConnectionProvider_ErrorIndicator;
	public static String NewConnectionProvider_WARNING;
	public static String OpenPerspectiveAction_0;
	public static String OpenPerspectiveAction_1;
	public static String OpenPerspectiveAction_3;
	public static String OpenPerspectiveAction_4;
	public static String OpenPerspectiveAction_5;
	public static String PDTCCuiPreferencePage_MAX_CHILDREN_PREF;
	public static String CachedFilteredTree_CLEAR_FILTER_FIELD;
	public static String CachedFilteredTree_MATCHES;
	public static String CachedFilteredTree_REFRESH_FILTER;
	public static String CachedFilteredTree_TYPE_FILTER_TEXT;
	public static String ClearLog_Clearning;
	public static String CopyName_COPY_OF_BELOW_NAMES_FAILED;
	/**
	 * Names may start with underscores. The key in the bundle must carry the same leading
	 * underscores, since matching is exact.
	 */
	public static String _LOADING_X;
	public static String Error;
	public static String HostNode_ATTLS;
	public static String HostNode_DESCRIPTION;
	public static String HostNode_HOST_ENCODING;
	public static String HostNode_BIDI_FORMAT;
	public static String HostNode_HOST_NAME;
	public static String HostNode_HOST_PORT;
	public static String HostNode_HOST_TYPE;
	public static String HostNode_NODENAME;
	public static String HostNode_PROTOCOL;
	public static String HostNode_SECURED;
	public static String HostNode_SERVERNAME;
	public static String HostNode_USER_NAME;
	public static String Information;
	public static String ImportSystem_NoSystemFound;
	public static String LoadErrorNode_NODE_LABEL_CANCELLED;
	public static String LoadingNode_Loading_;
	public static String MessageQueueManagerNode_CONNECTION_CODE_X_CONNECTION_REASON_Y;
	public static String PDDialogWithText_CouldNotCreateTempFile;
	public static String PDDialogWithText_DISPLAYING_IN_EDITOR;
	public static String PDDialogWithText_EDITOR_DISPLAY;
	public static String PDDialogWithText_FAILED_DISPLAY_TEXT;
	public static String PDDialogWithText_USER_ACTION_ERR_MSG;
	public static String PDTCCuiPreferencePage_COMPONENT_NAME;
	public static String RefreshTreeItems_REFRESHING;
	public static String Remove_NoRemoveAllowed;
	public static String Remove_NoRemoveAllowedImported;
	public static String RootNode_0;
	public static String RootNode_1;
	public static String RootNode_Searching;
	public static String RootNode_SearchingAbends;
	public static String RootNode_SearchingMessages;
	public static String RootNode_SearchingOthers;
	public static String ShowProperties_SHOW_PROPERTIES_VIEW_FAILED;
	public static String StringInput_0;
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
	public static String ViewLog_0;
	public static String ViewLog_1;
	public static String ViewLog_CouldNotOpenPDLogSeeErrorLogInstead;
	public static String ViewLog_Opening;
	public static String __CLEAR;
	public static String FileManagerAPIFactory_ImplementationUnavailable;
	public static String FileManagerAPIFactory_ImplementationUnavailableTitle;
	public static String ReportHyperlink_failedLookupTitle;
	public static String ReportHyperlink_lookupMessageJob;
	public static String PDAPIFactory_ImplementationUnavailable;
	public static String PDAPIFactory_ImplementationUnavailableTitle;
	public static String PDAPIFactory_PluginNotFound;
	public static String PDSystemsView_0;
	/**
	 * Unlike most fields here, this name has no class-name prefix. Its key must still match it
	 * exactly, with the same capitalisation, because property keys are compared case-sensitively.
	 */
	public static String ConnectionEndpointProviderNotfound; 

	
	public static String ConnectionUtilities_CancelledWhileWaitingForLoginDetails;
	public static String ContentCache_ERROR_CANT_LOAD_CONTENT_FOR_ENTITY_WHICH_IS_NOT_IN_CACHE;
	public static String ContentLoader_Loading;
	/**
	 * __FALSE and __TRUE are ordinary strings loaded from the bundle, not Boolean values, so code
	 * that checks them must compare text.
	 */
	public static String __FALSE;
	public static String __TRUE;
	public static String BrowserSupport_NewWindow;
	public static String XMLMementoUtils_0;
	public static String XMLMementoUtils_1;
	public static String ChangeLoginPasswordDialog_BlankField;
	public static String ChangeLoginPasswordDialog_ExistingPasswordMatch;
	public static String ChangeLoginPasswordDialog_ConfirmPasswordMismatch;
	public static String ChangeLoginPasswordDialog_Title;
	public static String ChangeLoginPasswordDialog_UserID;
	public static String ChangeLoginPasswordDialog_ExistingPassword;
	public static String ChangeLoginPasswordDialog_NewPassword;
	public static String ChangeLoginPasswordDialog_ConfirmPassword;
	public static String ChangeLoginPasswordDialog_PasswordChanged;
	public static String ChangeLoginPasswordDialog_PasswordExpiryMsg;
	
	//MFA error
	public static String MFA_ERROR;
	/**
	 * The MFA_ group follows the same rule as the rest: its values come only from the bundle.
	 * Adding another MFA text therefore means adding both a field here and a key in each
	 * properties file.
	 */
	public static String MFA_AUTH_INFO;
	public static String MFA_ERROR_TITLE;
	public static String MFA_ENABLE;
	/**
	 * Placing the static block after every field matters because Java runs static initializers in
	 * source order. A field given an inline value after the block would overwrite the loaded text,
	 * whereas with the block last the loaded values stand. Class initialization runs once under
	 * the JVM's lock, so concurrent first readers all see the loaded strings.
	 */
	public static String MFA_CANCEL;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
