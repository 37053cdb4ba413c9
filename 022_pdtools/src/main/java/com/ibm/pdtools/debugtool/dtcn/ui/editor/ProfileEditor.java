/*
 * Form editor for a single debug profile. init looks the profile up by the editor input's name
 * through the profile manager singleton, and addPages wraps it in one overview page. Both save
 * paths hand off to that page when it is dirty and then signal a dirty-state change.
 */
package com.ibm.pdtools.debugtool.dtcn.ui.editor;

import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtcn.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtcn.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

/*******************************************************************************
 * Class ProfileEditor is the main Profile editor
 ******************************************************************************/
public class ProfileEditor extends FormEditor {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	public static final String ID = "com.ibm.pdtools.debugtool.dtcn.ui.editor.ProfileEditor"; //$NON-NLS-1$

	private ProfileEditorPage1 _page1 = null;
	private Profile _profile = null;

	public ProfileEditor() {
		super();
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// The tab title is the input name, which is also the key for the profile lookup below.
		setPartName(input.getName());
		super.init(site, input);

		String profileName = input.getName();
		_profile = ProfileManager.getSingleton().getProfileByName(profileName);
		// A missing profile is only logged, and addPages still builds the page with a null
		// profile.
		if (_profile == null) {
			LogManager.getSingleton().logMessage("ProfileEditor get project is null"); //$NON-NLS-1$
		}
	}

	@Override
	protected void addPages() {
		_page1 = new ProfileEditorPage1(this, "com.ibm.pdtools.debugtool.dtcn.ui.editor.ProfileEditorPage1", //$NON-NLS-1$
				DTCNUIMessages.PROFILE_OVERVIEW, _profile);

		try {
			// If the page fails to initialise, the stack trace is printed and the editor is left
			// without pages.
			addPage(_page1);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// An ordinary save reuses doSaveAs, and the progress monitor is not used.
		doSaveAs();
	}

	@Override
	public void doSaveAs() {
		if (_page1.isDirty()) {
			_page1.doSaveAs();
		}	
		// This runs even when nothing was saved, so the workbench re-reads isDirty and updates its
		// save actions.
		editorDirtyStateChanged();
	}

	@Override
	public boolean isSaveAsAllowed() {
		// Returning false keeps the workbench's Save As action disabled, so in this class doSaveAs
		// is reached through doSave.
		return false;
	}
}
