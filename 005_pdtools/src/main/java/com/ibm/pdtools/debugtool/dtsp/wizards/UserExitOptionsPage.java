/*
 * Builds a scrollable wizard page that collects session settings: a load-module table, IMS and
 * job/step identifiers, test type and level, prompt, session type with its address, workstation IP
 * and port, command/preference/EQAOPTS files, other options and a DB2 client ID. createControl
 * must run before any getter or setter, because they all use the widgets it creates. Changing the
 * session-type combo switches which of the address, IP and port fields are usable, and it parks
 * the port value in _portNumber while the port is hidden. Edits to the address or port rerun
 * checkSessionAddressPortNumber, which sets the page message and whether the page is complete.
 * Getters return trimmed and often uppercased text, and setters write stored values back into the
 * widgets.
 */
package com.ibm.pdtools.debugtool.dtsp.wizards;

import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.debugtool.dtsp.profile.Activator;
import com.ibm.pdtools.debugtool.dtsp.profile.LoadModuleData;
import com.ibm.pdtools.debugtool.dtsp.util.LoadModuleTable;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;

import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class UserExitOptionsPage extends WizardPage {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp. 5655-W70: Debug Tool for z/OS Copyright Example Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Shared empty value used to clear fields and as the empty result of getEqaOptsFileText.
	 */
	private static final String EMPTYSTRING = new String();

	/**
	 * Used with matches(), so the whole text must be digits: "8001" passes, while "80a1" and "80
	 * 1" fail; an empty string also matches, but callers test for empty first.
	 */
	private static final Pattern onlyNumbers = Pattern.compile("[0-9]*"); //$NON-NLS-1$

	private LoadModuleTable lmPgmTable;
	private Text imsSubsystemIdText;
	private Text imsTransactionIdText;
	private Text promptLevelText;
	private Text sessionAddressField;
	private Text portNumberField;
	private Text commandsFileField;
	private Text preferenceFileField;
	private Text eqaOptsFileField;
	private Text otherLEOptionsField;
	private Combo sessionTypeChoices;
	private Combo testLevelChoices;
	private Combo testTypeChoices;
	/**
	 * Captured once in createControl from the first entry of the IP combo;
	 * setDefaultSessionAddress copies it into the session address field.
	 */
	private String workstationIP;
	/**
	 * Holds the last non-empty port while an MFI or VTAM session clears the port field, so
	 * choosing another session type can restore it.
	 */
	private String _portNumber;
	private Combo ipAddCombo;

	private Button useDb2ClientId;
	private Text db2ClientIdText;
	private Text jobNameTxt;
	private Text stepNameTxt;

	// used to obtain userid
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	/**
	 * Create the wizard page.
	 */
	protected UserExitOptionsPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
	 * Create contents of the wizard page.
	 * 
	 * @param parent the parent composite
	 */

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.SINGLE);

		// Registering the outer container as the page control lets the wizard size and show it;
		// all other widgets sit inside it.
		setControl(container);

		container.setLayout(new GridLayout(1, false));

		// Wraps the form so that a small wizard window shows scroll bars instead of clipping the
		// fields; its content is attached at the end of this method.
		ScrolledComposite scrolledComposite = new ScrolledComposite(container, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		scrolledComposite.setLayout(new GridLayout());
		Composite composite = new Composite(scrolledComposite, SWT.NONE);
		// Two columns hold label/control pairs; each group below spans both columns with
		// horizontalSpan 2.
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Load Module Groupbox settings
		Group lmPgmGroup = new Group(composite, SWT.NONE);
		lmPgmGroup.setLayout(new GridLayout(1, false));
		lmPgmGroup.setText(DTSPUIMessages.LOAD_MODULE_GRP);
		lmPgmGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		// The table starts empty; setLoadModDetails later loads rows through loadDataIntoTable.
		Vector<LoadModuleData> lmPgmData = new Vector<LoadModuleData>();

		lmPgmTable = new LoadModuleTable(lmPgmGroup, lmPgmData);

		// IMS user exit settings
		Group imsGroup = new Group(composite, SWT.NONE);
		imsGroup.setLayout(new GridLayout(2, false));
		imsGroup.setText(DTSPUIMessages.IMS_USER_EXIT_ONLY);
		imsGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		// IMS Subsystem ID
		Label imsSubsystemIdLabel = new Label(imsGroup, SWT.NONE);
		imsSubsystemIdLabel.setText(DTSPUIMessages.IMS_SUBSYSTEM_ID);
		imsSubsystemIdText = new Text(imsGroup, SWT.BORDER | SWT.SINGLE);
		imsSubsystemIdText.setText(EMPTYSTRING);
		// Text limits cap input length: 4 characters for the subsystem ID and 8 for the
		// transaction, job and step names.
		imsSubsystemIdText.setTextLimit(4);
		imsSubsystemIdText.setToolTipText(DTSPUIMessages.IMS_SUBSYSTEM_ID_TOOLTIP);
		imsSubsystemIdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// IMS Transaction ID
		Label imsTransactionIdLabel = new Label(imsGroup, SWT.NONE);
		imsTransactionIdLabel.setText(DTSPUIMessages.IMS_TRANS_ID);
		imsTransactionIdText = new Text(imsGroup, SWT.BORDER | SWT.SINGLE);
		imsTransactionIdText.setText(EMPTYSTRING);
		imsTransactionIdText.setTextLimit(8);
		imsTransactionIdText.setToolTipText(DTSPUIMessages.IMS_TRANS_ID_TOOLTIP);
		imsTransactionIdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		/*---Job Info group--*/
		Group jobGroup = new Group(composite, SWT.NONE);
		jobGroup.setLayout(new GridLayout(2, false));
		jobGroup.setText(DTSPUIMessages.JOB_INFO);
		jobGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		// Job Name
		Label jobNameLabel = new Label(jobGroup, SWT.NONE);
		jobNameLabel.setText(DTSPUIMessages.JOB_NAME);
		jobNameTxt = new Text(jobGroup, SWT.BORDER | SWT.SINGLE);
		jobNameTxt.setText(EMPTYSTRING);
		jobNameTxt.setTextLimit(8);
		jobNameTxt.setToolTipText(DTSPUIMessages.JOB_NAME_TOOLTIP);
		jobNameTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Step Name
		Label stepNameLabel = new Label(jobGroup, SWT.NONE);
		stepNameLabel.setText(DTSPUIMessages.STEP_NAME);
		stepNameTxt = new Text(jobGroup, SWT.BORDER | SWT.SINGLE);
		stepNameTxt.setText(EMPTYSTRING);
		stepNameTxt.setTextLimit(8);
		stepNameTxt.setToolTipText(DTSPUIMessages.STEP_NAME_TOOLTIP);
		stepNameTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Test Type:
		Label testTypeLabel = new Label(composite, SWT.NONE);
		testTypeLabel.setText(DTSPUIMessages.TEST_TYPE + ":"); //$NON-NLS-1$
		testTypeChoices = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		testTypeChoices.setItems(new String[] { DTSPUIMessages.TEST, DTSPUIMessages.NOTEST });
		testTypeChoices.select(0);
		testTypeChoices.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Test Level:
		Label testLevelLabel = new Label(composite, SWT.NONE);
		testLevelLabel.setText(DTSPUIMessages.TEST_LEVEL + ":"); //$NON-NLS-1$
		testLevelChoices = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		testLevelChoices.setItems(new String[] { DTSPUIMessages.ALL, DTSPUIMessages.ERROR, DTSPUIMessages.NONE });
		testLevelChoices.select(0);
		testLevelChoices.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Prompt:
		Label promptLevelLabel = new Label(composite, SWT.NONE);
		promptLevelLabel.setText(DTSPUIMessages.PROMPT + ":"); //$NON-NLS-1$
		promptLevelText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		// Prompt defaults to the literal PROMPT, and the commands and preference files default to
		// "*", so untouched fields still return a value.
		promptLevelText.setText("PROMPT"); //$NON-NLS-1$
		promptLevelText.setTextLimit(80);
		promptLevelText.setToolTipText(DTSPUIMessages.PROMPT_TOOLTIP);
		promptLevelText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Session type:
		Label sessionTypeLabel = new Label(composite, SWT.NONE);
		sessionTypeLabel.setText(DTSPUIMessages.SESSION_TYPE + ":"); //$NON-NLS-1$
		sessionTypeChoices = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		sessionTypeChoices.setItems(new String[] { DTSPUIMessages.TCP, DTSPUIMessages.MFI, DTSPUIMessages.VTAM });
		// A programmatic select does not fire the selection listener, so the initial field states
		// (address empty and read-only, port 8001) are set explicitly further down.
		sessionTypeChoices.select(0);
		sessionTypeChoices.setToolTipText(DTSPUIMessages.SESSION_TYPE_TOOLTIP);
		sessionTypeChoices.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The listener uses sessionAddressField, portNumberField and ipAddCombo, which are created
		// later in this method; this works because it only runs on user selection, after
		// createControl has finished.
		sessionTypeChoices.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				Combo combo = (Combo) e.getSource();
				// Compared to the literal MFI, trimmed and ignoring case. The address is opened
				// for input, a non-empty port is saved in _portNumber, and the port is cleared and
				// made read-only. The IP combo is disabled and deselected, so getIPAddCombo then
				// yields no selected address.
				if (combo.getText().trim().equalsIgnoreCase("MFI")) { //$NON-NLS-1$
					sessionAddressField.setEditable(true);
					sessionAddressField.setEnabled(true);
					sessionAddressField.setText(EMPTYSTRING);

					if (!getPortNumberText().isEmpty()) {
						_portNumber = getPortNumberText();
					}
					portNumberField.setText(EMPTYSTRING);
					portNumberField.setEditable(false);
					ipAddCombo.setEnabled(false);
					deSelectAllIPAddCombo();
				} else if (combo.getText().trim().equalsIgnoreCase("VTAM")) { //$NON-NLS-1$
					sessionAddressField.setEditable(true);
					sessionAddressField.setEnabled(true);
					sessionAddressField.setText(EMPTYSTRING);
					if (!getPortNumberText().isEmpty()) {
						_portNumber = getPortNumberText();
					}
					portNumberField.setText(EMPTYSTRING);
					portNumberField.setEditable(false);
					ipAddCombo.setEnabled(false);
					deSelectAllIPAddCombo();
				} else {
					ipAddCombo.setEnabled(true);
					// Example: the port was 8001, the user picks VTAM (stash "8001") and then the
					// first type, and the port is restored as "8001" and made editable again. If
					// nothing was ever stashed, SystemUtility.getCurrentPort() supplies the value.
					_portNumber = (_portNumber != null && !_portNumber.isEmpty()) ? _portNumber : SystemUtility.getCurrentPort();
					setPortNumber(_portNumber);
					// The address is cleared and locked for this type, and the first IP entry is
					// reselected in place of the deselected one.
					setSessionAddressFieldEmpty();
					sessionAddressField.setEditable(false);
					ipAddCombo.select(0);
				}
			}
		});

		// Session address
		Label sessionAddressLabel = new Label(composite, SWT.NONE);
		sessionAddressLabel.setText(DTSPUIMessages.TERMINAL_ID);
		sessionAddressField = new Text(composite, SWT.BORDER | SWT.SINGLE);
		sessionAddressField.setTextLimit(60);
		sessionAddressField.setToolTipText(DTSPUIMessages.TERMINAL_ID_TOOLTIP);
		// Cleared before the modify listener is attached, so no validation runs during
		// construction, when portNumberField does not exist yet.
		setSessionAddressFieldEmpty();
		sessionAddressField.setEditable(false);
		GridData sessionAddressGData = new GridData(GridData.FILL_HORIZONTAL);
		sessionAddressField.setLayoutData(sessionAddressGData);
		// Any address edit revalidates the page, because the VTAM rule depends on this field.
		sessionAddressField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkSessionAddressPortNumber();
			}
		});

		// Workstation IP.
		Label workStationIPLabel = new Label(composite, SWT.NONE);
		workStationIPLabel.setText(DTSPUIMessages.WORKSTATION_IP);
		ipAddCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		List<String> ipList = SystemUtility.getWorkStationIPs();
		// A null or empty IP list leaves the combo with no items; select(0) then has no effect,
		// and workstationIP becomes the combo's empty text.
		if (ipList != null && ipList.size() > 0) {
			ipAddCombo.setItems(ipList.toArray(new String[ipList.size()]));
		}
		ipAddCombo.select(0);
		workstationIP = ipAddCombo.getText();
		ipAddCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Port Number# Field
		Label portNumberLabel = new Label(composite, SWT.NONE);
		portNumberLabel.setText(DTSPUIMessages.PORT + ":"); //$NON-NLS-1$
		portNumberField = new Text(composite, SWT.BORDER | SWT.SINGLE);
		portNumberField.setTextLimit(8);
		// The default port is set before its modify listener is attached, so construction does not
		// trigger validation.
		portNumberField.setText("8001"); //$NON-NLS-1$
		portNumberField.setToolTipText(DTSPUIMessages.PORT_TOOLTIP);
		portNumberField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Port edits revalidate the page through the digits-only rule.
		portNumberField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkSessionAddressPortNumber();
			}
		});

		// Commands file: field
		Label commandsFileLabel = new Label(composite, SWT.NONE);
		commandsFileLabel.setText(DTSPUIMessages.COMMANDS_FILE + ":"); //$NON-NLS-1$
		commandsFileField = new Text(composite, SWT.BORDER | SWT.SINGLE);
		commandsFileField.setText("*"); //$NON-NLS-1$
		commandsFileField.setTextLimit(80);
		commandsFileField.setToolTipText(DTSPUIMessages.COMMANDS_FILE_TOOLTIP);
		commandsFileField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Preference environment file:
		Label preferenceFileLabel = new Label(composite, SWT.NONE);
		preferenceFileLabel.setText(DTSPUIMessages.PREFERENCE_FILE + ":"); //$NON-NLS-1$
		preferenceFileField = new Text(composite, SWT.BORDER | SWT.SINGLE);
		preferenceFileField.setText("*"); //$NON-NLS-1$
		preferenceFileField.setTextLimit(80);
		preferenceFileField.setToolTipText(DTSPUIMessages.PREFERENCE_FILE_TOOLTIP);
		preferenceFileField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// EQAOPTS file:
		Label eqaOptsFileLabel = new Label(composite, SWT.NONE);
		eqaOptsFileLabel.setText(DTSPUIMessages.EQAOPTS_FILE + ":"); //$NON-NLS-1$
		eqaOptsFileField = new Text(composite, SWT.BORDER | SWT.SINGLE);
		eqaOptsFileField.setText(EMPTYSTRING);
		eqaOptsFileField.setTextLimit(80);
		eqaOptsFileField.setToolTipText(DTSPUIMessages.EQAOPTS_FILE_TOOLTIP);
		eqaOptsFileField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Other LE Options:
		Label otherLEOptionsLabel = new Label(composite, SWT.NONE);
		otherLEOptionsLabel.setText(DTSPUIMessages.OTHER_ENV_OPTIONS);

		otherLEOptionsField = new Text(composite, SWT.BORDER | SWT.SINGLE);
		otherLEOptionsField.setText(EMPTYSTRING);
		otherLEOptionsField.setTextLimit(80);
		otherLEOptionsField.setToolTipText(DTSPUIMessages.OTHER_ENV_OPTIONS_TOOLTIP);
		otherLEOptionsField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Use the DB2 Client ID setting
		Label clientIdLabel = new Label(composite, SWT.NONE);
		clientIdLabel.setText(DTSPUIMessages.USE_DB_CLIENTID);
		useDb2ClientId = new Button(composite, SWT.CHECK);
		// Both the plain and default selection events route to commonSelected, so the client-ID
		// text is editable exactly while the box is checked.
		useDb2ClientId.addSelectionListener(new SelectionAdapter() {

			/*
			 * Adapter's default selection behavior is to ignore it. Make sure we process it the same as a plain selection.
			 * 
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetDefaultSelected(SelectionEvent e) {
				commonSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				commonSelected(e);
			}

			private void commonSelected(SelectionEvent e) {
				if (((Button) e.getSource()).getSelection()) {
					db2ClientIdText.setEditable(true);
				} else {
					db2ClientIdText.setEditable(false);
				}
			}
		});
		// setSelection does not fire the listener; the matching read-only state of db2ClientIdText
		// is set explicitly where that field is created.
		useDb2ClientId.setSelection(false);

		Group db2Group = new Group(composite, SWT.NONE);
		db2Group.setLayout(new GridLayout(2, false));
		db2Group.setText(DTSPUIMessages.DB_STORED_ONLY);
		db2Group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		Label db2ClientIdLabel = new Label(db2Group, SWT.NONE);
		db2ClientIdLabel.setText(DTSPUIMessages.CLIENT_ID);
		db2ClientIdText = new Text(db2Group, SWT.BORDER | SWT.SINGLE);
		db2ClientIdText.setText(EMPTYSTRING);
		db2ClientIdText.setTextLimit(16);
		db2ClientIdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		db2ClientIdText.setEditable(false); // disabled until check

		// Wizard Setup
		Point p = composite.computeSize(-1, -1, true);
		scrolledComposite.setMinWidth(p.x);
		scrolledComposite.setMinHeight(p.y);

		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		scrolledComposite.setAlwaysShowScrollBars(true);
		// The content is attached last, after every control exists, so the computed minimum size
		// covers the whole form.
		scrolledComposite.setContent(composite);
	}

	/**
	 * Checks run in order, and the first match decides the message. (1) With VTAM and an empty
	 * session address, an error is shown and the page is incomplete. (2) Otherwise, a non-empty
	 * port must be all digits. (3) In every other case, the message is cleared and the page marked
	 * complete. Example: TCP with port "80a1" gives PORT_NUM_NUMERIC and an incomplete page, while
	 * MFI with an empty port passes.
	 */
	protected void checkSessionAddressPortNumber() {
		if (getClientIdText().isEmpty() && getSessionTypeChoices().equalsIgnoreCase("VTAM")) { //$NON-NLS-1$
			setMessage(DTSPUIMessages.SESSION_ADDRESS_REQ, IMessageProvider.ERROR);
			setPageComplete(false);
		} else if (!getPortNumberText().isEmpty()) {
			if (!onlyNumbers.matcher(getPortNumberText()).matches()) {
				setMessage(DTSPUIMessages.PORT_NUM_NUMERIC, IMessageProvider.ERROR);
				setPageComplete(false);
			} else {
				setMessage(null);
				setPageComplete(true);
			}
		} else {
			setMessage(null);
			setPageComplete(true);
		}

	}

	/**
	 * Returns the table's rows as held by LoadModuleTable.
	 */
	public Collection<LoadModuleData> getLoadModDetails() {
		return lmPgmTable.getTableList();
	}

	/**
	 * Reads the session address field, not the DB2 client ID field; the VTAM rule in
	 * checkSessionAddressPortNumber relies on this.
	 */
	public String getClientIdText() {
		return sessionAddressField.getText().trim();
	}

	public boolean getUseDb2ClientId() {
		return useDb2ClientId.getSelection();
	}

	public String getDb2ClientIdText() {
		// Uppercased and trimmed, so " abc " is returned as "ABC".
		return db2ClientIdText.getText().toUpperCase().trim();
	}

	public String getPromptLevelText() {
		return promptLevelText.getText().trim();
	}

	public String getPortNumberText() {
		return portNumberField.getText().trim();
	}

	public String getCommandsFileText() {
		return commandsFileField.getText().trim();
	}

	public String getPreferenceFileText() {
		return preferenceFileField.getText().trim();
	}
	
	/**
	 * Empty input returns EMPTYSTRING. Input containing a single quote is uppercased with all
	 * single quotes removed ("'my.opts'" gives "MY.OPTS"); otherwise double quotes are removed the
	 * same way. Unquoted input is prefixed with the user ID from the preference store: user "abc"
	 * and "opts" give "ABC.OPTS".
	 */
	public String getEqaOptsFileText() {
		if (eqaOptsFileField.getText().trim().isEmpty()) {
			return EMPTYSTRING;
		} else {
			if (eqaOptsFileField.getText().trim().contains("'")) { //$NON-NLS-1$
				String eqaOpsFile = eqaOptsFileField.getText().toUpperCase().trim();
				return eqaOpsFile.replaceAll("'", EMPTYSTRING); //$NON-NLS-1$
			} else if (eqaOptsFileField.getText().trim().contains("\"")) { //$NON-NLS-1$
				String eqaOpsFile = eqaOptsFileField.getText().toUpperCase().trim();
				return eqaOpsFile.replaceAll("\"", EMPTYSTRING); //$NON-NLS-1$
			} else
				// unquoted names are prefixed with the user id
				return store.getString("com.ibm.pdtools.debugtool.dtsp.DTSPUSERID").toUpperCase() + "." + eqaOptsFileField.getText().toUpperCase().trim(); //$NON-NLS-1$
		}
	}

	public String getOtherLEOptionsText() {
		return otherLEOptionsField.getText().trim();
	}

	public String getimsSubsystemIdText() {
		return imsSubsystemIdText.getText().toUpperCase().trim();
	}

	public String getimsTransactionIdText() {
		return imsTransactionIdText.getText().toUpperCase().trim();
	}

	public String getJobNameTxt() {
		return jobNameTxt.getText().toUpperCase().trim();
	}

	public String getStepNameTxt() {
		return stepNameTxt.getText().toUpperCase().trim();
	}

	public String getSessionTypeChoices() {

		return sessionTypeChoices.getText().trim();
	}

	/**
	 * Lets the wizard toggle the IP combo directly, without the session-type listener.
	 */
	public void enableIpAddCombo(boolean enabled) {
		ipAddCombo.setEnabled(enabled);
	}

	/**
	 * Clears the selection so the combo no longer shows a chosen IP; the MFI and VTAM branches
	 * call this after disabling it.
	 */
	public void deSelectAllIPAddCombo() {
		ipAddCombo.deselectAll();
	}

	public void setIpAddCombo(String ip) {
		ipAddCombo.setText(ip);
	}

	public Combo getIpAddCombo() {
		return ipAddCombo;
	}

	/**
	 * Returns the trimmed combo text, which is empty after deSelectAllIPAddCombo or when no IPs
	 * were found.
	 */
	public String getIPAddCombo() {
		return ipAddCombo.getText().trim();
	}

	/**
	 * Whatever the enabled flag, the field is always made editable.
	 */
	public void enableSessionAddressField(boolean enabled) {
		sessionAddressField.setEnabled(enabled);
		sessionAddressField.setEditable(true);
	}

	/**
	 * Writing the text fires the address modify listener when it is attached and the text changes,
	 * which reruns page validation.
	 */
	public void setSessionAddressFieldEmpty() {
		sessionAddressField.setText(EMPTYSTRING);
	}

	public String getTestTypeChoices() {
		return testTypeChoices.getText().trim();
	}

	public String getTestLevelChoices() {
		return testLevelChoices.getText().trim();
	}

	public void setimsSubsystemId(String fimsId) {
		imsSubsystemIdText.setText(fimsId);
	}

	public void setJobNameTxt(String jobName) {
		jobNameTxt.setText(jobName);
	}

	public void setStepNameTxt(String stepName) {
		stepNameTxt.setText(stepName);
	}

	public void setimsTransactionId(String fimsTranId) {
		imsTransactionIdText.setText(fimsTranId);
	}

	public void setLoadModDetails(Vector<LoadModuleData> lmPData) {
		lmPgmTable.loadDataIntoTable(lmPData);
	}

	/**
	 * Sets the check box and the edit state together, because setSelection does not fire the box's
	 * listener that would otherwise keep them in step.
	 */
	public void setUseDb2ClientId(boolean prmUseDb2ClientId) {
		if (prmUseDb2ClientId == true) {
			useDb2ClientId.setSelection(true);
			db2ClientIdText.setEditable(true);
		} else {
			useDb2ClientId.setSelection(false);
			db2ClientIdText.setEditable(false);
		}
	}

	public void setDb2ClientIdText(String prmDb2ClientIdText) {
		db2ClientIdText.setText(prmDb2ClientIdText);
	}

	public void setPromptLevel(String fpromptLevel) {
		promptLevelText.setText(fpromptLevel);
	}

	/**
	 * Copies the IP captured at construction, not the combo's current selection.
	 */
	public void setDefaultSessionAddress() {
		sessionAddressField.setText(workstationIP);
	}

	public void setClientId(String fclientId) {
		sessionAddressField.setText(fclientId);
	}

	/**
	 * Always makes the port editable before writing; the two-argument overload writes first and
	 * then applies the given edit state.
	 */
	public void setPortNumber(String fportNumber) {
		portNumberField.setEditable(true);
		portNumberField.setText(fportNumber);
	}

	public void setPortNumber(String fportNumber, boolean editState) {
		portNumberField.setText(fportNumber);
		portNumberField.setEditable(editState);
	}

	public void setCommandsFile(String fcommandsFile) {
		commandsFileField.setText(fcommandsFile);
	}

	public void setPreferenceFile(String fpreferenceFile) {
		preferenceFileField.setText(fpreferenceFile);
	}

	public void setEqaOptsFile(String feqaOptsFile) {
		eqaOptsFileField.setText(feqaOptsFile);
	}

	public void setOtherLEOptions(String fotherLEOptions) {
		otherLEOptionsField.setText(fotherLEOptions);
	}

	/**
	 * Indexes follow the setItems order: 0 for the first listed type, 1 for the second. An index
	 * outside the item list is ignored by Combo.select.
	 */
	public void setTestTypeChoices(int testTypeIndex) {
		testTypeChoices.select(testTypeIndex);
	}

	public void setTestLevelChoices(int testLevelIndex) {
		testLevelChoices.select(testLevelIndex);
	}

	/**
	 * Indexes follow setItems: 0 TCP, 1 MFI, 2 VTAM. This select does not fire the session-type
	 * listener, so callers must set the address, IP and port states themselves, for example with
	 * enableSessionAddressField and setPortNumber(String, boolean).
	 */
	public void setSessionTypeChoices(int sessionTypeIndex) {
		sessionTypeChoices.select(sessionTypeIndex);
	}

}
