package com.ibm.pdtools.comms.internal;

import com.ibm.pdtools.common.client.Messages;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;

/**
 * A socket reader class that provides for monitoring reads that timeout
 */
public class SocketReaderThread extends Thread {

	private InputStream input = null;
	private byte[] buffer = null;
	private int start = 0;
	private int length = 0;
	private int bytesRead = 0;
	private boolean complete = false;
	private int rc = 0;
	private Exception exception = null;

	/**
	 * Ctor
	 * @param input An InputStream
	 * @param buffer A buffer to read into
	 * @param start The index where we begin writing into the buffer
	 * @param length The amount of data to read
	 */
	public SocketReaderThread(InputStream input, byte[] buffer, int start, int length) {

		this.input = input;
		this.buffer = buffer;
		this.start = start;
		this.length = length;

		complete = false;

	}

	/**
	 * Run the thread
	 */
	@Override
	public void run() {

		if (interrupted()) {
			return;
		}

		try {
			bytesRead = readBytes(buffer, start, length);
			rc = 0;
			// Set last: the synchronized setComplete/isComplete pair makes bytesRead, rc and
			// exception visible to a caller once isComplete returns true, so read them only after
			// that.
			setComplete(true);
		} catch (Exception e) {
			exception = e;
			// An rc of 8 marks failure; getException then holds the cause and getBytesRead stays
			// 0.
			rc = 8;
			setComplete(true);
		}
	}

	/**
	 * Reads from the socket
	 * @param buffer Buffer to read into
	 * @param start Location in the buffer to write to
	 * @param length Amount of data to read
	 * @return the requested length, or -1 if the thread was interrupted
	 */
	private int readBytes(byte[] buffer, int start, int length) throws IOException {

		if (interrupted()) {
			return -1;
		}

		int bytesRead = 0;	/* total bytes read so far */
		int len;

		// A single read may return fewer bytes than asked for, so loop until exactly length bytes
		// fill buffer[start, start + length).
		while (bytesRead != length) {
			if (interrupted()) {
				return -1;
			}
			if (input.available() == 0) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return -1;
				}
			}

			len = input.read(buffer, start + bytesRead, length - bytesRead);

			// The stream ended before length bytes arrived; the message reports the requested
			// length, not the count read.
			if (len == -1) {
				/*
				 * The input stream is closed or an error occurred; either case is bad.
				 */
				throw new IOException(MessageFormat.format(Messages.SocketReaderThread_SOCK_READ_ERR, length));
			}

			bytesRead += len;
		}

		return length;
	}

	/**
	 * Determines if the thread is complete
	 * @return true when complete
	 */
	public synchronized boolean isComplete() {
		return complete;
	}

	/**
	 * Gets the RC of the read
	 * @return the RC of the read
	 */
	public int getRC() {
		return rc;
	}

	/**
	 * Sets the op to complete
	 * @param complete whether the read has finished
	 */
	private synchronized void setComplete(boolean complete) {
		this.complete = complete;
	}

	/**
	 * Get the number of bytes read
	 * @return Returns the number of bytes read
	 */
	public int getBytesRead() {
		return this.bytesRead;
	}

	/**
	 * Gets the exception generated 
	 * @return Returns the exception generated
	 */
	public Exception getException() {
		return this.exception;
	}

}
