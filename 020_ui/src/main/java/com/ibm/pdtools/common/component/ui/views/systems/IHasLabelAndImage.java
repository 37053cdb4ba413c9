package com.ibm.pdtools.common.component.ui.views.systems;

import com.ibm.pdtools.common.component.jhost.core.model.IPDPlatformObject;

/**
 * Provides a tagging interface to allow client code and views to add custom labels and images to this
 * model tree structure.  Implementers add a label and image indicating some additional property of the internal 
 * object. 
 *
 */
public interface IHasLabelAndImage extends IPDPlatformObject {
	/**
	 * This constant is inherited by every implementer and has no effect on labels or images.
	 */
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

}
