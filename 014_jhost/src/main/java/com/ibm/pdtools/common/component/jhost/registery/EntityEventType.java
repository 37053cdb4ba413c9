package com.ibm.pdtools.common.component.jhost.registery;

/**
 * Different types of events that can occur on entities
 */
public enum EntityEventType
	{
	/**
	 * ADDED and REMOVED are fired by the registries; CHANGED and INFOREADY by
	 * EntityEventDispatcher; OLDADDED by EntityRegistry.addOld for restored entities.
	 */
	ADDED,
	CHANGED,
	REMOVED,
	INFOREADY,
	OLDADDED,
	}
