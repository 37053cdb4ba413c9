/*
 * Declares adding and removing listeners for events of type T, with no method here for firing
 * those events.
 */
package com.ibm.pdtools.common.component.jhost.registery;

public interface IEventDispatcher<T> {
	String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Acme Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Northwind Group 2013, 2017. All rights reserved.";
	
	void addListener(EListener<T> listener);
	void removeListener(EListener<T> listener);
}
