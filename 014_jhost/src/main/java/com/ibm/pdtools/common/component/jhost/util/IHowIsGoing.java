package com.ibm.pdtools.common.component.jhost.util;

/**
 * Progress and cancel tracking for a long-running host operation, independent of the Eclipse
 * progress monitor. Implemented by {@link HowIsGoing}; getMonitor returns the wrapped monitor, if
 * any.
 */
public interface IHowIsGoing {

	public boolean isCanceled();

	public void setCanceled(boolean status);

	public void worked(int howMany);

	public void beginTask(String beginStep, int numSteps);

	public void subTask(String step);

	public void done();

	public Object getMonitor();
}
