/*
 * Stand-in for the host connections framework (com.ibm.cics.core.comm): only the
 * members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.comm;

/** A connection category as contributed to the connections extension point. */
public interface IConnectionCategory {

	String getId();

	String getName();
}
