package com.ibm.pdtools.common.component.jhost.registery;

import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Generic class for collecting a series of events from one or more other
 * {@link IEventDispatcher event dispatchers}. This enables gathering events for
 * bulk processing or for situations like modal dialogs where the user is not
 * allowed to conduct other work until the modal dialog is done.
 * 
 * <p>
 * <b>Disclaimer:</b> should only be used if the entire event processing can be
 * moved to a background thread or is a short and quick operation, otherwise it
 * could be used adversely to intentionally pause event processing in the UI
 * thread and make the UI seem unresponsive.
 * 
 *
 * @param <T>
 *            Type of event
 */
public class EventCollector<T> implements IEventDispatcher<T> {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/** Event dispatchers that this is currently attached to */
	private final Collection<IEventDispatcher<T>> eventSources = new HashSet<IEventDispatcher<T>>();

	/** Queue of events for this dispatcher */
	private final Deque<T> eventQueue = new LinkedBlockingDeque<T>();

	/** Wrapper event dispatcher for delegating collected events */
	private final EventDispatcher<T> eventDispatcher = new EventDispatcher<T>();

	/** Flag marking if to collapse similar events */
	private volatile boolean collapsingEvents;

	/** Flag marking if a collector is blocking events from being delivered */
	private volatile boolean blockingEvents;

	/**
	 * Internal listener attached to the delegate
	 */
	private EListener<T> eventSourceListener = new EListener<T>() {

		@Override
		public void onEvent(T event) {
			// Events are only queued here and are delivered by fireCollectedEvents. The deque is
			// thread-safe, so sources on other threads may append during a drain.
			eventQueue.addLast(event);
		}

	};

	/**
	 * Constructor
	 */
	public EventCollector() {
	}

	/**
	 * Connect the collector to a source event dispatcher. The event collector will
	 * subscribe a private listener to this event dispatcher and captured
	 * events will be delivered when {@link #fireCollectedEvents()} is called.
	 */
	public void connectTo(IEventDispatcher<T> eventSource) {
		Objects.requireNonNull(eventSource, "Please provide a non-null eventSource."); //$NON-NLS-1$
		// The same listener instance is attached to every source, so disconnecting one source
		// leaves the others feeding the queue.
		eventSource.addListener(this.eventSourceListener);
		eventSources.add(eventSource);
	}

	/**
	 * Use to disconnect the collector whenever is it no longer desired to collect
	 * events.
	 */
	public void disconnectFrom(IEventDispatcher<T> eventSource) {
		Objects.requireNonNull(eventSource, "Please provide a non-null eventSource."); //$NON-NLS-1$
		eventSource.removeListener(this.eventSourceListener);
		this.eventSources.remove(eventSource);
	}

	/**
	 * Helper method to disconnect from all event sources, and is generally
	 * convenient to call when you are done using this collector.
	 */
	public void dispose() {
		// Detaches from every recorded source. Events already queued stay until
		// fireCollectedEvents is called.
		for (IEventDispatcher<T> eventSource : this.eventSources) {
			eventSource.removeListener(this.eventSourceListener);
		}
	}

	public boolean isCollapsingEvents() {
		return this.collapsingEvents;
	}

	public void setCollapsingEvents(boolean collapsingEvents) {
		this.collapsingEvents = collapsingEvents;
	}

	/**
	 * <p>
	 * <b>Please note:</b> should <b>only</b> be used by advanced users when
	 * attempting to pause a series of events while another operation or series of
	 * operations complete that affect the flow of control. In other words, this
	 * should only be used if the user is 100% sure they are collection events
	 * until a specific point in the processing of events that will not be affected
	 * by event firing.
	 */
	public boolean isBlockingEvents() {
		return this.blockingEvents;
	}

	/**
	 * <p>
	 * <b>Please note:</b> should <b>only</b> be used by advanced users when
	 * attempting to pause a series of events while another operation or series of
	 * operations complete that affect the flow of control. In other words, this
	 * should only be used if the user is 100% sure they are collection events
	 * until a specific point in the processing of events that will not be affected
	 * by event firing.
	 */
	public void blockEvents() {
		this.blockingEvents = true;
	}

	/**
	 * <p>
	 * <b>Please note:</b> should generally be used together with
	 * {@link #fireCollectedEvents()} to resume firing events.
	 * 
	 * <p>
	 * <b>Please note:</b> should <b>only</b> be used by advanced users when
	 * attempting to pause a series of events while another operation or series of
	 * operations complete that affect the flow of control. In other words, this
	 * should only be used if the user is 100% sure they are collection events
	 * until a specific point in the processing of events that will not be affected
	 * by event firing.
	 */
	public void unblockEvents() {
		this.blockingEvents = false;
	}

	/**
	 * <p>
	 * <b>Please note:</b> should <b>only</b> be used by advanced users when
	 * attempting to pause a series of events while another operation or series of
	 * operations complete that affect the flow of control. In other words, this
	 * should only be used if the user is 100% sure they are collection events
	 * until a specific point in the processing of events that will not be affected
	 * by event firing.
	 */
	public void unblockEventsAndFireCollectedEvents() {
		// Drains the queue if not blocked, clears the flag, then drains again, so events still
		// queued or appended after the first loop emptied the queue are also delivered.
		this.fireCollectedEvents();
		this.blockingEvents = false;
		this.fireCollectedEvents();
	}

	/**
	 * Fire collected events, wrapping and forwarding them to any attached delegates
	 * managed by this event collector.
	 */
	public void fireCollectedEvents() {
		T lastEvent = null;
		// The size is rechecked on each pass, so events queued by listeners during this call are
		// delivered in the same call.
		while (!this.blockingEvents && this.eventQueue.size() > 0) {
			T currEvent = this.eventQueue.removeFirst();
			// Collapsing drops only consecutive equal events: A, A, B, A delivers A, B, A.
			// lastEvent is updated even for skipped events, so a run of any length collapses to
			// one.
			if (!this.collapsingEvents || lastEvent == null || !lastEvent.equals(currEvent)) {
				this.eventDispatcher.fireEvent(currEvent);
			}
			lastEvent = currEvent;
		}
	}

	@Override
	public void addListener(EListener<T> listener) {
		this.eventDispatcher.addListener(listener);
	}

	@Override
	public void removeListener(EListener<T> listener) {
		this.eventDispatcher.removeListener(listener);
	}

}
