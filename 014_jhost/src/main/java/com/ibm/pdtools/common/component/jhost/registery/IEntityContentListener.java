package com.ibm.pdtools.common.component.jhost.registery;

/**
 * This listener should be used whenever we want to do an action either before of after a PDEntity load
 * 
 * The implementer should implement a before an after
 * E - PDEntity template
 * V - IContentLoadStatus<V>
 * 
 */
public interface IEntityContentListener<E,V> {
	String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Acme Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Northwind Group 2013, 2017. All rights reserved.";

	/**
	 * Called after an entity's content has been loaded, with the status of that load.
	 */
	public void postEntityContentLoad(E currentObject, IContentLoadStatus<V> loadStatus);
	/**
	 * Called before an entity's content is unloaded, with the same kind of status object.
	 */
	public void preEntityContentUnload(E currentObject, IContentLoadStatus<V> loadStatus);

}
