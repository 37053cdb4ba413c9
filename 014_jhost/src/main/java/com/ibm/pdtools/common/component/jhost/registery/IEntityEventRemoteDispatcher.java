/*
 * Exposes a single load-finished listener slot, typed as Object, which implementers store and
 * return through the paired getter and setter.
 */
package com.ibm.pdtools.common.component.jhost.registery;

public interface IEntityEventRemoteDispatcher{
	String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Acme Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Northwind Group 2013, 2017. All rights reserved.";
	
	public Object getLoadFinishedListener();
	public void setLoadFinishedListener(Object loadFinishedListener);
}
