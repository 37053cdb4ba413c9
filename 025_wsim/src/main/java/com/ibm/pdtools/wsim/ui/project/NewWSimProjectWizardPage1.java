/*
 * Collects the new project's name and description on the first wizard page and writes them into
 * the ProjectWizardFields object shared with the wizard and the second page. Every keystroke in
 * either text box stores the trimmed value and then reruns validateFields. validateFields runs
 * three checks in a fixed order: blank name, whitespace inside the name, then a name that
 * ProjectManager already knows. The first failing check is shown as a warning and marks the page
 * incomplete. validateFields reads the prjname widget directly, so it can run only after
 * createControl has built the controls.
 */
package com.ibm.pdtools.wsim.ui.project;

import com.ibm.pdtools.wsim.controller.project.ProjectManager;
import com.ibm.pdtools.wsim.model.util.GraphicManager;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewWSimProjectWizardPage1 extends WizardPage {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft " + //$NON-NLS-1$
			"5655-I39: Examplesoft Workload Simulator for z/OS and OS/390 " + //$NON-NLS-1$
			"Copyright Examplesoft Ltd. 2012 All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd."; //$NON-NLS-1$

	private ProjectWizardFields _fields;
	
	private Text prjname;
	private Text prjdesc;
	
	/**
	 * The fields object is shared with the wizard and the other page, so values stored here are
	 * what performFinish later reads.
	 */
	public NewWSimProjectWizardPage1(ProjectWizardFields fields) {
		super("wizardPage"); //$NON-NLS-1$
		
		setImageDescriptor(GraphicManager.getPluginImageDescriptor("icons/create_project_wizbanner.gif")); //$NON-NLS-1$
		setTitle(WSIMUIMessages.NEW_PROJECT_WIZARD);
		setDescription(WSIMUIMessages.NEW_PROJECT_WIZARD_PAGE1_INFO);
		// The page starts incomplete, so Next and Finish stay disabled until validateFields finds
		// no problem.
		setPageComplete(false);
		
		
		_fields = fields;
	}


	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
	 
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(1, false));
		
		Group grpProjectInformation = new Group(container, SWT.NONE);
		grpProjectInformation.setText(WSIMUIMessages.PROJECT_INFO);
		grpProjectInformation.setLayout(new GridLayout(2, false));
		GridData gd_grpProjectInformation = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		grpProjectInformation.setLayoutData(gd_grpProjectInformation);
		
		Label lblProjectName = new Label(grpProjectInformation, SWT.NONE);
		lblProjectName.setText(WSIMUIMessages.NAME);
		
		prjname = new Text(grpProjectInformation, SWT.BORDER);
		prjname.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
            	// The stored name is trimmed and uppercased, so typing " proj1 " stores "PROJ1".
            	// The checks in validateFields use the widget text, which is only trimmed.
            	_fields.setName(prjname.getText().trim().toUpperCase());
            	validateFields();
			}
		});
		GridData gd_prjname = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		prjname.setLayoutData(gd_prjname);
		// The 10-character limit counts the raw text, including any leading or trailing spaces.
		prjname.setTextLimit(10);
		
		Label lblDescription = new Label(grpProjectInformation, SWT.NONE);
		lblDescription.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		lblDescription.setText(WSIMUIMessages.DESCRIPTION);
		
		prjdesc = new Text(grpProjectInformation, SWT.BORDER | SWT.WRAP);
		GridData gd_prjdesc = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		prjdesc.setLayoutData(gd_prjdesc);
		prjdesc.setData("uncheck"); //$NON-NLS-1$
		prjdesc.setTextLimit(56);
		prjdesc.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
            	// The description is stored trimmed but keeps its case, and it is never checked
            	// for content.
            	_fields.setDescription(prjdesc.getText().trim());
            	validateFields();
			}
		});


		// This first run sees an empty name, so the page opens showing the name-required warning.
		validateFields();
	}
	
	/**
	 * Check if all the fields are filled before allowing 'Finish' or 'Next' button click
	 */
	private void validateFields(){
		//check if project name is blank
		if(prjname.getText().trim().length()==0){
            updateStatus(WSIMUIMessages.NAME_REQUIRED);
            return;
		}
		
		//check if project name is a one word string
		Pattern pattern = Pattern.compile("\\s");
		// find() fails the name on any whitespace left after trimming. "MY PROJ" is rejected,
		// while "  MYPROJ " passes this check.
		Matcher matcher = pattern.matcher(prjname.getText().trim());
		if(matcher.find()){
            updateStatus(WSIMUIMessages.NAME_ONE_WORD);
            return;
		}
		
		//check if project name already exists
		if(ProjectManager.getSingleton().checkExist(prjname.getText().trim())){
            // The existence check runs last, so it is reached only for a non-blank, single-word
            // name.
            updateStatus(WSIMUIMessages.NAME_EXIST);
            return;
		}
		// A null message clears the warning and marks the page complete, which enables the
		// buttons.
		updateStatus(null);
	}
	
	/**
	 * Update page status
	 * @param message : error message
	 */
	private void updateStatus(String message) {
		// Every problem is shown at WARNING level. It is setPageComplete, not the message level,
		// that blocks navigation.
		setMessage(message, WizardPage.WARNING);
		setPageComplete (message == null);
	}
}
