/*
 * Shows the generated JCL for the chosen job step so the user can review it. Each time the page is
 * shown, setVisible builds a connection token from the session type held in the shared fields. It
 * then has FileControlManager extract the step from the original JCL and write a final file with
 * that token inserted, and displays the result. The working files sit in a fixed parser folder
 * under the workspace. I/O and FTP failures are shown as an error message on the page rather than
 * thrown.
 */
package com.ibm.pdtools.bjfd.ui.wizards;

import com.ibm.pdtools.bjfd.controller.ftp.FTPControlException;
import com.ibm.pdtools.bjfd.ui.actions.FileControlManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.log.LogManager;
import com.ibm.pdtools.common.util.SystemUtility;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Page5 of the debug session wizard
 */
public class DebugSessionWizardPage5 extends WizardPage {

	private Text jclTxt;
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70:"
			+ " Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights"
			+ " Reserved. US Government Users Restricted Rights - Use," 
			+ " duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private DebugSessionWizardFields _fields;
	/**
	 * Kept as a field so setVisible can title the group with the step name after createControl has
	 * built it.
	 */
	private Group dataSetGroup;

	protected DebugSessionWizardPage5(DebugSessionWizardFields fields) {
		super("wizardPage5");
		setTitle(BJFDUIMessages.PREPARE_START_DEBUG);
		setDescription(BJFDUIMessages.WIZARD_PAGE5_DESC);		
		_fields = fields;
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(1, false));
		dataSetGroup = new Group(container, SWT.NONE);		
		dataSetGroup.setLayout(new GridLayout(1, false));
		dataSetGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		Composite dataSetComposite = new Composite(dataSetGroup, SWT.NULL);
		dataSetComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		dataSetComposite.setLayout(new GridLayout(1, false));
				
		// Multi-line, scrollable box for the final JCL; the 400-pixel height hint below leaves
		// room for long jobs.
		jclTxt = new Text(dataSetComposite, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 400;
		jclTxt.setLayoutData(gridData);
    } 
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(visible){
			// Stays empty when the session type matches none of GUI, MFI or TIM.
			String insertText = "";
			if(_fields.getSessionType().equals("GUI"))
				insertText="TCPIP&"+_fields.getIpAddress()+"%"+_fields.getPort() +":";
			if(_fields.getSessionType().equals("MFI")){
				// Network name NET1 with LU LU01 gives "MFI%NET1.LU01:"; a null or empty network
				// name drops that prefix, giving "MFI%LU01:".
				if(_fields.getNetworkName() != null && !_fields.getNetworkName().equals("") )
					insertText ="MFI%"+ _fields.getNetworkName() +"."+ _fields.getLu() +":";
				else
					insertText ="MFI%"+ _fields.getLu() +":";	
			}
			if(_fields.getSessionType().equals("TIM")){
				// Uses the user ID stored by the terminal page; for example, USER1 gives
				// "VTAM%USER1:".
				insertText = "VTAM%"+_fields.getUserID()+":";
			}
			LogManager.debug("Text to be inserted:"+insertText);
			// Only the first step in the list is processed, so the list must hold at least one
			// entry before this page is shown.
			StepMembers step = _fields.getStepMembers().get(0);
			dataSetGroup.setText(NLS.bind(BJFDUIMessages.DATASET_VAR, step.getStepName1()));
			try {
				// All the working files share this folder, joined with the platform's file separator.
				String dirPath = SystemUtility.getWorkspacePath()+File.separator+"parser"+File.separator;
				LogManager.debug("working directory:" + dirPath);
				File origFile = new File(dirPath+"file.jcl");
				File modifiedFile = new File(dirPath+"modified.jcl");
				File tempFile = new File(dirPath+"temp.jcl");
		        File finalFile = new File(dirPath+"final.jcl");
		        // Extraction runs first and receives the same temp and modified files that the
		        // write call then takes along with the token and the step's program name.
		        FileControlManager.getSingleton().extractText(origFile, tempFile, modifiedFile, step);
		        FileControlManager.getSingleton().writeJCLFile(tempFile, modifiedFile, finalFile, _fields.getInvMethod(), insertText, step.getProgramName1());
				// Rebuilt on every showing, so going back and changing session details refreshes
				// the displayed JCL.
				jclTxt.setText(FileControlManager.getSingleton().readFileToString(finalFile));
			} catch(IOException e){
				setMessage(e.getMessage(),IMessageProvider.ERROR);
				LogManager.error(e.getMessage());
			} catch(FTPControlException e){
				setMessage(e.getMessage(),IMessageProvider.ERROR);
				LogManager.error(e.getMessage());
			}
		}
	}
}
