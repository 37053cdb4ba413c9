/*
 * Builds and runs one form page of an editor for a debug profile: it fills labelled text fields,
 * combos and a two-column table from a Profile, checks edits as they happen, and writes the fields
 * back into that Profile on save. createFormContent builds every widget in three sections and
 * attaches listeners that show error decorations and set private boolean flags. fieldValidated
 * reads those flags, and doSave copies data into the Profile only when none of them is set. The
 * two toolbar actions choose between a local save and sending the profile to the server through
 * isSaveAndUpdate. Each dirty change is reported to the owning FormEditor so its dirty marker
 * stays current.
 */
package com.ibm.pdtools.debugtool.dtcn.ui.editor;

import com.ibm.pdtools.common.ui.UIAction;
import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.debugtool.dtcn.model.main.GlobalManager;
import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtcn.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtcn.profile.DtTags;
import com.ibm.pdtools.debugtool.dtcn.ui.util.ActionManager;
import com.ibm.pdtools.debugtool.dtcn.ui.util.UIManager;
import com.ibm.pdtools.debugtool.dtcn.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtcn.util.LoadModuleProgramData;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Holds one Profile for its whole life; every widget reads from it in createFormContent and is
 * written back to it in doSave.
 */
public class ProfileEditorPage1 extends FormPage {

	public static final String COPY_RIGHT =	" Licensed Materials - Property of Sample Holdings 5655-W70: Debug Tool for z/OS "
														+ "Copyright Sample Holdings 2009, 2012 "
														+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or "
														+ "disclosure restricted by GSA ADP Schedule Contract with Sample Holdings";

	// --------------------------------------------------------------------------------------------
	private Profile _profile = null;
	
	// Pattern to validate only numbers.
	private static final Pattern onlyNumbers = Pattern.compile("[0-9]*");
	/**
	 * Built with new String(), so it holds no characters; the code compares against it with
	 * equals, never ==, so it behaves like any other empty string.
	 */
	private static final String EMPTYSTRING = new String();
	// General Information items
	private Text nameTxt;
	private Text descTxt;
	private Text profileIdTxt;

	// Resource to be debugged items
	private Text transactionIdTxt;
	private Text terminalIdTxt;
	private Text userIdTxt;
	private Text netNameTxt;
	private Text clientIpTxt;
	private Text commareaOffsetTxt;
	private Text commareaDataTxt;
	private Text containerNameTxt;
	private Text containerOffsetTxt;
	private Text containerDataTxt;
	private Text platformNameTxt;
	private Text applicationNameTxt;
	private Text operationNameTxt;
	private Text applicationVersionTxt;

	// Run time options items
	private Combo urmDebuggingCombo;
	private Combo profileStatusCombo;
	private Combo testTypeCombo;
	private Combo testLevelCombo;
	private Combo sessionTypeCombo;
	private Text promptLevelTxt;
	private Text sessionAddressTxt;
	private Text portNumberTxt;
	private Text commandsFileTxt;
	private Text preferenceFileTxt;
	private Text eqaOptsFileTxt;
	private Text otherLEOptionsTxt;
	private Combo ipAddCombo;
	/**
	 * Keeps the port typed while the session type was TCP, so switching to MFI and back can
	 * restore it; it lives across combo changes and is never cleared.
	 */
	private String _portNumber;
	protected String workstationIP;

	// Action Items
	private Action saveaction;
	private Action saveUpdateAction;
	private Action helpaction;

	private TableViewer tableViewer;
	/**
	 * Backs isDirty; set by the shared modify listener and by checkDirty, and cleared only at the
	 * end of a validated doSave.
	 */
	private boolean isdirty = false;

	//Flags to saving profiles locally and update in server.
	private boolean nameExist = false;
	private boolean nameEmpty = false;
	private boolean profileIDEmpty = false;
	/**
	 * Like the other flags below, true means an error was found and blocks saving; each starts
	 * false and changes only when the user edits a field.
	 */
	private boolean pgmLoadModTranIdValidated = false;
	private boolean isCommareaEmpty;
	private boolean isContainerEmpty;
	/**
	 * True when the commarea offset is not all digits, and false otherwise, including when the
	 * field is empty.
	 */
	private boolean isCommAreaOffsetNum;
	private boolean isContainOffsetNum;
	/**
	 * Set by checkCommareaContainer when commarea data and container data are both filled in.
	 */
	private boolean CommareaContainerChecked = false;
	/**
	 * True when the port text holds a character other than a digit.
	 */
	private boolean isPortNumNum = false;
	/**
	 * True when the session type is MFI and the session address is longer than four characters.
	 */
	private boolean sessionAddressPortNumber = false;
	/**
	 * Set by the toolbar actions just before doSave runs, and read in doSave to choose between a
	 * server update and a local save.
	 */
	private boolean isSaveAndUpdate = false;

	// --------------------------------------------------------------------------------------------
	/**
	 * Create the form page
	 * @param id
	 * @param title
	 */
	public ProfileEditorPage1(String id, String title, Profile profile) {
		// This constructor does not call setActive, unlike the one that takes an editor.
		super(id, title);
		_profile = profile;
	}

	/** Create the form page
	 * @param editor
	 * @param id
	 * @param title
	 */
	public ProfileEditorPage1(FormEditor editor, String id, String title, Profile profile) {
		super(editor, id, title);
		// Marks the page active as soon as it is built, before the form content exists.
		setActive( true );
		_profile = profile;
	}

