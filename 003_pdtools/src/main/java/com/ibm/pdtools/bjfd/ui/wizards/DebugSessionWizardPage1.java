/*
 * Collects the data set to debug and decides whether the wizard shows member selection next.
 * Typing copies the trimmed name into the shared fields, but only a pick from
 * DataSetSelectionDialog sets the selected flag that unlocks Next. getNextPage then lists the data
 * set's members over FTP. Entries mean a partitioned data set and the wizard's normal route to
 * page two. No entries mean a sequential data set and a jump straight to the page registered as
 * wizardPage3.
 */
package com.ibm.pdtools.bjfd.ui.wizards;

import com.ibm.pdtools.bjfd.controller.ftp.FTPControlException;
import com.ibm.pdtools.bjfd.controller.ftp.FTPJobManager;
import com.ibm.pdtools.bjfd.ui.dialogs.DataSetSelectionDialog;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.log.LogManager;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPFile;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class DebugSessionWizardPage1 extends WizardPage {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp " //$NON-NLS-1$
		+ "5655-W70: Debug Tool for z/OS " //$NON-NLS-1$
		+ "Copyright Example Corp. 2009, 2012 All Rights Reserved. " //$NON-NLS-1$
		+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private DebugSessionWizardFields _fields;
	private Text dsNameTxt;
	private Button _selectBtn;
	/**
	 * Set only by the select button, never by typing, and checked by getNextPage.
	 */
	boolean selected = false;
	
	protected DebugSessionWizardPage1(DebugSessionWizardFields fields) {
		// Page names are the keys for the wizard's getPage lookup used in getNextPage.
		super("wizardPage1");
		setTitle(BJFDUIMessages.PREPARE_START_DEBUG);
		setDescription(BJFDUIMessages.JCL_DS_SELECTION);
		this._fields = fields;
	}
	
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(1, false));
		
			
		// Other Physical Source Composite
		Group otherPSGrp = new Group(container, SWT.NULL);
		otherPSGrp.setText(BJFDUIMessages.OTHER_PS_DS);
		otherPSGrp.setLayout(new GridLayout(3, false));
		otherPSGrp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		// Data set name label
		Label dsNameLbl = new Label(otherPSGrp, SWT.NULL);
		dsNameLbl.setText(BJFDUIMessages.DATA_SET_NAME + ":");
		
		// Data set name text
		dsNameTxt = new Text(otherPSGrp, SWT.BORDER);
		GridData dsNameGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		dsNameTxt.setLayoutData(dsNameGridData);
		
		dsNameTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				_fields.setDataSetName(dsNameTxt.getText().trim());
			}			
		});
		
		// Selection Button
		_selectBtn = new Button(otherPSGrp, SWT.PUSH);
		_selectBtn.setText(BJFDUIMessages.SELECT + "...");
		
		_selectBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				DataSetSelectionDialog dialog = new DataSetSelectionDialog(dsNameTxt.getText().trim());							
				Object[] result = dialog.getResult();
				
				// Only the first result is used; a cancelled or empty result clears the flag but
				// leaves the page-complete state as it was.
				if (result != null && result.length > 0) {
					dsNameTxt.setText(result[0].toString());
					_fields.setDataSetName(dsNameTxt.getText().trim());
					selected = true;
					setPageComplete(true);
				} else {
					selected = false;
				}
			}			
		});
		
		setControl(container);
	}	
	
	/**
	 * JFace also calls this when deciding whether Next is enabled, so the FTP member query can run
	 * on each button update, not only on a Next press.
	 */
	@Override
	public IWizardPage getNextPage() {
		if (selected) {
			try {
				String dsName = dsNameTxt.getText().trim();
				// Stores the name again because the text may have been edited after the dialog
				// pick.
				_fields.setDataSetName(dsName);
				FTPFile[] fileArray = FTPJobManager.getSingleton().getMembersByDataset(dsName);
				if (fileArray != null && fileArray.length > 0) {
					_fields.setDatasetType(DebugSessionWizardFields.FILE_TYPE_PAR);
					// Delegates to the wizard's routing, which returns the second page.
					return super.getNextPage();
				} else {
					_fields.setDatasetType(DebugSessionWizardFields.FILE_TYPE_SEQ);
				}
			} catch (FTPControlException e) {
				setErrorMessage(e.getMessage());
				LogManager.error(e.getMessage());
				e.printStackTrace();
				// Returning null disables Next while the error message is shown.
				return null;
			} catch (IOException e) {
				setErrorMessage(e.getMessage());
				LogManager.error(e.getMessage());
				e.printStackTrace();
				return null;
			}
			
			// Skip member selection page for sequential dataset
			return getWizard().getPage("wizardPage3");
		}	
		// Without a dialog pick there is no next page.
		return null;
	}

}
