/*
 * Narrows the generic listener registry so that each registered listener receives EntityEvent
 * values wrapping entities of type E.
 */
package com.ibm.pdtools.common.component.jhost.registery;

public interface IEntityEventDispatcher<E> extends IEventDispatcher<EntityEvent<E>>{
	String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Acme Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Northwind Group 2013, 2017. All rights reserved.";
}
