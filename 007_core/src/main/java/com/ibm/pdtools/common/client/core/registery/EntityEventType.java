package com.ibm.pdtools.common.client.core.registery;

/**
 * Different types of events that can occur on entities
 */
public enum EntityEventType
	{
	/**
	 * ADDED and REMOVED are fired by the registries; CHANGED and INFOREADY by
	 * EntityEventDispatcher.
	 */
	ADDED,
	CHANGED,
	REMOVED,
	INFOREADY,
	}
