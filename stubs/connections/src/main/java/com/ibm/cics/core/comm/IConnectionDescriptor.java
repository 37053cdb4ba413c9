/*
 * Stand-in for the host connections framework (com.ibm.cics.core.comm): only the
 * members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.comm;

/** A connection type as contributed to the connections extension point. */
public interface IConnectionDescriptor {

	String getId();

	String getName();

	IConnectionCategory getCategory();
}
