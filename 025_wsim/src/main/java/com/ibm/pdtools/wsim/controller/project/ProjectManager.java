/*
 * Keeps the application's list of Project objects in one eagerly built singleton and runs every
 * add, replace and delete through it. Name lookups differ: getProject matches names exactly, while
 * checkExist(String) ignores case. addProject, alertProject and deleteProject each send a
 * ManagerEvent through the Managers singleton after the list has changed, so listeners see the
 * updated list. loadProjectsFromServer parses a server XML reply into new projects, adds them
 * through addProject, and picks the current project through ActiveProjectManager. saveToXml writes
 * the list back out as child nodes.
 */
package com.ibm.pdtools.wsim.controller.project;

import com.ibm.pdtools.wsim.controller.base.ManagerEvent;
import com.ibm.pdtools.wsim.controller.base.Managers;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.UniqueID;
import com.ibm.pdtools.wsim.model.xml.XmlNode;
import com.ibm.pdtools.wsim.model.xml.XmlNodeFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * manager for all projects
 *
 */
public class ProjectManager {
	
	public static final String COPY_RIGHT=
	" Licensed Materials - Property of IBM 5655-I39: IBM Workload "+
	"Simulator for z/OS and OS/390" +
	" Copyright IBM Corp. 2012 All Rights Reserved. US Government "+
	"Users Restricted Rights - Use, duplication or disclosure "+
	"restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Built while the class initialises, so the constructor and initialise run once, before any
	 * caller can reach getSingleton.
	 */
	private static final ProjectManager INSTANCE = createInstance(); 
	
	/**
	 * Written only through setHasProject, which loadProjectsFromServer calls after each parse;
	 * true means the last reply listed at least one project.
	 */
	private boolean hasProject = false;
	
	private boolean debug = false;
	
	
	private ProjectManager(){
		// Read once at construction, so the debug logging in addProject and alertProject follows
		// the platform mode at startup, not any later change.
		debug =Platform.inDebugMode();
	}
	
	private static ProjectManager createInstance() {
		ProjectManager singleton = new ProjectManager();
		singleton.initialise();
		return singleton; 
	}
	
	public static ProjectManager getSingleton(){
		return INSTANCE;
	}

	
	private boolean hasInited = false;
	/**
	 * Returns OK on both paths and changes no state.
	 */
	public ReturnValue initialise(){
		if ( hasInited ) return ReturnValue.OK;
		
		return ReturnValue.OK;
	}
	public ReturnValue uninitialise(){
		managedObjs = null;
		return ReturnValue.OK;
	}
//	End of Singleton Pattern

	private List<Project> managedObjs = new ArrayList();
	
	/**
	 * Scans in list order and returns the first name that matches exactly. Objects.equals lets a
	 * null objName match a project whose name is null. For example, with "Demo" stored,
	 * getProject("demo") returns null, while checkExist("demo") returns true.
	 */
	public Project getProject(String objName){
		List<Project> list = getProjectList();
		if ( list == null ) return null;
		if ( list.isEmpty() ) return null;
		
		Project project = null;

		for ( Iterator<Project> iter = list.iterator(); iter.hasNext();) {
			project = iter.next();
			if ( Objects.equals(objName, project.getName()) ) return project;  
		}
		
		return null;
	}
	
	/**
	 * List.remove compares with equals and drops only the first match. The PROJECT_DELETE event is
	 * sent only if something was removed, but OK is returned either way.
	 */
	public ReturnValue deleteProject(Project project) {
		
		if(managedObjs.remove(project)){
			Managers.getSingleton().notifyAllManagers(new ManagerEvent(ManagerEvent.ManagerEventType.PROJECT_DELETE,"delete a project",project));
		}
		
		return ReturnValue.OK;
	}
	
	/**
	 * Empties the list without sending any event.
	 */
	public void deleteAllObjects(){
		managedObjs.clear();
	}
	
	/**
	 * Builds one log message: a header line, then one line per project in list order, each
	 * starting with "  - ".
	 */
	public void dumpDetailsToLog(){
		StringBuffer buffer = new StringBuffer();
		buffer.append(getManagerName()).append(" Details:\n");
		
		Project project = null;
		for (Iterator<Project> iter = managedObjs.iterator(); iter.hasNext();) {
			project = iter.next();
			buffer.append("  - ").append(project.getDetails()).append("\n");
		}
		LogManager.getSingleton().logMessage(buffer);	
	}
	
	
	public String getManagerName() {
		return "ProjectManager";
	}

	public ReturnValue reload() {
		return null;
	}

	/**
	 * Rejects a name already present in any letter case. For example, adding "Demo" while "DEMO"
	 * exists returns Failed and sends no event. The PROJECT_ADD event is sent only after the
	 * project is in the list.
	 */
	public ReturnValue addProject(Project obj) {
		//check if an obj with same name exist
		if (checkExist(obj.getName())) return ReturnValue.Failed;
		//add to list
		boolean addok = managedObjs.add(obj);
		if ( addok ) {
			if ( debug )LogManager.debug("Project: " + obj.getName() + " is added to " + getManagerName());
			Managers.getSingleton().notifyAllManagers(new ManagerEvent(ManagerEvent.ManagerEventType.PROJECT_ADD, "Add a new project",obj));
			 if (debug)LogManager.getSingleton().debugMessage("ProjectManager addProject Project: " + obj.getName() + " is loaded successfully. ");
			
			return ReturnValue.OK; 
		}
	
		return ReturnValue.Failed;
	}

