/*
 * Listens to a ContentCache and asks PDToolsRSE to refresh one stored parent tree node after each
 * entity content load; unloads do nothing.
 */
package com.ibm.pdtools.common.component.rse.ui.subsystem.node;

import com.ibm.pdtools.common.component.jhost.registery.IContentLoadStatus;
import com.ibm.pdtools.common.component.rse.ui.service.comms.PDToolsRSE;
import com.ibm.pdtools.common.component.ui.views.systems.model.ContentCache;

public class PDSubSystemTreeListener<E, V>  implements ContentCache.EntityContentListener<E, V> {
	/**
	 * Set only by the constructor and passed unchanged to every refresh.
	 */
	private Object parentNode;
	
	public PDSubSystemTreeListener(Object parentNode) {
		this.parentNode = parentNode;		
	}

	@Override
	public void postEntityContentLoad(E entity, IContentLoadStatus<V> status) {
		// Entity and status are ignored, so the parent refreshes after every load whatever its
		// outcome.
		PDToolsRSE.refreshParentNode(parentNode);
	}

	@Override
	public void preEntityContentUnload(E entityContext, IContentLoadStatus<V> status) {
		/** nothing **/
	}
	
}
