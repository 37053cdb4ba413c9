/*
 * Shows workspace projects in a JFace tree inside an Eclipse view and turns user gestures into
 * calls on the controller singletons. The constructor registers the view with UIManager.
 * createPartControl then builds an SWT toolbar, the tree viewer with its label and content
 * providers, a double-click handler, a context menu and the view-site toolbar. Double-click and
 * the context menu both dispatch on the runtime type of the first selected element. The shell,
 * tree and viewer fields are set only during createPartControl, and every later method relies on
 * them. focusOnTreeItem and deleteProjectTree work directly on the SWT items rather than through
 * the viewer.
 */
package com.ibm.pdtools.wsim.ui.view;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.base.ActionManager;
import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.controller.base.DisplayLogContentDialog;
import com.ibm.pdtools.wsim.controller.base.IBaseObject;
import com.ibm.pdtools.wsim.controller.base.UIManager;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.project.ProjectActionManager;
import com.ibm.pdtools.wsim.controller.project.ProjectManager;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.controller.testcycle.TestCycle;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroup;
import com.ibm.pdtools.wsim.controller.view.ProjectViewUtil;
import com.ibm.pdtools.wsim.model.util.GraphicManager;
import com.ibm.pdtools.wsim.model.util.OpenURL;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.model.view.ProjectModel;
import com.ibm.pdtools.wsim.model.view.TreeCategory;
import com.ibm.pdtools.wsim.ui.schedule.SelectTestCaseDialog;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

/**
 * View that displays the WSIM projects in a tree
 */
public class ProjectView extends ViewPart {

