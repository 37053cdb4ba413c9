package com.ibm.pdtools.common.client.core.registery;

import com.ibm.pdtools.internal.core.logging.PDLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Class to dispatch events to the registered listeners. Exceptions thrown by a listener are logged and do not keep the
 * event from reaching the remaining listeners.
 * 
 * @param <T> The type of event dispatched
 */
public class EventDispatcher<T>
	{
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Vendor 2013. All rights reserved.";

	protected static final PDLogger logger = PDLogger.get(EventDispatcher.class);

	private final List<EListener<T>> listeners;

	public EventDispatcher()
		{
		// fireEvent iterates a snapshot, so listeners may add or remove listeners during an event.
		// The change applies from the next event.
		this.listeners = new CopyOnWriteArrayList<EListener<T>>();
		}

	public void addListener(EListener<T> listener)
		{
		// Duplicates are allowed, and removeListener removes one occurrence.
		listeners.add(listener);
		}

	public void removeListener(EListener<T> listener)
		{
		listeners.remove(listener);
		}

	public void fireEvent(T event)
		{
		for (EListener<T> listener : listeners)
			{
			// Only Exception is caught. An Error stops the loop and reaches the caller.
			try
				{
				listener.onEvent(event);
				}
			catch (Exception e)
				{
				logger.error("Uncaught exception in listener", e);
				}
			}
		}
	}
