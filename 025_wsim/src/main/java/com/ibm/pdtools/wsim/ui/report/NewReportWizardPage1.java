/*
 * Builds the first page of the new-report wizard, where the user names the report and picks which
 * WSim and PA reports to produce. The user also picks where each report's input comes from, and
 * sets optional applid, time-window and time-zone filters. Most listeners that change a report
 * choice or a source call checkPageComplete. It enables the page and sets the wizard's finish flag
 * only when each chosen report family has a usable source. init reads schedules and SMF data once
 * for the wizard's project, and each combo keeps its backing list as data so a selection index
 * maps back to an object. getNextPage copies the widget values into the wizard's public fields,
 * and setWiz must run before createControl because init and the listeners read wiz.
 */
package com.ibm.pdtools.wsim.ui.report;

import com.ibm.pdtools.wsim.controller.report.ReportManager;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.controller.schedule.ScheduleManager;
import com.ibm.pdtools.wsim.controller.schedule.ScheduleScenario;
import com.ibm.pdtools.wsim.controller.schedule.ScheduleScenarioCycle;
import com.ibm.pdtools.wsim.controller.smfdata.SMFData;
import com.ibm.pdtools.wsim.controller.smfdata.SMFDataManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Some choices are pushed into the wizard as soon as they change: isMvs, mvsDs, prepareMap,
 * schedule, scenario and cycle. The rest are copied in one pass by getNextPage.
 */
public class NewReportWizardPage1 extends WizardPage {

	/**
	 * Owning wizard. It stays null until setWiz runs, and createControl needs it set because init
	 * and the listeners dereference it.
	 */
	private NewReportWizard wiz = null;
	private Combo combo_pSchedule;
	private Combo combo_pScenario;
	private Combo combo_pCycle;
	private Text text_Name;
	private Text text_Desc;
	private Text text_Applids;
	private Text text_FromH;
	private Text text_FromM;
	private Text text_FromS;
	private Text text_ToS;
	private Text text_ToM;
	private Text text_ToH;
	private Label lblNameAlreadyExists;
	private Button btn_Debug;
	private Button btn_Response;
	private Button btn_List;
	private Button btn_Sum;
	private Button btn_Resource;
	private Button btn_Workload;
	
	private Button btnApplids;
	private Button btnDateFrom;
	private Button btnTo;
	private Button btnTimeZone;
	private DateTime date_From;
	private DateTime date_To;
	private Spinner spinner_Zone;
	/**
	 * True while createControl builds the widgets. The scenario and cycle selection listeners do
	 * nothing until it turns false after init.
	 */
	private boolean firstDis=true;
	private Button btnUseMvsDataset;
	private Text text_MVSds;
	private Group grpSource;
	private Composite composite;
	private Group grpPaSource;
	private Button btnUseSystemSmf;
	private Button btnUseLocalSmf;
	private Combo combo_smf;

	/**
	 * Create the wizard page.
	 */
	protected NewReportWizardPage1() {
		// The page starts incomplete, so Next stays disabled until checkPageComplete finds a valid
		// name, a chosen report and a usable source.
		super("wizardPage");
		setTitle("New Report");
		setDescription("This is new Report wizard. Type the Report info and click Next.");
		setPageComplete(false);
	}

