/*
 * Gives explorer model objects Eclipse adaptability on top of the shared PDPlatformObjectJhost
 * behaviour, by passing every adapter request to the platform's adapter manager.
 */
package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IPDPlatformObject;
import com.ibm.pdtools.common.component.jhost.core.model.PDPlatformObjectJhost;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;

/**
 * 
 * Abstract superclass with common functionality for the explorer physical model objects.
 *
 */
public abstract class PDPlatformObject extends PDPlatformObjectJhost implements IAdaptable, IPDPlatformObject
{

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Company 2017, 2019. All rights reserved. "
			+ "© Copyright Sample Systems Group 2013, 2017. All rights reserved.";
	
	/**
	 * The adapter manager returns Object, so the cast to T is unchecked.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter) 
	{
		// Passes this object itself as the adaptable, so registered adapter factories decide the
		// result, which is null when none supplies the requested type.
		return (T) Platform.getAdapterManager().getAdapter(this, adapter);
	}

}
