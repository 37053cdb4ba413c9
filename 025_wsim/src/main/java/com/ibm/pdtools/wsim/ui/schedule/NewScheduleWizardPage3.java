package com.ibm.pdtools.wsim.ui.schedule;

import com.ibm.pdtools.wsim.model.util.GraphicManager;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * New schedule wizard page 3. This page allows you to enter
 * the response time metrics
 */

public class NewScheduleWizardPage3 extends WizardPage {

	//Copyright
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " +
	"5655-I39: IBM Workload Simulator for z/OS and OS/390 " +
	"Copyright IBM Corp. 2012 All Rights Reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
    "Contract with IBM Corp.";

	
	//Fields for this page
	private ScheduleWizardFields fields;
	
	//controls for this page
	private Group resTimeGrp;
	private Group percentGrp;
	private Composite resTimeComp;
	private Composite percentComp;
	private Text meanTxt;
	private Text medianTxt;
	private Text modeTxt;
	private Text highTxt;
	private Text perc95;
	private Text perc90;
	private Text perc80;
	private Text perc70;
	
	//toolkit
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	
	/**
	 * Constructor
	 * @param fields the fields object that stores everything
	 */
	protected NewScheduleWizardPage3(ScheduleWizardFields fields) {
		// The page name is the key the wizard uses to look this page up, so it must stay unique
		// among the wizard's pages.
		super("scheduleWizardPage3");
		setImageDescriptor(GraphicManager.getPluginImageDescriptor("icons/create_project_wizbanner.gif"));
		setTitle(WSIMUIMessages.NEW_SCHEDULE_WIZARD_TITLE); 
		setDescription(WSIMUIMessages.NEW_SCHEDULE_WIZARD_PAGE3_INS);
		// Every listener below writes into this shared fields object, so entered values are kept
		// there rather than in the page.
		this.fields = fields;
	}

