package com.ibm.pdtools.common.client.core.model;

import org.eclipse.core.runtime.PlatformObject;

/**
 * Abstract superclass for objects that represent different entities that can be
 * interacted with through the IBM Problem Determination Tools.
 * 
 * <br/>Example entities: host systems, files, output streams.
 */
public abstract class PDPlatformObject extends PlatformObject implements
		IPDPlatformObject {
	
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE =
			"(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * Stays null until setSystem is called, so getSystem can return null for objects that belong
	 * to no host.
	 */
	private PDHost system = null;
	
	/**
	 * Sets the <code>PDHost</code> that this object is associated with.
	 * 
	 * @param system
	 *            the system that holds this object.
	 */
	public void setSystem(PDHost system) {
		// No null check, so passing null clears the association.
		this.system = system;
	}
	
	/**
	 * Gets the system (representing the host of this object)
	 * 
	 * @return PDHost that has this PDPlatformObject.
	 */
	public PDHost getSystem() {
		return system;
	}	
}
