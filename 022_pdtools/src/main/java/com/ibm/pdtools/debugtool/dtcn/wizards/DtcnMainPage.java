/*
 * Builds a scrollable wizard form for a debug profile and checks its input as the user types. The
 * form has resource fields (transaction, terminal, user, netname, client IP, sysid), a load module
 * and program table, commarea and container groups, application identifiers, and two read-only
 * combos. Most fields, and selection changes in the table, call checkApplicationVersionFormat,
 * which starts a chain: the version format is checked first, then commarea against container, then
 * the at-least-one-resource rule. The first failing step sets an error message and marks the page
 * incomplete, and only the last step marks it complete. The application version is shown as
 * decimal nn.nn.nn but is passed in and out as three eight-digit uppercase hex strings.
 */
package com.ibm.pdtools.debugtool.dtcn.wizards;

import com.ibm.pdtools.debugtool.dtcn.profile.Activator;
import com.ibm.pdtools.debugtool.dtcn.util.LoadModuleAndProgramsTable;
import com.ibm.pdtools.debugtool.dtcn.util.LoadModuleProgramData;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;
import java.util.regex.Pattern;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class DtcnMainPage extends WizardPage {
	protected DtcnMainPage(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}
	
	/**
	 * Used as the starting text of most fields and to blank the version field when the stored
	 * version is all zero.
	 */
	private static final 
	String EMPTYSTRING = new String();
	/**
	 * These limits go to setTextLimit, which caps how many characters the user can type: 4 for
	 * transaction, terminal and sysid, 8 for user ID, netname and both offsets, 16 for container
	 * name, 32 for version, 60 for client IP and data, 64 for the application names.
	 */
	private static final int maxFourCharacters = 4;
	private static final  int maxEightCharacters = 8;
	private static final int maxSixteenCharacters = 16;
	private static final int maxThirtyTwoCharacters = 32;
	private static final int maxSixtyCharacters = 60;
	private static final int maxSixtyFourCharacters = 64;
	/**
	 * Because matches() must cover the whole string and the pattern allows zero digits, "" and
	 * "0042" pass but "12a" and "-1" fail.
	 */
	private static final Pattern onlyNumbers = Pattern.compile("[0-9]*");
	
	/**
	 * All widgets are created in createControl, and every getter and setter except
	 * getTerminalIdText dereferences them directly, so they must only be called after the page
	 * control exists.
	 */
	Text transactionIdField;
	Text terminalIdField;
	Text userIdField;
	Text netNameField;
	Text clientIpField;
	Text sysIDField;
	Text commareaOffsetField;
	Text commareaDataField;
	Text containerNameField;
	Text containerOffsetField;
	Text containerDataField;
	Text platformNameField;
	Text applicationNameField;
	Text operationNameField;
	Text applicationVersionField;

	/* Combo boxes */
	Combo urmDebuggingChoices;
	Combo profileStatusChoices;

	/* Load module and programs table */
	LoadModuleAndProgramsTable lmPgmTable;

	/*
	 * isCommareaEmpty indicates whether the Commarea data field is empty.
	 * isContainerEmpty indicates whether both the container name and data
	 * fields are empty.
	 */
	boolean isCommareaEmpty, isContainerEmpty;
	
	/**
	 * Read from the plugin activator when the page object is constructed, before createControl
	 * runs.
	 */
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	@Override
	public void createControl(Composite parent) {
		// The page control is a one-column container whose only child is the scrolled area, so the
		// whole form scrolls as a unit.
		Composite container = new Composite(parent, SWT.SINGLE);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		ScrolledComposite scrolledComposite = new ScrolledComposite(container, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		scrolledComposite.setLayout(new GridLayout());

		Composite composite = new Composite(scrolledComposite, SWT.NONE);
		composite.setLayout(new GridLayout());

		Group debugResourcesGroup = new Group(composite, SWT.NONE);
		debugResourcesGroup.setLayout(new GridLayout(2, false));
		debugResourcesGroup.setText(DTCNUIMessages.RES_TO_DEBUG);
		debugResourcesGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label transactionIdLabel = new Label(debugResourcesGroup, SWT.NONE);
		transactionIdLabel.setText(DTCNUIMessages.TRANSACTION_ID + ":");

		// Each field gets its starting text before its listener is attached, so building the page
		// fires no validation while later fields are still null.
		transactionIdField = new Text(debugResourcesGroup, SWT.SINGLE | SWT.BORDER);
		transactionIdField.setText(EMPTYSTRING);
		transactionIdField.setTextLimit(maxFourCharacters);
		transactionIdField.setToolTipText(DTCNUIMessages.TRANSACTION_ID_TIP);
		transactionIdField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Any edit reruns the whole chain from the version check, so an error from any stage is
		// recomputed and can be cleared by a change in an unrelated field.
		transactionIdField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkApplicationVersionFormat();
			}
		});

		Label terminalIdLabel = new Label(debugResourcesGroup, SWT.NONE);
		terminalIdLabel.setText(DTCNUIMessages.TERMINAL_ID + ":");

		terminalIdField = new Text(debugResourcesGroup, SWT.SINGLE | SWT.BORDER);
		terminalIdField.setText(EMPTYSTRING);
		terminalIdField.setTextLimit(maxFourCharacters);
		terminalIdField.setToolTipText(DTCNUIMessages.TERMINAL_ID_TIP);
		terminalIdField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		terminalIdField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkApplicationVersionFormat();
			}
		});

		// The span of 2 makes the table group take a full row of the two-column resources grid,
		// between the terminal and user ID rows.
		Group lmPgmGroup = new Group(debugResourcesGroup, SWT.NONE);
		lmPgmGroup.setLayout(new GridLayout(1, false));
		lmPgmGroup.setText(DTCNUIMessages.LOAD_MOD_COM_UNIT_GRP);
		lmPgmGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		// The table starts with no rows and is filled later through setLmPgmDetails.
		Vector<LoadModuleProgramData> lmPgmData = new Vector<LoadModuleProgramData>();
		lmPgmTable = new LoadModuleAndProgramsTable(lmPgmGroup, lmPgmData);
		// Table contents count toward the at-least-one-resource rule, so table selection changes
		// rerun validation too.
		lmPgmTable.tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				checkApplicationVersionFormat();
			}
		});

		Label userIdLabel = new Label(debugResourcesGroup, SWT.NONE);
		userIdLabel.setText(DTCNUIMessages.USER_ID + ":");

		userIdField = new Text(debugResourcesGroup, SWT.SINGLE | SWT.BORDER);
		userIdField.setText(EMPTYSTRING);
		userIdField.setTextLimit(maxEightCharacters);
		userIdField.setToolTipText(DTCNUIMessages.USER_ID_TOOLTIP);
		userIdField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		userIdField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkApplicationVersionFormat();
			}
		});

		Label netNameLabel = new Label(debugResourcesGroup, SWT.NONE);
		netNameLabel.setText(DTCNUIMessages.NETNAME + ":");

		netNameField = new Text(debugResourcesGroup, SWT.SINGLE | SWT.BORDER);
		netNameField.setText(EMPTYSTRING);
		netNameField.setTextLimit(maxEightCharacters);
		netNameField.setToolTipText(DTCNUIMessages.NETNAME_TOOLTIP);
		netNameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		netNameField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkApplicationVersionFormat();
			}
		});

		Label clientIpLabel = new Label(debugResourcesGroup, SWT.NONE);
		clientIpLabel.setText(DTCNUIMessages.CLIENT_IP + ":");

		clientIpField = new Text(debugResourcesGroup, SWT.SINGLE | SWT.BORDER);
		clientIpField.setText(EMPTYSTRING);
		clientIpField.setTextLimit(maxSixtyCharacters);
		clientIpField.setToolTipText(DTCNUIMessages.CLIENT_IP_TOOLTIP);
		clientIpField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		clientIpField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkApplicationVersionFormat();
			}
		});

		Label sysIDLabel = new Label(debugResourcesGroup, SWT.NONE);
		sysIDLabel.setText(DTCNUIMessages.CICS_SYSID + ":");

		sysIDField = new Text(debugResourcesGroup, SWT.SINGLE | SWT.BORDER);
		sysIDField.setText(EMPTYSTRING);
		sysIDField.setTextLimit(maxFourCharacters);
		sysIDField.setToolTipText(DTCNUIMessages.CICS_SYSID_TOOLTIP);
		sysIDField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sysIDField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkApplicationVersionFormat();
			}
		});

		// These three groups are children of the outer composite, so they stack below the
		// resources group in this order: commarea, container, application.
		Group commareaGroup = new Group(composite, SWT.NONE);
		commareaGroup.setLayout(new GridLayout(2, false));
		commareaGroup.setText(DTCNUIMessages.COMMAREA);
		commareaGroup
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Group containerGroup = new Group(composite, SWT.NONE);
		containerGroup.setLayout(new GridLayout(2, false));
		containerGroup.setText(DTCNUIMessages.CONTAINER);
		containerGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		Group applicationGroup = new Group(composite, SWT.NONE);
		applicationGroup.setLayout(new GridLayout(2, false));
		applicationGroup.setText(DTCNUIMessages.APPLICATION);
		applicationGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		Label commareaOffsetLabel = new Label(commareaGroup, SWT.NONE);
		// The trailing spaces widen the label so that the field column in this group lines up with
		// the container group below it.
		commareaOffsetLabel.setText(DTCNUIMessages.OFFSET
				+ ":                ");

		commareaOffsetField = new Text(commareaGroup, SWT.SINGLE | SWT.BORDER);
		commareaOffsetField.setTextLimit(maxEightCharacters);
		// The offset starts as "0", which passes the numeric check; a blank offset also passes,
		// because the pattern allows zero digits.
		commareaOffsetField.setText("0");
		commareaOffsetField.setToolTipText(DTCNUIMessages.COMMAREA_OFFSET_TOOLTIP);
		commareaOffsetField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		commareaOffsetField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkApplicationVersionFormat();
			}
		});

		Label commareaDataLabel = new Label(commareaGroup, SWT.NONE);
		commareaDataLabel.setText(DTCNUIMessages.DATA + ":");

		commareaDataField = new Text(commareaGroup, SWT.SINGLE | SWT.BORDER);
		commareaDataField.setText(EMPTYSTRING);
		commareaDataField.setToolTipText(DTCNUIMessages.COMMAREA_DATA_TOOLTIP);
		commareaDataField.setTextLimit(maxSixtyCharacters);
		commareaDataField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		commareaDataField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkApplicationVersionFormat();
			}
		});

		Label containerNameLabel = new Label(containerGroup, SWT.NONE);
		containerNameLabel.setText(DTCNUIMessages.NAME
				+ ":                 ");

		containerNameField = new Text(containerGroup, SWT.SINGLE | SWT.BORDER);
		containerNameField.setText(EMPTYSTRING);
		containerNameField.setToolTipText(DTCNUIMessages.CONTAINER_NAME_TOOLTIP);
		containerNameField.setTextLimit(maxSixteenCharacters);
		containerNameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		containerNameField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkApplicationVersionFormat();
			}
		});

		Label containerOffsetLabel = new Label(containerGroup, SWT.NONE);
		containerOffsetLabel.setText(DTCNUIMessages.OFFSET + ":");

		containerOffsetField = new Text(containerGroup, SWT.SINGLE | SWT.BORDER);
		containerOffsetField.setTextLimit(maxEightCharacters);
		containerOffsetField.setText("0");
		containerOffsetField.setToolTipText(DTCNUIMessages.CONTAINER_OFFSET_TOOLTIP);
		containerOffsetField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		containerOffsetField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkApplicationVersionFormat();
			}
		});

		Label containerDataLabel = new Label(containerGroup, SWT.NONE);
		containerDataLabel.setText(DTCNUIMessages.DATA + ":");

		containerDataField = new Text(containerGroup, SWT.SINGLE | SWT.BORDER);
		containerDataField.setText(EMPTYSTRING);
		containerDataField.setTextLimit(maxSixtyCharacters);
		containerDataField.setToolTipText(DTCNUIMessages.CONTAINER_DATA_TOOLTIP);
		containerDataField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		containerDataField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkApplicationVersionFormat();
			}
		});
		
		Label platformNameLabel = new Label(applicationGroup, SWT.NONE);
		platformNameLabel.setText("Platform Name:");

		// Platform, application and operation names have no modify listener, so editing them does
		// not rerun validation or change the page message.
		platformNameField = new Text(applicationGroup, SWT.SINGLE | SWT.BORDER);
		platformNameField.setText(EMPTYSTRING);
		platformNameField.setTextLimit(maxSixtyFourCharacters);
		platformNameField.setToolTipText("Identifies one or more regions which might execute an application.");
		platformNameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label applicationNameLabel = new Label(applicationGroup, SWT.NONE);
		applicationNameLabel.setText("Application Name:");

		applicationNameField = new Text(applicationGroup, SWT.SINGLE | SWT.BORDER);
		applicationNameField.setText(EMPTYSTRING);
		applicationNameField.setTextLimit(maxSixtyFourCharacters);
		applicationNameField.setToolTipText("Identifies an application.");
		applicationNameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label operationNameLabel = new Label(applicationGroup, SWT.NONE);
		operationNameLabel.setText("Operation Name:");

		operationNameField = new Text(applicationGroup, SWT.SINGLE | SWT.BORDER);
		operationNameField.setText(EMPTYSTRING);
		operationNameField.setTextLimit(maxSixtyFourCharacters);
		operationNameField.setToolTipText("Identifies an entry point into an application.");
		operationNameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label applicationVersionLabel = new Label(applicationGroup, SWT.NONE);
		applicationVersionLabel.setText("Application Version:");

		applicationVersionField = new Text(applicationGroup, SWT.SINGLE | SWT.BORDER);
		applicationVersionField.setText(EMPTYSTRING);
		// Three parts of at most eight digits plus two dots make 26 characters, so the
		// 32-character limit never cuts off a version the format check accepts.
		applicationVersionField.setTextLimit(maxThirtyTwoCharacters);
		applicationVersionField.setToolTipText("");
		applicationVersionField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		applicationVersionField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkApplicationVersionFormat();
			}
		});

		Composite urmComposite = new Composite(composite, SWT.NONE);
		urmComposite.setLayout(new GridLayout(2, false));
		urmComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label urmDebuggingLabel = new Label(urmComposite, SWT.NONE);
		urmDebuggingLabel.setText("URM Debugging:  ");

		// Read-only, so getText can only return "NO" or "YES"; index 0 is "NO", and
		// setUrmDebuggingCombo selects by this index.
		urmDebuggingChoices = new Combo(urmComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		/* Fill combo box */
		urmDebuggingChoices.setItems(new String[] { "NO", "YES" });
		urmDebuggingChoices.select(0);
		urmDebuggingChoices
				.setToolTipText("A flag that specifies whether to include "
						+ "the debugging of URMs as part of the debug session.");
		urmDebuggingChoices.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite profileStatusComposite = new Composite(composite, SWT.NONE);
		profileStatusComposite.setLayout(new GridLayout(2, false));
		profileStatusComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label profileStatusDebuggingLabel = new Label(profileStatusComposite,
				SWT.NONE);
		profileStatusDebuggingLabel.setText("Profile Status:      ");

		profileStatusChoices = new Combo(profileStatusComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		/* Fill combo box */
		profileStatusChoices.setItems(new String[] { "INACTIVE", "ACTIVE" });
		// Index 1 selects "ACTIVE" as the default status.
		profileStatusChoices.select(1);
		profileStatusChoices.setToolTipText("Status of the profile.");
		profileStatusChoices.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		/* Finish up setting up scrolled composite */
		Point p = composite.computeSize(-1, -1, true);
		scrolledComposite.setMinWidth(p.x);
		scrolledComposite.setMinHeight(p.y);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		scrolledComposite.setAlwaysShowScrollBars(true);
		// Set last, after every child exists, so the computed size includes all groups.
		scrolledComposite.setContent(composite);
	}

	/**
	 * Last link of the validation chain and the only place that marks the page complete. Sysid,
	 * commarea, container and application fields do not count as resources here.
	 */
	protected void checkPgmLoadModTranId() {

		boolean lmPgmEmpty;
		ArrayList<LoadModuleProgramData> lmPgmFields = (ArrayList<LoadModuleProgramData>) getLmPgmDetails();
		// True only when the table holds no rows; a table row with empty values still counts as a
		// resource.
		lmPgmEmpty = (lmPgmFields.size() > 0) ? false : true;
		// Every getter used here trims, so a field holding only spaces counts as empty. One
		// non-blank field or one table row is enough to pass.
		if (getTransactionIdText().isEmpty() && getTerminalIdText().isEmpty() && getclientIpText().isEmpty()&& getUserIdText().isEmpty() && getnetNameText().isEmpty() && lmPgmEmpty) {
			setMessage(
							"You must provide a value for at least one of the following resources "
							+ "to debug: transaction, terminal id, load module, compile unit, userid, netname "
							+ "or client ip.", ERROR);
			setPageComplete(false);
		} else {
			// Clearing the message removes any error left by an earlier check in the chain.
			setMessage(null);
			setPageComplete(true);
		}
	}
	
	/**
	 * Each check method sets the page message and completion; a valid version entry re-runs the
	 * commarea/container check, which re-runs the resource check, so their errors stay shown.
	 */
	protected void checkApplicationVersionFormat() {
		getApplicationVersion();
		if (!getApplicationVersion().isEmpty() && !getApplicationVersion().matches("^\\d{1,8}\\.\\d{1,8}\\.\\d{1,8}$")) {
			setMessage(
							"Application version must match nn.nn.nn format.", ERROR);
			setPageComplete(false);
		} else {
			checkCommareaContainer();
		}
	}

	protected void checkCommareaContainer() {
		// Both flags are reset on every call, so they always reflect the current field text rather
		// than earlier edits.
		isCommareaEmpty = true;
		isContainerEmpty = true;
		if (!getCommareaDataText().isEmpty()) {
			isCommareaEmpty = false;
		}
		// The container counts as used when either its name or its data is given; offsets never
		// count, since both default to "0".
		if (!getContainerNameText().isEmpty() || !getContainerDataText().isEmpty()) {
			isContainerEmpty = false;
		}
		// Checks run in a fixed order: exclusivity, then commarea offset, then container offset.
		// Only the first failure is shown, so fixing it can reveal the next one.
		if (!isCommareaEmpty && !isContainerEmpty) {
			setMessage("You can specify data in the Commarea or Container, but not both.", ERROR);
			setPageComplete(false);
		} 
		else if (!onlyNumbers.matcher(getCommareaOffsetText()).matches()) {
			// For example, an offset of "1A" stops the chain here, and the resource check does not
			// run until the offset is numeric or blank.
			setMessage("Commarea Offset must be numeric.", ERROR);
			setPageComplete(false);
		} 
		else if (!onlyNumbers.matcher(getContainerOffsetText()).matches()) {
			setMessage("Container Offset must be numeric.", ERROR);
			setPageComplete(false);
		} 
		else {
			// Reached only when commarea/container data and both offsets are acceptable.
			checkPgmLoadModTranId();
		}
	}

	/*
	 * Getters
	 */
	public String getTransactionIdText() {
		// Getters return trimmed text, so surrounding spaces are neither validated nor passed on
		// to the wizard.
		return transactionIdField.getText().trim();
	}
	
	public String getTerminalIdText() {
		// The only getter that checks for a missing widget; before createControl it returns null
		// instead of text.
		if(terminalIdField != null){
			return terminalIdField.getText().trim();
		} else{
			return null;
		}
	}

	public Collection<LoadModuleProgramData> getLmPgmDetails() {
		// Returns whatever collection the table holds; checkPgmLoadModTranId casts this result to
		// ArrayList.
		return lmPgmTable.getTableList();
	}

	public String getUserIdText() {
		// Upper-cases the result, so typing "abc" returns "ABC", while the field itself keeps the
		// case the user typed.
		return userIdField.getText().trim().toUpperCase();
	}

	public String getnetNameText() {
		return netNameField.getText().trim();
	}

	public String getclientIpText() {
		return clientIpField.getText().trim();
	}

	public String getCommareaOffsetText() {
		return commareaOffsetField.getText().trim();
	}
	
	public String getCommareaDataText() {
		return commareaDataField.getText().trim();
	}

	public String getContainerNameText() {
		return containerNameField.getText().trim();
	}

	public String getContainerOffsetText() {
		return containerOffsetField.getText().trim();
	}

	public String getContainerDataText() {
		return containerDataField.getText().trim();
	}

	public String getUrmDebuggingCombo() {
		// On a read-only combo this returns the selected item text, such as "YES".
		return urmDebuggingChoices.getText().trim();
	}

	public String getProfileStatus() {
		return profileStatusChoices.getText().trim();
	}

	/*
	 * Setters
	 */

	public void setTransactionId(String transactionId) {
		// setText fires the field's modify listener, so most setters rerun the validation chain
		// and can change the page message and completion.
		transactionIdField.setText(transactionId);
	}
	
	public void setTerminalId(String terminalId) {
		terminalIdField.setText(terminalId);
	}

	public void setLmPgmDetails(Vector<LoadModuleProgramData> lmPData) {
		lmPgmTable.loadDataIntoTable(lmPData);
	}

	public void setUserId(String userId) {
		userIdField.setText(userId);
	}

	public void setNetName(String netName) {
		netNameField.setText(netName);
	}

	public void setClientIp(String clientIp) {
		clientIpField.setText(clientIp);
	}
	
	public void setCommareaOffset(String commareaOffset) {
		commareaOffsetField.setText(commareaOffset);
	}
	
	public void setCommareaData(String commareaData) {
		commareaDataField.setText(commareaData);
	}

	public void setContainerName(String containerName) {
		containerNameField.setText(containerName);
	}

	public void setContainerOffset(String containerOffset) {
		containerOffsetField.setText(containerOffset);
	}

	public void setContainerData(String containerData) {
		containerDataField.setText(containerData);
	}

	public void setUrmDebuggingCombo(int urmDebugIndex) {
		urmDebuggingChoices.select(urmDebugIndex);
	}

	public void setProfileStatusChoices(int profileStatusIndex) {
		profileStatusChoices.select(profileStatusIndex);

	}
	
	/**
	 * Trimmed sysid text; the sysid is not part of the at-least-one-resource rule.
	 */
	public String getSysIDField() {
		return sysIDField.getText().trim();
	}
	
	public void setSysIDField(String sysID) {
		sysIDField.setText(sysID);
	}
	
	public String getPlatformNameField() {
		return platformNameField.getText().trim();
	}
	
	/**
	 * This field has no listener, so setting it leaves the page message unchanged.
	 */
	public void setPlatformNameField(String platformName) {
		platformNameField.setText(platformName);
	}
	
	public String getApplicationNameField() {
		return applicationNameField.getText().trim();
	}
	
	public void setApplicationNameField(String applicationName) {
		applicationNameField.setText(applicationName);
	}
	
	public String getOperationNameField() {
		return operationNameField.getText().trim();
	}
	
	public void setOperationNameField(String operationName) {
		operationNameField.setText(operationName);
	}
	
	public String getApplicationVersion() {
		return applicationVersionField.getText().trim();
	}
	
	public String getApplicationVersionFieldMaj() {
		// The dot is escaped because split takes a regular expression; an unescaped "." would
		// match every character.
		String[] version = applicationVersionField.getText().trim().split("\\.");
		if(version.length == 3) {
			// When the text has passed the format check, each part is at most 99999999, which fits
			// an int and needs at most seven hex digits. "%08x" pads to eight digits, so "1.2.10"
			// gives major "00000001" and micro "0000000A" after upper-casing. Any count of parts
			// other than three returns null.
			return (String.format("%08x", Integer.parseInt(version[0]))).toUpperCase();
		}
		else return null;
	}
	
	public String getApplicationVersionFieldMin() {
		// Same split as the major getter, taking the second part: "1.2.10" gives "00000002".
		String[] version = applicationVersionField.getText().trim().split("\\.");
		if(version.length == 3) {
			return (String.format("%08x", Integer.parseInt(version[1]))).toUpperCase();
		}
		else return null;
	}
	
	public String getApplicationVersionFieldMic() {
		// Same split, taking the third part: "1.2.10" gives "0000000A".
		String[] version = applicationVersionField.getText().trim().split("\\.");
		if(version.length == 3) {
			return  (String.format("%08x", Integer.parseInt(version[2]))).toUpperCase();
		}
		else return null;
	}
	
	/**
	 * Reverses the three version getters: each argument is parsed as hex and written back in
	 * decimal.
	 */
	public void setApplicationVersionField(String applicationVersionMaj, String applicationVersionMin, String applicationVersionMic) {
		// For example "00000001", "00000002", "0000000A" become "1.2.10"; leading zeros drop out
		// because the values pass through int.
		String versionText = Integer.toString(Integer.parseInt(applicationVersionMaj, 16)) + "." + Integer.toString(Integer.parseInt(applicationVersionMin, 16)) + "." + Integer.toString(Integer.parseInt(applicationVersionMic, 16)); 
		// An all-zero version is shown as a blank field, which the format check treats as no
		// version given.
		if(versionText.equals("0.0.0"))
			{applicationVersionField.setText(EMPTYSTRING);}
		else {applicationVersionField.setText(versionText);}
		}
}
