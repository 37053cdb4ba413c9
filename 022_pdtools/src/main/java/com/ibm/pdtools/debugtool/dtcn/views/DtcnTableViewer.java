/*
 * Shows DTCN profiles in an SWT table inside a workbench view, and lets the user activate or
 * inactivate, create, edit, delete and refresh them over HTTP. Construction builds the table and
 * its columns, wraps them in a JFace viewer fed by a DtcnTaskList, then creates the actions, the
 * context menu, the double-click handler and two toolbars. The selected row is kept in the task
 * field, and makeActions renews it each time the context menu opens. The status toggle takes two
 * steps: retrieveProfile reads the owner's profile XML into dtcnMap, then changeProfileStatus
 * rebuilds a full profile from that map with the activation flipped and POSTs it. deleteProfile
 * sends a DELETE to the same per-owner URI, and network failures are logged and, except when
 * reading a profile, shown in dialogs.
 */
package com.ibm.pdtools.debugtool.dtcn.views;

import com.ibm.pdtools.debugtool.dtcn.actions.DtcnManager;
import com.ibm.pdtools.debugtool.dtcn.profile.Activator;
import com.ibm.pdtools.debugtool.dtcn.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtcn.ui.util.UIManager;
import com.ibm.pdtools.debugtool.dtcn.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtcn.util.DTCNUtilities;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;

/**
 * Simple Cics Profile Viewer.
 * 
 */
public class DtcnTableViewer {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Inc. 5655-W70: Debug Tool for z/OS Copyright Example Inc. 2009, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Inc.";
	/**
	 * Blank text written into every profile element that has no value in dtcnMap, and the starting
	 * value when program names are joined.
	 */
	private static final String EMPTYSTRING = new String();
	/**
	 * Supplies the view's action bars, so it must be set before contributeToActionBars runs.
	 */
	private IViewSite viewSite = null;
	
	/** Table that displays the tasks */
	private Table table;

	/**
	 * Created by createTableViewer around the table field, so it exists only after createTable has
	 * run.
	 */
	private TableViewer tableViewer;
	/**
	 * activate, edit and delete are built only when a row is selected; create, dtcn,
	 * doubleClickAction and refresh are rebuilt on every makeActions call.
	 */
	private Action activate;
	private Action create;
	private Action edit;
	private Action delete;
	private Action dtcn;
	private Action doubleClickAction;
	private Action refresh;
	/**
	 * First element of the current selection, or null. makeActions, the dtcn action and the
	 * double-click action overwrite it, and the activate, edit and delete actions read it when
	 * they run, not when they are built.
	 */
	private DtcnTask task;

	/**
	 * The parent composite receives the table and any toolbar created under it; viewSite provides
	 * the view's action bars.
	 */
	public DtcnTableViewer(Composite parent, IViewSite viewSite) {
		// Assigned before addChildControls because contributeToActionBars, reached from there,
		// calls viewSite.getActionBars().
		this.viewSite = viewSite;
		addChildControls(parent);
		// Hands this viewer to the ConnectionDetails singleton so that other code holding the
		// connection details can reach it.
		ConnectionDetails.getInstance().setDtcnViewer(this);
	}
	
	/**
	 * Text of each element of the last profile retrieved, keyed by XML element name. Field
	 * initializers run before the constructor body, so the map exists before addChildControls
	 * runs.
	 */
	private HashMap<String, String> dtcnMap = new HashMap<String, String>();

	/** The list of tasks held by the manager */
	private DtcnTaskList taskList;
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	/** Column names */
	private final String OWNER_COLUMN = "owner"; //$NON-NLS-1$
	private final String STATUS_COLUMN = "status"; //$NON-NLS-1$
	private final String TRANSACTION_COLUMN = "transaction"; //$NON-NLS-1$
	private final String TERMINALID_COLUMN = "terminalid"; //$NON-NLS-1$
	private final String LOADMOD_COLUMN = "loadmodule"; //$NON-NLS-1$
	private final String CU_COLUMN = "compileunit"; //$NON-NLS-1$
	private final String USERID_COLUMN = "userid"; //$NON-NLS-1$
	private final String SESSTYPE_COLUMN = "sesstype"; //$NON-NLS-1$
	private final String SESSADDR_COLUMN = "sessaddr"; //$NON-NLS-1$
	private final String SESSPORT_COLUMN = "sessport"; //$NON-NLS-1$
	private final String TRIGGER_COLUMN = "trigger"; //$NON-NLS-1$
	private final String LEVEL_COLUMN = "level"; //$NON-NLS-1$
	private final String CMDFILE_COLUMN = "cmdfile"; //$NON-NLS-1$
	private final String PREFFILE_COLUMN = "preffile"; //$NON-NLS-1$
	private final String EQAOPTS_COLUMN = "eqaopts"; //$NON-NLS-1$
	private final String OTHEROPTS_COLUMN = "otheropts"; //$NON-NLS-1$
	private static final String CICSPreferencePageId = "com.ibm.pdtools.debugtool.dtcn.cicspreferencepage";

	/**
	 * Column property keys in table column order, indexes 0 to 15; createTableViewer sizes the
	 * cell editor array from the length of this array, and getColumnNames exposes it.
	 */
	private String[] columnNames = { OWNER_COLUMN, STATUS_COLUMN,
			TRANSACTION_COLUMN, TERMINALID_COLUMN, LOADMOD_COLUMN, CU_COLUMN,
			USERID_COLUMN, SESSTYPE_COLUMN, SESSADDR_COLUMN, SESSPORT_COLUMN,
			TRIGGER_COLUMN, LEVEL_COLUMN, CMDFILE_COLUMN, PREFFILE_COLUMN,
			EQAOPTS_COLUMN, OTHEROPTS_COLUMN };

	/**
	 * Builds the table, its viewer and the actions.
	 * 
	 * @param composite
	 */
	private void addChildControls(Composite composite) {

		// The parent composite asks to fill its own parent's grid cell in both directions.
		GridData gridData = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gridData);

		GridLayout layout = new GridLayout();
		composite.setLayoutData(layout);

		// Must come before createTableViewer, which wraps the table field built here.
		createTable(composite);

		createTableViewer();

		// Setup the content and label provider
		tableViewer.setContentProvider(new DtcnContentProvider());
		// Both providers must be set before setInput, which asks the content provider for its
		// elements.
		tableViewer.setLabelProvider(new DtcnLabelProvider());

		// Startup the task manager
		taskList = new DtcnTaskList();
		// setInput calls DtcnContentProvider.inputChanged, which registers the provider as a
		// change listener on taskList, and then fills the rows from getElements.
		tableViewer.setInput(taskList);

