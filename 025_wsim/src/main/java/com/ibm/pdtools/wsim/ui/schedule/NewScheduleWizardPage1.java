/*
 * First page of the new-schedule wizard: it collects the schedule name, type and description and
 * writes them into the shared ScheduleWizardFields. Each edit or type choice reruns
 * validateFields, which checks only the name. The name must be non-blank and not already known to
 * the schedule manager. updateStatus then shows a warning and keeps the page incomplete until the
 * name passes, so the wizard cannot go on with a missing or duplicate name.
 */
package com.ibm.pdtools.wsim.ui.schedule;

import com.ibm.pdtools.wsim.controller.schedule.ScheduleManager;
import com.ibm.pdtools.wsim.model.util.GraphicManager;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewScheduleWizardPage1 extends WizardPage {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft " //$NON-NLS-1$
			+ "5655-I39: Examplesoft Workload Simulator for z/OS and OS/390 " //$NON-NLS-1$
			+ "Copyright Examplesoft Corp. 2012 All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; //$NON-NLS-1$	
		
	/**
	 * Shared with the wizard and the other pages; this page's listeners write the name, type and
	 * description into it.
	 */
	private ScheduleWizardFields fields;
	protected NewScheduleWizardPage1(ScheduleWizardFields fields) {
		super("scheduleWizardPage1");
		
		this.setImageDescriptor(GraphicManager.getPluginImageDescriptor("icons/create_project_wizbanner.gif")); //$NON-NLS-1$
		this.setTitle(WSIMUIMessages.NEW_SCHEDULE_WIZARD_TITLE);
		this.setDescription(WSIMUIMessages.NEW_SCHEDULE_WIZARD_PAGE1_INFO);
		this.fields = fields;
	}
	private Text scheduleNameTxt;
	private Text scheduleDescTxt;
	
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(1, false));
		
		Group grpInformation = new Group(container, SWT.NONE);
		grpInformation.setText(WSIMUIMessages.SCHEDULE); 
		grpInformation.setLayout(new GridLayout(2, false));
		GridData gd_grpInformation = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		grpInformation.setLayoutData(gd_grpInformation);
		
		Label lblName = new Label(grpInformation, SWT.NONE);
		lblName.setText(WSIMUIMessages.NAME); 
		
		scheduleNameTxt = new Text(grpInformation, SWT.BORDER);
		// Caps typing at 8 characters. The stored name is the trimmed text, so it can be shorter:
		// " AB " is saved as "AB".
		scheduleNameTxt.setTextLimit(8);
		scheduleNameTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		scheduleNameTxt.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// validateFields reads the widget text itself, so calling it before setName still
				// checks the new value.
				validateFields();
				fields.setName(scheduleNameTxt.getText().trim());
			}
		});
				
		Label lblScheduleType = new Label(grpInformation, SWT.NONE);
		lblScheduleType.setText(WSIMUIMessages.TYPE); 
		
		combo = new Combo(grpInformation, SWT.READ_ONLY);		
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Index 0 maps to VTAMAPPL and index 1 to CPIC, matching the order of the items
				// set below.
				if(combo.getSelectionIndex() == 0)
					fields.setType("VTAMAPPL"); //$NON-NLS-1$
				if(combo.getSelectionIndex() == 1)
					fields.setType("CPIC"); //$NON-NLS-1$
				validateFields();				
			}			
		});
		// Set here because select(0) below is called from code and does not fire the selection
		// listener. Without this line the type would stay unset until the user picks one.
		fields.setType("VTAMAPPL"); //$NON-NLS-1$
		combo.setItems(new String[] { WSIMUIMessages.VTAMAPPL, WSIMUIMessages.CPIC }); 
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));		
		combo.select(0);
		
		Label lblDescription = new Label(grpInformation, SWT.NONE);
		lblDescription.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1));
		lblDescription.setText(WSIMUIMessages.DESCRIPTION); 
		
		scheduleDescTxt = new Text(grpInformation, SWT.BORDER | SWT.WRAP);		
		GridData gd_text_desc = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);		
		scheduleDescTxt.setLayoutData(gd_text_desc);
		// The 24-character cap applies to the raw text; the stored description is trimmed.
		scheduleDescTxt.setTextLimit(24);		 
		scheduleDescTxt.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Description has no rule of its own; this call only refreshes the name status.
				validateFields();
				fields.setDescription(scheduleDescTxt.getText().trim());
			}
		});
		
		
		// Runs once at creation. The name box starts empty, so the page opens incomplete and shows
		// the name-required warning.
		validateFields();
	}

	private Combo combo;
	
	private void validateFields() {
		// validate Name field
		if (scheduleNameTxt.getText().trim().length() == 0) {
			updateStatus(WSIMUIMessages.NAME_REQUIRED);
			return;
		}
		else if(ScheduleManager.getSingleton().checkNameExist(scheduleNameTxt.getText().trim())) {
			updateStatus(WSIMUIMessages.NAME_EXIST);
			return;
		}		
		updateStatus(null);
	}

	private void updateStatus(String message) {
		// A null message clears the warning, and the page is complete exactly when there is no
		// message.
		this.setMessage(message, WizardPage.WARNING);
		this.setPageComplete(message == null);
	}

}
