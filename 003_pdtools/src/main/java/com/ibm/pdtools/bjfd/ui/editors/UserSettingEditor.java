/*
 * Runs a form editor with a single page, UserSettingEditorPage1, built from the Setting that
 * SettingManager holds when the editor opens. Both save paths save the page only when it reports
 * dirty, then ask the workbench to refresh the dirty state.
 */
package com.ibm.pdtools.bjfd.ui.editors;

import com.ibm.pdtools.bjfd.model.setting.Setting;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.log.LogManager;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * This class is to implement tab UI for User Setting Editor.
 *
 */
public class UserSettingEditor extends FormEditor {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp. 0000-000: Sample Tool for z/OS Copyright Example Corp. 2009, 2013 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/* Editor id */
	public static final String ID = "com.ibm.pdtools.bjfd.ui.editors.UserSettingEditor";
	private UserSettingEditorPage1 _page1 = null;
	private Setting _setting;
	
	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		// The editor tab title is taken from the input's name.
		setPartName(input.getName());
		super.init(site, input);
		_setting = SettingManager.getSingleton().getSetting();
		// A null Setting is only logged; the page is still created and receives null.
		if(_setting == null) {
			LogManager.getSingleton().logMessage("UserSettingEditor get setting is null");
		}
	}
	

	protected void addPages() {
		_page1 = new UserSettingEditorPage1(this,
				"com.ibm.pdtools.bjfd.ui.editors.UserSettingEditorPage1", BJFDUIMessages.USER_SETTING, _setting);
		
		try {
			addPage(_page1);
		} catch (PartInitException e) {
			// If adding the page fails, the error is printed and opening continues.
			e.printStackTrace();
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		doSaveAs();
	}

	public void doSaveAs() {
		// Only a dirty page is saved, so saving with no changes just refreshes the dirty state.
		if (_page1.isDirty()) {
			_page1.doSaveAs();
		}
		editorDirtyStateChanged();
	}

	public boolean isSaveAsAllowed() {
		return false;
	}
}
