package com.ibm.pdtools.wsim.controller.communication;

import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.eclipse.osgi.util.NLS;

/***
 * Class to handle socket input and output.
 */
public class SocketIO {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-I39: IBM Workload Simulator for z/OS and OS/390 Copyright IBM Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * The socket connection
	 */
	private Socket socket;

	/**
	 * An input stream reader to read from the socket.
	 */
	private InputStream socketInput = null;

	/**
	 * An output stream writer to write to the socket
	 */
	private OutputStream socketOutput = null;

	/**
	 * Parameterized Constructor
	 * 
	 * @param socket
	 *            the socket to be used for communication
	 */
	public SocketIO(Socket socket) {
		this.socket = socket;
	}

	/**
	 * The method to write to a socket
	 * 
	 * @param message
	 * @return return-status of any logical block being written to the socket
	 */
	public boolean writeMessage(Message message) {

		// Frame layout is three 4-byte big-endian ints (length, type, version), then the data.
		// readMessage below reads them in this order and treats length as including the 12 header
		// bytes.
		try {
			if (!writeUnsignedInt(message.getLength())) {
				LogManager.error(WSIMUIMessages.COMM_PROVIDER_WRITE_LENGTH);
				return false;
			}

			if (!writeUnsignedInt(message.getType())) {
				LogManager.error(WSIMUIMessages.COMM_PROVIDER_WRITE_TYPE);
				return false;
			}

			if (!writeUnsignedInt(message.getVersion())) {
				LogManager.error(WSIMUIMessages.COMM_PROVIDER_WRITE_VERSION);
				return false;
			}

			int len = writeBytes(message.getData(), 0, message.getDataLength());
			if (len == message.getDataLength()) {
				return true;
			}

			LogManager.error(NLS.bind(WSIMUIMessages.COMM_PROVIDER_WRITE_MESSAGE,
					len, message.getDataLength()));
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Reads data from the input stream and converts it to a Message
	 * 
	 * @return the converted message
	 */
	public Message readMessage() {

		// Returns null on a short header, a length under 12, a short body or any exception, so
		// callers must expect null.
		try {
			int length = readUnsignedInt();
			// A header value of 0xFFFFFFFF also decodes to -1 and is treated the same as a short
			// read.
			if (length == -1) {
				LogManager.error(WSIMUIMessages.COMM_PROVIDER_READ_LENGTH);
				return null;
			}

			int type = readUnsignedInt();
			if (type == -1) {
				LogManager.error(WSIMUIMessages.COMM_PROVIDER_READ_TYPE);
				return null;
			}

			int version = readUnsignedInt();
			if (version == -1) {
				LogManager.error(WSIMUIMessages.COMM_PROVIDER_READ_VERSION);
				return null;
			}

			// Also rejects lengths with the high bit set, which arrive as negative ints.
			if (length < Message.HEADER_LENGTH) {
				LogManager.error(WSIMUIMessages.COMM_PROVIDER_READ_LENGTH);
				return null;
			}

			// Example: a length field of 20 leaves 8 data bytes.
			int dataLength = length - Message.HEADER_LENGTH; // length minus the header of 3 ints

			// read the data in pieces so that memory grows only with the bytes actually received
			ByteArrayOutputStream data = new ByteArrayOutputStream(Math.min(dataLength, 8192));
			// Chunk size is capped at 8192. Example: 20000 data bytes arrive as reads of 8192,
			// 8192 and 3616. A data length of 0 gives an empty chunk, skips the loop and yields an
			// empty message.
			byte[] chunk = new byte[Math.min(dataLength, 8192)];
			int remaining = dataLength;
			while (remaining > 0) {
				int wanted = Math.min(remaining, chunk.length);
				int read = readBytes(chunk, 0, wanted);
				if (read > 0) {
					data.write(chunk, 0, read);
					remaining -= read;
				}
				// readBytes returns less than asked only when the stream ends. The loop then
				// stops, and the size check below rejects the partial body.
				if (read != wanted) {
					break;
				}
			}

			byte[] buffer = data.toByteArray();
			int len = buffer.length;

			if (len != dataLength) {
				LogManager.error(WSIMUIMessages.COMM_PROVIDER_READ_DATA);
				return null;
			}
			
						
			Message msg = new Message(); 
			msg.setData(type, buffer, 0, len, version, false);
		
			return msg;
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Writes bytes to the socket.
	 * 
	 * @param buffer
	 *            buffer to store bytes that are to be written to the socket
	 * @param start
	 *            read position from the buffer
	 * @param length
	 *            number of bytes to be written to the socket
	 * @return the number of bytes written to the socket
	 * @throws IOException
	 *             if socket throws an I/O Exception
	 */
	private int writeBytes(byte[] buffer, int start, int length)
			throws IOException {
		// The output stream is fetched on first write and reused; the input stream is handled the
		// same way in readBytes.
		if (socketOutput == null) {
			socketOutput = socket.getOutputStream();
		}
		socketOutput.write(buffer, start, length);
		return length;
	}

	/**
	 * Reads bytes from the socket input stream into the buffer, until the
	 * requested length is read or the stream ends.
	 * 
	 * @param buffer
	 *            the buffer to fill
	 * @param start
	 *            the position in the buffer where to start storing
	 * @param length
	 *            the number of bytes to be read
	 * @return the number of bytes read
	 * @throws IOException
	 *             if input output reading fails
	 */
	private int readBytes(byte[] buffer, int start, int length)
			throws IOException {
		if (length == 0) {
			return 0;
		}

		if (socketInput == null) {
			socketInput = socket.getInputStream();
		}

		if (length <= socketInput.available()) {
			return socketInput.read(buffer, start, length);
		}

		// Not everything is buffered yet, so take what arrives and recurse for the rest. Each
		// partial read adds one level of recursion.
		int bytesCopiedHere = socketInput.read(buffer, start, length);

		// End of stream contributes 0, so the caller gets the partial total rather than -1 and
		// detects the shortfall by comparing lengths.
		if (bytesCopiedHere == -1) {
			return 0;
		}

		return bytesCopiedHere
				+ readBytes(buffer, start + bytesCopiedHere, length
						- bytesCopiedHere);
	}

	/**
	 * This method writes the given information to the output stream
	 * 
	 * @param value
	 *            the input passed to the method
	 * @return the block write confirmation
	 * @throws IOException
	 *             if input output writing fails
	 */
	private boolean writeUnsignedInt(int value) throws IOException {

		byte[] buffer = intToByteArray(value);

		if (writeBytes(buffer, 0, 4) != 4) {
			return false;
		}

		return true;
	}

	/**
	 * This method is used to convert an integer to a byte array
	 * 
	 * @param value
	 *            the integer to be converted
	 * @return the converted byte array
	 */
	private byte[] intToByteArray(int value) {

		byte[] b = new byte[4];
		for (int i = 0; i < b.length; i++) {
			// Most significant byte first. Example: 300 becomes 00 00 01 2C.
			int offset = (b.length - 1 - i) * 8;
			b[i] = (byte) ((value >>> offset) & 0xFF);
		}
		return b;
	}

	/**
	 * Method to read from the input stream and convert the stream to an int
	 * 
	 * @return the converted int
	 * @throws IOException
	 *             if input output reading fails
	 */
	private int readUnsignedInt() throws IOException {

		byte[] buffer = new byte[4];

		int len = readBytes(buffer, 0, 4);

		if (len == 4) {
			int value = byteArrayToInt(buffer);
			return value;
		}

		// -1 is the short-read sentinel and shares its value with a decoded 0xFFFFFFFF.
		return -1;
	}

	/**
	 * This method converts the input byte array to the int equivalent.
	 * 
	 * @param b
	 *            the input byte array
	 * @return the converted int
	 */
	private int byteArrayToInt(byte[] b) {

		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			// The mask stops sign extension, so byte 0xFF adds 255 rather than -1. Example: 00 00
			// 01 2C gives 300.
			value += (b[i] & 0x000000FF) << shift;
		}
		return value;
	}

	/**
	 * Method used to close the connection. Terminates the Socket, input Stream,
	 * and output Stream.
	 */
	public void closeConnection() {

		// Each close has its own try, so one failing close still lets the others run.
		try {
			// Close the input stream
			if (socketInput != null) {
				socketInput.close();
			}
		} catch (Exception ignore) {
		}
		try {
			// Close the output stream
			if (socketOutput != null) {
				socketOutput.close();
			}
		} catch (Exception ignore) {
		}
		try {
			// Close the socket
			if (socket != null) {
				socket.close();
			}
		} catch (Exception ignore) {
		}
	}

	/**
	 * Getter for the socket
	 * 
	 * @return getter for the socket
	 */
	public Socket getSocket() {
		return socket;
	}

	/**
	 * Method to get the status of socket connection, whether it is connected or
	 * not.
	 * 
	 * @return true if the socket connection is currently established
	 */
	public boolean isConnected() {
		if (socket == null) {
			return false;
		}

		// Socket.isConnected stays true once a connection was made, even after close, so this does
		// not report a closed or dropped link.
		return socket.isConnected();
	}

}
