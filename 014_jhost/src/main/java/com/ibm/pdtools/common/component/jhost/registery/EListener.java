/*
 * Callback contract: a dispatcher calls onEvent with each fired event. Extending EventListener
 * marks implementations as standard Java event listeners.
 */
package com.ibm.pdtools.common.component.jhost.registery;

import java.util.EventListener;

/**
 * Listener interface
 *
 * @param <T>
 *            Type of event
 */
public interface EListener<T> extends EventListener {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	void onEvent(T event);

}
