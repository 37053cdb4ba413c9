package com.ibm.pdtools.common.component.jhost.util;

import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A singleton class for publishing and subscribing to events of all types.
 * The event bus is one of the primary facilities for communicating across
 * plugins. This is not meant for event publishers to communicate directly with
 * their subscribers. The events are arbitrary. There is no hierarchy.
 * 
 * Event handlers have their interface methods invoked directly. Thus, the order
 * of subscription matters.
 */
public enum PDJhostEventBus {

	/**
	 * The enum constant is the only instance; the JVM creates it once, on first use of the class,
	 * so construction needs no extra locking.
	 */
	BUS;

	/**
	 * A list of all the registered event/topic handlers. Topics can be registered
	 * any time, any number of times.
	 */
	private Map<String, List<IPDJhostEventHandler>> handlers = new ConcurrentHashMap<String, List<IPDJhostEventHandler>>();

	/**
	 * 
	 * Adds a new event handler for a particular topic/event.
	 * 
	 * Adding a null topic and/or handler will be ignored.
	 * 
	 * @param topic
	 *            the event to handle
	 * @param eventHandler
	 *            the handler to use
	 * 
	 * @return <code>true</code> if the topic to handler mapping was added,
	 *         otherwise <code>false</code>.
	 */
	public boolean subscribe(String topic, IPDJhostEventHandler eventHandler) {

		// Null topics and handlers are rejected up front, so no list ever holds a null and
		// dispatch never calls a null handler.
		if (topic == null || eventHandler == null) {
			return false;
		}

		// The containsKey check and the put must happen under one lock. Otherwise two first
		// subscribers to a topic could each create a list, and one list would overwrite the other.
		synchronized (handlers) {

			if (handlers.containsKey(topic)) {
				List<IPDJhostEventHandler> list = handlers.get(topic);
				// Duplicates are not filtered: a handler subscribed twice is called twice per
				// event, in subscription order.
				list.add(eventHandler);
			} else {
				List<IPDJhostEventHandler> list = new ArrayList<IPDJhostEventHandler>();
				list.add(eventHandler);
				handlers.put(topic, list);

			}

		}
		return true;
	}

	/**
	 * 
	 * Removes the mapping of the event handler to the topic, if it exists.
	 * 
	 * @param topic
	 *            the event to remove
	 * @param eventHandler
	 *            the handler to remove
	 *
	 * @return <code>false</code> if the topic or handler is null, otherwise
	 *         <code>true</code>.
	 */
	public boolean unsubscribe(String topic, IPDJhostEventHandler eventHandler) {
		if (topic == null || eventHandler == null)
			return false;

		synchronized (handlers) {

			List<IPDJhostEventHandler> list = handlers.get(topic);

			// List.remove drops only the first occurrence, so a handler subscribed twice needs two
			// calls. An emptied list is removed from the map, so isTopicSubscribed returns false
			// for that topic.
			if (list != null && list.contains(eventHandler)) {
				list.remove(eventHandler);
				if (list.isEmpty())
					handlers.remove(topic);
			}

		}
		// true is returned whether or not anything was removed.
		return true;
	}

	/**
	 * The pluggable interface for adding new event publishing mechanisms. If there
	 * is no publisher available then an exception is thrown when a client attempts
	 * to publish an event.
	 */
	public interface IPDJhostEventPublisher {

		/**
		 * Asynchronously send an event to be published, created from the given topic
		 * and parameters.
		 * 
		 * @param topic
		 *            the topic of the event to send
		 * @param parameters
		 *            the parameters map to use in defining the event properties.
		 */
		public void post(String topic, Map<String, String> parameters);

		/**
		 * Synchronously send an event to be published, created from the given topic and
		 * parameters.
		 * 
		 * @param topic
		 *            the topic of the event to send
		 * @param parameters
		 *            the parameters map to use in defining the event properties.
		 */
		public void send(String topic, Map<String, String> parameters);
	}

	/**
	 * The pluggable interface for adding new event handling mechanisms.
	 */
	public interface IPDJhostEventHandler {

