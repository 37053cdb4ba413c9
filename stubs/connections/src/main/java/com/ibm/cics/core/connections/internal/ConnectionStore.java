/*
 * Stand-in for the host connections framework: the profile and credentials store,
 * the connection service and the local (writable) connection provider in one object. Profiles and
 * credentials are kept in a properties file in the workspace state area.
 */
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.comm.IConnectingInfo;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.comm.IConnectionDescriptor;
import com.ibm.cics.core.connections.ConnectionManagerListener;
import com.ibm.cics.core.connections.ConnectionManagerListener.ConnectionManagerEvent;
import com.ibm.cics.core.connections.ConnectionManagerListener.ConnectionProfileAddedEvent;
import com.ibm.cics.core.connections.ConnectionManagerListener.ConnectionProfileRemovedEvent;
import com.ibm.cics.core.connections.ConnectionManagerListener.ConnectionProfileUpdatedEvent;
import com.ibm.cics.core.connections.ConnectionParameters;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.IConnectionCredentialsManager;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.IConnectionProviderRegistry;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.ICredentialsManager;
import com.ibm.cics.core.connections.IWritableConnectionProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class ConnectionStore implements IConnectionService, IConnectionManager, ICredentialsManager,
		IConnectionCredentialsManager, IConnectionProviderRegistry, IWritableConnectionProvider {

	/** Asks the user for a user ID and password for a profile. */
	public interface SignOn {
		/** @return false when the user cancelled */
		boolean signOn(ConnectionConfiguration configuration);
	}

	private static final String PROFILE = "profile."; //$NON-NLS-1$
	private static final String CREDENTIALS = "credentials."; //$NON-NLS-1$
	private static final String ATTRIBUTE = "attr."; //$NON-NLS-1$

	private final File file;
	private final Map<String, ConnectionDescriptor> types = new LinkedHashMap<>();
	private final Map<String, ConnectionConfiguration> profiles = new LinkedHashMap<>();
	private final Map<String, String> profileTypes = new ConcurrentHashMap<>();
	private final Map<String, CredentialsConfiguration> credentials = new ConcurrentHashMap<>();
	private final Map<String, AbstractConnectable> connectables = new ConcurrentHashMap<>();
	private final Map<String, IConnection> connections = new ConcurrentHashMap<>();
	private final Map<String, String> errors = new ConcurrentHashMap<>();
	private final List<ConnectionManagerListener> listeners = new CopyOnWriteArrayList<>();
	private final List<Runnable> stateListeners = new CopyOnWriteArrayList<>();
	private SignOn signOn;

	public ConnectionStore(File file, Collection<ConnectionDescriptor> connectionTypes) {
		this.file = file;
		for (ConnectionDescriptor type : connectionTypes) {
			types.put(type.getId(), type);
		}
		load();
	}

	public void setSignOn(SignOn signOn) {
		this.signOn = signOn;
	}

	public Collection<ConnectionDescriptor> getConnectionTypes() {
		return types.values();
	}

	public ConnectionDescriptor getConnectionType(String profileId) {
		String type = profileTypes.get(profileId);
		return type == null ? null : types.get(type);
	}

	// ---------------------------------------------------------------- profiles

	private ConnectionProfile profile(ConnectionConfiguration configuration) {
		return new ConnectionProfile(configuration, getConnectionType(configuration.getID()), this, credentials::get);
	}

	public ConnectionConfiguration newConfiguration() {
		return new ConnectionConfiguration(UUID.randomUUID().toString(), credentials::get);
	}

	@Override
	public synchronized Map<IConnectionDescriptor, List<ConnectionProfile>> getConnectionProfilesByDescriptor() {
		Map<IConnectionDescriptor, List<ConnectionProfile>> map = new LinkedHashMap<>();
		for (ConnectionConfiguration configuration : profiles.values()) {
			ConnectionDescriptor type = getConnectionType(configuration.getID());
			if (type != null) {
				map.computeIfAbsent(type, t -> new ArrayList<>()).add(profile(configuration));
			}
		}
		return map;
	}

	@Override
	public synchronized List<ConnectionProfile> getConnectionProfiles() {
		List<ConnectionProfile> list = new ArrayList<>();
		for (ConnectionConfiguration configuration : profiles.values()) {
			if (getConnectionType(configuration.getID()) != null) {
				list.add(profile(configuration));
			}
		}
		return list;
	}

	@Override
	public synchronized ConnectionProfile getConnectionProfile(String profileId) {
		ConnectionConfiguration configuration = profiles.get(profileId);
		return configuration == null ? null : profile(configuration);
	}

	@Override
	public void addListener(ConnectionManagerListener listener) {
		listeners.add(listener);
	}

	/** Runs r whenever a connection connects, disconnects or fails. */
	public void addStateListener(Runnable r) {
		stateListeners.add(r);
	}

	public void removeStateListener(Runnable r) {
		stateListeners.remove(r);
	}

	private void fire(ConnectionManagerEvent event) {
		for (ConnectionManagerListener listener : listeners) {
			try {
				listener.event(event);
			} catch (RuntimeException e) {
				log("A connection listener failed", e); //$NON-NLS-1$
			}
		}
		fireState();
	}

	private void fireState() {
		for (Runnable r : stateListeners) {
			r.run();
		}
	}

	@Override
	public IConnectionDescriptor getConnectionDescriptor(ConnectionConfiguration configuration) {
		return getConnectionType(configuration.getID());
	}

	@Override
	public IConnectingInfo getConnectingInfo(ConnectionConfiguration configuration, IConnectionDescriptor descriptor,
			boolean askSignOn) {
		if (askSignOn && !hasLogin(configuration) && signOn != null) {
			signOn.signOn(configuration);
		}
		return () -> configuration.getCredentialsID() == null ? null : credentials.get(configuration.getCredentialsID());
	}

	/** Adds a profile of the connection type typeId. */
	public void addProfile(ConnectionConfiguration configuration, String typeId) {
		synchronized (this) {
			profiles.put(configuration.getID(), configuration);
			profileTypes.put(configuration.getID(), typeId);
			save();
		}
		fire(new ConnectionProfileAddedEvent(profile(configuration)));
	}

	/** Takes over the settings of an edited copy of a profile's configuration. */
	public void updateProfile(ConnectionConfiguration edited) {
		ConnectionProfile oldProfile;
		ConnectionProfile newProfile;
		synchronized (this) {
			ConnectionConfiguration configuration = profiles.get(edited.getID());
			if (configuration == null) {
				return;
			}
			oldProfile = profile(configuration.copy());
			configuration.setAll(edited);
			newProfile = profile(configuration);
			save();
		}
		fire(new ConnectionProfileUpdatedEvent(oldProfile, newProfile));
	}

	@Override
	public ConnectionParameters createConnectionParameters(String name, String connectionTypeId,
			ConnectionParameters.AttributeValue[] attributes) {
		ConnectionConfiguration configuration = newConfiguration();
		configuration.setName(name);
		for (ConnectionParameters.AttributeValue av : attributes) {
			if (ConnectionParameters.HOST.equals(av.getName())) {
				configuration.setHost(av.getValue());
			} else if (ConnectionParameters.PORT.equals(av.getName())) {
				configuration.setPort(Integer.parseInt(av.getValue().trim()));
			} else {
				configuration.setExtendedAttribute(av.getName(), av.getValue());
			}
		}
		addProfile(configuration, connectionTypeId);
		return new ConnectionParameters(configuration);
	}

	@Override
	public void removeConfiguration(String profileId) {
		if (isConnected(profileId)) {
			try {
				disconnect(profileId);
			} catch (ConnectionException e) {
				log(e.getMessage(), e);
			}
		}
		ConnectionProfile removed;
		synchronized (this) {
			ConnectionConfiguration configuration = profiles.remove(profileId);
			if (configuration == null) {
				return;
			}
			removed = profile(configuration);
			profileTypes.remove(profileId);
			connections.remove(profileId);
			errors.remove(profileId);
			save();
		}
		fire(new ConnectionProfileRemovedEvent(removed));
	}

	@Override
	public IWritableConnectionProvider getLocalConnectionProvider() {
		return this;
	}

	// ---------------------------------------------------------------- credentials

	@Override
	public Collection<CredentialsConfiguration> getAllCredentials() {
		return new ArrayList<>(credentials.values());
	}

	@Override
	public void update(CredentialsConfiguration c) {
		update(c, true);
	}

	@Override
	public void update(CredentialsConfiguration c, boolean saveNow) {
		credentials.put(c.getID(), c);
		if (saveNow) {
			save();
		}
	}

	@Override
	public void invalidate(String credentialsId) {
		CredentialsConfiguration c = credentials.get(credentialsId);
		if (c != null) {
			c.setPassword(null);
			save();
		}
	}

	@Override
	public synchronized void associate(String profileId, String credentialsId) {
		ConnectionConfiguration configuration = profiles.get(profileId);
		if (configuration != null) {
			configuration.setCredentialsID(credentialsId);
			save();
		}
	}

	public CredentialsConfiguration getCredentials(String credentialsId) {
		return credentialsId == null ? null : credentials.get(credentialsId);
	}

	/**
	 * Sets the user ID and password of a profile: in its own credentials, or in new credentials
	 * named after the profile.
	 */
	public void setLogin(ConnectionConfiguration configuration, String userId, String password, boolean savePassword) {
		CredentialsConfiguration c = getCredentials(configuration.getCredentialsID());
		if (c == null) {
			c = CredentialsConfiguration.createCredentialsConfigurationWithNewId(configuration.getName(), userId,
					password, savePassword);
		} else {
			c.setUserID(userId);
			c.setPassword(password);
			c.setSavePassword(savePassword);
		}
		update(c, false);
		configuration.setCredentialsID(c.getID());
		associate(configuration.getID(), c.getID());
		save();
	}

	private static boolean hasLogin(ConnectionConfiguration configuration) {
		return configuration.getUserID() != null && !configuration.getUserID().trim().isEmpty()
				&& configuration.getPassword() != null && !configuration.getPassword().isEmpty();
	}

	// ---------------------------------------------------------------- connecting

	@Override
	public IConnectionManager getConnectionManager() {
		return this;
	}

	@Override
	public void setConnectable(String categoryId, AbstractConnectable connectable) {
		connectables.put(categoryId, connectable);
	}

	@Override
	public void connect(String profileId) {
		try {
			connectProfile(profileId);
		} catch (ConnectionException e) {
			log(e.getMessage(), e);
		}
	}

	/**
	 * Connects a profile through the connection class registered for its category, asking for the
	 * user ID and password first when the profile has none. A call for a profile whose connect is
	 * under way calls its connect again.
	 */
	public void connectProfile(String profileId) throws ConnectionException {
		ConnectionConfiguration configuration;
		synchronized (this) {
			configuration = profiles.get(profileId);
		}
		if (configuration == null) {
			throw new ConnectionException("There is no connection " + profileId); //$NON-NLS-1$
		}
		ConnectionDescriptor type = getConnectionType(profileId);
		AbstractConnectable connectable = type == null ? null : connectables.get(type.getCategory().getId());
		if (connectable == null) {
			throw new ConnectionException("No connection class is registered for the type of " + configuration.getName()); //$NON-NLS-1$
		}
		IConnection connection = connections.get(profileId);
		if (connection != null && connection.isConnected()) {
			return;
		}
		if (!hasLogin(configuration) && (signOn == null || !signOn.signOn(configuration))) {
			throw new ConnectionException("Sign-on to " + configuration.getName() + " was cancelled"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (connection == null) {
			try {
				connection = connectable.getConnectionType().getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new ConnectionException("Cannot create the connection " + configuration.getName(), e); //$NON-NLS-1$
			}
			connection.setConfiguration(configuration);
			connections.put(profileId, connection);
		}
		errors.remove(profileId);
		try {
			connection.connect();
		} catch (ConnectionException | RuntimeException e) {
			errors.put(profileId, String.valueOf(e.getMessage()));
			throw e instanceof ConnectionException ? (ConnectionException) e
					: new ConnectionException(String.valueOf(e.getMessage()), e);
		} finally {
			fireState();
		}
	}

	public void disconnect(String profileId) throws ConnectionException {
		IConnection connection = connections.get(profileId);
		errors.remove(profileId);
		try {
			if (connection != null && connection.isConnected()) {
				connection.disconnect();
			}
		} catch (ConnectionException e) {
			errors.put(profileId, String.valueOf(e.getMessage()));
			throw e;
		} finally {
			fireState();
		}
	}

	public boolean isConnected(String profileId) {
		IConnection connection = connections.get(profileId);
		return connection != null && connection.isConnected();
	}

	/** The message of the last failed connect or disconnect, or null. */
	public String getError(String profileId) {
		return errors.get(profileId);
	}

	// ---------------------------------------------------------------- persistence

	private synchronized void load() {
		if (!file.isFile()) {
			return;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		} catch (IOException e) {
			log("Cannot read " + file, e); //$NON-NLS-1$
			return;
		}
		for (String key : new TreeSet<>(p.stringPropertyNames())) {
			if (key.startsWith(CREDENTIALS) && key.endsWith(".user")) { //$NON-NLS-1$
				String id = key.substring(CREDENTIALS.length(), key.length() - ".user".length()); //$NON-NLS-1$
				String prefix = CREDENTIALS + id + "."; //$NON-NLS-1$
				credentials.put(id, new CredentialsConfiguration(id, p.getProperty(prefix + "name"), p.getProperty(key), //$NON-NLS-1$
						p.getProperty(prefix + "password"), Boolean.parseBoolean(p.getProperty(prefix + "save")))); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		for (String key : new TreeSet<>(p.stringPropertyNames())) {
			if (key.startsWith(PROFILE) && key.endsWith(".type")) { //$NON-NLS-1$
				String id = key.substring(PROFILE.length(), key.length() - ".type".length()); //$NON-NLS-1$
				String prefix = PROFILE + id + "."; //$NON-NLS-1$
				ConnectionConfiguration c = new ConnectionConfiguration(id, credentials::get);
				c.setName(p.getProperty(prefix + "name")); //$NON-NLS-1$
				c.setHost(p.getProperty(prefix + "host")); //$NON-NLS-1$
				c.setPort(Integer.parseInt(p.getProperty(prefix + "port", "0"))); //$NON-NLS-1$ //$NON-NLS-2$
				c.setCredentialsID(p.getProperty(prefix + "credentials")); //$NON-NLS-1$
				for (String k : p.stringPropertyNames()) {
					if (k.startsWith(prefix + ATTRIBUTE)) {
						c.setExtendedAttribute(k.substring((prefix + ATTRIBUTE).length()), p.getProperty(k));
					}
				}
				profiles.put(id, c);
				profileTypes.put(id, p.getProperty(key));
			}
		}
	}

	private synchronized void save() {
		Properties p = new Properties();
		for (ConnectionConfiguration c : profiles.values()) {
			String prefix = PROFILE + c.getID() + "."; //$NON-NLS-1$
			p.setProperty(prefix + "type", profileTypes.get(c.getID())); //$NON-NLS-1$
			p.setProperty(prefix + "name", String.valueOf(c.getName())); //$NON-NLS-1$
			p.setProperty(prefix + "host", String.valueOf(c.getHost())); //$NON-NLS-1$
			p.setProperty(prefix + "port", Integer.toString(c.getPort())); //$NON-NLS-1$
			if (c.getCredentialsID() != null) {
				p.setProperty(prefix + "credentials", c.getCredentialsID()); //$NON-NLS-1$
			}
			for (Map.Entry<String, String> a : c.getExtendedAttributes().entrySet()) {
				p.setProperty(prefix + ATTRIBUTE + a.getKey(), a.getValue());
			}
		}
		for (CredentialsConfiguration c : credentials.values()) {
			String prefix = CREDENTIALS + c.getID() + "."; //$NON-NLS-1$
			p.setProperty(prefix + "name", String.valueOf(c.getName())); //$NON-NLS-1$
			p.setProperty(prefix + "user", c.getUserID() == null ? "" : c.getUserID()); //$NON-NLS-1$
			p.setProperty(prefix + "save", Boolean.toString(c.isSavePassword())); //$NON-NLS-1$
			if (c.isSavePassword() && c.getPassword() != null) {
				p.setProperty(prefix + "password", c.getPassword()); //$NON-NLS-1$
			}
		}
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			p.store(out, "Host connections"); //$NON-NLS-1$
		} catch (IOException e) {
			log("Cannot write " + file, e); //$NON-NLS-1$
		}
	}

	static void log(String message, Throwable e) {
		if (Platform.isRunning()) {
			Platform.getLog(ConnectionStore.class).log(new Status(IStatus.ERROR, "com.ibm.cics.core.connections", message, e)); //$NON-NLS-1$
		} else {
			System.err.println(message);
		}
	}
}
