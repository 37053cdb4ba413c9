/*
 * Refreshes a tree node in the remote systems view once an entity's content has finished loading.
 */
package com.ibm.pdtools.common.component.rse.ui.subsystem.node;

import com.ibm.pdtools.common.component.jhost.registery.IContentLoadStatus;
import com.ibm.pdtools.common.component.rse.ui.service.comms.PDToolsRSE;
import com.ibm.pdtools.common.component.ui.views.systems.model.ContentCache;

public class PDSubSystemTreeListener<E,V> implements ContentCache.EntityContentListener<E, V> {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = //
	"(C) Copyright Example Vendor 2015. All rights reserved.";//$NON-NLS-1$

	/**
	 * The node passed to PDToolsRSE.refreshParentNode; PDSubSystemTree passes itself.
	 */
	private Object parentNode;

	public PDSubSystemTreeListener(Object aParentNode) {
		parentNode = aParentNode;
	}

	@Override
	public void postEntityContentLoad(E entity, IContentLoadStatus<V> status) {
		// Entity and status are ignored, so every completed load triggers the same refresh.
		PDToolsRSE.refreshParentNode(parentNode);		
	}

	@Override
	public void preEntityContentUnload(E entity, IContentLoadStatus<V> status) {
	}
}