	/**
	 * Part identifier for this view; it must match the id under which the view is declared to the
	 * workbench.
	 */
	public static final String ID = "New.ProjectView"; //$NON-NLS-1$

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-I39: IBM Workload Simulator for z/OS and OS/390 " + //$NON-NLS-1$
			"Copyright IBM Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Built at construction from Display.getCurrent(), so the view must be created on the UI
	 * thread. It is disposed in dispose() and adapts the toolbar and tree to form styling.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());

	/**
	 * The six toolbar actions below are filled in by createActions and read by initializeToolBar,
	 * so they stay null until createPartControl has run.
	 */
	private Action newtestcase;

	private Action newreport;

	private Action newtestschedule;

	private Action newprojectaction;

	private Action newtestcycle;

	private Action newtestgroup;

	/**
	 * Raw SWT tree of treeViewer, cached so the item-walking methods can reach TreeItem data
	 * directly; null before createPartControl.
	 */
	private Tree tree = null;

	private TreeViewer treeViewer;

	/**
	 * Parent shell captured in createPartControl and passed to the dialogs opened from the
	 * schedule menu; null until then.
	 */
	private Shell shell;

	/**
	 * Constructs a view to display all WSIM project
	 */
	public ProjectView() {
		setTitleImage(GraphicManager.getLogoIcon());
		// Registration happens before createPartControl, so code that reaches the view through
		// UIManager may see null from getShell, getTreeViewer and getTree until the part control
		// exists.
		UIManager.getSingleton().registerProjectView(this);
	}

	/**
	 * Gets current shell
	 * 
	 * @return shell
	 */
	public Shell getShell() {
		// Returns null until createPartControl has run.
		return shell;
	}

	/**
	 * gets the Tree Viewer
	 */
	public TreeViewer getTreeViewer() {
		// Returns null until createPartControl has run.
		return treeViewer;
	}

	/**
	 * Create the actions that can be run from tool bar of WSIM view
	 */
	private void createActions() {
		// Each create action shares one guard: with no active project it shows a message box and
		// returns without opening the wizard. The New Project action skips this guard, because it
		// needs no project.
		newprojectaction = new Action("New Project") //$NON-NLS-1$
		{
			public void run() {
				UIManager.getSingleton().openNewProjectWizard();
			}
		};
		newprojectaction.setImageDescriptor(GraphicManager.getPluginImageDescriptor("icons/test_project_new.gif")); //$NON-NLS-1$

		newtestcase = new Action("New Testcase") { //$NON-NLS-1$
			public void run() {
				if (ActiveProjectManager.getSingleton().getActiveProject() == null) {
					SystemUtility.messagebox("Select project you want this created for."); //$NON-NLS-1$
					return;
				}
				UIManager.getSingleton().openNewTestcaseWizard();
			}
		};
		newtestcase.setImageDescriptor(GraphicManager.getPluginImageDescriptor("icons/add_test_case.gif")); //$NON-NLS-1$

		newtestgroup = new Action("New Test Group") { //$NON-NLS-1$
			public void run() {
				if (ActiveProjectManager.getSingleton().getActiveProject() == null) {
					SystemUtility.messagebox("Select project you want this created for."); //$NON-NLS-1$
					return;
				}
				UIManager.getSingleton().openNewTestGroupWizerd();
			}
		};
		newtestgroup.setImageDescriptor(GraphicManager.getPluginImageDescriptor("icons/test_group.gif")); //$NON-NLS-1$

		newtestcycle = new Action("New Test Cycle") { //$NON-NLS-1$
			public void run() {
				if (ActiveProjectManager.getSingleton().getActiveProject() == null) {
					SystemUtility.messagebox("Select project you want this created for."); //$NON-NLS-1$
					return;
				}
				UIManager.getSingleton().openNewTestCycleWizerd();
			}
		};
		newtestcycle.setImageDescriptor(GraphicManager.getPluginImageDescriptor("icons/team.gif"));//$NON-NLS-1$

		newreport = new Action("New Report") { //$NON-NLS-1$
			public void run() {
				if (ActiveProjectManager.getSingleton().getActiveProject() == null) {
					SystemUtility.messagebox("Select project you want this created for."); //$NON-NLS-1$
					return;
				}
				UIManager.getSingleton().openNewReportWizard();
			}
		};
		newreport.setImageDescriptor(GraphicManager.getPluginImageDescriptor("icons/add_test_report.gif")); //$NON-NLS-1$

		newtestschedule = new Action("New Test Schedule") { //$NON-NLS-1$
			public void run() {
				if (ActiveProjectManager.getSingleton().getActiveProject() == null) {
					SystemUtility.messagebox("Select project you want this created for."); //$NON-NLS-1$
					return;
				}
				UIManager.getSingleton().openNewScheduleWizard();
			}
		};
		newtestschedule.setImageDescriptor(GraphicManager.getPluginImageDescriptor("icons/add_test_schedule.gif")); //$NON-NLS-1$

	}

	/**
	 * Builds the whole part in a fixed order. The layout comes first, then the shell, the SWT
	 * toolbar and the tree viewer. The listeners are attached only after treeViewer exists. The
	 * actions are created before initializeToolBar, which adds those action fields to the view
	 * toolbar and would otherwise receive nulls.
	 */
	public void createPartControl(Composite parent) {
		// Create the layout
		GridLayout gl_parent = new GridLayout(1, false);
		// Zero spacing and margins in a one-column grid let the toolbar and tree fill the view
		// edge to edge.
		gl_parent.verticalSpacing = 0;
		gl_parent.horizontalSpacing = 0;
		gl_parent.marginHeight = 0;
		gl_parent.marginWidth = 0;
		parent.setLayout(gl_parent);

		// Captured here because the view has no shell before its control is created.
		shell = parent.getShell();

		// WRAP lets the toolbar buttons flow onto extra rows when the view is narrow, and the
		// fill-but-no-grab layout data keeps the toolbar at its natural height.
		ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.RIGHT | SWT.WRAP);
		GridData gd_toolBar = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		toolBar.setLayoutData(gd_toolBar);
		toolkit.adapt(toolBar);
		toolkit.paintBordersFor(toolBar);

		ToolItem tltmFresh = new ToolItem(toolBar, SWT.NONE);
		tltmFresh.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The false flag and the all-projects message are passed straight to
				// ProjectViewUtil, which performs the refresh.
				ProjectViewUtil.getSingleton().refreshProjectView(false, WSIMUIMessages.REFRESH_ALL_PROJECTS);
			}
		});
		tltmFresh.setImage(GraphicManager.getRefreshTabIcon());

		ToolItem expandall = new ToolItem(toolBar, SWT.NONE);
		expandall.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Expands every node of the viewer, unlike the context-menu version, which expands
				// only the chosen project.
				treeViewer.expandAll();
			}
		});
		expandall.setImage(GraphicManager.getExpandAllIcon());

		ToolItem collapseall = new ToolItem(toolBar, SWT.NONE);
		collapseall.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				treeViewer.collapseAll();
			}
		});
		collapseall.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_ELCL_COLLAPSEALL));

		ToolItem tltmHelp = new ToolItem(toolBar, SWT.NONE);
		tltmHelp.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// Opens the product documentation page through OpenURL; no tree state is involved.
				OpenURL.openURL("http://docs.example/wsim/"); //$NON-NLS-1$
			}
		});
		tltmHelp.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_LCL_LINKTO_HELP));

		// Single-selection tree: SWT.BORDER is given without SWT.MULTI.
		treeViewer = new TreeViewer(parent, SWT.BORDER);
		tree = treeViewer.getTree();
		TreeColumn column = new TreeColumn(treeViewer.getTree(), SWT.NONE);
		// One fixed 250-pixel column; the label provider supplies each row's text and icon.
		column.setWidth(250);
		column.setText("Column1"); //$NON-NLS-1$

		// Set the label and content providers
		treeViewer.setLabelProvider(new ProjectTreeLabelProvider());
		treeViewer.setContentProvider(new ProjectTreeContentProvider());

		// Set the input
		treeViewer.setInput(new ProjectModel());
		// Setting a new ProjectModel as input lets the content provider compute the top-level
		// rows. GRAB on both axes gives the tree all the space the toolbar leaves.
		final GridData gridData_treeViewer = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		treeViewer.getTree().setLayoutData(gridData_treeViewer);
		toolkit.adapt(treeViewer.getTree());
		toolkit.paintBordersFor(treeViewer.getTree());

		// Add double click listener
		doDoubleClickAction();

		// Add context menu capabilities
		doContextMenuAction();

		// Must stay before initializeToolBar; see the note on createPartControl.
		createActions();

		initializeToolBar();
	}

	/**
	 * Handle double click action on tree view
	 */
	private void doDoubleClickAction() {

		// Only the first selected element is examined. Each type test runs separately, so an
		// element matching none of them, such as a non-project category folder, does nothing on
		// double-click.
		this.treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				ISelection selection = event.getSelection();
				Object obj = ((IStructuredSelection) selection).getFirstElement();

				if (obj instanceof TreeCategory) {
					TreeCategory treeCat = (TreeCategory) obj;
					// A project row is a TreeCategory, not a Project. The project is looked up by
					// the category's name, so the row text must match a name known to
					// ProjectManager.
					if (treeCat.isProject())
						UIManager.getSingleton().openProjectEditor(
								ProjectManager.getSingleton().getProject(treeCat.getName()));
				}
				if (obj instanceof TestCase)
					UIManager.getSingleton().openScriptEditor((TestCase) obj);

				if (obj instanceof TestGroup)
					UIManager.getSingleton().openTestGroupEditor((TestGroup) obj);

				if (obj instanceof Schedule)
					UIManager.getSingleton().openScheduleEditor((Schedule) obj);

				if (obj instanceof TestCycle)
					UIManager.getSingleton().openTestCycleEditor((TestCycle) obj);
			}
		});

	}

	/**
	 * Add a context menu built from the selected item
	 */
	private void doContextMenuAction() {

		// One MenuManager serves the tree for the view's lifetime. Its menu is populated anew each
		// time it opens.
		MenuManager mgr = new MenuManager();
		// Clears the previous items before each showing, so menuAboutToShow can rebuild the
		// entries for the current selection without duplicates.
		mgr.setRemoveAllWhenShown(true);

		mgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				// If nothing is selected, the menu opens with no items.
				IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();

				if (!selection.isEmpty()) {

					Object obj = selection.getFirstElement();
					if (obj instanceof TreeCategory) {
						TreeCategory treeCat = (TreeCategory) obj;
						if (treeCat.isProject()) {
							// The project matching the active name gets
							// createCurrentProjectMenuAction; any other project, or any project
							// when no name is set, gets createProjectMenuAction.
							String activeProjectName = ActiveProjectManager.getSingleton().getCurrentProjectName();
							if (activeProjectName != null && !activeProjectName.isEmpty()) {
								// The comparison ignores case. With active project "Demo" and a
								// selected row named "DEMO", the current-project menu is built.
								if (activeProjectName.equalsIgnoreCase(treeCat.getName()))
									createCurrentProjectMenuAction(mgr, treeCat, ProjectManager.getSingleton()
											.getProject(treeCat.getName()));
								else
									createProjectMenuAction(mgr, treeCat, ProjectManager.getSingleton().getProject(
											treeCat.getName()));
							} else
								createProjectMenuAction(mgr, treeCat, ProjectManager.getSingleton().getProject(
										treeCat.getName()));

						} else {
							// populate the actions of the selected category folder
							String catName = treeCat.getName();
							// Folder names are matched exactly and case-sensitively. A folder with
							// any other name, or one spelled differently, gets an empty menu.
							if (catName.equals("Test Case")) //$NON-NLS-1$
								createTestCaseFolderAction(mgr);
							if (catName.equals("Test Group")) //$NON-NLS-1$
								createTestGroupFolderAction(mgr);
							if (catName.equals("Test Cycle")) //$NON-NLS-1$
								createTestCycleFolderAction(mgr);
							if (catName.equals("Schedule")) //$NON-NLS-1$
								createScheduleFolderAction(mgr);

						}
					}

					// Leaf objects are matched by runtime type; each type has its own builder with
					// Open, New and Delete entries.
					if (obj instanceof TestCase) {
						createTestCaseMenuAction(mgr, (TestCase) obj);
					}
					if (obj instanceof TestGroup) {
						createTestGroupMenuAction(mgr, (TestGroup) obj);
					}

					if (obj instanceof TestCycle) {
						createTestCycleMenuAction(mgr, (TestCycle) obj);
					}
					if (obj instanceof Schedule) {
						createScheduleMenuAction(mgr, (Schedule) obj);
					}

				}

			}
		});

		// The SWT menu is created once and attached to the tree control; the listener above fills
		// it.
		treeViewer.getControl().setMenu(mgr.createContextMenu(treeViewer.getControl()));
	}

	/**
	 * Create menu popup on Project
	 */
	private void createCurrentProjectMenuAction(MenuManager mgr, final TreeCategory treeCat, final Project project) {
		// Open/Activate Project
		Action openAction = new Action(WSIMUIMessages.OPEN_ACTIVATE, ImageDescriptor.createFromImage(PlatformUI
				.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_PROJECT))) {
			public void run() {
			}
		};
		// Its run body is empty, so disabling it keeps the entry visible but inert for the project
		// that is already active.
		openAction.setEnabled(false);
		mgr.add(openAction);
		// New
		Action newAction = new Action(WSIMUIMessages.NEW_PROJECT, ImageDescriptor.createFromImage(GraphicManager
				.getProjectNewIcon())) {
			public void run() {
				UIManager.getSingleton().openNewProjectWizard();
			}
		};
		mgr.add(newAction);
		mgr.add(new Separator()); // Separator
		// Expand All
		Action expandAction = new Action(WSIMUIMessages.EXPAND_ALL, ImageDescriptor.createFromImage(GraphicManager
				.getExpandAllIcon())) {
			public void run() {
				// Expands only below the selected project node, which is unlike the toolbar's
				// expandAll.
				treeViewer.expandToLevel(treeCat, TreeViewer.ALL_LEVELS);
			}
		};
		mgr.add(expandAction);
		// Collapse
		Action collapseAction = new Action(WSIMUIMessages.COLLAPSE_ALL, ImageDescriptor.createFromImage(PlatformUI
				.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_ELCL_COLLAPSEALL))) {
			public void run() {
				treeViewer.collapseToLevel(treeCat, TreeViewer.ALL_LEVELS);
			}
		};
		mgr.add(collapseAction);
		mgr.add(new Separator()); // Separator
		// Refresh
		Action refreshAction = new Action(WSIMUIMessages.REFRESH, ImageDescriptor.createFromImage(GraphicManager
				.getRefreshTabIcon())) {
			public void run() {
				// The refresh message is formatted with the project's name, so the progress text
				// identifies which project is being refreshed.
				ProjectViewUtil.getSingleton().refreshProjectView(false,
						NLS.bind(WSIMUIMessages.REFRESH_PROJECT, project.getName()));
			}
		};
		mgr.add(refreshAction);
		// Delete
		Action deleteAction = new Action(WSIMUIMessages.DELETE, ImageDescriptor.createFromImage(GraphicManager
				.getSharedImageToolDelete())) {
			public void run() {
				// Deletion, confirmation and messaging are delegated to ActionManager. Each delete
				// entry passes its own confirm text, a type tag and a pair of Message codes.
				ActionManager.getSingleton().deleteAction(WSIMUIMessages.DELETE_PROJECT_CONFIRM, project,
						"project", Message.WSIM_DELETE, Message.PROJECT_DELETE_OK); //$NON-NLS-1$
			}
		};
		mgr.add(deleteAction);
	}

	/**
	 * Create menu pop up on Project
	 */
	private void createProjectMenuAction(MenuManager mgr, final TreeCategory treeCat, final Project project) {
		// Open/Activate Project
		Action openAction = new Action(WSIMUIMessages.OPEN_ACTIVATE, ImageDescriptor.createFromImage(GraphicManager
				.getSharedImageObjProject())) {
			public void run() {
				ProjectActionManager.getSingleton().activateAction(project);
			}
		};
		mgr.add(openAction);
		// New
		Action newAction = new Action(WSIMUIMessages.NEW_PROJECT, ImageDescriptor.createFromImage(GraphicManager
				.getProjectNewIcon())) {
			public void run() {
				UIManager.getSingleton().openNewProjectWizard();
			}
		};
		mgr.add(newAction);
		mgr.add(new Separator()); // Separator
		// Expand All
		Action expandAction = new Action(WSIMUIMessages.EXPAND_ALL, ImageDescriptor.createFromImage(GraphicManager
				.getExpandAllIcon())) {
			public void run() {
				treeViewer.expandToLevel(treeCat, TreeViewer.ALL_LEVELS);
			}
		};
		mgr.add(expandAction);
		// Collapse
		Action collapseAction = new Action(WSIMUIMessages.COLLAPSE_ALL, ImageDescriptor.createFromImage(PlatformUI
				.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_ELCL_COLLAPSEALL))) {
			public void run() {
				treeViewer.collapseToLevel(treeCat, TreeViewer.ALL_LEVELS);
			}
		};
		mgr.add(collapseAction);
		mgr.add(new Separator()); // Separator
		// Refresh
		Action refreshAction = new Action(WSIMUIMessages.REFRESH, ImageDescriptor.createFromImage(GraphicManager
				.getRefreshTabIcon())) {
			public void run() {
			}
		};
		// Disabled, with an empty body, so the entry keeps the same menu layout as the
		// active-project variant but does nothing.
		refreshAction.setEnabled(false);
		mgr.add(refreshAction);
		// Delete
		Action deleteAction = new Action(WSIMUIMessages.DELETE, ImageDescriptor.createFromImage(GraphicManager
				.getSharedImageToolDelete())) {
			public void run() {
				ActionManager.getSingleton().deleteAction(WSIMUIMessages.DELETE_PROJECT_CONFIRM, project,
						"project", Message.WSIM_DELETE, Message.PROJECT_DELETE_OK); //$NON-NLS-1$
			}
		};
		mgr.add(deleteAction);
	}

	/**
	 * Create menu pop up on TestCase
	 */
	private void createTestCaseFolderAction(MenuManager mgr) {
		// The folder menus open the wizard directly, without the active-project check done by the
		// toolbar actions.
		Action newAction = new Action(WSIMUIMessages.NEW_TESTCASE, ImageDescriptor.createFromImage(GraphicManager
				.getAddTestCaseIcon())) {
			public void run() {
				UIManager.getSingleton().openNewTestcaseWizard();
			}
		};
		mgr.add(newAction);

	}

	/**
	 * Create menu pop up on TestCase
	 */
	private void createTestCaseMenuAction(MenuManager mgr, final TestCase testCase) {
		// Open
		Action openAction = new Action(WSIMUIMessages.OPEN, ImageDescriptor.createFromImage(PlatformUI.getWorkbench()
				.getSharedImages().getImage(ISharedImages.IMG_OBJ_PROJECT))) {
			public void run() {
				UIManager.getSingleton().openScriptEditor(testCase);
			}
		};
		mgr.add(openAction);
		// New Testcase
		Action newAction = new Action(WSIMUIMessages.NEW_TESTCASE, ImageDescriptor.createFromImage(GraphicManager
				.getAddTestCaseIcon())) {
			public void run() {
				UIManager.getSingleton().openNewTestcaseWizard();
			}
		};
		mgr.add(newAction);
		mgr.add(new Separator()); // Separator
		// Delete
		Action deleteAction = new Action(WSIMUIMessages.DELETE, ImageDescriptor.createFromImage(GraphicManager
				.getSharedImageToolDelete())) {
			public void run() {
				String comfirmMsg = WSIMUIMessages.DELETE_TESTCASE_CONFIRM;
				// The "testCase" tag and the TESTCASE Message codes tell ActionManager which kind
				// of object is being removed.
				ActionManager.getSingleton().deleteAction(comfirmMsg, testCase, "testCase", Message.TESTCASE_DELETE, Message.TESTCASE_DELETE_OK); //$NON-NLS-1$
			}
		};
		mgr.add(deleteAction);
		mgr.add(new Separator()); // Separator
	}

	/**
	 * Create menu pop up on testgroup
	 */
	private void createTestGroupFolderAction(MenuManager mgr) {
		Action newAction = new Action(WSIMUIMessages.NEW_TESTGROUP, ImageDescriptor.createFromImage(GraphicManager
				.getTestGroupIcon())) {
			public void run() {
				// Calls the same wizard method as the toolbar's New Test Group action.
				UIManager.getSingleton().openNewTestGroupWizerd();
			}
		};
		mgr.add(newAction);
	}

	/**
	 * Create menu pop up on testcycle
	 */
	private void createTestCycleFolderAction(MenuManager mgr) {
		Action newAction = new Action(WSIMUIMessages.NEW_TESTCYCLE, ImageDescriptor.createFromImage(GraphicManager
				.getTestCycleIcon())) {
			public void run() {
				// Calls the same wizard method as the toolbar's New Test Cycle action.
				UIManager.getSingleton().openNewTestCycleWizerd();
			}
		};
		mgr.add(newAction);
	}

	/**
	 * Create menu pop up on testgroup
	 */
	private void createTestGroupMenuAction(MenuManager mgr, final TestGroup testGroup) {
		// Open
		Action openAction = new Action(WSIMUIMessages.OPEN, ImageDescriptor.createFromImage(PlatformUI.getWorkbench()
				.getSharedImages().getImage(ISharedImages.IMG_OBJ_PROJECT))) {
			public void run() {
				UIManager.getSingleton().openTestGroupEditor(testGroup);
			}
		};
		mgr.add(openAction);
		// New
		Action newAction = new Action(WSIMUIMessages.NEW_TESTGROUP, ImageDescriptor.createFromImage(GraphicManager
				.getTestGroupIcon())) {
			public void run() {
				UIManager.getSingleton().openNewTestGroupWizerd();
			}
		};
		mgr.add(newAction);
		mgr.add(new Separator()); // Separator
		// Delete
		Action deleteAction = new Action(WSIMUIMessages.DELETE, ImageDescriptor.createFromImage(GraphicManager
				.getSharedImageToolDelete())) {
			public void run() {
				// Test groups use the generic DELETE_CONFIRM text rather than a group-specific
				// one.
				ActionManager.getSingleton().deleteAction(WSIMUIMessages.DELETE_CONFIRM, testGroup,
						"testGroup", Message.TESTGROUP_DELETE, Message.TESTGROUP_DELETE_OK); //$NON-NLS-1$
			}
		};
		mgr.add(deleteAction);
		mgr.add(new Separator()); // Separator
	}

	/**
	 * Create menu pop up on TestCycle
	 */
	private void createTestCycleMenuAction(MenuManager mgr, final TestCycle testCycle) {
		// Open
		Action openAction = new Action(WSIMUIMessages.OPEN, ImageDescriptor.createFromImage(PlatformUI.getWorkbench()
				.getSharedImages().getImage(ISharedImages.IMG_OBJ_PROJECT))) {
			public void run() {
				UIManager.getSingleton().openTestCycleEditor(testCycle);
			}
		};
		mgr.add(openAction);
		// New
		Action newAction = new Action(WSIMUIMessages.NEW_TESTCYCLE, ImageDescriptor.createFromImage(GraphicManager
				.getTestCycleIcon())) {
			public void run() {
				UIManager.getSingleton().openNewTestCycleWizerd();
			}
		};
		mgr.add(newAction);
		mgr.add(new Separator()); // Separator
		// Delete
		Action deleteAction = new Action(WSIMUIMessages.DELETE, ImageDescriptor.createFromImage(GraphicManager
				.getSharedImageToolDelete())) {
			public void run() {
				// Same delegation as the other deletes, with the testCycle tag and the TESTCYCLE
				// codes.
				ActionManager.getSingleton().deleteAction(WSIMUIMessages.DELETE_CONFIRM, testCycle,
						"testCycle", Message.TESTCYCLE_DELETE, Message.TESTCYCLE_DELETE_OK); //$NON-NLS-1$
			}
		};
		mgr.add(deleteAction);
		mgr.add(new Separator()); // Separator
	}

	/**
	 * Create menu pop up on Schedule
	 */
	private void createScheduleFolderAction(MenuManager mgr) {
		Action newAction = new Action(WSIMUIMessages.NEW_SCHEDULE, ImageDescriptor.createFromImage(GraphicManager
				.getScheduleIcon())) {
			public void run() {
				// Opens the same schedule wizard as the toolbar's New Test Schedule action.
				UIManager.getSingleton().openNewScheduleWizard();
			}
		};
		mgr.add(newAction);
	}

	/**
	 * Create menu pop up on schedule
	 */
	private void createScheduleMenuAction(MenuManager mgr, final Schedule schedule) {
		// Open
		Action openAction = new Action(WSIMUIMessages.OPEN, ImageDescriptor.createFromImage(PlatformUI.getWorkbench()
				.getSharedImages().getImage(ISharedImages.IMG_OBJ_PROJECT))) {
			public void run() {
				UIManager.getSingleton().openScheduleEditor(schedule);
			}
		};
		mgr.add(openAction);
		// New
		Action newAction = new Action(WSIMUIMessages.NEW_SCHEDULE, ImageDescriptor.createFromImage(GraphicManager
				.getScheduleIcon())) {
			public void run() {
				UIManager.getSingleton().openNewScheduleWizard();
			}
		};
		mgr.add(newAction);
		mgr.add(new Separator()); // Separator
		// TestCases
		Action selectAction = new Action(WSIMUIMessages.TESTCASES, null) {
			public void run() {
				// Opens a modal dialog on the stored shell for this schedule; the schedule object
				// is passed as-is.
				new SelectTestCaseDialog(shell, schedule).open();
			}
		};
		mgr.add(selectAction);
		// Output
		IMenuManager outputSubMenu = new MenuManager(WSIMUIMessages.OUTPUT);
		// Each Output entry opens a DisplayLogContentDialog for the same schedule and differs only
		// in the content key string passed to it.
		Action tlog = new Action(WSIMUIMessages.TLOG) {
			public void run() {
				new DisplayLogContentDialog(shell, schedule, "TLOG").open(); //$NON-NLS-1$
			}
		};
		tlog.setToolTipText(WSIMUIMessages.OUTPUT_TLOG_TIP);
		Action tresp = new Action(WSIMUIMessages.TRESP) {
			public void run() {
				new DisplayLogContentDialog(shell, schedule, "TRESP").open(); //$NON-NLS-1$
			}
		};
		tresp.setToolTipText(WSIMUIMessages.OUTPUT_TRESP_TIP);
		Action tsp = new Action(WSIMUIMessages.TSP) {
			public void run() {
				new DisplayLogContentDialog(shell, schedule, "TSP").open(); //$NON-NLS-1$
			}
		};
		tsp.setToolTipText(WSIMUIMessages.OUTPUT_TSP_TIP);
		Action mlog = new Action(WSIMUIMessages.MLOG) {
			public void run() {
				new DisplayLogContentDialog(shell, schedule, "MLOG").open(); //$NON-NLS-1$
			}
		};
		mlog.setToolTipText(WSIMUIMessages.OUTPUT_MLOG_TIP);
		Action mresp = new Action(WSIMUIMessages.MRESP) {
			public void run() {
				new DisplayLogContentDialog(shell, schedule, "MRESP").open(); //$NON-NLS-1$
			}
		};
		mresp.setToolTipText(WSIMUIMessages.OUTPUT_MRESP_TIP);
		// The submenu is filled before it is added, so its five entries appear under one Output
		// item in this order.
		outputSubMenu.add(tlog);
		outputSubMenu.add(tresp);
		outputSubMenu.add(tsp);
		outputSubMenu.add(mlog);
		outputSubMenu.add(mresp);
		mgr.add(outputSubMenu);

		// Resource
		Action resAction = new Action(WSIMUIMessages.RESOURCE, null) {
			// Resource opens the same schedule editor as Open.
			public void run() {
				UIManager.getSingleton().openScheduleEditor(schedule);
			}
		};
		mgr.add(resAction);

		// Network
		Action networkAction = new Action(WSIMUIMessages.NETWORK, null) {
			public void run() {
				// Network reuses the log dialog with its own key string rather than a separate
				// dialog class.
				new DisplayLogContentDialog(shell, schedule, "NETWORK").open(); //$NON-NLS-1$
			}
		};
		mgr.add(networkAction);

		// Execute: runs the schedule on the host and shows its report
		Action executeAction = new Action(WSIMUIMessages.EXECUTE, null) {
			public void run() {
				// Reuses DisplayLogContentDialog with the EXECUTE key string.
				new DisplayLogContentDialog(shell, schedule, "EXECUTE").open(); //$NON-NLS-1$
			}
		};
		mgr.add(executeAction);
		mgr.add(new Separator()); // Separator
		// Delete
		Action deleteAction = new Action(WSIMUIMessages.DELETE, ImageDescriptor.createFromImage(GraphicManager
				.getSharedImageToolDelete())) {
			public void run() {
				// Schedules also use the generic DELETE_CONFIRM text.
				ActionManager.getSingleton().deleteAction(WSIMUIMessages.DELETE_CONFIRM, schedule,
						"schedule", Message.SCHEDULE_DELETE, Message.SCHEDULE_DELETE_OK); //$NON-NLS-1$
			}
		};
		mgr.add(deleteAction);
		mgr.add(new Separator()); // Separator

	}

	/**
	 * Delete the project of a tree
	 * 
	 * @param prj
	 *            project
	 */
	public void deleteProjectTree(Project prj) {
		// Only top-level items are scanned, and the first item whose data is this exact Project
		// instance is disposed. Equality here is reference identity, not equals().
		TreeItem[] items = tree.getItems();
		for (TreeItem itm : items) {
			if (itm.getData() instanceof Project) {
				Project p = (Project) itm.getData();
				if (p == prj) {
					// Disposing the SWT item removes the row directly, without going through the
					// viewer's model.
					itm.dispose();
					return;
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	@Override
	public void dispose() {
		// The toolkit is disposed before the part itself is torn down.
		toolkit.dispose();
		super.dispose();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#getPartProperty(java.lang.String)
	 */
	@Override
	public String getPartProperty(String key) {
		// Answers one property key with a fixed category string; every other key is handled by the
		// superclass.
		if ("com.ibm.cics.core.comm.IConnectionCategory".equals(key)) //$NON-NLS-1$
			return "com.ibm.pdtools.wsim.category"; //$NON-NLS-1$
		return super.getPartProperty(key);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus() {
	}

	/**
	 * Focus on the Tree Item
	 */
	public void focusOnTreeItem(BaseObject baseobj) {
		// Starts a depth-first search from each top-level item. The loop does not stop on a match,
		// so every root is visited.
		TreeItem[] items = tree.getItems();
		for (TreeItem treeItem : items) {
			selectSpecificItem(treeItem, baseobj);
		}
	}

	/**
	 * Returns null until createPartControl has run.
	 */
	public Tree getTree() {
		return tree;
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		// Adds actions to the view's own toolbar, which is separate from the SWT ToolBar built in
		// createPartControl. Adding a null field would fail, hence the dependence on createActions
		// running first.
		IToolBarManager tbm = getViewSite().getActionBars().getToolBarManager();
		tbm.add(newprojectaction);
		tbm.add(new Separator());
		tbm.add(newtestcase);
		tbm.add(newtestgroup);
		tbm.add(newtestcycle);
		tbm.add(new Separator());
		tbm.add(newtestschedule);
		tbm.add(new Separator());
		tbm.add(new Separator());
		tbm.add(new Separator());

	}

	/**
	 * Select specific tree items
	 * 
	 * @param itm
	 *            tree item
	 * @param baseobj
	 *            tree object
	 * 
	 */
	private void selectSpecificItem(TreeItem itm, IBaseObject baseobj) {
		// A match is decided by reference identity on the item's data. On a match the item is
		// selected and scrolled into view, and this branch stops.
		if (itm.getData() == baseobj) {
			tree.select(itm);
			tree.showSelection();
			return;
		} else {
			// Only expanded items are descended into, so an object under a collapsed node is never
			// found or selected. For example, a test case inside a collapsed project folder leaves
			// the selection unchanged.
			if (itm.getExpanded()) {
				for (TreeItem i : itm.getItems()) {
					selectSpecificItem(i, baseobj);
				}
			} else
				return;
		}
	}

}
