/*
 * Builds one form-editor page that shows and edits the fields of a single debug profile, and
 * copies the edited values back into that profile on save. createFormContent builds every widget,
 * fills it from the profile, and attaches modify listeners that set validation flags and call
 * checkDirty. The flags are shared state that fieldValidated reads; any flag set blocks doSave
 * from writing. The two toolbar actions pick local save or server update through isSaveAndUpdate,
 * then call doSave and the editor's own save. The load-module table edits the profile's module
 * list in place, and doSave rebuilds that list from the table rows.
 */
package com.ibm.pdtools.debugtool.dtsp.ui.editor;

import com.ibm.pdtools.common.ui.UIAction;
import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.debugtool.dtsp.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtsp.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtsp.profile.Activator;
import com.ibm.pdtools.debugtool.dtsp.profile.GlobalManager;
import com.ibm.pdtools.debugtool.dtsp.profile.LoadModuleData;
import com.ibm.pdtools.debugtool.dtsp.ui.util.ActionManager;
import com.ibm.pdtools.debugtool.dtsp.ui.util.UIManager;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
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
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class ProfileEditorPage1 extends FormPage 
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft 5655-W70: " +
    "Debug Tool for z/OS Copyright Examplesoft 2009, 2012 All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; 
	
	/**
	 * The profile that is shown and edited. doSave writes into this same object, so the caller
	 * sees edits as soon as a valid save runs. If it is null, createFormContent builds nothing.
	 */
	private Profile _profile = null;
	/**
	 * Plugin preference store. It supplies the default owner ID and the user-ID prefix that
	 * getEqaOptsFileText adds to unquoted data set names.
	 */
	IPreferenceStore store;
	/**
	 * Stores the profile and loads the preference store. No widgets exist until the form framework
	 * calls createFormContent.
	 */
	public ProfileEditorPage1(String id, String title, Profile profile) 
	{
		super(id, title);
		_profile = profile;
		store = Activator.getDefault().getPreferenceStore();
	}
	
	/**
	 * Same as the other constructor, but binds the page to its form editor and marks it active so
	 * it can show when the editor opens.
	 */
	public ProfileEditorPage1(FormEditor editor, String id, String title, Profile profile) 
	{
		super(editor, id, title);
		this.setActive(true);
		_profile = profile;
		store = Activator.getDefault().getPreferenceStore();
	}
	
	/**
	 * Passes the site and input to the superclass and then sets both again on this page, so
	 * getSite and getEditorSite return them before createFormContent runs.
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input)
	{
		super.init(site, input);
		setSite(site);
		setInput(input);
	}
	
	private static final String EMPTYSTRING = new String();
	/**
	 * Matches zero or more digits. An empty port field passes, so "8001" and "" are valid while
	 * "80a" is not.
	 */
	private static final Pattern onlyNumbers = Pattern.compile("[0-9]*");
	
	private Text nameTxt;
	private Text descTxt;
	private Text profileIdTxt;
	private Text imsSubsystemIdTxt;
	private Text imsTransactionIdTxt;
	private Text jobNameTxt;
	private Text stepNameTxt;
	
	private Combo testTypeCombo;
	private Combo testLevelCombo;
	private Text promptLevelTxt;
	private Combo sessionTypeCombo;
	private Text sessionAddressTxt;
	private Text portNumberTxt;
	private Combo ipAddCombo;
	/**
	 * Keeps the last non-empty port typed while the session type was TCP. Switching to MFI or VTAM
	 * clears the port field, and switching back to TCP restores this value; if nothing was typed,
	 * the current port from SystemUtility is used.
	 */
	private String _portNumber;
	
	private Text commandsFileTxt;
	private Text preferenceFileTxt;
	private Text eqaOptsFileTxt;
	private Text otherLEOptionsTxt;
	
	private Button useDb2ClientId;
	private Text db2ClientIdText;
	
	/**
	 * Validation flags set by the modify listeners and read only by fieldValidated. If any of them
	 * is true, doSave writes nothing. isPortNumNum is true when the port text holds something
	 * other than digits.
	 */
	private boolean nameEmpty = false;
	private boolean nameExist = false;
	private boolean isdirty = false;
	private boolean profileIDEmpty = false;
	private boolean isPortNumNum = false;
	private boolean sessionAddEmpty = false;

	
	/**
	 * Builds the page in four groups: general information, a runtime section with load modules,
	 * IMS, job and test options, and a DB2 client-ID block. Each widget is filled from the profile
	 * before its listener is attached, or in an order the listeners tolerate. Finally it adds the
	 * save actions to the form toolbar and runs a first checkDirty.
	 */
	protected void createFormContent(final IManagedForm managedForm)
	{
		// With no profile there is nothing to show, and the page keeps an empty body. checkDirty
		// also returns early on a null profile, so widgets that were never created are not read.
		if (_profile == null)
		{
			return;
		}
		managedForm.getForm().setShowFocusedControl(true);
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		form.setAlwaysShowScrollBars(Boolean.TRUE);
		form.setText(DTSPUIMessages.PROFILE_OVERVIEW);
		Composite body = form.getBody();
		toolkit.decorateFormHeading(form.getForm());
		toolkit.paintBordersFor(body);
		managedForm.getForm().getBody().setLayout(new GridLayout(2, false));

		final Composite composite = new Composite(managedForm.getForm().getBody(), SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor(composite);
		composite.setLayout(new GridLayout(1, false));

		Section sctnGeneralInformation = managedForm.getToolkit().createSection(composite, Section.TITLE_BAR);
		sctnGeneralInformation.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(sctnGeneralInformation);
		sctnGeneralInformation.setText(DTSPUIMessages.GENERAL_INFO);
		sctnGeneralInformation.setExpanded(true);

		// OverViewComposite
		Composite overviewComp = managedForm.getToolkit().createComposite(sctnGeneralInformation, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(overviewComp);
		sctnGeneralInformation.setClient(overviewComp);
		overviewComp.setLayout(new GridLayout(2, false));

		Label lblName = new Label(overviewComp, SWT.NONE);
		managedForm.getToolkit().adapt(lblName, true, true);
		lblName.setText(new StringBuilder(DTSPUIMessages.NAME).append(":").toString());

		nameTxt = new Text(overviewComp, SWT.BORDER);
		GridData nameTxtGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		nameTxtGrid.widthHint=500;
		nameTxt.setLayoutData(nameTxtGrid);
		managedForm.getToolkit().adapt(nameTxt, true, true);
		// The name is set before the modify listener is attached, so loading the stored name does
		// not run validation or mark the page dirty. The field limit is 16 characters.
		nameTxt.setText(_profile.getName());
		nameTxt.setTextLimit(16);
		managedForm.getToolkit().adapt(nameTxt, true, true);
		
		// Two separate error decorations sit on the name field, one for a blank name and one for a
		// duplicate name, so each can be shown or hidden on its own. Calling
		// setShowOnlyOnFocus(false) last means that, once shown, the icon stays visible whether or
		// not the field has focus.
		final ControlDecoration controlDecoration = new ControlDecoration(nameTxt, SWT.TOP | SWT.LEFT);
		controlDecoration.setImage(PlatformUI.getWorkbench().getSharedImages().getImage("IMG_DEC_FIELD_ERROR"));
		controlDecoration.setShowOnlyOnFocus(true);
		controlDecoration.hide();
		controlDecoration.setDescriptionText(DTSPUIMessages.PROFILE_NAME_REQ);
		controlDecoration.setShowOnlyOnFocus(false);
		
		final ControlDecoration nameExistDec = new ControlDecoration(nameTxt, SWT.TOP | SWT.LEFT);
		nameExistDec.setImage(PlatformUI.getWorkbench().getSharedImages().getImage("IMG_DEC_FIELD_ERROR"));
		nameExistDec.setShowOnlyOnFocus(true);
		nameExistDec.hide();
		nameExistDec.setDescriptionText(DTSPUIMessages.PROFILE_NAME_EXIST);
		nameExistDec.setShowOnlyOnFocus(false);
		
		// On every keystroke this updates nameEmpty from the trimmed text and nameExist from the
		// profile manager, toggles the matching decorations, and then asks checkDirty whether the
		// page changed.
		nameTxt.addModifyListener(new ModifyListener() 
		{
			public void modifyText(ModifyEvent e) 
			{
				if(nameTxt.getText().trim().length() > 0)
				{
					controlDecoration.hide();
					nameEmpty = false;
				}
				else
				{
					controlDecoration.show();
					nameEmpty = true;
				}	
				// Passes the typed name together with the profile's stored name. The stored name
				// stays unchanged until doSave runs, so the check always compares against the name
				// the profile was opened with.
				if(ProfileManager.getSingleton().checkNameExistForEditor(nameTxt.getText().trim(),_profile.getName()))
				{
					nameExistDec.show();
					nameExist = true;
				}
				else
				{
					nameExistDec.hide();
					nameExist = false;
				}
				checkDirty();
			}
		});

		Label lblDescription = new Label(overviewComp, SWT.NONE);
		managedForm.getToolkit().adapt(lblDescription, true, true);
		lblDescription.setText(new StringBuilder(DTSPUIMessages.DESCRIPTION).append(":").toString());

		descTxt = new Text(overviewComp, SWT.WRAP | SWT.BORDER);
		GridData typeTxtGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		descTxt.setLayoutData(typeTxtGrid);
		typeTxtGrid.widthHint=500;
		managedForm.getToolkit().adapt(descTxt, true, true);
		// A description stored as the literal text "NULL" (in any case) is treated the same as a
		// missing one, and the field is left empty.
		if(_profile.getDescription()!=null && !_profile.getDescription().equalsIgnoreCase("NULL"))
		{
		descTxt.setText(_profile.getDescription());
		}
		
		Label profileLabel = new Label(overviewComp, SWT.NONE);
		profileLabel.setText(DTSPUIMessages.PROFILE_OWNER_ID);
		profileIdTxt = new Text(overviewComp, SWT.SINGLE | SWT.BORDER);
		// If the profile has no owner, the field falls back to the user ID saved in the plugin
		// preferences. Owner IDs are limited to 8 characters.
		String profileOwner = ((_profile.getOwner()!=null ? _profile.getOwner(): store.getString("com.ibm.pdtools.debugtool.dtsp.DTSPUSERID")));
		profileIdTxt.setText(profileOwner);
		profileIdTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));		
		profileIdTxt.setTextLimit(8);
		profileIdTxt.setToolTipText(DTSPUIMessages.PROFILE_OWNER_ID_TOOLTIP);
		
		final ControlDecoration profileIDDec = new ControlDecoration(profileIdTxt, SWT.TOP | SWT.LEFT);
		profileIDDec.setImage(PlatformUI.getWorkbench().getSharedImages().getImage("IMG_DEC_FIELD_ERROR"));
		profileIDDec.setShowOnlyOnFocus(true);
		profileIDDec.hide();
		profileIDDec.setDescriptionText(DTSPUIMessages.PROFILE_ID_REQ);
		profileIDDec.setShowOnlyOnFocus(false);
		
		// A blank owner ID sets profileIDEmpty and shows the decoration, which blocks doSave until
		// an owner is entered.
		profileIdTxt.addModifyListener(new ModifyListener() 
		{
			public void modifyText(ModifyEvent e) 
			{
				if(profileIdTxt.getText().trim().length() > 0)
				{
					profileIDDec.hide();
					profileIDEmpty = false;
				}
				else
				{
					profileIDDec.show();
					profileIDEmpty = true;
				}
				checkDirty();
			}
		});

		Section sctnRunTime = managedForm.getToolkit().createSection(composite, Section.TITLE_BAR);
		GridData gd_sctnConfiguration = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		sctnRunTime.setLayoutData(gd_sctnConfiguration);
		managedForm.getToolkit().paintBordersFor(sctnRunTime);
		sctnRunTime.setText(DTSPUIMessages.TEST_RUNTIME_OPTIONS);
		sctnRunTime.setExpanded(true);

		// Run Time Options Composite
		Composite runTimeComp = managedForm.getToolkit().createComposite(sctnRunTime, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(runTimeComp);
		sctnRunTime.setClient(runTimeComp);
		runTimeComp.setLayout(new GridLayout(1, false));
		
		//Load Module And Program Group
		final int treeStyle = SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.FULL_SELECTION | SWT.BORDER;
		Group lmPgmGroup = new Group(runTimeComp, SWT.NONE);
		lmPgmGroup.setLayout(new GridLayout(4, false));
		lmPgmGroup.setText(DTSPUIMessages.LOAD_MODULE_GRP);
		lmPgmGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		// tableViewer must be assigned before createColumns, because createTableViewerColumn
		// builds each column on the field, not on its parameter.
		tableViewer = new TableViewer(lmPgmGroup, treeStyle);
		createColumns(lmPgmGroup, tableViewer);
		final Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		tableViewer.setContentProvider(new ArrayContentProvider());
		// The viewer's input is the profile's own module list, not a copy. The add and remove
		// buttons change that list and the viewer together so the two stay in step.
		tableViewer.setInput(_profile.getLmData());

		// Sets the module table as the site's selection provider, so the workbench sees which
		// module rows are selected.
		getSite().setSelectionProvider(tableViewer);

		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalSpan = 2;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.heightHint = 80;
		gridData.horizontalAlignment = GridData.FILL;
		tableViewer.getControl().setLayoutData(gridData);

		//Button Composite
		Composite btnComp = new Composite(lmPgmGroup, SWT.NONE);
		btnComp.setLayout(new GridLayout(2, false));
		btnComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		GridData btnGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		btnGridData.horizontalSpan=2;
		btnGridData.widthHint=80;
		
		Button addBtn = new Button(btnComp, SWT.PUSH | SWT.CENTER);
		addBtn.setText(DTSPUIMessages.ADD_BTN);
		addBtn.setLayoutData(btnGridData);
		addBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) 
			{
				// Opens a module dialog with empty module and program values. Only an OK return
				// creates a row; the new row is appended to the profile list, added to the viewer,
				// selected and scrolled into view.
				LoadModuleDialog dialog = new LoadModuleDialog(getEditorSite().getShell(), DTSPUIMessages.LOAD_MODULE_DIALOG_TITLE, "", "");
				dialog.open();
				if (dialog.getReturnCode() == Window.OK) 
				{
					LoadModuleData newEntry = new LoadModuleData(dialog.getLoadModule(), dialog.getProgram());
					_profile.getLmData().add(newEntry);	
					tableViewer.add(newEntry);
					tableViewer.setSelection(new StructuredSelection(newEntry), true);
				}
			}
		});

		//removeBtn
		Button removeBtn = new Button(btnComp, SWT.PUSH | SWT.CENTER);
		removeBtn.setText(DTSPUIMessages.REMOVE);
		removeBtn.setLayoutData(btnGridData);
		removeBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only the first selected row is removed, even though the table allows multiple
				// selection. With nothing selected, getFirstElement returns null and the click
				// does nothing.
				LoadModuleData data = (LoadModuleData)((IStructuredSelection)tableViewer.getSelection()).getFirstElement();
				if (data != null)
				{
					_profile.getLmData().remove(data);
					tableViewer.remove(data);
				}
			}
		});

		
		//IMS Group
		Group imsGroup = new Group(runTimeComp, SWT.NONE);
		imsGroup.setLayout(new GridLayout(2, false));
		imsGroup.setText(DTSPUIMessages.IMS_USER_EXIT_ONLY);
		imsGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		Label imsSubsystemIdLabel = new Label(imsGroup, SWT.NONE);
		imsSubsystemIdLabel.setText(DTSPUIMessages.IMS_SUBSYSTEM_ID);
		imsSubsystemIdTxt = new Text(imsGroup, SWT.SINGLE | SWT.BORDER);
		if(_profile.getImsSubsystemId() != null)
		{
			imsSubsystemIdTxt.setText(_profile.getImsSubsystemId());
		}
		imsSubsystemIdTxt.setTextLimit(4);
		imsSubsystemIdTxt.setToolTipText(DTSPUIMessages.IMS_SUBSYSTEM_ID_TOOLTIP);
		imsSubsystemIdTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		
		Label imsTransactionIdLabel = new Label(imsGroup, SWT.NONE);
		imsTransactionIdLabel.setText(DTSPUIMessages.IMS_TRANS_ID);
		imsTransactionIdTxt = new Text(imsGroup, SWT.SINGLE | SWT.BORDER);
		if(_profile.getImsTransactionId() != null)
		{
			imsTransactionIdTxt.setText(_profile.getImsTransactionId());
		}
		imsTransactionIdTxt.setTextLimit(8);
		imsTransactionIdTxt.setToolTipText(DTSPUIMessages.IMS_TRANS_ID_TOOLTIP);
		imsTransactionIdTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		//END IMS Group
		
		
		//Job Info Group
		Group jobInfoGroup = new Group(runTimeComp, SWT.NONE);
		jobInfoGroup.setLayout(new GridLayout(2, false));
		jobInfoGroup.setText(DTSPUIMessages.JOB_INFO);
		jobInfoGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		Label jobNameLabel = new Label(jobInfoGroup, SWT.NONE);
		jobNameLabel.setText(DTSPUIMessages.JOB_NAME);
		jobNameTxt = new Text(jobInfoGroup, SWT.SINGLE | SWT.BORDER);
		if(_profile.getJobName() != null)
		{
			jobNameTxt.setText(_profile.getJobName());
		}
		jobNameTxt.setTextLimit(8);
		jobNameTxt.setToolTipText(DTSPUIMessages.JOB_NAME_TOOLTIP);
		jobNameTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label stepNameLabel = new Label(jobInfoGroup, SWT.NONE);
		stepNameLabel.setText(DTSPUIMessages.STEP_NAME);
		stepNameTxt = new Text(jobInfoGroup, SWT.SINGLE | SWT.BORDER);
		if(_profile.getStepName() != null)
		{
			stepNameTxt.setText(_profile.getStepName());
		}
		stepNameTxt.setTextLimit(8);
		stepNameTxt.setToolTipText(DTSPUIMessages.STEP_NAME_TOOLTIP);
		stepNameTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		//END Job Info Group
		
		//Test Run Time Options Group
		Group runTimeGroup = new Group(runTimeComp, SWT.NONE);
		runTimeGroup.setLayout(new GridLayout(2, false));
		runTimeGroup.setText(DTSPUIMessages.TEST_RUN_TIME_OPTIONS);
		runTimeGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		Label testTypeLabel = new Label(runTimeGroup, SWT.NONE);
		testTypeLabel.setText(new StringBuilder(DTSPUIMessages.TEST_TYPE).append(":").toString());
		testTypeCombo = new Combo(runTimeGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		testTypeCombo.setItems(new String[] { DTSPUIMessages.TEST, DTSPUIMessages.NOTEST});
		// Only a stored test type of "TEST" (in any case) selects the first entry. Every other
		// value, including an empty one, selects NOTEST.
		if(_profile.getTestType().equalsIgnoreCase("TEST"))
		{
			testTypeCombo.select(0);
		}
		else
		{
			testTypeCombo.select(1);
		}

		testTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label testLevelLabel = new Label(runTimeGroup, SWT.NONE);
		testLevelLabel.setText(new StringBuilder(DTSPUIMessages.TEST_LEVEL).append(":").toString());
		testLevelCombo = new Combo(runTimeGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		testLevelCombo.setItems(new String[] {DTSPUIMessages.ALL, DTSPUIMessages.ERROR, DTSPUIMessages.NONE});
		// Maps the stored test level to an index: "ALL" gives 0, "ERROR" gives 1, and any other
		// value gives 2 (NONE).
		if(_profile.getTestLevel().equalsIgnoreCase("ALL"))
		{
			testLevelCombo.select(0);
		}
		else if(_profile.getTestLevel().equalsIgnoreCase("ERROR"))
		{
			testLevelCombo.select(1);
		}
		else
		{
			testLevelCombo.select(2);
		}
		
		testLevelCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		
		Label promptLevelLabel = new Label(runTimeGroup, SWT.NONE);
		promptLevelLabel.setText(new StringBuilder(DTSPUIMessages.PROMPT).append(":").toString());
		promptLevelTxt = new Text(runTimeGroup, SWT.SINGLE | SWT.BORDER);
		promptLevelTxt.setTextLimit(80);
		promptLevelTxt.setToolTipText(DTSPUIMessages.PROMPT_TOOLTIP);
		promptLevelTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		promptLevelTxt.setText(_profile.getPromptLevel());
		
		Label sessionTypeLabel = new Label(runTimeGroup, SWT.NONE);
		sessionTypeLabel.setText(new StringBuilder(DTSPUIMessages.SESSION_TYPE).append(":").toString());
		sessionTypeCombo = new Combo(runTimeGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		sessionTypeCombo.setItems(new String[] {DTSPUIMessages.TCP, DTSPUIMessages.MFI, DTSPUIMessages.VTAM});
		sessionTypeCombo.setToolTipText(DTSPUIMessages.SESSION_TYPE_TOOLTIP);
		sessionTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Reconfigures the address and port fields when the user picks a session type. MFI and
		// VTAM enable the free-text address, disable the IP combo, and clear and lock the port.
		// Any other text is handled as TCP: the address is locked, the IP combo is re-selected
		// from the stored address, and a port is restored. The stored address is put back only
		// when the profile's saved type matches the one just picked.
		sessionTypeCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
					
					Combo combo = (Combo) e.getSource();
					
					if(combo.getText().trim().equalsIgnoreCase("MFI")){
						
						/*
						 *  Make ipAddCombo disabled for MFI
						 */
						if(!_profile.getSessionAddr().equals(EMPTYSTRING) && _profile.getSessionType().equalsIgnoreCase("MFI"))
							sessionAddressTxt.setText(_profile.getSessionAddr());
						else
							sessionAddressTxt.setText(EMPTYSTRING);
						
						// Saves the port before clearing it. For example, typing 8001 under TCP
						// and then switching to VTAM leaves _portNumber as "8001", ready for the
						// TCP branch.
						if(!getPortNumberText().isEmpty()){
							_portNumber = getPortNumberText();
						}
						
						portNumberTxt.setText(EMPTYSTRING);
						portNumberTxt.setEditable(false);
						ipAddCombo.setEnabled(false);
						ipAddCombo.deselectAll();
						sessionAddressTxt.setEnabled(true);
						sessionAddressTxt.setEditable(true);
						
						
					}
					else if(combo.getText().trim().equalsIgnoreCase("VTAM")){
	
						if(!_profile.getSessionAddr().equals(EMPTYSTRING) && _profile.getSessionType().equalsIgnoreCase("VTAM"))
							sessionAddressTxt.setText(_profile.getSessionAddr());
						else
							sessionAddressTxt.setText(EMPTYSTRING);
						
						if(!getPortNumberText().isEmpty()){
							_portNumber = getPortNumberText();
						}
						portNumberTxt.setText(EMPTYSTRING);
						portNumberTxt.setEditable(false);
						ipAddCombo.setEnabled(false);
						ipAddCombo.deselectAll();
						sessionAddressTxt.setEnabled(true);
						sessionAddressTxt.setEditable(true);
						
						
					}
					else {
						ipAddCombo.setEnabled(true);
						sessionAddressTxt.setEditable(false);
						sessionAddressTxt.setText(EMPTYSTRING);
						
						int index = UIAction.getSingleton().comboSelectedIndex(ipAddCombo, _profile.getSessionAddr());
						ipAddCombo.select(index);
						
						// Uses the remembered port if there is one, otherwise the current port
						// from SystemUtility. setPortNumber also makes the field editable again
						// after MFI or VTAM locked it.
						_portNumber  = (_portNumber != null && !_portNumber.isEmpty()) ? _portNumber : SystemUtility.getCurrentPort();
						setPortNumber(_portNumber);
					}
				}
			});	
		
		

		Label sessionAddressLabel = new Label(runTimeGroup, SWT.NONE);
		sessionAddressLabel.setText(DTSPUIMessages.TERMINAL_ID);
		sessionAddressTxt = new Text(runTimeGroup, SWT.SINGLE | SWT.BORDER);
		sessionAddressTxt.setTextLimit(60);
		sessionAddressTxt.setToolTipText(DTSPUIMessages.TERMINAL_ID_TOOLTIP);
		sessionAddressTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		

		
		Label workStationIPLabel = new Label(runTimeGroup, SWT.NONE);
		workStationIPLabel.setText(DTSPUIMessages.WORKSTATION_IP);
		ipAddCombo = new Combo(runTimeGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		// The IP combo lists this workstation's addresses. If none are found, the combo is left
		// with no items.
		List<String> ipList = SystemUtility.getWorkStationIPs();
		if(ipList != null && ipList.size() > 0)
			ipAddCombo.setItems(ipList.toArray(new String[ipList.size()]));
		ipAddCombo.select(0);
		ipAddCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		final ControlDecoration sessionAddressPortDec = new ControlDecoration(sessionAddressTxt, SWT.TOP | SWT.LEFT);
		sessionAddressPortDec.setImage(PlatformUI.getWorkbench().getSharedImages().getImage("IMG_DEC_FIELD_ERROR"));
		sessionAddressPortDec.setShowOnlyOnFocus(true);
		sessionAddressPortDec.hide();
		sessionAddressPortDec.setDescriptionText(DTSPUIMessages.SESSION_ADDRESS_REQ);
		sessionAddressPortDec.setShowOnlyOnFocus(false);
		
		// An empty address counts as an error only when the session type shown is VTAM. For MFI or
		// TCP, an empty address clears sessionAddEmpty.
		sessionAddressTxt.addModifyListener(new ModifyListener() 
		{
			public void modifyText(ModifyEvent e) 
			{
				if(getSessionAddressText().isEmpty() && getSessionTypeCombo().equalsIgnoreCase("VTAM"))
				{
					sessionAddressPortDec.show();
					sessionAddEmpty = true;
				}
				else
				{
					sessionAddressPortDec.hide();
					sessionAddEmpty = false;
				}
			}
		});
		
	
		// Setting the initial selection by code does not fire the combo's selection listener, so
		// this block sets up the address and IP fields itself, the way the listener would. It has
		// to run after sessionAddressTxt and ipAddCombo exist. Any stored type other than TCP or
		// MFI is shown as VTAM (index 2).
		if(_profile.getSessionType().equalsIgnoreCase("TCP"))
		{
			sessionTypeCombo.select(0);
			sessionAddressTxt.setEditable(false);
			sessionAddressTxt.setText(EMPTYSTRING);
			
			int index = UIAction.getSingleton().comboSelectedIndex(ipAddCombo, _profile.getSessionAddr());
			ipAddCombo.select(index);
			
		}
		else if(_profile.getSessionType().equalsIgnoreCase("MFI"))
		{
			// The combo selection is made before the address text is set, so the address modify
			// listener runs against the correct session type.
			sessionTypeCombo.select(1);
			ipAddCombo.setEnabled(false);
			ipAddCombo.deselectAll();
			sessionAddressTxt.setEnabled(true);
			sessionAddressTxt.setEditable(true);
			if(!_profile.getSessionAddr().equals(EMPTYSTRING))
			sessionAddressTxt.setText(_profile.getSessionAddr());
		}
		else
		{
			sessionTypeCombo.select(2);
			ipAddCombo.setEnabled(false);
			ipAddCombo.deselectAll();
			sessionAddressTxt.setEnabled(true);
			sessionAddressTxt.setEditable(true);
			if(!_profile.getSessionAddr().equals(EMPTYSTRING))
			sessionAddressTxt.setText(_profile.getSessionAddr());
		}
		
		
		Label portNumberLabel = new Label(runTimeGroup, SWT.NONE);
		portNumberLabel.setText(new StringBuilder(DTSPUIMessages.PORT).append(":").toString());
		portNumberTxt = new Text(runTimeGroup, SWT.SINGLE | SWT.BORDER);
		
		portNumberTxt.setTextLimit(8);
		// A stored port of 0 means no port: the field is left empty and locked. This matches
		// doSave, which saves 0 for an empty port unless the session type is TCP.
		if(_profile.getPortNum() == 0)
		{
			portNumberTxt.setEditable(false);
		}
		else
		{
			portNumberTxt.setText(String.valueOf(_profile.getPortNum()));
		}
		portNumberTxt.setToolTipText(DTSPUIMessages.PORT_TOOLTIP);
		portNumberTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final ControlDecoration portNumDec = new ControlDecoration(portNumberTxt, SWT.TOP | SWT.LEFT);
		portNumDec.setImage(PlatformUI.getWorkbench().getSharedImages().getImage("IMG_DEC_FIELD_ERROR"));
		portNumDec.setShowOnlyOnFocus(true);
		portNumDec.hide();
		portNumDec.setDescriptionText(DTSPUIMessages.PORT_NUM_NUMERIC);
		portNumDec.setShowOnlyOnFocus(false);
		
		portNumberTxt.addModifyListener(new ModifyListener() 
		{
			public void modifyText(ModifyEvent e) 
			{
				// Checks the trimmed text against the digits-only pattern. Text such as "80a" sets
				// isPortNumNum and blocks saving. Because the limit is 8 characters, any valid
				// port is at most 99999999 and fits in an int when doSave parses it.
				if (!onlyNumbers.matcher( getPortNumberText()).matches())
				{
					portNumDec.show();
					isPortNumNum = true;
				}
				else
				{
					portNumDec.hide();
					isPortNumNum = false;
				}
			}
		});
		
		
		Label commandsFileLabel = new Label(runTimeGroup, SWT.NONE);
		commandsFileLabel.setText(new StringBuilder(DTSPUIMessages.COMMANDS_FILE).append(":").toString());
		commandsFileTxt = new Text(runTimeGroup, SWT.SINGLE | SWT.BORDER);
		commandsFileTxt.setText(_profile.getCommandsFile());
		commandsFileTxt.setTextLimit(80);
		commandsFileTxt.setToolTipText(DTSPUIMessages.COMMANDS_FILE_TOOLTIP);
		commandsFileTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label preferenceFileLabel = new Label(runTimeGroup, SWT.NONE);
		preferenceFileLabel.setText(new StringBuilder(DTSPUIMessages.PREFERENCE_FILE).append(":").toString());
		preferenceFileTxt = new Text(runTimeGroup, SWT.SINGLE | SWT.BORDER);
		preferenceFileTxt.setText(_profile.getPreferenceFile());
		preferenceFileTxt.setTextLimit(80);
		preferenceFileTxt.setToolTipText(DTSPUIMessages.PREFERENCE_FILE_TOOLTIP);
		preferenceFileTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label eqaOptsFileLabel = new Label(runTimeGroup, SWT.NONE);
		eqaOptsFileLabel.setText(new StringBuilder(DTSPUIMessages.EQAOPTS_FILE).append(":").toString());
		eqaOptsFileTxt = new Text(runTimeGroup, SWT.SINGLE | SWT.BORDER);
		if(_profile.getEqaOptsFile() != null)
		{
			eqaOptsFileTxt.setText(_profile.getEqaOptsFile());
		}
		eqaOptsFileTxt.setTextLimit(80);
		eqaOptsFileTxt.setToolTipText(DTSPUIMessages.EQAOPTS_FILE_TOOLTIP);
		eqaOptsFileTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		
		Label otherLEOptionsLabel = new Label(runTimeGroup, SWT.NONE);
		otherLEOptionsLabel.setText(DTSPUIMessages.OTHER_ENV_OPTIONS);
		otherLEOptionsTxt = new Text(runTimeGroup, SWT.SINGLE | SWT.BORDER);
		if(_profile.getOtherLEOptions() != null)
		{
			otherLEOptionsTxt.setText(_profile.getOtherLEOptions());
		}
		otherLEOptionsTxt.setTextLimit(80);
		otherLEOptionsTxt.setToolTipText(DTSPUIMessages.OTHER_ENV_OPTIONS_TOOLTIP);
		otherLEOptionsTxt.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label clientIdLabel = new Label(composite, SWT.NONE);
		clientIdLabel.setText(DTSPUIMessages.USE_DB_CLIENTID);
		// The checkbox only switches whether the client-ID text can be edited. doSave stores the
		// checkbox state and the text separately, so a client ID stays saved even while the box is
		// cleared.
		useDb2ClientId = new Button(composite, SWT.CHECK);
		useDb2ClientId.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				commonSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				commonSelected(e);
			}
			private void commonSelected(SelectionEvent e){
				if (((Button)e.getSource()).getSelection()){
						System.out.println(((Button)e.getSource()).getParent().toString());
						db2ClientIdText.setEditable(true);
				}
				else{
						db2ClientIdText.setEditable(false);
					}
				}
			});
		
		//For ClientID
		Group db2Group = new Group(composite, SWT.NONE);
		db2Group.setLayout(new GridLayout(2, false));
		db2Group.setText(DTSPUIMessages.DB_STORED_ONLY);
		db2Group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		
		Label db2ClientIdLabel = new Label(db2Group, SWT.NONE);
		db2ClientIdLabel.setText(DTSPUIMessages.CLIENT_ID);
		db2ClientIdText = new Text(db2Group, SWT.SINGLE | SWT.BORDER);
		db2ClientIdText.setText(EMPTYSTRING);
		db2ClientIdText.setTextLimit(16);
		db2ClientIdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		if(_profile.getDb2ClientId() != null)
		{
			db2ClientIdText.setText(_profile.getDb2ClientId());
		}
		// Sets the checkbox and the editability of the client-ID text from the stored flag.
		// setSelection does not fire the listener, so both are set here.
		if(_profile.getUseDb2ClientId())
			{
					useDb2ClientId.setSelection(true);
					db2ClientIdText.setEditable(true);
			}
		else
			{
				useDb2ClientId.setSelection(false);
				db2ClientIdText.setEditable(false);
			}
			
		
		// Local save. It clears isSaveAndUpdate so doSave takes the local branch, runs this page's
		// save, re-checks the dirty state, and then lets the owning editor run its own save.
		saveaction = new Action(DTSPUIMessages.SAVE_LOCALLY, Action.AS_PUSH_BUTTON)
		{
			@Override
			public void run() 
			{
				isSaveAndUpdate = false;
				doSave(null);
				checkDirty();
				getEditor().doSave(null);
			}
		};
		saveaction.setToolTipText(DTSPUIMessages.SAVE_LOCALLY);
		saveaction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_ETOOL_SAVE_EDIT"));
		
		// Same sequence as the local save, but with isSaveAndUpdate set so that doSave sends the
		// profile to the server.
		saveUpdateAction = new Action(DTSPUIMessages.SAVE_UPDATE_SERVER, Action.AS_PUSH_BUTTON)
		{
			@Override
			public void run() 
			{
				isSaveAndUpdate = true;
				doSave(null);
				checkDirty();
				getEditor().doSave(null);
			}
		};
		saveUpdateAction.setToolTipText(DTSPUIMessages.SAVE_UPDATE_SERVER);
		saveUpdateAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_ETOOL_SAVEALL_EDIT"));

		
		helpaction = new Action("Help", Action.AS_PUSH_BUTTON)
		{
			@Override
			public void run() 
			{
			
			}
		};
		helpaction.setToolTipText("Help");
		helpaction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_LCL_LINKTO_HELP"));
		
		// Only the two save actions are added to the form toolbar. update(false) refreshes the
		// toolbar so they appear at once.
		getManagedForm().getForm().getToolBarManager().add(saveaction);
		getManagedForm().getForm().getToolBarManager().add(saveUpdateAction);
		getManagedForm().getForm().getToolBarManager().update(false);
		// First dirty check after all fields are filled. When the stored description is null or
		// "NULL", the description field is empty and does not equal it, so the page starts out
		// dirty.
		checkDirty();
		form.reflow(true);
	}


	@Override
	public boolean isDirty()
	{
		// The editor asks isDirty to decide whether to show the unsaved marker. It returns the
		// flag that checkDirty sets and that doSave clears.
		return isIsdirty();
	}

	/**
	 * @return the isdirty
	 */
	public boolean isIsdirty() {
		return isdirty;
	}
	
	/**
	 * Marks the page dirty, and tells the editor, only when the description text differs from the
	 * profile's stored description. It never clears the flag; only doSave does that.
	 */
	public void checkDirty()
	{
		// A missing profile or a blank name returns before any widget is read. As a result, a page
		// with a blank name is never marked dirty here.
		if(getProfile() == null || ((nameTxt.getText()) == null) || (nameTxt.getText().trim().length() == 0))
		{
			return;
		}
	
		    if (!descTxt.getText().equals(getProfile().getDescription())){
			setIsdirty(true);
			getEditor().editorDirtyStateChanged();	
		    }
		return;
	}

	

	/**
	 * @param isdirty the isdirty to set
	 */
	public void setIsdirty(boolean isdirty) {
		this.isdirty = isdirty;
	}

	private boolean isSaveAndUpdate = false;
	private TableViewer tableViewer;
	private Action saveaction;
	private Action saveUpdateAction;
	private Action helpaction;
	/**
	 * Builds two 170-pixel columns, one for the load module name and one for the program name,
	 * each with its own label provider and editing support. doSave later reads the rows back by
	 * column index 0 and 1, so this column order must be kept.
	 */
	private void createColumns(final Composite parent, final TableViewer viewer)
	{
		String[] titles = { DTSPUIMessages.LOAD_MODULE, DTSPUIMessages.PROG_NAME};

		int width = 170;
        //create the 1st column for Load Module name
		TableViewerColumn col = createTableViewerColumn(titles[0], width);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				LoadModuleData moduleData = (LoadModuleData) element;
				return moduleData.getLoadModuleName();
			}
		});
		col.setEditingSupport(new LoadModuleEditingSupport(viewer));

		//create 2nd column for Program 
		col = createTableViewerColumn(titles[1], width);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				LoadModuleData moduleData = (LoadModuleData) element;
				return moduleData.getProgramName();
			}
		});
		col.setEditingSupport(new ProgramEditingSupport(viewer));
	}

	/**
	 * Creates a resizable, movable column on the tableViewer field. The field must already be set
	 * when this is called.
	 */
	private TableViewerColumn createTableViewerColumn(String title, int width)
	{
		final TableViewerColumn viewerColumn = new TableViewerColumn(
				tableViewer, SWT.NONE);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		column.setWidth(width);
		column.setResizable(true);
		column.setMoveable(true);

		return viewerColumn;
	}
	
	public String getSessionAddressText()
	{
		return sessionAddressTxt.getText().trim();
	}
	
	public String getPortNumberText()
	{
		return portNumberTxt.getText().trim();
	}
	
	/**
	 * Makes the port field editable before filling it, because the MFI and VTAM branches leave it
	 * locked.
	 */
	public void setPortNumber(String fportNumber )
	{
		portNumberTxt.setEditable(true);
		portNumberTxt.setText(fportNumber);
	}
	
	public String getSessionTypeCombo()
	{
		return sessionTypeCombo.getText().trim();
	}
	
	/**
	 * Rebuilds the module list from the text of each table row, using column 0 as the module and
	 * column 1 as the program. Each row becomes a new LoadModuleData object, so doSave stores what
	 * the table shows. An empty table gives an empty list, never null.
	 */
	private List<LoadModuleData> getLmData()
	{
		List<LoadModuleData> lmData = new ArrayList<LoadModuleData>();
		final TableItem[] items = tableViewer.getTable().getItems();
		if(items != null && items.length > 0)
		{
			for(int i = 0 ; i < items.length; i++)
			{
				lmData.add(new LoadModuleData(items[i].getText(0),items[i].getText(1)));
			}
			return lmData;
		}
		return lmData;
	}
	
	/**
	 * Normalizes the EQAOPTS data set name in four cases. Blank text gives an empty string. Text
	 * with single quotes is uppercased and the quotes are removed. Text with double quotes is
	 * treated the same way. Anything else is uppercased and prefixed with the stored user ID and a
	 * dot.
	 */
	public String getEqaOptsFileText()
	{
		if(eqaOptsFileTxt.getText().trim().isEmpty())
		{
			return EMPTYSTRING;
		}
		else if(eqaOptsFileTxt.getText().trim().contains("'"))
		{
			// Example: the text 'abc.opts' in single quotes becomes ABC.OPTS. If the text holds
			// both kinds of quote, this branch is taken first and only the single quotes are
			// removed.
			return eqaOptsFileTxt.getText().toUpperCase().trim().replaceAll("'", EMPTYSTRING);
		}
		else if(eqaOptsFileTxt.getText().trim().contains("\""))
		{
			return eqaOptsFileTxt.getText().toUpperCase().trim().replaceAll("\"", EMPTYSTRING);
		}
		else
		{
			// Example: with the stored user ID "usr" and the text my.opts, the result is
			// USR.MY.OPTS.
			return new StringBuilder(store.getString("com.ibm.pdtools.debugtool.dtsp.DTSPUSERID").toUpperCase()).append(".").append(eqaOptsFileTxt.getText().toUpperCase().trim()).toString();
		}
	}
	
	/**
	 * Returns false if any listener flag is set: duplicate name, blank name, non-numeric port,
	 * missing VTAM address or blank owner. The order of the checks does not affect the result.
	 */
	private boolean fieldValidated()
	{
		if(nameExist )
		{
			return false;
		}
		if(nameEmpty)
		{
			return false;
		}
		if(isPortNumNum)
		{
			return false;
		}
		if(sessionAddEmpty)
		{
			return false;
		}
		if(profileIDEmpty)
		{
			return false;
		}
		return true;
	}
	
	@Override
	 public void doSave(IProgressMonitor monitor)
	 {
		 // When validation fails, nothing is written, the dirty flag stays set, and the superclass
		 // save is skipped. When it passes, every field is copied into the profile before the
		 // duplicate check, so the profile holds the edited values even if that check then reports
		 // a duplicate.
		 if(fieldValidated())
		 {
			getProfile().setName(nameTxt.getText());
			getProfile().setDescription(descTxt.getText());
			getProfile().setImsSubsystemId(imsSubsystemIdTxt.getText().trim());
			getProfile().setJobName(jobNameTxt.getText().trim());
			getProfile().setStepName(stepNameTxt.getText().trim());
			getProfile().setCommandsFile(commandsFileTxt.getText().trim());
			getProfile().setEqaOptsFile(getEqaOptsFileText());
			getProfile().setImsTransactionId(imsTransactionIdTxt.getText().trim());
			// Replaces the profile's module list with a fresh list built from the table rows.
			if(getLmData()!=null)
			{
				getProfile().setLmData(getLmData());
			}
			getProfile().setOtherLEOptions(otherLEOptionsTxt.getText().trim());
			getProfile().setOwner(profileIdTxt.getText().trim());
			getProfile().setPreferenceFile(preferenceFileTxt.getText().trim());
			getProfile().setPromptLevel(promptLevelTxt.getText().trim());
			// For TCP, the saved address is the selected workstation IP. For MFI and VTAM, it is
			// the typed session address.
			if(sessionTypeCombo.getText().trim().equalsIgnoreCase("TCP"))
			{
				getProfile().setSessionAddr(ipAddCombo.getText().trim());
			}
			else
			{
				getProfile().setSessionAddr(getSessionAddressText());
			}
			
			// A non-empty port is parsed as typed. An empty port becomes the current system port
			// for TCP and 0 for other types. For example, an MFI profile saves 0, which the page
			// later reloads as an empty, locked field.
			if( getPortNumberText() != null && !getPortNumberText().equals("") )
			{
				getProfile().setPortNum(Integer.parseInt(getPortNumberText()));
			}
			else
			{
				if(sessionTypeCombo.getText().trim().equalsIgnoreCase("TCP"))
				{
					getProfile().setPortNum(Integer.parseInt(SystemUtility.getCurrentPort()));
				}
				else
				{
					getProfile().setPortNum(0);
				}
			}	
			getProfile().setSessionType(sessionTypeCombo.getText().trim());

			getProfile().setTestLevel(testLevelCombo.getText().trim());
			getProfile().setTestType(testTypeCombo.getText().trim());
			getProfile().setUserExitDSN(_profile.getUserExitDSN());
			getProfile().setUseDb2ClientId(useDb2ClientId.getSelection());
			getProfile().setDb2ClientId(db2ClientIdText.getText());

			// If the profile manager reports a matching profile, only an information message is
			// shown and neither the local save nor the server send runs. Otherwise
			// isSaveAndUpdate, set by the toolbar action, chooses between sending to the server
			// and saving everything locally, then refreshing the local profile view.
			if (ProfileManager.getSingleton().checkExistForEditor(getProfile()))
			{
				SystemUtility.messagebox(DTSPUIMessages.INFO, DTSPUIMessages.PROFILE_EXIST_LOCAL);
			}
			else
			{
					if (isSaveAndUpdate)
					{
						ActionManager.getSingleton().sendLocalToServer(getProfile(), true);
					}
					else
					{
						GlobalManager.getSingleton().saveAll();
						UIManager.getSingleton().refreshLocalProfileView();
						
					}
			}	
			
			// Reached after every validated save, including the one that only showed the duplicate
			// message, so the page is no longer dirty either way.
			isdirty = false;
			super.doSave(monitor);
		}	
	}
	 
	 public Profile getProfile(){return _profile;}
}
