package com.ibm.pdtools.debugtool.dtcn.model.main;

import com.ibm.pdtools.bjfd.model.setting.ManagerEvent;
import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.UniqueID;
import com.ibm.pdtools.common.xml.IXmlSaver;
import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;

import java.util.List;

/**
 * IManager interface is used as a generic way to support managing a specific
 * model class (an extended class of BaseObject class)
 * 
 * @param <T>
 *            the generic type
 */
public interface IManager<T extends IBaseObject> extends IXmlSaver, INotifier {
	/**
	 * Managers finds an implementation by comparing getManagedBaseObjectShortClassName with the
	 * getClassShortName of a managed object, so the two must match exactly. Registration through
	 * Managers.registerManager ignores a second registration of the same instance.
	 * onNotifyManagerEvent is called in registration order.
	 */
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Creates a new instance of the managed base object type
	 * 
	 * @return the t
	 */
	public T createBaseObjectInstance();

	/**
	 * Gets the IManager name.
	 * 
	 * @return the IManager name
	 */
	public String getManagerName();

	/**
	 * Gets the managed base object's short class name.
	 * 
	 * @return the managed base object's short class name
	 */
	public String getManagedBaseObjectShortClassName();

	/**
	 * Initialise.
	 * 
	 * @return the return value
	 */
	public ReturnValue initialise();

	/**
	 * Uninitialise.
	 * 
	 * @return the return value
	 */
	public ReturnValue uninitialise();

	/**
	 * Gets the profiles this manager managed
	 * 
	 * @return the profiles
	 */
	public List<Profile> getProfiles();

	/**
	 * Reload managed baseobject and profiles within this manager.
	 * 
	 * @return the return value
	 */
	public ReturnValue reload();

	/**
	 * Gets a profile by a managed object.
	 * 
	 * @param baseObject
	 *            the baseobject
	 * @return the profile by managed object
	 */
	public Profile getProfileByManagedObject(IBaseObject baseObject);

	/**
	 * Gets the profile by unique id.
	 * 
	 * @param uniqueId
	 *            the unique id
	 * @return the profile by managed object
	 */
	public Profile getProfileByManagedObject(UniqueID uniqueId);

	/**
	 * Gets the managed object list.
	 * 
	 * @return the managed object list
	 */
	public List<T> getManagedObjectList();

	/**
	 * Gets the managed object by name
	 * 
	 * @param name
	 *            the name
	 * @return the managed object
	 */
	public T getManagedObject(String name);

	/**
	 * Gets the managed object by unique id
	 * 
	 * @param uniqueId
	 *            the unique id
	 * @return the managed object
	 */
	public T getManagedObject(UniqueID uniqueId);

	/**
	 * Adds the managed object with default profile selected internally.
	 * 
	 * @param obj
	 *            the obj
	 * @return the return value
	 */
	public ReturnValue addManagedObject(T obj);

	/**
	 * Adds the managed with a specified profile
	 * 
	 * @param obj
	 *            the obj
	 * @param toProfile
	 *            the to profile
	 * @return the return value
	 */
	public ReturnValue addManagedObject(T obj, Profile toProfile);
	
	/**
	 * Gets the managed list by profile.
	 * 
	 * @param profile
	 *            the profile
	 * @return the managed list by profile
	 */
	public List<T> getManagedListByProfile(Profile profile);

	/**
	 * Gets the managed list by profile name
	 * 
	 * @param profileName
	 *            the profile name
	 * @return the managed list by profile
	 */
	public List<T> getManagedListByProfile(String profileName);

	/**
	 * Deletes all the object managed by this manager within a specific
	 * profile
	 * 
	 * @param profile
	 *            the profile which contain the objects
	 * @return the remove result
	 */
	public List<T> deleteManagedObjects(Profile profile);

	/**
	 * Delete a managed object within a specific profile
	 * 
	 * @param obj
	 *            the object to be deleted
	 * @param profile
	 *            the profile which contain the object
	 * @return the object removed
	 */
	public T deleteManagedObject(T obj, Profile profile);

	/**
	 * Delete a managed object
	 * 
	 * @param obj
	 *            the object to be deleted
	 * @return the deleted object
	 */
	public T deleteManagedObject(T obj);

	/**
	 * Delete object.
	 * 
	 * @param name
	 *            the name
	 * @param profile
	 *            the profile
	 * @return the delete result
	 */
	public T deleteManagedObject(String name, Profile profile);

	/**
	 * Delete object.
	 * 
	 * @param name
	 *            the name
	 * @return the delete result
	 */
	public T deleteManagedObject(String name);

	/**
	 * Removes all the objects managed.
	 */
	public void deleteAllObjects();

	/**
	 * Dump details to log.
	 */
	public void dumpDetailsToLog();

	/**
	 * Check exist.
	 * 
	 * @param obj
	 *            the obj
	 * @return true, if successful
	 */
	public boolean checkExist(T obj);

	/**
	 * Check exist.
	 * 
	 * @param id
	 *            the id
	 * @return true, if successful
	 */
	public boolean checkExist(UniqueID id);

	/**
	 * Check exist.
	 * 
	 * @param name
	 *            the name
	 * @param checkDuplicate
	 *            the check duplicate
	 * @return true, if successful
	 */
	public boolean checkExist(String name, boolean checkDuplicate);

	/**
	 * Checks if an managed object's name exists in a specific profile
	 * 
	 * @param name
	 *            the name
	 * @param prof
	 *            the prof
	 * @return true, if exists
	 */
	public boolean checkExist(String name, Profile prof);

	/**
	 * Called by Managers.notifyAllManagers to deliver a manager event to this
	 * manager.
	 * 
	 * @param event
	 *            the event object
	 */
	public void onNotifyManagerEvent(ManagerEvent event);

	/**
	 * Registers this manager in order to get notified of manager events.
	 */
	public void registerToManagers();

}
