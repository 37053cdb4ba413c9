package com.ibm.pdtools.common.component.jhost.registery;

import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages an internal list of listeners against a particular event type. Note:
 * this class is thread-safe.
 * 
 * @param <T>
 *            Type for the event type
 */
public class EventDispatcher<T> {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * Copy-on-write: fireEvent iterates a snapshot, so listeners added or removed during dispatch
	 * affect only later events. Duplicates are allowed, so a listener added twice receives each
	 * event twice.
	 */
	private final List<EListener<T>> listeners = new CopyOnWriteArrayList<EListener<T>>();

	public EventDispatcher() {

	}

	public List<EListener<T>> getListeners() {
		// Returns the live list, so changes made through it take effect on dispatch.
		return listeners;
	}

	public void addListener(EListener<T> listener) {
		this.listeners.add(listener);
	}

	public void removeListener(EListener<T> listener) {
		this.listeners.remove(listener);
	}

	/**
	 * Fires an event to all listeners
	 * 
	 * @param event
	 *            the event to fire, which should not be {@code null}
	 */
	public void fireEvent(T event) {
		for (EListener<T> listener : listeners) {
			try {
				listener.onEvent(event);
			} catch (Exception e) {
				PDLoggerJhost.get(EventDispatcher.class).error("Uncaught exception in listener", e); //$NON-NLS-1$
			}
		}
	}

}
