package com.ibm.pdtools.common.client.core.registery;

/**
 * An event dispatcher of events of type T.
 *
 * @param <T> The type of event dispatched by this property
 */
public interface IEventDispatcher<T>
	{
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Vendor 2013. All rights reserved.";
	
	/**
	 * The implementations shown forward to EventDispatcher, which accepts the same listener twice.
	 */
	public void addListener(EListener<T> listener);

	public void removeListener(EListener<T> listener);
	}