	@Override
	/**
	 * Layout and create this page
	 */
	public void createControl(Composite parent) {
		// The container has two equal-width columns: response times on the left, percentiles on
		// the right. validateFields reads all eight text fields, so it may run only after every
		// one of them has been created.
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		//setup layout
		container.setLayout(new GridLayout(2, true));
		
		// RESPONSE TIME GROUP
		// create a new group
		resTimeGrp = new Group(container, SWT.NONE);
		
		//GROUP grid layout
		GridLayout resTimeGrpGrid = new GridLayout(1, true);
		resTimeGrpGrid.verticalSpacing = 8;
		resTimeGrpGrid.horizontalSpacing = 10;
		resTimeGrp.setLayout(resTimeGrpGrid);
		
		//GROUP data
		resTimeGrp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		resTimeGrp.setText(WSIMUIMessages.RESPONSE_TIME);
		
		//COMPOSITE
		resTimeComp = new Composite(resTimeGrp, SWT.NONE);
		resTimeComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		formToolkit.adapt(resTimeComp);
		formToolkit.paintBordersFor(resTimeComp);
		resTimeComp.setLayout(new GridLayout(1, false));

		//LABEL
		formToolkit.createLabel(resTimeComp, WSIMUIMessages.DEFINE_RES_TIME, SWT.NONE);
		
		//composite containing all the summary info
		Composite resTimeComp1 = new Composite(resTimeComp, SWT.NONE);
		resTimeComp1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		formToolkit.adapt(resTimeComp1);
		formToolkit.paintBordersFor(resTimeComp1);
		// Each row has three columns: a name label, the text field and a seconds label. Controls
		// fill cells in creation order, so each row must add exactly these three or every later
		// row shifts.
		resTimeComp1.setLayout(new GridLayout(3, false));
		
		//MEAN LABEL
		final Label meanLbl = new Label(resTimeComp1, SWT.NONE);
		meanLbl.setText(WSIMUIMessages.MEAN);
		meanLbl.setAlignment(SWT.RIGHT);
		meanLbl.setBounds(0, 0, 54, 12);
		formToolkit.adapt(meanLbl, true, true);
		
		//MEAN TEXT
		meanTxt = new Text(resTimeComp1, SWT.BORDER);
		meanTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		meanTxt.setBounds(0, 0, 70, 18);
		// Five characters at most, e.g. "12.50" fits but "123.45" cannot be typed.
		meanTxt.setTextLimit(5);
		formToolkit.adapt(meanTxt, true, true);
		
		// MODIFY LISTENER
		meanTxt.addModifyListener(new ModifyListener() {
			//listens for modifications to the text and sets the model accordingly
			@Override
			public void modifyText(ModifyEvent event) {
				//change the status line and controls appropriately
				validateFields();
				// Clearing the text makes parseDouble throw here, so the model keeps the last
				// value that parsed.
				try {
					fields.setMeanSec(Double.parseDouble(meanTxt.getText()));
				} catch (NumberFormatException e) {
					//empty or invalid input is reported by validateFields
				}
			}
		});
		
		//LABEL
		Label secLbl = new Label(resTimeComp1, SWT.NONE);
		secLbl.setText(WSIMUIMessages.SECONDS);
		secLbl.setBounds(0, 0, 54, 12);
		formToolkit.adapt(secLbl, true, true);
		
		//MEDIAN LABEL
		Label medianLbl = new Label(resTimeComp1, SWT.NONE);
		medianLbl.setText(WSIMUIMessages.MEDIAN);
		medianLbl.setAlignment(SWT.RIGHT);
		medianLbl.setBounds(0, 0, 78, 12);
		formToolkit.adapt(medianLbl, true, true);
		
		//MEDIAN TEXT
		medianTxt = new Text(resTimeComp1, SWT.BORDER);
		medianTxt.setBounds(0, 0, 70, 18);
		medianTxt.setTextLimit(5);
		formToolkit.adapt(medianTxt, true, true);
		// MODIFY LISTENER
		medianTxt.addModifyListener(new ModifyListener() {
			//listens for modifications to the text and sets the model accordingly
			@Override
			public void modifyText(ModifyEvent event) {
				//change the status line and controls appropriately
				validateFields();
				// validateFields stops at the first bad field, so this parse stores the median
				// even when an earlier field is invalid. For example, with mean "x" and median
				// "2", the median is still stored as 2.0.
				try {
					fields.setMedianSec(Double.parseDouble(medianTxt.getText()));
				} catch (NumberFormatException e) {
					//empty or invalid input is reported by validateFields
				}
			}
		});
		
		//LABEL
		secLbl = new Label(resTimeComp1, SWT.NONE);
		secLbl.setText(WSIMUIMessages.SECONDS);
		secLbl.setBounds(0, 0, 54, 12);
		formToolkit.adapt(secLbl, true, true);
		
		//MODE LABEL
		Label modelLbl = new Label(resTimeComp1, SWT.NONE);
		modelLbl.setText(WSIMUIMessages.MODE);
		modelLbl.setAlignment(SWT.RIGHT);
		modelLbl.setBounds(0, 0, 54, 12);
		formToolkit.adapt(modelLbl, true, true);
		
		//MODE TEXT
		modeTxt = new Text(resTimeComp1, SWT.BORDER);
		modeTxt.setBounds(0, 0, 70, 18);
		modeTxt.setTextLimit(5);
		formToolkit.adapt(modeTxt, true, true);
		// MODIFY LISTENER
		modeTxt.addModifyListener(new ModifyListener() {
			//listens for modifications to the text and sets the model accordingly
			@Override
			public void modifyText(ModifyEvent event) {
				//change the status line and controls appropriately
				validateFields();
				try {
					fields.setModeSec(Double.parseDouble(modeTxt.getText()));
				} catch (NumberFormatException e) {
					//empty or invalid input is reported by validateFields
				}
			}
		});
		
		//LABEL
		secLbl = new Label(resTimeComp1, SWT.NONE);
		secLbl.setText(WSIMUIMessages.SECONDS);
		secLbl.setBounds(0, 0, 54, 12);
		formToolkit.adapt(secLbl, true, true);
		
		//HIGH LABEL
		final Label highLbl = new Label(resTimeComp1, SWT.NONE);
		highLbl.setText(WSIMUIMessages.HIGH);
		highLbl.setAlignment(SWT.RIGHT);
		highLbl.setBounds(0, 0, 54, 12);
		formToolkit.adapt(highLbl, true, true);
		
		//HIGH TEXT
		highTxt = new Text(resTimeComp1, SWT.BORDER);
		highTxt.setBounds(0, 0, 70, 18);
		highTxt.setTextLimit(5);
		formToolkit.adapt(highTxt, true, true);
		
		// MODIFY LISTENER
		highTxt.addModifyListener(new ModifyListener() {
			//listens for modifications to the text and sets the model accordingly
			@Override
			public void modifyText(ModifyEvent event) {
				//change the status line and controls appropriately
				validateFields();
				try {
					fields.setHighSec(Double.parseDouble(highTxt.getText()));
				} catch (NumberFormatException e) {
					//empty or invalid input is reported by validateFields
				}
			}
		});
		
		//LABEL
		secLbl = new Label(resTimeComp1, SWT.NONE);
		secLbl.setText(WSIMUIMessages.SECONDS);
		secLbl.setBounds(0, 0, 54, 12);
		formToolkit.adapt(secLbl, true, true);
		
		// PERCENTILE GROUP
		// create a new group
		percentGrp = new Group(container, SWT.NONE);
		
		//GROUP grid layout
		GridLayout percentGrpGrid = new GridLayout(1, true);
		percentGrpGrid.verticalSpacing = 8;
		percentGrpGrid.horizontalSpacing = 10;
		percentGrp.setLayout(resTimeGrpGrid);
		
		//GROUP data
		percentGrp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		percentGrp.setText(WSIMUIMessages.PERCENTILES);
		
		//COMPOSITE
		percentComp = new Composite(percentGrp, SWT.NONE);
		percentComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		formToolkit.adapt(percentComp);
		formToolkit.paintBordersFor(percentComp);
		percentComp.setLayout(new GridLayout(1, false));

		//LABEL
		formToolkit.createLabel(percentComp, WSIMUIMessages.DEFINE_PERC, SWT.NONE);
		
		//composite containing all the summary info
		Composite percentComp1 = new Composite(percentComp, SWT.NONE);
		percentComp1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		formToolkit.adapt(percentComp1);
		formToolkit.paintBordersFor(percentComp1);
		// The percentile rows use the same three columns: label, text and seconds label.
		percentComp1.setLayout(new GridLayout(3, false));
		
		//LABEL
		final Label percLbl = new Label(percentComp1, SWT.NONE);
		percLbl.setText(WSIMUIMessages.PERCENT1);
		percLbl.setAlignment(SWT.RIGHT);
		formToolkit.adapt(percLbl, true, true);
		
		//PERCENT 95 TEXT
		perc95 = new Text(percentComp1, SWT.BORDER);
		perc95.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		perc95.setTextLimit(5);
		formToolkit.adapt(perc95, true, true);
		
		// MODIFY LISTENER
		perc95.addModifyListener(new ModifyListener() {
			//listens for modifications to the text and sets the model accordingly
			@Override
			public void modifyText(ModifyEvent event) {
				//change the status line and controls appropriately
				validateFields();
				try {
					fields.setPerc95(Double.parseDouble(perc95.getText()));
				} catch (NumberFormatException e) {
					//empty or invalid input is reported by validateFields
				}
			}
		});
		
		//LABEL
		secLbl = new Label(percentComp1, SWT.NONE);
		secLbl.setText(WSIMUIMessages.SECONDS);
		formToolkit.adapt(secLbl, true, true);
		
		//LABEL
		Label percLbl1 = new Label(percentComp1, SWT.NONE);
		percLbl1.setText(WSIMUIMessages.PERCENT2);
		percLbl1.setAlignment(SWT.RIGHT);
		formToolkit.adapt(percLbl1, true, true);
		
		//PERCENT 90 TEXT
		perc90 = new Text(percentComp1, SWT.BORDER);
		perc90.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		perc90.setTextLimit(5);
		formToolkit.adapt(perc90, true, true);
		
		// MODIFY LISTENER
		perc90.addModifyListener(new ModifyListener() {
			//listens for modifications to the text and sets the model accordingly
			@Override
			public void modifyText(ModifyEvent event) {
				//change the status line and controls appropriately
				validateFields();
				try {
					fields.setPerc90(Double.parseDouble(perc90.getText()));
				} catch (NumberFormatException e) {
					//empty or invalid input is reported by validateFields
				}
			}
		});
		
		//LABEL
		secLbl = new Label(percentComp1, SWT.NONE);
		secLbl.setText(WSIMUIMessages.SECONDS);
		formToolkit.adapt(secLbl, true, true);
		
		// LABEL
		Label percLbl2 = new Label(percentComp1, SWT.NONE);
		percLbl2.setText(WSIMUIMessages.PERCENT3);
		percLbl2.setAlignment(SWT.RIGHT);
		formToolkit.adapt(percLbl2, true, true);
		
		//PERCENT 80 TEXT
		perc80 = new Text(percentComp1, SWT.BORDER);
		perc80.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		perc80.setTextLimit(5);
		formToolkit.adapt(perc80, true, true);
		
		// MODIFY LISTENER
		perc80.addModifyListener(new ModifyListener() {
			//listens for modifications to the text and sets the model accordingly
			@Override
			public void modifyText(ModifyEvent event) {
				//change the status line and controls appropriately
				validateFields();
				try {
					fields.setPerc80(Double.parseDouble(perc80.getText()));
				} catch (NumberFormatException e) {
					//empty or invalid input is reported by validateFields
				}
			}
		});
		
		//LABEL
		secLbl = new Label(percentComp1, SWT.NONE);
		secLbl.setText(WSIMUIMessages.SECONDS);
		formToolkit.adapt(secLbl, true, true);
		
		// LABEL
		Label percLbl3 = new Label(percentComp1, SWT.NONE);
		percLbl3.setText(WSIMUIMessages.PERCENT4);
		percLbl3.setAlignment(SWT.RIGHT);
		formToolkit.adapt(percLbl3, true, true);
		
		//PERCENT 70 TEXT
		perc70 = new Text(percentComp1, SWT.BORDER);
		perc70.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		perc70.setTextLimit(5);
		formToolkit.adapt(perc70, true, true);
		
		// MODIFY LISTENER
		perc70.addModifyListener(new ModifyListener() {
			//listens for modifications to the text and sets the model accordingly
			@Override
			public void modifyText(ModifyEvent event) {
				//change the status line and controls appropriately
				validateFields();
				try {
					fields.setPerc70(Double.parseDouble(perc70.getText()));
				} catch (NumberFormatException e) {
					//empty or invalid input is reported by validateFields
				}
			}
		});
		
		//LABEL
		secLbl = new Label(percentComp1, SWT.NONE);
		secLbl.setText(WSIMUIMessages.SECONDS);
		formToolkit.adapt(secLbl, true, true);
		
		//change the status line and controls appropriately
		validateFields();
	}
	
