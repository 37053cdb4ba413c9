package com.ibm.pdtools.common.client.core.registery;

import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * A class for collecting events from other event generators and then firing them itself as a listeneable event itself.
 *
 * @param <T> The type of events collected
 */
public class EventCollector<T>
	implements IEventDispatcher<T>
	{
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Vendor 2013. All rights reserved.";
	
	private final Collection<IEventDispatcher<T>> eventSources = new HashSet<IEventDispatcher<T>>();
	/**
	 * Thread-safe queue. Events from all sources are appended in arrival order and held until
	 * fireCollectedEvents drains them.
	 */
	private final Deque<T> eventQueue = new LinkedBlockingDeque<T>();
	private final EventDispatcher<T> eventDispatcher = new EventDispatcher<T>();
	
	private volatile boolean collapsingEvents;
	private volatile boolean blockingEvents;

	/**
	 * Only queues the event. Nothing reaches this collector's listeners until fireCollectedEvents
	 * runs.
	 */
	private EListener<T> eventSourceListener = new EListener<T>()
		{
		public void onEvent(T event)
			{
			eventQueue.addLast(event);
			}
		};

	public void connectTo(IEventDispatcher<T> eventSource)
		{
		eventSource.addListener(eventSourceListener);
		eventSources.add(eventSource);
		}

	public void disconnectFrom(IEventDispatcher<T> eventSource)
		{
		eventSource.removeListener(eventSourceListener);
		eventSources.remove(eventSource);
		}

	/**
	 * Detaches from every source but leaves the source set as it is.
	 */
	public void dispose()
		{
		for (IEventDispatcher<T> eventSource : eventSources)
			{
			eventSource.removeListener(eventSourceListener);
			}
		}

	public boolean isCollapsingEvents()
		{
		return collapsingEvents;
		}

	public void setCollapsingEvents(boolean collapsingEvents)
		{
		this.collapsingEvents = collapsingEvents;
		}

	public boolean isBlockingEvents()
		{
		return blockingEvents;
		}

	public void blockEvents()
		{
		this.blockingEvents = true;
		}

	public void unblockEvents()
		{
		this.blockingEvents = false;
		}

	/**
	 * Method will first fire all collected events, then unblock event dispatching and fire any remaining events.
	 */
	public void unblockEventsAndFireCollectedEvents()
		{
		fireCollectedEvents();
		unblockEvents();
		fireCollectedEvents();
		}

	public void fireCollectedEvents()
		{
		// Drains until the queue is empty, including events queued by listeners during the drain.
		// With collapsing on, only consecutive duplicates are dropped: A, A, B, A fires A, B, A.
		T lastEvent = null;
		while (!blockingEvents && eventQueue.size() > 0)
			{
			T currEvent = eventQueue.removeFirst();

			// when collapsing, an event equal to the one right before it is not fired again
			if (!collapsingEvents || lastEvent == null || !lastEvent.equals(currEvent))
				{
				eventDispatcher.fireEvent(currEvent);
				}

			lastEvent = currEvent;
			}
		}

	public void addListener(EListener<T> listener)
		{
		eventDispatcher.addListener(listener);
		}

	public void removeListener(EListener<T> listener)
		{
		eventDispatcher.removeListener(listener);
		}
	}
