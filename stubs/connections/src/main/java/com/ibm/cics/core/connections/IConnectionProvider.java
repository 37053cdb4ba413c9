/*
 * Stand-in for the host connections framework (com.ibm.cics.core.connections): only
 * the members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.connections;

/** Where a profile comes from; profiles of an IWritableConnectionProvider can be created and removed. */
public interface IConnectionProvider {
}