	@Override
	public void dispose() {
		formToolkit.dispose();
		super.dispose();
	}
	
	/**
	 * Validate the fields contained in this page
	 */
	 private void validateFields() {
		 //get all the info from the text fields
		 String meanStr = meanTxt.getText();
		 String medianStr = medianTxt.getText();
		 String modeStr = modeTxt.getText();
		 String highStr = highTxt.getText();
		 
		 //save the data to the model is valid as we go and make sure it is correct
		 //and put out an error if it isn't
		 if(meanStr.length() > 0){
			 // Empty text is not reported, so a page with all eight fields empty is complete; an
			 // empty field sets its model value back to 0.
			 try{
				 // Anything Double.parseDouble accepts passes, including a sign or an exponent,
				 // e.g. "-1" or "1e3" (1000.0).
				 fields.setMeanSec(Double.parseDouble(meanStr));
			 } catch(NumberFormatException e) {
				 updateStatus(WSIMUIMessages.NUMBER_ONLY);
				 // Returning here stops at the first bad field, in the order mean, median, mode,
				 // high, 95, 90, 80, 70. Later fields are neither stored nor checked in this pass,
				 // and only one warning shows.
				 return;
			 }
		 } else {
			 fields.setMeanSec(0);
		 }
		 
		 if(medianStr.length() > 0){
			 try{
				 fields.setMedianSec(Double.parseDouble(medianStr));
			 } catch(NumberFormatException e) {
				 updateStatus(WSIMUIMessages.NUMBER_ONLY);
				 return;
			 }
		 } else {
			 fields.setMedianSec(0);
		 }
		 
		 if(modeStr.length() > 0){
			 try{
				 fields.setModeSec(Double.parseDouble(modeStr));
			 } catch(NumberFormatException e) {
				 updateStatus(WSIMUIMessages.NUMBER_ONLY);
				 return;
			 }
		 } else {
			 fields.setModeSec(0);
		 }
		 
		 if(highStr.length() > 0){
			 try{
				 fields.setHighSec(Double.parseDouble(highStr));
			 } catch(NumberFormatException e) {
				 updateStatus(WSIMUIMessages.NUMBER_ONLY);
				 return;
			 }
		 } else {
			 fields.setHighSec(0);
		 }
		 
		//get all the info from the text fields
		 String perc95Str = perc95.getText();
		 String perc90Str = perc90.getText();
		 String perc80Str = perc80.getText();
		 String perc70Str = perc70.getText();
		 
		 // The percentiles are checked only after the four response times parse, so a bad response
		 // time hides a bad percentile.
		 if(perc95Str.length() > 0){
			 try{
				 fields.setPerc95(Double.parseDouble(perc95Str));
			 } catch(NumberFormatException e) {
				 updateStatus(WSIMUIMessages.NUMBER_ONLY);
				 return;
			 }
		 } else {
			 fields.setPerc95(0);
		 }
		 if(perc90Str.length() > 0){
			 try{
				 fields.setPerc90(Double.parseDouble(perc90Str));
			 } catch(NumberFormatException e) {
				 updateStatus(WSIMUIMessages.NUMBER_ONLY);
				 return;
			 }
		 } else {
			 fields.setPerc90(0);
		 }
		 if(perc80Str.length() > 0){
			 try{
				 fields.setPerc80(Double.parseDouble(perc80Str));
			 } catch(NumberFormatException e) {
				 updateStatus(WSIMUIMessages.NUMBER_ONLY);
				 return;
			 }
		 } else {
			 fields.setPerc80(0);
		 }
		 if(perc70Str.length() > 0){
			 try{
				 fields.setPerc70(Double.parseDouble(perc70Str));
			 } catch(NumberFormatException e) {
				 updateStatus(WSIMUIMessages.NUMBER_ONLY);
				 return;
			 }
		 } else {
			 fields.setPerc70(0);
		 }
		 
		// This is reached only when every non-empty field parsed, so it clears the warning and
		// marks the page complete.
		updateStatus(null);
	}
	
	 /**
	  * Update the status line and page complete stuff
	  */

	 private void updateStatus(String message) {
		 // A null message clears the message area. Any other message is shown as a warning.
		 setMessage(message, IMessageProvider.WARNING);
		 // Completion follows the message, so any warning blocks the page from finishing.
		 setPageComplete(message == null);
	 }
	 
}
