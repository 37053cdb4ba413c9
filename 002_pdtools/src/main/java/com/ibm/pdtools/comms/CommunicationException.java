/*
 * Signals a communication failure and keeps its own message and localised message. The string
 * constructors set both to the same text, and getMessage and getLocalizedMessage return these
 * fields in place of the inherited values.
 */
package com.ibm.pdtools.comms;

public class CommunicationException extends Exception {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

	private static final long serialVersionUID = 1l;

	private String message = null;
	private String localisedMessage = null;

	protected CommunicationException() {
	}

	public CommunicationException(Exception e) {
		super(e);
		// An InterruptedException or another CommunicationException cannot be wrapped. The
		// constructor throws IllegalArgumentException for these after super(e) has run.
		if (e instanceof InterruptedException) {
			throw new IllegalArgumentException(e);
		}

		if (e instanceof CommunicationException) {
			throw new IllegalArgumentException(e);
		}

	}

	public CommunicationException(String localisedMessage) {
		this.setLocalisedMessage(localisedMessage);
		this.setMessage(localisedMessage);
	}

	public CommunicationException(Exception e, String localisedMessage) {
		super(e);
		this.setLocalisedMessage(localisedMessage);
		this.setMessage(localisedMessage);
	}

	protected void setMessage(String message) {
		this.message = message;
	}

	protected void setLocalisedMessage(String localisedMessage) {
		this.localisedMessage = localisedMessage;
	}

	@Override
	public String getMessage() {
		// When the exception is built only from a cause, this field stays null, so null is
		// returned and not the cause's text.
		return message;
	}

	@Override
	public String getLocalizedMessage() {
		return localisedMessage;
	}



}
