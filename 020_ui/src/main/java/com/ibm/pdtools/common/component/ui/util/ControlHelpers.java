package com.ibm.pdtools.common.component.ui.util;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Control;

public class ControlHelpers {
	/**
	 * Gets a runnable that will only run if not disposed.
	 */
	private static <T extends Control> Runnable getNotDisposedRunner(final T control, final Runnable r) {
		// The disposed check runs when the runnable executes on the UI thread, not when it is
		// scheduled, so a control disposed while an async call is still queued is skipped. A null
		// control or a null runnable also makes it a no-op.
		return new Runnable() {
			public void run() {
				if (r != null && control != null && !control.isDisposed()) {
					r.run();
				}
			}
		};
	}

	private static <T extends Control> void runIfNotDisposedSync(final T control, final Runnable callback) {
		// The callback is always wrapped in the disposed guard before being handed to
		// PDSafeUIRunner, so callers never touch a disposed widget through these helpers.
		PDSafeUIRunner.syncExec(getNotDisposedRunner(control, callback));
	}

	private static <T extends Control> void runIfNotDisposedAsync(final T c, final Runnable r) {
		PDSafeUIRunner.asyncExec(getNotDisposedRunner(c, r));
	}

	/**
	 * Sets the control's visibility synchronously if the control is not disposed on the UI thread.
	 * @param c The control whose visibility will be set.
	 * @param visible The desired visibility
	 */
	public static <T extends Control> void setVisible(final T c, final boolean visible) {
		// A null control is a no-op rather than a NullPointerException, because the guard checks
		// the control before this runnable dereferences it.
		runIfNotDisposedSync(c, new Runnable() { public void run() { c.setVisible(visible); } });
	}
	/**
	 * Sets the control's visibility asynchronously if the control is not disposed on the UI thread.
	 * @param c The control whose visibility will be set.
	 * @param visible The desired visibility
	 */
	public static <T extends Control> void setVisibleAsync(final T c, final boolean visible) {
		runIfNotDisposedAsync(c, new Runnable() { public void run() { c.setVisible(visible); } });
	}
	/**
	 * Asynchronously runs browser.setText(text) on the UI thread of the display if the Browser is not disposed.
	 * @param browser
	 * @param text
	 */
	public static void setTextAsync(final Browser browser, final String text) {
		runIfNotDisposedAsync(browser, new Runnable() { public void run() { browser.setText(text); } });
	}
	/**
	 * Synchronously runs browser.setUrl(url) on the UI thread of the display if the Browser is not disposed.
	 * @param browser
	 * @param url
	 */
	public static void setUrlSync(final Browser browser, final String url) {
		runIfNotDisposedSync(browser, new Runnable() { public void run() { browser.setUrl(url); } });

	}
	/**
	 * Asynchronously runs browser.setUrl(url) on the UI thread of the display if the Browser is not disposed.
	 * @param browser
	 * @param url
	 */
	public static void setUrlAsync(final Browser browser, final String url) {
		runIfNotDisposedAsync(browser, new Runnable() { public void run() { browser.setUrl(url); } });
	}
}