		/**
		 * Handlers receive the publisher's map itself, not a copy.
		 */
		public void handleEvent(Map<String, String> parameters);
	}

	/**
	 * The publishers that events are dispatched through.
	 */
	private Set<IPDJhostEventPublisher> brokers = new HashSet<IPDJhostEventPublisher>();

	/**
	 * Field initializers have already run at this point, so handlers and brokers exist before
	 * addBroker and subscribe use them.
	 */
	PDJhostEventBus() {
		/*
		 * Add the default publisher.
		 */
		addBroker(new IPDJhostEventPublisher() {

			/*
			 * In-line implementation of a PDJhostEventBus publishing mechanism. Here, the
			 * event broker simply looks up and calls the handler.
			 */

			@Override
			public void send(final String topic, final Map<String, String> data) {

				// The lock is held while handlers run, so a slow handler blocks subscribe,
				// unsubscribe and every other dispatch. The lock is reentrant, so a handler may
				// subscribe to or unsubscribe from the topic being dispatched; dispatch iterates
				// over a copy of the list, so such changes apply from the next event.
				synchronized (handlers) {
					for (Map.Entry<String, List<IPDJhostEventHandler>> handler : handlers.entrySet()) {

						if (handler.getKey().equals(topic)) {
							for (IPDJhostEventHandler h : new ArrayList<IPDJhostEventHandler>(handler.getValue())) {
								// Handlers run on the caller's thread. An exception from one
								// handler propagates to the sender, and the remaining handlers are
								// skipped.
								h.handleEvent(data);
							}
						}
					}
				}

			}

			@Override
			public void post(final String topic, final Map<String, String> parameters) {

				// Each post starts a new thread, and that event's handlers run on it in
				// subscription order. Concurrent posts are serialized by the lock, and whichever
				// thread gets the lock first goes first.
				new Thread(new Runnable() {

					@Override
					public void run() {
						synchronized (handlers) {

							for (Map.Entry<String, List<IPDJhostEventHandler>> handler : handlers.entrySet()) {
								if (handler.getKey().equals(topic)) {
									for (IPDJhostEventHandler h : new ArrayList<IPDJhostEventHandler>(handler.getValue())) {
										// An exception here ends only this thread. The later
										// handlers for this event are skipped, and the poster is
										// never told.
										h.handleEvent(parameters);
									}
								}
							}
						}

					}
				}).start();

			}

		});

		/**
		 * For testing only. Normally, this is "false", leave it this way in
		 * build/release. Set it to "true" to debug event responses.
		 */
		boolean addTestingSubsriber = false;

		if (addTestingSubsriber) {

			subscribe("com/ibm/pdtools/model/changed", new IPDJhostEventHandler() {

				@Override
				public void handleEvent(Map<String, String> parameters) {
					PDLoggerJhost.get(PDJhostEventBus.class).trace(MessageFormat.format(
							"Jhost Test event handler: handling {0} event: {1}", //$NON-NLS-1$
							"com/ibm/pdtools/model/changed", parameters));
				}
			});

		}
	}

	/**
	 * Adds a broker to be notified of events and sent to this plugin for
	 * processing.
	 * 
	 * @param broker
	 *            the broker to add
	 */
	private void addBroker(IPDJhostEventPublisher broker) {
		// Null brokers are ignored. brokers is a HashSet, so adding the same broker twice has no
		// effect, and the order in which brokers are called is not defined.
		if (broker != null) {
			PDLoggerJhost.get(PDJhostEventBus.class).trace(MessageFormat.format("Added broker:{0}", broker)); //$NON-NLS-1$
			brokers.add(broker);
		}
	}

	/**
	 * Removes a broker from the list of those brokers being notified of events and
	 * sent to this plugin for processing.
	 * 
	 * @param broker
	 *            the broker to remove
	 */
	private void removeBroker(IPDJhostEventPublisher broker) {
		if (broker != null) {
			brokers.remove(broker);
		}
	}

