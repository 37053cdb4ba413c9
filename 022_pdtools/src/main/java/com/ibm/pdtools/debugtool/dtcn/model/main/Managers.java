package com.ibm.pdtools.debugtool.dtcn.model.main;

import com.ibm.pdtools.bjfd.model.setting.ManagerEvent;
import com.ibm.pdtools.debugtool.dtcn.ui.util.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of managers. Each one is found by the short class name of the base objects it manages.
 */
public class Managers {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public static Managers INSTANCE = new Managers();

	public static Managers getSingleton() {
		return INSTANCE;
	}

	private List<IManager<?>> managers = new ArrayList<IManager<?>>();

	/**
	 * Register manager to managers
	 */
	public void registerManager(IManager<?> mgr) {
		// Duplicates are found by identity, so registering the same manager twice is harmless. Two
		// different managers for one class are both kept.
		if (checkExist(mgr) == false) {
			LogManager.debug(new StringBuilder("Manager: ") //$NON-NLS-1$
			.append(mgr.getManagerName())
			.append(" is registered to Managers. Managed baseobject type: ") //$NON-NLS-1$
			.append(mgr.getManagedBaseObjectShortClassName()).toString());
			managers.add(mgr);
		}
	}

	/**
	 * Get corresponding manager that manages a specific kind of baseobject. If
	 * cannot find such a manager, return null.
	 * 
	 * @param b base object whose manager is looked up
	 * @return the matching manager, or null
	 */
	public IManager<?> getManagerByBaseObject(BaseObject b) {
		// b must not be null.
		return getManagerByBaseObject(b.getClassShortName());
	}

	public IManager<?> getManagerByBaseObject(String classname) {
		for (IManager<?> mgr : managers) {
			String shortname = mgr.getManagedBaseObjectShortClassName();
			// The first match in registration order wins.
			if (shortname.equals(classname)) {
				return mgr;
			}
		}
		return null;
	}

	/**
	 * Get all managers
	 * 
	 * @return the registered managers
	 */
	public List<IManager<?>> getAllManagers() {
		// Returns the live list, so changes made by callers change the registry.
		return managers;
	}

	/**
	 * Notify all manager that a model event occurs, managers can choose to take
	 * corresponding actions if needed.
	 * 
	 * @param event the event to pass to every manager
	 */
	public void notifyAllManagers(ManagerEvent event) {
		// Managers are notified in the order they were registered.
		for (IManager<?> mgr : managers) {
			mgr.onNotifyManagerEvent(event);
		}
	}

	public boolean checkExist(IManager<?> mgr) {
		for (IManager<?> m : managers) {
			if (m == mgr) {
				return true;
			}
		}
		return false;
	}
}
