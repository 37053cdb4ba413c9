/*
 * Pools socket connections per endpoint in one shared instance, handing out an idle unlocked
 * connection or opening a new one through the endpoint. The conns map is the pool and also the
 * monitor that guards both it and the map of connection attempts in progress; in this class every
 * access to either map happens while holding that monitor. getConnection registers an attempt and
 * then connects outside the lock, and the close methods cancel such attempts through their
 * IHowIsGoing, which getConnection checks once the connection exists. A host registry listener
 * closes a host's connections when that host is removed.
 */
package com.ibm.pdtools.common.component.jhost.socket.io;

import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.PDContext;
import com.ibm.pdtools.common.component.jhost.core.model.IPDConnectEndpoint;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;
import com.ibm.pdtools.common.component.jhost.registery.EListener;
import com.ibm.pdtools.common.component.jhost.registery.EntityEvent;
import com.ibm.pdtools.common.component.jhost.registery.EntityEventType;
import com.ibm.pdtools.common.component.jhost.registery.RegistryLocator;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;

public class ConnPoolManagerJhost {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. © Copyright IBM Corp. 2013, 2017. All rights reserved.";

	/**
	 * Created eagerly when the class loads, so the host registry must be reachable at that point,
	 * because the constructor registers a listener with it.
	 */
	private static ConnPoolManagerJhost instance = new ConnPoolManagerJhost();
	private static final PDLoggerJhost logger = PDLoggerJhost.get(ConnPoolManagerJhost.class);;

	public static ConnPoolManagerJhost instance() {
		return instance;
	}

	/**
	 * Pool of connections keyed by endpoint, each set holding both locked (in use) and idle
	 * connections; the map itself is the lock object.
	 */
	private Map<IPDConnectEndpoint, Set<CommonConnectionJhost>> conns = new HashMap<IPDConnectEndpoint, Set<CommonConnectionJhost>>();
	/**
	 * Holds one entry per endpoint with a connection being opened, mapped to the caller's
	 * IHowIsGoing (which may be null); a second attempt for the same endpoint replaces the first
	 * entry.
	 */
	protected final Map<IPDConnectEndpoint, IHowIsGoing> currentConnAttempts;

	public ConnPoolManagerJhost() {
		currentConnAttempts = new HashMap<IPDConnectEndpoint, IHowIsGoing>();
		// Only REMOVED events act, closing the removed host's pooled connections and cancelling
		// its pending attempts.
		RegistryLocator.instance().getHostRegistry().addListener(new EListener<EntityEvent<IPDHost>>() {
			@Override
			public void onEvent(EntityEvent<IPDHost> event) {
				if (event.getType() == EntityEventType.REMOVED) {
					IPDHost entity = event.getEntity();
					closeAllConnections(entity);
				}
			}
		});
	}

	/**
	 * Returns true if any locked connection in any endpoint's set reports this host as its system,
	 * or if any connection attempt is pending, for any endpoint.
	 */
	public boolean hasConnectionInUse(IPDHost pdHost) {
		Objects.requireNonNull(pdHost, "Please provide a non-null pdHost.");
		synchronized (conns) {
			Set<IPDConnectEndpoint> endPoints = conns.keySet();
			for (IPDConnectEndpoint endpoint : endPoints) {
				Set<CommonConnectionJhost> systemConnections = conns.get(endpoint);
				if (systemConnections != null) {
					for (CommonConnectionJhost connection : systemConnections) {
						if (connection.getSystem().equals(pdHost) && connection.isLocked()) {
							logger.trace("hasConnectionInUse() detected locked connection so returning true: "
									+ connection);
							return true;
						}
					}
				}
			}
			// Pending attempts are counted across all endpoints, not only those of this host.
			boolean connectionBeingMade = currentConnAttempts.size() > 0;
			if (connectionBeingMade) {
				logger.trace(
						"hasConnectionInUse() detected connection attempt in progress so returning true; num connections in progress: "
								+ currentConnAttempts.size());
			}
			return connectionBeingMade;
		}
	}

	public boolean hasConnectionInUse(IPDConnectEndpoint endpoint) {
		Objects.requireNonNull(endpoint, "Please provide a non-null endpoint.");
		synchronized (conns) {
			// The loop runs at most once because of the break below; it stops at once when the
			// endpoint has no set.
			for (Set<CommonConnectionJhost> systemConnections = conns.get(endpoint); systemConnections != null;) {
				for (CommonConnectionJhost connection : systemConnections) {
					if (connection.isLocked()) {
						logger.trace("hasConnectionInUse() detected locked connection so returning true: "
								+ connection);
						return true;
					}
				}

				break;
			}

			boolean connectionBeingMade = currentConnAttempts.size() > 0;
			if (connectionBeingMade) {
				logger.trace(
						"hasConnectionInUse() detected connection attempt in progress so returning true; num connections in progress: "
								+ currentConnAttempts.size());
			}
			return connectionBeingMade;
		}
	}

