package com.ibm.pdtools.common.component.ui.views.systems;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.PDTCCcore;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.model.IDoubleClickSensitiveNode;
import com.ibm.pdtools.common.component.core.model.IUIPluginHostConnection;
import com.ibm.pdtools.common.component.core.model.PDHost;
import com.ibm.pdtools.common.component.jhost.core.model.ISystemsView;
import com.ibm.pdtools.common.component.jhost.registery.RegistryLocator;
import com.ibm.pdtools.common.component.ui.PDTCCui;
import com.ibm.pdtools.common.component.ui.context.SystemsViewContext;
import com.ibm.pdtools.common.component.ui.prefs.PDCommonPreferenceFeaturesPage;
import com.ibm.pdtools.common.component.ui.prefs.PDCommonPreferencePage;
import com.ibm.pdtools.common.component.ui.util.EclipseUtils;
import com.ibm.pdtools.common.component.ui.util.PDPlatformUIUtils;
import com.ibm.pdtools.common.component.ui.util.PDSafeUIRunner;
import com.ibm.pdtools.common.component.ui.views.systems.handlers.PDEventNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.HostNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.LoadErrorNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;
import com.ibm.pdtools.common.component.ui.widget.CachedFilteredTree;
import com.ibm.pdtools.common.component.ui.widget.CachedPatternFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Scanner;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class PDSystemsView extends ViewPart implements IDoubleClickListener, ISystemsView,
		PDCommonPreferencePage.ICommonPreferencePage {

	private static final PDLogger logger = PDLogger.get(PDSystemsView.class);

	private static final String TREE_REFRESH_JOB = "TREE_REFRESH_JOB"; //$NON-NLS-1$

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Group 2017, 2022. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	public static final String ID = "com.ibm.etools.fm.views.Systems"; //$NON-NLS-1$
	/**
	 * Tried in order by the double-click handlers; only the first enabled one runs.
	 */
	private static final String[] STANDARD_DOUBLE_CLICK_COMMANDS = new String[] { //
		"com.ibm.pdtools.common.component.ui.model.commands.viewErrors" //$NON-NLS-1$
	};

	// delay between tree refresh on the gui thread
	private static final long minTimeBetweenRefresh = 500;
	private static long lastRefreshTime = System.currentTimeMillis();

	// used to track and refresh property sheet pages
	private static final List<TabbedPropertySheetPage> propertyPages = Collections
			.synchronizedList(new ArrayList<TabbedPropertySheetPage>());

	// the content provider is static, so it can be safely called from another
	// plugin irrespective of whether there is an instance of the view open
	private static final SystemsContentProvider contentProvider = new SystemsContentProvider();

	private static final String fmEditorInvokeCommand = "com.ibm.etools.fm.ext.rse.integration.command.formattededitor"; //$NON-NLS-1$
	// handle to all currently available views
	private static final List<PDSystemsView> initCompleteInstances = Collections
			.synchronizedList(new ArrayList<PDSystemsView>());
	private CachedFilteredTree filteredTree;
	private TreeViewer treeViewer;
	private DrillDownAdapter drillDownAdapter;
	protected PDNaiveTreeUpdater pdNaiveTreeUpdater;
	private SystemsViewContext context;
	/**
	 * Shared by all instances; set from init and saveState.
	 */
	private static IMemento memento;
	private static final String persistanceRootName = "com.ibm.pdtools.systems.information.tree.expanded.nodes";
	private static final String persistanceNodeName = "IPDPersistableNode";
	private static final String persistanceCloseNodeName = "PDHostNode";

	public static List<PDSystemsView> getInstances() {
		return Collections.unmodifiableList(initCompleteInstances);
	}

	public static void tryRefresh() {
		UIJob refreshJob = new UIJob("Refreshing tree...") {
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
				for (PDSystemsView instance : getInstances()) {
					if ((instance != null) && (instance.treeViewer != null)) {
						if (!instance.treeViewer.getTree().isDisposed()) {
							// recompute parents' error conditions and refresh the tree
							lastRefreshTime = System.currentTimeMillis();
							// retest the "hasError" status in all connections before refreshing the tree
							EclipseUtils.retestEclipseProperty("com.ibm.pdtools.common.component.ui.tree", //$NON-NLS-1$
									"hasError"); //$NON-NLS-1$
							// now refresh the tree
							if (!monitor.isCanceled()) {
								instance.treeViewer.refresh();
							}
						}
					}
				}
				return Status.OK_STATUS;
			}

			@Override
			public boolean belongsTo(Object family) {
				if (family == TREE_REFRESH_JOB) {
					return true;
				}
				return false;
			}
		};
		// Cancels any refresh still waiting, then schedules this one 50 ms out, so a burst of
		// calls ends in one refresh. Matching by family relies on the identity of
		// TREE_REFRESH_JOB, which belongsTo compares with ==.
		Job.getJobManager().cancel(TREE_REFRESH_JOB);
		refreshJob.schedule(50);
	}

	public static synchronized void refreshPropertyPage() {
		PDLogger.get(PDSystemsView.class).trace("Refreshing property sheet pages"); //$NON-NLS-1$
		// Pages whose control is disposed are dropped here, since a property sheet can outlive the
		// view. Pages whose control is null are kept. Only pages showing a tab are refreshed.
		Iterator<TabbedPropertySheetPage> iterator = propertyPages.iterator();
		while (iterator.hasNext()) {
			TabbedPropertySheetPage propertyPage = iterator.next();
			Control control = propertyPage.getControl();
			if (control != null) {
				if (control.isDisposed()) {
					// remove old property sheet control
					PDLogger.get(PDSystemsView.class).trace("Removed old property sheet control"); //$NON-NLS-1$
					iterator.remove();
				} else if (propertyPage.getCurrentTab() != null) {
					propertyPage.refresh();
				}
			}
		}
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize it.
	 */
	@Override
	public void createPartControl(Composite parent) {
		// add a filtering text box
		filteredTree = new CachedFilteredTree(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER, new CachedPatternFilter(), true);
	    filteredTree.getPatternFilter().setIncludeLeadingWildcard(true);
		filteredTree.setInitialText(Messages.SystemsView_TYPE_TO_SEARCH_TREE);
		treeViewer = filteredTree.getViewer();
		PDStructuredViewerDragAndDropSupport.addDragAndDrop(treeViewer);
		// Painting stays off until the initial refresh and state restore in the job below finish.
		// Redraw is turned back on there only if the tree still exists.
		treeViewer.getControl().setRedraw(false);
		treeViewer.getTree().setRedraw(false);
		// needed to get the correct results from expandToLevel(Object, int)
		treeViewer.setUseHashlookup(true);
		// tooltip support
		CustomToolTipSupport.enableFor(treeViewer, ToolTip.NO_RECREATE);
		// the provider is a state-less instance
		treeViewer.setContentProvider(contentProvider);

		// create the label decorator
		final SystemsLabelDecorator labelDecorator = new SystemsLabelDecorator();
		final SystemsLabelProvider labelProvider = new SystemsLabelProvider(filteredTree);
		treeViewer.setLabelProvider(new SystemsDecoratingLabelProvider(labelProvider, labelDecorator));

		// the sorter is not state-less, so always use the same instance
		treeViewer.setSorter(SorterEBCDIC.getInstance());

		/*** Fill the tree ***/
		treeViewer.setInput(PDTreeContentHolder.getInstance().getDefaultInput());
		treeViewer.addDoubleClickListener(this);
		getSite().setSelectionProvider(treeViewer);

		// fill in the local pulldown and the context pulldown
		IActionBars actionBars = getViewSite().getActionBars();
		IToolBarManager toolbarMgr = actionBars.getToolBarManager();
		drillDownAdapter = new DrillDownAdapter(treeViewer);
		drillDownAdapter.addNavigationActions(toolbarMgr);

		MenuManager popupMenuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		popupMenuMgr.setRemoveAllWhenShown(false);
		Menu menu = popupMenuMgr.createContextMenu(treeViewer.getControl());
		treeViewer.getControl().setMenu(menu);
		getSite().registerContextMenu(popupMenuMgr, treeViewer);

		if (PDLogger.isTraceEnabled()) {
			addTracingListeners((Tree) treeViewer.getControl());
		}
		// enable telling the handler service that everything is initialized.
		context.enable();
		UIJob job = new UIJob(Messages.PDSystemsView_0) {
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				pdNaiveTreeUpdater = new PDNaiveTreeUpdater(treeViewer,
						RegistryLocator.instance().getHostRegistry(), PDTreeContentHolder.getInstance());
				PDTreeContentHolder.addNewConnectionsDefined(false);

				// The job already runs in the UI thread, so this block runs at once. It restores
				// the saved expansion when the saveSystemsTree preference is set; otherwise it
				// shows the first two levels.
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						if (!treeViewer.getTree().isDisposed()) {
							treeViewer.refresh();
						}
						boolean saveState = PDTCCcore.getDefault().getPreferenceStore().getBoolean("saveSystemsTree"); //$NON-NLS-1$
						if (saveState) {
							PDSystemsView.restoreState();
						} else if (!treeViewer.getTree().isDisposed()) {
							treeViewer.expandToLevel(2);
						}
					}
				});

				if (!treeViewer.getTree().isDisposed()) {
					treeViewer.getControl().setRedraw(true);
					treeViewer.getTree().setRedraw(true);
				}
				return Status.OK_STATUS;
			}
		};
		job.setUser(true);
		// Shown to the user as a job; the DECORATE priority lets other jobs run first.
		job.setPriority(Job.DECORATE);
		job.schedule();

	}

	private static void addTracingListeners(final Tree tree) {
		tree.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				StringBuilder sb = new StringBuilder();
				TreeItem[] selection = tree.getSelection();
				for (int i = 0; i < selection.length; i++) {
					sb.append(selection[i]).append(" "); //$NON-NLS-1$
				}
				PDLogger.get(getClass()).trace("Selection=" + sb.toString()); //$NON-NLS-1$
			}
		});
		/*
		 * Missing when clicking on actual collapse/expand widget
		 */
		tree.addListener(SWT.DefaultSelection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				StringBuilder sb = new StringBuilder();
				TreeItem[] selection = tree.getSelection();
				for (int i = 0; i < selection.length; i++) {
					sb.append(selection[i]).append(" "); //$NON-NLS-1$
				}
				PDLogger.get(getClass()).trace("DefaultSelection=" + sb.toString()); //$NON-NLS-1$
			}
		});
		tree.addListener(SWT.Expand, new Listener() {
			@Override
			public void handleEvent(Event e) {
				PDLogger.get(getClass()).trace("Expanded=" + String.valueOf(e.item)); //$NON-NLS-1$
			}
		});
		tree.addListener(SWT.Collapse, new Listener() {
			@Override
			public void handleEvent(Event e) {
				PDLogger.get(getClass()).trace("Collapsed=" + String.valueOf(e.item)); //$NON-NLS-1$
			}
		});
	}

	public DrillDownAdapter getDrillDownAdapter() {
		return drillDownAdapter;
	}

	@Override
	public void doubleClick(DoubleClickEvent event) {
		boolean defauldCommandProcessed = false;
		ITreeSelection selection = (ITreeSelection) event.getSelection();
		final TreePath[] selectedPaths = selection.getPaths();
		if (selectedPaths.length > 0) { // Tree is multi-select, but we are only doing stuff with one selected
			final TreePath firstPath = selectedPaths[0];
			final SystemsTreeNode node = (SystemsTreeNode) firstPath.getLastSegment();
			final IHandlerService  handlerService = EclipseUtils.getService(IHandlerService.class);
			// Nodes with children toggle their expansion later on the UI queue. Leaves that are
			// neither double-click sensitive nor in error fall through to the command search
			// below.
			if (getContentProvider().hasChildren(node)) {
				// simulate a collapse/expand
				PDSafeUIRunner.asyncExec(new Runnable() {
					@Override
					public void run() {
						treeViewer.setExpandedState(firstPath, !treeViewer.getExpandedState(firstPath));
					}
				});
				defauldCommandProcessed = true;
			} else if (!(node instanceof IDoubleClickSensitiveNode)) {
				if ((node instanceof LoadErrorNode) ||
						(SystemsErrorFinder.INSTANCE.hasError(node))) {
					for (final String command : STANDARD_DOUBLE_CLICK_COMMANDS) {
						if (EclipseUtils.isCommandEnabled(command)) {

							PDSafeUIRunner.syncExec(new Runnable() {
								@Override
								public void run() {
									try {
										handlerService.executeCommand(command, null);
									} catch (Exception e) {
										PDLogger.get(getClass()).debug("Failed to execute enabled command; node=" + node + "; command=" + //$NON-NLS-1$ //$NON-NLS-2$
												command, e);
									}
								}
							});

							defauldCommandProcessed = true;
							break;
						}
					}
				}
			}
		}

		// Extensions run on every double click, even with an empty selection or after a default
		// action; the flag tells them whether one ran. A new extension object is created per
		// plugin on each call. If no plugins are registered, no extension runs.
		IUIPluginHostConnection[] uiPluginHostConnections = PDHost.getUiSystemExtendPlugins();
		if (uiPluginHostConnections != null) {
			ISystemsView[] systemsViews = new ISystemsView[uiPluginHostConnections.length];
			for (int i = 0; i < uiPluginHostConnections.length; i++) {
				IUIPluginHostConnection extendPluginObj = uiPluginHostConnections[i];
				systemsViews[i] = extendPluginObj.createSystemsViewExtention();
			}
			if (PDLogger.isTraceEnabled()) {
				PDLogger.get(getClass()).trace("PD: " + event); //$NON-NLS-1$
			}
			final boolean finalDefaultProcessed = defauldCommandProcessed;
			for (final ISystemsView aSystemsView : systemsViews) {
				PDSafeUIRunner.syncExec(new Runnable() {
					@Override
					public void run() {
						try {
							aSystemsView.doubleClick(PDSystemsView.this, event, finalDefaultProcessed);
						} catch (Exception e) {
							PDLogger.get(getClass()).debug("Failed to execute double click ", event, e); //$NON-NLS-1$
						}
					}
				});
			}
		}
	}

	public static boolean handleDoubleClick(final Object node, boolean isExpandable, final boolean fromPDSystemsView,
			final boolean passNode) {
		final IHandlerService  handlerService = EclipseUtils.getService(IHandlerService.class);
		if (!(node instanceof IDoubleClickSensitiveNode)) {
				if ((node instanceof LoadErrorNode) ||
						(SystemsErrorFinder.INSTANCE.hasError(node))) {
					for (String command : STANDARD_DOUBLE_CLICK_COMMANDS) {
						if (EclipseUtils.isCommandEnabled(command)) {
							try {
								// With passNode, the command receives the node wrapped in a
								// PDEventNode; without it, the command gets no trigger. The first
								// enabled command ends the search, even if it throws.
								handlerService.executeCommand(command,
										passNode ? new PDEventNode((SystemsTreeNode) node, fromPDSystemsView) : null);
							} catch (Exception e) {
								PDLogger.get(PDSystemsView.class)
										.debug("Failed to execute enabled command; node=" + node + "; command=" + //$NON-NLS-1$ //$NON-NLS-2$
												command, e);
							}
							return true;
						}
					}
				}
			}

		if (isExpandable) {
			return false;
		}
		// Reached only for non-expandable nodes that no error command handled. When the editor
		// command runs, extensions are not called. Any of its four checked exceptions falls
		// through to the extensions instead. The method returns true only when an error command
		// ran.
		boolean commandExecuteStatus = executeFMEditorCmd(handlerService);
		if (commandExecuteStatus) {
			return false;
		}
		ISystemsView[] systemsViews = getSystemsView();
		if (systemsViews == null) {
			return false;
		}
		for (final ISystemsView aSystemsView : systemsViews) {
			// The node must be a SystemsTreeNode here, or the cast throws. Each extension receives
			// itself as the view argument.
			aSystemsView.doubleClick(aSystemsView, new PDEventNode((SystemsTreeNode) node, fromPDSystemsView), false);
		}
		return false;

	}

	/**
	 * Returns true only when the command ran without one of the four listed exceptions. Any other
	 * exception propagates to the caller.
	 */
	private static boolean executeFMEditorCmd(final IHandlerService  handlerService) {
		boolean commandExecuteStatus = true;
		try {
			handlerService.executeCommand(fmEditorInvokeCommand, null);
		} catch (ExecutionException e) {
			commandExecuteStatus = false;
		} catch (NotDefinedException e) {
			commandExecuteStatus = false;
		} catch (NotEnabledException e) {
			commandExecuteStatus = false;
		} catch (NotHandledException e) {
			commandExecuteStatus = false;
		}
		return commandExecuteStatus;
	}

	public void expandAndSelect(Object data, Class<? extends SystemsTreeNode> nodeClass) {
		List<SystemsTreeNode> visibleNodes = getVisibleNodesFor(data, nodeClass);
		// Now select all of them, and make sure they are all expanded
		if (!treeViewer.getTree().isDisposed()) {
			for (SystemsTreeNode node : visibleNodes) {
				// Expands each match one level, then selects all matches and reveals them. With no
				// match, the selection is cleared.
				treeViewer.expandToLevel(node, 1);
			}
			treeViewer.setSelection(new StructuredSelection(visibleNodes), true);
		}
	}

	/**
	 * Depth-first walk using the list as a stack, over children each node already knows. Children
	 * not yet loaded are not searched, and the root itself is never a match. nodeClass must equal
	 * the exact class, so subclasses are skipped. A child whose data object is null makes equals
	 * throw.
	 */
	private List<SystemsTreeNode> getVisibleNodesFor(Object data, Class<? extends SystemsTreeNode> nodeClass) {
		List<SystemsTreeNode> nodesFound = new ArrayList<SystemsTreeNode>();
		List<SystemsTreeNode> nodesToVisit = new ArrayList<SystemsTreeNode>();
		nodesToVisit.add((SystemsTreeNode) treeViewer.getInput());

		while (nodesToVisit.size() > 0) {
			SystemsTreeNode current = nodesToVisit.remove(nodesToVisit.size() - 1);
			if (current.hasChildren()) {
				List<? extends SystemsTreeNode> children = current.getKnownChildren();
				for (SystemsTreeNode child : children) {
					if ((nodeClass == null) || (child.getClass().equals(nodeClass))) { // Null implies that we want to
																						   // consider all classes
						if (child.getDataObject().equals(data)) {
							nodesFound.add(child);
						}
					}
				}
				nodesToVisit.addAll(children);
			}
		}

		return nodesFound;
	}

	/**
	 * Get the tree viewer itself
	 *
	 * @return TreeViewer
	 */
	public TreeViewer getTreeViewer() {
		return treeViewer;
	}

	/**
	 * Get the content provider that provides mappings to/from the model objects and the tree nodes
	 *
	 * @return SystemsContentProvider
	 */
	public SystemsContentProvider getContentProvider() {
		return contentProvider;
	}

	/**
	 * Pass the focus request to the viewer's control.
	 */
	@Override
	public void setFocus() {
		if (!treeViewer.getTree().isDisposed()) {
			treeViewer.getControl().setFocus();
		}
	}

	@Override
	public Object getAdapter(Class adapter) {
		// Each request creates and records a new page; refreshPropertyPage later prunes the
		// disposed ones.
		if (adapter == IPropertySheetPage.class) {
			TabbedPropertySheetPage propertySheetPage = new TabbedPropertySheetPage(
					new ITabbedPropertySheetPageContributor() {
						@Override
						public String getContributorId() {
							return ID;
						}
					});
			propertyPages.add(propertySheetPage);
			/*
			 * Note: The property sheet stays up when the view is disposed/reused,
			 * so we have to protect against getControl() returning a disposed control
			 * when iterating the list of property pages.
			 * See refreshPropertyPage() above.
			 */
			PDLogger.get(getClass()).trace("Added newproperty sheet control to list of property sheets"); //$NON-NLS-1$
			return propertySheetPage;
		}
		return super.getAdapter(adapter);
	}

	/**
	 * Provides information on nodes in the viewer when hovering over them.
	 */
	private static class CustomToolTipSupport extends ColumnViewerToolTipSupport {

		public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Group 2017, 2022. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

		private static final int MAX_WIDTH = 600;
		private static final int MAX_HEIGHT = 400;

		protected CustomToolTipSupport(final ColumnViewer viewer, final int style, final boolean consumeTooltipMessage) {
			super(viewer, style, consumeTooltipMessage);
		}

		@Override
		protected Composite createToolTipContentArea(final Event event, final Composite parent) {
			final Composite composite = new Composite(parent, SWT.NONE);
			final String input = this.getText(event);

			// length update to accomodate long text.
			final Shell measureShell = new Shell();
			final GC gc = new GC(new Text(measureShell, SWT.NULL));
			// Since multiline text does not display line appropriately, using Math.min and setting to MAX_WIDTH
			int width = (int) Math.min(CustomToolTipSupport.getMaxLineWidth(input,
					gc.getFontMetrics().getAverageCharWidth()), MAX_WIDTH);
			// Width is the widest line in pixels, capped at 600. Height is the wrapped row total
			// in pixels, capped at 400. Reaching exactly 400 adds a vertical scroll bar.
			int height = Math.min(CustomToolTipSupport.getTotalLines(input, gc.getFontMetrics().getHeight(), width,
					gc.getFontMetrics().getAverageCharWidth()), MAX_HEIGHT);

			int style = SWT.READ_ONLY;
			style |= SWT.WRAP | SWT.MULTI;
			if (height == MAX_HEIGHT) { // If text over runs maximum height supported
				style |= SWT.V_SCROLL;
			}
			final Text text = new Text(composite, style);
			text.setText(input);
			text.setSize(width, height);

			final Color background = new Color(gc.getDevice(), 255, 255, 225);
			text.setBackground(background);
			text.addListener(SWT.Dispose, new Listener() {
				@Override
				public void handleEvent(Event e) {
					background.dispose();
				}
			});
			gc.dispose();
			measureShell.dispose();

			return composite;
		}

		/**
		 * Computes the height of the ToolTip based on the number of lines.
		 *
		 * @param text       The text to be displayed in the ToolTip.
		 * @param avgLineHeight The height of a single line.
		 * @param maxWidth   The width of the ToolTip at which lines wrap.
		 * @param avgCharWidth The average width of a character.
		 * @return The total height required for the box that the text will be placed in.
		 */
		private static final int getTotalLines(final String text, final int avgLineHeight, int maxWidth,
				double avgCharWidth) {

			try (final Scanner sc = new Scanner(text);) {

				int totLines = 0;

				while (sc.hasNextLine()) {
					final String line = sc.nextLine();
					final double lineWidth = getMaxLineWidth(line, avgCharWidth);

					/*
					 * This portion of the code is for the functionality where the lines wrap around the decided width of
					 * tool tip; an empty line still takes up one line.
					 */
					if (lineWidth == 0 || (lineWidth > 0 && (int) lineWidth % maxWidth > 0)) {
						// Adds the wrapped row count for one source line. A line that is empty, or
						// whose width is not a whole multiple of maxWidth, gets one extra row for
						// its partial row. The cast covers the running total, so the fraction is
						// dropped for each line. With avgCharWidth 7 and maxWidth 600, 100
						// lowercase characters are 700 wide; 700 % 600 = 100, so the total grows
						// by (int)(1.17 + 1) = 2. An empty line adds 1, and a 300-wide line adds
						// (int)(0.5 + 1) = 1.
						totLines = (int) (totLines + (lineWidth / maxWidth) + 1);
					} else {
						// A width that is an exact multiple of maxWidth fills whole rows, so no
						// extra row is added: a width of 1200 adds 2.
						totLines = (int) (totLines + (lineWidth / maxWidth));
					}

				}

				// The result is in pixels, not lines. For example, 3 rows at a line height of 15
				// give 45.
				return (totLines * avgLineHeight);
			}

		}

		/**
		 * Computes the maximum width of a single line in the ToolTip.
		 *
		 * @param text              The text to be displayed in the ToolTip.
		 * @param averageCharWidth The average width of a character; capital letters count as 1.4 times as wide.
		 * @return the maximum width of a single line in the ToolTip
		 */
		private static final double getMaxLineWidth(final String text, final double averageCharWidth) {

			try (final Scanner sc = new Scanner(text);) {
				double maxLength = 0;

				while (sc.hasNextLine()) {
					final String line = sc.nextLine();
					double lineWidth = 0;

					// Uppercase letters count 1.4 times the average width. With an average of 6,
					// "Ab" measures 8.4 + 6 = 14.4. Lines are split the way Scanner splits them.
					for (int i = 0; i < line.length(); i++) {
						if (Character.isUpperCase(line.charAt(i))) {
							lineWidth += (averageCharWidth * 1.4);
						} else {
							lineWidth += averageCharWidth;
						}
					}

					maxLength = Math.max(maxLength, lineWidth);

				}

				return maxLength;
			}

		}

		@Override
		public boolean isHideOnMouseDown() {
			// Keeps the tip open on a mouse press, so its text can be clicked and scrolled.
			return false;
		}

		public static final void enableFor(final ColumnViewer viewer) {
			new CustomToolTipSupport(viewer, ToolTip.NO_RECREATE, false);
		}

		public static final void enableFor(final ColumnViewer viewer, final int style) {
			new CustomToolTipSupport(viewer, style, false);
		}

	}

	/**
	 * Null is ignored, so the last non-null memento stays. The field is static, so every view
	 * shares one memento.
	 */
	private static void setMemento(IMemento memento) {
		if (memento != null) {
			PDSystemsView.memento = memento;
		}
	}

	public static IMemento getMemento() {
		return PDSystemsView.memento;
	}

	@Override
	public void init(IViewSite site, IMemento initMemento) throws PartInitException {
		super.init(site, initMemento);
		// The instance is registered before createPartControl builds the tree, so its treeViewer
		// can still be null; tryRefresh checks for that.
		setMemento(initMemento);
		// Any method that needs members to be not null (architect, tree viewer...)
		// should be running atleast after init is called
		initCompleteInstances.add(this);
		PDCommonPreferencePage.setCommonPreferencePageObserver(this); // Register with framework for updates.
		PDCommonPreferenceFeaturesPage.setCommonPreferencePageObserver(this); // Register with framework for updates.

		PDTCCui.getDefault().loadSysInfoTreeContents();

		// Created last in init. createPartControl enables it and dispose disables it, so init must
		// run first.
		context = new SystemsViewContext(site);
	}

	/**
	 * Returns null, not an empty array, when no extension plugins are registered. Otherwise it
	 * creates a new extension per plugin on each call.
	 */
	public static ISystemsView[] getSystemsView() {
		ISystemsView[] systemsViews = null;
		IUIPluginHostConnection[] uiPluginHostConnections = PDHost.getUiSystemExtendPlugins();
		if (uiPluginHostConnections != null) {
			systemsViews = new ISystemsView[uiPluginHostConnections.length];
			for (int i = 0; i < uiPluginHostConnections.length; i++) {
				IUIPluginHostConnection extendPluginObj = uiPluginHostConnections[i];
				systemsViews[i] = extendPluginObj.createSystemsViewExtention();
			}
			return systemsViews;
		}

		return systemsViews;
	}

	@Override
	public void dispose() {
		if (pdNaiveTreeUpdater != null) {
			pdNaiveTreeUpdater.dispose();
		}

		initCompleteInstances.remove(this);
		try {
			// Cancelling by family stops a pending refresh for every open view, not only this one.
			Job.getJobManager().cancel(TREE_REFRESH_JOB);
		} catch (Exception e) {
			logger.error("Error occurred while cancelling refresh job.", e);
		}

		// disable the handler service before anything is torn down
		context.disable();

		super.dispose();
	}

	@Override
	public String getPartProperty(String key) {
		// Answers the connection category key with a fixed category id; all other keys go to the
		// superclass.
		if ("com.ibm.cics.core.comm.IConnectionCategory".equals(key)) { //$NON-NLS-1$
			return "com.ibm.pdtools.comms.cics.category"; //$NON-NLS-1$
		} else {
			return super.getPartProperty(key);
		}
	}

	@Override
	public void doubleClick(ISystemsView pdSystemsView, Object eventObject, boolean deafultCommandProcessed) {
	}

	@Override
	public void okay() {
		// Preference page callback, registered in init; refreshes all open views.
		tryRefresh();
	}

	public static String getPersistanceRootName() {
		return persistanceRootName;
	}

	public static String getPersistanceNodeName() {
		return persistanceNodeName;
	}

	public static String getPersistanceCloseNodeName() {
		return persistanceCloseNodeName;
	}

	@Override
	public void saveState(IMemento stateMemento) {
		Iterator<Object> iter = Arrays.asList(treeViewer.getVisibleExpandedElements()).iterator();
		final IMemento passedMemento = stateMemento;

		if (iter.hasNext()) { // create the first child only if there are elements
			// From here on, stateMemento names the root child, so the closed-host entries and
			// saveSysInfo below use it; setMemento keeps the memento passed in. When nothing is
			// visibly expanded, they use the memento passed in instead.
			stateMemento = stateMemento.createChild(PDSystemsView.getPersistanceRootName());

			while (iter.hasNext()) {
				Object node = iter.next();
				if (node instanceof IPDPersistableNode) {
					String persistanceName = ((IPDPersistableNode) node).getPersistanceName();
					stateMemento.createChild(PDSystemsView.getPersistanceNodeName(), persistanceName);
				}
			}
		}

		// Every HostNode that is not among the visibly expanded elements is recorded under the
		// close-node name, keyed by its persistence name. The visible list is scanned again for
		// each host.
		for (HostNode n : PDTreeContentHolder.getInstance().getNodesOfType(HostNode.class)) {
			boolean visible = false;
			iter = Arrays.asList(treeViewer.getVisibleExpandedElements()).iterator();
			while (iter.hasNext()) {
				Object node = iter.next();
				if (node instanceof HostNode) {
					if (n.getPersistanceName().equals(((HostNode) node).getPersistanceName())) {
						visible = true;
						break;
					}
				}
			}
			if (!visible) {
				stateMemento.createChild(PDSystemsView.getPersistanceCloseNodeName(), n.getPersistanceName());
			}
		}

		// Call impacted plugins save states.
		if (stateMemento != null) {
			PDTCCui.saveSysInfo(stateMemento);
		}
		setMemento(passedMemento);
	}

	private static void restoreState() {
		if (getMemento() == null) {
			PDLogger.get(PDSystemsView.class).trace("cant restore tree state if memento is null."); //$NON-NLS-1$
			return;
		}

		// Only the root child is read. saveState writes it only when something was expanded;
		// without it, nothing is restored.
		final IMemento expandedMemento =
				getMemento().getChild(getPersistanceRootName());

		// Call host and dsn plugins restore states.
		if (expandedMemento != null) {
			PDTCCui.restoreSysInfo(expandedMemento);
			IMemento[] expandedNodes = expandedMemento
					.getChildren(PDSystemsView.getPersistanceNodeName());
			List<String> nodesToExpand = new ArrayList<String>();
			if (expandedNodes.length > 0) { // we have an expanded branch
				for (int i = 0; i < expandedNodes.length; i++) {
					String id = expandedNodes[i].getID();
					if (id != null) {
						nodesToExpand.add(id);
					}
				}

				StringBuffer buf = new StringBuffer();
				// Each persistable node whose persistence name was saved is expanded one level in
				// every open view, not just the one being created. Saved entries with a null id
				// are skipped.
				for (IPDPersistableNode n : PDTreeContentHolder.getInstance()
						.getNodesOfType(IPDPersistableNode.class)) {
					for (String toExpand : nodesToExpand) {
						if (n.getPersistanceName().equals(toExpand)) {
							buf.append("\nexpanding... " + toExpand); //$NON-NLS-1$
							for (PDSystemsView instance : PDSystemsView
									.getInstances()) {
								TreeViewer tv = instance.getTreeViewer();

								if (!tv.getTree().isDisposed()) {
									tv.expandToLevel(n, 1);
								}
							}
						}
					}
				}

				if (PDLogger.isTraceEnabled()) {
					PDLogger.get(PDSystemsView.class).trace(buf.toString());
				}

			}
		}
	}

	public static PDSystemsView showView() {
		return PDPlatformUIUtils.view.showView(PDSystemsView.ID, PDSystemsView.class);
	}

	public static void runAndMarkPartBusy(final Job job) {
		Objects.requireNonNull(job, "Must specify a non-null job."); //$NON-NLS-1$

		// If showView returns no view, the job is scheduled without marking any part busy. A null
		// job fails at once with the message above.
		final IViewPart viewPart = showView();
		if (viewPart != null) {
			PDPlatformUIUtils.scheduleAndMarkPartBusy(job, viewPart.getSite());
		} else {
			job.schedule();
		}
	}
}