		// Must run before the hooks below, which reference the action fields. No row is selected
		// yet, so only create, dtcn, doubleClickAction and refresh exist at this point.
		makeActions();
		hookContextMenu();
		hookDoubleClickAction();
		contributeToActionBars();
	}
	

	/**
	 * Sets the context menu 
	 * 
	 */
	private void hookContextMenu() {
		// With remove-all-when-shown set, the menu is emptied before each display, and
		// fillContextMenu rebuilds it for the current selection.
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		// The menu is attached to the table control, so it opens on a right-click anywhere in the
		// table.
		Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
	}
	
	

	private void hookDoubleClickAction() {
		// The listener reads the doubleClickAction field at event time, so it always runs the
		// instance built by the latest makeActions call.
		tableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				doubleClickAction.run();
			}
		});
	}

	/**
	 * Sets the toolbars 
	 * in the action bar
	 * 
	 */
	private void contributeToActionBars() {
		// The same two actions go into the view's own toolbar here and into a second toolbar
		// created as a child of the table control below.
		IActionBars bars = viewSite.getActionBars();
		fillLocalToolBar(bars.getToolBarManager());
		// An SWT Table is a Composite, so it can parent this toolbar.
		ToolBar toolBar = new ToolBar((Composite) tableViewer.getControl(),
				SWT.RIGHT);
		toolBar.setLayout(new GridLayout());
		toolBar.setLayoutData(new GridData());

		ToolBarManager tm = new ToolBarManager(toolBar);
		fillLocalToolBar(tm);
	}
	

	/**
	 * Fill the context menu; based on selection  
	 * 
	 */
	private void fillContextMenu(IMenuManager manager) {
		// Rebuilds every action from the current selection, so the Activate or Inactivate label
		// matches the selected row. The toolbars keep the dtcn and refresh instances they were
		// given earlier.
		makeActions();

		// Three layouts: a selected row with an owner gets Activate, Create, Edit and Delete; a
		// selected row with an empty owner gets only Create; no selection gets Create. Refresh is
		// added in every case.
		if (task != null) {

			if (!task.getOwner().isEmpty()) {
				manager.add(activate);
				manager.add(new Separator());
				manager.add(create);
				manager.add(edit);
				manager.add(delete);
				manager.add(new Separator());
			} else {
				manager.add(create);
			}

			manager.add(new Separator());
		} else {
			manager.add(create);
			manager.add(new Separator());
		}

		manager.add(refresh);
		// The MB_ADDITIONS group marks where other menu contributions may be appended.
		manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	/**
	 * Fill the toolbar
	 * 
	 * 
	 */
	private void fillLocalToolBar(IToolBarManager manager) {
		// Each action is added only when it is non-null, so an action not yet built is skipped.
		if (dtcn != null)
			manager.add(dtcn);
		if (refresh != null)
			manager.add(refresh);
	}

	/**
	 * The Actions 
	 * 
	 * 
	 */
	private void makeActions() {

		// Grab the selection
		//
		task = (DtcnTask) ((IStructuredSelection) tableViewer.getSelection())
				.getFirstElement();

		// The table is single-select, so the first element is the whole selection; task is null
		// when nothing is selected.
		if (task != null) {

			// Fetches the owner's profile again, and sends a status change only if something was
			// stored. retrieveProfile clears dtcnMap first, so after a failed GET the map is empty
			// and no POST is sent. The table is refreshed in both cases.
			activate = new Action() {
				public void run() {
					if (task != null) {
						retrieveProfile(task.getOwner());
						if (!dtcnMap.isEmpty())
							changeProfileStatus(task.getOwner(), task.getStatus());
						refreshTableView();
					}
				}
			};

			// The label follows the row's status: "Inactive" in any case gives "Activate", and
			// changeProfileStatus then sends ACTIVE. Any other status gives "Inactivate".
			if (task.getStatus().equalsIgnoreCase("Inactive")) {
				activate.setText("Activate");
			} else {
				activate.setText("Inactivate");
			}
			activate.setToolTipText("Inactivate or activate a profile");
			activate.setImageDescriptor(PlatformUI.getWorkbench()
					.getSharedImages()
					.getImageDescriptor(ISharedImages.IMG_TOOL_REDO));

		}
		// New profiles are created for the logged-on user from ConnectionDetails, not for the
		// selected row. DtcnManager receives the "create" mode and this viewer, so it can refresh
		// the table afterwards.
		create = new Action() {
			public void run() {

				String userid = ConnectionDetails.getInstance().getUserId();

				DtcnManager dtcnManager = new DtcnManager(userid, "create",
						DtcnTableViewer.this);
				dtcnManager.run(create);
			}
		};

		create.setText("Create");
		create.setToolTipText("Create a new profile");
		create.setImageDescriptor(Activator.getImageDescriptor("icons/create.gif"));

		// Reads the selection again at run time, because a toolbar press does not pass through
		// makeActions. With no selection it uses the connected user's id and opens the manager in
		// "edit" mode.
		dtcn = new Action() {
			public void run() {

				task = (DtcnTask) ((IStructuredSelection) tableViewer
						.getSelection()).getFirstElement();

				String userid = task != null ? task.getOwner()
						: ConnectionDetails.getInstance().getUserId();

				DtcnManager dtcnManager = new DtcnManager(userid, "edit",
						DtcnTableViewer.this);
				dtcnManager.run(edit);
			}
		};

		dtcn.setText("DTCN");
		dtcn.setToolTipText("DTCN Profile Manager");
		dtcn.setImageDescriptor(Activator.getImageDescriptor("icons/DT.gif"));

		// Uses the owner of the row that was double-clicked, read from the live selection, and
		// opens it in "edit" mode.
		doubleClickAction = new Action() {
			public void run() {
				task = (DtcnTask) ((IStructuredSelection) tableViewer
						.getSelection()).getFirstElement();

				DtcnManager dtcnManager = new DtcnManager(task.getOwner(),
						"edit", DtcnTableViewer.this);
				dtcnManager.run(edit);
			}
		};
		// The run method checks task again, because a later makeActions call may have replaced the
		// field after this action was built.
		if (task != null) {
			edit = new Action() {
				public void run() {
					if (task != null) {
						DtcnManager dtcnManager = new DtcnManager(task
								.getOwner(), "edit", DtcnTableViewer.this);
						dtcnManager.run(edit);
					}
				}
			};

			edit.setText("Edit");
			edit.setToolTipText("Edit a profile");
			edit.setImageDescriptor(Activator.getImageDescriptor("icons/edit.gif"));

		}

		// After the user confirms, deletes the owner's profile and then refreshes this table and
		// the local profile view kept by UIManager; cancelling does nothing.
		if (task != null) {
			delete = new Action() {
				public void run() {

					if (MessageDialog.openConfirm(tableViewer.getControl()
							.getShell(), "DTCN Profiles",
							"Are you sure you want to delete "
									+ task.getOwner() + " profile?")) {
						deleteProfile(task.getOwner());
						refreshTableView();
						UIManager.getSingleton().refreshLocalProfileView();
					}

				}
			};
			delete.setText("Delete");
			delete.setToolTipText("Delete the profile");
			delete.setImageDescriptor(PlatformUI.getWorkbench()
					.getSharedImages()
					.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));

		}
		refresh = new Action() {
			public void run() {
				refreshTableView();
			}
		};
		refresh.setText("Refresh");
		refresh.setToolTipText("Refresh DTCN profiles");
		refresh.setImageDescriptor(Activator.getImageDescriptor("icons/refresh.gif"));
	}
	
	/**
	 * Delete the profile based on owner name
	 * 
	 * @param taskOwner
	 */
	protected void deleteProfile(String taskOwner) {

		URL url = null;
		HttpURLConnection connection = null;
		String encodedPassword = null;
		// The user id, a colon and the password from the singleton are joined here and passed to
		// DTCNUtilities.setConnRequestProperty, which sets the credentials on the request.
		encodedPassword = ConnectionDetails.getInstance().getUserId() + ":"
				+ ConnectionDetails.getInstance().getPassword();

		try {
			
			// getConnURI builds one URI per owner, and the same URI serves the GET, POST and
			// DELETE requests in this class.
			String uri = DTCNUtilities.getConnURI(taskOwner);
			LogManager.info("Request URI: " + uri);
			LogManager.info("Request method: DELETE");
			url = new URL(uri);
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// Order matters: SSL setup and request properties must be applied before the method is set
		// and getResponseCode sends the request.
		try {
			connection = (HttpURLConnection) url.openConnection();
			DTCNUtilities.configureSSL(connection);
			DTCNUtilities.setConnRequestProperty(encodedPassword, connection);
			connection.setRequestMethod("DELETE");
			// getResponseCode sends the request and waits for the status line.
			int serverHttpRc = connection.getResponseCode();
			String serverResponse = connection.getResponseMessage();

			LogManager.info("Server response code = "
					+ Integer.toString(serverHttpRc));

			LogManager.info("Server response msg  = " + serverResponse);

			// Here success depends on the reason phrase being "OK" in any case, not on the numeric
			// code. Body lines are logged on success; otherwise the phrase is shown in a dialog.
			if (serverResponse.equalsIgnoreCase("OK")) {
				LogManager.info("Server response details = " + "true");

				// Get Response
				InputStream is = connection.getInputStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(is));

				String line = null;
				while ((line = rd.readLine()) != null) {
					LogManager.info(line);
				}
			} else {
				showMessage(serverResponse);

			}
			LogManager.info("*************************************************");

		} catch (UnknownHostException e) {
						// UnknownHostException is caught before IOException because it is a
						// subclass. The failure is shown to the user and logged, then the method
						// returns.
						showMessage("Invalid host name: " + e.getMessage());
			LogManager
					.error("Exception message = Invalid host name: " + e.getMessage());
			LogManager.error("*************************************************");
			e.printStackTrace();
			return;

		} catch (IOException e2) {
						showMessage(e2.getMessage());
			LogManager.error("Exception message = " + e2.getMessage());
			LogManager.error("*************************************************");
			e2.printStackTrace();
			return;
		} catch (Exception e2) {
						showMessage(e2.getMessage());
			LogManager.error("Exception message = " + e2.getMessage());
			LogManager.error("*************************************************");
			e2.printStackTrace();
			return;
		} finally {
			// Runs on success, failure and early return alike, so the connection is always
			// released.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
	
	/**
	 * Refresh the content of the Registered profiles table 
	 * 
	 */
	public void refreshTableView() {
		// Reloads the tasks into the model first, so the viewer's refresh pulls fresh rows through
		// getElements.
		taskList.refreshTasks();
		tableViewer.refresh();
	}

	/**
	 * Change the profile status from active to inactive or from inactive to active 
	 * 
	 * @param taskOwner
	 * @param oldStatus
	 */
	protected void changeProfileStatus(String taskOwner, String oldStatus) {
		URL url = null;
		HttpURLConnection connection = null;
		String newStatus = null;
		// "Active" in any case becomes INACTIVE; any other value becomes ACTIVE. For example,
		// "inactive" gives ACTIVE.
		if (oldStatus.equalsIgnoreCase("Active")) {
			newStatus = "INACTIVE";
		} else {
			newStatus = "ACTIVE";
		}
		String encodedPassword = null;
		encodedPassword = ConnectionDetails.getInstance().getUserId() + ":"
				+ ConnectionDetails.getInstance().getPassword();

		try {
			String uri = DTCNUtilities.getConnURI(taskOwner);
			LogManager.info("Request URI: " + uri);
			LogManager.info("Request method: POST");

			url = new URL(uri);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			connection = (HttpURLConnection) url.openConnection();
			DTCNUtilities.configureSSL(connection);
			DTCNUtilities.setConnRequestProperty(encodedPassword, connection);
			connection.setRequestMethod("POST");

			// Root element "profile". Each field is written in a fixed order even when dtcnMap
			// lacks it, using empty text, so every POST carries the full record. Program elements
			// are the exception, since they are written only when both name lists exist.
			XMLMemento profileMemento = XMLMemento
					.createWriteRoot("profile");

			if (dtcnMap.get("transactionid") != null) {

				XMLMemento transactionMemento = (XMLMemento) profileMemento
						.createChild("transactionid");
				transactionMemento.putTextData(dtcnMap.get("transactionid"));
			} else {
				XMLMemento transactionMemento = (XMLMemento) profileMemento
						.createChild("transactionid");
				transactionMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("terminalid") != null) {
				XMLMemento terminalIdMemento = (XMLMemento) profileMemento
						.createChild("terminalid");
				terminalIdMemento.putTextData(dtcnMap.get("terminalid"));
			} else {
				XMLMemento terminalIdMemento = (XMLMemento) profileMemento
						.createChild("terminalid");

				terminalIdMemento.putTextData(EMPTYSTRING);
			}

			// Both values are comma-joined lists made by retrieveProfile, paired by position, and
			// the loop stops at the shorter list. For example, loadname "L1,L2" with pgmname "P1"
			// yields a single program with L1 and P1. StringTokenizer also skips empty tokens.
			if (dtcnMap.get("loadname") != null
					&& dtcnMap.get("pgmname") != null) {

				StringTokenizer loadModTokens = new StringTokenizer(dtcnMap
						.get("loadname"), ",");
				StringTokenizer pgmTokens = new StringTokenizer(dtcnMap
						.get("pgmname"), ",");

				while (loadModTokens.hasMoreTokens()
						&& pgmTokens.hasMoreTokens()) {

					XMLMemento programMemento = (XMLMemento) profileMemento
							.createChild("program");
					XMLMemento loadNameMemento = (XMLMemento) programMemento
							.createChild("loadname");
					loadNameMemento.putTextData(loadModTokens.nextToken());

					XMLMemento pgmNameMemento = (XMLMemento) programMemento
							.createChild("pgmname");
					pgmNameMemento.putTextData(pgmTokens.nextToken());
				}
			}

			if (dtcnMap.get("userid") != null) {

				XMLMemento userIdMemento = (XMLMemento) profileMemento
						.createChild("userid");
				userIdMemento.putTextData(dtcnMap.get("userid"));
			} else {
				XMLMemento userIdMemento = (XMLMemento) profileMemento
						.createChild("userid");
				userIdMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("netname") != null) {
				XMLMemento netNameMemento = (XMLMemento) profileMemento
						.createChild("netname");
				netNameMemento.putTextData(dtcnMap.get("netname"));
			} else {

				XMLMemento netNameMemento = (XMLMemento) profileMemento
						.createChild("netname");
				netNameMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("clientip") != null) {
				XMLMemento clientIpMemento = (XMLMemento) profileMemento
						.createChild("clientip");
				clientIpMemento.putTextData(dtcnMap.get("clientip"));
			} else {
				XMLMemento clientIpMemento = (XMLMemento) profileMemento
						.createChild("clientip");
				clientIpMemento.putTextData(EMPTYSTRING);
			}
			if (dtcnMap.get("commareaoffset") != null) {

				XMLMemento commareaOffsetMemento = (XMLMemento) profileMemento
						.createChild("commareaoffset");
				commareaOffsetMemento
						.putTextData(dtcnMap.get("commareaoffset"));
			} else {
				XMLMemento commareaOffsetMemento = (XMLMemento) profileMemento
						.createChild("commareaoffset");
				commareaOffsetMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("commareadata") != null) {

				XMLMemento commareaDataMemento = (XMLMemento) profileMemento
						.createChild("commareadata");
				commareaDataMemento.putTextData(dtcnMap.get("commareadata"));
			} else {

				XMLMemento commareaDataMemento = (XMLMemento) profileMemento
						.createChild("commareadata");
				commareaDataMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("containername") != null) {
				XMLMemento containerNameMemento = (XMLMemento) profileMemento
						.createChild("containername");
				containerNameMemento.putTextData(dtcnMap.get("containername"));
			} else {
				XMLMemento containerNameMemento = (XMLMemento) profileMemento
						.createChild("containername");
				containerNameMemento.putTextData(EMPTYSTRING);
			}
			if (dtcnMap.get("containeroffset") != null) {

				XMLMemento containerOffsetMemento = (XMLMemento) profileMemento
						.createChild("containeroffset");
				containerOffsetMemento.putTextData(dtcnMap
						.get("containeroffset"));
			} else {
				XMLMemento containerOffsetMemento = (XMLMemento) profileMemento
						.createChild("containeroffset");
				containerOffsetMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("containerdata") != null) {
				XMLMemento containerDataMemento = (XMLMemento) profileMemento
						.createChild("containerdata");
				containerDataMemento.putTextData(dtcnMap.get("containerdata"));
			} else {
				XMLMemento containerDataMemento = (XMLMemento) profileMemento
						.createChild("containerdata");
				containerDataMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("urmdeb") != null) {
				XMLMemento urmDebugMemento = (XMLMemento) profileMemento
						.createChild("urmdeb");
				urmDebugMemento.putTextData(dtcnMap.get("urmdeb"));
			} else {
				XMLMemento urmDebugMemento = (XMLMemento) profileMemento
						.createChild("urmdeb");
				urmDebugMemento.putTextData(EMPTYSTRING);
			}

			// The activation value is always the computed new status, never the one stored in
			// dtcnMap.
			XMLMemento profileStatusMemento = (XMLMemento) profileMemento
					.createChild("activation");
			profileStatusMemento.putTextData(newStatus);

			if (dtcnMap.get("trigger") != null) {
				XMLMemento triggerMemento = (XMLMemento) profileMemento
						.createChild("trigger");
				triggerMemento.putTextData(dtcnMap.get("trigger"));
			} else {
				XMLMemento triggerMemento = (XMLMemento) profileMemento
						.createChild("trigger");
				triggerMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("level") != null) {
				XMLMemento levelMemento = (XMLMemento) profileMemento
						.createChild("level");
				levelMemento.putTextData(dtcnMap.get("level"));
			} else {
				XMLMemento levelMemento = (XMLMemento) profileMemento
						.createChild("level");
				levelMemento.putTextData(EMPTYSTRING);
			}
			if (dtcnMap.get("promptlevel") != null) {
				XMLMemento promptLevelMemento = (XMLMemento) profileMemento
						.createChild("promptlevel");
				promptLevelMemento.putTextData(dtcnMap.get("promptlevel"));
			} else {
				XMLMemento promptLevelMemento = (XMLMemento) profileMemento
						.createChild("promptlevel");
				promptLevelMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("sesstype") != null) {
				XMLMemento sessTypeMemento = (XMLMemento) profileMemento
						.createChild("sesstype");
				sessTypeMemento.putTextData(dtcnMap.get("sesstype"));
			} else {
				XMLMemento sessTypeMemento = (XMLMemento) profileMemento
						.createChild("sesstype");

				sessTypeMemento.putTextData(EMPTYSTRING);
			}
			if (dtcnMap.get("sessaddr") != null) {
				XMLMemento sessAddrMemento = (XMLMemento) profileMemento
						.createChild("sessaddr");
				sessAddrMemento.putTextData(dtcnMap.get("sessaddr"));
			} else {
				XMLMemento sessAddrMemento = (XMLMemento) profileMemento
						.createChild("sessaddr");

				sessAddrMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("sessport") != null) {
				XMLMemento sessPortMemento = (XMLMemento) profileMemento
						.createChild("sessport");
				sessPortMemento.putTextData(dtcnMap.get("sessport"));
			} else {
				XMLMemento sessPortMemento = (XMLMemento) profileMemento
						.createChild("sessport");

				sessPortMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("commandfile") != null) {
				XMLMemento cmdFileMemento = (XMLMemento) profileMemento
						.createChild("commandfile");
				cmdFileMemento.putTextData(dtcnMap.get("commandfile"));
			} else {
				XMLMemento cmdFileMemento = (XMLMemento) profileMemento
						.createChild("commandfile");
				cmdFileMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("preferencefile") != null) {
				XMLMemento prefFileMemento = (XMLMemento) profileMemento
						.createChild("preferencefile");
				prefFileMemento.putTextData(dtcnMap.get("preferencefile"));
			} else {
				XMLMemento prefFileMemento = (XMLMemento) profileMemento
						.createChild("preferencefile");
				prefFileMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("eqaoptsfile") != null) {
				XMLMemento eqaOptsFileMemento = (XMLMemento) profileMemento
						.createChild("eqaoptsfile");
				eqaOptsFileMemento.putTextData(dtcnMap.get("eqaoptsfile"));
			} else {
				XMLMemento eqaOptsFileMemento = (XMLMemento) profileMemento
						.createChild("eqaoptsfile");
				eqaOptsFileMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("otheropts") != null) {
				XMLMemento otherOptsMemento = (XMLMemento) profileMemento
						.createChild("otheropts");
				otherOptsMemento.putTextData(dtcnMap.get("otheropts"));
			} else {
				XMLMemento otherOptsMemento = (XMLMemento) profileMemento
						.createChild("otheropts");
				otherOptsMemento.putTextData(EMPTYSTRING);
			}

			// retrieveProfile stores pmsysid, pmapplication and pmoperation when the profile
			// record holds them; otherwise these three elements are sent empty.
			if (dtcnMap.get("pmsysid") != null) {
				XMLMemento pmSysIdMemento = (XMLMemento) profileMemento
						.createChild("pmsysid");
				pmSysIdMemento.putTextData(dtcnMap.get("pmsysid"));
			} else {
				XMLMemento pmSysIdMemento = (XMLMemento) profileMemento
						.createChild("pmsysid");
				pmSysIdMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("pmapplication") != null) {
				XMLMemento pmApplicationMemento = (XMLMemento) profileMemento
						.createChild("pmapplication");
				pmApplicationMemento.putTextData(dtcnMap.get("pmapplication"));
			} else {
				XMLMemento pmApplicationMemento = (XMLMemento) profileMemento
						.createChild("pmapplication");
				pmApplicationMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("pmoperation") != null) {
				XMLMemento pmOperationMemento = (XMLMemento) profileMemento
						.createChild("pmoperation");
				pmOperationMemento.putTextData(dtcnMap.get("pmoperation"));
			} else {
				XMLMemento pmOperationMemento = (XMLMemento) profileMemento
						.createChild("pmoperation");
				pmOperationMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("pmappvermaj") != null) {
				XMLMemento pmAppVerMajMemento = (XMLMemento) profileMemento
						.createChild("pmappvermaj");
				pmAppVerMajMemento.putTextData(dtcnMap.get("pmappvermaj"));
			} else {
				XMLMemento pmAppVerMajMemento = (XMLMemento) profileMemento
						.createChild("pmappvermaj");
				pmAppVerMajMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("pmappvermin") != null) {
				XMLMemento pmAppVerMinMemento = (XMLMemento) profileMemento
						.createChild("pmappvermin");
				pmAppVerMinMemento.putTextData(dtcnMap.get("pmappvermin"));
			} else {
				XMLMemento pmAppVerMinMemento = (XMLMemento) profileMemento
						.createChild("pmappvermin");
				pmAppVerMinMemento.putTextData(EMPTYSTRING);
			}

			if (dtcnMap.get("pmappvermic") != null) {
				XMLMemento pmAppVerMicMemento = (XMLMemento) profileMemento
						.createChild("pmappvermic");
				pmAppVerMicMemento.putTextData(dtcnMap.get("pmappvermic"));
			} else {
				XMLMemento pmAppVerMicMemento = (XMLMemento) profileMemento
						.createChild("pmappvermic");
				pmAppVerMicMemento.putTextData(EMPTYSTRING);
			}

			StringWriter stringWriter = new StringWriter();
			// Serializes the memento tree, including its XML declaration, into the string writer.
			profileMemento.save(stringWriter);

			String xmlRequest = stringWriter.toString();
			// Removes the first occurrence of the encoding attribute text, so the declaration is
			// sent without it.
			xmlRequest = xmlRequest.replaceFirst(" encoding=\"UTF-8\"",
					EMPTYSTRING);
			LogManager.info(xmlRequest);

			// The whole XML is form-encoded as UTF-8, so spaces become '+' and other reserved or
			// non-ASCII characters become %XX escapes.
			xmlRequest = URLEncoder.encode(xmlRequest, "UTF-8");

			// The encoded text is pure ASCII, so its character count equals the byte count that
			// writeBytes sends. For example, "<a>" encodes to "%3Ca%3E", which is 7 characters and
			// 7 bytes.
			connection.setRequestProperty("Content-Length", EMPTYSTRING
					+ Integer.toString(xmlRequest.length()));

			DataOutputStream os = new DataOutputStream(connection
					.getOutputStream());
			// writeBytes writes the low byte of each character, which is exact for the ASCII
			// output of URLEncoder.
			os.writeBytes(xmlRequest);
			os.flush();
			// The body stream is closed before getResponseCode, which completes the POST and reads
			// the reply.
			os.close();
			int serverHttpRc = connection.getResponseCode();
			String serverResponse = connection.getResponseMessage();

			LogManager.info("Server response code = "
					+ Integer.toString(serverHttpRc));
			LogManager.info("Server response msg  = " + serverResponse);

			// Unlike deleteProfile, success here is judged by the numeric code 200.
			if (serverHttpRc == 200) {

				LogManager.info("Server response details = " + "true");

				// Get Response
				InputStream is = connection.getInputStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(is));

				String line = null;
				while ((line = rd.readLine()) != null) {
					LogManager.info(line);
				}
			} else {
				showMessage(serverResponse);

			}

			LogManager.info("*************************************************");

		} catch (UnknownHostException e) {
		showMessage("Invalid host name: " + e.getMessage());
			LogManager
					.error("Exception message = Invalid host name: " + e.getMessage());
			LogManager.error("*************************************************");
			e.printStackTrace();
			return;

		} catch (IOException e2) {
		showMessage(e2.getMessage());
			LogManager.error("Exception message = " + e2.getMessage());
			LogManager.error("*************************************************");
			e2.printStackTrace();
			return;
		} catch (Exception e2) {
		// Other exceptions show their message with the "Exception message = " prefix, while the
		// two cases above show it bare or with a host-name prefix.
		showMessage("Exception message = " + e2.getMessage());
			LogManager.error("Exception message = " + e2.getMessage());
			LogManager.error("*************************************************");
			e2.printStackTrace();
			return;
		} finally {
			if (connection != null) {
				// Released on every path, including the early returns from the catch blocks.
				connection.disconnect();
			}
		}
	}
	
	/**
	 * Retrieve the profile information based on owner name 
	 * 
	 * @param taskOwner
	 */
	protected void retrieveProfile(String taskOwner) {
		URL url = null;
		HttpURLConnection connection = null;
		// Cleared first so that values from an earlier profile never reach the next POST. An empty
		// map afterwards tells the activate action that nothing was read.
		dtcnMap.clear();

		String encodedPassword = null;
		encodedPassword = ConnectionDetails.getInstance().getUserId() + ":"
				+ ConnectionDetails.getInstance().getPassword();

		try {
			String uri = DTCNUtilities.getConnURI(taskOwner);
			// If the URI cannot be built, url stays null, and the openConnection call below ends
			// in the general Exception handler.
			url = new URL(uri);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			connection = (HttpURLConnection) url.openConnection();
			DTCNUtilities.configureSSL(connection);
			// Request properties for a GET, in place of the POST and DELETE setup used by the
			// other two methods.
			DTCNUtilities.setConnGetMethodRequestProperty(encodedPassword,
					connection);
			// The code is read only to send the request; success is judged below by the reason
			// phrase "OK".
			connection.getResponseCode();
			String serverMessage = connection.getResponseMessage();
			if (serverMessage.equalsIgnoreCase("OK")) {

				InputStream inputStream = connection
						.getInputStream();

				BufferedReader buffReader = new BufferedReader(
						new InputStreamReader(inputStream));

				// Parses the response body as XML into a memento tree.
				XMLMemento profileMemento = XMLMemento
						.createReadRoot(buffReader);

				// The profile fields live under a "profilerecord" child of the root, and program
				// entries are its "program" children.
				IMemento profileRecMemento = profileMemento
						.getChild("profilerecord");
				IMemento[] profProgramMemento = profileRecMemento
						.getChildren("program");

				// These metadata elements are read from the root and stored, but
				// changeProfileStatus does not send them back.
				if (profileMemento.getChild("profileversion") != null) {
					
					dtcnMap.put("profileversion", profileMemento.getChild(
							"profileversion").getTextData());
				}

				if (profileMemento.getChild("serviceid") != null) {

					dtcnMap.put("serviceid", profileMemento.getChild(
							"serviceid").getTextData());
				}

				if (profileMemento.getChild("clientversion") != null) {

					dtcnMap.put("clientversion", profileMemento.getChild(
							"clientversion").getTextData());
				}

				if (profileMemento.getChild("serverversion") != null) {

					dtcnMap.put("serverversion", profileMemento.getChild(
							"serverversion").getTextData());
				}

				if (profileMemento.getChild("debugtoolversion") != null) {
					
					dtcnMap.put("debugtoolversion", profileMemento.getChild(
							"debugtoolversion").getTextData());
				}

				if (profileMemento.getChild("cicsregionname") != null) {
					
					dtcnMap.put("cicsregionname", profileMemento.getChild(
							"cicsregionname").getTextData());
				}

				if (profileMemento.getChild("profilecollectiontype") != null) {
					dtcnMap.put("profilecollectiontype", profileMemento
							.getChild("profilecollectiontype").getTextData());
				}

				if (profileMemento.getChild("message") != null) {
									
					dtcnMap.put("message", profileMemento.getChild("message")
							.getTextData());
				}

				// Stored for completeness; the POST replaces it with the toggled status.
				if (profileRecMemento.getChild("activation") != null) {
					
					dtcnMap.put("activation", profileRecMemento.getChild(
							"activation").getTextData());
				}

				// Joins the names of all program entries with commas. For example, two programs
				// with load names L1 and L2 give "L1,L2", and a program lacking one of the
				// elements adds nothing to that list.
				if (profProgramMemento.length > 0) {

					String loadNames = EMPTYSTRING;
					String pgmNames = EMPTYSTRING;

					for (int i = 0; i < profProgramMemento.length; i++) {
						if (profProgramMemento[i].getChild("loadname") != null) {

							loadNames += profProgramMemento[i].getChild(
									"loadname").getTextData()
									+ ",";
						}

						if (profProgramMemento[i].getChild("pgmname") != null) {
							pgmNames += profProgramMemento[i].getChild(
									"pgmname").getTextData()
									+ ",";
						}
					}

					// Drops the trailing comma. An empty string means no program had the element,
					// and then no key is stored.
					if (!loadNames.isEmpty())
						dtcnMap.put("loadname", loadNames.substring(0, loadNames.length() - 1));
					if (!pgmNames.isEmpty())
						dtcnMap.put("pgmname", pgmNames.substring(0, pgmNames.length() - 1));
				}

				// Each remaining record field is copied under its own element name only when the
				// element is present, so keys that are absent make changeProfileStatus send empty
				// text.
				if (profileRecMemento.getChild("transactionid") != null) {

					dtcnMap.put("transactionid", profileRecMemento.getChild(
							"transactionid").getTextData());
				}

				if (profileRecMemento.getChild("terminalid") != null) {

					dtcnMap.put("terminalid", profileRecMemento.getChild(
							"terminalid").getTextData());
				}


				if (profileRecMemento.getChild("userid") != null) {

					dtcnMap.put("userid", profileRecMemento.getChild("userid")
							.getTextData());
				}

				if (profileRecMemento.getChild("netname") != null) {

					dtcnMap.put("netname", profileRecMemento.getChild("netname")
							.getTextData());
				}

				if (profileRecMemento.getChild("clientip") != null) {

					dtcnMap.put("clientip", profileRecMemento.getChild("clientip")
							.getTextData());
				}

				if (profileRecMemento.getChild("commareaoffset") != null) {
					

					dtcnMap.put("commareaoffset", profileRecMemento.getChild(
							"commareaoffset").getTextData());

				}

				if (profileRecMemento.getChild("commareadata") != null) {

					dtcnMap.put("commareadata", profileRecMemento.getChild(
							"commareadata").getTextData());
				}

				if (profileRecMemento.getChild("containername") != null) {
		
					dtcnMap.put("containername", profileRecMemento.getChild(
							"containername").getTextData());
				}

				if (profileRecMemento.getChild("containerdata") != null) {
					
					dtcnMap.put("containerdata", profileRecMemento.getChild(
							"containerdata").getTextData());
				}

				if (profileRecMemento.getChild("containeroffset") != null) {

					dtcnMap.put("containeroffset", profileRecMemento.getChild(
							"containeroffset").getTextData());
				}

				if (profileRecMemento.getChild("urmdeb") != null) {

					dtcnMap.put("urmdeb", profileRecMemento.getChild("urmdeb").getTextData());
				}

				if (profileRecMemento.getChild("trigger") != null) {
	
					dtcnMap.put("trigger", profileRecMemento.getChild("trigger")
							.getTextData());

				}

				 if (profileRecMemento.getChild("level") != null) {
	
					 dtcnMap.put("level", profileRecMemento.getChild("level")
								.getTextData());

				 }
				
				if (profileRecMemento.getChild("promptlevel") != null) {

					dtcnMap.put("promptlevel", profileRecMemento.getChild("promptlevel")
							.getTextData());

				 }

				   if (profileRecMemento.getChild("sesstype") != null) {
					   
						dtcnMap.put("sesstype", profileRecMemento.getChild("sesstype")
								.getTextData());
					   
				   }
				 
				 if (profileRecMemento.getChild("sessaddr") != null) {
					 
						dtcnMap.put("sessaddr", profileRecMemento.getChild("sessaddr")
								.getTextData());	
				 }
		
				 if (profileRecMemento.getChild("sessport") != null) {
					 
						dtcnMap.put("sessport", profileRecMemento.getChild("sessport")
								.getTextData());
				 }

				 if (profileRecMemento.getChild("commandfile") != null) {

						dtcnMap.put("commandfile", profileRecMemento.getChild("commandfile")
								.getTextData());
				 }
				 if (profileRecMemento.getChild("preferencefile") != null) {
							
						dtcnMap.put("preferencefile", profileRecMemento.getChild("preferencefile")
								.getTextData());
				 }				
				 if (profileRecMemento.getChild("eqaoptsfile") != null) {
					 
						dtcnMap.put("eqaoptsfile", profileRecMemento.getChild("eqaoptsfile")
								.getTextData());
				 }
				 if (profileRecMemento.getChild("otheropts") != null) {
			
						dtcnMap.put("otheropts", profileRecMemento.getChild("otheropts")
								.getTextData());
				 }
					// The pm fields are read from the record the same way, and changeProfileStatus
					// sends each one back under the same name.
					if (profileRecMemento.getChild("pmsysid") != null) {
						dtcnMap.put("pmsysid", profileRecMemento.getChild("pmsysid")
							.getTextData());
					}
					if (profileRecMemento.getChild("pmapplication") != null) {
						dtcnMap.put("pmapplication", profileRecMemento.getChild("pmapplication")
							.getTextData());
					}
					if (profileRecMemento.getChild("pmoperation") != null) {
						dtcnMap.put("pmoperation", profileRecMemento.getChild("pmoperation")
							.getTextData());
					}
					if (profileRecMemento.getChild("pmappvermaj") != null) {

						dtcnMap.put("pmappvermaj", profileRecMemento.getChild("pmappvermaj")
							.getTextData());
				
					}
					if (profileRecMemento.getChild("pmappvermin") != null) {
						dtcnMap.put("pmappvermin", profileRecMemento.getChild("pmappvermin")
							.getTextData());	
					}
					if (profileRecMemento.getChild("pmappvermic") != null) {			
						dtcnMap.put("pmappvermic", profileRecMemento.getChild("pmappvermic")
							.getTextData());	
					}

			}

		} catch (UnknownHostException unknownHost) {
			// Failures here are only printed, with no dialog. The map keeps any keys added before
			// the exception, and the caller only checks whether the map is empty.
			unknownHost.printStackTrace();

		}

		catch (IOException iOException) {
			iOException.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (connection != null) {
				// Disconnects on every path, whether the GET succeeded, returned a non-OK phrase
				// or failed.
				connection.disconnect();
			}
		}

	}
	
	/**
	 * Shows the response message from server 
	 * 
	 * @param message
	 */
	private void showMessage(String message) {
		// Opens a modal information dialog over the table's shell, titled "DTCN Profiles"; it
		// blocks until the user dismisses it.
		MessageDialog.openInformation(tableViewer.getControl().getShell(),
				"DTCN Profiles", message);
	}

	

	/**
	 * Adds a Refresh push button, aligned to the end of its grid cell, that reloads the table
	 * through refreshTableView.
	 */
	private void createButtons(Composite parent) {

		Button refresh = new Button(parent, SWT.NONE);
		refresh.setText("Refresh");
		GridData gridData1 = new GridData(SWT.END, SWT.CENTER, false, false);

		refresh.setLayoutData(gridData1);
		refresh.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				refreshTableView();
			}
		});

	}
	
	/**
	 * Sets the table's properties 
	 * 
	 * 
	 */
	private void createTableViewer() {
		// Hash lookup makes add, remove and update by element find the row through a map instead
		// of scanning items.
		tableViewer = new TableViewer(table);
		tableViewer.setUseHashlookup(true);

		// Set up the cell editors
		tableViewer.setColumnProperties(columnNames);

		// One read-only editor is shared. Each setTextLimit call replaces the previous limit, so
		// the final limit is 80, and the editor fills only index 1 of the array while the other
		// slots stay null.
		TextCellEditor textEditor = new TextCellEditor(table, SWT.READ_ONLY);
		CellEditor[] editors = new CellEditor[columnNames.length];
		((Text) textEditor.getControl()).setTextLimit(8);
		editors[1] = textEditor;
		((Text) textEditor.getControl()).setTextLimit(1);
		editors[1] = textEditor;
		((Text) textEditor.getControl()).setTextLimit(4);// transaction
		editors[1] = textEditor;
		((Text) textEditor.getControl()).setTextLimit(4);// terminalid
		editors[1] = textEditor;
		((Text) textEditor.getControl()).setTextLimit(80);// loadmodule
		editors[1] = textEditor;
		((Text) textEditor.getControl()).setTextLimit(80);// compileunit
		editors[1] = textEditor;
		((Text) textEditor.getControl()).setTextLimit(8);// userid
		editors[1] = textEditor;
		((Text) textEditor.getControl()).setTextLimit(4);// sesstype
		editors[1] = textEditor;
		((Text) textEditor.getControl()).setTextLimit(60);// sessaddr
		editors[1] = textEditor;
		((Text) textEditor.getControl()).setTextLimit(8);// port
		editors[1] = textEditor;
		((Text) textEditor.getControl()).setTextLimit(6);// trigger
		editors[1] = textEditor;
		((Text) textEditor.getControl()).setTextLimit(5);// level
		editors[1] = textEditor;
		((Text) textEditor.getControl()).setTextLimit(80);// cmd file
		editors[1] = textEditor;
		((Text) textEditor.getControl()).setTextLimit(80);// pref file
		editors[1] = textEditor;
		((Text) textEditor.getControl()).setTextLimit(80);// eqaopts
		editors[1] = textEditor;
		((Text) textEditor.getControl()).setTextLimit(80);// otheropts
		editors[1] = textEditor;

		// The editor array lines up with the column properties by index.
		tableViewer.setCellEditors(editors);

		// Add the sorter. initial sort by owner
		tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.OWNER));
	}

	/**
	 * Close the DTCN profiles viewer
	 */
	public void close() {
		// Disposes the whole shell that contains the table, which closes the window and not only
		// this viewer.
		Shell shell = table.getShell();
		if (shell != null && !shell.isDisposed()) {
			shell.dispose();
		}
		
	}

	/**
	 * Release resources
	 */
	public void dispose() {
		// Only the label provider is released here.
		tableViewer.getLabelProvider().dispose();
	}
	
	public List getColumnNames() {
		// The list is a fixed-size view over the array, so adding or removing entries throws, and
		// it keeps the column order.
		return Arrays.asList(columnNames);
	}

	public ISelection getSelection() {
		// With single-selection enabled, this holds at most one DtcnTask.
		return tableViewer.getSelection();
	}

	/**
	 * Get the task list model object used by the editor
	 * 
	 * @return
	 */
	public DtcnTaskList getTaskList() {
		// The same DtcnTaskList instance that setInput received and refreshTableView reloads.
		return taskList;
	}

	/**
	 * Answer the top level SWT control
	 * 
	 * @return
	 */
	public Control getControl() {
		// Returns the composite the table was created in, which also holds the toolbars.
		return table.getParent();
	}

	/**
	 * Content provider for the taskdata list
	 */
	class DtcnContentProvider implements IStructuredContentProvider,
			ITaskListViewer {

		/**
		 * Listen for tasks being added to the task list
		 */
		public void addTask(DtcnTask task) {
			// Adds one row for a task added to the model, without a full refresh.
			tableViewer.add(task);
		}

		/**
		 * Listen for tasks being removed from the task list
		 */
		public void removeTask(DtcnTask task) {
			// Removes only the row for the removed task.
			tableViewer.remove(task);
		}

		/**
		 * Listen for tasks being updated in the task list
		 */
		public void updateTask(DtcnTask task) {
			// A null property list makes the viewer refresh every label of that row.
			tableViewer.update(task, null);
		}

		public Object[] getElements(Object inputElement) {
			// Ignores inputElement and reads the taskList field directly; the sorter set on the
			// viewer decides the row order.
			return taskList.getTasks().toArray();
		}

		public void dispose() {
			// Unregisters from the model so that it stops calling back into a disposed viewer.
			taskList.removeChangeListener(this);
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// Registering with the new input and unregistering from the old one keeps exactly one
			// live listener. The casts assume the input is always a DtcnTaskList.
			if (newInput != null)
				((DtcnTaskList) newInput).addChangeListener(this);
			if (oldInput != null)
				((DtcnTaskList) oldInput).removeChangeListener(this);
		}
	}

	/**
	 * Create the SWT table for the task list
	 * 
	 * @param parent
	 *                  The composite to which the SWT table is to be added
	 */
	private void createTable(Composite parent) {

		// SWT.SINGLE limits the selection to one row, which the getFirstElement calls rely on;
		// FULL_SELECTION highlights the whole row.
		int style = SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.FULL_SELECTION | SWT.HIDE_SELECTION;

		table = new Table(parent, style);

		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessVerticalSpace = true;
		// The table spans 16 cells of its parent's grid.
		gridData.horizontalSpan = 16;
		table.setLayoutData(gridData);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		// This untitled column is pushed right by each later insertion at a lower index, so it
		// ends up after "Application Version".
		TableColumn column = new TableColumn(table, SWT.CENTER, 0);

		column = new TableColumn(table, SWT.LEFT, 0);
		column.setText("Owner");
		column.setWidth(60);
		// Each header click installs a new sorter for its column. A second click on the same
		// header installs the same ordering again and does not reverse it.
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.OWNER));
			}
		});

		column = new TableColumn(table, SWT.CENTER, 1);

		column.setText("Status");
		column.setWidth(60);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.STATUS));
			}
		});

		column = new TableColumn(table, SWT.LEFT, 2);

		column.setText("Transaction");
		column.setWidth(50);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.TRANSACTION));
			}
		});

		column = new TableColumn(table, SWT.LEFT, 3);
		column.setText("Terminal Id");
		column.setWidth(50);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.TERMINALID));
			}
		});

		column = new TableColumn(table, SWT.CENTER, 4);

		column.setText("Load Module");
		column.setWidth(90);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.LOADMOD));
			}
		});

		column = new TableColumn(table, SWT.CENTER, 5);

		column.setText("Compile Unit");
		column.setWidth(90);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.COMPILEUNIT));
			}
		});

		column = new TableColumn(table, SWT.LEFT, 6);

		column.setText("User Id");
		column.setWidth(60);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.USERID));
			}
		});
		column = new TableColumn(table, SWT.CENTER, 7);

		column.setText("Session Type");
		column.setWidth(50);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.SESSTYPE));
			}
		});

		column = new TableColumn(table, SWT.CENTER, 8);

		column.setText("Session Address");
		column.setWidth(90);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.SESSADDR));
			}
		});
		column = new TableColumn(table, SWT.CENTER, 9);
		column.setText("Port#");
		column.setWidth(50);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.SESSPORT));
			}
		});

		column = new TableColumn(table, SWT.CENTER, 10);

		column.setText("Test Type");
		column.setWidth(55);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.TRIGGER));
			}
		});

		column = new TableColumn(table, SWT.CENTER, 11);

		column.setText("Level");
		column.setWidth(50);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.LEVEL));
			}
		});

		column = new TableColumn(table, SWT.CENTER, 12);

		column.setText("Commands File");
		column.setWidth(90);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.CMDFILE));
			}
		});

		column = new TableColumn(table, SWT.CENTER, 13);

		column.setText("Preference File");
		column.setWidth(90);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.PREFFILE));
			}
		});

		column = new TableColumn(table, SWT.CENTER, 14);
		column.setText("EqaOpts");
		column.setWidth(90);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.EQAOPTS));
			}
		});

		column = new TableColumn(table, SWT.CENTER, 15);
		column.setText("Other Options");
		column.setWidth(60);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.OTHEROPTS));
			}
		});
		// Columns 16 to 19 have no entries in columnNames, so they have no column property or cell
		// editor slot.
		column = new TableColumn(table, SWT.CENTER, 16);
		column.setText("Platform Name");
		column.setWidth(160);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.PLATFORMNAME));
			}
		});
		column = new TableColumn(table, SWT.CENTER, 17);
		column.setText("Application Name");
		column.setWidth(160);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.APPLICATIONNAME));
			}
		});
		column = new TableColumn(table, SWT.CENTER, 18);
		column.setText("Operation Name");
		column.setWidth(160);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.OPERATIONNAME));
			}
		});
		column = new TableColumn(table, SWT.CENTER, 19);
		column.setText("Application Version");
		column.setWidth(160);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new DtcnTaskSorter(DtcnTaskSorter.APPLICATIONVERSION));
			}
		});
		

	}

}
