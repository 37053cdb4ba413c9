/*
 * Stand-in for the host connections framework (com.ibm.cics.core.connections): only
 * the members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.connections;

/** Told by a customizer when one of its fields changes; the framework stores the value as an extended attribute. */
public interface IConnectionCustomizerListener {

	void propertyChanged(String key, Object value);
}
