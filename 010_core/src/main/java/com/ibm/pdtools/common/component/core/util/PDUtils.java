package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Helpers between the Eclipse runtime and the host layer.
 */
public class PDUtils {

	private PDUtils() {
	}

	/**
	 * Wraps a progress monitor (null gives a NullProgressMonitor) as the host layer's IHowIsGoing;
	 * getMonitor returns the wrapped monitor.
	 */
	public static IHowIsGoing convertIprogressToIHowIsGoing(IProgressMonitor monitor) {
		final IProgressMonitor m = monitor == null ? new NullProgressMonitor() : monitor;
		return new IHowIsGoing() {
			@Override
			public boolean isCanceled() {
				return m.isCanceled();
			}

			@Override
			public void setCanceled(boolean status) {
				m.setCanceled(status);
			}

			@Override
			public void worked(int howMany) {
				m.worked(howMany);
			}

			@Override
			public void beginTask(String beginStep, int numSteps) {
				m.beginTask(beginStep, numSteps);
			}

			@Override
			public void subTask(String step) {
				m.subTask(step);
			}

			@Override
			public void done() {
				m.done();
			}

			@Override
			public Object getMonitor() {
				return m;
			}
		};
	}
}
