/*
 * Sets up the plug-in's workspace and client-side state, and keeps the managed projects, test
 * cases, test groups, schedules and reports saved to the workspace XML configuration. initBeforeUI
 * runs first: it creates each manager singleton, seeds the remotedata folder, backs up and
 * validates the config files, and registers a shutdown listener; initAfterUi then registers
 * toolbar icons. refreshAllProjects empties the client cache and reloads projects from the server.
 * Each delete method removes one object through its manager and then calls saveAll, which rebuilds
 * the whole configuration XML from ProjectManager.
 */
package com.ibm.pdtools.wsim.controller.main;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.base.UIManager;
import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.project.ListProjectMessageProvider;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.project.ProjectManager;
import com.ibm.pdtools.wsim.controller.report.Report;
import com.ibm.pdtools.wsim.controller.report.ReportManager;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.controller.schedule.ScheduleManager;
import com.ibm.pdtools.wsim.controller.smfdata.SMFDataManager;
import com.ibm.pdtools.wsim.controller.testcase.ApplicationGroupManager;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.controller.testcase.TestCaseManager;
import com.ibm.pdtools.wsim.controller.testcycle.TestCycleManager;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroup;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroupManager;
import com.ibm.pdtools.wsim.controller.tracedataset.TraceDatasetManager;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.thread.ThreadManager;
import com.ibm.pdtools.wsim.model.util.ConfigurationManager;
import com.ibm.pdtools.wsim.model.util.CopyFileUtil;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.model.xml.XmlHelper;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

/**
 *
 * A singleton entry point of the plugin.
 * It's main job includes:
 * <ul>
 * 	<li>Setup the workspace environment
 * 	<li>Init managed objects managers
 * 	<li>Save and delete managed objects
 * </ul>
 *
 */
public enum Global {
	
	/**
	 * The only enum constant, so there is exactly one Global per class loader, created when the
	 * enum class is initialised.
	 */
	INSTANCE;
	
	/**
	 * @return the singleton object of this class
	 */
	public static Global getSingleton() {
		// Returns the same object as INSTANCE.
		return INSTANCE;
	}
	
