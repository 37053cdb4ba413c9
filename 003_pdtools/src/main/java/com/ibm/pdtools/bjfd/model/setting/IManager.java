package com.ibm.pdtools.bjfd.model.setting;

import com.ibm.pdtools.bjfd.controller.ftp.INotifier;
import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.xml.IXmlSaver;

import java.util.List;

/**
 * manages base objects of one type, optionally indexed by setting.
 */
public interface IManager <T extends IBaseObject> extends IXmlSaver, INotifier
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " +
			"5655-W70: Debug Tool for z/OS " +
			"Copyright IBM Corp. 2009, 2013 " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with IBM Corp."	;
	
	
	public T createBaseObjectInstance();//create an instance of the real baseobject. 
	
	public String getManagerName();
	
	/**
	 * Must equal getClassShortName of the objects managed. Managers looks managers up by this
	 * name, and the first registered match wins.
	 */
	public String getManagedBaseObjectShortClassName();
	
	public ReturnValue initialise();
	
	public ReturnValue uninitialise();
	
	public List<Setting> getSettings();
	
	public ReturnValue reload();
	
	/**
	 * BaseObject.getParentSetting relies on this to find an object's owning setting.
	 */
	public Setting getSettingByManagedObject(IBaseObject managedObject);	
	
	/**
	 * also could used to get unindexed managed object list.
	 */
	public List<T> getManagedObjectList();
	
	/*
	 * 
	 *@Warning: here got an object in the list. Can't trace back to an exact Setting object.
	 *to do that, you need use a method getSettingByManagedObject.
	 */
	/*
	 * same managedobject name could be duplicated if settingname is different.
	 */
	public T getManagedObject(String name);
	
	/**
	 * Counterpart of the overload that takes a setting: the object is added without one.
	 */
	public ReturnValue addManagedObject(T managedObject);
	
	/**
	 * add an indexed managedobject
	 * @param managedObject
	 * @param setting
	 */
	public ReturnValue addManagedObject(T managedObject, Setting setting);
	
	/**
	 * if setting object is null, get all unindexed managed obj list
	 * @param setting
	 */
	public List<T> getManagedListBySetting(Setting setting);
	
	/**
	 * get indexed managed object list according setting name
	 * @param settingName
	 */
	public List<T> getManagedListBySetting(String settingName);
	
	/**
	 * may have many setting objects with same name(different instances), for now, delete all the settings 
	 * @param deletedSetting
	 */
	public List<T> deleteManagedObjects(Setting deletedSetting);
	
	/**
	 * null setting casue this api to delete the unindexed managed object
	 * @param deleteManagedObject
	 * @param deletedSetting
	 */
	public T deleteManagedObject(T deleteManagedObject, Setting deletedSetting);
	
	/**
	 * delete the unindexed managed object
	 * all indexed managedObject should have an existing setting Object when attached
	 * @param deleteManagedObject
	 */
	public T deleteManagedObject(T deleteManagedObject);
	/**
	 * Deletes by object name within one setting, since the same name may appear under different
	 * settings.
	 */
	public T deleteManagedObject(String deleteManagedObjectName, Setting deletedSetting);
	
	/*
	 * may have many setting objects with same name(different instances), for now, delete all the settings 
	 */
	public T deleteManagedObject(String settingName);	
	
	/**
	 * delete all setting objects, and all unindexed managedObjects
	 */
	public void deleteAllObjects();
	
	/**
	 * write the manager's details to the log.
	 */
	public void dumpDetailsToLog();
	
	/**
	 * Reports whether this object is already held by the manager.
	 */
	public boolean checkExist(T managedObject);
	
	/**
	 * Managers.notifyAllManagers calls this on every registered manager for every event, so each
	 * manager must ignore events it does not handle.
	 */
	public void onNotifyManagerEvent(ManagerEvent event);
	
	/**
	 * Expected to register with Managers. Registering the same instance again has no effect.
	 */
	public void registerToManagers();
}