	/**
	 * Replaces the entry whose name equals prjName exactly, at the same index, so the list order
	 * is kept. The new project's own name is not checked against the other entries. A null
	 * argument or no match returns Failed and sends no event.
	 */
	public ReturnValue alertProject(String prjName, Project prj) {
		if ( prj == null || prjName == null ) return ReturnValue.Failed;
		
		//find the project with the given name
		int i=0;
		for ( i=0; i < managedObjs.size();i++){
			Project project = managedObjs.get(i);
			if ( project.getName().equals(prjName))
				break; // got one
		}
		
		// The loop leaves i equal to the list size only when no name matched.
		if ( i < managedObjs.size() ) {
			managedObjs.set(i, prj);
			if ( debug )LogManager.debug("Project: " + prj.getName() + " is changed " + getManagerName());
			
			//send a notify 
			Managers.getSingleton().notifyAllManagers(new ManagerEvent(ManagerEvent.ManagerEventType.PROJECT_ALERT,"Alert a project", prj));
			return ReturnValue.OK;
		}else{
			return ReturnValue.Failed;
		}
		
	}

	/**
	 * Returns the manager's own list object, so changes a caller makes to it change the manager's
	 * state.
	 */
	public List<Project> getProjectList() {
		return managedObjs;
	}

	/**
	 * Compares by reference (==), whereas deleteProject removes by equals.
	 */
	public boolean checkExist(Project p) {
		for ( Iterator<Project> iter = managedObjs.iterator(); iter.hasNext();) {
			Project project = iter.next();
			if ( project == p ) return true;
			
		}
		
		return false;
	}

	public boolean checkExist(UniqueID id) {
		for ( Iterator<Project> iter = managedObjs.iterator(); iter.hasNext();) {
			Project project = iter.next();
			if ( project.getUniqueID().equals(id) ) return true;
			
		}
		
		return false;
	}
	
	/**
	 * Ignores activeproject and gives the same result as checkExist(name).
	 */
	public boolean checkExist(String name,boolean activeproject) {
		return checkExist(name);
	}

	/**
	 * Compares names ignoring case; addProject relies on this for its duplicate check.
	 */
	public boolean checkExist(String name) {
		for ( Iterator<Project> iter = managedObjs.iterator(); iter.hasNext();) {
			Project project = iter.next();
			if ( project.getName().equalsIgnoreCase(name) ) return true;
			
		}
		
		return false;
	}

	/**
	 * Adds one "Project" child per project, in list order. The assert runs only when assertions
	 * are enabled. A single SAVE event with no payload follows after all children are added.
	 */
	public ReturnValue saveToXml(XmlNode self) {
		for ( Iterator<Project> iter = managedObjs.iterator(); iter.hasNext();) {
    		Project project = iter.next();
    		XmlNode node = XmlNodeFactory.create("Project");
    		ReturnValue ret = project.saveToXml(node);
    		assert(ret==ReturnValue.OK);
    		self.addChild(node);
    	}
		Managers.getSingleton().notifyAllManagers(new ManagerEvent(ManagerEvent.ManagerEventType.SAVE, "save projects",null));
		return ReturnValue.OK; 
	}

	/**
	 * Writes only the given project, as one "Project" child of self.
	 */
	public ReturnValue saveToClientXml(XmlNode self, Project project) {
		
			XmlNode node = XmlNodeFactory.create("Project");
			ReturnValue ret = project.saveToClientXml(node,project);
			assert(ret==ReturnValue.OK);
			self.addChild(node);
		
		return ReturnValue.OK;
	}

	/**
	 * Projects already in the list are kept, and addProject quietly skips any name that already
	 * exists. A malformed xmlString makes createReadRoot throw WorkbenchException before any
	 * project is added.
	 */
	public void loadProjectsFromServer(String xmlString,
	 		String currentProjName, boolean isActivated) throws WorkbenchException {
		 Project project;
		 StringReader buffReader=new StringReader(xmlString);
		 if (debug)LogManager.getSingleton().debugMessage("refreshAllProjects: request sent, responsed from server:");
		if (debug)LogManager.getSingleton().debugMessage("project list xml file:" + xmlString);
		 XMLMemento projectRoot = XMLMemento.createReadRoot(buffReader);
		 IMemento projectTagArray[] = projectRoot.getChildren("project");
		 // With no "project" children, hasProject becomes false and nothing else changes.
		 if (projectTagArray != null && projectTagArray.length > 0 ){
			 setHasProject(true); 
		 for (IMemento projectTag : projectTagArray){
		 project = new Project();
		 // Each project tag is expected to hold a "name" child; the description is set only when
		 // its text is non-null.
		 String prjName=projectTag.getChild("name").getTextData();
		 project.setName(prjName);
		 String prjDesc=projectTag.getChild("description").getTextData();
		 if(prjDesc!=null)project.setDescription(prjDesc);
		 this.addProject(project);
		 // A single listed project always becomes current. With several, only the one whose name
		 // matches currentProjName (ignoring case) is chosen, and only when isActivated is false.
		 // setActiveProject runs only if setCurrentProject returned true.
		 if(projectTagArray.length==1){        //only one project belong to the user
			 if(ActiveProjectManager.getSingleton().setCurrentProject(project)){
				 ActiveProjectManager.getSingleton().setActiveProject(project);
			 }
		 }
		 //if not first login, set current project to be the former one
		 else if (!isActivated && (currentProjName!=null)
				 && project.getName().equalsIgnoreCase(currentProjName)){
			 if(ActiveProjectManager.getSingleton().setCurrentProject(project))
			 ActiveProjectManager.getSingleton().setActiveProject(project);
		 }
		 } 
		 }
		 else setHasProject(false);
	}

	public void setHasProject(boolean hasProject) {
		this.hasProject = hasProject;
	}

	public boolean isHasProject() {
		return hasProject;
	}

	

	

}