	/**
	 * Sends an event for the given topic, with the given parameter contents. The
	 * event thus created is processed asynchronously. This is almost always
	 * preferred (over the "send" method) when it comes to client-side applications.
	 * 
	 * @param topic
	 *            the topic of the event to send
	 * @param parameters
	 *            the parameters to associate with the event
	 */
	public void post(String topic, Map<String, String> parameters) {
		// Both arguments are checked before any dispatch, so a bad call throws
		// NullPointerException in the caller's thread rather than in a handler thread.
		Objects.requireNonNull(topic, "A topic must be specified.");
		Objects.requireNonNull(parameters,
				"A parameters map must be specified. ( it can be empty if needed, just not null).");

		/*
		 * If there are no brokers, then throw an exception, how can it play the event
		 * if there are no systems to handle it?
		 */
		checkBrokersAvailable();

		// A topic with no subscribers is only logged. The event is still handed to every broker,
		// where it reaches no handler.
		if (!isTopicSubscribed(topic)) {
			PDLoggerJhost.get(getClass()).warn(MessageFormat.format(
					"WARNING: There are no subscribers for topic: {0}. Please ensure all required plugins are installed.", //$NON-NLS-1$
					topic));
		}

		PDLoggerJhost.get(PDJhostEventBus.class).trace(MessageFormat.format("{0} {1}", topic, parameters)); //$NON-NLS-1$

		// The same map instance goes to every broker, and through the default broker to every
		// handler. The caller should not change it after posting.
		for (IPDJhostEventPublisher ipdEventBroker : brokers) {
			ipdEventBroker.post(topic, parameters);
		}
	}

	/**
	 * Throws IllegalStateException when no broker is registered. Both post and send call it before
	 * dispatching anything.
	 */
	private void checkBrokersAvailable() {
		/*
		 * If there are no brokers, then throw an exception, how can it play the event
		 * if there are no systems to handle it?
		 */
		if (brokers.isEmpty()) {
			throw new IllegalStateException(MessageFormat.format(
					"Error: no brokers are available " + //$NON-NLS-1$
							" - can not post event! (Add a {0} and try again)", //$NON-NLS-1$
					IPDJhostEventPublisher.class.getCanonicalName()));
		}
	}

	/**
	 * Sends an event for the given topic, with the given parameter contents. The
	 * event thus created is processed synchronously, which blocks the calling
	 * thread until handling is complete. Consider using "post" first.
	 * 
	 * @param topic
	 *            the topic of the event to send
	 * @param parameters
	 *            the parameters to associate with the event
	 */
	public void send(String topic, Map<String, String> parameters) {
		Objects.requireNonNull(topic, "A topic must be specified.");
		Objects.requireNonNull(parameters,
				"A parameters map must be specified. ( it can be empty if needed, just not null).");

		/*
		 * If there are no brokers, then throw an exception, how can it play the event
		 * if there are no systems to handle it?
		 */
		checkBrokersAvailable();

		if (!isTopicSubscribed(topic)) {
			PDLoggerJhost.get(getClass()).warn(MessageFormat.format(
					"WARNING: There are no subscribers for topic: {0}. Please ensure all required plugins are installed.", //$NON-NLS-1$
					topic));
		}

		PDLoggerJhost.get(PDJhostEventBus.class).trace(MessageFormat.format("{0} {1}", topic, parameters)); //$NON-NLS-1$

		// With the default broker, this returns only after every handler has finished.
		for (IPDJhostEventPublisher ipdEventBroker : brokers) {
			ipdEventBroker.send(topic, parameters);
		}
	}

	/**
	 * Checks to see whether the specified topic is subscribed to.
	 * 
	 * @param topic
	 *            topic to check
	 * @return <code>true</code> if topic is subscribed to, and
	 *         <code>false otherwise</code>
	 */
	public boolean isTopicSubscribed(String topic) {
		// containsKey is read without the lock. The concurrent map allows this, but the answer may
		// already be stale when it is used.
		if (topic == null) {
			return false;
		}

		return handlers.containsKey(topic);
	}
}
