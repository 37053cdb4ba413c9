package com.ibm.pdtools.common.component.jhost.util;

import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Utility class for handling noisy exceptions using interfaces instead of try
 * catch for their lambda syntax. These exceptions are simply logged instead of
 * presented to the user in a retry/ignore/cancel presentation.
 * <p>
 * Note: May not be internationalized.
 * 
 * NOT FOR PUBLIC API.
 */
public abstract class PDSafeRunner {

	/**
	 * Looked up lazily on the first failure. getLogger is not synchronized, so concurrent first
	 * failures may each do the lookup.
	 */
	private static PDLoggerJhost logger;

	/**
	 * Acquires the logger.
	 */
	private static PDLoggerJhost getLogger() {
		if (logger == null)
			logger = PDLoggerJhost.get(PDSafeRunner.class);

		return logger;

	}

	/**
	 * Encapsulates a runnable in a try block with a catch that handles any throwable.
	 * 
	 * @param r
	 *            the runnable to run.
	 */
	public static void run(Runnable r) {

		// Throwable is caught, so Errors as well as exceptions are logged and swallowed, and the
		// caller never sees the failure. A null runnable is caught and logged the same way.
		try {
			r.run();
		} catch (Throwable t) {
			/*
			 * Noisily log exceptions.
			 */
			getLogger().error("An error occurred while performing an operation: ", t); //$NON-NLS-1$
			// getMessage may return null, in which case "null" is printed.
			getLogger().printCurrentStackTrace(t.getMessage() + "\n"); //$NON-NLS-1$
		}

	}

	/**
	 * Encapsulates a callable in a try block with a catch that handles any
	 * throwable.
	 * 
	 * @param c
	 *            the callable to call.
	 * @return the result of the callable, or <code>null</code> if it failed
	 */
	public static <T> T call(Callable<T> c) {
		try {
			return c.call();
		} catch (Throwable t) {
			/*
			 * Noisily log exceptions.
			 */
			getLogger().error("An error occurred while performing an operation: ", t); //$NON-NLS-1$
			getLogger().printCurrentStackTrace(t.getMessage() + "\n"); //$NON-NLS-1$
		}

		// null is returned both on failure and when the callable itself returns null, so callers
		// cannot tell the two apart.
		return null;
	}

	/**
	 * Wraps a given runnable in another runnable, using this SafeRunner to handle
	 * safely running and logging exceptions.
	 * 
	 * @param r
	 *            runnable to wrap
	 * @return wrapped runnable
	 */
	public static Runnable wrap(final Runnable r) {

		// Checking here makes a null runnable fail at wrap time instead of being logged later,
		// when it is run.
		Objects.requireNonNull(r, "Please specify a non-null runnable.");

		return new Runnable() {

			@Override
			public void run() {
				PDSafeRunner.run(r);
			}
		};
	}

}
