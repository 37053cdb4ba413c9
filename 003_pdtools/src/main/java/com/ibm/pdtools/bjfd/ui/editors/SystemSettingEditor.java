/*
 * A form editor that hosts one SystemSettingEditorPage1 built around the Setting obtained from the
 * SettingManager singleton. init sets the part name and fetches the Setting, logging when it is
 * null, and addPages passes that reference to the page. Save and Save As both call the page's
 * doSaveAs only when the page is dirty, then refresh the editor's dirty state. Save As is reported
 * as not allowed.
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
 * The system setting editor
 * 
 * 
 */
public class SystemSettingEditor extends FormEditor {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2013 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public static final String ID = "com.ibm.pdtools.bjfd.ui.editors.SystemSettingEditor";
	private Setting _setting;
	/**
	 * The page1
	 */
	private SystemSettingEditorPage1 _page1 = null;

	public SystemSettingEditor() {
		super();
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setPartName(input.getName());
		super.init(site, input);
		// The Setting is read once per editor instance, and a null value is passed to the page
		// unchanged.
		_setting = SettingManager.getSingleton().getSetting();
		if (_setting == null)
			LogManager.getSingleton().logMessage("SystemSettingEditor get setting is null"); //$NON-NLS-1$
	}

	protected void addPages() {
		_page1 = new SystemSettingEditorPage1(this, "com.ibm.pdtools.bjfd.ui.editors.SystemSettingEditorPage1", BJFDUIMessages.SYSTEM_SETTING, _setting);
		try {
			// On failure, only the stack trace is printed, and the editor has no page.
			addPage(_page1);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// Save is routed through doSaveAs so both paths behave the same way.
		doSaveAs();
	}

	public void doSaveAs() {
		// This depends on addPages having created _page1. editorDirtyStateChanged runs even when
		// nothing was saved, so the workbench re-reads the dirty state either way.
		if (_page1.isDirty()) {
			_page1.doSaveAs();
		}
		editorDirtyStateChanged();
	}

	public boolean isSaveAsAllowed() {
		return false;
	}
}
