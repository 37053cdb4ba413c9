/*
 * Eclipse preference page that edits debug logging, version-mismatch reporting, a local port range
 * and the list of known certificates, and offers buttons to check a host connection and to view or
 * clear the log. The static getters read the core preference store and push each value into
 * PDCommonPreferencePageJhost, so the jhost layer sees the same settings whenever they are read.
 * Field editors live in static fields shared by the widget listeners, performOk and
 * performDefaults. Certificate deletions are only queued while the page is open; performOk applies
 * them to the server client and performDefaults discards them. After super.performOk stores the
 * editors, logging is updated and the optional static observer is notified.
 */
package com.ibm.pdtools.common.component.ui.prefs;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.PDTCCcore;
import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.GUI;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.PDToolsCommonServerClientJhost;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.prefs.CertificateInformation;
import com.ibm.pdtools.common.component.jhost.prefs.PDCommonPreferencePageJhost;
import com.ibm.pdtools.common.component.ui.PDTCCui;
import com.ibm.pdtools.common.component.ui.logging.action.ClearLog;
import com.ibm.pdtools.common.component.ui.logging.action.ViewLog;
import com.ibm.pdtools.common.component.ui.util.PDDialogs;
import com.ibm.pdtools.common.component.ui.util.PDSafeUIRunner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the common component.
 */
