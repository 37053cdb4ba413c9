package com.ibm.pdtools.wsim.controller.base;

import com.ibm.pdtools.wsim.model.log.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a manager of managers.
 * 
 * Managers managed by manager of managers, will response.
 */
public class Managers
{

	public final static String COPY_RIGHT = " Licensed Materials - Property of Acme " + //$NON-NLS-1$
			"5655-I39: Acme Workload Simulator for z/OS and OS/390 "				+ //$NON-NLS-1$
			"Copyright Acme Ltd. 2012 " 										+ //$NON-NLS-1$
			"All Rights Reserved. US Government Users "							+ //$NON-NLS-1$
			"Restricted Rights - Use, duplication or disclosure "				+ //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	// static singleton instance
	public static Managers INSTANCE = new Managers();

	// Get singleton.
	public static Managers getSingleton()
	{
		return INSTANCE;
	}

	/**
	 * Kept in registration order. Lookups and notifications walk this list in that order.
	 */
	private List<IManager<?>> managers = new ArrayList<IManager<?>>();

	/**
	 * Register a manager
	 * @param mgr
	 */
	public void registerManager(IManager<?> mgr)
	{
		// Duplicates are detected by reference, so a second distinct instance of the same manager
		// type is still added. A repeated instance is skipped without logging.
		if(!checkExist(mgr))
		{
			LogManager.debug("Manager: " + mgr.getManagerName() + " is registered to Managers." + //$NON-NLS-1$ //$NON-NLS-2$
				" Managed baseobject type: " + mgr.getManagedBaseObjectShortClassName()); //$NON-NLS-1$
			this.managers.add(mgr);
		}
	}
	
	/**
	 * Get a manager who managed this type of baseobject
	 * @param b
	 * @return
	 */
	public IManager<?> getManagerByBaseObject(BaseObject b)
	{
		// b must not be null.
		return getManagerByBaseObject(b.getClassShortName());
	}
	
	/**
	 * Get a manager who managed this type of baseobject
	 * @param classname
	 * @return
	 */
	public IManager<?> getManagerByBaseObject(String classname)
	{
		for(IManager<?> mgr: this.managers)
		{
			String shortname = mgr.getManagedBaseObjectShortClassName();
			// The first registered match wins, and case matters.
			if(shortname.equals(classname))
				return mgr;
		}
		
		// Returns null when no manager handles this class name, so callers must check.
		return null;
	}

	public List<IManager<?>> getAllManagers()
	{
		// Returns the registry list itself, not a copy. Changes to it change which managers are
		// found and notified.
		return this.managers;
	}
	
	/**
	 * Notify all managers an event.
	 * 
	 * @param event
	 */
	public void notifyAllManagers(ManagerEvent event)
	{
		for(IManager<?> mgr: this.managers)
		{
			// An exception thrown here stops delivery to the managers after this one.
			mgr.onNotifyManagerEvent(event);
		}
	}
	
	/**
	 * Check manager is exist or not.
	 * @param mgr
	 * @return
	 */
	public boolean checkExist(IManager<?> mgr)
	{
		for(IManager<?> m: this.managers)
		{
			// Reference identity only. equals() is not consulted.
			if( m == mgr)
				return true;
		}
		
		return false;
	}
}