	/**
	 * Create contents of the wizard page.
	 * @param parent
	 */
	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NULL);

		setControl(container);
		// Two columns: the information, WSim source and PA source groups span both, while the
		// Option and PA Parameters groups sit side by side, one column each.
		container.setLayout(new GridLayout(2, false));
		
		Group grpReportInformation = new Group(container, SWT.NONE);
		grpReportInformation.setText("Report Information");
		grpReportInformation.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		grpReportInformation.setLayout(new GridLayout(7, false));
		
		Label lblName = new Label(grpReportInformation, SWT.NONE);
		lblName.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblName.setText("Report Name");
		
		text_Name = new Text(grpReportInformation, SWT.BORDER);
		text_Name.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// A name already used by a report in the wizard's project shows the red label.
				// checkPageComplete reads that label's visibility, so the label must be updated
				// before the call below.
				if(ReportManager.getSingleton().getManagedObject(text_Name.getText().trim(), wiz.getPrj())!=null){
					lblNameAlreadyExists.setVisible(true);
				}else
					lblNameAlreadyExists.setVisible(false);
				checkPageComplete();
			}
		});
		text_Name.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		
		lblNameAlreadyExists = new Label(grpReportInformation, SWT.NONE);
		lblNameAlreadyExists.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		lblNameAlreadyExists.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
		lblNameAlreadyExists.setText("Name already exists.");
		lblNameAlreadyExists.setVisible(false);
		
		Label lblDescription = new Label(grpReportInformation, SWT.NONE);
		lblDescription.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1));
		lblDescription.setText("Description");
		
		text_Desc = new Text(grpReportInformation, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		text_Desc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 6, 1));
		
		grpSource = new Group(container, SWT.NONE);
		grpSource.setText("WSim Source");
		grpSource.setLayout(new GridLayout(3, false));
		grpSource.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		
		
		btnUseMvsDataset = new Button(grpSource, SWT.CHECK);
		btnUseMvsDataset.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		btnUseMvsDataset.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Ticking the box makes the MVS log data set the WSim source instead of a
				// schedule: the three schedule combos are disabled and wiz.isMvs records the
				// choice. The page state is re-evaluated on the next event that calls
				// checkPageComplete, such as editing the data set name.
				if(btnUseMvsDataset.getSelection()){
					text_MVSds.setEditable(true);
					setCombo(false);
					wiz.isMvs=true;
				}else{
					text_MVSds.setEditable(false);
					setCombo(true);
					wiz.isMvs=false;
				}
			}
		});
		btnUseMvsDataset.setText("Use WSim log Dataset at MVS");
		
		text_MVSds = new Text(grpSource, SWT.BORDER);
		text_MVSds.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		text_MVSds.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The name is stored upper-cased and trimmed, so " my.log " becomes "MY.LOG".
				wiz.mvsDs=text_MVSds.getText().toUpperCase().trim();
				checkPageComplete();
			}
		});
		// Read-only until the MVS check box is ticked.
		text_MVSds.setEditable(false);
		
		composite = new Composite(grpSource, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 7, 1));
		GridLayout gl_composite = new GridLayout(6, false);
		gl_composite.marginWidth = 0;
		gl_composite.marginHeight = 0;
		composite.setLayout(gl_composite);
		
		Label lblParentSchedule = new Label(composite, SWT.NONE);
		lblParentSchedule.setText("Parent Schedule");
		
		combo_pSchedule = new Combo(composite, SWT.READ_ONLY);

		combo_pSchedule.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label lblParentScenario = new Label(composite, SWT.NONE);
		lblParentScenario.setText("Parent Scenario");
		
		combo_pScenario = new Combo(composite, SWT.READ_ONLY);

		combo_pScenario.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label lblParentCycle = new Label(composite, SWT.NONE);
		GridData gd_lblParentCycle = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblParentCycle.verticalIndent = 5;
		lblParentCycle.setLayoutData(gd_lblParentCycle);
		lblParentCycle.setText("Parent Cycle");
		
		combo_pCycle = new Combo(composite, SWT.READ_ONLY);

		combo_pCycle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		combo_pCycle.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(!firstDis){
					int index=combo_pCycle.getSelectionIndex();
					// Index 0 is the blank entry added by combo_pScenarioSelected. Choosing it
					// drops back to the scenario as a whole, and that scenario's dates are
					// reloaded.
					if(index<=0){
						combo_pScenarioSelected();
						return;
					}
					List<ScheduleScenarioCycle> sscList=(List<ScheduleScenarioCycle>) combo_pCycle.getData();					
					// The cycle list is offset by one because of the blank entry, so combo index 2
					// maps to sscList.get(1). The chosen cycle's dates then fill the From and To
					// fields.
					wiz.setCycle(sscList.get(combo_pCycle.getSelectionIndex()-1));
					setDate(sscList.get(combo_pCycle.getSelectionIndex()-1));
				}
			}
		});
		
		// Picking a schedule makes it the report's source; its scenarios, when it has any,
		// are picked below it.
		combo_pSchedule.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				List<Schedule> scList=(List<Schedule>) combo_pSchedule.getData();
				// init stores the list in the same order as the combo items, so the selection
				// index picks the matching schedule.
				wiz.setSchedule(scList.get(combo_pSchedule.getSelectionIndex()));
				// A newly picked schedule discards the earlier scenario and empties both child
				// combos, so no stale scenario or cycle stays selected.
				wiz.setScenario(null);
				combo_pScenario.removeAll();
				combo_pCycle.removeAll();
				checkPageComplete();
			}
		});

		combo_pScenario.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(!firstDis){
					combo_pScenarioSelected();
				}
			}
		});
		
		grpPaSource = new Group(container, SWT.NONE);
		grpPaSource.setText("PA Source");
		grpPaSource.setLayout(new GridLayout(3, false));
		grpPaSource.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1));
		
		btnUseSystemSmf = new Button(grpPaSource, SWT.RADIO);
		// System SMF is the default PA source, and it alone satisfies the PA check in
		// checkPageComplete.
		btnUseSystemSmf.setSelection(true);
		btnUseSystemSmf.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// SWT radio buttons also fire a selection event when they are deselected, so each
				// handler acts only for the button that became selected.
				if(btnUseSystemSmf.getSelection()){
					combo_smf.setEnabled(false);
					checkPageComplete();
				}
			}
		});
		btnUseSystemSmf.setText("Use SYSTEM SMF Dataset");
		
		btnUseLocalSmf = new Button(grpPaSource, SWT.RADIO);
		btnUseLocalSmf.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(btnUseLocalSmf.getSelection()){
					combo_smf.setEnabled(true);
					checkPageComplete();
				}
			}
		});
		btnUseLocalSmf.setText("Use Local SMF Data");
		
		combo_smf = new Combo(grpPaSource, SWT.READ_ONLY);
		combo_smf.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				checkPageComplete();
			}
		});
		// Stays disabled until the local SMF radio button is chosen.
		combo_smf.setEnabled(false);
		combo_smf.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		
		Group grpOption = new Group(container, SWT.NONE);
		grpOption.setText("Option");
		grpOption.setLayout(new GridLayout(1, false));
		grpOption.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		
		btn_Debug = new Button(grpOption, SWT.CHECK);
		btn_Debug.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(btn_Debug.getSelection()){
					// Each report check box writes its state into wiz.prepareMap under a fixed key
					// and re-checks the page. checkPageComplete counts Debug and Response as WSim
					// reports and the other four as PA reports.
					wiz.prepareMap.put("Debug", true);
				}else
					wiz.prepareMap.put("Debug", false);
				checkPageComplete();
			}
		});
		btn_Debug.setText("WSim Scenario Debug Report");
		
		btn_Response = new Button(grpOption, SWT.CHECK);
		btn_Response.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(btn_Response.getSelection()){
					wiz.prepareMap.put("Response", true);
				}else
					wiz.prepareMap.put("Response", false);
				checkPageComplete();
			}
		});
		btn_Response.setText("WSim Scenario Response Time Report");
		
		btn_List = new Button(grpOption, SWT.CHECK);
		btn_List.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(btn_List.getSelection()){
					wiz.prepareMap.put("List", true);
				}else
					wiz.prepareMap.put("List", false);
				checkPageComplete();
			}
		});
		btn_List.setText("PA CICS Performance List Report");
		
		btn_Sum = new Button(grpOption, SWT.CHECK);
		btn_Sum.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(btn_Sum.getSelection()){
					wiz.prepareMap.put("Summary", true);
				}else
					wiz.prepareMap.put("Summary", false);
				checkPageComplete();
			}
		});
		btn_Sum.setText("PA CICS Performance Summary Report");
		
		btn_Resource = new Button(grpOption, SWT.CHECK);
		btn_Resource.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(btn_Resource.getSelection()){
					wiz.prepareMap.put("Resource", true);
				}else
					wiz.prepareMap.put("Resource", false);
				checkPageComplete();
			}
		});
		btn_Resource.setText("PA CICS Transaction Resource Usage Report");
		
		btn_Workload = new Button(grpOption, SWT.CHECK);
		btn_Workload.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(btn_Workload.getSelection()){
					wiz.prepareMap.put("Workload", true);
				}else
					wiz.prepareMap.put("Workload", false);
				checkPageComplete();
			}
		});
		btn_Workload.setText("PA CICS Workload Activity Summary Report");		
		Group grpParamaters = new Group(container, SWT.NONE);
		GridData gd_grpParamaters = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_grpParamaters.heightHint = 102;
		grpParamaters.setLayoutData(gd_grpParamaters);
		grpParamaters.setText("PA Paramaters");
		grpParamaters.setLayout(new GridLayout(7, false));
		
		btnApplids = new Button(grpParamaters, SWT.CHECK);
		btnApplids.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The applid text is editable only while the box is ticked, and getNextPage
				// ignores the text when the box is unticked.
				if(btnApplids.getSelection()){
					text_Applids.setEditable(true);
				}else
					text_Applids.setEditable(false);
			}
		});
		btnApplids.setText("Applids");
		
		text_Applids = new Text(grpParamaters, SWT.BORDER);
		text_Applids.setEditable(false);
		text_Applids.setToolTipText("Using \";\" separate multiple applids");
		text_Applids.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 6, 1));
		
		btnDateFrom = new Button(grpParamaters, SWT.CHECK);
		btnDateFrom.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(btnDateFrom.getSelection()){
					setDateFrom(true);
				}else{
					setDateFrom(false);
				}
			}
		});
		btnDateFrom.setText("Date From");
		
		date_From = new DateTime(grpParamaters, SWT.BORDER);
		date_From.setEnabled(false);
		
		text_FromH = new Text(grpParamaters, SWT.BORDER);
		// The defaults give a full-day window, From 00:00:00 and To 23:59:59.
		text_FromH.setText("00");
		text_FromH.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Clamps the value on every edit: an emptied field becomes "00", and a value over
				// 23 becomes "23", so typing "30" shows "23". The resetting setText fires this
				// listener again, which then stops because the value is in range.
				if(text_FromH.getText().length()>0){
					int t=Integer.parseInt(text_FromH.getText());
					if(t>23)
						text_FromH.setText("23");
				}else
					text_FromH.setText("00");
			}
		});
		
		text_FromH.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				// Rejects any inserted text that holds a non-digit, such as a pasted "1a", and
				// shows an error dialog. Deletions arrive as empty text and pass. With the
				// two-character limit, this keeps Integer.parseInt in the modify listener and in
				// getNextPage from failing.
				if(e.text.length()>0){
					Pattern pattern=Pattern.compile("[0-9]+");
					Matcher isNum=pattern.matcher(e.text);
					if(!isNum.matches()){
						MessageDialog.openError(getShell(), "ERROR", "Please input a number.");
						e.doit=false;
					}
				}
			}
		});
		// The time fields stay read-only until Date From is ticked, through setDateFrom.
		text_FromH.setEditable(false);
		text_FromH.setToolTipText("Hour");
		text_FromH.setTextLimit(2);
		GridData gd_text_FromH = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_text_FromH.widthHint = 12;
		text_FromH.setLayoutData(gd_text_FromH);
		
		Label label = new Label(grpParamaters, SWT.NONE);
		label.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		label.setText(":");
		
		text_FromM = new Text(grpParamaters, SWT.BORDER);
		text_FromM.setText("00");
		text_FromM.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Same clamping as the hour field, but with bound 59, so "75" becomes "59".
				if(text_FromM.getText().length()>0){
					int t=Integer.parseInt(text_FromM.getText());
					if(t>59)
						text_FromM.setText("59");
				}else
					text_FromM.setText("00");
			}
		});
		
		text_FromM.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				if(e.text.length()>0){
					Pattern pattern=Pattern.compile("[0-9]+");
					Matcher isNum=pattern.matcher(e.text);
					if(!isNum.matches()){
						MessageDialog.openError(getShell(), "ERROR", "Please input a number.");
						e.doit=false;
					}
				}
			}
		});
		text_FromM.setEditable(false);
		text_FromM.setToolTipText("Minute");
		text_FromM.setTextLimit(2);
		GridData gd_text_FromM = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_text_FromM.widthHint = 12;
		text_FromM.setLayoutData(gd_text_FromM);
		
		Label label_1 = new Label(grpParamaters, SWT.NONE);
		label_1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		label_1.setText(":");
		
		text_FromS = new Text(grpParamaters, SWT.BORDER);
		text_FromS.setText("00");
		text_FromS.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Seconds clamp to 0..59 the same way.
				if(text_FromS.getText().length()>0){
					int t=Integer.parseInt(text_FromS.getText());
					if(t>59)
						text_FromS.setText("59");
				}else
					text_FromS.setText("00");
			}
		});
		
		text_FromS.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				if(e.text.length()>0){
					Pattern pattern=Pattern.compile("[0-9]+");
					Matcher isNum=pattern.matcher(e.text);
					if(!isNum.matches()){
						MessageDialog.openError(getShell(), "ERROR", "Please input a number.");
						e.doit=false;
					}
				}
			}
		});
		text_FromS.setEditable(false);
		text_FromS.setToolTipText("Second");
		text_FromS.setTextLimit(2);
		GridData gd_text_FromS = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_text_FromS.widthHint = 13;
		text_FromS.setLayoutData(gd_text_FromS);
		
		btnTo = new Button(grpParamaters, SWT.CHECK);
		btnTo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(btnTo.getSelection()){
					setDateTo(true);
				}else{
					setDateTo(false);
				}
			}
		});
		btnTo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnTo.setText("To");
		
		date_To = new DateTime(grpParamaters, SWT.BORDER);
		date_To.setEnabled(false);
		
		text_ToH = new Text(grpParamaters, SWT.BORDER);
		// The To side defaults to the last second of the day.
		text_ToH.setText("23");
		text_ToH.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The To hour clamps to 23, and an emptied field again becomes "00".
				if(text_ToH.getText().length()>0){
					int t=Integer.parseInt(text_ToH.getText());
					if(t>23)
						text_ToH.setText("23");
				}else
					text_ToH.setText("00");
			}
		});
		
		text_ToH.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				// Same digit-only guard as the From fields.
				if(e.text.length()>0){
					Pattern pattern=Pattern.compile("[0-9]+");
					Matcher isNum=pattern.matcher(e.text);
					if(!isNum.matches()){
						MessageDialog.openError(getShell(), "ERROR", "Please input a number.");
						e.doit=false;
					}
				}
			}
		});
		text_ToH.setEditable(false);
		text_ToH.setToolTipText("Hour");
		text_ToH.setTextLimit(2);
		GridData gd_text_ToH = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_text_ToH.widthHint = 4;
		text_ToH.setLayoutData(gd_text_ToH);
		
		Label label_3 = new Label(grpParamaters, SWT.NONE);
		label_3.setText(":");
		
		text_ToM = new Text(grpParamaters, SWT.BORDER);
		text_ToM.setText("59");
		text_ToM.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if(text_ToM.getText().length()>0){
					int t=Integer.parseInt(text_ToM.getText());
					if(t>59)
						text_ToM.setText("59");
				}else
					text_ToM.setText("00");
			}
		});
		
		text_ToM.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				if(e.text.length()>0){
					Pattern pattern=Pattern.compile("[0-9]+");
					Matcher isNum=pattern.matcher(e.text);
					if(!isNum.matches()){
						MessageDialog.openError(getShell(), "ERROR", "Please input a number.");
						e.doit=false;
					}
				}
			}
		});
		text_ToM.setEditable(false);
		text_ToM.setToolTipText("Minute");
		text_ToM.setTextLimit(2);
		GridData gd_text_ToM = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_text_ToM.widthHint = 6;
		text_ToM.setLayoutData(gd_text_ToM);
		
		Label label_2 = new Label(grpParamaters, SWT.NONE);
		label_2.setText(":");
		
		text_ToS = new Text(grpParamaters, SWT.BORDER);
		text_ToS.setText("59");
		text_ToS.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if(text_ToS.getText().length()>0){
					int t=Integer.parseInt(text_ToS.getText());
					if(t>59)
						text_ToS.setText("59");
				}else
					text_ToS.setText("00");
			}
		});
		
		text_ToS.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				if(e.text.length()>0){
					Pattern pattern=Pattern.compile("[0-9]+");
					Matcher isNum=pattern.matcher(e.text);
					if(!isNum.matches()){
						MessageDialog.openError(getShell(), "ERROR", "Please input a number.");
						e.doit=false;
					}
				}
			}
		});
		text_ToS.setEditable(false);
		text_ToS.setToolTipText("Second");
		text_ToS.setTextLimit(2);
		GridData gd_text_ToS = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_text_ToS.widthHint = 5;
		text_ToS.setLayoutData(gd_text_ToS);
		
		btnTimeZone = new Button(grpParamaters, SWT.CHECK);
		btnTimeZone.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(btnTimeZone.getSelection()){
					spinner_Zone.setEnabled(true);
				}else
					spinner_Zone.setEnabled(false);
			}
		});
		btnTimeZone.setText("Time Zone");
		
		spinner_Zone = new Spinner(grpParamaters, SWT.BORDER);
		spinner_Zone.setEnabled(false);
		spinner_Zone.setTextLimit(3);
		// Offsets run from -12 to 12. getNextPage stores -100, a value outside that range, when
		// the box is unticked.
		spinner_Zone.setMaximum(12);
		spinner_Zone.setMinimum(-12);
		// Five empty labels fill the rest of the seven-column row after the time-zone check box
		// and spinner.
		new Label(grpParamaters, SWT.NONE);
		new Label(grpParamaters, SWT.NONE);
		new Label(grpParamaters, SWT.NONE);
		new Label(grpParamaters, SWT.NONE);
		new Label(grpParamaters, SWT.NONE);
		
		// init runs only after every widget exists, because it may disable btnUseLocalSmf.
		// firstDis is cleared afterwards, so any selection made during construction is ignored.
		init();
		firstDis=false;
	}

	/**
	 * Enables or disables the schedule, scenario and cycle combos together. The MVS check box uses
	 * it to switch between the two WSim sources.
	 */
	protected void setCombo(boolean b) {
		combo_pSchedule.setEnabled(b);
		combo_pScenario.setEnabled(b);
		combo_pCycle.setEnabled(b);
	}

	protected void combo_pScenarioSelected() {
		// A negative index means nothing is selected, and the method returns without touching the
		// wizard. Otherwise it records the scenario, loads its dates, and rebuilds the cycle combo
		// with a leading blank entry, so cycle index k is sscList.get(k-1).
		int index=combo_pScenario.getSelectionIndex();
		if(index<0)
			return;
		List<ScheduleScenario> ssList=(List<ScheduleScenario>) combo_pScenario.getData();
		wiz.setScenario(ssList.get(index));
		List<ScheduleScenarioCycle> sscList=ssList.get(index).getCycleList();
		setDate(ssList.get(index));
		combo_pCycle.removeAll();
		combo_pCycle.add("");
		for(ScheduleScenarioCycle ssc:sscList){
			combo_pCycle.add(ssc.getName());
		}
		combo_pCycle.setData(sscList);
		checkPageComplete();
	}

	/**
	 * A null scenario, or a null create or end date, passes null on. setDate(Date, Date) then
	 * leaves that side of the window unchanged.
	 */
	protected void setDate(ScheduleScenario scheduleScenario) {
		Date fromD=null;
		Date toD=null;
		
		if(scheduleScenario!=null){
			if(scheduleScenario.getCreateDate()!=null)
				fromD=scheduleScenario.getCreateDate();
			if(scheduleScenario.getEndDate()!=null)
				toD=scheduleScenario.getEndDate();
		}
		setDate(fromD, toD);
	}

	/**
	 * Same as the scenario overload, but takes the dates from a single cycle.
	 */
	protected void setDate(ScheduleScenarioCycle scheduleScenarioCycle) {
		Date fromD=null;
		Date toD=null;
		if(scheduleScenarioCycle!=null){
			if(scheduleScenarioCycle.getCreateDate()!=null)
				fromD=scheduleScenarioCycle.getCreateDate();
			if(scheduleScenarioCycle.getEndDate()!=null)
				toD=scheduleScenarioCycle.getEndDate();
		}
		setDate(fromD, toD);
	}

	/**
	 * Only non-null bounds are applied: each one ticks its check box, unlocks the inputs, and
	 * copies the date and time. A null bound keeps whatever the user had and does not untick the
	 * box. Calendar and SWT DateTime both number months from zero, so the month passes through
	 * unchanged. Time parts are written without padding, so 09:05:07 shows as "9", "5" and "7",
	 * which the clamping listeners accept.
	 */
	private void setDate(Date fromD, Date toD) {
		if(fromD!=null){
			btnDateFrom.setSelection(true);
			setDateFrom(true);
			Calendar c=Calendar.getInstance();
			c.setTime(fromD);
			date_From.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
			text_FromH.setText(String.valueOf(c.get(Calendar.HOUR_OF_DAY)));
			text_FromM.setText(String.valueOf(c.get(Calendar.MINUTE)));
			text_FromS.setText(String.valueOf(c.get(Calendar.SECOND)));
		}
		if(toD!=null){
			btnTo.setSelection(true);
			setDateTo(true);
			Calendar c=Calendar.getInstance();
			c.setTime(toD);
			date_To.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
			text_ToH.setText(String.valueOf(c.get(Calendar.HOUR_OF_DAY)));
			text_ToM.setText(String.valueOf(c.get(Calendar.MINUTE)));
			text_ToS.setText(String.valueOf(c.get(Calendar.SECOND)));
		}
	}

	protected void setDateTo(boolean b) {
		// Locks or unlocks the To picker and its three time fields as one unit. The values are
		// kept, so ticking the box again restores them.
		date_To.setEnabled(b);
		text_ToH.setEditable(b);
		text_ToM.setEditable(b);
		text_ToS.setEditable(b);
	}

	protected void setDateFrom(boolean b) {
		// Same for the From picker and its time fields.
		date_From.setEnabled(b);
		text_FromH.setEditable(b);
		text_FromM.setEditable(b);
		text_FromS.setEditable(b);
	}

	private void init() {
		// Items are added in list order and the list itself is stored as combo data, so combo
		// index i is element i of its list. When the project has no schedules, the combo stays
		// empty and its data stays null.
		List<Schedule> scList=ScheduleManager.getSingleton().getManagedListByProject(wiz.getPrj());
		if(scList!=null&&scList.size()>0){
			for(int i=0;i<scList.size();i++){
				combo_pSchedule.add(scList.get(i).getName());
			}
			combo_pSchedule.setData(scList);
		}
		List<SMFData> smfList=SMFDataManager.getSingleton().getManagedListByProject(wiz.getPrj());
		if(smfList!=null&&smfList.size()>0){
			for(SMFData smf:smfList){
				combo_smf.add(smf.getName());
			}
			combo_smf.setData(smfList);
			// The first SMF entry is preselected, so a local SMF choice always has a valid index
			// in getNextPage. With no SMF data, the local option is disabled and system SMF stays
			// the only source.
			combo_smf.select(0);
		}else
			btnUseLocalSmf.setEnabled(false);
	}

	private void checkPageComplete() {
		// wsimSelect and paSelect record whether any report of each family is ticked. They stay
		// false when the name is blank or already taken, which blocks the page. For example, Debug
		// and List ticked with a schedule picked and system SMF gives a complete page, while Debug
		// alone with MVS off and no schedule does not.
		boolean wsimSelect=false;
		boolean paSelect=false;
		boolean wsimFinish=false;
		boolean paFinish=false;
		
		if(text_Name.getText().trim().length()>0&&!lblNameAlreadyExists.getVisible()){
			if(btn_Debug.getSelection())
				wsimSelect=true;
			if(btn_Response.getSelection())
				wsimSelect=true;
			
			if(btn_List.getSelection())
				paSelect=true;
			if(btn_Sum.getSelection())
				paSelect=true;
			if(btn_Resource.getSelection())
				paSelect=true;
			if(btn_Workload.getSelection())
				paSelect=true;
		}
		
		// No report chosen, or the name is invalid: both the page and the wizard's finish flag are
		// cleared.
		if(!wsimSelect&&!paSelect){
			wiz.setFinish(false);
			setPageComplete(false);
			return;
		}
		
		if(wsimSelect){
			// WSim source: a schedule (with or without a scenario) when the MVS dataset is off,
			// or a non-blank dataset name when it is on.
			if(!btnUseMvsDataset.getSelection()&&combo_pSchedule.getText().length()>0)
				wsimFinish=true;
			else if(btnUseMvsDataset.getSelection()&&text_MVSds.getText().trim().length()>0)
				wsimFinish=true;
		}
		
		if(paSelect){
			// System SMF is enough on its own. Local SMF also needs a non-empty combo text, which
			// init guarantees by preselecting the first entry.
			if(btnUseSystemSmf.getSelection())
				paFinish=true;
			if(btnUseLocalSmf.getSelection()&&combo_smf.getText().length()>0)
				paFinish=true;
		}
				
		// the wizard's Finish follows this page (set first: setPageComplete updates the buttons)
		wiz.setFinish(!((wsimSelect&&!wsimFinish)||(paSelect&&!paFinish)));
		if((wsimSelect&&!wsimFinish)||(paSelect&&!paFinish))
			setPageComplete(false);
		else
			setPageComplete(true);
		
		
	}

	@Override
	public IWizardPage getNextPage() {		
		// JFace's WizardPage.canFlipToNextPage calls getNextPage, so this copying runs whenever
		// the wizard refreshes its buttons, not only on Next. Every field is therefore assigned on
		// each call, and originals is cleared before it is refilled.
		wiz.name=text_Name.getText().trim();
		wiz.desc=text_Desc.getText().trim();
		
		if(btnUseSystemSmf.getSelection())
			wiz.isSystemSMF=true;
		// The combo's selection index is valid here because init preselects entry 0 whenever local
		// SMF can be chosen.
		if(btnUseLocalSmf.getSelection()){
			wiz.isSystemSMF=false;
			List<SMFData> smfList=(List<SMFData>) combo_smf.getData();
			wiz.smfData=smfList.get(combo_smf.getSelectionIndex());
		}
		if(btnApplids.getSelection())
			wiz.applids=text_Applids.getText().toUpperCase().trim();
		else
			wiz.applids=null;
		
		if(btnDateFrom.getSelection()){
			Date d=new Date();
			// Starts from the current time and overwrites year, month, day, hour, minute and
			// second. Both APIs use zero-based months, and the time fields hold only digits, so
			// parseInt succeeds.
			Calendar c=Calendar.getInstance();
			c.set(Calendar.YEAR, date_From.getYear());
			c.set(Calendar.MONTH, date_From.getMonth());
			c.set(Calendar.DATE, date_From.getDay());
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text_FromH.getText()));
			c.set(Calendar.MINUTE, Integer.parseInt(text_FromM.getText()));
			c.set(Calendar.SECOND, Integer.parseInt(text_FromS.getText()));
			d=c.getTime();
			
			wiz.startTime=d;
		}else
			wiz.startTime=null;
		
		if(btnTo.getSelection()){
			Date d=new Date();
			// Builds the end of the window the same way from the To picker and its fields.
			Calendar c=Calendar.getInstance();
			c.set(Calendar.YEAR, date_To.getYear());
			c.set(Calendar.MONTH, date_To.getMonth());
			c.set(Calendar.DATE, date_To.getDay());
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text_ToH.getText()));
			c.set(Calendar.MINUTE, Integer.parseInt(text_ToM.getText()));
			c.set(Calendar.SECOND, Integer.parseInt(text_ToS.getText()));
			d=c.getTime();
			
			wiz.endTime=d;
		}else
			wiz.endTime=null;
		
		if(btnTimeZone.getSelection())
			wiz.timeZone=spinner_Zone.getSelection();
		else
			wiz.timeZone=-100;
		
		// The PA configuration page is hidden when none of the four PA reports is checked, and
		// shown otherwise.
		if(!btn_List.getSelection()&&!btn_Sum.getSelection()&&!btn_Resource.getSelection()&&!btn_Workload.getSelection()){
			wiz.setShowPAconfig(false);
		}else
			wiz.setShowPAconfig(true);
		
		wiz.originals.clear();
		// Original files are collected only when a WSim report is ticked and the source is a
		// schedule rather than an MVS data set.
		if(!btnUseMvsDataset.getSelection()&&(btn_Debug.getSelection()||btn_Response.getSelection())){
			// A non-blank cycle text means a real cycle at index 1 or above, mapped back with the
			// one-entry offset. Otherwise every cycle of the selected scenario contributes its
			// file.
			if(combo_pCycle.getText().length()>0){
				List<ScheduleScenarioCycle> sscList=(List<ScheduleScenarioCycle>) combo_pCycle.getData();
				wiz.originals.add(sscList.get(combo_pCycle.getSelectionIndex()-1).getOrintialFile());					
			}else if(combo_pScenario.getSelectionIndex()>=0){
				List<ScheduleScenario> ssList=(List<ScheduleScenario>) combo_pScenario.getData();
				ScheduleScenario ss=null;
				// An index past the end of the stored list falls back to the scenario already
				// recorded on the wizard.
				if(combo_pScenario.getSelectionIndex()>ssList.size()-1)
					ss=wiz.getScenario();
				else
					ss=ssList.get(combo_pScenario.getSelectionIndex());
				for(ScheduleScenarioCycle c:ss.getCycleList()){
					wiz.originals.add(c.getOrintialFile());
				}
			}
		}
		
		// WizardPage's default asks the wizard which page follows this one.
		return super.getNextPage();
	}

	public NewReportWizard getWiz() {
		return wiz;
	}

	/**
	 * Must be called before createControl, because init and the widget listeners read wiz.
	 */
	public void setWiz(NewReportWizard wiz) {
		this.wiz = wiz;
	}


}
