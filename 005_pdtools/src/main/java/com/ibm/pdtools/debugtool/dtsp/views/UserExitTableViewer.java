/*
 * Shows DTSP profile rows from a UserExitTaskList in an SWT table and offers create, edit, delete,
 * refresh and preferences actions, most of which hand work to UserExitManager. The constructor
 * builds everything through addChildControls: first the table and viewer, then the content and
 * label providers and the input, then the actions, the context menu, the double-click hook and the
 * toolbars. After that it registers itself with the ConnectionDetails singleton. The task field
 * holds the row that was selected the last time makeActions ran, and it runs again each time the
 * context menu opens. Both refresh methods queue their work on the display thread.
 */
package com.ibm.pdtools.debugtool.dtsp.views;

import com.ibm.pdtools.debugtool.dtsp.actions.UserExitManager;
import com.ibm.pdtools.debugtool.dtsp.profile.Activator;
import com.ibm.pdtools.debugtool.dtsp.ui.util.UIManager;
import com.ibm.pdtools.debugtool.dtsp.util.CommunicationProvider;
import com.ibm.pdtools.debugtool.dtsp.util.ConnectionDetails;

import java.io.UnsupportedEncodingException;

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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class UserExitTableViewer {
	public final static String COPY_RIGHT =
		" Licensed Materials - Property of Example Corp "	//$NON-NLS-1$
																	+ "5655-W70: Debug Tool for z/OS Copyright Example Corp. "	//$NON-NLS-1$
																	+ "2009, 2012 All Rights Reserved. US Government Users Restricted Rights - " + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$											//$NON-NLS-2$
																	+ "Contract with Example Corp."; //$NON-NLS-1$	
	
	/**
	 * Set once by the constructor. It supplies the view toolbar in contributeToActionBars and the
	 * part that getPart returns.
	 */
	private IViewSite viewSite = null; 
	
	private Table table;
	private TableViewer tableViewer;	
	/**
	 * The action fields are built by makeActions. edit and delete stay null until makeActions runs
	 * while a row is selected, which is why the fill methods check them for null.
	 */
	private Action activate;
	private Action create;
	private Action edit;
	private Action delete;
	private Action dtsp;
	private Action doubleClickAction;
	private Action refresh;
	private Action preferences;
	
	/**
	 * First element of the viewer selection, captured by makeActions, or null when nothing is
	 * selected. The edit and delete actions and fillContextMenu read it when they run, not when
	 * they are built.
	 */
	private UserExitTask task;
	/**
	 * The model given to the viewer as input. The content provider reads rows from it, and both
	 * refreshTableView methods reload it.
	 */
	private UserExitTaskList taskList;
		
	/**
	 * Controls and actions are built before the viewer registers with ConnectionDetails, so the
	 * registered viewer already has its table, viewer and actions.
	 */
	public UserExitTableViewer(Composite parent, IViewSite viewSite) {
		this.viewSite = viewSite;
		addChildControls(parent);
		ConnectionDetails.getInstance().setDtspViewer(this);		
	}	
	/**
	 * Field initializers run before the constructor body, so store is set before addChildControls
	 * builds actions whose run methods read the DTSPUSERID key from it.
	 */
	IPreferenceStore store=Activator.getDefault().getPreferenceStore();
	
	/**
	 * These are column property names for the viewer, not the header texts set in createTable.
	 */
	private final String OWNER_COLUMN = "owner"; //$NON-NLS-1$
	private final String STATUS_COLUMN = "status"; //$NON-NLS-1$
	private final String TRANSACTION_COLUMN = "transaction"; //$NON-NLS-1$
	private final String TERMINALID_COLUMN = "terminalid"; //$NON-NLS-1$
	private final String LOADMOD_COLUMN = "loadmodule"; //$NON-NLS-1$
	private final String CU_COLUMN = "compileunit"; //$NON-NLS-1$
	private final String IMS_SUBSYSTEM_ID_COLUMN = "imsid"; //$NON-NLS-1$
	private final String IMS_TRANSACTION_ID_COLUMN = "imstranid"; //$NON-NLS-1$
	private final String SESSTYPE_COLUMN = "sesstype"; //$NON-NLS-1$
	private final String SESSADDR_COLUMN = "sessaddr"; //$NON-NLS-1$
	private final String SESSPORT_COLUMN = "sessport"; //$NON-NLS-1$
	private final String TRIGGER_COLUMN = "trigger"; //$NON-NLS-1$
	private final String LEVEL_COLUMN = "level"; //$NON-NLS-1$
	private final String CMDFILE_COLUMN = "cmdfile"; //$NON-NLS-1$
	private final String PREFFILE_COLUMN = "preffile"; //$NON-NLS-1$
	private final String EQAOPTSFILE_COLUMN = "eqaoptsfile"; //$NON-NLS-1$
	private final String OTHEROPTS_COLUMN = "otheropts"; //$NON-NLS-1$
	
	/**
	 * Opens the preference dialog on this page and also serves as the only page in its filter.
	 */
	private static final String OtherDebugToolPreferencePageId = "com.ibm.pdtools.debugtool.dtsp.otherpreferencepage"; //$NON-NLS-1$
	
	/**
	 * Seventeen properties, one for each table column, including the unlabelled last column.
	 * createTableViewer sizes the cell editor array from this length.
	 */
	private String[] columnNames = {
			OWNER_COLUMN,
			STATUS_COLUMN,
			TRANSACTION_COLUMN, 
			TERMINALID_COLUMN, 
			LOADMOD_COLUMN, 
			CU_COLUMN,
			IMS_SUBSYSTEM_ID_COLUMN, 
			IMS_TRANSACTION_ID_COLUMN,
			SESSTYPE_COLUMN, 
			SESSADDR_COLUMN, 
			SESSPORT_COLUMN, 
			TRIGGER_COLUMN,
			LEVEL_COLUMN,
			CMDFILE_COLUMN, 
			PREFFILE_COLUMN, 
			EQAOPTSFILE_COLUMN, 
			OTHEROPTS_COLUMN
	};
	
	/**
	 * Builds the table, its viewer and the view's actions, menus and toolbars.
	 * @param parent 
	 */
	private void addChildControls(Composite parent) {
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		parent.setLayoutData(gd);
		GridLayout layout = new GridLayout();
		parent.setLayoutData(layout);
	
		// The table must exist before the viewer wraps it. The content provider must be set before
		// setInput, because setInput calls inputChanged, which registers the provider as a change
		// listener on taskList.
		createTable(parent);
	    createTableViewer();
	   
	    tableViewer.setContentProvider(new UserExitContentProvider());
		tableViewer.setLabelProvider(new UserExitLabelProvider());
		taskList = new UserExitTaskList();
		tableViewer.setInput(taskList);
	
		// Runs after setInput because it reads the viewer selection. It must also run before the
		// menu, double-click and toolbar hooks, because those use the action fields it creates.
		makeActions();
		hookContextMenu();
		hookDoubleClickAction();
		contributeToActionBars();
	}
	
	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The menu is emptied before each showing, so menuAboutToShow rebuilds it from the
		// selection as it stands at that moment.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				UserExitTableViewer.this.fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
	}
		
	private void hookDoubleClickAction() {
		tableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// doubleClickAction is built at construction and opens UserExitManager in edit
				// mode.
				doubleClickAction.run();
			}
		});
	}
	/**
	 * Called once, so both toolbars get the actions that existed at construction. At that point
	 * edit and delete are still null, so they are left out.
	 */
	private void contributeToActionBars() {
		// Add standard bars
		IActionBars bars = viewSite.getActionBars();
		// The same fill method serves two toolbars: the view's own toolbar and a ToolBar created
		// as a child of the table control.
		fillLocalToolBar(bars.getToolBarManager());
		// Toolbar placed on the table control itself
				ToolBar toolBar = new ToolBar((Composite) tableViewer.getControl(), SWT.RIGHT); 
				GridLayout layout = new GridLayout();
				toolBar.setLayout(layout);
				GridData gd = new GridData();
				toolBar.setLayoutData(gd);
				ToolBarManager tm = new ToolBarManager(toolBar);
				fillLocalToolBar(tm);
	}
	/**
	 * Separators are added whether or not the action next to them exists. Only the actions
	 * themselves are null-checked.
	 */
	private void fillLocalPullDown(IMenuManager manager) {
		if (activate != null)
			manager.add(activate);
		manager.add(new Separator());
		if (edit != null)
			manager.add(edit);
		manager.add(new Separator());
		if (delete != null)
			manager.add(delete);
		manager.add(new Separator());
		if (refresh != null) {
			manager.add(refresh);
		}	
	}
	
	/**
	 * Calls makeActions first so that task matches the current selection and edit and delete exist
	 * if a row is selected. A row with a non-empty profile gets Edit and Delete. An empty profile
	 * or no selection gets Create. Refresh and Preferences always appear.
	 */
	private void fillContextMenu(IMenuManager manager) {
		makeActions(); 
		if (task != null) {
			if (!task.getProfile().isEmpty()) {
				manager.add(edit);
				manager.add(delete);
				manager.add(new Separator());			
			}
			else {
				manager.add(create);
			}
			manager.add(new Separator());			
			
		}
		else {	
			manager.add(create);					
			manager.add(new Separator());			
		}
	
	
		manager.add(refresh);
		manager.add(preferences);
		// The "additions" separator marks the standard slot where other menu contributions can be
		// placed.
		manager.add(new Separator("additions")); //$NON-NLS-1$
	
	}
	/**
	 * edit and delete are null-checked because they exist only once makeActions has seen a
	 * selection.
	 */
	private void fillLocalToolBar(IToolBarManager manager) {
		if (activate != null)	
			manager.add(activate);
		if (edit != null)
			manager.add(edit);
		if (delete != null)	
			manager.add(delete);
		if (dtsp != null)	
			manager.add(dtsp);
		if (refresh != null) {
			manager.add(refresh);
		}	
	}
	
	/**
	 * Builds every action object anew on each call. The selection's first element becomes task, or
	 * null if the selection is empty. edit and delete are reassigned only when task is non-null.
	 * With nothing selected they keep their earlier instances, or stay null before the first
	 * selection.
	 */
	private void makeActions() {
		// Below code is used to get the task row User has selected
		task =
			(UserExitTask) ((IStructuredSelection) tableViewer
				.getSelection())
				.getFirstElement();
					create = new Action() {
						@Override
						public void run() {
						
							// The manager gets the user id stored under the DTSPUSERID key, the
							// mode "create" and this viewer.
							UserExitManager userExitManager = new UserExitManager(store.getString("com.ibm.pdtools.debugtool.dtsp.DTSPUSERID"),"create", UserExitTableViewer.this); //$NON-NLS-1$ //$NON-NLS-2$
							userExitManager.run(create);
						}
					};	
					create.setText("Create"); //$NON-NLS-1$
					create.setToolTipText("Create a DTSP profile"); //$NON-NLS-1$
					create.setImageDescriptor(Activator.getImageDescriptor("icons/create.gif")); //$NON-NLS-1$
		// Icon for dtsp
					dtsp = new Action() {
						@Override
						public void run() {
							// Opens the manager in edit mode, the same way a double-click does.
							UserExitManager userExitManager = new UserExitManager(store.getString("com.ibm.pdtools.debugtool.dtsp.DTSPUSERID"),"edit", UserExitTableViewer.this); //$NON-NLS-1$ //$NON-NLS-2$
							userExitManager.run(edit);
						}
					};	
					dtsp.setText("DTSP"); //$NON-NLS-1$
					dtsp.setToolTipText("DTSP Profile Manager"); //$NON-NLS-1$
					dtsp.setImageDescriptor(Activator.getImageDescriptor("icons/DT.gif")); //$NON-NLS-1$
					
					doubleClickAction = new Action() {
						@Override
						public void run() {	
							UserExitManager userExitManager = new UserExitManager(store.getString("com.ibm.pdtools.debugtool.dtsp.DTSPUSERID"),"edit", UserExitTableViewer.this); //$NON-NLS-1$ //$NON-NLS-2$
							userExitManager.run(edit);
						}
					};
		
					if (task != null) {
						edit = new Action() {
							@Override
							public void run() {
								// Re-reads the task field at run time, and a later makeActions
								// call may have changed it since the action was built.
								if (task != null) {
								UserExitManager userExitManager = new UserExitManager(store.getString("com.ibm.pdtools.debugtool.dtsp.DTSPUSERID"),"edit",UserExitTableViewer.this); //$NON-NLS-1$ //$NON-NLS-2$
								userExitManager.run(edit);
								}
							}	
						};
						edit.setText("Edit"); //$NON-NLS-1$
						edit.setToolTipText("Edit the DTSP profile"); //$NON-NLS-1$
						edit.setImageDescriptor(Activator.getImageDescriptor("icons/edit.gif")); //$NON-NLS-1$
					}
					if (task != null) {
						delete = new Action() {
							@Override
							public void run() {							
								// After the user confirms, the repository name from
								// ConnectionDetails is encoded in its configured encoding and
								// passed to deleteRepository. If the repository still exists
								// afterwards, an error dialog is shown. If the encoding is not
								// supported, only a stack trace is printed.
								if (MessageDialog.openConfirm(tableViewer.getControl().getShell(), "DTSP Profile", "Are you sure you want to delete "+task.getProfile()+" profile?")) { //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
									
									try {
										CommunicationProvider.deleteRepository(ConnectionDetails.getInstance().getRepository().getBytes(ConnectionDetails.getInstance().getEncoding()));
										if(CommunicationProvider.isRepositoryExisting()) {
										//Delete failed; Either another user is accessing teh requested data set or you do not have delete authority
											MessageDialog.openError(tableViewer.getControl().getShell(), "DTSP Profile", "Delete Failed: Cannot delete data set because either data set in use or you do not have delete access."); //$NON-NLS-1$ //$NON-NLS-2$
									      }	
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									
									// Both the table and the local profile view are refreshed
									// whether the delete succeeded, failed or hit the encoding
									// exception. "justDeleted" is passed through to
									// taskList.refreshTasks.
									refreshTableView("justDeleted"); //$NON-NLS-1$
									UIManager.getSingleton().refreshLocalProfileView();
							}
							}
						};
						delete.setText("Delete"); //$NON-NLS-1$
						delete.setToolTipText("Delete the DTSP profile"); //$NON-NLS-1$
						// Delete uses the workbench's shared delete icon rather than a plugin
						// icon.
						delete.setImageDescriptor(PlatformUI.getWorkbench()
								.getSharedImages()
								.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
					}	
					
					refresh = new Action(){
						@Override
						public void run(){
							refreshTableView();											
						}
						
					};
					refresh.setText("Refresh"); //$NON-NLS-1$
					refresh.setToolTipText("Refresh DTSP Profile"); //$NON-NLS-1$
					refresh.setImageDescriptor(Activator.getImageDescriptor("icons/refresh.gif")); //$NON-NLS-1$
					
								
								
					preferences = new Action() {
						@Override
						public void run() {							
							// The dialog opens on the page with that ID, and it is the only page
							// listed in the filter. The null argument supplies no data to the
							// page.
							PreferencesUtil.createPreferenceDialogOn(PlatformUI
									.getWorkbench().getActiveWorkbenchWindow()
									.getShell(), OtherDebugToolPreferencePageId,
									new String[] { OtherDebugToolPreferencePageId }, null)
									.open();
							
						}	
					};
					preferences.setText("Preferences"); //$NON-NLS-1$
					preferences.setToolTipText("DTSP (non-CICS) Preferences"); //$NON-NLS-1$					
	}

	/**
	 * asyncExec lets this be called from any thread, and it returns before the refresh has
	 * happened. The model is reloaded before the viewer refresh, so getElements returns the new
	 * rows.
	 */
	public void refreshTableView() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				taskList.refreshTasks();

				tableViewer.refresh();
			}
		});
	}
	
	/**
	 * Works like the no-argument version but passes the message to refreshTasks. msg is copied
	 * into a final local because the anonymous Runnable can capture only a final local.
	 */
	public void refreshTableView(String msg) {
		final String message = msg;
		
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				taskList.refreshTasks(message);

				tableViewer.refresh();
			}
		});
	}
	
	/**
	 * Shows an information dialog titled "UserExit Profiles" over the table's shell.
	 */
	private void showMessage(String message) {
		MessageDialog.openInformation(
			tableViewer.getControl().getShell(),
			"UserExit Profiles", //$NON-NLS-1$
			message);
	}
	
	private void createTableViewer() {
		tableViewer = new TableViewer(table);
		// Hash lookup lets add, remove and update find a row's item by the element's hash rather
		// than by a linear scan. This relies on UserExitTask's equals and hashCode.
		tableViewer.setUseHashlookup(true);
		tableViewer.setColumnProperties(columnNames);
				
		TextCellEditor textEditor = new TextCellEditor(table, SWT.READ_ONLY);
		// A single read-only TextCellEditor fills these slots. It ends up only at index 1, with 80
		// as its text limit because that is the last value set. Every other slot stays null, so
		// those columns have no editor.
		CellEditor[] editors = new CellEditor[columnNames.length];
		
		((Text) textEditor.getControl()).setTextLimit(8);
		editors[1] = textEditor;

		((Text) textEditor.getControl()).setTextLimit(80);
		editors[1] = textEditor;

		((Text) textEditor.getControl()).setTextLimit(4);
		editors[1] = textEditor;

		((Text) textEditor.getControl()).setTextLimit(8);
		editors[1] = textEditor;

		((Text) textEditor.getControl()).setTextLimit(4);
		editors[1] = textEditor;

		((Text) textEditor.getControl()).setTextLimit(60);
		editors[1] = textEditor;

		((Text) textEditor.getControl()).setTextLimit(8);
		editors[1] = textEditor;

		((Text) textEditor.getControl()).setTextLimit(6);
		editors[1] = textEditor;

		((Text) textEditor.getControl()).setTextLimit(5);
		editors[1] = textEditor;

		((Text) textEditor.getControl()).setTextLimit(80);
		editors[1] = textEditor;

		((Text) textEditor.getControl()).setTextLimit(80);
		editors[1] = textEditor;

		((Text) textEditor.getControl()).setTextLimit(80);
		editors[1] = textEditor;
		
		((Text) textEditor.getControl()).setTextLimit(80);
		editors[1] = textEditor;

		tableViewer.setCellEditors(editors);
		// Starts sorted by profile, the same as clicking the Profile header.
		tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.PROFILE));		
	}
		
	/**
	 * Disposes the whole shell the table sits in, which takes down every control in that shell,
	 * not just this table.
	 */
	public void close() {
		Shell shell = table.getShell();
		if (shell != null && !shell.isDisposed())
			shell.dispose();
	}
	
	/**
	 * Disposes the label provider only. The table and viewer themselves are not disposed here.
	 */
	public void dispose() {
		tableViewer.getLabelProvider().dispose();		
	}
	
	public ISelection getSelection() {
		return tableViewer.getSelection();
	}
	
	public UserExitTaskList getTaskList() {
		return taskList;
	}

	/**
	 * The view part that holds this viewer.
	 */
	public IWorkbenchPart getPart() {
		return viewSite.getPart();
	}
	
	/**
	 * Returns the parent composite the viewer was built in, not the table itself.
	 */
	public Control getControl() {
		return table.getParent();
	}
		
	private void createTable(Composite parent) {
		// SINGLE allows one selected row, which matches makeActions reading only the first
		// element. FULL_SELECTION highlights the whole row.
		int style =
			SWT.SINGLE
				| SWT.BORDER
				| SWT.H_SCROLL
				| SWT.V_SCROLL
				| SWT.FULL_SELECTION
				| SWT.HIDE_SELECTION;
	
		table = new Table(parent, style);
								
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessVerticalSpace = true;
		// Spans 13 columns of the parent GridLayout, and FILL_BOTH with grabExcessVerticalSpace
		// lets the table take the remaining height.
		gd.horizontalSpan = 13;
		table.setLayoutData(gd);
		
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
			
		TableColumn column;	
		
		// Unlabelled column; the columns below are inserted before it, so it ends up last
		column = new TableColumn(table, SWT.CENTER, 0);
				
		// Each labelled column is inserted at an explicit index from 0 to 15, so the order here is
		// the display order. The unlabelled column created first is pushed to index 16. Clicking a
		// header replaces the viewer's sorter with a new UserExitTaskSorter keyed to that column.
		column = new TableColumn(table, SWT.LEFT, 0);
		column.setText("Profile"); //$NON-NLS-1$
		column.setWidth(180);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.PROFILE));
			}
		});	
		
		column = new TableColumn(table, SWT.LEFT, 1);
		column.setText("Load Module"); //$NON-NLS-1$
		column.setWidth(120);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.LOADMODULE));
			}
		});	
		
		column = new TableColumn(table, SWT.LEFT, 2);
		column.setText("Program"); //$NON-NLS-1$
		column.setWidth(80);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.PROGNAME));
			}
		});	

		column = new TableColumn(table, SWT.LEFT, 3);
		column.setText("IMS Id"); //$NON-NLS-1$
		column.setWidth(50);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.IMSID));
			}
		});
		
		column = new TableColumn(table, SWT.LEFT, 4);
		column.setText("IMS Tran Id"); //$NON-NLS-1$
		column.setWidth(60);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.IMSTRANID));
			}
		});

		column = new TableColumn(table, SWT.LEFT, 5);
		column.setText("Job Name"); //$NON-NLS-1$
		column.setWidth(80);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.JOBNAMEID));
			}
		});	

		column = new TableColumn(table, SWT.LEFT, 6);
		column.setText("Step Name"); //$NON-NLS-1$
		column.setWidth(80);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.STEPNAMEID));
			}
		});	
		
		column = new TableColumn(table, SWT.CENTER, 7);
		column.setText("Session Type"); //$NON-NLS-1$
		column.setWidth(50);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.SESSTYPE));
			}
		});

		column = new TableColumn(table, SWT.CENTER, 8);
		column.setText("Session Address"); //$NON-NLS-1$
		column.setWidth(90);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.SESSADDR));
			}
		});

		column = new TableColumn(table, SWT.CENTER, 9);
		column.setText("Port#"); //$NON-NLS-1$
		column.setWidth(50);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.SESSPORT));
			}
		});

		column = new TableColumn(table, SWT.CENTER, 10);
		column.setText("Test Type"); //$NON-NLS-1$
		column.setWidth(63);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.TRIGGER));
			}
		});	

		column = new TableColumn(table, SWT.CENTER, 11);
		column.setText("Level"); //$NON-NLS-1$
		column.setWidth(50);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.LEVEL));
			}
		});
			
		column = new TableColumn(table, SWT.CENTER, 12);
		column.setText("Commands File"); //$NON-NLS-1$
		column.setWidth(90);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.CMDFILE));
			}
		});

		column = new TableColumn(table, SWT.CENTER, 13);
		column.setText("Preference File"); //$NON-NLS-1$
		column.setWidth(90);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.PREFFILE));
			}
		});
			
		column = new TableColumn(table, SWT.CENTER, 14);
		column.setText("EQAOPTS File"); //$NON-NLS-1$
		column.setWidth(90);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.EQAOPTSFILE));
			}
		});

		column = new TableColumn(table, SWT.CENTER, 15);
		column.setText("Other Options"); //$NON-NLS-1$
		column.setWidth(60);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new UserExitTaskSorter(UserExitTaskSorter.OTHEROPTS));
			}
		});
	}
	
	/**
	 * getElements returns a fresh array from taskList on each call. The ITaskListViewer methods
	 * let the list push single-row adds, removes and updates into the viewer without a full
	 * refresh.
	 */
	class UserExitContentProvider
		implements IStructuredContentProvider, ITaskListViewer {	
		public void addTask(UserExitTask task) {
			tableViewer.add(task);
		}
		
		public void removeTask(UserExitTask task) {
			tableViewer.remove(task);
		}
			
		public void updateTask(UserExitTask task) {
			tableViewer.update(task, null);
		}
		
		public Object[] getElements(Object inputElement) {	
			return taskList.getTasks().toArray();
		}
		
		public void dispose() {
			taskList.removeChangeListener(this);
		}
					
		public void inputChanged(
			Viewer viewer,
			Object oldInput,
			Object newInput) {
			// Both inputs are null-checked because the first setInput call arrives with a null
			// oldInput. The provider listens to the new list before leaving the old one.
			if (newInput != null)
				((UserExitTaskList) newInput).addChangeListener(this);
			if (oldInput != null)
				((UserExitTaskList) oldInput).removeChangeListener(this);
		}
	}	
}
