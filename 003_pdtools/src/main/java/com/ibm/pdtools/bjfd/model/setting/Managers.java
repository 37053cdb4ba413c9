/*
 * Process-wide registry of IManager instances. Registration skips a manager already present, so
 * each manager appears once. Lookup returns the manager whose managed short class name matches a
 * base object's, and events go to each manager in registration order.
 */
package com.ibm.pdtools.bjfd.model.setting;

import com.ibm.pdtools.common.log.LogManager;

import java.util.ArrayList;
import java.util.List;

public  class Managers {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " +
			"5655-W70: Debug Tool for z/OS " +
			"Copyright IBM Corp. 2009, 2013 " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with IBM Corp."	;
	
	public static Managers INSTANCE= new Managers(); 
	
	public static Managers getSingleton(){
		return INSTANCE;
	}
	
	private List<IManager<?>> managers = new ArrayList<IManager<?>>();
	
	public void registerManager(IManager<?> mgr){
		// checkExist compares by identity, so a different instance with the same manager name is
		// still added.
		if (checkExist(mgr) == false){
			LogManager.debug("Manager: "+mgr.getManagerName()+" is registered to Managers. Managed baseobject type: "+mgr.getManagedBaseObjectShortClassName());
			this.managers.add(mgr);
		}
	}
	
	public IManager<?> getManagerByBaseObject(BaseObject b){
		
		return getManagerByBaseObject(b.getClassShortName());
	}
	
	/**
	 * The first match in registration order wins, and the result is null when no manager matches.
	 */
	public IManager<?> getManagerByBaseObject(String classname){
				
		for (IManager<?> mgr: managers)	{
			String shortname = mgr.getManagedBaseObjectShortClassName();
			if (shortname.equals(classname))
				return mgr;
		}
		return null;
	}
	
	public List<IManager<?>> getAllManagers(){
		// Returns the internal list itself, so callers' changes affect registration.
		return this.managers;
	}
	
	public void notifyAllManagers(ManagerEvent event){
		// Calls each manager in registration order on the caller's thread.
		for (IManager<?> mgr: managers)
			mgr.onNotifyManagerEvent(event);
	}
	
	public boolean checkExist(IManager<?> mgr){
		for (IManager<?> m: managers){
			if (m == mgr)
				return true;
		}
		return false;
	}

	
}
