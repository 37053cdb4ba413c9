/*
 * Stand-in for the CICS resource model (com.ibm.cics.model): only the members the
 * PD Tools plug-ins call.
 */
package com.ibm.cics.model;

/** A resource installed in a CICS region. */
public interface ICICSResource {

	String getName();
}
