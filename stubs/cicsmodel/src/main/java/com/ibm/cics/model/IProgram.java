/*
 * Stand-in for the CICS resource model (com.ibm.cics.model): only the members the
 * PD Tools plug-ins call.
 */
package com.ibm.cics.model;

/** A program installed in a CICS region; its name is the load module name. */
public interface IProgram extends ICICSResource {
}
