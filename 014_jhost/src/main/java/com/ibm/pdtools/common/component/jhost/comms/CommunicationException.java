package com.ibm.pdtools.common.component.jhost.comms;

import com.ibm.pdtools.common.component.jhost.core.Messages;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

/**
 * An exception that is thrown when a communications error has occurred.
 */
public class CommunicationException extends Exception {
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Acme Software Group 2017, 2018. All rights reserved. © Copyright Example Holdings Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	private final static PDLoggerJhost logger = PDLoggerJhost.get(CommunicationException.class);

	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Both stay null unless a String constructor sets them. getMessage and getLocalizedMessage
	 * return these fields rather than the cause's text, so the cause-only constructor yields null
	 * messages.
	 */
	private String message = null;
	private String localisedMessage = null;

	/**
	 * Constructs an CommunicationException
	 */
	protected CommunicationException() {
		super();
	}

	/**
	 * Create an exception with the given cause.
	 *
	 * @param e
	 *            the exception to wrap
	 */
	public CommunicationException(Exception e) {
		// The cause is logged first. An InterruptedException or a nested CommunicationException
		// then makes the constructor throw IllegalArgumentException, so these two types must not
		// be wrapped this way.
		super(e);
		logger.error(e);
		if (e instanceof InterruptedException) {
			throw new IllegalArgumentException(e);
		}
		if (e instanceof CommunicationException) {
			throw new IllegalArgumentException(e);
		}
	}

	public CommunicationException(final String localisedMessage) {
		super();
		setLocalisedMessage(localisedMessage);
		setMessage(localisedMessage);
		logger.error(localisedMessage);
	}

	/**
	 * Constructs a CommunicationException with the given cause and message.
	 *
	 * @param e
	 *            the exception to wrap
	 * @param localisedMessage
	 *            the message
	 */
	public CommunicationException(Exception e, final String localisedMessage) {
		super(e);
		setLocalisedMessage(localisedMessage);
		setMessage(localisedMessage);
		logger.error(localisedMessage, e);
	}

	/**
	 * Sets the message.
	 *
	 * @param message
	 *            the new message
	 */
	protected void setMessage(final String message) {
		this.message = message;
	}

	/**
	 * Sets the localisedMessage.
	 *
	 * @param message
	 *            the new localised message
	 */
	protected void setLocalisedMessage(final String message) {
		this.localisedMessage = message;
	}

	/**
	 * See base class javadoc.
	 */
	@Override
	public StackTraceElement[] getStackTrace() {
		// Builds a prefix by dropping the trailing "{0}" from the template and appending "FMN".
		// For a template such as "Load failed due to {0}" (length 22), substring(0, 19) gives
		// "Load failed due to ", and the prefix becomes "Load failed due to FMN". A localised
		// message starting with that prefix gets an empty trace. If the template does not end in
		// "{0}", the check is skipped.
		if (Messages.__LOAD_FAILED_DUE_TO_X.endsWith("{0}")
		        && localisedMessage != null
		        && localisedMessage.startsWith(Messages.__LOAD_FAILED_DUE_TO_X.substring(0,
		                                                                                 Messages.__LOAD_FAILED_DUE_TO_X
		                                                                                         .length()
		                                                                                         - 3)
		                .concat("FMN"))) //$NON-NLS-1$
		{ // If the message id is FMN, there is no need to see the stack trace
			// An empty array rather than null, so code that loops over the trace simply prints
			// nothing.
			final StackTraceElement[] emptyStackTraceElements = new StackTraceElement[0];
			return emptyStackTraceElements;
		}

		return super.getStackTrace();
	}

	/**
	 * @return the message.
	 */
	@Override
	public String getMessage() {
		return this.message;
	}

	/**
	 * @return the localised message.
	 */
	@Override
	public String getLocalizedMessage() {
		return this.localisedMessage;
	}
}
