/*
 * Stand-in for the CICS resource model (com.ibm.cics.model): only the members the
 * PD Tools plug-ins call.
 */
package com.ibm.cics.model;

/** A transaction defined in a CICS region; its name is the transaction ID. */
public interface ILocalTransaction extends ICICSResource {
}
