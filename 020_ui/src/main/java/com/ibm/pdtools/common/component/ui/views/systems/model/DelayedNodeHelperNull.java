/*
 * Provides one shared helper built with a null content cache, whose justUnload does nothing, for
 * nodes that need a helper object but have no cache to unload from.
 */
package com.ibm.pdtools.common.component.ui.views.systems.model;

import com.ibm.pdtools.common.component.jhost.core.model.IHostProvider;

/**
 * This singleton is a null object implementation of the helper.
 *
 */
public class DelayedNodeHelperNull<E extends IHostProvider, V> extends DelayedNodeHelper {
	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Co. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";
	
	/**
	 * Created once when the class loads, so getInstance always returns this same instance.
	 */
	private static DelayedNodeHelper<?, ?> _instance = new DelayedNodeHelperNull<>(null);
	
	private DelayedNodeHelperNull(ContentCache<?, ?> entityContentCache) {
		super(entityContentCache);
	}
	
	public static DelayedNodeHelper<?, ?> getInstance() {
		return _instance;
	}
	
	/**
	 * Returns without calling the inherited method, which would pass the call to the null cache
	 * given to the constructor.
	 */
	@Override
	public void justUnload(Object entity) {
		//Do nothing
	}
}
