/*
 * A form page with two sections, each holding a text field and a Select button, for the user-level
 * and install-level data set names stored in a Setting. Every edit runs checkDirty, which compares
 * the trimmed text with the stored values while ignoring case, then enables or disables Save and
 * sets the dirty flag. Saving writes the upper-cased, trimmed text back into the Setting, creating
 * a Setting if there is none. It then hands the Setting to SettingManager, calls GlobalManager
 * saveAll and shows a confirmation box. The Select buttons copy the first result of a
 * DataSetSelectionDialog into their field.
 */
package com.ibm.pdtools.bjfd.ui.editors;

import com.ibm.pdtools.bjfd.controller.main.GlobalManager;
import com.ibm.pdtools.bjfd.model.setting.Setting;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.model.utils.ImageManager;
import com.ibm.pdtools.bjfd.ui.dialogs.DataSetSelectionDialog;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.util.SystemUtility;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The editor page
 * 
 * 
 */
public class FileSettingEditorPage1 extends FormPage {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	private Text userFileTxt;
	private Text installFileTxt;
	private Button _selectBtn;
	private Setting _setting;
	private Button saveButton;
	/**
	 * checkDirty sets this through setIsdirty and doSave clears it. The editor reads it through
	 * isDirty to decide whether to save.
	 */
	protected boolean dirty = false;

	/**
	 * The constructor
	 */
	public FileSettingEditorPage1(FormEditor editor, String id, String title, Setting setting) {
		super(editor, id, title);
		setActive(true);
		this._setting = setting;
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		setSite(site);
		setInput(input);
	}

