/*
 * Builds the plugin's preference page and offers static accessors that other code calls to read
 * the same settings from the plugin's preference store. The settings are a debug flag,
 * version-mismatch reporting and an optional local port range; the page also has a host connection
 * check, view and clear log buttons, and a table of known certificates with view and delete
 * buttons. Every accessor reaches the store through getPluginInstance, which throws when no plugin
 * instance exists. The field editors are static and only assigned in createFieldEditors, so
 * performOk and performDefaults depend on that having run first. Certificate rows are built in the
 * same order as getKnownCertificates, and the view and delete buttons turn a table row index
 * straight into a list index.
 */
package com.ibm.pdtools.internal.ui.prefs;

import com.ibm.pdtools.common.client.Messages;
import com.ibm.pdtools.common.client.PDToolsCommonServerClient;
import com.ibm.pdtools.comms.ConnectionUtilities;
import com.ibm.pdtools.comms.HostDetails;
import com.ibm.pdtools.internal.core.logging.PDLogger;
import com.ibm.pdtools.internal.ui.util.GUI;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.commands.ICommandService;

/**
 * Allows the user to change the various preferences of the PDCommon plugin / product.
 *
 */
public class PDCommonPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

  public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";

  /**
   * Static, so all instances of the page share these editors; each createFieldEditors call
   * replaces them, and performOk and performDefaults act on the most recently created ones.
   */
  private static BooleanFieldEditor debugMode;
  private static BooleanFieldEditor reportIncompatibleVersion;

  /**
   * Kept because getTextControl needs the group as its parent argument whenever the port fields
   * are enabled or disabled.
   */
  private static Group localPortGroup;
  private static BooleanFieldEditor specifyLocalPort;
  private static IntegerFieldEditor localPortMin;
  private static IntegerFieldEditor localPortMax;

  /**
   * Key for the debug flag; performOk passes the stored value to PDLogger.enableLogging.
   */
  public static final String PREF_DEBUG = "ipv.debug";
  public static final boolean DEFAULT_DEBUG_VALUE = false;

  public static final String PREF_REPORT_VERSION_MISMATCH = "ipv.version.mismatch";
  public static final boolean DEFAULT_REPORT_VERSION_MISMATCH = true;

  public static final String PREF_SPECIFY_LOCAL_PORT_RANGE = "ipv.specify.local.port";
  public static final boolean DEFAULT_SPECIFY_LOCAL_PORT_RANGE = false;

  /**
   * The port keys hold ints; the getters below use the 5000 and 6000 defaults when the store
   * returns 0.
   */
  public static final String LOCAL_PORT_MIN = "fm.local.port.min";
  public static final int DEFAULT_LOCAL_PORT_MIN_VALUE = 5000;

  public static final String LOCAL_PORT_MAX = "fm.local.port.max";
  public static final int DEFAULT_LOCAL_PORT_MAX_VALUE = 6000;

  /**
   * Starts unset (0) and takes the stored minimum on first use; performOk also moves it to a stored
   * minimum.
   */
  private static int currentLocalPort = 0;

  /**
   * IPreferenceStore.getBoolean returns false when neither a value nor a default is registered for
   * the key.
   */
  public static boolean getDebugMode() {
    return getPluginInstance().getPreferenceStore().getBoolean(PREF_DEBUG);
  }

  public static boolean isReportingVersionIncompatibleProblems() {
    return getPluginInstance().getPreferenceStore().getBoolean(PREF_REPORT_VERSION_MISMATCH);
  }

  /**
   * Writes straight to the store without going through the page, so an open page's checkbox is not
   * updated by this call.
   */
  public static void setReportVersionIncompatibleProblems(boolean value) {
    getPluginInstance().getPreferenceStore().setValue(PREF_REPORT_VERSION_MISMATCH, value);
  }

  public static boolean specifyLocalPortRange() {
    return getPluginInstance().getPreferenceStore().getBoolean(PREF_SPECIFY_LOCAL_PORT_RANGE);
  }

  /**
   * Hands out ports round-robin across the configured range, whether or not the range checkbox is
   * on. With min 5000 and max 5002, calls return 5000, 5001, 5002, then 5000 again. Synchronized
   * so that concurrent callers within one cycle never get the same port.
   */
  public static synchronized int getCurrentLocalPortNumber() {
    if (currentLocalPort == 0)
      currentLocalPort = getLocalPortMin();
    // Post-increment returns the current port and leaves the counter at the next one.
    int port = currentLocalPort++;
    // The wrap is tested after the port is taken, so max itself is handed out before the counter
    // restarts at min.
    if (currentLocalPort > getLocalPortMax())
      currentLocalPort = getLocalPortMin();
    return port;
  }

  /**
   * Get the LocalPortMin preference as per the Preference Page, or the default if none is stored.
   */
  public static int getLocalPortMin() {
    // getInt returns 0 when nothing is stored, so 0 means unset. The editor limits entries to
    // 1..65535, so a real stored value is never 0.
    int storedVal = getPluginInstance().getPreferenceStore().getInt(LOCAL_PORT_MIN);
    return ((storedVal == 0) ? DEFAULT_LOCAL_PORT_MIN_VALUE : storedVal);
  }

  /**
   * Get the LocalPortMax preference as per the Preference Page, or the default if none is stored.
   */
  public static int getLocalPortMax() {
    int storedVal = getPluginInstance().getPreferenceStore().getInt(LOCAL_PORT_MAX);
    return ((storedVal == 0) ? DEFAULT_LOCAL_PORT_MAX_VALUE : storedVal);
  }

  /**
   * Every static accessor and most listeners call this, so they all throw IllegalStateException
   * when getDefault returns null instead of returning a value.
   */
  private static PDToolsCommonServerClient getPluginInstance() {
    PDToolsCommonServerClient instance = PDToolsCommonServerClient.getDefault();
    if (instance != null)
      return instance;
    else
      throw new IllegalStateException("Can not get instance of PDToolsCommonServerClient.");
  }

  public PDCommonPreferencePage() {
    // GRID lays out each field editor's label and control in columns, and the title comes from the
    // message bundle.
    super(Messages.PDCommonPreferencePage_COMPONENT_NAME, GRID);
    // Pointing the page at the plugin's store makes the field editors load from it and performOk
    // save to it.
    setPreferenceStore(getPluginInstance().getPreferenceStore());
  }

  @Override
  protected void createFieldEditors() {
    // Order of the layout: the description, then a group with the two flags, the connection check
    // and the log buttons, then the port range group, then the certificate group.
    Composite composite = GUI.composite(getFieldEditorParent(), GUI.grid.l.margins(1, true), GUI.grid.d.fillAll());
    GUI.label.left(composite, Messages.PDCommonPreferencePage_MAIN_DESC, GUI.grid.d.left1());

    Group probGroup = GUI.group(composite, Messages.PDCommonPreferencePage_2, GUI.grid.l.noMargins(1, false), GUI.grid.d.fillAll());

    debugMode = new BooleanFieldEditor(PREF_DEBUG, Messages.PDCommonPreferencePage_DEBUG_PROMPT, probGroup);
    // addField registers the editor, so the base page loads it, checks its validity and stores it
    // on OK.
    addField(debugMode);

    reportIncompatibleVersion = new BooleanFieldEditor(PREF_REPORT_VERSION_MISMATCH, Messages.PDCommonPreferencePage_REPORT_VER_ERR, probGroup);
    addField(reportIncompatibleVersion);

    connectionCheckComposite(probGroup);
    logComposite(probGroup);

    createLocalPortGroup(composite);

    createCertificateGroup(composite);
  }

  private void connectionCheckComposite(Composite parent) {
    Composite c = GUI.composite(parent, GUI.grid.l.margins(3, false), GUI.grid.d.fillH(1));
    GUI.label.left(c, Messages.PDCommonPreferencePage_0, GUI.grid.d.left1());

    // Names are taken in the collection's iteration order. The check button later indexes a
    // freshly fetched collection by combo position, so both calls must return the same connections
    // in the same order.
    Collection<HostDetails> connections = ConnectionUtilities.getSystemInformation();
    String[] conns = new String[connections.size()];
    // With no connections the array stays empty, so the combo gets no items and is disabled at the
    // end of this method.
    if (conns.length > 0) {
      int i = 0;
      for (Iterator<HostDetails> it = connections.iterator(); it.hasNext();) {
        conns[i++] = it.next().getConnectionName();
      }
    }

    final Combo hostCombo = GUI.combo.readOnly(c, GUI.grid.d.fillH(1), conns);

    final Button checkButton = GUI.button.push(c, getPluginInstance().getImageRegistry().get(CHECK_CONNECTION_BUTTON), Messages.PDCommonPreferencePage_1, GUI.grid.d.left1());
    checkButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        if (hostCombo.getItemCount() == 0)
          return;

        // The combo is read-only and first item is selected when it is built, so this is normally
        // a valid position in the connection list.
        int index = hostCombo.getSelectionIndex();

        Collection<HostDetails> connections = ConnectionUtilities.getSystemInformation();
        final HostDetails selected = (HostDetails) connections.toArray()[index];

        // run(true, true, ...) runs the check on a worker thread and lets the user cancel it,
        // while the dialog shows progress.
        ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
        try {
          dialog.run(true, true, new IRunnableWithProgress() {
            @Override
            public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
              ConnectionUtilities.checkConnection(selected, monitor);
            }
          });
        } catch (InvocationTargetException exception) {
          // Unwraps the cause so the log entry and the dialog report the failure thrown by
          // checkConnection, not the wrapper; String.valueOf prints "null" when the cause has no
          // message.
          Throwable cause = exception.getCause() != null ? exception.getCause() : exception;
          getPluginInstance().getLog().log(new Status(IStatus.ERROR, "com.ibm.pdtools.common.client", "", cause));
          MessageDialog.openError(hostCombo.getShell(), Messages.PDCommonPreferencePage_1, String.valueOf(cause.getMessage()));
          return;
        } catch (InterruptedException exception) {
          // After a cancel or an error the method returns here, so the certificate table is only
          // refreshed after a check that completed.
          return;
        }
        // Redraw the certificate table
        certificateTableViewer.setInput(prepareContents());
        // Select the first entry as default.
        if (certificateTable.getItemCount() > 0) {
          certificateTable.select(0);
        }
      }
    });
    // Selecting the first item keeps the index read by the listener valid; with no hosts both
    // controls are disabled, so the listener never runs on an empty list.
    if (hostCombo.getItemCount() > 0) {
      hostCombo.select(0);
    } else {
      hostCombo.setEnabled(false);
      checkButton.setEnabled(false);
    }
  }

  private void logComposite(Composite parent) {
    // Two equal-width columns, one for each log button.
    Composite c = GUI.composite(parent, GUI.grid.l.margins(2, true), GUI.grid.d.left1());
    Button b = GUI.button.push(c, Messages.PDCommonPreferencePage_ViewLog, GUI.grid.d.fillH(1));
    b.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Runs a workbench command by id rather than calling logging code directly;
        // executeWithChecks throws if the command is undefined, disabled or has no handler, and
        // any such exception is only logged.
        ICommandService command_service = (ICommandService) PDCommonPreferencePage.getPluginInstance().getWorkbench().getService(ICommandService.class);
        Command command = command_service.getCommand("com.ibm.pdtools.internal.core.logging.action.ViewLog");
        HashMap<String, String> parameters = new HashMap<String, String>();
        // No parameters are passed, the listener is the trigger and there is no application
        // context.
        ExecutionEvent event = new ExecutionEvent(command, parameters, this, null);
        try {
          command.executeWithChecks(event);
        } catch (Exception ex) {
          PDCommonPreferencePage.getPluginInstance().getLog().log(new Status(IStatus.ERROR, "com.ibm.pdtools.common.client", "", ex));
        }
      }
    });
    Button b2 = GUI.button.push(c, Messages.PDCommonPreferencePage_ClearLog, GUI.grid.d.fillH(1));
    b2.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        ICommandService command_service = (ICommandService) PDCommonPreferencePage.getPluginInstance().getWorkbench().getService(ICommandService.class);
        Command command = command_service.getCommand("com.ibm.pdtools.internal.core.logging.action.ClearLog");
        HashMap<String, String> parameters = new HashMap<String, String>();
        ExecutionEvent event = new ExecutionEvent(command, parameters, this, null);
        try {
          command.executeWithChecks(event);
        } catch (Exception ex) {
          PDCommonPreferencePage.getPluginInstance().getLog().log(new Status(IStatus.ERROR, "com.ibm.pdtools.common.client", "", ex));
        }
      }
    });
  }

  /*
   * Creates the Local Port range on the PreferencePage
   */
  private void createLocalPortGroup(Composite parent) {

    // The group's layout data fills horizontally, so the port fields stretch to the page width.
    localPortGroup = new Group(parent, SWT.NULL);
    localPortGroup.setText(Messages.PDCommonPreferencePage_LOCAL_PORT_GROUP);
    GridData g = new GridData(GridData.FILL_HORIZONTAL);
    g.grabExcessHorizontalSpace = true;
    localPortGroup.setLayoutData(g);
    // The checkbox stores whether the port range below is used; its current state also controls
    // the min and max text fields.
    specifyLocalPort = new BooleanFieldEditor(PREF_SPECIFY_LOCAL_PORT_RANGE, Messages.PDCommonPreferencePage_3, localPortGroup);
    addField(specifyLocalPort);

    // Add listener to the Specify Local Port Range checkbox
    Control aControl = specifyLocalPort.getDescriptionControl(localPortGroup);
    // The description control of a BooleanFieldEditor is its checkbox, so the instanceof test only
    // protects the cast.
    if (aControl instanceof Button) {
      final Button aButton = (Button) aControl;
      aButton.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          // Uses the checkbox's state on screen, not the stored preference, so the fields follow
          // the user's click before anything is saved.
          localPortMin.getTextControl(localPortGroup).setEnabled(aButton.getSelection());
          localPortMax.getTextControl(localPortGroup).setEnabled(aButton.getSelection());
        }
      });
    }

    localPortMin = new IntegerFieldEditor(LOCAL_PORT_MIN, Messages.PDCommonPreferencePage_LOCAL_PORT_MIN, localPortGroup);
    // Values outside 1..65535, or an empty field, make the editor invalid, and the base page then
    // shows an error and will not accept OK.
    localPortMin.setValidRange(1, 65535);
    localPortMin.setEmptyStringAllowed(false);
    addField(localPortMin);
    // The starting state comes from the stored preference, which matches the checkbox as loaded
    // from the same store.
    localPortMin.getTextControl(localPortGroup).setEnabled(specifyLocalPortRange());

    localPortMax = new IntegerFieldEditor(LOCAL_PORT_MAX, Messages.PDCommonPreferencePage_LOCAL_PORT_MAX, localPortGroup);
    localPortMax.setValidRange(1, 65535);
    localPortMax.setEmptyStringAllowed(false);
    addField(localPortMax);
    localPortMax.getTextControl(localPortGroup).setEnabled(specifyLocalPortRange());

  }

  // *******************************
  // Certificate table constants.
  // *******************************
  /*
   * Note: This section is using TableViewer to simplify the table population.
   */
  private final static int CERT_ISSUER_INDEX = 0;
  /**
   * Positions in each String[] row built by prepareContents: issuer, valid-from, valid-to; the
   * column label providers read by these indices.
   */
  private final static int CERT_VALID_FROM_INDEX = 1;
  private final static int CERT_VALID_TO_INDEX = 2;

  /**
   * Icon paths used as keys into the plugin's image registry; the check button uses the last one.
   */
  public final static String CERTIFICATE_VIEW_BUTTON = "icons/view.gif";
  public final static String CERTIFICATE_DELETE_BUTTON = "icons/delete.gif";
  public final static String CHECK_CONNECTION_BUTTON = "icons/check.gif";


  /**
   * Instance fields, unlike the static editors. The check-connection listener and both certificate
   * buttons use them after the page is created.
   */
  private Table certificateTable = null;
  private TableViewer certificateTableViewer = null;

  private Button viewCertButton = null;
  private Button deleteCertButton = null;

  private void createCertificateGroup(Composite parent) {

    // We want two columns, one for the data table, the second for the buttons to be arranged
    // vertically.
    Group group = GUI.group(parent, Messages.PDCommonPreferencePage_CERTIFICATES_GROUP, GUI.grid.l.noMargins(2, false), GUI.grid.d.fillH(1));

    // The group's two-column layout puts the table on the left and the stacked buttons on the
    // right.
    createCertificateTableComposite(group);
    createCertificateButtonsComposite(group);
  }

  private void createCertificateButtonsComposite(Group group) {
    Composite c = GUI.composite(group, GUI.grid.l.margins(1, false), GUI.grid.d.left1());
    // Add the view button
    viewCertButton = GUI.button.push(c, "", GUI.grid.d.left1());
    viewCertButton.setImage(getPluginInstance().getImageRegistry().get(CERTIFICATE_VIEW_BUTTON));
    viewCertButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // The table allows several selected rows, but only the one index returned here is acted
        // on. That index is used directly on getKnownCertificates, so it relies on prepareContents
        // keeping the list order.
        int index = certificateTable.getSelectionIndex();
        if (index != -1) {
          ArrayList<CertificateInformation> currentCertificates = getPluginInstance().getKnownCertificates();
          CertificateInformation selected = currentCertificates.get(index);
          CertificateViewerDialog dialog = new CertificateViewerDialog(selected, true);
          dialog.open();
        }
      }
    });

    // Add the remove button.
    deleteCertButton = GUI.button.push(c, "", GUI.grid.d.left1());
    deleteCertButton.setImage(getPluginInstance().getImageRegistry().get(CERTIFICATE_DELETE_BUTTON));
    deleteCertButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        int index = certificateTable.getSelectionIndex();
        if (index != -1) {
          ArrayList<CertificateInformation> currentCertificates = getPluginInstance().getKnownCertificates();
          // Removes through the plugin, then rebuilds the rows from the updated list so table
          // positions match list positions again.
          getPluginInstance().removeCertificate(currentCertificates.get(index));
          certificateTableViewer.setInput(prepareContents());
        }
      }
    });
  }

  private void createCertificateTableComposite(Group group) {
    // Create Table within Composite.
    GridData tableGridData = GUI.grid.d.fillAll();
    // Fixes the table area at 200 pixels high instead of sizing it to the number of rows.
    tableGridData.heightHint = 200;
    final Composite composite = GUI.composite(group, GUI.grid.l.margins(1, false), tableGridData);

    // Full-row selection with scroll bars; MULTI allows several rows, though the buttons use only
    // one.
    certificateTable = new Table(composite, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
    certificateTable.setHeaderVisible(true);
    certificateTable.setLinesVisible(true);
    certificateTable.setFont(JFaceResources.getTextFont());

    // Create Table Viewer from table and set up the columns.
    certificateTableViewer = new TableViewer(certificateTable);
    createColumns(certificateTableViewer);

    // Set up the table content
    certificateTableViewer.setContentProvider(new ArrayContentProvider());
    certificateTable.setLayoutData(GUI.grid.d.fillAll());
    // Rows are plain String arrays; ArrayContentProvider passes each one to the label providers
    // below as a cell element.
    certificateTableViewer.setInput(prepareContents());

    // Select the first entry as default.
    if (certificateTable.getItemCount() > 0) {
      certificateTable.select(0);
    }
  }

  /**
   * Create the three columns for the Certificate table.
   * 
   * @param viewer
   */
  private void createColumns(TableViewer viewer) {

    // Widths are 200, 100 and 100 pixels. Each label provider casts the row to String[] and shows
    // one fixed index, so moving a column on screen does not change what it shows.
    TableViewerColumn columnIssuer = createTableViewerColumn(Messages.PDCommonPreferencePage_CERTIFICATE_ISSUER, 200, viewer, SWT.LEFT);
    columnIssuer.setLabelProvider(new CellLabelProvider() {
      @Override
      public void update(ViewerCell cell) {
        String[] elements = (String[]) cell.getElement();
        cell.setText(elements[CERT_ISSUER_INDEX]);
      }
    });

    TableViewerColumn columnValidFrom = createTableViewerColumn(Messages.PDCommonPreferencePage_CERTIFICATE_VALID_FROM, 100, viewer, SWT.LEFT);
    columnValidFrom.setLabelProvider(new CellLabelProvider() {
      @Override
      public void update(ViewerCell cell) {
        String[] elements = (String[]) cell.getElement();
        cell.setText(elements[CERT_VALID_FROM_INDEX]);
      }
    });

    TableViewerColumn columnValidTo = createTableViewerColumn(Messages.PDCommonPreferencePage_CERTIFICATE_VALID_TO, 100, viewer, SWT.LEFT);
    columnValidTo.setLabelProvider(new CellLabelProvider() {
      @Override
      public void update(ViewerCell cell) {
        String[] elements = (String[]) cell.getElement();
        cell.setText(elements[CERT_VALID_TO_INDEX]);
      }
    });
  }

  /**
   * This will create a column in the table inside a viewer.
   * 
   * @param title
   * @param bound
   * @param viewer
   * @param alignment
   */
  private TableViewerColumn createTableViewerColumn(String title, int bound, TableViewer viewer, int alignment) {
    // Columns can be resized and dragged by the user; only the on-screen order changes.
    final TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
    final TableColumn column = viewerColumn.getColumn();
    column.setText(title);
    column.setWidth(bound);
    column.setResizable(true);
    column.setMoveable(true);
    column.setAlignment(alignment);
    return viewerColumn;
  }

  /**
   * Sets out the prepared contents for a Table Viewer.
   */
  private ArrayList<String[]> prepareContents() {
    // Returns an empty list, never null, when there are no certificates, so the viewer just shows
    // an empty table.
    ArrayList<String[]> contents = new ArrayList<String[]>();
    ArrayList<CertificateInformation> certs = getPluginInstance().getKnownCertificates();
    if (certs == null || certs.size() == 0)
      return contents;

    // Set up the table entries.
    for (int i = 0; i < certs.size(); i++) {
      CertificateInformation aCert = certs.get(i);
      // A certificate becomes one row of three strings, and rows follow the list's order so that
      // row i matches certificate i.
      String[] aCertDetails = new String[] { aCert.getIssuerDetails(), aCert.getValidFromDate(), aCert.getValidToDate() };
      contents.add(aCertDetails);
    }
    return contents;
  }

  /**
   * Nothing is needed here because the constructor already sets the preference store.
   */
  @Override
  public void init(IWorkbench arg0) {
  }

  @Override
  public boolean performOk() {
    // The range is only checked when the checkbox is on. For example, min 6000 and max 5000, or
    // min and max both 5000, show the error, focus the min field and return false, so the page
    // stays open and nothing is saved.
    if (specifyLocalPort.getBooleanValue()) {
      // Check that min is < max.
      int minValue = localPortMin.getIntValue();
      int maxValue = localPortMax.getIntValue();
      if (minValue >= maxValue) {
        setErrorMessage(Messages.PDCommonPreferencePage_PORT_MIN_SMALLER);
        localPortMin.setFocus();
        return false;
      } else {
        setErrorMessage(null);
        // Update the currentLocalPort integer.
        currentLocalPort = minValue;
      }
    }

    // super.performOk saves every field editor first, so getDebugMode then reads the value just
    // saved.
    boolean retValue = super.performOk();
    PDLogger.enableLogging(getDebugMode());
    // The observer is only told after the values are saved, including when the range check is
    // skipped.
    if (commonPreferencePageObserver != null) {
      commonPreferencePageObserver.okay();
    }
    return retValue;
  }

  @Override
  protected void performDefaults() {
    // Restores the field editors, including the checkbox, to the store's defaults.
    super.performDefaults();
    // The enabled state of the port fields is not reset by super.performDefaults(), so do it manually.
    localPortMin.getTextControl(localPortGroup).setEnabled(false);
    localPortMax.getTextControl(localPortGroup).setEnabled(false);
  }

  /**
   * Callback that performOk runs after saving; one static observer is held for all instances of
   * the page.
   */
  public interface ICommonPreferencePage {
    void okay();
  }
  private static ICommonPreferencePage commonPreferencePageObserver = null;

  /**
   * Replaces any earlier observer; passing null stops the notifications.
   */
  public static void setCommonPreferencePageObserver(ICommonPreferencePage commonPreferencePageObserver) {
    PDCommonPreferencePage.commonPreferencePageObserver = commonPreferencePageObserver;
  }
}
