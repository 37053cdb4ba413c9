/*
 * Frames Message objects over a NonBlockingSocketIOJhost. writeMessage writes a 12-byte header of
 * three big-endian ints (length, type, version) followed by the data. readMessage reads those
 * three ints back, then reads the data into a buffer. Both methods log failures and report them
 * through their result, false or null, instead of throwing. The progress monitor is passed on to
 * every socket read and write.
 */
package com.ibm.pdtools.common.component.jhost.util;

import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class NonBlockingSocketIOUtilsJhost {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Northwind Software Limited 2017, 2018. All rights reserved. \u00a9 Copyright Contoso Systems Incorporated 2013, 2017. All rights reserved."; //$NON-NLS-1$

	private static final PDLoggerJhost logger = PDLoggerJhost.get(NonBlockingSocketIOUtilsJhost.class);

	/**
	 * Caps the first data buffer in readMessage. Larger messages grow the buffer by doubling.
	 */
	private static final int READ_CHUNK_SIZE = 64 * 1024;

	public static boolean writeMessage(
		final NonBlockingSocketIOJhost nbsio,
		final Message message,
		final IHowIsGoing progressMonitor) {

		if (nbsio == null) {
			logger.error("writeMessage() failed: Must specify a non-null NonBlockingSocket."); //$NON-NLS-1$
			return false;
		}

		try {
			ByteBuffer buf =
					ByteBuffer.allocate(Message.HEADER_LENGTH
						+ message.getDataLength());
			// Message.getLength is header plus data as set by setData. A Message never given data
			// reports 0.
			buf.putInt(message.getLength());
			buf.putInt(message.getType());
			buf.putInt(message.getVersion());
			buf.put(message.getData(), 0, message.getDataLength());
			// buf.position() counts the bytes put, so exactly the header plus the data are sent.
			nbsio.writeBytes(buf.array(), 0, buf.position(), progressMonitor);
			return true;
		} catch (Exception e) {
			logger.error("writeMessage() failed", e);
		}
		return false;
	} // end public boolean writeMessage


	/**
	 * Read a message object from the socket.
	 */
	public static Message readMessage(final NonBlockingSocketIOJhost nbsio, final IHowIsGoing progressMonitor) {

		try {
			if (nbsio == null) {
				logger.error("ERROR: readMessage(): Must specify a non-null NonBlockingSocket."); //$NON-NLS-1$
				return null;
			}

			// Read the length
			int length = nbsio.readUnsignedInt(progressMonitor);
			// A result of -1 here is treated as a failed read of that header field.
			if (length == -1) {
				logger.error("ERROR: readMessage() failed to read length."); //$NON-NLS-1$
				return null;
			}

			// Read the type
			int type = nbsio.readUnsignedInt(progressMonitor);
			if (type == -1) {
				logger.error("ERROR: readMessage() failed to read type."); //$NON-NLS-1$
				return null;
			}

			// Read the version
			int version = nbsio.readUnsignedInt(progressMonitor);
			if (version == -1) {
				logger.error("ERROR: readMessage() failed to read version."); //$NON-NLS-1$
				return null;
			}

			// Allocate the buffer
			byte[] buffer;

			// A length of 0 or less means no data and gives an empty buffer. A positive length
			// below 12 cannot even hold the header, so it is rejected.
			if (length > 0) {
				if (length < Message.HEADER_LENGTH) {
					logger.error("ERROR: readMessage() read invalid length " + length + "."); //$NON-NLS-1$ //$NON-NLS-2$
					return null;
				}

				final int dataLength = length - Message.HEADER_LENGTH;

				// Grow the buffer as data arrives rather than trusting the declared length up front.
				buffer = new byte[Math.min(dataLength, READ_CHUNK_SIZE)];

				try {
					int read = 0;
					while (read < dataLength) {
						if (read == buffer.length) {
							// For a declared length of 200012, dataLength is 200000: the buffer
							// starts at 65536, grows to 131072, then is capped at 200000. The long
							// multiply keeps the doubling from overflowing.
							buffer = Arrays.copyOf(buffer, (int) Math.min(dataLength, (long) buffer.length * 2));
						}
						int toRead = buffer.length - read;
						nbsio.readBytes(buffer, read, toRead, progressMonitor);
						// The loop counts the whole requested range as read after each call.
						read += toRead;
					}
				} catch (IOException e) {
					logger.error("ERROR: readMessage() failed to read reserved data.", e); //$NON-NLS-1$
					return null;
				}
			} else {
				buffer = new byte[0];
			}

			// Allocate the message
			Message msg = new Message();

			// copy is false, so the message keeps this buffer itself. Its length becomes 12 plus
			// the bytes read, so a header length of 0 or less comes back as 12.
			msg.setData(type, buffer, 0, buffer.length, version, false);

			return msg;
		} catch (Exception e) {
			logger.error("readMessage() failed", e);
		}

		return null;
	} // end public Message readMessage
}