public class PDCommonPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Acme Tools. 2017, 2024. All rights reserved. \u00a9 Copyright Example Systems. 2013, 2017. All rights reserved.";

	/**
	 * Static, so each call to createFieldEditors overwrites them and the most recently built
	 * page's editors are the ones the listeners and performOk/performDefaults use; the static
	 * getters below never touch them.
	 */
	private static BooleanFieldEditor debugMode;
	private static BooleanFieldEditor reportIncompatibleVersion;

	private static Group localPortGroup;
	private static BooleanFieldEditor specifyLocalPort;
	private static IntegerFieldEditor localPortMin;
	private static IntegerFieldEditor localPortMax;

	/**
	 * Reads the stored flag and mirrors it into the jhost copy on every call, so calling any of
	 * these getters also refreshes the jhost side; performOk relies on this after storing.
	 */
	public static boolean getDebugMode() {
		final boolean temp = PDTCCcore.getDefault().getPreferenceStore().getBoolean("ipv.debug");
		PDCommonPreferencePageJhost.setDebugMode(temp);
		return temp;
	}

	public static boolean isReportingVersionIncompatibleProblems() {
		final boolean temp = PDTCCcore.getDefault().getPreferenceStore().getBoolean("ipv.version.mismatch");
		PDCommonPreferencePageJhost.setReportVersionIncompatibleProblems(temp);
		return temp;
	}

	/**
	 * Writes the store and the jhost copy together so the two never disagree after this call.
	 */
	public static void setReportVersionIncompatibleProblems(final boolean value) {
		PDTCCcore.getDefault().getPreferenceStore().setValue("ipv.version.mismatch", value);
		PDCommonPreferencePageJhost.setReportVersionIncompatibleProblems(value);
	}

	public static boolean specifyLocalPortRange() {
		final boolean temp = PDTCCcore.getDefault().getPreferenceStore().getBoolean("ipv.specify.local.port");
		PDCommonPreferencePageJhost.setSpecifyLocalPort(temp);
		return temp;
	}

	/**
	 * Hands out local ports round-robin within the stored range; synchronized on the class so
	 * concurrent callers get distinct values. With min 5000 and max 5002: a counter of 4000 is out
	 * of range and resets to 5000, which is returned and the counter moves to 5001; later calls
	 * return 5001, then 5002, after which the counter passes 5002 and wraps back to 5000.
	 */
	public static synchronized int getCurrentLocalPortNumber() {
		if (PDCommonPreferencePageJhost.currentLocalPort < getLocalPortMin()
				|| PDCommonPreferencePageJhost.currentLocalPort > getLocalPortMax()) {
			// Min and max are re-read from the store on each call, so a changed range that leaves
			// the counter outside it restarts the sequence at the new min.
			PDCommonPreferencePageJhost.currentLocalPort = getLocalPortMin();
		}
		final int port = PDCommonPreferencePageJhost.currentLocalPort++;
		if (PDCommonPreferencePageJhost.currentLocalPort > getLocalPortMax()) {
			PDCommonPreferencePageJhost.currentLocalPort = getLocalPortMin();
		}
		return port;
	}

	/**
	 * getInt returns 0 for a key with no stored or default value, so 0 is treated as unset and
	 * replaced by the jhost default; the resolved value is also pushed to jhost.
	 */
	public static int getLocalPortMin() {
		int storedVal = PDTCCcore.getDefault().getPreferenceStore().getInt("fm.local.port.min");
		storedVal = (storedVal == 0) ? PDCommonPreferencePageJhost.DEFAULT_LOCAL_PORT_MIN_VALUE : storedVal;
		PDCommonPreferencePageJhost.setLocalPortMin(storedVal);
		return storedVal;
	}

	public static int getLocalPortMax() {
		int storedVal = PDTCCcore.getDefault().getPreferenceStore().getInt("fm.local.port.max");
		storedVal = (storedVal == 0) ? PDCommonPreferencePageJhost.DEFAULT_LOCAL_PORT_MAX_VALUE : storedVal;
		PDCommonPreferencePageJhost.setLocalPortMax(storedVal);
		return storedVal;
	}

	/**
	 * Create the field editor page backed by the core preference store.
	 */
	public PDCommonPreferencePage() {
		// GRID lays the field editors out in columns; the store is set here, before the page
		// builds its editors, so they load from and save to the core plugin's store.
		super(Messages.PDCommonPreferencePage_COMPONENT_NAME, FieldEditorPreferencePage.GRID);
		this.setPreferenceStore(PDTCCcore.getDefault().getPreferenceStore());
	}

	@Override
	protected void createFieldEditors() {
		// The two groups are created under the field editor parent, and each editor is then
		// parented to a group rather than to that parent directly.
		final Composite composite = GUI.composite(getFieldEditorParent(), GUI.grid.l.margins(1, true),
				GUI.grid.d.fillAll());
		GUI.label.left(composite, Messages.PDCommonPreferencePage_MAIN_DESC, GUI.grid.d.left1());
		final Group probGroup = GUI.group(composite, Messages.PDCommonPreferencePage_2,
				GUI.grid.l.noMargins(1, false), GUI.grid.d.fillH(1));

		debugMode = new BooleanFieldEditor("ipv.debug", Messages.PDCommonPreferencePage_DEBUG_PROMPT, probGroup);
		// addField registers the editor so the page loads, stores and resets its value; editors
		// made but not added would show but never persist.
		addField(debugMode);

		reportIncompatibleVersion = new BooleanFieldEditor("ipv.version.mismatch",
				Messages.PDCommonPreferencePage_REPORT_VER_ERR, probGroup);
		addField(reportIncompatibleVersion);

		connectionCheckComposite(probGroup);
		logComposite(probGroup);

		createLocalPortGroup(composite);
		createCertificateGroup(composite);
	}

	/*
	 * Create the connection check composite.
	 * 
	 * Lets the user pick a known host and view the details of a connection check to it.
	 */
	private void connectionCheckComposite(final Composite parent) {
		// Three columns hold the label, the host combo and the check button in one row.
		final Composite composite = GUI.composite(parent, GUI.grid.l.noMargins(3, false), GUI.grid.d.fillH(1));
		GUI.label.left(composite, Messages.PDCommonPreferencePage_0, GUI.grid.d.left1());
		final ComboViewer hostComboViewer = new ComboViewer(GUI.combo(composite, GUI.grid.d.fillH(1), SWT.READ_ONLY));
		hostComboViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(final Object element) {
				// Anything that is not a HostDetails falls back to the LabelProvider default text.
				if (element != null && element instanceof HostDetails) {
					return ((HostDetails) element).getConnectionName();
				}
				return super.getText(element);
			}
		});
		hostComboViewer.setContentProvider(new ArrayContentProvider());
		// The host list is read once when the page is built and is not refreshed while the page
		// stays open.
		final Collection<HostDetails> hosts = ConnectionUtilities.getSystemInformation();
		hostComboViewer.setInput(hosts);
		final Button checkButton = GUI.button.push(composite,
				PDTCCui.getDefault().getImageRegistry().get(CHECK_CONNECTION_BUTTON), Messages.PDCommonPreferencePage_1,
				GUI.grid.d.left1());
		checkButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				final StructuredSelection selection = (StructuredSelection) hostComboViewer.getSelection();
				if (!selection.isEmpty()) {
					final Object o = selection.getFirstElement();
					if (o instanceof HostDetails) {
						// After the check completes, the certificate table is rebuilt from the
						// server client's current known certificates, minus the queued deletions,
						// so rows the user already marked for removal stay hidden.
						checkConnectionForHost((HostDetails) o, new Runnable() {
							@Override
							public void run() {
								// The runnable runs asynchronously after the background job, by
								// which time the page may have been closed and the table disposed.
								if (!certificateTableViewer.getTable().isDisposed()) {
									final ArrayList<CertificateInformation> known = new ArrayList<CertificateInformation>(
											PDToolsCommonServerClientJhost.getDefault().getKnownCertificates());
									known.removeAll(certificatesToDelete);
									certificateTableViewer.setInput(known);
									if (certificateTable.getItemCount() > 0) {
										certificateTable.select(0);
									}
								}
							}
						});
					}
				}
			}
		});
		// The first host is preselected; with no hosts both the combo and the button are disabled,
		// so no check can be started.
		if (!hosts.isEmpty()) {
			hostComboViewer.setSelection(new StructuredSelection(hosts.iterator().next()));
		} else {
			hostComboViewer.getCombo().setEnabled(false);
			checkButton.setEnabled(false);
		}
	}

	/**
	 * Runs the connection check in a background job and reports the outcome from the job's done
	 * listener; usable without the page since it is static. onComplete, if given, is run on the UI
	 * thread whatever the result.
	 */
	public static void checkConnectionForHost(final HostDetails selected, final Runnable onComplete) {
		// Carries the Result from the job thread to the done listener, which runs after run() has
		// returned.
		final AtomicReference<Result<StringBuilder>> resultRef = new AtomicReference<Result<StringBuilder>>();
		final Job check = new Job(Messages.PDCommonPreferencePage_CheckingHost) {
			@Override
			protected IStatus run(final IProgressMonitor monitor) {
				monitor.beginTask(Messages.PDCommonPreferencePage_6, IProgressMonitor.UNKNOWN);
				monitor.worked(1);
				try {
					final Result<StringBuilder> result = ConnectionUtilities.checkConnection2(selected,
							PDUtils.convertIprogressToIHowIsGoing(monitor));
					resultRef.set(result);
					// Only an RC equal to SUCCESS counts as OK; any other code becomes an ERROR
					// status holding the combined messages and the output wrapped in a
					// CommunicationException, which the platform reports for a user job.
					if (result.getRC() == Result.SUCCESS) {
						return Status.OK_STATUS;
					} else {
						return new Status(IStatus.ERROR, "com.ibm.pdtools.common.component.ui",
								result.getMessagesCombined().toString(),
								new CommunicationException((result.getOutput()).toString()));
					}
				} catch (final InterruptedException e) {
					// On interruption resultRef stays empty, but done reads it only when the
					// status is OK, so the null is never dereferenced.
					return Status.CANCEL_STATUS;
				}
			}
		};
		// Marks the job as user-initiated so the platform shows its progress to the user.
		check.setUser(true);
		check.addJobChangeListener(new JobChangeAdapter() {
			@Override
			public void done(final IJobChangeEvent event) {
				final Result<StringBuilder> result = resultRef.get();
				if (event.getResult().isOK()) {
					// Windows line endings are folded to plain newlines before the output is shown
					// in the information dialog.
					final String output = result.getOutput().toString().replaceAll("\r?\n", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
					PDDialogs.openInfoThreadSafe(Messages.Information, result.getMessagesCombined().toString(), output);
				}
				if (onComplete != null) {
					// asyncExec moves the callback to the UI thread, since done runs on the job's
					// thread.
					PDSafeUIRunner.asyncExec(onComplete);
				}
			}
		});
		check.schedule();
	}

	/**
	 * Creates the view and clear log buttons.
	 */
	private static void logComposite(final Composite parent) {
		// Two equal-width columns, one per button.
		final Composite buttonsComposite = GUI.composite(parent, GUI.grid.l.noMargins(2, true), GUI.grid.d.left1());
		final Button viewLogButton = GUI.button.push(buttonsComposite, Messages.PDCommonPreferencePage_ViewLog,
				GUI.grid.d.fillH(1));
		viewLogButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				ViewLog.view();
			}
		});
		final Button clearLogButton = GUI.button.push(buttonsComposite, Messages.PDCommonPreferencePage_ClearLog,
				GUI.grid.d.fillH(1));
		clearLogButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				ClearLog.clear();
			}
		});
	}

	private void createLocalPortGroup(final Composite parent) {
		// The group is built directly with SWT and kept in a static field because the port text
		// controls must be looked up by this same parent.
		localPortGroup = new Group(parent, SWT.NONE);
		localPortGroup.setText(Messages.PDCommonPreferencePage_LOCAL_PORT_GROUP);
		final GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		localPortGroup.setLayoutData(gd);

		// The BooleanFieldEditor's description control is its checkbox; listening to it lets the
		// port fields enable and disable as soon as the box is clicked, before anything is stored.
		specifyLocalPort = new BooleanFieldEditor("ipv.specify.local.port", Messages.PDCommonPreferencePage_3, //$NON-NLS-1$
				localPortGroup); 
		addField(specifyLocalPort);
		final Control descriptionControl = specifyLocalPort.getDescriptionControl(localPortGroup);
		if (descriptionControl instanceof Button) {
			final Button descriptionButton = (Button) descriptionControl;
			descriptionButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent e) {
					// keep the port fields in step with the checkbox
					localPortMin.getTextControl(localPortGroup).setEnabled(descriptionButton.getSelection());
					localPortMax.getTextControl(localPortGroup).setEnabled(descriptionButton.getSelection());
				}
			});
		}

		// Valid TCP port range 1 to 65535; disallowing an empty string keeps the page invalid
		// while a field is blank.
		localPortMin = new IntegerFieldEditor("fm.local.port.min", Messages.PDCommonPreferencePage_LOCAL_PORT_MIN, //$NON-NLS-1$
				localPortGroup); 
		localPortMin.setValidRange(1, 65535);
		localPortMin.setEmptyStringAllowed(false);
		addField(localPortMin);
		// The initial enabled state follows the stored preference, not the checkbox widget, and
		// the call also mirrors that preference into jhost.
		localPortMin.getTextControl(localPortGroup).setEnabled(specifyLocalPortRange());

		localPortMax = new IntegerFieldEditor("fm.local.port.max", Messages.PDCommonPreferencePage_LOCAL_PORT_MAX, //$NON-NLS-1$
				localPortGroup); 
		localPortMax.setValidRange(1, 65535);
		localPortMax.setEmptyStringAllowed(false);
		addField(localPortMax);
		localPortMax.getTextControl(localPortGroup).setEnabled(specifyLocalPortRange());
	}

	/**
	 * Keys into the UI plugin's image registry for the button icons.
	 */
	public static final String CERTIFICATE_VIEW_BUTTON = "icons/view.gif"; //$NON-NLS-1$

	public static final String CERTIFICATE_DELETE_BUTTON = "icons/delete.gif"; //$NON-NLS-1$

	public static final String CHECK_CONNECTION_BUTTON = "icons/check.gif"; //$NON-NLS-1$

	/**
	 * Per-instance widgets shared by the certificate listeners, handleCertificateDelete and
	 * performDefaults.
	 */
	private Table certificateTable = null;
	private TableViewer certificateTableViewer = null;
	private Button viewCertButton = null;
	private Button deleteCertButton = null;

	/*
	 * Create the certificate group and buttons
	 */
	private void createCertificateGroup(final Composite parent) {
		final Group group = GUI.group(parent, Messages.PDCommonPreferencePage_CERTIFICATES_GROUP,
				GUI.grid.l.noMargins(2, false), GUI.grid.d.fillH(1));
		createCertificateTableComposite(group);
		createCertificateButtonsComposite(group);
	}

	/*
	 * Create the buttons for the Certificate group box
	 */
	private void createCertificateButtonsComposite(final Group group) {
		final Composite composite = GUI.composite(group, GUI.grid.l.noMargins(1, false), GUI.grid.d.left1());
		viewCertButton = GUI.button.push(composite,
				PDTCCui.getDefault().getImageRegistry().get(CERTIFICATE_VIEW_BUTTON), Messages.PDCommonPreferencePage_4,
				GUI.grid.d.left1());
		viewCertButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Opens one viewer dialog per selected certificate, one after another.
				final IStructuredSelection selection = (IStructuredSelection) certificateTableViewer.getSelection();
				for (final Iterator<?> iterator = selection.iterator(); iterator.hasNext();) {
					new CertificateViewerDialog((CertificateInformation) iterator.next(), true).open();
				}
			}
		});
		deleteCertButton = GUI.button.push(composite,
				PDTCCui.getDefault().getImageRegistry().get(CERTIFICATE_DELETE_BUTTON),
				Messages.PDCommonPreferencePage_5, GUI.grid.d.left1());
		deleteCertButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				handleCertificateDelete();
			}
		});
	}

	/**
	 * Queues every selected certificate for deletion and redisplays the known list without the
	 * queued ones; nothing is removed from the server client until performOk. Queued rows are
	 * hidden, so they cannot be selected and queued a second time.
	 */
	private void handleCertificateDelete() {
		final IStructuredSelection selection = (IStructuredSelection) certificateTableViewer.getSelection();
		for (final Iterator<?> iterator = selection.iterator(); iterator.hasNext();) {
			final CertificateInformation cert = (CertificateInformation) iterator.next();
			certificatesToDelete.add(cert);
		}
		final ArrayList<CertificateInformation> knownCertificates = new ArrayList<CertificateInformation>(
				PDToolsCommonServerClientJhost.getDefault().getKnownCertificates());
		// removeAll matches entries with equals on CertificateInformation, so hiding depends on
		// how that class compares instances.
		knownCertificates.removeAll(certificatesToDelete);
		certificateTableViewer.setInput(knownCertificates);
	}

	/**
	 * Certificates the user has removed in the table but not yet confirmed with OK.
	 */
	private List<CertificateInformation> certificatesToDelete = new ArrayList<CertificateInformation>();

	/*
	 * Create the table and columns for the Certificate group box
	 */
	private void createCertificateTableComposite(final Group group) {
		final GridData tableGridData = GUI.grid.d.fillAll();
		// Fixes the table area at 200 pixels high so the group does not collapse to a few rows.
		tableGridData.heightHint = 200;
		final Composite composite = GUI.composite(group, GUI.grid.l.margins(1, false), tableGridData);

		certificateTable = new Table(composite,
				SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		certificateTable.setHeaderVisible(true);
		certificateTable.setLinesVisible(true);
		certificateTable.setFont(JFaceResources.getTextFont());
		certificateTableViewer = new TableViewer(certificateTable);
		createColumns(certificateTableViewer);
		certificateTableViewer.setContentProvider(new ArrayContentProvider());
		certificateTable.setLayoutData(GUI.grid.d.fillAll());
		// No deletions can be queued yet when the table is built, so the unfiltered list is shown.
		certificateTableViewer.setInput(PDToolsCommonServerClientJhost.getDefault().getKnownCertificates());
		if (certificateTable.getItemCount() > 0) {
			certificateTable.select(0);
		}
		certificateTableViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(final DoubleClickEvent event) {
				// Double-click opens the first selected certificate only.
				new CertificateViewerDialog(
						(CertificateInformation) ((StructuredSelection) certificateTableViewer.getSelection())
								.getFirstElement(),
						true).open();
			}
		});
		certificateTable.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(final KeyEvent e) {
				// The Delete key queues the selection exactly as the delete button does.
				if (SWT.DEL == e.keyCode) {
					handleCertificateDelete();
				}
			}
		});
	}

	/**
	 * Builds the issuer, valid-from and valid-to columns; each label provider sets text only for
	 * CertificateInformation elements and leaves other cells blank.
	 */
	private static void createColumns(final TableViewer viewer) {
		TableViewerColumn column = createTableViewerColumn(Messages.PDCommonPreferencePage_CERTIFICATE_ISSUER, 200,
				viewer, SWT.LEFT);
		column.setLabelProvider(new CellLabelProvider() {
			@Override
			public void update(final ViewerCell cell) {
				if (cell.getElement() instanceof CertificateInformation) {
					final CertificateInformation certificate = (CertificateInformation) cell.getElement();
					cell.setText(certificate.getIssuerDetails());
				}
			}
		});

		column = createTableViewerColumn(Messages.PDCommonPreferencePage_CERTIFICATE_VALID_FROM, 100, viewer, SWT.LEFT);
		column.setLabelProvider(new CellLabelProvider() {
			@Override
			public void update(final ViewerCell cell) {
				if (cell.getElement() instanceof CertificateInformation) {
					final CertificateInformation certificate = (CertificateInformation) cell.getElement();
					cell.setText(certificate.getValidFromDate());
				}
			}
		});
		column = createTableViewerColumn(Messages.PDCommonPreferencePage_CERTIFICATE_VALID_TO, 100, viewer, SWT.LEFT);
		column.setLabelProvider(new CellLabelProvider() {
			@Override
			public void update(final ViewerCell cell) {
				if (cell.getElement() instanceof CertificateInformation) {
					final CertificateInformation certificate = (CertificateInformation) cell.getElement();
					cell.setText(certificate.getValidToDate());
				}
			}
		});
	}

	/**
	 * bound is the initial column width in pixels; columns can be resized and reordered by the
	 * user.
	 */
	private static TableViewerColumn createTableViewerColumn(final String title, final int bound,
			final TableViewer viewer, final int alignment) {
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
	 * Nothing to set up here because the constructor already attached the preference store.
	 */
	@Override
	public void init(final IWorkbench workbench) {
	}

	@Override
	public boolean performOk() {

		// process all the awaiting certificate deletions
		if (!certificatesToDelete.isEmpty()) {
			// Applies each queued deletion to the server client before the port range is
			// validated.
			for (final CertificateInformation ce : certificatesToDelete) {
				PDToolsCommonServerClientJhost.getDefault().removeCertificate(ce);
			}
		}

		// This reads the checkbox itself, so it reflects the current state even before the field
		// editors are stored.
		if (specifyLocalPort.getBooleanValue()) {
			final int minValue = localPortMin.getIntValue();
			final int maxValue = localPortMax.getIntValue();
			// The min must be strictly below the max: 5000 and 5000, or 6000 and 5000, are
			// rejected, focus goes to the min field and returning false keeps the page open.
			if (minValue >= maxValue) {
				setErrorMessage(Messages.PDCommonPreferencePage_PORT_MIN_SMALLER);
				localPortMin.setFocus();
				return false;
			} else {
				setErrorMessage(null);
				// A valid range restarts the port counter at its new min, so the next
				// getCurrentLocalPortNumber call returns minValue.
				PDCommonPreferencePageJhost.currentLocalPort = minValue;
			}
		}

		boolean retValue;

		// super.performOk stores the field editors, so the getDebugMode call that follows reads
		// the new value, mirrors it to jhost and switches logging to match.
		retValue = super.performOk();
		// propagate the debug triggering immediately
		PDLogger.enableLogging(getDebugMode());
		// The observer is called after storing, whatever super.performOk returned.
		if (commonPreferencePageObserver != null) {
			commonPreferencePageObserver.okay();
		}
		return retValue;
	}

	@Override
	protected void performDefaults() {
		// super restores the editors' default values, after which both port text fields are
		// disabled.
		super.performDefaults();
		localPortMin.getTextControl(localPortGroup).setEnabled(false);
		localPortMax.getTextControl(localPortGroup).setEnabled(false);

		// Dropping the queued deletions and reloading the full list undoes every pending removal.
		certificatesToDelete.clear();
		certificateTableViewer.setInput(PDToolsCommonServerClientJhost.getDefault().getKnownCertificates());

	}

	/**
	 * A single static observer; each call to the setter replaces the previous one, and null means
	 * nobody is notified.
	 */
	private static ICommonPreferencePage commonPreferencePageObserver = null;

	/**
	 * Set the observer notified when this page's settings are applied.
	 * 
	 * @param commonPreferencePageObserver
	 */
	public static void setCommonPreferencePageObserver(final ICommonPreferencePage commonPreferencePageObserver) {
		PDCommonPreferencePage.commonPreferencePageObserver = commonPreferencePageObserver;
	}

	/**
	 * Callback for code that must react when this page's settings are applied via OK.
	 */
	public interface ICommonPreferencePage {
		void okay();
	}

}