	/**
	 * Create contents of the form
	 * 
	 * @param managedForm
	 */
	protected void createFormContent(IManagedForm managedForm) {
		managedForm.getForm().setImage(ImageManager.getSystemImage());
		managedForm.getForm().setShowFocusedControl(true);

		FormToolkit toolkit = managedForm.getToolkit();

		final ScrolledForm form = managedForm.getForm();
		form.setText(BJFDUIMessages.DEBUG_INFO_SRC_LIST);

		Composite body = form.getBody();
		toolkit.decorateFormHeading(form.getForm());
		toolkit.paintBordersFor(body);
		managedForm.getForm().getBody().setLayout(new GridLayout(2, false));
		GridData dslblGrid;
		GridData dsNameGridData;

		Composite composite = new Composite(managedForm.getForm().getBody(), SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor(composite);
		composite.setLayout(new GridLayout(1, false));

		// Add save button
		saveButton = toolkit.createButton(composite, BJFDUIMessages.SAVE, SWT.PUSH);
		// The page saves first, so the following checkDirty compares against the updated Setting
		// and disables Save. The editor's doSave then finds the page clean and only refreshes the
		// dirty state, so nothing is saved twice.
		saveButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				FileSettingEditorPage1.this.doSave(null);
				checkDirty();
				getEditor().doSave(null);
			}
		});
		// User level file list section
		final Section userSctn = managedForm.getToolkit().createSection(composite, ExpandableComposite.TITLE_BAR);
		userSctn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(userSctn);
		userSctn.setText(BJFDUIMessages.USER_LEVEL_FILE);
		userSctn.setExpanded(true);

		final Composite userComp = managedForm.getToolkit().createComposite(userSctn, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(userComp);
		userSctn.setClient(userComp);
		userComp.setLayout(new GridLayout(2, false));

		dslblGrid = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		// The tip label spans both columns above the text field and Select button.
		dslblGrid.horizontalSpan = 2;

		Label dsLbl = new Label(userComp, SWT.NONE);
		managedForm.getToolkit().adapt(dsLbl, true, true);
		dsLbl.setText(BJFDUIMessages.USER_LEVEL_FILE_TIP + BJFDUIMessages.SELECT_DATA_SET_TEXT_DESC + "\n" + BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG); //$NON-NLS-1$
		dsLbl.setLayoutData(dslblGrid);

		userFileTxt = new Text(userComp, SWT.BORDER);
		dsNameGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		dsNameGridData.widthHint = 400;
		userFileTxt.setLayoutData(dsNameGridData);
		// Each change to the text, including a programmatic setText, runs checkDirty again.
		userFileTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkDirty();
			}
		});

		Composite btnComp = new Composite(userComp, SWT.NONE);
		btnComp.setLayout(new GridLayout(1, false));
		GridData btnGrid = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		btnComp.setLayoutData(btnGrid);

		GridData btnGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		btnGridData.widthHint = 80;

		_selectBtn = new Button(btnComp, SWT.PUSH);
		_selectBtn.setText(BJFDUIMessages.SELECT + "..."); //$NON-NLS-1$
		_selectBtn.setToolTipText(BJFDUIMessages.SELECT_DATASET_TOOLTIP);
		_selectBtn.setLayoutData(btnGridData);
		_selectBtn.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				boolean confirmed = false;
				// A non-empty field goes straight to selection. An empty field first asks the user
				// to confirm with the RETRIEVING_ALL_DATASET_MSG text, and declining does nothing.
				if (userFileTxt.getText() != null && !userFileTxt.getText().equals("")) {
					confirmed = true;
				} else {
					confirmed = MessageDialog.openConfirm(null, BJFDUIMessages.CONFIRM, BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG);
				}
				if (confirmed) {
					DataSetSelectionDialog dialog = new DataSetSelectionDialog(userFileTxt.getText().trim());
					Object[] result = dialog.getResult();
					// Only the first selected entry is used. A null or empty result leaves the
					// field unchanged, and setText triggers checkDirty through the modify
					// listener.
					if (result != null && result.length > 0) {
						userFileTxt.setText((String) result[0]);
					}
				}
			}
		});

		// When this runs, installFileTxt is still null, so the checkDirty fired by setText only
		// disables Save. The real comparison happens in the checkDirty at the end of this method.
		if (_setting != null && _setting.getUserLevelFileDSStr() != null) {
			userFileTxt.setText(_setting.getUserLevelFileDSStr());
		}

		// install field
		final Section insSctn = managedForm.getToolkit().createSection(composite, ExpandableComposite.TITLE_BAR);
		insSctn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(insSctn);
		insSctn.setText(BJFDUIMessages.INS_FILE_LIST);
		insSctn.setExpanded(true);

		final Composite insComp = managedForm.getToolkit().createComposite(insSctn, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(insComp);
		insSctn.setClient(insComp);

		insComp.setLayout(new GridLayout(2, false));
		dsLbl = new Label(insComp, SWT.NONE);
		managedForm.getToolkit().adapt(dsLbl, true, true);
		dsLbl.setText(BJFDUIMessages.INSTALL_LEVEL_FIELD_TIP + BJFDUIMessages.SELECT_DATA_SET_TEXT_DESC + "\n" + BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG); //$NON-NLS-1$

		dslblGrid = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		dslblGrid.horizontalSpan = 2;
		dsLbl.setLayoutData(dslblGrid);
		installFileTxt = new Text(insComp, SWT.BORDER);
		dsNameGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		dsNameGridData.widthHint = 400;
		installFileTxt.setLayoutData(dsNameGridData);
		installFileTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkDirty();
			}
		});

		btnComp = new Composite(insComp, SWT.NONE);
		btnComp.setLayout(new GridLayout(1, false));
		btnComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		_selectBtn = new Button(btnComp, SWT.PUSH);
		_selectBtn.setText(BJFDUIMessages.SELECT + "..."); //$NON-NLS-1$
		_selectBtn.setToolTipText(BJFDUIMessages.SELECT_DATASET_TOOLTIP + "..."); //$NON-NLS-1$
		btnGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		btnGridData.widthHint = 80;
		_selectBtn.setLayoutData(btnGridData);
		_selectBtn.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				boolean confirmed = false;
				if (installFileTxt.getText() != null && !installFileTxt.getText().equals("")) {
					confirmed = true;
				} else {
					confirmed = MessageDialog.openConfirm(null, BJFDUIMessages.CONFIRM, BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG);
				}
				if (confirmed) {
					DataSetSelectionDialog dialog = new DataSetSelectionDialog(installFileTxt.getText().trim());
					Object[] result = dialog.getResult();
					if (result != null && result.length > 0) {
						installFileTxt.setText((String) result[0]);
					}
				}
			}
		});

		// Both fields exist at this point, so the checkDirty fired by this setText does a full
		// comparison.
		if (_setting != null && _setting.getInstallFileDSStr() != null) {
			installFileTxt.setText(_setting.getInstallFileDSStr());
		}

		form.reflow(true);
		// This sets the initial state. With the fields matching the stored values, Save starts
		// disabled and the page starts clean.
		checkDirty();

	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// A new Setting is created here, and this same object is then passed to modifySetting.
		// Later checkDirty calls compare against it.
		if (_setting == null) {
			_setting = new Setting();
		}
		if (userFileTxt.getText().trim() != null) {
			// The stored value is upper-cased. For example, "user.lib " is stored as "USER.LIB",
			// and the field text "user.lib" still counts as clean because checkDirty ignores case.
			_setting.setUserLevelFileDSStr(userFileTxt.getText().trim().toUpperCase());
		}
		if (installFileTxt.getText().trim() != null) {
			_setting.setInstallFileDSStr(installFileTxt.getText().trim().toUpperCase());
		}
		SettingManager.getSingleton().modifySetting(_setting);
		GlobalManager.getSingleton().saveAll();
		// The flag is cleared before super.doSave, and checkDirty then recomputes it from the
		// updated Setting, leaving Save disabled.
		dirty = false;
		super.doSave(monitor);
		checkDirty();
		// The confirmation box appears on every save, whether it comes from the Save button or
		// from the editor.
		SystemUtility.messagebox(BJFDUIMessages.FILE_SETTING, BJFDUIMessages.CONFIG_SAVED);
	}

	@Override
	public void doSaveAs() {
		// Save As runs the same save before the superclass handling.
		doSave(null);
		super.doSaveAs();
	}

	public boolean isDirty() {
		return dirty;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public void setFocus() {
	}

	/**
	 * Unlike setIsdirty, this fires PROP_DIRTY. checkDirty uses setIsdirty and then calls
	 * editorDirtyStateChanged itself.
	 */
	protected void setDirty(boolean value) {
		dirty = value;
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}

	/**
	 * Compares the text fields with the stored setting and updates the dirty state and the save button.
	 */
	public void checkDirty() {
		String userLevelFileDSStr = ""; //$NON-NLS-1$
		String installFileDSStr = ""; //$NON-NLS-1$
		// A missing Setting or a null value counts as an empty string, so an empty field matches
		// it.
		if (_setting != null && _setting.getUserLevelFileDSStr() != null) {
			userLevelFileDSStr = _setting.getUserLevelFileDSStr();
		}
		if (_setting != null && _setting.getInstallFileDSStr() != null) {
			installFileDSStr = _setting.getInstallFileDSStr();
		}
		// Both fields must exist. Before createFormContent has built them, this only disables Save
		// and leaves the dirty flag as it was.
		if (userFileTxt != null && installFileTxt != null) {
			// The user field is checked first, and a difference in either field marks the page
			// dirty. For example, stored "A.B" and field text " a.b" compare equal after trim and
			// ignore-case, so the page stays clean.
			if (!userFileTxt.getText().trim().equalsIgnoreCase(userLevelFileDSStr)) {
				saveButton.setEnabled(true);
				setIsdirty(true);
				getEditor().editorDirtyStateChanged();
			} else if (!installFileTxt.getText().trim().equalsIgnoreCase(installFileDSStr)) {
				saveButton.setEnabled(true);
				setIsdirty(true);
				getEditor().editorDirtyStateChanged();
			} else {
				saveButton.setEnabled(false);
				setIsdirty(false);
				getEditor().editorDirtyStateChanged();
			}
		} else {
			saveButton.setEnabled(false);
		}
	}

	/**
	 * @param dirty
	 */
	public void setIsdirty(boolean dirty) {
		// This only sets the field and fires no property change, so callers must notify the editor
		// themselves.
		this.dirty = dirty;

	}

}
