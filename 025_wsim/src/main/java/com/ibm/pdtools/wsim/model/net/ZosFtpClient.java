/*
 * FTP client for z/OS that connects and logs in inside its constructor. It stores the host, port,
 * user name and password so that quoteSite can reconnect. After login it applies an
 * FTPClientConfig and registers a new ZosFtpClientEntryParser in EntryParserRegistry. quoteSite
 * sends SITE commands while remembering the last filter, and findFormatString maps the last
 * qualifier of a data set name to a file extension.
 */
package com.ibm.pdtools.wsim.model.net;

import java.io.IOException;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;

public class ZosFtpClient extends FTPClient {

	private String host = "";
	private int port = 0;
	private String userName = "";
	private String password = "";

	/**
	 * Passed as the system key of the FTPClientConfig applied after login.
	 */
	private final String configClass = "com.ibm.wse.fl.ZosFtpClientEntryParser";
	/**
	 * The last SITE filter sent successfully. It starts empty, so on a connected client an empty
	 * filter is never sent.
	 */
	private String quoteBuffer = "";

	public ZosFtpClient(String host, String username, String password,
			int port) {

		super();

		// A newly constructed client is not connected yet, so this branch runs on every
		// construction.
		if (!this.isConnected()) {
			// open the Default FTP Connection
			try {
				// Connects on the given port; the port is also stored through setPort.
				this.connect(host, port);

				// After connection attempt, check the reply code to verify
				// success.
				if (!FTPReply.isPositiveCompletion(this.getReplyCode())) {
					// Returning here leaves host, user name and password at their empty defaults
					// and port at 0, and skips login, configuration and parser registration.
					this.disconnect();
					System.err.println("FTP server refused connection.");
					return;
				}
				// Stored only after a positive connect reply; quoteSite's reconnect path depends
				// on these values.
				this.setHost(host);
				this.setPort(port);
				this.setUserName(username);
				this.setPassword(password);
			} catch (Exception e) {
				System.err
						.println("Connection failed!\t Make sure your host name is correct!");
				e.printStackTrace();
				return;
			}

		}

		try {
			// A refused login returns before configuration and parser registration. An
			// IOException, by contrast, is printed and construction continues to configure below.
			if (!this.login(username, password)) {
				System.err
						.println("Login failed! Please check your username and password!");
				return;
			}
		} catch (IOException e) {
			System.err.println("Login failed! Make sure your network"
					+ " is available!");
			e.printStackTrace();
		}

		// Each constructed client registers a fresh parser, which replaces whatever
		// EntryParserRegistry held before.
		this.configure(new FTPClientConfig(configClass));
		EntryParserRegistry.getSingleton().regFtpFileParser(
				new ZosFtpClientEntryParser());

	}

	public void quoteSite(String filter) {
		// Sends SITE only when disconnected or when the filter differs, case-insensitively, from
		// the last one, so repeated filters skip the round trip. The filter is recorded only
		// after it has been sent.
		if (!isConnected() || !quoteBuffer.equalsIgnoreCase(filter)) {
			try {
				System.out.println("SITE parameter set:" + "\t" + filter);
				this.site(filter);
				quoteBuffer = filter;
			} catch (IOException e) {
				// On failure, reconnects and logs in with the stored details, then resends
				// the SITE command.
				try {
					this.connect(host, port);
					this.login(userName, password);
					this.site(filter);
					quoteBuffer = filter;
				} catch (SocketException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	/**
	 * Takes the text after the last dot, or the whole string if there is no dot, then tests the
	 * patterns in order; the first match wins, and "" means no match. Patterns with .* match
	 * anywhere in the qualifier, and the others need an exact, case-insensitive match. Examples:
	 * "USER.TEST.JCL" gives ".jcl"; "A.MYJCLLIB" also gives ".jcl"; "A.CPPLIB" gives "" because
	 * cpp must match exactly; "A.STLLOAD" gives ".load" because the load check runs before stl.
	 */
	private static String findFormatString(String hlq) {
		String res = hlq;
		int pos = -1;
		if ((pos = hlq.lastIndexOf(".")) != -1) {
			res = hlq.substring(pos + 1);
		}

		if (res.matches("(?i).*jcl.*")) {
			return ".jcl";
		}

		if (res.matches("(?i).*load.*")) {
			return ".load";
		}

		if (res.matches("(?i)c")) {
			return ".c";
		}

		if (res.matches("(?i)cpp")) {
			return ".cpp";
		}

		if (res.matches("(?i)cxx")) {
			return ".cxx";
		}

		if (res.matches("(?i)hpp")) {
			return ".hpp";
		}

		if (res.matches("(?i)h")) {
			return ".h";
		}

		if (res.matches("(?i).*configs.*")) {
			return ".todl";
		}

		if (res.matches("(?i).*csd.*")) {
			return ".csd";
		}

		if (res.matches("(?i).*stl.*")) {
			return ".stl";
		}

		if (res.matches("(?i).*scripts.*")) {
			return ".stlload";
		}

		if (res.matches("(?i)asm")) {
			return ".asm";
		}

		if (res.matches("(?i)h")) {
			return ".h";
		}

		if (res.matches("(?i)cobol")) {
			return ".cbl";
		}

		if (res.matches("(?i)cbl")) {
			return ".cbl";
		}

		return "";
	}

	/**
	 * Prints each line of the reply to the last command to standard output.
	 */
	public void printReplyStrings() {

		String[] strings = this.getReplyStrings();
		for (int i = 0; i < strings.length; i++) {
			System.out.println(strings[i]);
		}
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	private void setHost(String host) {
		this.host = host;
	}

	private void setPort(int port) {
		this.port = port;
	}

	private void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