	/**
	 * Initialize before UI is available.
	 * 
	 * @return ReturnValue
	 */
	public ReturnValue initBeforeUI() {
    	// The returned managers are discarded; these calls run only for the effect of a first
    	// getSingleton call, in this order, before the file work below.
    	ActiveProjectManager.getSingleton();   
	    ProjectManager.getSingleton();
	    TestCaseManager.getSingleton();
	    TestGroupManager.getSingleton();
		TestCycleManager.getSingleton();
	    ScheduleManager.getSingleton();
	    ReportManager.getSingleton();
	    TraceDatasetManager.getSingleton();
	    SMFDataManager.getSingleton();
	    ApplicationGroupManager.getSingleton();
	    ConfigurationManager.getSingleton();
	    ThreadManager.getSingleton();
	   
	    // copy remotedata folder to workspace
	    File file =SystemUtility.checkFileExist(SystemUtility.getWSimWorkspacePath()+"/remotedata");
	    // The copy runs only when the workspace has no remotedata folder, so an existing copy is
	    // never overwritten on later starts.
	    if(file==null){
		    try {
		    	// The folder sits at the root of the plug-in, whether the plug-in is a folder or a
		    	// jar; from a jar it is extracted to a local folder first.
		    	URL url = FileLocator.find(Platform.getBundle(Activator.PLUGIN_ID), new Path("remotedata"), null);
		    	String path = FileLocator.toFileURL(url).getPath();

		    	CopyFileUtil.copyDirectory(path, SystemUtility.getWSimWorkspacePath()+"/remotedata", true);
		    } catch (IOException e) {
		    	// On failure startup still continues; the folder stays missing, so the copy is
		    	// tried again on the next start.
		    	e.printStackTrace();
		    }
	    }
	    // backup configFile when workbench start
	    CopyFileUtil.copyFile(SystemUtility.getWSimWorkspacePath()+"/"+"WSimConfig.xml", SystemUtility.getWSimWorkspacePath()+"/"+"WSimConfig_backup.xml", true);
	    // validate the client config file
	    XmlHelper.validateClientConfigFile(SystemUtility.getWSimWorkspacePath() +"/"+"WSimClientConfig.xml"); 
		
		// close all editors on shutdown
    	PlatformUI.getWorkbench().addWorkbenchListener(new IWorkbenchListener(){

			// Closes every editor in the active page, passing save=true so dirty editors get their
			// save handling before the workbench goes down.
			@Override
			public boolean preShutdown(IWorkbench workbench,
					boolean forced) {
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();
				IEditorReference[] editors = page.getEditorReferences();
				page.closeEditors(editors, true);
				// wait a second before shutdown continues
				try {
					Thread.currentThread();
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt only cuts the one-second wait short; shutdown still goes on.
					e.printStackTrace();
				}
				// Returning true lets shutdown proceed; false would veto it.
				return true;
			}

			@Override
			public void postShutdown(IWorkbench workbench) {
			}});
	    // OK is returned even when the remotedata copy failed above.
	    return ReturnValue.OK;		
	}	
	
	 
	 /**
	    *Get the project information from the server and load those information at client side
	    *
	    *@param isActivated passed on when loading the projects from the server
	    *
	    */
	 public void refreshAllProjects(boolean isActivated)
	 {
		 // Read once, so every debug message in this call follows the same setting.
		 boolean debug = Platform.inDebugMode();
		 
		 //Clear the cache, remove all project information at client side
		 ConfigurationManager.getSingleton().deleteConfigData();
		 // Client state is cleared before the server is asked, so when the server call fails the
		 // client is left with no projects.
		 ProjectManager.getSingleton().deleteAllObjects();
		 if (debug)
			 LogManager.getSingleton().debugMessage("refreshAllProjects:All project deleted from client side.");
		 
		 String result = null;
	     ListProjectMessageProvider p = new ListProjectMessageProvider();
	     if (debug)
	    	 LogManager.getSingleton().debugMessage("refreshAllProjects:ListProjectMessageProvider called, getting all projects from server");
	     // Set when the server call threw, so the no-project alert below is not shown on top of
	     // the communication error.
	     boolean isErrMsg = false;
         try {
         	result = p.getReturnMsg(Message.WSIM_LIST, null);
         	if (debug)
        	   LogManager.getSingleton().debugMessage("refreshAllProjects:project list returned");
         } catch (CommunicationException e) {
        	isErrMsg = true;
         	SystemUtility.alert(e.getErrMsg());
         }

         // The current project name is read after the clear; it comes from ActiveProjectManager,
         // which the clear does not touch.
         String currentProjName = ActiveProjectManager.getSingleton().getCurrentProjectName();
         
         // Three cases: a CommunicationException leaves result null and only that error is shown;
         // a null or empty reply with no error shows NO_PROJECT_CREATED; any other reply is
         // parsed.
         if(result == null || result.equals("")){
        	 if (!isErrMsg){
 				SystemUtility.alert(WSIMUIMessages.NO_PROJECT_CREATED);
 			}
         }else{
        	 try {
				ProjectManager.getSingleton().loadProjectsFromServer(result, currentProjName, isActivated);
				
				/* if no project exists, show messagebox to remind user
				 */
				if( ! ProjectManager.getSingleton().isHasProject() ){
					SystemUtility.alert(WSIMUIMessages.NO_PROJECT_CREATED);
					ActiveProjectManager.getSingleton().setActiveProject(null);
				}
			} catch (WorkbenchException e) {
				// Parsing failed; the exception text is shown followed by the no-project notice.
				SystemUtility.alert(e.getMessage()+" "+WSIMUIMessages.NO_PROJECT_CREATED);
			}
		 }	 

	 }
	
	/**
	 * get the ImageDescriptor Object.
	 * @param id	: icon's id.
	 * @return		: ImageDescriptor object for the id.	
	 */
	public ImageDescriptor getImageDescriptor(String id){
		return Activator.getDefault().getImageDescriptor(id);
	}
	
	/**
	 * store the image for the id.
	 * @param id	: icon's id.
	 * @param path	: icon file name relative to the icon path, such as "save_edit.gif"
	 */
	public void putImage(String id,String path){
		// No separator is inserted, so the stored path is exactly the icon path followed by the
		// given file name, for example the icon path plus "save_edit.gif".
		String p = Activator.getIconPath();
		Activator.getDefault().putImage(id, p+path);
	}
	
	/**
	 * initialize after ui created.
	 */
	public ReturnValue initAfterUi(){
		//load images, which prepared for use
		putImage("SAVE","save_edit.gif");
		// Each id is the key later passed to getImageDescriptor to fetch the icon.
		putImage("STOP","progress_stop.gif");
		putImage("HELP","help_contents.gif");
		putImage("EXPAND","expandall.gif");
		putImage("MONITOR","monitor_view.gif");
		putImage("REFRESH","refresh_tab.gif");
		putImage("RUN","process.gif");
		return  ReturnValue.OK;
	}
	
