package com.ibm.pdtools.common.component.core.model;

/**
 * Identify that as a result of double-clicking the object, the system may not
 * do a fallback functionality when there is no double-click sensitive
 * counterpart object.
 */
public interface IPDNoDoubleClickFallbackPermitted {

}
