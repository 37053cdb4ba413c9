/*
 * Opens a single-page form editor for a profile found by the editor input's name, and routes
 * saving to that page.
 */
package com.ibm.pdtools.debugtool.dtsp.ui.editor;

import com.ibm.pdtools.debugtool.dtsp.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtsp.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtsp.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class ProfileEditor extends FormEditor
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public final static String ID = "com.ibm.pdtools.debugtool.dtsp.ui.editor.ProfileEditor";
	
	private Profile _profile = null;
	
	private ProfileEditorPage1 _page1 = null;
	
	
	public ProfileEditor() {
		
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException
	{

		// The tab title comes from the input name, which is also the key used to find the profile
		// below.
		setPartName(input.getName());
		super.init(site, input);

		String profileName = input.getName();
		
		// When no profile has that name, the lookup failure is only logged, and addPages passes
		// the null profile on to the page.
		_profile = ProfileManager.getSingleton().getProfileByName(profileName);
		
		if(_profile == null)
		{

			LogManager.getSingleton().logMessage("ProfileEditor get project is null");
		}

	}


	protected void addPages()
	{
		_page1 = new ProfileEditorPage1(this, "com.ibm.pdtools.debugtool.dtsp.ui.editor.ProfileEditorPage1", DTSPUIMessages.PROFILE_OVERVIEW, _profile);

		try {
			addPage(_page1);

		} catch (PartInitException e)
		{
			e.printStackTrace();
		}

	}

	

	/**
	 * Do save
	 * @param monitor
	 */
	public void doSave(IProgressMonitor monitor)
	{

		
		// Both save paths end in doSaveAs, so a normal save goes through the page's own save
		// logic.
		doSaveAs();

	}

	

	/**
	 * do save as
	 */
	public void doSaveAs()
	{
			
		if(_page1.isDirty()) {
			_page1.doSaveAs();
		}

		// Called whether or not the page saved, so the editor asks for its dirty state again and
		// updates its title marker.
		editorDirtyStateChanged();

	}

	/**
	 * Is save as allowed
	 */
	public boolean isSaveAsAllowed()
	{
		// Returning false hides the Save As command; doSaveAs is still reached through doSave.
		return false;
	}

}
