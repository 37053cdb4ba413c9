/*
 * Lets the user pick a session type and an invocation method, then fills a table of job steps each
 * time the page is shown. On display it downloads the chosen member or sequential data set over
 * FTP, runs a local parser script, and loads the step rows from the file that script writes.
 * Picking a row stores that step and the row that follows it in the shared wizard fields. The
 * combo listeners and the row selection all write into the same _fields object and then call
 * validateFields. createControl must run before setVisible, because setVisible fills the tree that
 * createControl builds.
 */
package com.ibm.pdtools.bjfd.ui.wizards;

import com.ibm.pdtools.bjfd.controller.ftp.FTPControlException;
import com.ibm.pdtools.bjfd.controller.ftp.FTPJobManager;
import com.ibm.pdtools.bjfd.model.setting.Setting;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.model.utils.ImageManager;
import com.ibm.pdtools.bjfd.ui.actions.UIManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.log.LogManager;
import com.ibm.pdtools.common.util.SystemUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Wizard page for selecting the job step to debug and the session settings
 */
public class DebugSessionWizardPage3 extends WizardPage {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS" //$NON-NLS-1$
			+ " Copyright IBM Corp. 2009, 2012 All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights -" //$NON-NLS-1$
			+ " Use, duplication or disclosure restricted by GSA ADP Schedule" //$NON-NLS-1$
			+ " Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Shared with the other wizard pages through the constructor; the combos and the tree
	 * selection write the session type, invocation method and step pair into it.
	 */
	private DebugSessionWizardFields _fields;

	/**
	 * Column indices follow the order the columns are created below: 0 step number, 1 program, 2
	 * type, 3 application program, 4 step name, 5 procedure step; the selection listener reads 0,
	 * 1 and 4.
	 */
	private Tree tree;
	private Text searchTxt;
	private Combo sessionTypeCombo;
	private Combo invMethodCombo;
	/**
	 * Set true when a row is picked and reset after each successful parse; while false,
	 * validateFields keeps the page incomplete.
	 */
	boolean treeSelected = false;