	/**
	 * Connections are force-closed but left in their set; a later getConnection drops any that
	 * isClosed reports as closed.
	 */
	public void closeAllConnectionsForEndpoint(IPDConnectEndpoint endpoint) {
		synchronized (conns) {

			for (Entry<IPDConnectEndpoint, Set<CommonConnectionJhost>> entry : conns.entrySet()) {
				IPDConnectEndpoint entryEndpoint = entry.getKey();
				if (entryEndpoint.equals(endpoint)) {
					Set<CommonConnectionJhost> connectionSet = entry.getValue();
					for (CommonConnectionJhost c : connectionSet) {
						c.forceConnectionClose();
					}
				}
			}

			// Iterator.remove is used so that entries can be dropped while iterating without a
			// ConcurrentModificationException.
			Iterator<Entry<IPDConnectEndpoint, IHowIsGoing>> attempts = currentConnAttempts.entrySet().iterator();
			while (attempts.hasNext()) {
				Entry<IPDConnectEndpoint, IHowIsGoing> entry = attempts.next();
				IPDConnectEndpoint entryEndpoint = entry.getKey();
				if (entryEndpoint.equals(endpoint)) {
					IHowIsGoing attempt = entry.getValue();
					if (attempt != null) {
						attempt.setCanceled(true);
					}
					// The pending attempt entry for this endpoint is dropped here. A cancelled
					// getConnection still sees the flag on its own IHowIsGoing when it finishes.
					attempts.remove();
				}
			}
			logger.trace("Cancelled all (" + currentConnAttempts.size() + ") in progress connection attempts for endpoint " + endpoint);

		}
	}

	/**
	 * A null host is only logged; the scan still runs and compares each connection's system
	 * against null.
	 */
	public void closeAllConnections(IPDHost pdHost) {
		if (pdHost == null) {
			logger.trace("Was Passed a null host...");
		}
		synchronized (conns) {
			for (Entry<IPDConnectEndpoint, Set<CommonConnectionJhost>> entry : conns.entrySet()) {
				Set<CommonConnectionJhost> connSet = entry.getValue();
				for (CommonConnectionJhost aCommonConnection : connSet) {
					IPDHost aSystem = aCommonConnection.getSystem();
					if (aSystem.equals(pdHost)) {
						aCommonConnection.forceConnectionClose();
					}
				}
			}
			Iterator<Entry<IPDConnectEndpoint, IHowIsGoing>> attempts = currentConnAttempts.entrySet().iterator();
			while (attempts.hasNext()) {
				Entry<IPDConnectEndpoint, IHowIsGoing> entry = attempts.next();
				IPDConnectEndpoint endpoint = entry.getKey();
				IHowIsGoing attempt = entry.getValue();
				if (endpoint.endPointPDHost(pdHost)) {
					if (attempt != null) {
						attempt.setCanceled(true);
					}
					// After the cancel flag is set, the pending attempt for this host is forgotten.
					attempts.remove();
				}
			}
			logger.trace("Cancelled all (" + currentConnAttempts.size() + ") in progress connection attempts for system " + (pdHost == null ? "null" : pdHost.toString()));
		}
	}

	/**
	 * @deprecated use {@link #getConnection(IPDHost, IPDConnectEndpoint, PDContext, IHowIsGoing)}
	 */
	@Deprecated
	public CommonConnectionJhost getConnection(IPDHost pdHost, IPDConnectEndpoint endpoint, IHowIsGoing howIsGoing)
			throws InterruptedException, CommunicationException {
		return getConnection(pdHost, endpoint, null, howIsGoing);
	}
	
