/*
 * Submits the JCL file named on the previous page and shows the returned log text. The first time
 * the page becomes visible, it obtains the shared FTPJobManager, submits the job by file name and
 * puts the returned text into a read-only box. Failures are logged and shown as a page error. The
 * ftpMgr field also serves as the marker that a submission has already been attempted.
 */
package com.ibm.pdtools.bjfd.ui.wizards;

import com.ibm.pdtools.bjfd.controller.ftp.FTPControlException;
import com.ibm.pdtools.bjfd.controller.ftp.FTPJobManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.log.LogManager;

import java.io.IOException;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Page7 of the debug session wizard
 */
public class DebugSessionWizardPage7 extends WizardPage {

	private Text logTxt;
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70:"
			+ " Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights"
			+ " Reserved. US Government Users Restricted Rights - Use," 
			+ " duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private DebugSessionWizardFields _fields;
	/**
	 * Null until the first showing; it is assigned before the submit call, so even a failed
	 * attempt is not retried on a later showing.
	 */
	private FTPJobManager ftpMgr = null;
	
	protected DebugSessionWizardPage7(DebugSessionWizardFields fields) {
		super("wizardPage7");
		setTitle(BJFDUIMessages.PREPARE_START_DEBUG);
		setDescription(BJFDUIMessages.WIZARD_PAGE7_DESC);
		_fields = fields;		
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(1, false));		
		Composite composite = new Composite(container, SWT.NULL);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		composite.setLayout(new GridLayout(1, false));
				
		// Read-only, multi-line box that fills the page and holds the text returned by the
		// submission.
		logTxt = new Text(composite, SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.CANCEL | SWT.MULTI);
		logTxt.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));	
		// Push button that has only a tooltip and no label text.
		Button statusBtn = new Button(composite, SWT.PUSH);
		statusBtn.setToolTipText(BJFDUIMessages.FIND);
		statusBtn.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
          }
        });		
    }

	/**
	 * The job is submitted the first time the page becomes visible; going back and then forward
	 * again does not submit it a second time.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(visible && ftpMgr == null){
			// Read once, at the first showing, so a name changed afterwards on the previous page
			// has no effect.
			String jclFileName = _fields.getJclFileName();
			ftpMgr = FTPJobManager.getSingleton(400);
			try {
				logTxt.setText(ftpMgr.submitJCLJob(jclFileName));
			} catch (FTPControlException e) {
				LogManager.error(e.getMessage());
				setMessage(e.getMessage(), IMessageProvider.ERROR);
				e.printStackTrace();
			} catch (IOException e) {
				LogManager.error(e.getMessage());
				setMessage(e.getMessage(), IMessageProvider.ERROR);
				e.printStackTrace();
			}
		}
	}
}
