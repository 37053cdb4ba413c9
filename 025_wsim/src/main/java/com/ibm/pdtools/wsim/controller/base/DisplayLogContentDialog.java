/*
 * Shows a schedule's execute report or output log in a resizable dialog, as read-only text. The
 * output type string picks both the request that is sent and the dialog's title and group labels.
 * The text is fetched synchronously while the dialog area is built. If the fetch fails, an alert
 * is shown and the field stays empty.
 */
package com.ibm.pdtools.wsim.controller.base;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.schedule.GetExecuteReportMessageProvider;
import com.ibm.pdtools.wsim.controller.schedule.GetOutputLogMessageProvider;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.controller.schedule.ScheduleManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.ui.schedule.ScheduleWizardFields;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.WorkbenchException;

/**
 * This class is the dialog used for displaying the log for OUTPUT or EXECUTE
 * 
 */
public class DisplayLogContentDialog extends TitleAreaDialog  {

   public final static String COPY_RIGHT=" Licensed Materials - Property of Acme 5655-I39: Acme Workload Simulator for z/OS and OS/390 Copyright Acme Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
   
   // Variables for dialog
   private Schedule _schedule;
   /**
    * "EXECUTE", in any case, selects the execute report; any other value selects the output log.
    */
   private String _outputType;
   private Text txtStr;
   /**
    * Rebuilt on every fetch with only the schedule name and output type.
    */
   private ScheduleWizardFields fields;
   
   /**
    * Constructor
    * This is the constructor used for showing the log details for one schedule
    * @param parentShell
    * @param schedule
    * @param outputType
    */
   public DisplayLogContentDialog(Shell parentShell, Schedule schedule, String outputType){
	   super(parentShell);
	   _schedule = schedule;
	   _outputType = outputType;
	   
   }
   /*
    * (non-Javadoc)
    * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
    */
   @Override
   protected Control createDialogArea(Composite parent){
		// Set the dialog title and message
	   	setTitle(WSIMUIMessages.SCHEDULE);
	   	// The message joins the output type, a fixed label and the schedule name, so a null
	   	// schedule fails here before any widget is created.
	   	setMessage(_outputType + " " + WSIMUIMessages.SCHEDULE_OUTPUT + _schedule.getName());
	   	
	   	// Create the form that holds everything in the dialog
		Composite composite = (Composite) super.createDialogArea(parent);
		
		Group logGrp = new Group(composite, SWT.NONE);
		// A three-column grid inside a group captioned with the output type; the group fills and
		// grows with the dialog.
		GridLayout gl_logGrp = new GridLayout(3, false);
		gl_logGrp.verticalSpacing = 10;
		gl_logGrp.horizontalSpacing = 10;
		logGrp.setLayout(gl_logGrp);
		logGrp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));
		logGrp.setText(_outputType);
		
		// Composite under logGpr
		Composite grpComposite = new Composite(logGrp, SWT.NONE);
		grpComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));
		grpComposite.setLayout(new GridLayout(1, false));
	       
		// Text field to display log entries
	    txtStr=new Text(grpComposite, SWT.BORDER|SWT.V_SCROLL|SWT.H_SCROLL|SWT.READ_ONLY|SWT.MULTI);
		GridData gd_textDetail = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
		// Preferred width of 250 pixels; the fill data still lets the field grow when the dialog
		// is resized.
		gd_textDetail.widthHint = 250;
		txtStr.setLayoutData(gd_textDetail);
	    // Must run after txtStr exists, because the fetched text is written straight into it.
	    getOutputText();
		return composite;
	} 
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#isResizable()
	 */
	protected boolean isResizable() {
        return true;
    }
	
   /**
    * Requests the output log or execute report of the schedule and shows it in the text field
    */
	private void getOutputText(){		
		fields = new ScheduleWizardFields();
		fields.setName(_schedule.getName());
		fields.setOutputType(_outputType);
	    // Both branches follow the same steps: send the request with fields, pass the raw reply
	    // through ScheduleManager.getOutputText, and display the result.
	    if(_outputType.equalsIgnoreCase("EXECUTE")){
			GetExecuteReportMessageProvider msgProvider = new GetExecuteReportMessageProvider();
		    try {
				String report = msgProvider.getReturnMsg(Message.SCHEDULE_EXECUTE, fields);
				txtStr.setText(ScheduleManager.getSingleton().getOutputText(report));
			} catch (CommunicationException e) {
				// On either exception the message is alerted and the stack trace is printed, and
				// the dialog still opens with an empty field.
				SystemUtility.alert(e.getMessage());
				e.printStackTrace();
			} catch (WorkbenchException e) {
				SystemUtility.alert(e.getMessage());
				e.printStackTrace();
			}
	    }else{
	    	GetOutputLogMessageProvider msgProvider = new GetOutputLogMessageProvider();
	    	try{
	    		// The output log uses the SCHEDULE_GET_OUTPUT message, in contrast to
	    		// SCHEDULE_EXECUTE for the report.
	    		String output = msgProvider.getReturnMsg(Message.SCHEDULE_GET_OUTPUT, fields);
	    		txtStr.setText(ScheduleManager.getSingleton().getOutputText(output));
	    	}catch (CommunicationException e) {
				SystemUtility.alert(e.getMessage());
				e.printStackTrace();
	    	} catch (WorkbenchException e) {
				SystemUtility.alert(e.getMessage());
				e.printStackTrace();
			}
	    }
			
	}
    
}
