/*
 * Stand-in for the host connections framework (com.ibm.cics.core.connections): only
 * the members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.ConnectionConfiguration;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.widgets.Composite;

/**
 * The extra fields a connection type adds to the connection dialog (attribute "customizer" of the
 * type in the connections extension point).
 */
public abstract class AbstractConnectionCustomizer {

	private final Collection<IConnectionCustomizerListener> listeners = new CopyOnWriteArrayList<>();

	public abstract void createControl(Composite parent);

	public abstract void clear();

	/** Writes the fields into the configuration handed to setConfiguration. */
	public abstract void updateCurrentConfiguration();

	public abstract void setConfiguration(ConnectionConfiguration configuration);

	/** @return null when the fields are valid, else the message to show; a type that checks nothing keeps this */
	public String validateEnteredData() {
		return null;
	}

	public void performDefaults() {
	}

	public Collection<IConnectionCustomizerListener> getListeners() {
		return listeners;
	}

	public void addListener(IConnectionCustomizerListener listener) {
		listeners.add(listener);
	}
}
