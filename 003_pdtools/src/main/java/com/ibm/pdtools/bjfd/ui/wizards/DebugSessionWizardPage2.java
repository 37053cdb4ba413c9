/*
 * Lets the user pick one member of the data set chosen earlier. Each time the page becomes visible
 * it clears the tree, resets the choice and reloads the member list over FTP, filling one row per
 * member with its name, size, date and user. A data set with no members is treated as sequential,
 * and the page completes at once with a notice. Selecting a row stores the member name, and
 * validateFields with updateStatus keeps the warning and page completion in step with
 * treeSelected.
 */
package com.ibm.pdtools.bjfd.ui.wizards;

import com.ibm.pdtools.bjfd.controller.ftp.FTPControlException;
import com.ibm.pdtools.bjfd.controller.ftp.FTPJobManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.log.LogManager;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.apache.commons.net.ftp.FTPFile;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class DebugSessionWizardPage2 extends WizardPage {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp " //$NON-NLS-1$
		+ "5655-W70: Debug Tool for z/OS " //$NON-NLS-1$
		+ "Copyright Example Corp. 2009, 2012 All Rights Reserved. " //$NON-NLS-1$
		+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private DebugSessionWizardFields _fields;
	private Tree tree;
	/**
	 * Reset on every display of the page; true means a member was chosen or none is needed.
	 */
	boolean treeSelected = false;

	/**
	 * Creates the member selection page.
	 */	
	protected DebugSessionWizardPage2(DebugSessionWizardFields fields) {
		super("wizardPage2");
		setTitle(BJFDUIMessages.PREPARE_START_DEBUG);
		setDescription(BJFDUIMessages.JCL_DS_SELECTION);
		this._fields = fields;
	}

	@Override
	public void createControl(Composite parent) {
		
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(1, false));
		
		Group listGroup = new Group(container, SWT.NULL);
		
		listGroup.setLayout(new GridLayout(1, false));
		listGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		Composite grpComposite = new Composite(listGroup, SWT.NULL);
		grpComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grpComposite.setLayout(new GridLayout(2, false));

		// Create treeviewer
		tree = new Tree(grpComposite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);

		// The tree allows a single selection, so index 0 is the chosen row, and column 0 holds the
		// member name.
		tree.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				_fields.setMemberName(tree.getSelection()[0].getText(0));
				treeSelected = true;
				validateFields();
			}
		});
		
		// Columns are addressed by index in setVisible: 0 name, 1 prompt, 2 size, 3 created, 4
		// changed, 5 user.
		TreeColumn clmnName = new TreeColumn(tree, SWT.CENTER);
		TreeColumn clmnPrompt = new TreeColumn(tree, SWT.CENTER);
		TreeColumn clmnSize = new TreeColumn(tree, SWT.CENTER);
		TreeColumn clmnCreated = new TreeColumn(tree, SWT.CENTER);
		TreeColumn clmnChanged = new TreeColumn(tree, SWT.CENTER);
		TreeColumn clmnId = new TreeColumn(tree, SWT.CENTER);

		clmnName.setText(BJFDUIMessages.NAME);
		clmnPrompt.setText(BJFDUIMessages.PROMPT);
		clmnSize.setText(BJFDUIMessages.SIZE);
		clmnCreated.setText(BJFDUIMessages.CREATED);
		clmnChanged.setText(BJFDUIMessages.CHANGED);
		clmnId.setText(BJFDUIMessages.ID);

		clmnName.setWidth(125);
		clmnPrompt.setWidth(125);
		clmnSize.setWidth(50);
		clmnCreated.setWidth(100);
		clmnChanged.setWidth(100);
		clmnId.setWidth(100);

		// Starts with a warning and the page incomplete, so Next stays disabled until a member is
		// picked.
		validateFields();
		
	}
	
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Clearing and reloading here keeps the list current if the user goes back and picks
			// another data set.
			tree.removeAll();
			treeSelected = false;
			validateFields();
			String dataset = _fields.getDataSetName();
			try {
				FTPFile[] fileArray = FTPJobManager.getSingleton().getMembersByDataset(dataset);
				if (fileArray != null && fileArray.length > 0) {
					_fields.setDatasetType(DebugSessionWizardFields.FILE_TYPE_PAR);
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
					for (int i = 0; i < fileArray.length; i++) {
						TreeItem item = new TreeItem(tree, SWT.NONE);
						item.setText(0, fileArray[i].getName());
						// FTPFile reports -1 when the size is unknown, so that cell is left blank
						// instead of showing -1.
						if (fileArray[i].getSize() == -1) {
							item.setText(2, "");
						} else {
							item.setText(2, String.valueOf(fileArray[i].getSize()));
						}
						if (fileArray[i].getTimestamp() != null) {
							// The same single timestamp fills both the created and changed
							// columns, formatted as month/day/four-digit year.
							item.setText(3, sdf.format(fileArray[i].getTimestamp().getTime()));
							item.setText(4, sdf.format(fileArray[i].getTimestamp().getTime()));
						}
						item.setText(5, fileArray[i].getUser());
					}
				} else {
					_fields.setDatasetType(DebugSessionWizardFields.FILE_TYPE_SEQ);
					treeSelected = true;
					// validateFields clears the message, so the notice must be set after it or it
					// would be erased.
					validateFields();
					setMessage(BJFDUIMessages.NOT_PARTITIONED_DATASET);
				}
			} catch (FTPControlException e) {
				// On failure the tree stays empty and, since treeSelected was reset, the page
				// stays incomplete.
				setErrorMessage(e.getMessage());
				LogManager.error(e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				setErrorMessage(e.getMessage());
				LogManager.error(e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	private void validateFields() {
		if (!treeSelected) {
			updateStatus(BJFDUIMessages.SELECT_MEMBER);
			return;
		}
		updateStatus(null);
	}
	
	private void updateStatus(String message) {
		// A null message clears the warning and marks the page complete; any text shows as a
		// warning and blocks Next.
		setMessage(message, IMessageProvider.WARNING);
		setPageComplete(message == null);
	}	
}
