package com.ibm.pdtools.wsim.controller.base;

import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.model.net.INotifier;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.UniqueID;
import com.ibm.pdtools.wsim.model.xml.IXmlSaver;

import java.util.List;

/**
 * Manager for base objects such as test case, test group, etc...
 * 
 * Every baseobject type should have a respective manager. Such as testcase
 * manager etc...
 * 
 * @param <T>
 */
public interface IManager<T extends IBaseObject> extends IXmlSaver, INotifier
{
	/**
	 * Fields declared in an interface are implicitly public static final. Implementations are
	 * looked up by Managers. getManagedBaseObjectShortClassName() must not return null, because
	 * Managers calls equals on it. It is matched exactly against IBaseObject.getClassShortName().
	 * When two registered managers return the same short name, the first one registered is always
	 * returned. Managers ignores a second registerManager call only for the very same instance, so
	 * registerToManagers may be called repeatedly on one instance. onNotifyManagerEvent is called
	 * for every event passed to Managers.notifyAllManagers, in registration order. If it throws,
	 * later managers do not receive that event.
	 */
	final static String COPY_RIGHT = " Licensed Materials - Property of Acme " + //$NON-NLS-1$
			"5655-I39: Acme Workload Simulator for z/OS and OS/390 "				+ //$NON-NLS-1$
			"Copyright Acme Ltd. 2012 " 										+ //$NON-NLS-1$
			"All Rights Reserved. US Government Users "							+ //$NON-NLS-1$
			"Restricted Rights - Use, duplication or disclosure "				+ //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$
	
	/**
	 * Create a base object instance that be managed.
	 * 
	 * @return
	 */
	public abstract T createBaseObjectInstance();

	/**
	 * Human readable manager name.
	 * @return
	 */
	public abstract String getManagerName();

	/**
	 * Get short class name of managed objects. Class short name will be removed
	 * of package name and only show simple class name.
	 * 
	 * @return
	 */
	public abstract String getManagedBaseObjectShortClassName();
	
	/**
	 * Initialise this manager.
	 */
	public abstract ReturnValue initialise();

	/**
	 * UnInitialise this manager.
	 * 
	 */
	public abstract ReturnValue uninitialise();
	
	
	/**
	 * Get projects
	 * @return
	 */
	public List<Project> getProjects();

	/**
	 * Reload managed objects.
	 */
	public abstract ReturnValue reload();

	/**
	 * Get Project which this managed object belongs to
	 * 
	 * @param namedObject
	 * @return
	 */
	public abstract Project getProjectByManagedObject(IBaseObject namedObject);

	/**
	 * Get Project by one of its managed base object ID
	 * 
	 * @param uniqueiD
	 * @return
	 */
	public abstract Project getProjectByManagedObject(UniqueID uniqueiD);

	/**
	 * Get managed objects list.
	 * 
	 * @return
	 */
	public List<T> getManagedObjectList();

	/**
	 * Get managed object by name
	 * @param name
	 * @return
	 */
	public T getManagedObject(String name);


	/**
	 * Get base object managed by unique ID.
	 * @param id
	 * @return
	 */
	public T getManagedObject(UniqueID id);
	
	
	/**
	 * Add managed object
	 * @param managedObj
	 * @return
	 */
	public ReturnValue addManagedObject(T managedObj);
	
	/**
	 * Add managed object into project.
	 * @param managedObj
	 * @param project
	 * @return
	 */
	public ReturnValue addManagedObject(T managedObj, Project project);

	/**
	 * Get list of managed objects by project.
	 * 
	 * @param project
	 * @return
	 */
	public List<T> getManagedListByProject(Project project);
	
	/**
	 * Get list of Managed objects by project.
	 * @param projectName
	 * @return
	 */
	public List<T> getManagedListByProject(String projectName);

	/**
	 * Delete all managed objects by project.
	 * @param project
	 * @return
	 */
	public List<T> deleteManagedObjects(Project project);
	
	/**
	 * Delete managed object by project
	 * @param managedObj
	 * @param project
	 * @return
	 */
	public T deleteManagedObject(final T managedObj, Project project);
	
	/**
	 * Delete Object from list.
	 * @param paramT
	 * @return
	 */
	public T deleteManagedObject(T paramT);

	/**
	 * Delete Object from list by Object Name string.
	 * @param name
	 * @param project
	 * @return
	 */
	public T deleteManagedObject(final String name, Project project);
	
	/**
	 * Delete Object from list by Object Name string.
	 * @param name
	 * @return
	 */
	public T deleteManagedObject(final String name);

	/**
	 * Delete all managed objects
	 */
	public abstract void deleteAllObjects();

	/**
	 * Dump baseobjects to log.
	 */
	public abstract void dumpDetailsToLog();

	/**
	 * Check whether this baseobject is a managed object or not.
	 * @param paramT
	 * @return
	 */
	public abstract boolean checkExist(T paramT);
	
	/**
	 * Check whether this baseobject is a managed object or not.
	 * @param paramT
	 * @return
	 */
	public abstract boolean checkExist(UniqueID paramT);
	
	/**
	 * Check managed object is exist by name.
	 * @param name
	 * @return
	 */
	public abstract boolean checkExist(final String name, boolean b);
	
	/**
	 * Check whether project has the baseobject name by comparing condidate
	 * basebobject name.
	 * 
	 * @param name
	 * @param project
	 * @return
	 */
	public boolean checkExist(String name, Project project);
	
	/**
	 * When any kinds of manager events are delivered to this manager. This
	 * manager should react to that event.
	 * 
	 * @param event
	 */
	public void onNotifyManagerEvent(ManagerEvent event);

	/**
	 * Register to managers.
	 */
	public void registerToManagers();
}
