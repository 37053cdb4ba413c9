package com.ibm.pdtools.wsim.util.messages;

import org.eclipse.osgi.util.NLS;

/**
 * Holds the translatable UI strings. On first use of the class, the static initializer has NLS
 * read the WSIMUIMessages bundle for the current locale. It copies each value into the public
 * static String field whose name equals the key. Fields must stay public, static and non-final, or
 * NLS cannot assign them. A field with no matching key gets placeholder "missing message" text
 * rather than null, so a typo shows on screen instead of failing. Values are read once at class
 * load, so later locale changes are not picked up.
 */
public class WSIMUIMessages extends NLS {

	/**
	 * Resolves to WSIMUIMessages.properties, plus locale variants such as
	 * WSIMUIMessages_de.properties, in this package. Messages reads the same bundle, and each
	 * class receives only the keys it declares as fields. The NON-NLS marker stops the Eclipse
	 * externalization check from flagging this literal.
	 */
	private static final String BUNDLE_NAME = "com.ibm.pdtools.wsim.util.messages.WSIMUIMessages"; //$NON-NLS-1$
	
	/**
	 * Field names double as bundle keys, so this list and the properties file must change
	 * together. A key in the file with no field here has nowhere to land.
	 */
	public static String COPY_RIGHT;
	/** ButtonEvent - OK */
	public static String OK;
	/** MessageEvent - Failed */
	public static String FAILED;
	public static String CONFIRM;
	public static String ALERT;
	/**
	 * Fields without Javadoc load exactly like the documented ones; NLS never reads the comments.
	 */
	public static String NAME_EXIST;
	/** MessageEvent - Error */
	public static String ERROR;
	/** ButtonEvent - Cancel */
	public static String CANCEL;
	/** ButtonEvent - Open */
	public static String OPEN;
	/** ButtonEvent - Save As */
	public static String SAVE;
	/** ButtonEvent - Help */
	public static String HELP;
	/** Label - Overview */
	public static String OVERVIEW;
	/** Label - Name */
	public static String NAME;
	/** Label - Name : */
	public static String NAME_NOCOLON;
	/** Label - Description */
	public static String DESCRIPTION;
	/** Label - Description: */
	public static String DESCRIPTION_NOCOLON;
	/** Label - Type */
	public static String TYPE;
	/** Label - Type: */
	public static String TYPE__NOCOLON;
	/** Label - Source */
	public static String SOURCE;
	/** Label - Progress */
	public static String PROGRESS;
	/** Label - Refresh */
	public static String REFRESH;
	/** Label - Delete */
	public static String DELETE;
	/** Label - Deleting */
	public static String DELETING;
	/** Label - Schedule */
	public static String SCHEDULE;
	/** Label - Testcase */
	public static String TESTCASE;
	/** Label - Testcase */
	public static String TESTCASE_LOWCASE;
	/** Label - Testgroup */
	public static String TESTGROUP;
	/** Label - Testgroup */
	public static String TESTGROUP_LOWCASE;
	/** Label - Testcycle */
	public static String TESTCYCLE;
	/** Label - Testcycle */
	public static String TESTCYCLE_LOWCASE;
	/** Label - Expand All */
	public static String EXPAND_ALL;
	/** Label - Collapse All */
	public static String COLLAPSE_ALL;
	/** Button - Update */
	public static String UPDATE;
	/** Button - Execute Schedule */
	public static String EXECUTE;
	/** Button - Yes */
	public static String YES;
	/** Button - No */
	public static String NO;
	/** Tree-Menu - Create new project */
	public static String NEW_PROJECT;
	/** Tree-Menu - Create new Testcase */
	public static String NEW_TESTCASE;
	/** Tree-Menu - Create new group */
	public static String NEW_TESTGROUP;
	/** Tree-Menu - Create new cycle */
	public static String NEW_TESTCYCLE;
	/** Tree-Menu - Create new schedule */
	public static String NEW_SCHEDULE;
	/** Resources of the project : VTAMAPPL(s) */
	public static String VTAMAPPL;
	/** Resources of the project : CPIC(s) */
	public static String CPIC;
	/** Resources of the project : Resource List */
	public static String RESOURCE_LIST;
	/** Information of the testcase : Test Flow */
	public static String TEST_FLOW;
	/** Information of the testcase : Case */
	public static String CASE;
	/** Information of the testcase : Group */
	public static String GROUP;
	/** Information of the testcase : Cycle */
	public static String CYCLE;
	/** Testcase Creation Success Dialog */
	public static String CREATE_SUCCESS;
	/** Button - Add */
	public static String ADD_BUTTON;
	public static String ADD_CASE_BUTTON;
	public static String ADD_GROUP_BUTTON;
	public static String ADD_CYCLE_BUTTON;
	/** Button - Remove */
	public static String REMOVE_BUTTON;
	/** Message - project deleting success */
	public static String DELETING_SUCCESS;
	/** Menu - refresh WSIMProject view to load workspace data*/
	public static String REFRESH_ALL_PROJECTS;
	/** Menu - update project file in project view and project node list */   
	public static String REFRESH_PROJECT;
	/** Alert - Confirm when deleting project in workspace. */
	public static String DELETE_PROJECT_CONFIRM;
	/**
	 * These four strings load independently; a missing key shows its own placeholder text without
	 * affecting the others.
	 */
	public static String DO_NOT_SHOW_AGAIN;
	public static String REFRESH_TABLE_ALERT_TITLE;
	public static String REFRESH_TABLE_ALERT_MESSAGE;
	public static String REFRESH_TABLE_ALERT_DETAIL;
	/**Confirm when deleting testcase in table.*/
	public static String DELETE_TESTCASE_CONFIRM;
	/**Confirm when deleting element.*/
	public static String DELETE_CONFIRM;
	/** Refresh project view */
	public static String REFRESH_PROJECT_VIEW;
	/** refreshing status information - when refreshing project in project view */
	public static String REFRESHING_PROJECT;
	/** Activate project - Progress bar information */
	public static String ACTIVATE_PROJ_PROGRESS_SUC;
	/** Open Panel - Label - At least one project in the workspace should be activated. */
	public static String OPEN_ACTIVATE;
	/** Project creation wizard - Executor panel - tree node information - No project is created */
	public static String NO_PROJECT_CREATED;
	/** CreateProjectHandler - creating project */
	public static String CREATING_PROJECT;
	/** Project creation wizard - Page Title - Create new Wsim project*/
	public static String CREATE_PROJECT;
	/** Overview panel - Label - List of projects */
	public static String LIST_PROJECT;
	/** CreateProjectHandler - Refresh a progressbar information - project creation */
	public static String UPDATE_ACTIVE_PROJECT_FILE;
	/** Project Overview Label Name in monitor*/
	public static String PROJECT_OVERVIEW;
	/** Project Information Label Name - Project Information */
	public static String PROJECT_INFO;
	/** Project Information Label Name - Project Config */
	public static String PROJECT_CONFIG;
	/** Project Information Label Name - WSIM Config */
	public static String WSIM_CONFIG;
	/** Project Information Label Name - Edit values of WSIM configuration for this project */
	public static String EDIT_WSIM_CONFIG;
	/** Project Information Label Name - WSIM Configuration XML Definition */
	public static String XML_DEFINITION;
	/** Monitor AnalyzeSchedulePanel - Project is not currently activated. */  
	public static String PROJECT_NULL;
	/** Activate project wizard - title and clicked project node lable - Activate Project that exists in the workspace */
	public static String ACTIVATE_PROJECT;
	/** ActivateProjectHandler - Tree node status information */
	public static String ACTIVATING_PROJECT;
	/** Project creation wizard - Page - Create new WSIM project*/
	public static String NEW_PROJECT_WIZARD;
	/** New Project Wizard Page1 information */
	public static String NEW_PROJECT_WIZARD_PAGE1_INFO;
	/** New Project Wizard Page2 information */
	public static String NEW_PROJECT_WIZARD_PAGE2_INFO;
	/**
	 * Each PROJECT_WIZARD_DS_* label needs its own key. The shared prefix means nothing to NLS,
	 * which matches whole names only.
	 */
	public static String PROJECT_WIZARD_DS_NAME;
	public static String PROJECT_WIZARD_DS_UNIT;
	public static String PROJECT_WIZARD_DS_PRI;
	public static String PROJECT_WIZARD_DS_SEC;
	public static String PROJECT_WIZARD_DS_DIR;
	public static String PROJECT_WIZARD_DS_TYPE;
	public static String PROJECT_WIZARD_DS_RECFM;
	public static String PROJECT_WIZARD_DS_LRECL;
	public static String PROJECT_WIZARD_DS_BLKSIZE;
	/** Context Menu label name to create new testcase*/
	public static String CREATE_NEW_TESTCASE;
	/** Testcase Creation Title */
	public static String NEW_TESTCASE_WIZARD;
	public static String CREATING_TESTCASE;
	/** Testcase Creation Wizard - Page1 - information.*/
	public static String TESTCASE_WIZARD_PAGE1_INS;
	/** Testcase Creation Wizard - Page1 - TraceDataset Radio Button.*/
	public static String TESTCASE_SOURCE_ITEM1;
	/** Testcase Creation Wizard - Page1 - Testcase Name Radio Button.*/
	public static String TESTCASE_SOURCE_ITEM2;
	/** Testcase Creation Wizard - Page1 - DFSORT Dataset Radio Button.*/
	public static String TESTCASE_SOURCE_ITEM3;
	/** Testcase Creation Wizard - Page1 - Dataset Trace Name Text.*/
	public static String TESTCASE_TRACE_DATASET_NAME;
	/** Testcase Creation Wizard - Page1 - Dataset Log Name Text.*/
	public static String TESTCASE_LOG_DATASET_NAME;
	/** Testcase Creation Wizard - Page1 - Dataset Trace Name validation.*/
	public static String TESTCASE_PAGE1_TRACE_VALID;
	/** Testcase Creation Wizard - Page1 - Dataset Log Name validation.*/
	public static String TESTCASE_PAGE1_LOG_VALID;
	/** Testcase Creation Wizard - Page2 - Files Info.*/
	public static String TESTCASE_WIZARD_PAGE2_INS;
	/** Testcase Creation Wizard - Page2 - Files Info.*/
	public static String TESTCASE_WIZARD_CHOOSE_RESOURCE;
	/** Testcase Creation Wizard - Page2 - Files Info.*/
	public static String SELECT_RESOURCE;
	/** Testcase Creation Wizard - Page3 - Files Info.*/
	public static String TESTCASE_WIZARD_PAGE3_INS;
	/** Testcase deleting status information.*/
	public static String DELETING_TESTCASE;
	/**(status information) */
	public static String GENERATING_SCRIPT_BY_RES;
	/** Overview Panel Label - List of testcase */
	public static String LIST_TESECASE_RESOURCE;
	/** TestcaseLeftPanel Monitor - Test Flow is not generated yet */
	public static String TESTCASE_NULL;
	/** TestcaseLeftPanel Monitor - Overview label text*/
	public static String TESTCASE_OVERVIEW;
	/** TestcaseLeftPanel in Monitor - Testcase Information*/
	public static String TESTCASE_INFO;
	/** Testcase Information - Label Non-modifiable */
	public static String OTHER_INFO;
	/** Testcase Information - Label notes Flag.<br>Workflow : select c:\in\win\Trace1.wtrc <br>VTAMAPPL: USIBMSC.INSTRMTWIN3 <br>SELECT: CBAA97A1 A3210 X1A0   * -USIBMSC.MSG2HOST<br>SEND: CBAA97A1 A3210 1006  * +USIBMSC.MSG2HOST<br>DISPLAY: CBAA97A1 A3210 1314  * \nSelected Workflows : <br>Trace1.wtrc [c:\in\win\Trace1.wtrc] <br>*/
	public static String NOTES_FLAG;
	/** Testcase Information - Label UTLBCNTS requirement.<br>Workflow : select c:\in\win\Trace1.wtrc <br>VTAMAPPL: USIBMSC.INSTRMTWIN3 <br>SELECT: CBAA97A1 A3210 X1A0   * -USIBMSC.MSG2HOST<br>SEND: CBAA97A1 A3210 1006  * +USIBMSC.MSG2HOST<br>DISPLAY: CBAA97A1 A3210 1314  * \nSelected Workflows : <br>Trace1.wtrc [c:\in\win\Trace1.wtrc]<br>*/
	public static String UTLB_COUNTS;
	/** Testgroup Creation Wizard Title */
	public static String NEW_TESTGROUP_WIZARD;
	/** Testgroup Creation Wizard Panel - Label - Create Test Group */
	public static String CREATE_TEST_GROUP;
	/** Testgroup creating status information. */ 
	public static String CREATING_TESTGROUP;
	/**Testgroup Creation Wizard - Page1 - Instructions*/
	public static String NEW_TESTGROUP_WIZARD_PAGE1_INS;
	/**Testgroup Creation Wizard - Page2 - Instructions*/
	public static String NEW_TESTGROUP_WIZARD_PAGE2_INS;
	/**Testgroup Overview Panel - Label - Test Case List*/
	public static String TEST_CASE_LIST;
	/**Testgroup Overview Panel - Label - No Test Case available in the list.*/
	public static String TEST_CASE_LIST_EMPTY;
	public static String LIST_TESTCASE_BY_GROUP;
	/** TestgroupLeftPanel Monitor - Overview label text */
	public static String TESTGROUP_OVERVIEW;
	/**TestgroupLeftPanel in Monitor - Summary Information*/
	public static String TESTGROUP_INFO;
	/**TestgroupLeftPanel in Monitor - Configuration information*/
	public static String TESTGROUP_CONFIG;
	/**Testcycle Creation Wizard Title */
	public static String NEW_TESTCYCLE_WIZARD;
	/**Testcycle creating status information. */
	public static String CREATING_TESTCYCLE;
	/** Testcycle Creation Wizard Panel - Label - Create Test Cycle */
	public static String CREATE_TESTCYCLE;
	/** Testcycle Creation Wizard - Page1 - Info.*/
	public static String CREATE_NEW_TESTCYCLE;
	/**Testcycle Creation Wizard - Page1 - Instructions*/
	public static String TESTCYCLE_WIZARD_PAGE1_INS;
	/**Testcycle Creation Wizard - Page2 - Instructions*/
	public static String TESTCYCLE_WIZARD_PAGE2_INS;
	public static String LIST_TESTFLOW_BY_CYCLE;
	/** TestcycleLeftPanel - Monitor Panel - test flow is not generated yet*/
	public static String TESTCYCLE_NULL;
	/** TestcycleLeftPanel - Monitor Panel - Overview label text*/
	public static String TESTCYCLE_OVERVIEW;
	/**TestcycleLeftPanel in Monitor - Summary Information*/
	public static String TESTCYCLE_INFO;
	/**Select cycle details - Information duration the test flow.*/
	public static String TESTFLOW_LIST;
	/** Schedule Creation Wizard Title*/
	public static String NEW_SCHEDULE_WIZARD;
	/** Create Schedule*/
	public static String CREATE_SCHEDULE;
	/** New Schedule Wizard Title - Page title */
    public static String NEW_SCHEDULE_WIZARD_TITLE;
	/** Label - page information*/
	public static String NEW_SCHEDULE_WIZARD_PAGE1_INFO;
	/** Label - page information*/
	public static String NEW_SCHEDULE_WIZARD_PAGE2_INFO;
	/** Label - page information*/
	public static String NEW_SCHEDULE_WIZARD_PAGE2_ORDER_RES;
	public static String NEW_SCHEDULE_WIZARD_PAGE2_RES_SCH;
	public static String NEW_SCHEDULE_WIZARD_PAGE2_NO_SELECT_RES;
	/**New Schedule Wizard - Page2 - Instructions*/
	public static String NEW_SCHEDULE_WIZARD_PAGE2_INS;
	/** New Schedule Wizard - Page3 - Instructions*/
	public static String NEW_SCHEDULE_WIZARD_PAGE3_INS;
	/**NewScheduleWizardPage1*/
	public static String VTAM_NAME;
	public static String WSIM_NAME;
	/**AnalyzeSchedulePanel top region*/
	public static String TEST;
	/**Response Time*/
	public static String RESPONSE_TIME;
	/** Define response times*/
	public static String DEFINE_RES_TIME;
	/**	Low ~ MEAN <= * <= High*/
	public static String MEAN;
	/**(seconds)*/
	public static String SECONDS;
	/** MEAN, MEDIAN, or MODE */
	public static String MEDIAN;
	/**
	 * MODE has its own key even though the comment above MEDIAN names it too.
	 */
	public static String MODE;
	/** High	n.n */
	public static String HIGH;
	/** Percentiles*/
	public static String PERCENTILES;
	public static String DEFINE_PERC;
	/**
	 * PERCENT1 through PERCENT4 are four separate keys; NLS does not treat the numbered names as a
	 * list.
	 */
	public static String PERCENT1;
	public static String PERCENT2;
	public static String PERCENT3;
	public static String PERCENT4;
	/**	Schedule Output */
	public static String SCHEDULE_OUTPUT;
	public static String TESTCASES;
	public static String OUTPUT;
	/** OUTPUT_TLOG */
    public static String TLOG;
	/**
	 * The _TIP suffix is part of the key, so each of these needs an entry distinct from the field
	 * declared just above it.
	 */
	public static String OUTPUT_TLOG_TIP;
	/** OUTPUT_TRESP */
	public static String TRESP;
	public static String OUTPUT_TRESP_TIP;
	/** OUTPUT_TSP */
	public static String TSP;
	public static String OUTPUT_TSP_TIP;
	/** OUTPUT_MLOG */
	public static String MLOG;
	public static String OUTPUT_MLOG_TIP;
	/** OUTPUT_MRESP */
	public static String MRESP;
	public static String OUTPUT_MRESP_TIP;
	/**
	 * Order of declaration has no effect, since NLS assigns by name, not position.
	 */
	public static String RESOURCE;
	public static String NETWORK;
	public static String RECORD;
	public static String APPLICATION;
	public static String GENERATING_SCHEDULE_OUTPUT;
	public static String LIST_RES_BY_SCH;
	/** Left Panel - Monitor Panel - Schedule is not executed yet.*/
	public static String SCHEDULE_NULL;
	/**Left Panel - Monitor Panel - Overview label text*/
	public static String SCHEDULE_OVERVIEW;
	/** Left Panel - Monitor Panel - Schedule information */
	public static String SCHEDULE_INFO;
	/** Left Panel - Monitor Panel - Resource list label text */
	public static String SCHEDULE_RES_LIST;
	/** Schedule Execute Panel Title - start schedule execution and monitor it*/
	public static String SCHEDULE_EXE_WIZARD;
	/** Schedule Execute Wizard - Page title */
	public static String SCHEDULE_EXECUTE_TITLE;
	/** Schedule Execute Wizard - Page1 - Instructions*/
	public static String SCHEDULE_EXE_WIZARD_PAGE1_INS;
    /** Schedule Execute Wizard Panel Checkbox - ITPENTER */
	public static String ITPENTER;
	/** Schedule Execute Wizard Panel Checkbox - "This test execution belongs to a baseline test scenario" */
	public static String BASELINE;
	/** Schedule Execute Wizard Panel Checkbox - completeReport*/
	public static String COMPLETE_REPORT;
	public static String ITPENTER_REQUIRED;
	/**
	 * SCHEDULE_TESTCASE_WIZARD and SCHEDULE_TESTCASES_TITLE differ by the plural, and their keys
	 * must follow that spelling exactly.
	 */
	public static String SCHEDULE_TESTCASE_WIZARD;
	public static String SCHEDULE_TESTCASES_TITLE;
	/** Schedule testcase - Page title*/
    public static String SCHEDULE_TESTCASE_WIZARD_PAGE1_INS;
    /**AddSceduledTestcasePage*/
    public static String SCHEDULE_TESTCASE_WIZARD_PAGE2_INS;
    public static String TESTCASE_FOR_SCHEDULE;
    /**
     * The COMM_PROVIDER_* texts are ordinary keys like the rest. Where a text holds placeholders
     * such as {0}, the caller must fill them with NLS.bind.
     */
    public static String COMM_PROVIDER_CONN_FAIL ;
    public static String COMM_PROVIDER_SERVICE_ERROR;
    public static String COMM_PROVIDER_SERVICEPROVIDER_ERROR;
    public static String COMM_PROVIDER_CONN_SUCCESS;
    public static String COMM_PROVIDER_CONN_EXCEPTION;
    public static String COMM_PROVIDER_NO_SOCKETIO;
	/**
	 * The WRITE_ and READ_ variants are distinct keys; identical text for both still needs two
	 * entries in the properties file.
	 */
	public static String COMM_PROVIDER_WRITE_LENGTH;
	public static String COMM_PROVIDER_WRITE_TYPE;
	public static String COMM_PROVIDER_WRITE_VERSION;
	public static String COMM_PROVIDER_WRITE_MESSAGE;	
	public static String COMM_PROVIDER_READ_LENGTH;
	public static String COMM_PROVIDER_READ_TYPE;	
	public static String COMM_PROVIDER_READ_VERSION;	
	public static String COMM_PROVIDER_READ_DATA;
	public static String NAME_REQUIRED;
	public static String NAME_ONE_WORD;
	public static String NUMBER_ONLY;
	public static String NO_SPACE_PUNC;
	public static String TESTCYCLE_CYCLETREE_EMPTY;
	public static String NO_SPACE ;/* Not to contain spaces in section name */
    public static String WSIM_PREF_CONFIG_VTAM_NAME; /* VTAMList section, VTAM */
	public static String WSIM_PREF_CONFIG_LOAD_LIB; /* HLIList section, LOADLIB */
	public static String WSIM_PREF_CONFIG_HLI_VALUE; /* HLIList section, value */
	public static String WSIM_PREF_CONFIG_NAME_MODEL; /* WSIM-Naming and NumberingScheme section, nameModel */
	public static String WSIM_PREF_CONFIG_WSIM_NAMEMODEL; /* WSIM-Naming and NumberingScheme section, WsimNameModel */
	public static String WSIM_PREF_CONFIG_NUM_STARTVALUE; /* WSIM-Naming and NumberingScheme section, numberingStartValue */
	public static String WSIM_PREF_INS; /* WSIM perf config Instructions*/
	public static String WSIM_PREF_CONFIG_DISPLAY_MONITOR;	
	public static String WSIM_PREF_CONFIG_LOADLIB; /* Perf config panel field */
	public static String WSIM_PREF_CONFIG_HLI; /* Perf config panel field */
	public static String WSIM_PREF_CONFIG_VNAME; /* Perf config panel field */
	public static String WSIM_PREF_CONFIG_WNAME; /* Perf config panel field */
	public static String WSIM_PREF_CONFIG_SUB_VAL; /* Perf config panel field */
	public static String WSIM_PREF_CONFIG_MODELNAME_END; /* Perf config panel field */
    /**
     * This is separate from EDIT_WSIM_CONFIG above. Each is filled from a key spelled exactly like
     * its own field, so renaming either field means renaming its key too.
     */
    public static String EDIT_WISM_CONFIG;
    public static String UPDATING_SERVER_CONFIG;


	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, WSIMUIMessages.class);
	}

	/**
	 * Never instantiated; every value lives in static fields set during class initialization.
	 */
	private WSIMUIMessages() {
	}
}