	/**
	 * Stores the site and input again after super.init; getSite() is later used to register the
	 * table as the selection provider.
	 */
	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		setSite(site);
		setInput(input);
	}

	/**
	 * Create contents of the form.
	 * @param managedForm
	 */
	protected void createFormContent(IManagedForm managedForm) {
		// With no profile the page stays empty; nameTxt and the other fields are then never
		// created.
		if(_profile == null)
			return;
		managedForm.getForm().setShowFocusedControl(true);

		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		//Scrollable pane in profile editor
		form.setAlwaysShowScrollBars(Boolean.TRUE);
		form.setText(DTCNUIMessages.PROFILE_OVERVIEW);
		Composite body = form.getBody();
		toolkit.decorateFormHeading( form.getForm() );
		toolkit.paintBordersFor(body);

		// Two columns, but only one composite is added here; it holds all three sections stacked
		// vertically.
		managedForm.getForm().getBody().setLayout(new GridLayout(2, false));

		Composite composite = new Composite( managedForm.getForm().getBody(), SWT.NONE );
		composite.setLayoutData( new GridData( SWT.FILL, SWT.FILL, false, true, 1, 1 ) );
		managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor( composite );
		composite.setLayout( new GridLayout( 1, false ) );

		//General Information section start
		Section sctnGeneralInformation = managedForm.getToolkit().createSection( composite, Section.TITLE_BAR );
		sctnGeneralInformation.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false, 1, 1 ) );
		managedForm.getToolkit().paintBordersFor( sctnGeneralInformation );
		sctnGeneralInformation.setText( DTCNUIMessages.GENERAL_INFO );
		sctnGeneralInformation.setExpanded( true );

		//overview general info
		Composite overviewComp = managedForm.getToolkit().createComposite( sctnGeneralInformation, SWT.NONE );
		managedForm.getToolkit().paintBordersFor( overviewComp );
		sctnGeneralInformation.setClient( overviewComp );
		overviewComp.setLayout( new GridLayout( 2, false ) );

		Label lblName = new Label( overviewComp, SWT.NONE );
		managedForm.getToolkit().adapt( lblName, true, true );
		lblName.setText( DTCNUIMessages.NAME + ":" );
		nameTxt = new Text( overviewComp, SWT.BORDER );
		GridData nameTxtGrid = new GridData( SWT.LEFT, SWT.CENTER, false, false, 1, 1 );
		nameTxtGrid.widthHint=500;
		nameTxt.setLayoutData( nameTxtGrid );
		managedForm.getToolkit().adapt( nameTxt, true, true );
		// Text is set before the modify listener is added, so the loaded name never sets nameEmpty
		// or nameExist.
		nameTxt.setText(_profile.getName());
		// Sixteen characters is the most the name field will take.
		nameTxt.setTextLimit(16);
		managedForm.getToolkit().adapt( nameTxt, true, true );

		//Decorations for a missing name and for a name that already exists
		final ControlDecoration controlDecoration = new ControlDecoration(nameTxt,
				SWT.TOP | SWT.LEFT);  		     
		controlDecoration.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_DEC_FIELD_ERROR));
		controlDecoration.setShowOnlyOnFocus(true);
		controlDecoration.hide();
		controlDecoration.setDescriptionText(DTCNUIMessages.PROFILE_NAME_REQ);
		controlDecoration.setShowOnlyOnFocus(false);

		final ControlDecoration nameExistDec = new ControlDecoration( nameTxt,
				SWT.TOP | SWT.LEFT);
		nameExistDec.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_DEC_FIELD_ERROR));
		nameExistDec.setShowOnlyOnFocus(true);
		nameExistDec.hide();
		nameExistDec.setDescriptionText(DTCNUIMessages.PROFILE_NAME_EXIST);
		nameExistDec.setShowOnlyOnFocus(false);

		// Runs on every keystroke and updates two independent flags, so a name can be both empty
		// and reported as existing at the same time.
		nameTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (nameTxt.getText().trim().length() > 0 ) {
					controlDecoration.hide();
					nameEmpty = false;
				} else {
					controlDecoration.show();
					nameEmpty = true;
				}
				
				//check if profile names exists or not
				if(ProfileManager.getSingleton().checkNameExistForEditor(nameTxt.getText().trim(), _profile.getName())) {
					nameExistDec.show();
					nameExist = true;
				} else {
					nameExistDec.hide();
					nameExist = false;
				}
			}
		});

		Label lblDescription = new Label( overviewComp, SWT.NONE );
		managedForm.getToolkit().adapt( lblDescription, true, true );
		lblDescription.setText(DTCNUIMessages.DESCRIPTION + ":");
		descTxt = new Text( overviewComp, SWT.BORDER | SWT.WRAP );
		GridData typeTxtGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		descTxt.setLayoutData( typeTxtGrid );
		typeTxtGrid.widthHint=500;
		managedForm.getToolkit().adapt( descTxt, true, true );
		// A stored description of the literal text NULL, in any case, leaves the field empty, the
		// same as a null description.
		if(_profile.getDescription()!=null && !_profile.getDescription().equalsIgnoreCase("NULL")){
			descTxt.setText(_profile.getDescription());
		}

		Label profileLabel = new Label(overviewComp, SWT.NONE);
		profileLabel.setText(DTCNUIMessages.OWNER_USER_ID+":");
		profileIdTxt = new Text(overviewComp, SWT.BORDER | SWT.SINGLE);
		// When the profile has no owner id yet, the user id of the current connection is used as
		// the default.
		String profileOwner = _profile.getProfileId() != null ? _profile.getProfileId() : ConnectionDetails.getInstance().getUserId();
		profileIdTxt.setText(profileOwner);
		profileIdTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Owner ids are limited to eight characters.
		profileIdTxt.setTextLimit(8);
		profileIdTxt.setToolTipText(DTCNUIMessages.OWNER_USER_ID_TOOLTIP);
		// Check whether the field is empty or not, if empty showing error and make it mandatory.
		final ControlDecoration profileIDDec = new ControlDecoration(profileIdTxt,
				SWT.TOP | SWT.LEFT);
		profileIDDec.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_DEC_FIELD_ERROR));
		profileIDDec.setShowOnlyOnFocus(true);
		profileIDDec.hide();
		profileIDDec.setDescriptionText(DTCNUIMessages.PROFILE_ID_REQ);
		profileIDDec.setShowOnlyOnFocus(false);  		     

		// An empty or all-blank owner id shows the error decoration and sets profileIDEmpty, which
		// blocks saving.
		profileIdTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (profileIdTxt.getText().trim().length() > 0 ) {
					profileIDDec.hide();
					profileIDEmpty = false;
				} else {
					profileIDDec.show();
					profileIDEmpty = true;
				}
			}
		});

		//General Information section end

		//Pattern Matching and Resource to Debug sections start
		Section sctnPatternRes = managedForm.getToolkit().createSection( composite, Section.TITLE_BAR );
		GridData gd_sctnConfiguration = new GridData( SWT.FILL, SWT.FILL, true, false, 1, 1 );

		sctnPatternRes.setLayoutData( gd_sctnConfiguration );
		managedForm.getToolkit().paintBordersFor( sctnPatternRes );
		sctnPatternRes.setText( DTCNUIMessages.PATTERN_MATCH_RES_SEC );
		sctnPatternRes.setExpanded( true );
		Composite debugResComp = managedForm.getToolkit().createComposite( sctnPatternRes, SWT.NONE );
		managedForm.getToolkit().paintBordersFor( debugResComp );
		sctnPatternRes.setClient( debugResComp );
		debugResComp.setLayout( new GridLayout( 1, false ) );

		//Resources to be debugged grp
		Group debugResourcesGroup = new Group(debugResComp, SWT.NONE);
		// Four columns let each label and its text sit side by side, two pairs per row.
		debugResourcesGroup.setLayout(new GridLayout(4, false));
		debugResourcesGroup.setText(DTCNUIMessages.RES_TO_DEBUG);
		debugResourcesGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		//Transaction id
		Label transactionIdLabel = new Label(debugResourcesGroup, SWT.NONE);
		transactionIdLabel.setText(DTCNUIMessages.TRANSACTION_ID+":");
		transactionIdTxt = new Text(debugResourcesGroup, SWT.BORDER | SWT.SINGLE);
		if (_profile.getTransactionId() != null) {
			transactionIdTxt.setText(_profile.getTransactionId());
		}
		// Transaction ids are limited to four characters.
		transactionIdTxt.setTextLimit(4);
		transactionIdTxt.setToolTipText(DTCNUIMessages.TRANSACTION_ID_TIP);
		transactionIdTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Edits here rerun the check that at least one resource filter is given.
		transactionIdTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkPgmLoadModTranId();

			}
		});

		//Terminal id
		Label terminalIdLabel = new Label(debugResourcesGroup, SWT.NONE);
		terminalIdLabel.setText(DTCNUIMessages.TERMINAL_ID+":");
		terminalIdTxt = new Text(debugResourcesGroup, SWT.BORDER | SWT.SINGLE);
		terminalIdTxt.setTextLimit(4);
		if (_profile.getTerminalId() != null) {
			terminalIdTxt.setText(_profile.getTerminalId());
		}
		terminalIdTxt.setToolTipText(DTCNUIMessages.TERMINAL_ID_TIP);
		terminalIdTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		terminalIdTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkPgmLoadModTranId();
			}
		});

		//Load module/Program name table
		Group lmPgmGroup = new Group(debugResourcesGroup, SWT.NONE);
		lmPgmGroup.setLayout(new GridLayout(4, false));
		lmPgmGroup.setText(DTCNUIMessages.LOAD_MOD_COM_UNIT_GRP);
		// Spans all four columns of the parent group so the table gets the full row width.
		lmPgmGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));


		// SWT.MULTI allows several rows to be selected, although the delete button only acts on
		// the first one.
		tableViewer = new TableViewer(lmPgmGroup, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.MULTI | SWT.H_SCROLL);
		// create the columns
		createColumns(lmPgmGroup, tableViewer);
		// make lines and header visible
		final Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		// set the content provider to an instance of our implementation
		tableViewer.setContentProvider(new ArrayContentProvider());
		// The viewer input is the profile's own list; ArrayContentProvider reads it once here and
		// does not watch it, so later changes must also be made on the viewer.
		tableViewer.setInput(_profile.getLmPgmData());
		// make the selection available to other views
		getSite().setSelectionProvider(tableViewer);
		
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalSpan = 2;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		
		tableViewer.getControl().setLayoutData(gridData);

		// Every selection change, including the one the Add button makes, reruns the resource
		// filter check.
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				checkPgmLoadModTranId();
			}
		});

		//Buttons
		Composite btnComp = new Composite(lmPgmGroup, SWT.NONE);
		btnComp.setLayout(new GridLayout(2, false));
		btnComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		
		// One GridData object is shared by both buttons, and the second widthHint assignment sets
		// the same value again.
		GridData btnGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		btnGridData.horizontalSpan=2;
		btnGridData.widthHint=80;
		Button addBtn = new Button(btnComp, SWT.PUSH | SWT.CENTER);
		addBtn.setText(DTCNUIMessages.ADD);
		addBtn.setLayoutData(btnGridData);
		addBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				AddModProgramDialog dialog = new AddModProgramDialog(getEditorSite().getShell(),
						DTCNUIMessages.MODPROGRAM_DIALOG_TITLE,
						"","");

				// open blocks until the dialog closes, so the return code can be read just after
				// it.
				dialog.open();

				//Ensure that the OK button was pressed
				if (dialog.getReturnCode() == Dialog.OK) {
					LoadModuleProgramData newEntry;
					newEntry = new LoadModuleProgramData(
							dialog.getLoadModule(), 
							dialog.getProgram());

					// Added to both the profile list and the viewer, because the viewer does not
					// see changes made to its input list.
					_profile.getLmPgmData().add(newEntry);
					tableViewer.add(newEntry);
					// Selecting the new row fires the selection listener, so adding an entry
					// clears the warning about all filters being empty.
					tableViewer.setSelection(new StructuredSelection(newEntry), true);
				}

			}
		});

		Button deleteBtn = new Button(btnComp, SWT.PUSH | SWT.CENTER);
		deleteBtn.setText(DTCNUIMessages.DELETE);
		btnGridData.widthHint=80;
		deleteBtn.setLayoutData(btnGridData);
		deleteBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only the first selected element is taken; with nothing selected it is null and
				// the button does nothing.
				LoadModuleProgramData deletPrgm = (LoadModuleProgramData) ((IStructuredSelection) tableViewer.getSelection()).getFirstElement();
				if (deletPrgm != null ) {
					// Removed from both the model list and the viewer, since neither updates the
					// other.
					_profile.getLmPgmData().remove(deletPrgm);
					tableViewer.remove(deletPrgm);
				}
			}
		});
		//Button for table ends

		//User id
		Label userIdLabel = new Label(debugResourcesGroup, SWT.NONE);
		userIdLabel.setText(DTCNUIMessages.USER_ID+":");
		userIdTxt = new Text(debugResourcesGroup, SWT.BORDER | SWT.SINGLE);
		userIdTxt.setTextLimit(8);
		userIdTxt.setToolTipText(DTCNUIMessages.USER_ID_TOOLTIP);
		userIdTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Unlike most fields here, the stored user id is set without a null check.
		userIdTxt.setText(_profile.getUserId());
		userIdTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkPgmLoadModTranId();

			}
		});
		
		//Netname
		Label netNameLabel = new Label(debugResourcesGroup, SWT.NONE);
		netNameLabel.setText(DTCNUIMessages.NETNAME+":");
		netNameTxt = new Text(debugResourcesGroup, SWT.BORDER | SWT.SINGLE);
		// Net names are limited to eight characters.
		netNameTxt.setTextLimit(8);
		netNameTxt.setToolTipText(DTCNUIMessages.NETNAME_TOOLTIP);
		netNameTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (_profile.getNetName() != null) {
			netNameTxt.setText(_profile.getNetName());
		}
		netNameTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkPgmLoadModTranId();

			}
		});

		//ClientIP
		Label clientIpLabel = new Label(debugResourcesGroup, SWT.NONE);
		clientIpLabel.setText(DTCNUIMessages.CLIENT_IP+":");
		GridData clientIpGridData = new GridData(GridData.FILL_HORIZONTAL);
		clientIpGridData.verticalAlignment = SWT.FILL;
		// The client IP spans the three remaining columns so it gets a whole row after its label.
		clientIpGridData.horizontalSpan = 3;
		clientIpTxt = new Text(debugResourcesGroup, SWT.BORDER | SWT.SINGLE);
		if (_profile.getClientIP() != null) {
			clientIpTxt.setText(_profile.getClientIP());
		}
		clientIpTxt.setTextLimit(60);
		clientIpTxt.setToolTipText(DTCNUIMessages.CLIENT_IP_TOOLTIP);
		clientIpTxt.setLayoutData(clientIpGridData);
		clientIpTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkPgmLoadModTranId();

			}
		});

		//Commrea grp
		Group commareaGroup = new Group(debugResComp, SWT.NONE);
		commareaGroup.setLayout(new GridLayout(4, false));
		commareaGroup.setText(DTCNUIMessages.COMMAREA);
		commareaGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		//offset
		Label commareaOffsetLabel = new Label(commareaGroup, SWT.NONE);
		commareaOffsetLabel.setText(DTCNUIMessages.OFFSET+":");
		commareaOffsetTxt = new Text(commareaGroup, SWT.BORDER | SWT.SINGLE);
		commareaOffsetTxt.setTextLimit(8);
		// Set before the numeric listener is added, so a stored offset that is not numeric is not
		// flagged until edited.
		commareaOffsetTxt.setText(_profile.getCommareaOffset());
		commareaOffsetTxt.setToolTipText(DTCNUIMessages.COMMAREA_OFFSET_TOOLTIP);
		commareaOffsetTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		//Only numbers are allowed in comarea offset field
		final ControlDecoration comAreaOffsetDec = new ControlDecoration(commareaOffsetTxt,
				SWT.TOP | SWT.LEFT);  		     
		comAreaOffsetDec.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_DEC_FIELD_ERROR));
		comAreaOffsetDec.setShowOnlyOnFocus(true);
		comAreaOffsetDec.hide();
		comAreaOffsetDec.setDescriptionText(DTCNUIMessages.COMMAREA_OFFSET_NUM);
		comAreaOffsetDec.setShowOnlyOnFocus(false);

		// The pattern allows zero digits, so an empty offset passes; for example "12" passes, "1A"
		// sets isCommAreaOffsetNum to true.
		commareaOffsetTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				//check for only numbers
				if(!onlyNumbers.matcher(getCommareaOffsetText()).matches()) {
					comAreaOffsetDec.show();	 
					isCommAreaOffsetNum = true;
				} else {
					comAreaOffsetDec.hide();
					isCommAreaOffsetNum = false;
				}
			}
		});

		//data
		Label commareaDataLabel = new Label(commareaGroup, SWT.NONE);
		commareaDataLabel.setText(DTCNUIMessages.DATA+":");
		commareaDataTxt = new Text(commareaGroup, SWT.BORDER | SWT.SINGLE);
		if (_profile.getCommareaData() != null) {
			commareaDataTxt.setText(_profile.getCommareaData());
		}
		commareaDataTxt.setToolTipText(DTCNUIMessages.COMMAREA_DATA_TOOLTIP);
		commareaDataTxt.setTextLimit(60);
		commareaDataTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Commarea data and both container fields call the same check, which stops commarea and
		// container from both being used.
		commareaDataTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkCommareaContainer();

			}
		});
		//commrea grp end

		//Container grp start
		Group containerGroup = new Group(debugResComp, SWT.NONE);
		// Six columns fit the three label and text pairs of name, offset and data on one row.
		containerGroup.setLayout(new GridLayout(6, false));
		containerGroup.setText(DTCNUIMessages.CONTAINER);
		containerGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		//name
		Label containerNameLabel = new Label(containerGroup, SWT.NONE);
		containerNameLabel.setText(DTCNUIMessages.NAME+":");
		containerNameTxt = new Text(containerGroup, SWT.BORDER | SWT.SINGLE);
		if (_profile.getContainerName() != null) {
			containerNameTxt.setText(_profile.getContainerName());
		}
		containerNameTxt.setToolTipText(DTCNUIMessages.CONTAINER_NAME_TOOLTIP);
		containerNameTxt.setTextLimit(16);
		containerNameTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		containerNameTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkCommareaContainer();

			}
		});

		//offset
		Label containerOffsetLabel = new Label(containerGroup, SWT.NONE);
		containerOffsetLabel.setText(DTCNUIMessages.OFFSET+":");
		containerOffsetTxt = new Text(containerGroup, SWT.BORDER | SWT.SINGLE);
		containerOffsetTxt.setTextLimit(8);
		if ( _profile.getContainerOffset() != null) {
			containerOffsetTxt.setText(_profile.getContainerOffset());
		}
		containerOffsetTxt.setToolTipText(DTCNUIMessages.CONTAINER_OFFSET_TOOLTIP);
		containerOffsetTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		//Only numbers are allowed in container offset field
		final ControlDecoration contOffsetDec = new ControlDecoration(containerOffsetTxt,
				SWT.TOP | SWT.LEFT);  		     
		contOffsetDec.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_DEC_FIELD_ERROR));
		contOffsetDec.setShowOnlyOnFocus(true);
		contOffsetDec.hide();
		contOffsetDec.setDescriptionText(DTCNUIMessages.CONTAINER_OFFSET_NUM);
		contOffsetDec.setShowOnlyOnFocus(false);

		// Same digits-only rule as the commarea offset: an empty field passes and "8x" sets
		// isContainOffsetNum.
		containerOffsetTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				//check for only numbers
				if(!onlyNumbers.matcher(getContainerOffsetText()).matches()) {
					contOffsetDec.show();	 
					isContainOffsetNum = true;

				} else {
					contOffsetDec.hide();
					isContainOffsetNum = false;
				}
			}
		}); 

		//data
		Label containerDataLabel = new Label(containerGroup, SWT.NONE);
		containerDataLabel.setText(DTCNUIMessages.DATA+":");
		containerDataTxt = new Text(containerGroup, SWT.BORDER | SWT.SINGLE);
		if (_profile.getContainerData() != null) {
			containerDataTxt.setText(_profile.getContainerData());
		}
		containerDataTxt.setTextLimit(60);
		containerDataTxt.setToolTipText(DTCNUIMessages.CONTAINER_DATA_TOOLTIP);
		containerDataTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		containerDataTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkCommareaContainer();

			}
		});
		//Container grp end

		//Application grp start
		Group applicationGroup = new Group(debugResComp, SWT.NONE);
		applicationGroup.setLayout(new GridLayout(6, false));
		applicationGroup.setText("Application");
		applicationGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		//Platform Name
		Label platformNameLabel = new Label(applicationGroup, SWT.NONE);
		platformNameLabel.setText("Platform Name:");
		platformNameTxt = new Text(applicationGroup, SWT.BORDER | SWT.SINGLE);
		if (_profile.getPlatformName() != null) {
			platformNameTxt.setText(_profile.getPlatformName());
		}
		platformNameTxt.setToolTipText(DTCNUIMessages.CONTAINER_NAME_TOOLTIP);
		// The application fields take up to 64 characters and have no listeners of their own; only
		// the dirty listener added later watches them.
		platformNameTxt.setTextLimit(64);
		platformNameTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		//Application Name
		Label applicationNameLabel = new Label(applicationGroup, SWT.NONE);
		applicationNameLabel.setText("Application Name:");
		applicationNameTxt = new Text(applicationGroup, SWT.BORDER | SWT.SINGLE);
		if (_profile.getApplicationName() != null) {
			applicationNameTxt.setText(_profile.getApplicationName());
		}
		applicationNameTxt.setToolTipText(DTCNUIMessages.CONTAINER_NAME_TOOLTIP);
		applicationNameTxt.setTextLimit(64);
		applicationNameTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		//Operation Name
		Label operationNameLabel = new Label(applicationGroup, SWT.NONE);
		operationNameLabel.setText("Operation Name:");
		operationNameTxt = new Text(applicationGroup, SWT.BORDER | SWT.SINGLE);
		if (_profile.getOperationName() != null) {
			operationNameTxt.setText(_profile.getOperationName());
		}
		operationNameTxt.setToolTipText(DTCNUIMessages.CONTAINER_NAME_TOOLTIP);
		operationNameTxt.setTextLimit(64);
		operationNameTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		//Application version, shown as decimal major.minor.micro from the stored hex parts
		Label applicationVersionLabel = new Label(applicationGroup, SWT.NONE);
		applicationVersionLabel.setText("ApplicationVersion:");
		applicationVersionTxt = new Text(applicationGroup, SWT.BORDER | SWT.SINGLE);
		// All three parts must be present and non-empty; if any one is missing the version field
		// stays blank.
		if (_profile.getApplicationVersionMaj() != null && _profile.getApplicationVersionMin() != null && _profile.getApplicationVersionMic() != null && 
				!_profile.getApplicationVersionMaj().isEmpty() && !_profile.getApplicationVersionMin().isEmpty() && !_profile.getApplicationVersionMic().isEmpty()) {
			// Each stored part is read as hexadecimal and shown in decimal, so parts "0000000A",
			// "00000002" and "00000003" display as 10.2.3.
			applicationVersionTxt.setText(Integer.toString(Integer.parseInt(_profile.getApplicationVersionMaj(), 16))  + "." + 
					Integer.toString(Integer.parseInt(_profile.getApplicationVersionMin(), 16)) + "." + 
					Integer.toString(Integer.parseInt(_profile.getApplicationVersionMic(), 16)));
		}
		applicationVersionTxt.setToolTipText(DTCNUIMessages.CONTAINER_NAME_TOOLTIP);
		applicationVersionTxt.setTextLimit(64);
		applicationVersionTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		//Application grp end

		//URM/Profile grp
		final Composite urmProfileComp = new Composite(debugResComp, SWT.NONE);
		urmProfileComp.setLayout(new GridLayout(4, false));
		urmProfileComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		//URM Debugging: combo
		Label urmDebuggingLabel = new Label(urmProfileComp, SWT.NONE);
		urmDebuggingLabel.setText(DTCNUIMessages.URM_DEBUGGING+":");
		urmDebuggingCombo = new Combo(urmProfileComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		urmDebuggingCombo.setItems(new String[] {DTCNUIMessages.NO, DTCNUIMessages.YES} );
		// Any value other than NO, in any case, selects the second item.
		if (_profile.getUrmDebugging().equalsIgnoreCase("NO")) {
			urmDebuggingCombo.select(0);
		} else {
			urmDebuggingCombo.select(1);
		}
		urmDebuggingCombo.setToolTipText(DTCNUIMessages.URM_DEBUGGING_TOOLTIP);
		urmDebuggingCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		//Profile status: combo
		Label profileStatusDebuggingLabel = new Label(urmProfileComp, SWT.NONE);
		profileStatusDebuggingLabel.setText(DTCNUIMessages.PROFILE_STATUS+":");
		profileStatusCombo = new Combo(urmProfileComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		profileStatusCombo.setItems(new String[] {DTCNUIMessages.INACTIVE, DTCNUIMessages.ACTIVE} );
		// Any status other than INACTIVE, in any case, selects the second item.
		if (_profile.getStatus().equalsIgnoreCase("INACTIVE")) {
			profileStatusCombo.select(0);
		} else {
			profileStatusCombo.select(1);
		}
		profileStatusCombo.setToolTipText(DTCNUIMessages.PROFILE_STATUS_TOOLTIP);
		profileStatusCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		//URM/Profile grp end

		//Pattern Matching and Resource to Debug sections end

		//Run time options section start
		Section sctnOption = managedForm.getToolkit().createSection( composite, Section.TITLE_BAR );
		GridData gd_sctnOption = new GridData( SWT.FILL, SWT.FILL, true, false, 1, 1 );
		sctnOption.setLayoutData( gd_sctnOption );
		managedForm.getToolkit().paintBordersFor( sctnOption );
		sctnOption.setText( DTCNUIMessages.TEST_RUN_TIME_OPTIONS );
		sctnOption.setExpanded( true );
		Composite optionComp = managedForm.getToolkit().createComposite( sctnOption, SWT.NONE );
		managedForm.getToolkit().paintBordersFor( optionComp );
		sctnOption.setClient( optionComp );
		// Six columns hold three label and combo pairs per row in the run time options section.
		optionComp.setLayout( new GridLayout( 6, false ) );

		//test type: combo
		Label testTypeLabel = new Label(optionComp, SWT.NONE);
		testTypeLabel.setText(DTCNUIMessages.TEST_TYPE+":");
		testTypeCombo = new Combo(optionComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		testTypeCombo.setItems(new String[] {DTCNUIMessages.TEST, DTCNUIMessages.NOTEST} );
		// Only TEST, in any case, selects the first item; any other value selects the second.
		if (_profile.getTestType().equalsIgnoreCase("TEST")) {
			testTypeCombo.select(0);
		} else {
			testTypeCombo.select(1);
		}
		testTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		//test level: combo
		Label testLevelLabel = new Label(optionComp, SWT.NONE);
		testLevelLabel.setText(DTCNUIMessages.TEST_LEVEL+":");
		testLevelCombo = new Combo(optionComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		testLevelCombo.setItems(new String[] {DTCNUIMessages.ALL, DTCNUIMessages.ERROR, DTCNUIMessages.NONE} );
		// ALL and ERROR map to the first two items; any other stored level selects the third.
		if (_profile.getTestLevel().equalsIgnoreCase("ALL")) {
			testLevelCombo.select(0);
		} else if (_profile.getTestLevel().equalsIgnoreCase("ERROR")) {
			testLevelCombo.select(1);
		} else {
			testLevelCombo.select(2);
		}
		testLevelCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		//session type: combo
		Label sessionTypeLabel = new Label(optionComp, SWT.NONE);
		sessionTypeLabel.setText(DTCNUIMessages.SESSION_TYPE+":");
		sessionTypeCombo = new Combo(optionComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		sessionTypeCombo.setItems(new String[] {DTCNUIMessages.TCP, DTCNUIMessages.MFI} );
		// Only TCP selects the first item; any other session type is shown as the second.
		if (_profile.getSessionType().equalsIgnoreCase("TCP")) {
			sessionTypeCombo.select(0);
		} else {
			sessionTypeCombo.select(1);
		}
		sessionTypeCombo.setToolTipText(DTCNUIMessages.SESSION_TYPE_TOOLTIP);
		sessionTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		//prompt: text
		Label promptLevelLabel = new Label(optionComp, SWT.NONE);
		promptLevelLabel.setText(DTCNUIMessages.PROMPT+":");
		// Spans the five columns after the label; the same GridData object is reused later for the
		// commands, preference and EQAOPTS file fields.
		GridData promptLevelGridData = new GridData(GridData.FILL_HORIZONTAL);
		promptLevelGridData.horizontalSpan = 5;
		promptLevelGridData.grabExcessHorizontalSpace = true;
		promptLevelTxt = new Text(optionComp, SWT.BORDER | SWT.SINGLE);
		// The prompt level is set without a null check; an empty value is replaced by PROMPT on
		// save.
		promptLevelTxt.setText(_profile.getPromptLevel());
		promptLevelTxt.setTextLimit(80);
		promptLevelTxt.setToolTipText(DTCNUIMessages.PROMPT_TOOLTIP);
		promptLevelTxt.setLayoutData(promptLevelGridData);

		// Spans all six columns; it is also reused for the composite that holds the other options
		// field.
		GridData sessionAddGridData = new GridData(GridData.FILL_HORIZONTAL);
		sessionAddGridData.horizontalSpan = 6;

		Composite sessionAddComp = new Composite(optionComp, SWT.NONE);
		sessionAddComp.setLayout(new GridLayout(6, false));
		sessionAddComp.setLayoutData(sessionAddGridData);

		Label sessionAddressLabel = new Label(sessionAddComp, SWT.NONE);
		sessionAddressLabel.setText(DTCNUIMessages.TERMINAL_ID+":");
		sessionAddressTxt = new Text(sessionAddComp, SWT.BORDER | SWT.SINGLE);
		sessionAddressTxt.setTextLimit(60);
		sessionAddressTxt.setToolTipText(DTCNUIMessages.SESSION_ADD_TERM_ID_TOOLTIP);
		if (_profile.getSessionAddr() != null) {
			sessionAddressTxt.setText(_profile.getSessionAddr());
		}
		sessionAddressTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Created and given a description but kept hidden; only sessAddrLengthDec is shown by the
		// listener below.
		final ControlDecoration sessionAddressPortDec = new ControlDecoration(sessionAddressTxt,
				SWT.TOP | SWT.LEFT);
		sessionAddressPortDec.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_DEC_FIELD_ERROR));
		sessionAddressPortDec.setShowOnlyOnFocus(true);
		sessionAddressPortDec.hide();
		sessionAddressPortDec.setDescriptionText(DTCNUIMessages.SESSION_ADDRESS_REQ);
		sessionAddressPortDec.setShowOnlyOnFocus(false);

		final ControlDecoration sessAddrLengthDec = new ControlDecoration( sessionAddressTxt,
				SWT.TOP | SWT.LEFT);
		sessAddrLengthDec.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_DEC_FIELD_ERROR));
		sessAddrLengthDec.setShowOnlyOnFocus(true);
		sessAddrLengthDec.hide();
		sessAddrLengthDec.setDescriptionText(DTCNUIMessages.SESSION_ADD_LENGTH);
		sessAddrLengthDec.setShowOnlyOnFocus(false);

		Label workStationIPLabel = new Label(sessionAddComp, SWT.NONE);
		workStationIPLabel.setText(DTCNUIMessages.WORKSTATION_IP);
		ipAddCombo = new Combo(sessionAddComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		// When the list is null or empty the combo has no items; select(0) on an empty Combo is
		// ignored, so nothing is selected.
		List<String> ipList = SystemUtility.getWorkStationIPs();
		if(ipList != null && ipList.size() > 0 ) {
			ipAddCombo.setItems(ipList.toArray(new String[ipList.size()]));
		}
		ipAddCombo.select(0);
		ipAddCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Checks the session type at each keystroke; for example with MFI chosen, "ABCD" passes
		// and "ABCDE" shows the length error and blocks saving.
		sessionAddressTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				//For MFI, a terminal id longer than 4 characters is not accepted
				if(getSessionTypeCombo().equalsIgnoreCase("MFI") && getClientIdText().length() > 4) {
					sessAddrLengthDec.show();
					sessionAddressPortNumber = true;
				} else {
					sessAddrLengthDec.hide();
					sessionAddressPortNumber = false;
				}
			}
		});

		Label portNumberLabel = new Label(sessionAddComp, SWT.NONE);
		portNumberLabel.setText(DTCNUIMessages.PORT+":");
		portNumberTxt = new Text(sessionAddComp, SWT.BORDER | SWT.SINGLE);
		portNumberTxt.setTextLimit(8);
		// Port 0 is shown as an empty field rather than as "0".
		if (_profile.getPortNum()==0) {
			portNumberTxt.setText("");
		} else  {
			portNumberTxt.setText(String.valueOf(_profile.getPortNum()));
		}
		portNumberTxt.setToolTipText(DTCNUIMessages.PORT_TOOLTIP);
		portNumberTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Switching the session type here also changes field contents, and each setText fires the
		// port check and dirty listeners.
		sessionTypeCombo.addSelectionListener(new SelectionAdapter() {
			@Override 
			public void widgetSelected(SelectionEvent e) {
				Combo combo = (Combo)e.getSource();
				if(combo.getText().trim().equalsIgnoreCase("MFI")) {
					// The stored address is put back only when the stored profile itself is MFI;
					// otherwise the field is cleared.
					if(_profile.getSessionAddr() != null && !_profile.getSessionAddr().equals(EMPTYSTRING) && _profile.getSessionType().equalsIgnoreCase("MFI")) {
						sessionAddressTxt.setText(_profile.getSessionAddr());
					} else
						sessionAddressTxt.setText(EMPTYSTRING);
					
					//Save the port number already enter in tcp/ip type, because port number will not be required
					//in MFI/VTAM
					if(!getPortNumberText().isEmpty())
						_portNumber = getPortNumberText();
					portNumberTxt.setText("");
				    portNumberTxt.setEditable(false);
					ipAddCombo.setEnabled(false);
					ipAddCombo.deselectAll();
					sessionAddressTxt.setEnabled(true);
					sessionAddressTxt.setEditable(true);
				} else if(combo.getText().trim().equalsIgnoreCase("VTAM")) {
					sessionAddressTxt.setText("");
					//Save the port number already enter in tcp/ip type, because port number will not be required
					//in MFI/VTAM
					if(!getPortNumberText().isEmpty())
						_portNumber = getPortNumberText();
					portNumberTxt.setText("");
				    portNumberTxt.setEditable(false);
				} else {
					// In TCP mode the address comes from the workstation IP combo, so the text
					// field is made read-only and cleared.
					ipAddCombo.setEnabled(true);
					sessionAddressTxt.setEditable(false);
					sessionAddressTxt.setText(EMPTYSTRING);
					int index = UIAction.getSingleton().comboSelectedIndex(ipAddCombo, _profile.getSessionAddr());
					ipAddCombo.select(index);
						
					//Restore the saved port number, or fall back to the current port
					_portNumber = _portNumber != null && !_portNumber.isEmpty() ? 
						_portNumber : 
						DtTags.getCurrentPort();
					setPortNumber(_portNumber);
				}
			}
		});

		//Finding the IP address of the machine and selecting the ip address combo
		if (_profile.getSessionType().equalsIgnoreCase("TCP")) {
			sessionTypeCombo.select(0);
			sessionAddressTxt.setEditable(false);
			sessionAddressTxt.setText(EMPTYSTRING);
			int index = UIAction.getSingleton().comboSelectedIndex(ipAddCombo, _profile.getSessionAddr());
			ipAddCombo.select(index);
		} else {
			sessionTypeCombo.select(1);
			ipAddCombo.setEnabled(false);
			ipAddCombo.deselectAll();
			sessionAddressTxt.setEnabled(true);
			sessionAddressTxt.setEditable(true);
			// The port is cleared for non-TCP sessions, and doSave then stores port 0 for them
			// when the field is empty.
			portNumberTxt.setText(EMPTYSTRING);
		    portNumberTxt.setEditable(false);

			if (_profile.getSessionAddr() != null) {
				sessionAddressTxt.setText(_profile.getSessionAddr());
			}
		}

		final ControlDecoration portNumDec = new ControlDecoration(portNumberTxt,
				SWT.TOP | SWT.LEFT);  		     
		portNumDec.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_DEC_FIELD_ERROR));
		portNumDec.setShowOnlyOnFocus(true);
		portNumDec.hide();
		portNumDec.setDescriptionText(DTCNUIMessages.PORT_NUM);
		portNumDec.setShowOnlyOnFocus(false);

		// Added after the port text has been set from the profile, so the loaded port is not
		// checked; the pattern accepts an empty field.
		portNumberTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				//This is to restrict to type other than numbers
				if(!onlyNumbers.matcher(getPortNumberText()).matches()) {
					portNumDec.show();
					isPortNumNum = true;
				} else {
					portNumDec.hide();
					isPortNumNum = false;
				}
			}
		});

		Label commandsFileLabel = new Label(optionComp, SWT.NONE);
		commandsFileLabel.setText(DTCNUIMessages.COMMANDS_FILE+":");
		commandsFileTxt = new Text(optionComp, SWT.BORDER | SWT.SINGLE);
		commandsFileTxt.setText(_profile.getCommandsFile());
		commandsFileTxt.setTextLimit(80);
		commandsFileTxt.setToolTipText(DTCNUIMessages.COMMANDS_FILE_TOOLTIP);
		commandsFileTxt.setLayoutData(promptLevelGridData);

		//preferences file: text
		Label preferenceFileLabel = new Label(optionComp, SWT.NONE);
		preferenceFileLabel.setText(DTCNUIMessages.PREFERENCE_FILE+":");
		preferenceFileTxt = new Text(optionComp, SWT.BORDER | SWT.SINGLE);
		preferenceFileTxt.setText(_profile.getPreferenceFile());
		preferenceFileTxt.setTextLimit(80);
		preferenceFileTxt.setToolTipText(DTCNUIMessages.PREFERENCE_FILE_TOOLTIP);
		preferenceFileTxt.setLayoutData(promptLevelGridData);

		//EQAOPTS file: text
		Label eqaOptsFileLabel = new Label(optionComp, SWT.NONE);
		eqaOptsFileLabel.setText(DTCNUIMessages.EQAOPTS_FILE+":");
		eqaOptsFileTxt = new Text(optionComp, SWT.BORDER | SWT.SINGLE);
		if (_profile.getEqaOptsFile() != null) {
			eqaOptsFileTxt.setText(_profile.getEqaOptsFile());
		}
		eqaOptsFileTxt.setTextLimit(80);
		eqaOptsFileTxt.setToolTipText(DTCNUIMessages.EQAOPTS_FILE_TOOLTIP);
		eqaOptsFileTxt.setLayoutData(promptLevelGridData);

		// other environment opt: text
		Composite otherComp = new Composite(optionComp, SWT.NONE);
		otherComp.setLayout(new GridLayout(2, false));
		otherComp.setLayoutData(sessionAddGridData);

		Label otherLEOptionsLabel = new Label(otherComp, SWT.NONE);
		otherLEOptionsLabel.setText(DTCNUIMessages.OTHER_ENV_OPTIONS);
		otherLEOptionsTxt = new Text(otherComp, SWT.BORDER | SWT.SINGLE);
		if (_profile.getOtherLEOptions() != null) {
			otherLEOptionsTxt.setText(_profile.getOtherLEOptions());
		}
		otherLEOptionsTxt.setTextLimit(80);
		otherLEOptionsTxt.setToolTipText(DTCNUIMessages.OTHER_ENV_OPTIONS_TOOLTIP);
		otherLEOptionsTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// tool bar save buttons
		saveaction = new Action(DTCNUIMessages.SAVE_LOCALLY,Action.AS_PUSH_BUTTON) {
			public void run() {
				isSaveAndUpdate = false;
				doSave(null);
				// Called after doSave: when validation failed the fields still differ from the
				// profile, so checkDirty can mark the page dirty again.
				checkDirty();
				// Then asks the owning editor to save as well.
				getEditor().doSave(null);
			}
		};
		saveaction.setToolTipText(DTCNUIMessages.SAVE_LOCALLY);
		saveaction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ETOOL_SAVE_EDIT));

		saveUpdateAction = new Action(DTCNUIMessages.SAVE_UPDATE_SERVER,Action.AS_PUSH_BUTTON) {
			public void run() {
				// The flag must be set before doSave, which reads it to send the profile to the
				// server.
				isSaveAndUpdate = true;
				doSave(null);
				checkDirty();
				getEditor().doSave(null);
			}
		};
		saveUpdateAction.setToolTipText(DTCNUIMessages.SAVE_UPDATE_SERVER);
		saveUpdateAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ETOOL_SAVEALL_EDIT));

		helpaction = new Action("Help",Action.AS_PUSH_BUTTON) {
			public void run() {
			}
		};
		helpaction.setToolTipText("Help");
		helpaction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_LCL_LINKTO_HELP));
		// Only the two save actions are added to the form toolbar.
		getManagedForm().getForm().getToolBarManager().add(saveaction);
		getManagedForm().getForm().getToolBarManager().add(saveUpdateAction);
		// Refreshes the toolbar so the two actions appear straight away.
		getManagedForm().getForm().getToolBarManager().update(false);

		// Edits made after the fields are filled mark the page dirty.
		ModifyListener dirtyListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setIsdirty(true);
				getEditor().editorDirtyStateChanged();
			}
		};
		// Listeners are added after all fields are filled, so the loading setText calls do not
		// mark the page dirty; later programmatic setText calls, such as those made on a session
		// type change, do.
		for (Text text : new Text[] {nameTxt, descTxt, profileIdTxt, transactionIdTxt, terminalIdTxt, userIdTxt, netNameTxt, clientIpTxt, commareaOffsetTxt, commareaDataTxt, containerNameTxt, containerOffsetTxt, containerDataTxt, platformNameTxt, applicationNameTxt, operationNameTxt, applicationVersionTxt, promptLevelTxt, sessionAddressTxt, portNumberTxt, commandsFileTxt, preferenceFileTxt, eqaOptsFileTxt, otherLEOptionsTxt})
			text.addModifyListener(dirtyListener);
		for (Combo combo : new Combo[] {urmDebuggingCombo, profileStatusCombo, testTypeCombo, testLevelCombo, sessionTypeCombo, ipAddCombo})
			combo.addModifyListener(dirtyListener);

		// Runs once after building; for example a null stored description differs from the empty
		// description field, so the page opens already dirty.
		checkDirty();
		// Recomputes the layout after all sections are added.
		form.reflow(true);
	}

	/**
	 * Method Name: isDirty
	 * Method Description: This method is to flag if the model contents are modified.
	 */	
	public boolean isDirty() {

		// Returns only the stored flag; nothing is compared here.
		return isIsdirty();
	}

	/**
	 * Method Name: checkDirty
	 * Method Description: This method is to check if the model contents are modified.
	 */	
	public void checkDirty(){
		// Skips the check entirely when the name field is blank.
		if(getProfile()!= null && nameTxt.getText() != null && nameTxt.getText().trim().length()!=0){
			// Only the description and the transaction id are compared with the profile; a
			// difference in either sets the flag and tells the editor, and an equal pair leaves
			// the flag as it was.
			if(!descTxt.getText().equals(getProfile().getDescription())){
				setIsdirty(true);
				getEditor().editorDirtyStateChanged();
			} else if(!transactionIdTxt.getText().equals(getProfile().getTransactionId())){
				setIsdirty(true);
				getEditor().editorDirtyStateChanged();
			}
		}
	}

	/**
	 * Method Name: createColumns
	 * Method Description: This method creates the columns for the table viewer
	 * @param parent
	 * @param viewer
	 */
	private void createColumns(final Composite parent, final TableViewer viewer) {
		// Column 0 shows the load module name and column 1 the program name; getLmPgramData later
		// reads rows back by these two indexes.
		String[] titles = { DTCNUIMessages.LOAD_MODULE, DTCNUIMessages.COMPILE_UNIT };
		int[] bounds = { 150, 150 };
		TableViewerColumn col;

		// Col for column 1
		col = createTableViewerColumn(titles[0], bounds[0], 0);

		// The row element must be a LoadModuleProgramData, because the viewer input is the
		// profile's list of them.
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				LoadModuleProgramData progrmData = (LoadModuleProgramData) element;
				return progrmData.getLoadModuleName();
			}
		});

		//Set the editing support
		col.setEditingSupport(new LoadModuleEditingSupport(viewer));

		// Col for column 2
		col = createTableViewerColumn(titles[1], bounds[1], 1);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				LoadModuleProgramData progrmData = (LoadModuleProgramData) element;
				return progrmData.getProgramName();
			}
		});

		//Set the editing support
		col.setEditingSupport(new CompileUnitEditingSupport(viewer));

	}

	/**
	 * Method Name: createTableViewerColumn
	 * @param title
	 * @param bound
	 * @param colNumber
	 * @return the new column
	 */
	private TableViewerColumn createTableViewerColumn(String title, int bound, final int colNumber) {
		// Columns are added to the tableViewer field, so it must be assigned before createColumns
		// runs.
		final TableViewerColumn viewerColumn = new TableViewerColumn(tableViewer,
				SWT.NONE);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		column.setWidth(bound);
		column.setResizable(true);
		// Columns can be dragged into a new order; getItems text indexes still follow creation
		// order, not display order.
		column.setMoveable(true);
		return viewerColumn;
	}

	public TableViewer getViewer() {
		return tableViewer;
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// Any set error flag, or a version that cannot be parsed, skips the whole save; the page
		// stays dirty and no fields are copied.
		if(fieldValidated()) {
			getProfile().setName(nameTxt.getText());
			getProfile().setDescription(descTxt.getText());
			getProfile().setProfileId(profileIdTxt.getText());
			getProfile().setTransactionId(transactionIdTxt.getText());
			getProfile().setTerminalId(terminalIdTxt.getText());		
			// getLmPgramData never returns null, so the table rows always replace the profile's
			// list.
			if(getLmPgramData()!=null) {
				getProfile().setLmPgmData(getLmPgramData());
			}
			getProfile().setUserId(userIdTxt.getText());
			getProfile().setNetName(netNameTxt.getText());
			getProfile().setClientIP(getclientIpText());		
			// For TCP the address saved is the selected workstation IP; otherwise it is the typed
			// session address.
			if (sessionTypeCombo.getText().trim().equalsIgnoreCase("TCP")) {
				getProfile().setSessionAddr(ipAddCombo.getText().trim());
			} else {
				getProfile().setSessionAddr(sessionAddressTxt.getText());
			}

			getProfile().setCommareaData(getCommareaDataText());
			getProfile().setCommareaOffset(getCommareaOffsetText());
			getProfile().setContainerData(getContainerDataText());
			getProfile().setContainerOffset(getContainerOffsetText());
			getProfile().setContainerName(getContainerNameText());
			getProfile().setPlatformName(getPlatformNameText());
			getProfile().setApplicationName(getApplicationNameText());
			getProfile().setOperationName(getOperationNameText());
			// Each version part is stored as eight hex digits, or null when the field does not
			// have exactly three parts.
			getProfile().setApplicationVersionMaj(getApplicationVersionMaj());
			getProfile().setApplicationVersionMin(getApplicationVersionMin());
			getProfile().setApplicationVersionMic(getApplicationVersionMic());
			// Combo text is saved as shown in the combo, and the form reads it back with
			// case-insensitive comparisons.
			getProfile().setUrmDebugging(urmDebuggingCombo.getText().trim());
			getProfile().setStatus(profileStatusCombo.getText().trim());
			getProfile().setTestType(testTypeCombo.getText().trim());
			getProfile().setTestLevel(testLevelCombo.getText().trim());
			getProfile().setSessionType(sessionTypeCombo.getText().trim());
			String promptTxt = promptLevelTxt.getText().trim();
			// An empty prompt is saved as PROMPT.
			if(!promptTxt.equals(EMPTYSTRING) && promptTxt != null)
				getProfile().setPromptLevel(promptLevelTxt.getText().trim());
			else
				getProfile().setPromptLevel("PROMPT");

			if (getPortNumberText() != null && !(getPortNumberText()).equals("")) {
				// The port field holds only digits here, since fieldValidated rejects anything
				// else, and its eight-character limit keeps the value within int range.
				getProfile().setPortNum(Integer.parseInt(getPortNumberText()));
			} else {
				//Check for tcp/ip
				//At any circumstances, user click save, port number should be set from the server value.
				if(sessionTypeCombo.getText().trim().equalsIgnoreCase("TCP"))
					getProfile().setPortNum(Integer.parseInt(DtTags.getCurrentPort()));
				else
					getProfile().setPortNum(0);
			}
			getProfile().setCommandsFile(commandsFileTxt.getText().trim());
			getProfile().setPreferenceFile(preferenceFileTxt.getText().trim());
			getProfile().setEqaOptsFile(eqaOptsFileTxt.getText().trim());
			getProfile().setOtherLEOptions(otherLEOptionsTxt.getText().trim());

			//Check if the profile exist, if yes do not save.
			if(ProfileManager.getSingleton().checkExistForEditor(getProfile())){
				SystemUtility.messagebox(DTCNUIMessages.INFO, DTCNUIMessages.PROFILE_EXIST_LOCAL);
			} else {
				if(isSaveAndUpdate) {
					// A server update goes through ActionManager; a local save writes everything
					// through GlobalManager and then refreshes the local profile view.
					ActionManager.getSingleton().sendLocalToServer(getProfile(), true);
				} else {
					GlobalManager.getSingleton().saveAll();
					UIManager.getSingleton().refreshLocalProfileView();
				}
			}
			// Cleared before super.doSave so the editor sees a clean page afterwards.
			isdirty = false;
			super.doSave(monitor);
		}
	}

	@Override
	public void doSaveAs() {
		// Saves this page first, then lets the superclass handle save as.
		doSave(null);
		super.doSaveAs();
	}

	public Profile getProfile() {
		return _profile;
	}

	public void setProfile(Profile profile) {
		_profile = profile;
	}

	public boolean isIsdirty() {
		return isdirty;
	}
	public void setIsdirty(boolean isdirty) {
		this.isdirty = isdirty;
	}

	private List<LoadModuleProgramData> getLmPgramData(){
		// Builds a new list from the text shown in each table row, so it reflects what the viewer
		// displays rather than the profile's list; with no rows it returns an empty list, never
		// null.
		List<LoadModuleProgramData> lmPgmData = new ArrayList<LoadModuleProgramData>();
		TableItem[] items = tableViewer.getTable().getItems();
		if(items!=null && items.length > 0) {
			for(int i=0;i< items.length;i++)
				lmPgmData.add(new LoadModuleProgramData(items[i].getText(0), items[i].getText(1)));
			return lmPgmData;
		}
		return lmPgmData;
	}

	protected void checkPgmLoadModTranId() {
		// Counts the table rows, so both adding and removing rows change the result.
		boolean lmPgmEmpty = getLmPgramData().size()<= 0 ? true : false;

		// Warns only when transaction id, client IP, user id, net name and the table are all
		// empty; for example a lone user id of "USR1" is enough to pass.
		if(getTransactionIdText().isEmpty() && getclientIpText().isEmpty() && getUserIdText().isEmpty() && getnetNameText().isEmpty() && lmPgmEmpty) {
			// Shows an alert on every call while all are empty, so each keystroke in such a state
			// alerts again.
			SystemUtility.alert(DTCNUIMessages.TRAN_TERM_PROGRAM_VALIDATE_MSG);
			pgmLoadModTranIdValidated = true;
		} 
		else pgmLoadModTranIdValidated = false;
	}

	//commarea and container must not both be filled in.
	protected void checkCommareaContainer() {
		// Both start as empty and are set false only by filled fields, so the result depends on
		// the current text alone.
		isCommareaEmpty = true;
		isContainerEmpty = true;

		// Only commarea data counts for the commarea side; an offset alone does not.
		if(!getCommareaDataText().isEmpty())
			isCommareaEmpty = false;
		// Either a container name or container data counts as using a container.
		if(!getContainerNameText().isEmpty() || !getContainerDataText().isEmpty()) 
			isContainerEmpty = false;

		// For example commarea data "ABC" with container name "C1" alerts and blocks saving; data
		// "ABC" alone passes.
		if((!isCommareaEmpty && !isContainerEmpty)){
			SystemUtility.alert(DTCNUIMessages.COMMAREA_CONTAINER_MSG);
			CommareaContainerChecked = true;
		} else
			CommareaContainerChecked = false;
	}

	/**
	 * Checks the flags in a fixed order and stops at the first one set; apart from the version
	 * check it shows no message, as the decorations and alerts were already shown when the flag
	 * was set.
	 */
	private boolean fieldValidated() {
		if(nameExist) {
			return false;
		} else if (nameEmpty) {
			return false;
		} else if(profileIDEmpty) {
			return false;
		} else if(pgmLoadModTranIdValidated) {
			return false;
		} else if(isCommAreaOffsetNum) {
			return false;
		} else if(isContainOffsetNum) {
			return false;
		} else if(CommareaContainerChecked){
			return false;
		} else if(isPortNumNum) {
			return false;
		} else if(sessionAddressPortNumber) {
			return false;
		} else if(!isApplicationVersionValid()) {
			return false;
		} else
			return true;
	}

	private boolean isApplicationVersionValid() {
		// The getters are called only for their NumberFormatException; their results are thrown
		// away.
		try {
			// Text without exactly three parts makes every getter return null and counts as valid,
			// so "1.2" passes and saves null parts, while "1..2" splits into three parts and the
			// empty middle one throws.
			getApplicationVersionMaj();
			getApplicationVersionMin();
			getApplicationVersionMic();
			return true;
		} catch (NumberFormatException e) {
			SystemUtility.alert("Application version must be numeric, in the form major.minor.micro.");
			return false;
		}
	}

	public String getTransactionIdText() {
		return transactionIdTxt.getText().trim();
	}		

	public String getTerminalIdText() {
		if(terminalIdTxt!=null)
			return terminalIdTxt.getText().trim();
		else return null;
	}			

	public String getUserIdText() {
		// Upper-cased here, but doSave stores the user id text as typed; this getter is only used
		// for the emptiness check.
		return userIdTxt.getText().trim().toUpperCase();
	}		

	public String getnetNameText() {
		return netNameTxt.getText().trim();
	}			

	public String getclientIpText() {
		return clientIpTxt.getText().trim();
	}			

	public  String getCommareaDataText() {
		return commareaDataTxt.getText().trim();
	}

	public String getCommareaOffsetText() {
		return commareaOffsetTxt.getText().trim();
	}

	public String getContainerNameText() {
		return containerNameTxt.getText().trim();
	}

	public String getContainerDataText() {
		return containerDataTxt.getText().trim();
	}

	public String getContainerOffsetText() {
		return containerOffsetTxt.getText().trim();
	}
	
	public String getPlatformNameText() {
		return platformNameTxt.getText().trim();
	}
	
	public String getApplicationNameText() {
		return applicationNameTxt.getText().trim();
	}
	
	public String getOperationNameText() {
		return operationNameTxt.getText().trim();
	}
	
	/**
	 * Converts the decimal major part of "major.minor.micro" to 8 uppercase hex digits, so
	 * "10.2.3" gives "0000000A". Text without exactly three dot-separated parts gives null, and so
	 * does an empty field, which splits into one part. A non-numeric part makes Integer.parseInt
	 * throw NumberFormatException, so fieldValidated refuses such text before doSave reads it.
	 */
	public String getApplicationVersionMaj() {
		// split drops trailing empty strings, so "1.2." gives two parts and returns null, while
		// "1.2.3" gives three.
		String[] version = applicationVersionTxt.getText().trim().split("\\.");
		
		if (version.length == 3) { 
			//return Hex(major)
			return String.format("%08x",Integer.parseInt(version[0])).toUpperCase();
		}
		
		return null;
	}
	
	public String getApplicationVersionMin() {
		// Same splitting as the major part; the second of the three parts is formatted.
		String[] version = applicationVersionTxt.getText().trim().split("\\.");
		
		if (version.length == 3) { 
			//return Hex(minor)
			return String.format("%08x",Integer.parseInt(version[1])).toUpperCase();
		}
		
		return null;
	}
	
	public String getApplicationVersionMic() {
		// Same splitting as the major part; the third of the three parts is formatted.
		String[] version = applicationVersionTxt.getText().trim().split("\\.");
		
		if (version.length == 3) { 
			//return Hex(micro)
			return String.format("%08x",Integer.parseInt(version[2])).toUpperCase();
		}
		
		return null;
	}

	public String getPortNumberText() {
		return portNumberTxt.getText().trim();
	}		

	public String getClientIdText() {
		// Returns the session address text, trimmed; the MFI length check uses it.
		return sessionAddressTxt.getText().trim();
	}			

	public String getSessionTypeCombo() {
		// Returns the combo text as shown, trimmed, which the code compares case-insensitively
		// with "MFI".
		return sessionTypeCombo.getText().trim();

	}

	public void setPortNumber(String fportNumber) {
		// Made editable first, because switching to MFI leaves the port field read-only; setting
		// the text then fires the port number and dirty listeners.
		portNumberTxt.setEditable(true);
		portNumberTxt.setText(fportNumber);
	}	
}