	public void uninitWhenStopBundle(){
		
		// Only writes the current configuration file content to the info log; nothing is saved
		// here.
		LogManager.info(ConfigurationManager.getSingleton().getXMLConfiguration().getConfigFileContent());
	}
	
	public ReturnValue deleteProject(Project p) {
		// Assertions run only when enabled; without them the check on ret below is the only guard.
		assert p != null;
		
		ReturnValue ret = ProjectManager.getSingleton().deleteProject(p);
		assert ret == ReturnValue.OK;
		// Order matters: the project leaves the manager first, so saveAll no longer writes it;
		// then its workspace file is removed, and its editor and tree node are dropped.
		if(ret == ReturnValue.OK) {
			SystemUtility.deleteIFile(p.getName());
			getSingleton().saveAll();
			
			UIManager.getSingleton().closeProjectEditor(p);
			UIManager.getSingleton().getProjectView().deleteProjectTree(p);
			
			return ReturnValue.OK;
		}
		
		// On failure nothing is deleted from disk or the UI.
		return ReturnValue.Failed;
	}
	
	public ReturnValue deleteTestcase(TestCase c) {
		assert c != null;
		
		// A non-null return is taken as the removed object, null as nothing removed.
		TestCase ret = TestCaseManager.getSingleton().deleteManagedObject(c);
		assert ret != null;
		if(ret != null) {
			getSingleton().saveAll();
			return ReturnValue.OK;
		}
		
		return ReturnValue.Failed;
	}
	/**
	 * Same steps as deleteTestcase, for a test group found by the manager alone.
	 */
	public ReturnValue deleteTestGroup(TestGroup testgroup) {
		assert testgroup != null;
		
		TestGroup ret = TestGroupManager.getSingleton().deleteManagedObject(testgroup);
		assert ret != null;
		if(ret != null) {
			getSingleton().saveAll();
			return ReturnValue.OK;
		}
		
		return ReturnValue.Failed;
	}
	/**
	 * Like the overload above, but the project is passed on to the manager's delete.
	 */
	public ReturnValue deleteTestGroup(TestGroup testgroup , Project project) {
		assert testgroup != null;
		
		TestGroup ret = TestGroupManager.getSingleton().deleteManagedObject(testgroup,project);
		assert ret != null;
		if(ret != null) {
			getSingleton().saveAll();
			return ReturnValue.OK;
		}
		
		return ReturnValue.Failed;
	}
	
	/**
	 * A schedule is removed, and the configuration is saved only when the manager returns it.
	 */
	public ReturnValue deleteSchedule(Schedule s) {
		assert s != null;
		
		Schedule ret = ScheduleManager.getSingleton().deleteManagedObject(s);
		assert ret != null;
		if(ret != null) {
			getSingleton().saveAll();
			return ReturnValue.OK;
		}
		
		return ReturnValue.Failed;
	}
	
	/**
	 * Same pattern for reports: saveAll runs only when ReportManager returns the removed report.
	 */
	public ReturnValue deleteReport(Report r) {
		assert r != null;
		
		Report ret = ReportManager.getSingleton().deleteManagedObject(r);
		assert ret != null;
		if(ret != null) {
			getSingleton().saveAll();
			return ReturnValue.OK;
		}
		
		return ReturnValue.Failed;
	}
	
	public ReturnValue saveAll() {
		// The XML is cleared first so deleted objects are not left behind; anything saveToXml does
		// not write is dropped from the file.
		ConfigurationManager.getSingleton().getXMLConfiguration().clear();
		ProjectManager.getSingleton().saveToXml(
				ConfigurationManager.getSingleton().getXMLConfiguration().getXmlRoot());
		ConfigurationManager.getSingleton().getXMLConfiguration().save();
		return ReturnValue.OK;
	}
	
	public ReturnValue saveClientConfig(Project project) {
		// Unlike saveAll, the client XML is not cleared first, so the project is written into
		// whatever the root already holds.
		ProjectManager.getSingleton().saveToClientXml(
				ConfigurationManager.getSingleton().getClientXMLConfiguration().getXmlRoot(), project);
		ConfigurationManager.getSingleton().getClientXMLConfiguration().save();
		return ReturnValue.OK;
	}

}