	/**
	 * Constructor of the DebugSessionWizardPage3 class.
	 * 
	 * @param fields
	 *            shared values of the debug session wizard
	 */
	protected DebugSessionWizardPage3(DebugSessionWizardFields fields) {
		super("wizardPage3"); //$NON-NLS-1$
		setTitle(BJFDUIMessages.PREPARE_START_DEBUG);
		setDescription(BJFDUIMessages.JOB_STEP_SEL);
		_fields = fields;
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		this.setControl(container);
		container.setLayout(new GridLayout(1, false));

		Group settingGroup = new Group(container, SWT.NONE);
		settingGroup.setLayout(new GridLayout(1, false));
		settingGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		settingGroup.setText(BJFDUIMessages.SELECTED_SETTINGS);

		Composite settingComposite = new Composite(settingGroup, SWT.NONE);
		settingComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		settingComposite.setLayout(new GridLayout(2, false));

		Label typeLbl = new Label(settingComposite, SWT.NONE);
		typeLbl.setText(BJFDUIMessages.SESSION_TYPE + ":");

		sessionTypeCombo = new Combo(settingComposite, SWT.READ_ONLY);
		sessionTypeCombo.setItems(new String[] { BJFDUIMessages.TIM, BJFDUIMessages.GUI });
		sessionTypeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// select() fires no selection event, so the matching "GUI" value is written to the fields
		// directly a few lines down.
		sessionTypeCombo.select(1);

		sessionTypeCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Index 0 maps to "TIM"; any other index, in practice 1, maps to "GUI".
				if (sessionTypeCombo.getSelectionIndex() == 0) {
					_fields.setSessionType("TIM");
				} else {
					_fields.setSessionType("GUI");
				}

				validateFields();
			}
		});
		_fields.setSessionType("GUI");

		Label invMethodLbl = new Label(settingComposite, SWT.NONE);
		invMethodLbl.setText(BJFDUIMessages.INVOCATION_METHOD + ":");
		invMethodCombo = new Combo(settingComposite, SWT.READ_ONLY);
		// The item order fixes the index mapping C=0, E=1, A=2 used by the listener below and by
		// the array lookup after the settings loop.
		invMethodCombo.setItems(new String[] { BJFDUIMessages.INVOCATION_METHOD_C, BJFDUIMessages.INVOCATION_METHOD_E,
				BJFDUIMessages.INVOCATION_METHOD_A });
		invMethodCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		invMethodCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (invMethodCombo.getSelectionIndex() == 0) {
					_fields.setInvMethod("C");
				}
				if (invMethodCombo.getSelectionIndex() == 1) {
					_fields.setInvMethod("E");
				}
				if (invMethodCombo.getSelectionIndex() == 2) {
					_fields.setInvMethod("A");
				}
				validateFields();
			}
		});
		_fields.setInvMethod("C");
		invMethodCombo.select(0);

		// Each setting with a non-empty value overrides the combo selection, so the last setting
		// in the list wins. select() fires no selection event, so the choice is copied to the
		// shared fields after the loop.
		List<Setting> settingList = SettingManager.getSingleton().getSettingList();
		if (settingList.size() > 0) {
			for (Setting setting : settingList) {
				// Only the first character is tested, so a value starting with none of A, E or C
				// leaves the current selection unchanged.
				if (setting.getInvocationMethod() != null && !setting.getInvocationMethod().equals("")) {
					if (setting.getInvocationMethod().startsWith("A")) {
						invMethodCombo.select(2);
					}
					if (setting.getInvocationMethod().startsWith("E")) {
						invMethodCombo.select(1);
					}
					if (setting.getInvocationMethod().startsWith("C")) {
						invMethodCombo.select(0);

					}
				}
				if (setting.getSessionType() != null && !setting.getSessionType().equals("")) {
					// Saved session types are compared with the displayed labels, not with the
					// "TIM"/"GUI" codes stored in the fields.
					if (setting.getSessionType().equals(BJFDUIMessages.TIM)) {
						sessionTypeCombo.select(0);
					}
					if (setting.getSessionType().equals(BJFDUIMessages.GUI)) {
						sessionTypeCombo.select(1);
					}
				}
			}
		}
		_fields.setSessionType(sessionTypeCombo.getSelectionIndex() == 0 ? "TIM" : "GUI");
		// The index is always 0 to 2 here because select(0) ran before the loop and every later
		// select uses 0, 1 or 2.
		_fields.setInvMethod(new String[] { "C", "E", "A" }[invMethodCombo.getSelectionIndex()]);
		Group stepGroup = new Group(container, SWT.NONE);
		stepGroup.setLayout(new GridLayout(1, false));
		GridData stepGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		stepGridData.heightHint = 300;
		stepGroup.setLayoutData(stepGridData);
		stepGroup.setText(BJFDUIMessages.STEP);

		Composite grpComposite = new Composite(stepGroup, SWT.NONE);
		grpComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grpComposite.setLayout(new GridLayout(2, false));

		searchTxt = new Text(grpComposite, SWT.BORDER);
		searchTxt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Button findBtn = new Button(grpComposite, SWT.PUSH);
		findBtn.setImage(ImageManager.getSearchImage());
		findBtn.setToolTipText(BJFDUIMessages.FIND);
		findBtn.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Empty search text does nothing and leaves the current message in place.
				if (!searchTxt.getText().equals("")) {

					int itemCount = tree.getItemCount();
					// Each top-level item is passed in turn to SystemUtility.findTreeItem, and the
					// search stops at the first one that reports success; if none does, a warning
					// is shown.
					for (int i = 0; i < itemCount; i++) {
						TreeItem item = tree.getItem(i);
						boolean success = SystemUtility.findTreeItem(tree, item, searchTxt.getText());
						if (success) {
							setMessage(NLS.bind(BJFDUIMessages.SEARCH_SUCCESS, searchTxt.getText()), IMessageProvider.INFORMATION);
							return;
						}
					}
					setMessage(NLS.bind(BJFDUIMessages.SEARCH_NOT_FOUND, searchTxt.getText()), IMessageProvider.WARNING);
				}
			}
		});

		// SWT.SINGLE ensures that getSelection()[0] in the selection listener is the only selected
		// row.
		tree = new Tree(grpComposite, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);

		// Stores the selected step together with the step that follows it
		tree.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {

				// Column 0 must hold an integer, otherwise parseInt throws NumberFormatException.
				int stepNum = Integer.parseInt(tree.getSelection()[0].getText(0));
				List<StepMembers> stepMembers = new ArrayList<StepMembers>();

				StepMembers steps = new StepMembers();
				// Assigning the step name and program name that were selected
				steps.setStepName1(tree.getSelection()[0].getText(4));
				steps.setProgramName1(tree.getSelection()[0].getText(1));
				steps.setStepNum1(stepNum);
				// The follower is read from row index stepNum, which treats step numbers as
				// starting at 1 and following row order. For example, step 3 in row 2 pairs with
				// the item in row 3. The last step has no follower.
				if (stepNum < tree.getItemCount()) {

					TreeItem item = tree.getItem(stepNum);
					if (item != null) {
						// Assigning the next step name and program name of the selected step
						steps.setStepName2(item.getText(4));
						steps.setProgramName2(item.getText(1));
						steps.setStepNum2(Integer.parseInt(item.getText(0)));
					}

				}
				stepMembers.add(steps);

				_fields.setStepMembers(stepMembers);

				// The flag is cleared when the tree is rebuilt, so a step of the new member must be picked.
				treeSelected = true;

				// To enable finish if all required info has been provided
				validateFields();
			}
		});

		// The creation order here sets the column indices that the listener and the parser output
		// depend on.
		TreeColumn clmnStepNo = new TreeColumn(tree, SWT.CENTER);
		TreeColumn clmnProgram = new TreeColumn(tree, SWT.CENTER);
		clmnProgram.setAlignment(SWT.LEFT);
		TreeColumn clmnType = new TreeColumn(tree, SWT.CENTER);
		clmnType.setAlignment(SWT.LEFT);
		TreeColumn clmnApplProg = new TreeColumn(tree, SWT.CENTER);
		clmnApplProg.setAlignment(SWT.LEFT);
		TreeColumn clmnStepName = new TreeColumn(tree, SWT.CENTER);
		clmnStepName.setAlignment(SWT.LEFT);
		TreeColumn clmnProcStep = new TreeColumn(tree, SWT.CENTER);
		clmnProcStep.setAlignment(SWT.LEFT);
		clmnStepNo.setText(BJFDUIMessages.STEPNO);
		clmnProgram.setText(BJFDUIMessages.PROGRAM);
		clmnType.setText(BJFDUIMessages.TYPE);
		clmnApplProg.setText(BJFDUIMessages.APPLPROG);
		clmnStepName.setText(BJFDUIMessages.STEPNAME);
		clmnProcStep.setText(BJFDUIMessages.PROCSTEP);

		clmnStepNo.setWidth(70);
		clmnProgram.setWidth(125);
		clmnType.setWidth(50);
		clmnApplProg.setWidth(100);
		clmnStepName.setWidth(100);
		clmnProcStep.setWidth(100);

		// Context menu for the step tree
		Menu menu = new Menu(tree);
		tree.setMenu(menu);
		menu.addMenuListener(new MenuAdapter() {
			@Override
			public void menuShown(MenuEvent e) {
				// The menu is rebuilt each time it opens: old items are disposed and one View item
				// is added, and no selection listener is attached to it here.
				MenuItem[] items = menu.getItems();
				for (int i = 0; i < items.length; i++) {
					items[i].dispose();
				}
				MenuItem viewItem = new MenuItem(menu, SWT.NONE);
				viewItem.setText(BJFDUIMessages.VIEW);
				viewItem.setImage(ImageManager.getViewImage());
			}
		});

		// No row is selected yet, so this first check shows the select-member message and leaves
		// the page incomplete.
		validateFields();
	}

	@Override
	public void setVisible(boolean visible) {
		// Runs the download and parser each time the page becomes visible, including when the user
		// comes back to it. This work happens on the UI thread.
		super.setVisible(visible);
		if (visible) {
			String memberName = _fields.getMemberName();
			LogManager.debug("file to be downloaded member name:" + memberName);

			String datasetName = _fields.getDataSetName();
			LogManager.debug("datasetName:" + datasetName);
			try {
				// Type "PAR" downloads the named member; any other type downloads the data set as
				// a sequential file, with its name wrapped in single quotes.
				if(_fields.getDatasetType().equals("PAR")) {
					FTPJobManager.getSingleton().dowoloadFile(datasetName, memberName);
				} else {
					FTPJobManager.getSingleton().downloadSeqFile("'"+datasetName+"'");
				}
				
				// The parser runs through cmd on Windows and sh elsewhere, and its output file
				// ~attrbout.txt is read from this same directory.
				String dirPath = SystemUtility.getWorkspacePath() + File.separator + "parser" + File.separator;
				// This string is only logged; the process below receives the script path as a
				// separate argument, so a directory with spaces needs no quoting.
				String path = File.separatorChar == '\\' ? "cmd /c \"" + dirPath + "parserRun.bat\"" : "sh " + dirPath + "parserRun.sh";

				Process p = new ProcessBuilder(File.separatorChar == '\\' ? new String[] { "cmd", "/c", dirPath + "parserRun.bat" }
						: new String[] { "sh", dirPath + "parserRun.sh" }).redirectErrorStream(true).start();
				// The merged output is read to the end before waitFor, so the script cannot block
				// on a full output pipe while this thread waits for it.
				drainOutput(p);
				LogManager.info("Path to jcl file:" + path);
				int exitVal = p.waitFor();

				// Exit code 0 clears the rows and the selection flag and revalidates before
				// loading ~attrbout.txt, so a step from earlier data cannot complete the page.
				if (exitVal == 0) {
					LogManager.info("batch file executed ok");
					tree.removeAll();
					treeSelected = false;
					validateFields();
					UIManager.getSingleton().populateStepListFromFile(dirPath + "~attrbout.txt", tree);
				} else {
					LogManager.error("Batch file excuted with error code " + exitVal);
					setMessage("Batch file excuted with error code " + exitVal, IMessageProvider.ERROR);
				}

			} catch (IOException e) {
				// Each failure shows the exception message as an error, and the tree keeps its
				// earlier contents.
				setMessage(e.getMessage(), IMessageProvider.ERROR);
				LogManager.error(e.getMessage());
				e.printStackTrace();

			} catch (InterruptedException e) {
				setMessage(e.getMessage(), IMessageProvider.ERROR);
				LogManager.error(e.getMessage());
				e.printStackTrace();
			} catch (FTPControlException e) {
				setMessage(e.getMessage(), IMessageProvider.ERROR);
				LogManager.error(e.getMessage());
				e.printStackTrace();
			}

		}
	}

	/**
	 * Reads the combined output of the given process until it ends.
	 */
	private static void drainOutput(Process p) throws IOException {
		// Reads and discards 4096-byte chunks until end of stream, and closes the stream in
		// finally even if a read fails.
		InputStream in = p.getInputStream();
		try {
			byte[] buf = new byte[4096];
			while (in.read(buf) != -1) {
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Validates the content of the fields of debug session wizard
	 */
	private void validateFields() {
		// Step selection is checked first, so the load-module data set message only appears after
		// a step has been picked.
		if (!treeSelected) {
			updateStatus(BJFDUIMessages.SELECT_MEMBER);
			return;

		}
		// Index 1 is invocation method E, which also requires UIManager to report isLCDSSelected.
		if (invMethodCombo.getSelectionIndex() == 1 && !UIManager.getSingleton().isLCDSSelected()) {
			updateStatus(BJFDUIMessages.LC_MODULE_DS_REQUIRED);
			return;
		}

		updateStatus(null);
	}

	/**
	 * Shows the given message as a warning; the page is complete only when there is no message.
	 * 
	 * @param message
	 *            the message to show, or null when all fields are valid
	 */
	private void updateStatus(String message) {
		// A null message clears the message area and marks the page complete; any other message
		// keeps it incomplete.
		setMessage(message, IMessageProvider.WARNING);
		setPageComplete(message == null);
	}

}
