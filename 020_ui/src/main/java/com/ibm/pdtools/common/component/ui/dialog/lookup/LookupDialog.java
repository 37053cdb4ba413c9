package com.ibm.pdtools.common.component.ui.dialog.lookup;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.ComboValueSaver;
import com.ibm.pdtools.common.component.core.util.GUI;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.core.model.IHostProvider;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.util.ByteStringComparator;
import com.ibm.pdtools.common.component.jhost.util.StringUtils;
import com.ibm.pdtools.common.component.ui.util.ImageLoader;
import com.ibm.pdtools.common.component.ui.views.systems.model.ContentLoader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Abstract superclass of dialogs for looking up and selecting objects. The
 * dialog may support selection of a single object or multiple objects, as
 * defined via {@link #isMultiselect()}. The dialog also has one or more
 * pattern-filter input fields that will be used to populate the
 * displayed <em>{@code TableViewer}</em>.
 * <p>
 * This class provides a method {@code isSelectable(Object)} to allow controlling
 * what objects are selectable. If not overridden, it will always return
 * {@code true}.
 */
public abstract class LookupDialog<T> extends TrayDialog {
  public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE =
      "© Copyright Example Systems Ltd. 2017, 2018. All rights reserved."
          + " © Copyright Sample Tools Corp. 2013, 2017. All rights reserved.";

  protected static final PDLogger logger = PDLogger.get(LookupDialog.class);

  private static final String IMG_KEY_REFRESH = "refresh"; //$NON-NLS-1$

  private List<T> selection = new ArrayList<>();

  /**
   * Flag indicating that selection changes, although captured, should be
   * ignored since OK has been pressed and the selection has been locked in.
   */
  private boolean ignoreSelectionChanges = false;

  private ImageLoader images;

  /**
   * Initial pattern list. Note that this may be replaced and set before opening
   * the Dialog.
   */
  protected String[] initialPatternList;

  /**
   * List of tool tips to be displayed over the filter fields.
   * {@code null} indicates no tooltips wanted.
   */
  protected String[] toolTipList;

  /**
   * Pattern filter fields.
   */
  protected Combo[] wPatternList;

  /**
   * List of labels for each pattern text box.
   */
  private final String[] labelList;

  /**
   * List of column names
   */
  private final String[] colNames;

  /**
   * The allowed object type.
   */
  private final Class<T> type;

  private static final String WILDCARD = "*";

  /**
   * Widget for loading items.
   */
  private Button wLoad;

  /**
   * Widget for viewing list of items
   */
  protected TableViewer wTableViewer;

  /**
   * Selected value text box
   */
  protected Text wSelection;

  /**
   * Widget for displaying the pattern/filter status
   */
  protected Label wFilter;

  /**
   * Content provider to be used for the table viewer.
   */
  protected LoadingContentProvider contentProvider = null;

  /**
   * The label provider for table viewer items.
   */
  private DecoratingLabelProvider labelProvider = null;

  /**
   * Function for obtaining the initial list of objects from the source to
   * be viewed by the table viewer.
   */
  private ContentLoader.ICallableWithProgress<List<?>> itemProvider = null;

  /**
   * The current {@code TableViewerComparator} object that the user currently
   * has sorted on.
   */
  protected ViewerComparator tableViewerComparator;

  /**
   * Constructor.
   *
   * @param labelList
   *          list of names appearing in labels before filter fields.
   * @param colNames
   *          list of column names for the table.
   * @param initialPatternList
   *          list of initial patterns in the filter fields. Must not be
   *          {@code null}.
   * @param type
   *          the type of the selectable objects.
   */
  public LookupDialog(String[] labelList, String[] colNames, String[] initialPatternList, Class<T> type) {
    // The dialog is parented to whichever shell is active when it is constructed.
    super(Display.getDefault().getActiveShell());
    // Both arrays are copied so later changes by the caller do not alter the dialog's labels or
    // columns.
    this.labelList = labelList == null ? null : Arrays.copyOf(labelList, labelList.length);
    this.colNames = colNames == null ? null : Arrays.copyOf(colNames, colNames.length);
    this.type = type;
    setInitialPatternList(initialPatternList);
    this.images = new ImageLoader();
   }

  /**
   * Fills in the pattern list for the UI filter. The {@code LookupDialog}'s
   * current copy of {@code patternList} is replaced. Changes in
   * {@code patternList} after this call are therefore not propagated to the
   * {@code LookupDialog}.
   *
   * @param patternList The pattern list to be used as the initial filter
   *    fields' content. Must not be {@code null}.
   * @throws IllegalArgumentException if {@code patternList} is {@code null}.
   */
  public void setInitialPatternList(String[] patternList){
      if (patternList == null) {
 	     throw new IllegalArgumentException("Must provide non-null patternList.");
      }
      // A copy is kept, and createDialogArea later replaces null entries in it with empty strings.
      this.initialPatternList = Arrays.copyOf(patternList, patternList.length);
  }

  /**
   * Fills in the tool tips list for each filter field. The tool tip list may
   * be smaller than the initial pattern list, in which case no tool tips for
   * the extra fields will be displayed; extra tool tips beyond the number of
   * fields are ignored.
   *
   * @param toolTipList
   *          Tool tips to be applied to filter fields. Must not be {@code null}.
   * @throws NullPointerException if {@code toolTipList} is {@code null}.
   */
   public void setTooltipList(String... toolTipList) throws NullPointerException {
	  Objects.requireNonNull(toolTipList, "Please provide a non-null toolTipList.");

	  // The array is copied, so later changes by the caller do not reach the fields.
	  this.toolTipList = Arrays.copyOf(toolTipList, toolTipList.length);

	  if(toolTipList.length<initialPatternList.length) {
	    logger.debug(MessageFormat.format("Setting tooltips for the first {0} out of {1} fields",
	        toolTipList.length, initialPatternList.length));
	  } else if(toolTipList.length>initialPatternList.length) {
	    logger.debug(MessageFormat.format("Attempting to set {0} tooltips, but only found {1} fields",
		        toolTipList.length, initialPatternList.length));
	  }

	  // Tooltips are applied to existing fields immediately; otherwise createDialogArea applies
	  // them when it builds the fields. Only as many tooltips as there are fields are set.
	  if(this.wPatternList != null)
		  for (int i = 0; i < toolTipList.length && i != wPatternList.length; i++)
		     this.wPatternList[i].setToolTipText(this.toolTipList[i]);
   }

   /**
    * Sets the functionality used to load the list of objects to be viewed
    * in the table viewer.
    * @param itemProvider
    *             function for obtaining the initial list of objects from
    *             the source to be viewed by the table viewer.
    */
    protected void setItemProvider(ContentLoader.ICallableWithProgress<List<?>> itemProvider){
      this.itemProvider = itemProvider;
    }

   /*
    * (non-Javadoc)
    *
    * @see org.eclipse.jface.window.Window#open()
    */
   @Override
   public int open() {
      return super.open();
   }

   /*
    * (non-Javadoc)
    *
    * @see
    * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
    */
   @Override
         protected Control createDialogArea(Composite parent) {
      logger.debug(
            "Create dialog area for objects of type " + type.getSimpleName()); //$NON-NLS-1$

      setDialogName(getDialogName());
      setDialogHelpAvailable(false);
      setHelpAvailable(false);

      Composite composite = GUI.composite(parent, GUI.grid.l.margins(3, false), GUI.grid.d.fillAll());

      // Fields are created only if none were set up beforehand. labelList and initialPatternList
      // must hold at least one entry per field, since both are indexed with the field index.
      if(wPatternList==null){
         wPatternList = new Combo[initialPatternList.length];
      }

      //for each label create filter field next to it
      for (int i = 0; i < wPatternList.length; i++) {
         GUI.label.left(composite, getLabelList()[i], GUI.grid.d.left1());
         wPatternList[i] = doCreateFilter(composite, 1);
         // A null pattern becomes empty text, because Combo.setText rejects null.
         if(initialPatternList[i]==null){
            initialPatternList[i] = "";
         }

         if(toolTipList != null && i < toolTipList.length) {
            this.wPatternList[i].setToolTipText(toolTipList[i]);
         }
         //if it isn't the final label (or only one label)
         if(i!=wPatternList.length-1){
            GUI.grid.padding(composite, 1);
         }
      }

      wLoad = doCreateLoadButton(composite, 1);

      for (int i = 0; i < wPatternList.length; i++) {
         //Set the filter list to use drop down lists.
         new ComboValueSaver(wPatternList[i], this.getClass().getCanonicalName() + getLabelList()[i].replace(":", "") + Messages.LookupDialog_0);
      }

      for (int i = 0; i < wPatternList.length; i++) {
         wPatternList[i].setText(initialPatternList[i]);
      }

      wFilter = GUI.label.left(composite, Messages.LookupDialog_1, GUI.grid.d.fillH(3));
      wFilter.setVisible(false);


      wTableViewer = doCreateTableViewer(composite, 7);

      logger.debug("Initialise filters and comparator");
      if(getFilters()!=null){
         wTableViewer.setFilters(getFilters());
      }

      // The initial header arrow shows column 0 ascending, matching the comparator's default.
      wTableViewer.setComparator(getComparator(0));
      wTableViewer.getTable().setSortDirection(SWT.UP);
      wTableViewer.getTable().setSortColumn(wTableViewer.getTable().getColumn(0));

      //Selected item display field
      wSelection = GUI.text.fieldReadOnly(composite, GUI.grid.d.fillH(3));

      // This places the caret at the end of the first field's text; at least one field must exist.
      int firstPatternLength = wPatternList[0].getText().length();
      wPatternList[0].setSelection(new Point(firstPatternLength,firstPatternLength));

      //Initialize patterns
      reloadItemsFromFilter();

      return composite;
   }

   /**
    * @return this {@code LookupDialog}'s name for purposes of messaging such
    * as dialog titles. Subclasses shall override this method to return
    * their names.
    */
   protected abstract String getDialogName();

   /**
    * Sets the DialogName
    */
   protected void setDialogName(String name) {
      Shell shell = this.getShell();
      if (shell != null) {
         shell.setText(name);
      }
   }

   private Combo doCreateFilter(Composite composite, int width) {
      GridData fillH = GUI.grid.d.fillH(width);
      fillH.widthHint = 50;
      Combo filter = GUI.combo.editable(composite, fillH);
      Listener filterKeyDownListener = new Listener() {

         public void handleEvent(Event event) {
    	     if(event.keyCode == SWT.F5) {//refresh keycode
    	      // Vetoing the key keeps it from also being handled by the combo itself.
    	      event.doit = false;
        	  reloadItems();
    	     }
	     }
	   };
      filter.addListener(SWT.KeyDown, filterKeyDownListener);

      Listener filterTraverseListener = new Listener() {
         public void handleEvent(Event event) {
           // Vetoing Return stops the traversal, so the dialog's default button does not fire and
           // Enter reloads the list instead of closing the dialog.
           if(event.detail == SWT.TRAVERSE_RETURN) {
        	 event.doit = false;
        	 reloadItems();
           }
         }
      };
      filter.addListener(SWT.Traverse, filterTraverseListener);

      Listener filterSelectedListener = new Listener() {

             public void handleEvent(Event event) {
            	reloadItemsFromFilter();
             }
      };
      filter.addListener(SWT.Selection, filterSelectedListener);

      Listener filterModifiedListener = new Listener() {
         public void handleEvent(Event event) {

            PatternState patternState = getPatternState();
            boolean empty = patternState==null;

            // With the default isFilteredSubset, which always returns false, typing alone never
            // reloads. New items come only from Enter, the load button or the refresh key.
            // Subclasses that report a subset get an immediate reload from the cached objects.
            if(contentProvider!=null
                  && contentProvider.getLoadedObjects()!=null
                  && isFilteredSubset(getPatternState(), contentProvider.getLoadedInput())){

               reloadItemsFromFilter();

            }

            wLoad.setEnabled(isValidPatternState(wPatternList));

            // The filter notice is shown only when the typed patterns narrow the loaded input
            // without equalling it, and the load actually produced objects.
            if(contentProvider!=null
                  && contentProvider.getLoadedObjects()!=null
                  && isFilteredSubset(patternState,
                        contentProvider.getLoadedInput())
                  && !empty
                  && !patternState.equals(contentProvider.getLoadedInput())
                  && contentProvider.hasLoadedObjects()) {

               wFilter.setVisible(true);
            }

            else if(wFilter!=null)
               wFilter.setVisible(false);
         }
      };
      filter.addListener(SWT.Modify, filterModifiedListener);
      return filter;
   }

   private Button doCreateLoadButton(Composite composite, int width) {
      Button pLoad = GUI.button.push(composite,
              images.getImageByName("com.ibm.pdtools.common.component.ui", IMG_KEY_REFRESH), Messages.LookupDialog_3, GUI.grid.d.horiz(4,
               false, width), true, 64);


      Listener loadListener = new Listener() {
         public void handleEvent(Event event) {
            reloadItems();
         }
      };
      pLoad.addListener(SWT.Selection, loadListener);

      pLoad.setToolTipText(Messages.LookupDialog_3);

      return pLoad;
   }



   /**
    * Creates the {@link TableViewer} widget with the provided columns.
    *
    * @param composite  the composite object in to which to create the table.
    * @param width      the width to make the table.
    * @return the TableViewer for viewing the set of objects from the source.
    */
   @SuppressWarnings("unchecked")
   private TableViewer doCreateTableViewer(Composite composite, int width) {

      Table tTable;
      int style = (SWT.VIRTUAL | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);

      if (isMultiselect()) {
         // SWT.MULTI is added only for multi-select dialogs, so the viewer can report more than
         // one object only in that case.
         tTable = new Table(composite, style | SWT.MULTI);
      } else {
         tTable = new Table(composite, style);
      }

      GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true, width, 1);
      layoutData.widthHint = 450;
      layoutData.heightHint = 300;
      tTable.setLayoutData(layoutData);
      tTable.setHeaderVisible(true);
      // Creating columns
      TableColumn[] columns = new TableColumn[colNames.length];

      for (int i = 0; i < colNames.length; i++) {
         columns[i] = new TableColumn(tTable, SWT.NONE);
         columns[i].setText(colNames[i]);
         columns[i].setResizable(true);
         columns[i].setMoveable(true);

         columns[i].addSelectionListener(getColumnSelectionAdapter(i));
      }

      final TableViewer viewer = new TableViewer(tTable);

      // The content provider is created with whatever item provider is set at this point, so
      // setItemProvider must be called before the dialog area is created.
      contentProvider = new LoadingContentProvider(itemProvider, this);

      viewer.setContentProvider(contentProvider);

      this.labelProvider = getLabelProvider();

      viewer.setLabelProvider(labelProvider);

      viewer.addSelectionChangedListener(new ISelectionChangedListener() {
         @Override
         public void selectionChanged(SelectionChangedEvent event) {
            setSelection(((IStructuredSelection) viewer.getSelection()).toList());
         }
      });

      viewer.addDoubleClickListener(new IDoubleClickListener() {

         @Override
         public void doubleClick(DoubleClickEvent event) {
            // Double-click follows the same rules as the OK button, so unselectable or incomplete
            // selections cannot close the dialog.
            if (getButton(IDialogConstants.OK_ID).isEnabled()) {
               okPressed();
            }
         }

      });

      viewer.getTable().addListener(SWT.KeyDown, new Listener(){

    	  public void handleEvent(Event event) {
        	if(event.keyCode == SWT.F5) {//refresh keycode
        	  reloadItems();
        	  event.doit = false;
        	}
    	  }
	    });

      return viewer;
     
   }

    /**
     * Creates the adapter that sets the {@code Comparator} and sort direction
     * when clicking the table columns.
     *
     * @param index
     *           column index.
     * @return the SelectionAdapter for the column.
     */

    protected SelectionAdapter getColumnSelectionAdapter(final int index) {
        SelectionAdapter selectionAdapter = new SelectionAdapter() {
          @Override
          public void widgetSelected(SelectionEvent e) {
            // Clearing the comparator first means that reassigning the same instance below still
            // counts as a change, so the viewer re-sorts even when the comparator object is
            // unchanged.
            wTableViewer.setComparator(null);
            final ViewerComparator temp = getComparator(index);

            // The default getComparator never returns null and already toggles the shared
            // comparator. A null result comes only from an override, and in that case the existing
            // comparator is updated in place instead.
            if (temp == null && tableViewerComparator instanceof LookupDialog.TableViewerComparator) {
                ((TableViewerComparator) tableViewerComparator).updateComparator(index);
            } else if (temp != null) {
                tableViewerComparator = temp;
            }

            final Table table = wTableViewer.getTable();

            // The header arrow flips only on a second click of the column that is already
            // ascending. Any other click shows ascending, mirroring updateComparator, which
            // toggles on the same column and resets to ascending on a new one.
            if (table.getSortColumn() == table.getColumn(index) && table.getSortDirection() == SWT.UP) {

              logger.debug(MessageFormat.format("Update sort for lookup table to column {0}, DESCENDING", index));
              table.setSortDirection(SWT.DOWN);
            } else {
              logger.debug(MessageFormat.format("Update sort for lookup table to column {0}, ASCENDING", index));
              table.setSortDirection(SWT.UP);
            }
            table.setSortColumn(table.getColumn(index));
            wTableViewer.setComparator(tableViewerComparator);

          }
        };

        return selectionAdapter;
      }

   /**
    * Based on criteria, using wTableViewer's refresh() to update the view.
    */
   protected void updateView() {


      // The refresh runs later on the UI thread, so the viewer, the load button and the selection
      // text may already be disposed by then; each is checked before use.
      Display.getDefault().asyncExec(new Runnable() {
         @Override
         public void run() {
            if(!wTableViewer.getControl().isDisposed()){
               wTableViewer.refresh();
               //Suspend redraw while the columns are resized
               final Table table = (Table)wTableViewer.getControl();
               table.setRedraw(false);
               for (final TableColumn tc : table.getColumns()) {
                  tc.pack();
                  // Each column gets the larger of 20 pixels per header character and 1.3 times
                  // its packed width. For example, header "Name" gives 80, a packed width of 100
                  // gives 130, so 130 is used.
                  int width = 20 * tc.getText().length();
                  int col = (int)(1.3f * tc.getWidth());
                  if(width<col)
                     width = col;
                  tc.setWidth(width);
               }
               table.setRedraw(true);

            }
            if(!wLoad.isDisposed()){
               wLoad.setEnabled(isValidPatternState(wPatternList));
            }
            // A null selection clears the viewer selection and recomputes the status text and OK
            // state for the new contents.
            setSelection(null);
         }
      });

   }

   /**
    * Load all Datasets matching the filter text field's pattern.
    */
   private void reloadItemsFromFilter() {
      PatternState patternState = this.getPatternState();

      // Without a usable pattern state the viewer still gets an input, with one empty pattern per
      // initial field.
      if(patternState == null){
         String[] temp = new String[initialPatternList.length];
         for (int i = 0; i < temp.length; i++) {
            temp[i] = "";
         }
         wTableViewer.setInput(new PatternState(temp));
         updateView();
         return;
      }

      wTableViewer.setInput(patternState);
      updateView();
   }

   /**
    * Load all Datasets matching the filter text field's pattern.
    */
   private void reloadItems() {

      // Filtering is switched off only for the forced reload and the previous flag is restored at
      // the end. A later Modify-driven reload therefore still sees the caller's setting.
      boolean temp = contentProvider.isFiltered();
      contentProvider.setFiltered(false);
      if(getPatternState()!=null){
         wTableViewer.setInput(getPatternState());
         updateView();
      }

      //reset index map
      if(tableViewerComparator instanceof LookupDialog.TableViewerComparator){
        ((TableViewerComparator) tableViewerComparator).resetIndexMap();
      }

      wFilter.setVisible(false);
      contentProvider.setFiltered(temp);

   }

   /**
    * Returns {@code true} if the dialog is intended to support selecting
    * multiple objects of the given type
    *
    * @return {@code true} if the dialog is intended to support selecting
    *    multiple objects
    */
   protected boolean isMultiselect() {
      return false;
   }
     /**
      * @return the label provider for the table viewer items of the current
      *  {@code LookupDialog}
      */
     public abstract DecoratingLabelProvider getLabelProvider();

     /**
      * @return the objects currently loaded by the content provider.
      */
     protected List<?> getFilteredSubset(){
        return contentProvider.getLoadedObjects();
     }

    /**
     * The implementation of this method returns true
     * only if the objects contained in the set from newInput
     * are a subset of the objects contained in the loadedInput set.
     *
     * @param newInput
     *          The newInput is currently the pattern state from the text boxes
     * @param loadedInput
     *          The pattern state of the currently loaded objects.
     * @return A boolean value to determine whether or not the results
     *         cached by a previous filtering by the loadedInput pattern list
     *         may be used to quickly display results filtered by the
     *         input pattern list without re-polling the server.
     */
    protected boolean isFilteredSubset(PatternState newInput, PatternState loadedInput){
       // Returning false means cached results are never reused; subclasses override this to filter
       // already loaded objects locally.
       return false;
    }

   /**
    * @return the current filter field text values
    */
   protected PatternState getPatternState() {
      if(!isValidPatternState(wPatternList)){
         return null;
      }

      String[] temp = new String[wPatternList.length];
      for (int i = 0; i < wPatternList.length; i++) {
         temp[i] = wPatternList[i].getText();
      }

      return new PatternState(temp);
   }

   /**
    * Whether the pattern fields have a value. If all of the fields are empty,
    * the result depends on whether the wildcard is non-empty.
    *
    * @return {@code true} if there is a value in the pattern fields.
    */
   protected boolean isValidPatternState(Combo[] wPatternList) {
 	  //Check if all of the strings are empty strings
	  for (Combo combo : wPatternList) {
		  if (!"".equals(combo.getText())){
			  return true;
          }
	  }

	  return !"".equals(WILDCARD);
   }

   /**
    * Returns a list of filters to be used with the {@link ViewerFilter} object
    * which handles the filtering.
    *
    * @return list of filters. Returns {@code null} if no filters are
    *    used.
    */
   protected ViewerFilter[] getFilters() {
      return null;
   }

   /**
    * Returns a {@link ViewerComparator} object that specifies how items are sorted.
    * Default comparator sorts the first column in ascending order. This method
    * should be overridden to implement additional features.
    *
    * columnIndex 0 is based on the first column, columnIndex 1 is based on the second
    * column.
    *
    * @return a {@link ViewerComparator} object with user specifications
    *         described above.
    */
    protected ViewerComparator getComparator(int columnIndex) {
      // The comparator is shared across calls. An existing one is toggled or moved to the column,
      // and the first call creates it for column 0 ascending regardless of columnIndex.
      if (tableViewerComparator != null && tableViewerComparator instanceof LookupDialog.TableViewerComparator) {
        ((TableViewerComparator) tableViewerComparator).updateComparator(columnIndex);
      } else if (tableViewerComparator == null) {
        logger.debug("Initialise default comparator to use for sorting");
        tableViewerComparator = new TableViewerComparator(0, SWT.UP);
      }

      return tableViewerComparator;
    }

  protected class TableViewerComparator extends ViewerComparator {
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE =
        "© Copyright Example Systems Ltd. 2017, 2018. All rights reserved."
            + " © Copyright Sample Tools Corp. 2013, 2017. All rights reserved.";

    private int columnIndex;
    private boolean sortAscending;
    private Object[] elements;
    private TableItem[] items;
    private Map<Object, Integer> indexMap = new HashMap<>();
    private ByteStringComparator byteStringComparator;

    /*
     * @param columnIndex The column number that is selected, columnIndex starts
     * at 0 ends at number of columns - 1
     */
    public TableViewerComparator(final int columnIndex, final int sortDirection) {
      // Any direction other than SWT.DOWN is taken as ascending.
      this.columnIndex = columnIndex;

      if (sortDirection == SWT.DOWN) {
        sortAscending = false;
      } else {
        sortAscending = true;
      }
    }

    /**
     * Choosing the current column again reverses the order; choosing a different column starts
     * ascending.
     */
    public void updateComparator(final int columnIndex) {
      if (columnIndex == this.columnIndex) {
        sortAscending = !sortAscending;
      } else {
        this.columnIndex = columnIndex;
        sortAscending = true;
      }
    }

    public void resetIndexMap() {

      indexMap.clear();
    }

    public int getDirection() {
      return sortAscending ? SWT.UP : SWT.DOWN;
    }

    public boolean getSortAscending() {
      return sortAscending;
    }

    public int getColumnIndex() {
      return columnIndex;
    }

    @Override
    public int compare(final Viewer viewer, final Object e1, final Object e2) {

      if (!indexMap.containsKey(e1)) {
        indexMap.put(e1, getRowIndex(e1));
      }

      if (!indexMap.containsKey(e2)) {
        indexMap.put(e2, getRowIndex(e2));
      }

      // only compare elements whose rows exist in the table
      if (indexMap.get(e1) <= items.length - 1 && indexMap.get(e2) <= items.length - 1) {
        final String s1 = items[indexMap.get(e1).intValue()].getText(columnIndex);
        final String s2 = items[indexMap.get(e2).intValue()].getText(columnIndex);

        if (byteStringComparator != null) {
          if (getSortAscending()) {
            return byteStringComparator.compare(s1, s2);
          }
          return -byteStringComparator.compare(s1, s2);
        }
      }

      return 0;
    }

    /**
     * The function returns the row index in the array for a particular keyItem.
     */
    private int getRowIndex(final Object e1) {

      // Elements are matched with equals, so the first equal element determines the row.
      for (int i = 0; i < elements.length; i++) {
        if (elements[i].equals(e1)) {
          return i;
        }
      }

      return 0;
    }

    @Override
    public void sort(final Viewer viewer, final Object[] elements) {
      // The clone keeps the pre-sort order, so getRowIndex maps an element to the table row that
      // showed it when sorting began. The items fetched below follow that same order.
      this.elements = elements.clone();
      indexMap.clear();

      // The byte comparator is created once, from the host type of the first element. If that
      // element is neither an IHostProvider nor an IPDHost it stays null and every comparison
      // returns 0. Arrays.sort on objects is stable, so the order is then left unchanged.
      if (byteStringComparator == null) {

        if (elements[0] instanceof IHostProvider) {
          HostType hostType =
              ((IHostProvider) elements[0]).getSystem().getHostType();
          byteStringComparator = new ByteStringComparator(hostType);
        } else if (elements[0] instanceof IPDHost) {
          HostType hostType = ((IPDHost) elements[0]).getHostType();
          byteStringComparator = new ByteStringComparator(hostType);
        }
      }


      items = ((TableViewer) viewer).getTable().getItems();
      // The sort compares rendered cell text of the sort column, not the elements themselves, so
      // it orders by what the label provider displays.
      Arrays.sort(elements, new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
          return TableViewerComparator.this.compare(viewer, o1, o2);
        }
      });
    }
  }

   /**
    * Update the selected value text box for the formatted value of the selected
    * object.
    *
    * @param newSelection
    *          The selected objects.
    */
   protected void setSelection(final List<?> newSelection) {
      //Protecting against a disposed() thing.
      if(wSelection.isDisposed()){
         return;
      }

      //update status bar and set value
      if(ignoreSelectionChanges
            || (newSelection!=null && newSelection.size()>0 && !isSelectable(newSelection.get(0)))){
         getButton(IDialogConstants.OK_ID).setEnabled(false);

         wSelection.setText(Messages.LookupDialog_4);
         return;
      }

      selection.clear();

      if (newSelection!= null) {
         for (Object selItem : newSelection) {
            // Only objects whose class is exactly the dialog's type are kept, so instances of
            // subclasses of that type are dropped.
            if(selItem.getClass()==type){
               selection.add(type.cast(selItem));
            }
         }
      } else {
         wTableViewer.setSelection(null);
      }

      // -1 marks a missing or disposed table, which falls into the branch below.
      int itemCount = -1;
      if(wTableViewer.getTable()!=null && !wTableViewer.getTable().isDisposed()){
         itemCount = wTableViewer.getTable().getItemCount();
      }

      // allows us to tell the difference between an empty item received
      // from machine and a "Loading" item received from contentProvider.
      if(contentProvider!=null
            && contentProvider.getLoadedObjects()!=null
            && itemCount>0
            && contentProvider.getLoadedObjects().size()>0
            && Messages.LookupDialog_Loading.equals(contentProvider.getLoadedObjects().get(0))){

         //the user should not be able to click OK while Loading..."
         wSelection.setText(Messages.LookupDialog_6);
      }

      else if(itemCount<0
            ||(itemCount==1
            && contentProvider!=null
            && !contentProvider.hasLoadedObjects())){

         wSelection.setText(Messages.LookupDialog_7);
      }

      else {

         if (selection.isEmpty() && itemCount != 1) {
            wSelection.setText(MessageFormat.format(Messages.LookupDialog_8, itemCount));
         } else if (selection.isEmpty() && itemCount == 1){
            wSelection.setText(Messages.LookupDialog_9);
         } else if (selection.size() == 1 || !isMultiselect()) {
            T o = selection.get(0);
            wSelection.setText(MessageFormat.format(
                  Messages.LookupDialog_10, getSelectedName(o)));
         } else if (isMultiselect()) {
            wSelection.setText(Messages.LookupDialog_11);
         }

      }

      // Multi-select needs at least one object for OK; single-select needs exactly one.
      if(isMultiselect()){
         getButton(IDialogConstants.OK_ID).setEnabled(selection.size() >= 1);
      }

      else{
         getButton(IDialogConstants.OK_ID).setEnabled(selection.size() == 1);
      }
   }

   /**
    * @return name of the selected object
    * @param o
    *   The selected object.
    */
   protected String getSelectedName(T o) {
      return o.toString();
   }
   /**
    * Get the first selected object.
    * @return selected object or {@code null} in case there is none.
    */
   public T getFirstSelectedObject() {
      if (selection.isEmpty()) {
         return null;
      } else {
         return selection.get(0);
      }
   }

   /**
    * Get the selected objects as a list.
    * @return {@code null} if nothing is selected; a copy of the list of selected objects otherwise.
    */
   public List<T> getSelectedObjects() {
		// An empty selection yields null, not an empty list. Otherwise a new list is returned, so
		// callers cannot change the dialog's selection through it.
		if (selection.isEmpty()) {
		    return null;
		}
		List<T> selectedObjects = new ArrayList<>();

        for(T object: selection){
       		 selectedObjects.add(object);
       	}
		return selectedObjects;
   }
   /**
    * Outside access to the label list that is passed to the constructor.
    *
    * @return contents of this dialog's {@code labelList} array.
    */
   public String[] getLabelList() {
      return labelList == null ? null : Arrays.copyOf(labelList, labelList.length);
   }

   /**
    * The wildcard for our {@link LookupDialog}'s. "*" by default;
    * subclasses can redefine.
    *
    * @return {@link LookupDialog#WILDCARD}.
    */
   protected String getWildcard() {
      return WILDCARD;
   }

   protected static Pattern getRegexForm(String pattern) {
		//Note: Regex has special syntax characters, so they need to be escaped.
		pattern = StringUtils.escapeRegex(pattern);
		pattern = pattern.replaceAll(StringUtils.escapeRegex("\\*"), ".*");
		// A NUL character in the pattern is treated like the wildcard.
		pattern = pattern.replaceAll("\0", ".*");
		// "%" matches exactly one character.
		pattern = pattern.replaceAll("%", ".");
		return Pattern.compile(pattern);
   }
   /**
    * Try to match the String {@code matchString} using the regular expression
    * {@code pattern} with all regex special characters preceded by backslashes,
    * except for {@link #getWildcard() the wildcard}, which is converted into
    * ".*" before regular expression matching. Look for an exact case-sensitive
    * match
    *
    * @param pattern
    *    the pattern to use for the match
    * @param matchString
    *    the String we are matching
    * @return whether our pattern matches {@code matchString}
    */
   protected static boolean matchEscapedRegex(String pattern,
         String matchString) {
     // matches() requires the whole string to match and the comparison is case-sensitive, so "AB*"
     // matches "ABC" but not "xABC" or "abc".
     return  getRegexForm(pattern).matcher(matchString).matches();
   }
   /**
    * Control whether the {@code LookupDialog} is resizable.
    * @see org.eclipse.jface.dialogs.Dialog#isResizable()
    *
    * @return whether the dialog should be resizable.
    */
   protected boolean isResizable() {
      return true;
   }
   /**
    * Disposes the label provider and the images before closing the dialog.
    *
    * @return The result of the base class closing.
    */
   @Override
   public boolean close() {
      // The label provider and images are released before the base class closes the dialog.
      if(this.labelProvider!=null){
         labelProvider.dispose();
      }
      if(this.images!=null){
    	  images.dispose();
      }
      return super.close();
   }

   @Override
   protected Control createButtonBar(Composite parent) {
      Control buttons = super.createButtonBar(parent);
      // deactivate OK until an item is selected
      getButton(IDialogConstants.OK_ID).setEnabled(false);

      // setSelection reads the OK button, which exists only after super.createButtonBar has run.
      // This call sets the initial status text and OK state.
      setSelection(new ArrayList<>());

      return buttons;
   }

   /*
    * (non-Javadoc)
    *
    * @see
    * org.eclipse.jface.dialogs.Dialog#okPressed()
    */
   @Override
   protected void okPressed() {
      // Lock in the selection; later selection changes are ignored.
      ignoreSelectionChanges = true;

      logger.trace(new Object[] {"OK press, selection is now ", selection}); //$NON-NLS-1$

      super.okPressed();
   }

    /**
     * Controls whether the given object may be selected.
     *
     * @return {@code true} unless overridden.
     */
    protected boolean isSelectable(Object obj) {
      return true;
    }
}
