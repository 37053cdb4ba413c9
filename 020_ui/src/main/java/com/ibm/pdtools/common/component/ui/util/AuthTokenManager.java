/*
 * Caches host authentication tokens per host ID and user name, and provides a per-user handshake
 * lock so only one thread at a time runs a handshake for that host and user. Callers call
 * startHandshake before fetching a token and endHandshake afterwards, and removeAuthToken also
 * ends any handshake. The lock state lives in handshakingList, where the presence of a key marks a
 * handshake in progress, and endHandshake wakes the SWT display so a UI thread waiting in
 * startHandshake checks again. A separate synchronized list records which host and port pairs use
 * tokens.
 */
package com.ibm.pdtools.common.component.ui.util;

import com.ibm.pdtools.common.component.jhost.IAuthTokenManager;
import com.ibm.pdtools.common.component.jhost.Messages;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.widgets.Display;

public class AuthTokenManager implements IAuthTokenManager{
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00A9 Copyright Example Software Group 2019. All rights reserved.";

	private AuthTokenManager() {
		
	}
   
	/**
	 * Created eagerly, and the constructor is private, so getInstance returns this single shared
	 * object.
	 */
	private static final AuthTokenManager instance = new AuthTokenManager();
	
	/**
	 * Key for both maps, matching on connection name and upper-cased user name, so ("h1", "bob")
	 * and ("h1", "BOB") share one token. A null user name is kept as null, and Objects.hash and
	 * Objects.equals accept nulls.
	 */
	private static class ConnectionUser {
		private String connectionName;
		private String userName;
		
		public  ConnectionUser (String connectionName, String userName) {
			this.connectionName = connectionName;
			this.userName = userName;
			if(this.userName != null) this.userName = this.userName.toUpperCase();	// user names are compared case-insensitively
		}
		
		@Override
		public int hashCode() {
			return Objects.hash(connectionName, userName);
		}
		
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof ConnectionUser)) return false;
			ConnectionUser other = (ConnectionUser) obj;
			return Objects.equals(connectionName, other.connectionName) && Objects.equals(userName, other.userName);
		}

		public String getConnectionName() {
			return connectionName;
		}
	}
	
	/**
	 * Key for the token-using list, matching on host and port; either may be null.
	 */
	private static class ConnectionPort {
		private String host;
		private Integer port;
		
		public  ConnectionPort (String host, Integer port) {
			this.host = host;
			this.port = port;
		}
		
		@Override
		public int hashCode() {
			return Objects.hash(host, port);
		}
		
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof ConnectionPort)) return false;
			ConnectionPort other = (ConnectionPort) obj;
			return Objects.equals(host, other.host) && Objects.equals(port, other.port);
		}
	}
	
	public static AuthTokenManager getInstance() {
		return instance;
	}
	
	private final ConcurrentHashMap<ConnectionUser, String> authMap = new ConcurrentHashMap<>();
	/**
	 * Maps each user to the ID of the thread holding its handshake.
	 */
	private final ConcurrentHashMap<ConnectionUser, Long> handshakingList = new ConcurrentHashMap<>();
	private final List<ConnectionPort> connectionIdsUsingTokens = Collections.synchronizedList(new ArrayList<ConnectionPort>());


	/**
	 * Removing first leaves at most one entry for each host and port pair.
	 */
	public void setConnectionIdUsingTokens(String host, Integer port) {
		ConnectionPort cp = new ConnectionPort(host,port);
		connectionIdsUsingTokens.remove(cp);
		connectionIdsUsingTokens.add(cp);
	}
	
	public boolean isConnectionUsingTokens(String host, Integer port) {
		ConnectionPort cp = new ConnectionPort(host,port);
		return connectionIdsUsingTokens.contains(cp);
	}

	public boolean isHandshaking(HostDetails hostDetails, String userName) {
		ConnectionUser user = new ConnectionUser(hostDetails.getHostID(), userName );
		return handshakingList.containsKey(user);
	}
	
	private boolean waiting(ConnectionUser user) {
		if(handshakingList.containsKey(user)) return true;
		return false;
	}

	/**
	 * Matching keys are gathered first and removed in a second loop, so the removals are not made
	 * inside the key iteration.
	 */
	public void removeHostTokens(String hostId) {
		List<ConnectionUser> toRemove = new ArrayList<>();
	    for(ConnectionUser user : authMap.keySet()) {
	    	if(user.getConnectionName().equals(hostId)) {
	    		toRemove.add(user);
	    	}
	    }
		
	    for(ConnectionUser user : toRemove) {
	    	authMap.remove(user);
	    }
	}

	public String getAuthToken(HostDetails hostDetails, String userName, IHowIsGoing monitor) throws InterruptedException {
		ConnectionUser user = new ConnectionUser(hostDetails.getHostID(), userName );
		String result = authMap.get(user);
		if(result != null) return result;
		return authMap.get(user);
	}
	
	public boolean hasAuthToken(HostDetails hostDetails, String userName, IHowIsGoing monitor) throws InterruptedException {
		ConnectionUser user = new ConnectionUser(hostDetails.getHostID(), userName );
		if(authMap.containsKey(user)) return true;
		return false;
	}

	public void setAuthToken(HostDetails hostDetails, String userName, String token) {
		ConnectionUser user = new ConnectionUser(hostDetails.getHostID(), userName );
		authMap.put(user, token);
	}

	/**
	 * The handshake ends before the token is removed, so threads waiting in startHandshake are
	 * released.
	 */
	public void removeAuthToken(HostDetails hostDetails, String userName) {
		endHandshake(hostDetails, userName);
		ConnectionUser user = new ConnectionUser(hostDetails.getHostID(), userName );
		authMap.remove(user);
	}

	public void startHandshake(HostDetails hostDetails, String userName, IHowIsGoing monitor) throws InterruptedException {
		ConnectionUser user = new ConnectionUser(hostDetails.getHostID(), userName );
		Display display = Display.getDefault();

		// putIfAbsent returns null only when this thread has just claimed the key, which ends the
		// loop. On the UI thread it keeps dispatching events and sleeps until endHandshake wakes
		// it, and cancellation is checked only there. Other threads poll every 5 ms.
		while(handshakingList.putIfAbsent(user, Thread.currentThread().getId()) != null) {
			if(display.getThread() == Thread.currentThread()) {
				if(monitor != null) {
					if(monitor.isCanceled()) throw new InterruptedException(Messages.NonBlockingSocketIOJhost_Cancelled);
				}
				if (!display.readAndDispatch())
					display.sleep();
			} else {
				Thread.sleep(5);
			} 
		}  
		
		handshakingList.put(user, Thread.currentThread().getId());	
	}

	public void endHandshake(HostDetails hostDetails, String userName ) {
		ConnectionUser user = new ConnectionUser(hostDetails.getHostID(), userName );
		handshakingList.remove(user);
		Display display = Display.getDefault();
		// The wake happens only while the display is not disposed, which lets a UI thread sleeping
		// in startHandshake retry putIfAbsent.
		if(!display.isDisposed()) display.wake();
	}
}
