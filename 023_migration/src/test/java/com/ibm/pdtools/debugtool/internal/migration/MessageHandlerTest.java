/*
 * Feeds fake view references to MigrationPartListener.partOpened and counts the "Switch View"
 * dialogs that appear, closing each one from a timer that re-arms itself every 50 ms.
 */
package com.ibm.pdtools.debugtool.internal.migration;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPartReference;
import org.junit.Test;

public class MessageHandlerTest {

	private int questions;

	/**
	 * The proxy answers getId with the given id and returns null for every other method, so the
	 * handlers are exercised through the view id alone.
	 */
	private static IWorkbenchPartReference view(String id) {
		return (IWorkbenchPartReference) Proxy.newProxyInstance(MessageHandlerTest.class.getClassLoader(),
				new Class<?>[] { IWorkbenchPartReference.class },
				(proxy, method, args) -> "getId".equals(method.getName()) ? id : null); //$NON-NLS-1$
	}

	/** Job: opening a DTCN view asks once whether to switch (answered No here); other views ask nothing. */
	@Test
	public void openingDtcnViewAsksOnce() {
		Display display = Display.getDefault();
		Runnable answerNo = new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					if ("Switch View".equals(shell.getText())) { //$NON-NLS-1$
						questions++;
						shell.close();
					}
				}
				display.timerExec(50, this);
			}
		};
		display.timerExec(50, answerNo);
		MigrationPartListener listener = new MigrationPartListener();
		listener.partOpened(view("org.eclipse.ui.views.ProblemView")); //$NON-NLS-1$
		assertEquals(0, questions);
		// Two DTCN views open, yet the count must end at 1: the question is asked once, not once
		// per view.
		listener.partOpened(view("com.ibm.pdtools.debugtool.dtcn.ui.view.LocalProfileListView")); //$NON-NLS-1$
		listener.partOpened(view("com.ibm.pdtools.debugtool.dtcn.views.DtcnListView")); //$NON-NLS-1$
		// A negative delay cancels the pending answerNo run, stopping the timer loop before the
		// count is checked.
		display.timerExec(-1, answerNo);
		assertEquals(1, questions);
	}
}
