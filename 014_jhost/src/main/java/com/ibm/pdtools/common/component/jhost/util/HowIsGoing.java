package com.ibm.pdtools.common.component.jhost.util;

/**
 * @deprecated A monitor that is never canceled and ignores all progress reports.
 */
@Deprecated
public class HowIsGoing implements IHowIsGoing {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Northwind Software Limited 2017, 2018. All rights reserved. \u00a9 Copyright Contoso Systems Incorporated 2013, 2017. All rights reserved."; //$NON-NLS-1$
	private final Object monitor;

	/**
	 * An <code>Object</code> of type <code>HowIsGoing</code> will never be canceled by the user. This object does absolutely nothing except
	 * return false for isCanceled.
	 */
	public HowIsGoing() {
		// A fresh object, so the no-argument form never returns a null monitor.
		this.monitor = new Object();
	}

	/**
	 * Used by any object that might implement this interface in order to get the monitor out.
	 * 
	 * @param monitor
	 */
	public HowIsGoing(Object monitor) {
		// Stored as given, with no null check.
		this.monitor = monitor;
	}

	public boolean isCanceled() {
		// Always false; setCanceled is ignored.
		return false;
	}

	public void setCanceled(boolean status) {
	}

	public void worked(int howMany) {
	}

	public void beginTask(String beginStep, int numSteps) {
	}

	public void subTask(String step) {
	}

	public void done() {
	}

	public Object getMonitor() {
		return this.monitor;
	}

}
