/*
 * Edits two stored data set names in a form page: one for the load module and one for the LE
 * CEEBINIT module, each with a text field and a Select button that opens a data set selection
 * dialog. Every text change runs checkDirty, which compares the trimmed fields, ignoring case,
 * with the values held in the shared Setting, and sets both the Save button state and the dirty
 * flag from the result. Saving writes the trimmed, upper-cased names back into that Setting,
 * passes it to SettingManager and persists everything through GlobalManager. It then runs
 * checkDirty again, so the page reads clean. checkDirty can only compare once createFormContent
 * has built both fields.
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
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This class is to form tab UI for System Setting Editor.
 *
 */
public class SystemSettingEditorPage1 extends FormPage {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp. 0000-000: Sample Tool for z/OS Copyright Example Corp. 2009, 2013 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";	
	/**
	 * Its stored names are the baseline for checkDirty and the target of doSave; it may be null
	 * until the first save creates one.
	 */
	private Setting _setting;
	private Text lmTxt, leTxt;
	private  Button _selectBtn;
	private Button saveButton;
	/**
	 * Returned by isDirty; checkDirty and doSave keep it in step with whether the fields differ
	 * from the stored Setting.
	 */
	protected boolean dirty = false;
	
	/**
	 * The Setting is kept by reference, so doSave updates the same object the caller passed in.
	 */
	public SystemSettingEditorPage1(FormEditor editor, String id, String title, Setting setting) {
		super(editor, id, title);
		setActive(true);
		_setting = setting;
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		this.setSite(site);
		this.setInput(input);
	}
	
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		managedForm.getForm().setImage(ImageManager.getSystemImage());
		managedForm.getForm().setShowFocusedControl(true);
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		form.setText(BJFDUIMessages.SYSTEM_SETTING);
		Composite body = form.getBody();
		toolkit.decorateFormHeading(form.getForm());
		toolkit.paintBordersFor(body);
		
		
		managedForm.getForm().getBody().setLayout(new GridLayout(2, false));
		Composite composite = new Composite(managedForm.getForm().getBody(), SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor(composite);
		composite.setLayout(new GridLayout(1, false));
		
		saveButton = toolkit.createButton(composite, BJFDUIMessages.SAVE, SWT.PUSH);
		saveButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The page save runs first, so the Setting already holds the new names when
				// checkDirty compares them and when the owning editor's save is called.
				doSave(null);
				checkDirty();
				getEditor().doSave(null);
			}
		});
		
		
		Section loadModuleSctn = managedForm.getToolkit().createSection(composite, Section.TITLE_BAR);
		loadModuleSctn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(loadModuleSctn);
		loadModuleSctn.setText(BJFDUIMessages.DEBUG_TOOL_LOAD_MOD);
		loadModuleSctn.setExpanded(true);
		
		Composite loadModuleComp = managedForm.getToolkit().createComposite(loadModuleSctn, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(loadModuleComp);
		loadModuleSctn.setClient(loadModuleComp);
		loadModuleComp.setLayout(new GridLayout(4, false));
				
		GridData dslblGrid = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		dslblGrid.horizontalSpan = 4;
		Label dsLbl = new Label(loadModuleComp, SWT.NONE);
		managedForm.getToolkit().adapt(dsLbl, true, true);
		dsLbl.setText(BJFDUIMessages.LOAD_MODULE_FIELD_TIP + BJFDUIMessages.SELECT_DATA_SET_TEXT_DESC + "\n"
				+ BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG);
		dsLbl.setLayoutData(dslblGrid);
		
        lmTxt = new Text(loadModuleComp, SWT.BORDER);
		GridData dsNameGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		dsNameGridData.widthHint = 400;
		lmTxt.setLayoutData(dsNameGridData);
		// Fires on typing and on every setText call, including the initial load below and a name
		// picked in the dialog.
		lmTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkDirty();
			}
		});

		Composite btnComp = new Composite(loadModuleComp, SWT.NONE);
		btnComp.setLayout(new GridLayout(1, false));
		final GridData btnGrid = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		btnGrid.horizontalSpan = 3;
		btnComp.setLayoutData(btnGrid);
		final GridData btnGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		btnGridData.widthHint = 80;
		_selectBtn = new Button(btnComp, SWT.PUSH);
		_selectBtn.setText("" + BJFDUIMessages.SELECT + "...");
		_selectBtn.setToolTipText("" + BJFDUIMessages.SELECT_DATASET_TOOLTIP + "...");
		_selectBtn.setLayoutData(btnGridData);
		_selectBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boolean confirmed = false;
				// A non-empty field goes straight to the dialog's constructor as its starting
				// text. An empty field first needs the user to confirm the retrieval message, and
				// cancelling stops here.
				if(lmTxt.getText() != null && !lmTxt.getText().equals("")){
					confirmed = true;
				} else{
					confirmed = MessageDialog.openConfirm(null, BJFDUIMessages.CONFIRM, BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG);
				}
				if (confirmed) {
					DataSetSelectionDialog dialog = new DataSetSelectionDialog(lmTxt.getText().trim());
					Object result[] = dialog.getResult();
					// Only the first selected entry is used; a null or empty result leaves the
					// field unchanged.
					if(result != null && result.length > 0) {
						lmTxt.setText((String) result[0]);
					}
				}
			}
		});
		
		// This setText fires the modify listener while leTxt is still null, so at this point
		// checkDirty only disables the Save button.
		if(_setting != null && _setting.getLoadModuleDSStr() != null) {
			lmTxt.setText(_setting.getLoadModuleDSStr());
		}
		
		Section leModuleSctn = managedForm.getToolkit().createSection(composite, Section.TITLE_BAR);
		leModuleSctn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(leModuleSctn);
		leModuleSctn.setText(BJFDUIMessages.LE_CEEBINIT_MODULE);
		leModuleSctn.setExpanded(true);
		
		Composite leModuleComp = managedForm.getToolkit().createComposite(leModuleSctn, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(leModuleComp);
		leModuleSctn.setClient(leModuleComp);
		leModuleComp.setLayout(new GridLayout(4, false));
				
		Label leDsLbl = new Label(leModuleComp, SWT.NONE);
		managedForm.getToolkit().adapt(leDsLbl, true, true);
		leDsLbl.setText(BJFDUIMessages.SELECT_DATA_SET_TEXT_DESC + "\n"
				+ BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG);
		// A new GridData is created for the second label because one layout data instance should
		// not be shared between controls.
		dslblGrid = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		dslblGrid.horizontalSpan = 4;
		leDsLbl.setLayoutData(dslblGrid);
		
        leTxt = new Text(leModuleComp, SWT.BORDER);
		dsNameGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		dsNameGridData.widthHint = 400;
		leTxt.setLayoutData(dsNameGridData);
		leTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkDirty();
			}
		});

		Composite btn1Comp = new Composite(leModuleComp, SWT.NONE);
		btn1Comp.setLayout(new GridLayout(1, false));
		final GridData btn1Grid = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		btn1Grid.horizontalSpan = 3;
		btn1Comp.setLayoutData(btn1Grid);
		final GridData btn1GridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		btn1GridData.widthHint = 80;
		_selectBtn = new Button(btn1Comp, SWT.PUSH);
		_selectBtn.setText("" + BJFDUIMessages.SELECT + "...");
		_selectBtn.setToolTipText("" + BJFDUIMessages.SELECT_DATASET_TOOLTIP + "...");
		_selectBtn.setLayoutData(btn1GridData);
		_selectBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boolean confirmed = false;
				if(leTxt.getText() != null && !leTxt.getText().equals("")){
					confirmed = true;
				} else{
					confirmed = MessageDialog.openConfirm(null, BJFDUIMessages.CONFIRM, BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG);
				}
				if (confirmed) {
					DataSetSelectionDialog dialog = new DataSetSelectionDialog(leTxt.getText().trim());
					Object result[] = dialog.getResult();
					if(result != null && result.length > 0) {
						leTxt.setText((String) result[0]);
					}
				}
			}
		});
		
		// Loading this field triggers checkDirty again, and now both fields exist, so it does the
		// full comparison.
		if(_setting != null && _setting.getLCModuleDSStr() != null) {
			leTxt.setText(_setting.getLCModuleDSStr());
		}
		form.reflow(true);
		// This is the first check with both fields built; when the loaded values are unchanged it
		// disables Save and leaves the page clean.
		checkDirty();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// With no Setting yet, a new one is created so the first save has somewhere to store the
		// names.
		if(_setting == null) {
			_setting = new Setting();
		}
		
		if(lmTxt.getText() != null) {
			// Names are stored trimmed and upper-cased; for example " abc.load " is saved as
			// "ABC.LOAD", which checkDirty then treats as equal to the field text.
			_setting.setLoadModuleDSStr(lmTxt.getText().trim().toUpperCase());
		}
		
		if(leTxt.getText() != null) {
			_setting.setLCModuleDSStr(leTxt.getText().trim().toUpperCase());
		}
		
		SettingManager.getSingleton().modifySetting(_setting);
		GlobalManager.getSingleton().saveAll();
		// The flag is cleared before super.doSave. checkDirty then recomputes it against the
		// updated Setting, whose names now match the fields, so the page ends clean and Save is
		// disabled.
		dirty = false;
		super.doSave(monitor);
		checkDirty();
		// A confirmation box appears on every call, after the settings have been written.
		SystemUtility.messagebox(BJFDUIMessages.SYSTEM_SETTING, BJFDUIMessages.CONFIG_SAVED);
	}
	
	@Override
	public void doSaveAs() {
		// Saves in place. isSaveAsAllowed returns false, so no separate target is ever chosen.
		this.doSave(null);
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
	 * Unlike setIsdirty, this also fires PROP_DIRTY so that listeners on the page hear of the
	 * change.
	 */
	protected void setDirty(boolean value) {
		this.dirty = value;
		firePropertyChange(PROP_DIRTY);
	}
	
	/**
	 * A null Setting or null stored names compare as "". The first field that differs, ignoring
	 * case and surrounding spaces, marks the page dirty and stops the check.
	 */
	public void checkDirty(){
		String loadModuleDSStr = "";
		if(_setting != null && _setting.getLoadModuleDSStr() != null) {
			loadModuleDSStr = _setting.getLoadModuleDSStr();
		}
		String lcModuleDSStr = "";
		if(_setting != null && _setting.getLCModuleDSStr() != null) {
			lcModuleDSStr = _setting.getLCModuleDSStr();
		}
		
		// Before both fields are built there is nothing to compare, so only Save is disabled and
		// the dirty flag keeps its value.
		if (lmTxt != null && leTxt != null){
			// Example: stored "ABC.LOAD" and field "abc.load " compare equal; a field of
			// "ABC.LOAD2" marks the page dirty and returns before the LE field is checked.
			if (!lmTxt.getText().trim().equalsIgnoreCase(loadModuleDSStr)){
				saveButton.setEnabled(true);
				setIsdirty(true);
				// setIsdirty fires no property event, so the editor is told directly to refresh
				// its dirty state.
				getEditor().editorDirtyStateChanged();
				return;
			}
			if (!leTxt.getText().trim().equalsIgnoreCase(lcModuleDSStr)){
				saveButton.setEnabled(true);
				setIsdirty(true);
				getEditor().editorDirtyStateChanged();
				return;
			}

			// Both fields match, so the page is clean again, even when earlier edits were typed
			// back by hand.
			saveButton.setEnabled(false);
			setIsdirty(false);
			getEditor().editorDirtyStateChanged();
		} else {
			saveButton.setEnabled(false);
		}
	}
	
	/**
	 * Sets the flag only; callers that need the workbench updated must notify the editor
	 * themselves, as checkDirty does.
	 */
	public void setIsdirty(boolean isdirty) {
		this.dirty = isdirty;
	}
}
