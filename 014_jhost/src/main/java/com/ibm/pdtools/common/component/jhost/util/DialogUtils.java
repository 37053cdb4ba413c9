/*
 * Sends dialog-style calls to the class logger instead of showing anything. Errors go to error,
 * warnings to warn, and questions and information go to info. The methods keep no state of their
 * own, so they can be called in any order from any thread. The question and toggle variants return
 * fixed answers built from their arguments, because no user is asked.
 */
package com.ibm.pdtools.common.component.jhost.util;

import com.ibm.pdtools.common.component.jhost.Messages;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @deprecated Use PDLoggerJhost; these methods only log the given information.
 */
@Deprecated
public class DialogUtils {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Northwind Software Limited 2017, 2018. All rights reserved. \u00a9 Copyright Contoso Systems Incorporated 2013, 2017. All rights reserved."; //$NON-NLS-1$

	@SuppressWarnings("nls")
	private static final PDLoggerJhost logger = PDLoggerJhost.get(DialogUtils.class);

	/**
	 * Logs the given message as a generic error.
	 * 
	 * @param message
	 *            the message to log
	 */
	@Deprecated
	public static void openGenericError(String message) {
		// Messages.ERROR_TITLE is passed as the title, since this variant takes no title of its
		// own.
		logger.error(Messages.ERROR_TITLE, message);
	}

	@Deprecated
	public static boolean openQuestionThreadSafe(String message) {
		logger.info(message);
		// No question is shown, so every caller gets true, as if the user had agreed.
		return true;
	}

	@Deprecated
	public static void openErrorThreadSafe(final String title, final String message) {
		logger.error(title, message);
	}

	@Deprecated
	public static void openErrorThreadSafe(final String title, final String message, String longMessage) {
		logger.error(title, message);
	}

	@Deprecated
	public static void openWarningThreadSafe(final String title, final String message) {
		// Warnings are logged at warn level with the title first, in the same order the error
		// variants use.
		logger.warn(title, message);
	}

	@Deprecated
	public static void openWarningThreadSafe(final String title, final String message, String longMessage) {
		logger.warn(title, message, longMessage);
	}

	@Deprecated
	public static boolean openWarningWithToggleThreadSafe(final String title, final String message, final String toggleMessage, final boolean initialToggleState) {
		// No dialog is shown, so the toggle keeps its initial state.
		@SuppressWarnings("nls")
		AtomicBoolean toggleState = new AtomicBoolean(initialToggleState);
		// The toggle text and its initial state are logged beside the title and message, so the
		// choice that was offered still shows in the log.
		logger.warn(title, message, toggleMessage, initialToggleState);

		return toggleState.get();
	}

	@Deprecated
	public static void openInfoThreadSafe(final String title, final String message) {
		logger.info(title, message);
	}

	@Deprecated
	public static void openInfoThreadSafe(final String title, final String message, String longMessage) {
		logger.info(title, message, longMessage);
	}
}
