package pdtools.stubs.pdserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Stand-in for a service session of the PD common server on z/OS: an authenticated connection
 * after the handshake, carrying Message frames [length incl. 12-byte header][type][version][data].
 * Text in frames uses the server's encoding (cp037 like z/OS, unless configured).
 */
public class Session {

	/** Message types of the common protocol. */
	public static final int AUTHENTICATE_MSG = 0;
	public static final int RESPONSE_SUCCESS_MSG = 1;
	public static final int RESPONSE_FAILURE_MSG = 2;
	public static final int START_SERVICE_MSG = 3;
	public static final int GENERIC_SERVICE_MSG = 100;

	private static final int HEADER_LENGTH = 12;

	/** One frame as read from the client. */
	public static class Message {
		public final int type;
		public final int version;
		public final byte[] data;

		Message(int type, int version, byte[] data) {
			this.type = type;
			this.version = version;
			this.data = data;
		}
	}

	private final DataInputStream in;
	private final DataOutputStream out;
	private final String user;
	private final String config;
	private final Map<String, String> options;
	private final Charset encoding;

	Session(DataInputStream in, DataOutputStream out, String user, String config, Map<String, String> options,
			Charset encoding) {
		this.in = in;
		this.out = out;
		this.user = user;
		this.config = config;
		this.options = options;
		this.encoding = encoding;
	}

	/** The user the session runs for. */
	public String user() {
		return user;
	}

	/** The service name the client asked for (config=). */
	public String config() {
		return config;
	}

	/** The other KEY=VALUE items of the auth line (DEBUG, COMP, SSID, ...). */
	public Map<String, String> options() {
		return options;
	}

	public Charset encoding() {
		return encoding;
	}

	public String text(byte[] data) {
		return new String(data, encoding);
	}

	/** Reads the next frame; null when the client has closed the connection. */
	public Message readMessage() throws IOException {
		final int length;
		try {
			length = in.readInt();
		} catch (EOFException e) {
			return null;
		}
		final int type = in.readInt();
		final int version = in.readInt();
		if (length != 0 && length < HEADER_LENGTH) {
			throw new IOException("invalid frame length " + length);
		}
		final byte[] data = new byte[Math.max(0, length - HEADER_LENGTH)];
		in.readFully(data);
		return new Message(type, version, data);
	}

	public void writeMessage(int type, byte[] data) throws IOException {
		out.writeInt(HEADER_LENGTH + data.length);
		out.writeInt(type);
		out.writeInt(1);
		out.write(data);
		out.flush();
	}

	public void writeMessage(int type, String text) throws IOException {
		writeMessage(type, text.getBytes(encoding));
	}
}
