/*
 * Builds an Eclipse view that lets the user browse and search code explanations. A filterable tree
 * of all loaded explanations sits on the left, and a tab folder on the right holds the explanation
 * text, a table of search results and an embedded browser for remote search.
 * reloadCodeExplanations loads the data into the lazily created LookupViewTree (lvt) in a
 * background job, then fills the tree and notifies listeners. A search, whether from the combo,
 * the button or an API caller, goes through performSearch or searchInternal, which query lvt with
 * ever wider wildcards. The results feed the table, whose content provider picks the tab to show.
 * set_selection is the single path that displays one explanation: it selects that node in the tree
 * and rewrites the link above the browser.
 */
package com.ibm.pdtools.common.component.lookup.view;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.PDTCCcore;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.ComboValueSaver;
import com.ibm.pdtools.common.component.core.util.GUI;
import com.ibm.pdtools.common.component.lookup.view.internal.tree.AbstractCodeExplanation;
import com.ibm.pdtools.common.component.lookup.view.internal.tree.AbstractCodeExplanationTreeNode;
import com.ibm.pdtools.common.component.lookup.view.internal.tree.ITreeNodeLabelProvider;
import com.ibm.pdtools.common.component.lookup.view.internal.tree.LookupViewTree;
import com.ibm.pdtools.common.component.lookup.view.internal.tree.RootTreeNote;
import com.ibm.pdtools.common.component.ui.util.PDPlatformUIUtils;
import com.ibm.pdtools.common.component.ui.util.PDSafeUIRunner;
import com.ibm.pdtools.common.component.ui.util.PDUserTask;
import com.ibm.pdtools.common.component.ui.util.SelectionProviderMediator;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * API to the Lookup View
 * 
 */
@SuppressWarnings("restriction")
public class LookupView extends ViewPart {

	/**
	 * Key for explanation data in the <code>TextViewer</code>
	 */
	private static final String EXPLANATION_DATA_INPUT_KEY = "input"; //$NON-NLS-1$
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Group 2017, 2023. All rights reserved." //$NON-NLS-1$
			+ " © Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	/**
	 * The view's registered id, used by showView and getView, and also the prefix of the three
	 * context-menu ids below.
	 */
	public static final String ID = "com.ibm.pdtools.common.component.lookup.view.LookupView"; //$NON-NLS-1$
	/**
	 * The context menus registered with the site in createPartControl, for the results table, the
	 * explanation text and the code tree.
	 */
	private static final String RESULT_TABLE_MENU_ID = ID + ".resultTableMenu"; //$NON-NLS-1$
	private static final String EXPLANATION_TEXT_MENU = ID + ".explanationTextMenu"; //$NON-NLS-1$
	private static final String CODE_TREE_MENU_ID = ID + ".codeTreeMenu"; //$NON-NLS-1$
	public static final String LOOKUP_ICON = "icons/lookup.gif"; //$NON-NLS-1$
	private TabFolder folder;
	private TabItem explanation;
	private TextViewer message;
	private TabItem results;
	private TableViewer table;
	private TreeViewer tree;
	private TableViewerColumn value_column;
	private TableViewerColumn type_column;
	/**
	 * Notified through fireExplanationsLoaded each time a reload finishes; addLookupViewListener
	 * keeps equal listeners out, so each is called once per load.
	 */
	private List<LookupViewListener> lookupViewListeners = new ArrayList<>();
	/**
	 * Header texts of the two result-table columns.
	 */
	private static String VALUE_COLUMN = "Value"; //$NON-NLS-1$
	private static String TYPE_COLUMN = "Type"; //$NON-NLS-1$
	private static final PDLogger logger = PDLogger.get(LookupView.class);
	private TabItem browseOnline;
	/**
	 * Stays null when the embedded browser cannot be created; performSearch and dispose check for
	 * that before using it.
	 */
	private Browser browser;
	/**
	 * The link above the browser; its text is the clickable URL wrapped in an anchor tag, and its
	 * data holds the bare URL that go() opens.
	 */
	private Link fallbackUrl;
	/**
	 * Progress shown while a remote search runs in the browser; it is handed to
	 * LookupViewRemoteSearchSupport together with the browser.
	 */
	private ProgressIndicator indicator;
	private Combo searchCombo;
	/**
	 * Created once, on first use, by loadLookupData, and then shared by loading, searching and
	 * adding explanations.
	 */
	private LookupViewTree lvt;