	/**
	 * Example: if the pool holds A locked, B closed and C idle with no unread bytes, A is skipped,
	 * B is marked dead, C is chosen and the scan stops, leaving {A, C}; C is then locked and
	 * returned. With nothing reusable, a new connection is opened outside the lock so other
	 * callers are not blocked during the connect. Throws InterruptedException if the attempt was
	 * cancelled meanwhile.
	 */
	public CommonConnectionJhost getConnection(IPDHost pdHost, IPDConnectEndpoint endpoint, PDContext pdContext, IHowIsGoing howIsGoing)
			throws InterruptedException, CommunicationException {
		logger.debug("New connection request arrived for endpoint " + (endpoint == null ? "null" : endpoint) + " on system " + (pdHost == null ? "null" : pdHost.toString()));
		Objects.requireNonNull(endpoint, "Please specify a non-null endpoint.");
		CommonConnectionJhost chosenConnection = null;
		synchronized (conns) {
			Set<CommonConnectionJhost> systemConnections = getConnectionsForEndpoint(endpoint);
			Set<CommonConnectionJhost> deadConnections = new HashSet<CommonConnectionJhost>();
			logger.trace("Doing cleanup: there are " + systemConnections.size() + " connections for endpoint" + (endpoint == null ? "null" : endpoint) + " on system " + (pdHost == null ? "null" : pdHost.toString()));
			Iterator<CommonConnectionJhost> iterator = systemConnections.iterator();
			// The scan stops at the first usable connection, so connections after it are not
			// checked or cleaned on this call.
			while (chosenConnection == null && iterator.hasNext()) {
				CommonConnectionJhost systemConnection = iterator.next();
				logger.trace(endpoint.toString() + "-->" + systemConnection);
				if (systemConnection.isLocked()) {
					continue;
				}
				if (systemConnection.isClosed(howIsGoing)) {
					deadConnections.add(systemConnection);
					continue;
				}
				// A return of -1, or unread bytes left on an idle connection, means it cannot be
				// reused. It is closed and dropped from the pool.
				if (systemConnection.bytesAvailable(howIsGoing) == -1 || systemConnection.bytesAvailable(howIsGoing) > 0) {
					systemConnection.forceConnectionClose();
					deadConnections.add(systemConnection);
					continue;
				}
				if (chosenConnection == null) {
					chosenConnection = systemConnection;
				}
			}
			int totalBefore = systemConnections.size();
			int deadTotal = deadConnections.size();
			// Dead connections are removed only after the scan, since removing them from the set
			// while iterating it would break the iterator.
			systemConnections.removeAll(deadConnections);
			logger.trace("Cleanup completed: active connection before: " + totalBefore + " Dead connection: " + deadTotal + " Active connection after: " + systemConnections.size());
			if (chosenConnection != null) {
				logger.debug(
						"Found an existing connection for re-use for endpoint " + (endpoint == null ? "null" : endpoint) + " on system " + (pdHost == null ? "null" : pdHost.toString()));
				chosenConnection.lock();
				return chosenConnection;
			}
			// Registering the attempt makes hasConnectionInUse report true and lets the close
			// methods cancel it through howIsGoing.
			currentConnAttempts.put(endpoint, howIsGoing);
		}
		logger.debug("No re-useable connection available for endpoint " + (endpoint == null ? "null" : endpoint) + " on system " + (pdHost == null ? "null" : pdHost.toString())
				+ ". Establishing new connection.");
		try {
			chosenConnection = endpoint.getNewConnection(pdHost, pdContext, howIsGoing);
		} finally {
			// Runs when getNewConnection throws or returns null, so a failed attempt is never left
			// registered.
			if (chosenConnection == null) {
				synchronized (conns) {
					currentConnAttempts.remove(endpoint);
				}
			}
		}
		if (chosenConnection == null) {
			return null;
		}
		// Locked before it enters the pool, so no concurrent getConnection can take it as idle.
		chosenConnection.lock();
		logger.debug(
				"Got a new connection and set compiler options for endpoint " + (endpoint == null ? "null" : endpoint) + " on system " + (pdHost == null ? "null" : pdHost.toString()));
		synchronized (conns) {
			logger.debug("Just about to finish returning a new connection for endpoint " + (endpoint == null ? "null" : endpoint) + " on system "
					+ (pdHost == null ? "null" : pdHost.toString()));
			currentConnAttempts.remove(endpoint);
			// A close method may have set the cancel flag while the connection was being opened;
			// the new connection is then closed and unlocked and never added.
			if (howIsGoing != null && howIsGoing.isCanceled()) {
				logger.trace("Connect attempt was cancelled");
				chosenConnection.forceConnectionClose();
				chosenConnection.unlock();
				throw new InterruptedException();
			}
			Set<CommonConnectionJhost> systemConnections = getConnectionsForEndpoint(endpoint);
			systemConnections.add(chosenConnection);
			logger.trace("Now have " + systemConnections.size() + " connections");
		}
		return chosenConnection;
	}

	/**
	 * Must be called while holding the conns lock; it returns the live set, creating and storing
	 * an empty one on first use, so changes to the result change the pool.
	 */
	private Set<CommonConnectionJhost> getConnectionsForEndpoint(IPDConnectEndpoint endpoint) {
		Objects.requireNonNull(endpoint, "Can't get connections for a null endpoint.");
		Objects.requireNonNull(conns, "The endpoint connection map is null.");
		Set<CommonConnectionJhost> systemConnections = conns.get(endpoint);
		if (systemConnections == null) {
			systemConnections = new HashSet<CommonConnectionJhost>();
			conns.put(endpoint, systemConnections);
		}
		return systemConnections;
	}
}
