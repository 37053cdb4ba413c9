package com.ibm.pdtools.common.component.jhost.registery;

import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;

/**
 * Registry for tracking hosts and internal host updates, such as for adds,
 * removes, or to respond to host changes, such as when one of its filters
 * changes
 * 
 *
 */
public class HostRegistry extends EntityRegistry<IPDHost> {

	/**
	 * Adds no behaviour. Hosts follow the EntityRegistry rules, including forwarding of events
	 * from hosts that implement IEntityEventDispatcher.
	 */
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$

}
