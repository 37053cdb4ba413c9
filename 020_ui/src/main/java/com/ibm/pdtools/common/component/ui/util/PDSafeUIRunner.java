package com.ibm.pdtools.common.component.ui.util;

import com.ibm.pdtools.common.component.jhost.util.PDSafeRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.widgets.Display;

/** Runs Runnables and Callables on the UI thread through {@link PDSafeRunner}, provided the Display is available and
 * not disposed. */
@SuppressWarnings({ "null" })
public class PDSafeUIRunner {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE =
			"\u00a9 Copyright Sample Software Co. 2017, 2018. All rights reserved. " + /* */
			"\u00a9 Copyright Demo Systems Inc. 2013, 2017. All rights reserved.";

	/** @param c
	 * @return the value returned by the call; or null if the {@link Display} isn't available. */
	public static <T> T syncExec(final Callable<T> c) {
		// The runnable cannot assign a local, so the result comes back through this holder. It
		// stays null when the Display is missing or disposed.
		final AtomicReference<T> result = new AtomicReference<>();

		Display d = PDPlatformUIUtils.getDisplay();
		if (d != null && ! d.isDisposed()) {
			d.syncExec(new Runnable() {
				@Override
				public void run() {
					result.set(PDSafeRunner.call(c));
				}
			});
		}
		return result.get();
	}

	/** See {@link Display#syncExec(Runnable)} .
	 *
	 * @param r */
	public static void syncExec(final Runnable r) {
		Display d = PDPlatformUIUtils.getDisplay();
		if (d != null && ! d.isDisposed()) {
			d.syncExec(getRunnableRunner(r));
		}
	}

	/** See {@link Display#asyncExec(Runnable)} .
	 *
	 * @param r */
	public static void asyncExec(final Runnable r) {
		// Returns at once. When the Display is gone, r is dropped without running.
		Display d = PDPlatformUIUtils.getDisplay();
		if (d != null && ! d.isDisposed()) {
			d.asyncExec(getRunnableRunner(r));
		}
	}

	private static Runnable getRunnableRunner(final Runnable r) {
		return new Runnable() {
			@Override
			public void run() {
				PDSafeRunner.run(r);
			}
		};
	}
}