	public LookupView() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	@Override
	public void dispose() {
		// Cancels every job whose family is this browser before the widgets go away.
		if (browser != null) {
			Job.getJobManager().cancel(browser);
		}
		super.dispose();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.ViewPart#createPartControl(org.eclipse.swt.widgets.
	 * Composite)
	 */
	@Override
	public void createPartControl(Composite parent) {

		// The sash splits the view horizontally into a left and a right pane; setWeights gives
		// them 40 and 60 percent of the width.
		SashForm composite = new SashForm(parent, SWT.HORIZONTAL);
		composite.setLayoutData(GUI.grid.d.fillAll());

		Composite left = GUI.composite(composite, GUI.grid.l.noMargins(1, false), GUI.grid.d.fillAll());
		Composite right = GUI.composite(composite, GUI.grid.l.noMargins(1, false), GUI.grid.d.fillAll());
		composite.setWeights(new int[] { 40, 60 });

		// Add a search box to the tree in the left panel
		Composite search = GUI.composite(left, GUI.grid.l.margins(3, false), GUI.grid.d.fillH(1));
		GUI.label.left(search, Messages.LookupView_2, GUI.grid.d.left1());
		searchCombo = GUI.combo.editable(search, GUI.grid.d.fillH(1));
		// Attaches a value saver to the search combo, keyed by this class's canonical name plus
		// "search"; the search listener later calls it through ComboValueSaver.getInstance.
		new ComboValueSaver(searchCombo, getClass().getCanonicalName() + "search"); //$NON-NLS-1$
		Button searchButton = GUI.button.push(search,
				PDTCCcore.getDefault().getImageRegistry().get(LOOKUP_ICON), Messages.LookupView_0, GUI.grid.d.left1());
		searchCombo.setToolTipText(Messages.LookupView_6);

		// A single-selection virtual tree; LookupContentProvider supplies its children and hash
		// lookup speeds up the element-to-item mapping.
		tree = new TreeViewer(left, SWT.SINGLE | SWT.BORDER | SWT.VIRTUAL);
		ColumnViewerToolTipSupport.enableFor(tree);
		tree.getTree().setLayoutData(GUI.grid.d.fillAll());
		// Nodes that implement ITreeNodeLabelProvider show their own label; any other element
		// falls back to toString in cells and to the default text in tooltips.
		tree.setLabelProvider(new LookupViewToolTipColumnLabelProvider() {
			@Override
			public void update(ViewerCell cell) {
				cell.setText(cell.getElement() instanceof ITreeNodeLabelProvider
						? ((ITreeNodeLabelProvider) cell.getElement()).getLabel()
						: cell.getElement().toString());
			}

			@Override
			public String getText(Object element) {
				return element instanceof ITreeNodeLabelProvider ? ((ITreeNodeLabelProvider) element).getLabel()
						: super.getText(element);
			}
		});
		tree.setUseHashlookup(true);
		tree.setContentProvider(new LookupContentProvider());
		// Siblings are sorted by label. When e1 is a label provider, e2 is cast to one as well, so
		// the comparator assumes siblings share that type.
		tree.setComparator(new ViewerComparator() {
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				if (e1 instanceof ITreeNodeLabelProvider) {
					return ((ITreeNodeLabelProvider) e1).getLabel().compareTo(((ITreeNodeLabelProvider) e2).getLabel());
				} else {
					return super.compare(viewer, e1, e2);
				}
			}
		});
		// Opening a node (double-click or Enter) shows its explanation when it has one, then
		// expands it one level if it was collapsed, or collapses it if it was expanded.
		tree.addOpenListener(new IOpenListener() {
			@Override
			public void open(OpenEvent event) {
				Object element = ((TreeSelection) event.getSelection()).getFirstElement();
				if (element instanceof AbstractCodeExplanationTreeNode) {
					set_selection((AbstractCodeExplanationTreeNode) element);
				}
				TreeViewer treeViewer = (TreeViewer) event.getViewer();
				if (treeViewer.getExpandedState(element)) {
					treeViewer.collapseToLevel(element, 1);
				} else {
					treeViewer.expandToLevel(element, 1);
				}
			}
		});
		tree.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent arg0) {
			}
		});
		// Starts the background load of explanations into the tree; the tree is filled later, on
		// the UI thread, once the job ends.
		reloadCodeExplanations();

		folder = new TabFolder(right, SWT.TOP);
		folder.setLayoutData(GUI.grid.d.fillAll());
		explanation = new TabItem(folder, SWT.NONE, 0);
		explanation.setText(Messages.LookupView_4);
		// A read-only text viewer for the current explanation. set_selection stores the displayed
		// explanation object on it under EXPLANATION_DATA_INPUT_KEY.
		message = new TextViewer(folder, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY | SWT.MULTI);
		GridData fillData = GUI.grid.d.fillAll();
		message.getTextWidget().setLayoutData(fillData);
		message.getTextWidget().setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		explanation.setControl(message.getTextWidget());
		results = new TabItem(folder, SWT.NONE, 1);
		results.setText(Messages.LookupView_5);
		Composite resultsComposite = GUI.composite(folder, GUI.grid.l.noMargins(1, false), GUI.grid.d.fillAll());
		Composite resultsCount = GUI.composite(resultsComposite, GUI.grid.l.noMargins(2, false), GUI.grid.d.fillH(1));
		GUI.label(resultsCount, Messages.LookupView_1, GUI.grid.d.left1(), SWT.LEFT);
		// Filled by the table's content provider with the number of results.
		final Text resultCount = GUI.text(resultsCount, GUI.grid.d.fillH(1), SWT.READ_ONLY);
		table = new TableViewer(resultsComposite,
				SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION);
		ColumnViewerToolTipSupport.enableFor(table);
		table.setUseHashlookup(true);
		table.getTable().setLayoutData(GUI.grid.d.fillAll());
		table.getTable().setHeaderVisible(true);
		table.getTable().setLinesVisible(true);
		table.getTable().setSortDirection(SWT.UP);
		// On each new collection of results this shows the count, resets sorting to the value
		// column ascending and brings the results tab to the front. When there are no results and
		// remote search is enabled, the browse tab is shown instead. value_column and browseOnline
		// are read only when the input arrives, which is after both have been created.
		table.setContentProvider(new ArrayContentProvider() {
			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				if (newInput != null) {
					resultCount.setText("" + ((Collection<?>) newInput).size()); //$NON-NLS-1$
					table.getTable().setSortDirection(SWT.UP);
					table.getTable().setSortColumn(value_column.getColumn());
					folder.setSelection(results);
					if (((Collection<?>) newInput).isEmpty()) {
						if (LookupPreferencePage.isRemoteSearchEnabled() && browseOnline != null) {
							folder.setSelection(browseOnline);
						}
					}
				}
				super.inputChanged(viewer, oldInput, newInput);
			}
		});
		// Compares two results by their codes; in descending order the operands are swapped first.
		// For "AB_CD_123" and "AB_XY_045", the value column compares "123" with "045", so "045"
		// sorts first going up. The type column compares "AB_CD" with "AB_XY".
		table.setComparator(new ViewerComparator() {
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				String left_id = ((AbstractCodeExplanationTreeNode) e1).getData().getCode();
				String right_id = ((AbstractCodeExplanationTreeNode) e2).getData().getCode();
				if (table.getTable().getSortDirection() == SWT.DOWN) {
					String temp = left_id;
					left_id = right_id;
					right_id = temp;
				}
				if (table.getTable().getSortColumn().equals(value_column.getColumn())) {
					// last segment
					return left_id.substring(left_id.lastIndexOf("_") + 1) //$NON-NLS-1$
							.compareTo(right_id.substring(right_id.lastIndexOf("_") + 1)); //$NON-NLS-1$
				} else if (table.getTable().getSortColumn().equals(type_column.getColumn())) {
					// all but the last segment; a code without "_" (a user code) has none
					return left_id.substring(0, Math.max(0, left_id.lastIndexOf("_"))) //$NON-NLS-1$
							.compareTo(right_id.substring(0, Math.max(0, right_id.lastIndexOf("_")))); //$NON-NLS-1$
				}
				// If the sort column is neither column, the order is left unchanged.
				return 0;
			}
		});
		// Opening a result row shows its explanation and selects the same node in the tree.
		table.addOpenListener(new IOpenListener() {
			@Override
			public void open(OpenEvent event) {
				Object element = ((StructuredSelection) event.getSelection()).getFirstElement();
				if (element instanceof AbstractCodeExplanationTreeNode) {
					set_selection((AbstractCodeExplanationTreeNode) element);
				}
			}
		});
		// Created after the comparator and the content provider that refer to it; they only read
		// the field when they run.
		value_column = new TableViewerColumn(table, SWT.BORDER);
		value_column.getColumn().setText(VALUE_COLUMN);
		value_column.getColumn().setWidth(200);
		value_column.setLabelProvider(new LookupViewToolTipColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return element instanceof AbstractCodeExplanationTreeNode
						? ((AbstractCodeExplanationTreeNode) element).getLabel()
						: super.getText(element);
			}
		});
		// Clicking the header makes this the sort column and flips the direction. Because the flip
		// happens even when the other column was sorting, the first click may sort downward.
		value_column.getColumn().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				table.getTable().setSortColumn((TableColumn) e.widget);
				if (table.getTable().getSortDirection() == SWT.UP)
					table.getTable().setSortDirection(SWT.DOWN);
				else
					table.getTable().setSortDirection(SWT.UP);
				table.refresh();
			}
		});
		// The initial sort column, so the comparator has one before the first results arrive.
		table.getTable().setSortColumn(value_column.getColumn());
		type_column = new TableViewerColumn(table, SWT.BORDER);
		type_column.getColumn().setText(TYPE_COLUMN);
		type_column.getColumn().setWidth(400);
		type_column.setLabelProvider(new LookupViewToolTipColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// The type column shows the label of the result's parent node in the tree.
				return element instanceof AbstractCodeExplanationTreeNode
						? ((AbstractCodeExplanationTreeNode) element).getParent().getLabel()
						: super.getText(element);
			}
		});
		type_column.getColumn().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				table.getTable().setSortColumn((TableColumn) e.widget);
				if (table.getTable().getSortDirection() == SWT.UP)
					table.getTable().setSortDirection(SWT.DOWN);
				else
					table.getTable().setSortDirection(SWT.UP);
				table.refresh();
			}
		});
		results.setControl(resultsComposite);
		// The third tab holds the progress indicator, the link bar and either the browser or a
		// notice.
		Composite browseComposite = GUI.composite(folder, GUI.grid.l.noMargins(1, false), GUI.grid.d.fillAll());
		browseOnline = new TabItem(folder, SWT.NONE, 2);
		browseOnline.setControl(browseComposite);
		browseOnline.setText(Messages.LookupView_3);
		indicator = new ProgressIndicator(browseComposite);
		indicator.setLayoutData(GUI.grid.d.fillH(1));
		// The embedded browser has no address bar of its own, so a link above it
		// shows the current search URL and opens it in the external browser. If
		// creating the Browser fails, a StyledText with a warning to install the
		// prerequisites is shown instead.
		Composite addressbar = new Composite(browseComposite, SWT.BORDER);
		addressbar.setLayout(GUI.grid.l.noMargins(2, false));
		addressbar.setLayoutData(GUI.grid.d.fillH(1));
		addressbar.setFont(browseComposite.getFont());
		// The link fills the bar, and its width is refreshed by pack() in setAddressBarText.
		fallbackUrl = new Link(addressbar, SWT.NONE);
		GridData linkData = GUI.grid.d.fillH(1);
		linkData.grabExcessHorizontalSpace = true;
		fallbackUrl.setLayoutData(linkData);
		fallbackUrl.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				go();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				go();
			}

			// Opens the bare URL stored as the link's data in the workbench's external browser,
			// running on the UI thread through PDSafeUIRunner.syncExec.
			private void go() {
				final String text = fallbackUrl.getData().toString();
				if (text != null) {
					logger.trace("Launching " + text); //$NON-NLS-1$
					PDSafeUIRunner.syncExec(new Callable<Void>() {
						@Override
						public Void call() throws PartInitException, MalformedURLException {
							PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser()
									.openURL(URI.create(text).toURL());
							return null;
						}
					});
				}
			}
		});
		try {
			// Creating the Browser throws SWTError when no browser engine is available, and the
			// catch below handles that case.
			browser = new Browser(browseComposite, SWT.NONE);
			BrowserSupport.initialize(PlatformUI.getWorkbench().getDisplay(), browser);
			// After each completed navigation, the new location is passed to setAddressBarText,
			// which rebuilds the link from it.
			browser.addLocationListener(new LocationListener() {
				@Override
				public void changing(LocationEvent event) {
				}

				@Override
				public void changed(LocationEvent event) {
					setAddressBarText(event.location);
				}
			});
			GridData browserData = GUI.grid.d.fillAll();
			// Gives the browser a preferred height of 500 pixels inside the fill-all layout.
			browserData.heightHint = 500;
			browser.setLayoutData(browserData);
		} catch (SWTError swtError) {
			logger.info("The Eclipse embedded web browser could not be created."); //$NON-NLS-1$
			if ("gtk".equals(SWT.getPlatform())) { //$NON-NLS-1$
				StyledText styledText = new StyledText(browseComposite,
						org.eclipse.swt.SWT.WRAP | org.eclipse.swt.SWT.READ_ONLY);
				styledText.setText(Messages.LookupView_CantCreateEmbeddedBrowser);
				styledText.setLayoutData(GUI.grid.d.fillAll());
				setAddressBarText(Messages.LookupView_InstallRegsForBrowserOnLinux);
			}
		}
		// Shared by the combo, the Enter key and the button. The trimmed text is read on the UI
		// thread before the job starts, because the job itself runs off the UI thread. The search
		// runs with quotePatternOnErrors set to true. When the job ends, the combo value is saved,
		// the custom items are cleared and the first entry is selected, all on the UI thread.
		SelectionListener search_listener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				final String term = searchCombo.getText().trim();
				PDUserTask.createAndRunJob(Messages.LookupView_Searching, new PDUserTask.PDUserJobFunction() {
					@Override
					public void run(IProgressMonitor monitor) {
						performSearch(term, true, monitor);
					}
				}, true, new JobChangeAdapter() {
					@Override
					public void done(IJobChangeEvent event) {
						PDSafeUIRunner.asyncExec(new Runnable() {
							@Override
							public void run() {
								ComboValueSaver.getInstance(searchCombo).forceSaveCurrentValue();
								ComboValueSaver.getInstance(searchCombo).setCustomItems(new String[] {}, false, false);
								searchCombo.select(0);
							}
						});
					}
				});
			}
		};
		searchCombo.addSelectionListener(search_listener);
		searchCombo.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Enter (either '\r' or '\n') runs the same search with a null event, which the
				// listener never reads, and then moves focus to the results table.
				if ((e.character == '\r') || (e.character == '\n')) {
					search_listener.widgetSelected(null);
					table.getTable().setFocus();
				}
			}
		});
		searchButton.addSelectionListener(search_listener);
		// The site can be null. When it is not, each of the three viewers gets a registered
		// context menu, and a mediator over the tree, the table and the text viewer acts as the
		// view's selection provider.
		if (getSite() != null) {
			// Create menu
			MenuManager codeTreeMenuManager = new MenuManager(null, CODE_TREE_MENU_ID);
			tree.getTree().setMenu(codeTreeMenuManager.createContextMenu(tree.getTree()));
			getSite().registerContextMenu(CODE_TREE_MENU_ID, codeTreeMenuManager, tree);
			MenuManager explanationMenuManager = new MenuManager(null, EXPLANATION_TEXT_MENU);
			message.getTextWidget().setMenu(explanationMenuManager.createContextMenu(message.getTextWidget()));
			getSite().registerContextMenu(EXPLANATION_TEXT_MENU, explanationMenuManager, message);
			MenuManager tableMenuManager = new MenuManager(null, RESULT_TABLE_MENU_ID);
			table.getTable().setMenu(tableMenuManager.createContextMenu(table.getTable()));
			getSite().registerContextMenu(RESULT_TABLE_MENU_ID, tableMenuManager, table);
			// Set selection provider
			getSite().setSelectionProvider(
					new SelectionProviderMediator(null, Arrays.asList(new Viewer[] { tree, table, message })));
		} else {
			logger.error("Failed to set selection provider since site was null during initialization."); //$NON-NLS-1$
		}
	}

	/**
	 * The AtomicReference hands the loaded root from the job thread to the UI runnable. The
	 * expanded elements are captured before setInput and restored after refresh, so a reload keeps
	 * the user's open branches; listeners are notified last, on the UI thread.
	 */
	public void reloadCodeExplanations() {
		final AtomicReference<RootTreeNote> nodeRef = new AtomicReference<>();
		PDUserTask.createAndRunJob(Messages.LookupView_LoadingLocal, new PDUserTask.PDUserJobFunction() {
			@Override
			public void run(IProgressMonitor monitor) {
				nodeRef.set(loadLookupData(monitor));
			}
		}, true, new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				PDSafeUIRunner.asyncExec(new Runnable() {
					@Override
					public void run() {
						final Object[] expandedElements = tree.getExpandedElements();
						tree.setInput(nodeRef.get());
						tree.refresh();
						tree.setExpandedElements(expandedElements);
						
						fireExplanationsLoaded();
					}
				});
			}
		});
	}

	/**
	 * Synchronized so that a load and a search starting together cannot each create an lvt. The
	 * monitor given to the first call goes to the LookupViewTree constructor; every call then
	 * reloads the user explanations.
	 */
	private synchronized RootTreeNote loadLookupData(IProgressMonitor monitor) {
		if (lvt == null) {
			lvt = new LookupViewTree(monitor);
		}
		return lvt.reloadUserCodeExplanations();
	}

	/**
	 * Adds the message to lvt and shows the resulting node. This relies on lvt already existing,
	 * that is, on a load or a search having run before.
	 */
	public void addExplanationAndDisplayIt(LookedUpMessage message) {
		set_selection(lvt.addExplanation(message));
	}

	/**
	 * Searches without touching any widget, always quoting patterns on errors and with no progress
	 * monitor, and returns a map from code to explanation.
	 */
	public Map<String, String> performSearchHeadless(String messageCode) {
		return messagesToStringMap(searchInternal(messageCode, true, true, null));
	}

	/**
	 * Performs the search; if nothing is found, searches again with wildcards
	 * around the term, and then with wildcards around the part before the first
	 * dash.
	 * 
	 * @param messageCode the term to search for
	 * @param headless    whether the search runs without a UI
	 * @param monitor     the progress monitor, may be {@code null}
	 * @return the matching explanation nodes
	 */
	private Collection<AbstractCodeExplanationTreeNode> searchInternal(String messageCode, boolean headless,
			boolean quotePatternOnErrors, IProgressMonitor monitor) {
		// Each wider pass runs only if the previous one found nothing. For "ABC-123" the passes
		// are "ABC-123", then "*ABC-123*", then "*ABC*"; a term without a dash stops after the
		// second pass.
		Objects.requireNonNull(messageCode, "Please provide a non-null search term."); //$NON-NLS-1$
		// Called only to create lvt; the returned root is not used here.
		if (lvt == null) {
			loadLookupData(monitor);
		}
		// Copies the results into a new list, so the caller gets a mutable ArrayList of its own.
		Collection<AbstractCodeExplanationTreeNode> search_results = new ArrayList<>();
		Collection<AbstractCodeExplanationTreeNode> search = lvt.search(messageCode, headless, quotePatternOnErrors,
				monitor);
		search_results.addAll(search);
		if (search_results.isEmpty()) {
			search_results.addAll(lvt.search("*" + messageCode + "*", headless, quotePatternOnErrors, monitor)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (search_results.isEmpty() && messageCode.contains("-")) { //$NON-NLS-1$
			search_results.addAll(lvt.search("*" + messageCode.split("-")[0] + "*", headless, quotePatternOnErrors, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					monitor));
		}
		return search_results;
	}

	@Deprecated
	public Map<String, String> performSearch(String messageCode) {
		return performSearch(messageCode, true, null);
	}

	@Deprecated
	public Map<String, String> performSearch(String messageCode, boolean quotePatternOnErrors) {
		return performSearch(messageCode, quotePatternOnErrors, null);
	}

	/**
	 * Null throws an exception, and a blank term returns an empty map without touching the UI.
	 * Display.syncExec blocks the calling thread until the combo shows the term; the search itself
	 * then runs on the calling thread.
	 */
	public Map<String, String> performSearch(String messageCode, boolean quotePatternOnErrors, IProgressMonitor monitor) {
		Objects.requireNonNull(messageCode, "Please provide a non-null messageCode to search for."); //$NON-NLS-1$
		if (messageCode.trim().isEmpty()) {
			logger.info("Sorry Can't search for an empty string. No Matches found."); //$NON-NLS-1$
			return Collections.emptyMap();
		}
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				searchCombo.setText(messageCode);
			}
		});
		final Collection<AbstractCodeExplanationTreeNode> search_results = searchInternal(messageCode, false,
				quotePatternOnErrors, monitor);
		PDSafeUIRunner.syncExec(new Runnable() {
			@Override
			public void run() {
				// Exactly one hit is displayed straight away. With zero hits, or with several, the
				// term is sent to the browser if one exists; the table shows the list either way.
				tree.refresh();
				table.setInput(search_results);
				if (search_results.size() == 1) {
					set_selection(search_results.iterator().next());
				} else if (browser != null) {
					logger.trace("Searching: " + messageCode); //$NON-NLS-1$
					LookupViewRemoteSearchSupport.searchFromStringInBrowser(browser, indicator, messageCode);
				}
				// Rebuilds the link for the raw term; this runs whether or not a result was
				// selected.
				setAddressBarText(messageCode);
			}
		});
		return messagesToStringMap(search_results);
	}

	/**
	 * Maps each result's code to its explanation; a repeated code keeps the last explanation seen,
	 * and an empty collection gives an empty map.
	 */
	private static Map<String, String> messagesToStringMap(
			Collection<AbstractCodeExplanationTreeNode> search_results) {
		Map<String, String> searchResultMap = new HashMap<>();
		for (AbstractCodeExplanationTreeNode result : search_results) {
			searchResultMap.put(result.getData().getCode(), result.getData().getExplanation());
		}
		return searchResultMap;
	}

	@Override
	public void setFocus() {
	}

	/**
	 * Returns the explanation last shown by set_selection, or null before the viewer exists or
	 * before anything is displayed.
	 */
	public AbstractCodeExplanation getCurrentlyDisplayedExplanation() {
		if (message != null) {
			Object data = message.getData(EXPLANATION_DATA_INPUT_KEY);
			if (data instanceof AbstractCodeExplanation) {
				return (AbstractCodeExplanation) data;
			}
		}
		return null;
	}

	/**
	 * Runs on the UI thread. It stores the explanation object for
	 * getCurrentlyDisplayedExplanation, replaces the document, brings the explanation tab forward
	 * unless it has been disposed, and selects and reveals the node in the tree.
	 */
	private void set_selection(final AbstractCodeExplanationTreeNode node) {
		PDSafeUIRunner.syncExec(new Runnable() {
			@Override
			public void run() {
				message.setData(EXPLANATION_DATA_INPUT_KEY, node.getData());
				message.setDocument(new Document(node.getData().getExplanation()));
				if (!folder.isDisposed() && !explanation.isDisposed()) {
					folder.setSelection(explanation);
				}
				tree.setSelection(new StructuredSelection(node), true);

				// Turns the code into a search term by replacing underscores and dashes with
				// spaces; for example, "ABC_DEF-12" becomes "ABC DEF 12".
				String searchTerm = node.getData().getCode().replace("_", " ").replace("-", " ").trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				setAddressBarText(searchTerm);
			}
		});
	}

	/**
	 * Opens the view, or makes it visible, and returns it; outside a running platform it returns
	 * null.
	 */
	public static LookupView showView() {
		return Platform.isRunning()
				? PDPlatformUIUtils.view.showView(ID, LookupView.class, null,
						PDPlatformUIUtils.view.ViewMode.VIEW_VISIBLE)
				: null;
	}

	/**
	 * Get the view instance, and open it, if it was not open before.
	 * 
	 * @return the view instance, or {@code null}, when run outside of a Platform.
	 */
	public static LookupView getView() {
		// Reuses an already open view and opens one only when none is found.
		if (Platform.isRunning()) {
			LookupView view = PDPlatformUIUtils.view.findView(ID, LookupView.class);
			return view != null ? view : showView();
		} else {
			return null;
		}
	}

	/**
	 * Listeners are compared with equals, so adding the same one again has no effect.
	 */
	public void addLookupViewListener(LookupViewListener listener) {
		if (!lookupViewListeners.contains(listener)) {
			lookupViewListeners.add(listener);
		}
	}

	public void removeLookupViewListener(LookupViewListener listener) {
		if (lookupViewListeners.contains(listener)) {
			lookupViewListeners.remove(listener);
		}
	}

	/**
	 * Called from the reload's UI runnable, so listeners run on the UI thread after the tree has
	 * its new input.
	 */
	public void fireExplanationsLoaded() {
		lookupViewListeners.forEach(listener -> { listener.explanationsLoaded(); });
	}

	/**
	 * Queued on the UI thread. The URL is the remote-search URL preference followed by the encoded
	 * term. The link is rebuilt only when the term differs from the URL currently stored as the
	 * link's data.
	 */
	private void setAddressBarText(String searchTerm) {
		PDSafeUIRunner.asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!searchTerm.equals(fallbackUrl.getData())) {
					String url = LookupPreferencePage.getRemoteSearchURL() + sanitizeSearTerm(searchTerm);
					fallbackUrl.setText("<a>" + url + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
					fallbackUrl.setData(url);
					fallbackUrl.pack();
				}
			}
		});
	}

	/**
	 * URL-encodes the search term, writing spaces as %20 and leaving the
	 * characters ! ' ( ) ~ unescaped.
	 * 
	 * @param searchCleaned the search term
	 * @return the encoded search term
	 */
	private static String sanitizeSearTerm(String searchCleaned) {
		// For "ABC 12(x)", URLEncoder gives "ABC+12%28x%29", and the replacements turn it into
		// "ABC%2012(x)". UTF-8 is a standard charset on every Java platform; if the encoding were
		// ever refused, the term would be returned as given.
		try {
			searchCleaned = URLEncoder.encode(searchCleaned, StandardCharsets.UTF_8.toString())
					.replaceAll("\\+", "%20")//$NON-NLS-1$ //$NON-NLS-2$
					.replaceAll("\\%21", "!")//$NON-NLS-1$ //$NON-NLS-2$
					.replaceAll("\\%27", "'")//$NON-NLS-1$ //$NON-NLS-2$
					.replaceAll("\\%28", "(")//$NON-NLS-1$ //$NON-NLS-2$
					.replaceAll("\\%29", ")")//$NON-NLS-1$ //$NON-NLS-2$
					.replaceAll("\\%7E", "~");//$NON-NLS-1$ //$NON-NLS-2$
		} catch (UnsupportedEncodingException e) {
		}
		return searchCleaned;
	}

	/**
	 * Adds the explanations through lvt, so lvt must already exist. The tree refresh is queued on
	 * the UI thread, and lvt's status is returned before that refresh runs.
	 */
	public boolean addUserExplanationsFromCachedFile(IFile cachedMessageFile) {
		boolean status = lvt.addUserExplanationsFromCachedFile(cachedMessageFile);
		PDSafeUIRunner.asyncExec(new Runnable() {
			@Override
			public void run() {
				tree.refresh();
			}
		});
		return status;
	}
}
