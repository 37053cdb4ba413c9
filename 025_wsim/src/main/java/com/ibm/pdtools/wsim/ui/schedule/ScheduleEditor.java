package com.ibm.pdtools.wsim.ui.schedule;

import com.ibm.pdtools.wsim.controller.base.EditorInput;
import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

/**
This class represents the schedule editor that is a multipart form type of editor
*/

public class ScheduleEditor extends FormEditor {

	//Copyright
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " +
	"5655-I39: IBM Workload Simulator for z/OS and OS/390 " +
	"Copyright IBM Corp. 2012 All Rights Reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
    "Contract with IBM Corp.";

	// Public
	public static final String ID = "com.ibm.pdtools.wsim.ScheduleEditor";
	
	//The schedule object
	Schedule schedule;
	
	//The active project
	private Project _project;

	//Schedule edit page 1
	private ScheduleEditorPage1 _page1 = null;
	
	/*  
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#init(org.eclipse.ui.IEditorSite, org.eclipse.ui.IEditorInput)
	 * initialize the editor 
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {

		// The superclass records the site and input, so it must run before the input is read
		// below.
		super.init(site, input);

		// Get the active project from the ActiveProjectManager singleton
		_project = ActiveProjectManager.getSingleton().getActiveProject();
		// A missing active project is only logged, and the editor still opens.
		if(_project == null) {
			LogManager.getSingleton().logMessage("ActiveProjectManager is null");
		}

		// The assert is checked only when assertions are enabled. Otherwise, a wrong input type
		// fails at the cast below with a ClassCastException.
		assert(input instanceof EditorInput);
		EditorInput<Schedule> e = (EditorInput<Schedule>)input;
		
		//Get the schedule
		schedule = e.getManagedObject();
		
		// A null schedule is only logged, and it is passed to page 1 unchanged.
		if(schedule == null) {
			LogManager.getSingleton().logMessage(WSIMUIMessages.SCHEDULE_NULL);
		}

		//Set the title to the editor input name
		this.setPartName(e.getName());
	}
	
	/*(non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormEditor#addPages()
	 * add the multiple pages
	 */
	@Override
	protected void addPages() {
		
		//Create page 1
		_page1 = new ScheduleEditorPage1(this, "com.ibm.pdtools.wsim.scheduleeditpage1", 
				WSIMUIMessages.OVERVIEW, schedule);
		try {
			addPage(_page1);
			// Index 0 refers to page 1 because it is the first page added. If addPage throws, the
			// image is not set and the editor opens without this page.
			this.setPageImage(0, Activator.getDefault().getImageRegistry().get("ICON.SCHEDULE"));
		} catch (PartInitException e) {
			e.printStackTrace();
			ErrorDialog.openError(getSite().getShell(), getPartName(), e.getMessage(), e.getStatus());
		}		
	}	
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#doSave(org.eclipse.core.runtime.IProgressMonitor)
	 * do save does the same as save as
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
		// The progress monitor is not used; saving is handed entirely to doSaveAs.
		doSaveAs();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#doSaveAs()
	 * Save the schedule
	 */
	@Override
	public void doSaveAs() {
		//If the overview page is dirty then we need to save
		if(_page1.isDirty())
		{	
			//Save page 1
			_page1.doSaveAs();
		}

		// The dirty-state change fires even when nothing was saved, so the editor's dirty marker
		// is refreshed either way.
		editorDirtyStateChanged();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#isSaveAsAllowed()
	 * Save as is never allowed
	 */
	@Override
	public boolean isSaveAsAllowed() {
		// With false, the workbench offers no Save As, so doSaveAs is reached only through doSave.
		return false;
	}
	
}
