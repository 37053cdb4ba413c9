package pdtools.stubs.pdserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the PD common server on z/OS, on a loopback port. Per connection it speaks the
 * handshake the client expects:
 * <ol>
 * <li>greeting [len][SERVERVERSION=1.3,SSL=Y|N,PROTOCOL=..,SYSNAME=..,...];</li>
 * <li>with TLS on, a TLS handshake over the same socket (test key pdserver.p12);</li>
 * <li>the auth line [len][user=U pass=P config=CFG K=V ... [NEWPASS=N]], checked against the
 * users it is given; reply AUTH=Y or AUTH=N,ERROR='INVALID PASSWORD' / 'EXPIRED PASSWORD' /
 * 'UNKNOWN USER' / 'NEW PASSWORD INVALID'; an expired user logs in by giving NEWPASS;</li>
 * <li>config=VRFY: the extension list (header line, then X=NAME per service);</li>
 * <li>with TLS on, a second TLS handshake (as for z/OS clients without AT-TLS);</li>
 * <li>config=VRFY: the status text, then close; otherwise the session's Message frames go to the
 * service registered for CFG.</li>
 * </ol>
 * Usage: java -jar stub-pdserver.jar [-ssl] [-encoding CP] [-users FILE] PORT [USER:PASS[:expired] ...]
 * <br>
 * A users file holds one user a line: USER PASSWORD [expired].
 */
public class PDServer implements AutoCloseable {

	private static final String KEYSTORE = "pdserver.p12";
	private static final char[] KEYSTORE_PASSWORD = "pdserver".toCharArray();
	private static final String TLS_PROTOCOL = "TLSv1.2";
	private static final int MAX_TEXT = 65536;

	private static class User {
		String password;
		boolean expired;

		User(String password, boolean expired) {
			this.password = password;
			this.expired = expired;
		}
	}

	private final ServiceRegistry services;
	private final boolean ssl;
	private final Charset encoding;
	private final Map<String, User> users = new ConcurrentHashMap<String, User>();
	private final AtomicInteger sessions = new AtomicInteger();
	private final Instant started = Instant.now();
	private SSLContext sslContext;
	private ServerSocket serverSocket;

	public PDServer(ServiceRegistry services, boolean ssl, Charset encoding) {
		this.services = services;
		this.ssl = ssl;
		this.encoding = encoding;
	}

	/** Adds a user; an expired one must give NEWPASS at its next login. */
	public PDServer addUser(String user, String password, boolean expired) {
		users.put(user.toUpperCase(Locale.ROOT), new User(password, expired));
		return this;
	}

	/** Adds a user given as USER:PASS[:expired]. */
	public PDServer addUser(String spec) {
		final String[] parts = spec.split(":", 3);
		return addUser(parts[0], parts[1], parts.length > 2 && "expired".equalsIgnoreCase(parts[2]));
	}

	public ServiceRegistry services() {
		return services;
	}

	/** Listens on the loopback port (0 = any free one) and serves each connection in a thread. */
	public PDServer start(int port) throws IOException {
		if (ssl) {
			try (InputStream in = PDServer.class.getResourceAsStream(KEYSTORE)) {
				final KeyStore keyStore = KeyStore.getInstance("PKCS12");
				keyStore.load(in, KEYSTORE_PASSWORD);
				final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(keyStore, KEYSTORE_PASSWORD);
				sslContext = SSLContext.getInstance(TLS_PROTOCOL);
				sslContext.init(kmf.getKeyManagers(), null, null);
			} catch (Exception e) {
				throw new IOException("cannot load the test key " + KEYSTORE, e);
			}
		}
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		final Thread acceptor = new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try {
					final Socket socket = serverSocket.accept();
					final Thread t = new Thread(() -> handle(socket), "pdserver-session");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "pdserver-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		return this;
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	@Override
	public void close() throws IOException {
		serverSocket.close();
	}

	private void handle(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			writeText(out, greeting());
			SSLSocket tls = null;
			if (ssl) {
				tls = tlsLayer(s);
				in = new DataInputStream(tls.getInputStream());
				out = new DataOutputStream(tls.getOutputStream());
			}
			final Map<String, String> auth = parseAuthLine(readText(in));
			final String config = auth.remove("config");
			final String user = auth.remove("user");
			final String error = authenticate(user, auth.remove("pass"), auth.remove("NEWPASS"), config);
			log((error == null ? "login " : "refused " + error + " ") + user + " config=" + config);
			if (error != null) {
				writeText(out, "AUTH=N,ERROR=" + error);
				return;
			}
			writeText(out, "AUTH=Y");
			final boolean verify = "VRFY".equalsIgnoreCase(config);
			if (verify) {
				final StringBuilder list = new StringBuilder("INSTALLED EXTENSIONS\n");
				for (String name : services.names()) {
					list.append("X=").append(name).append('\n');
				}
				writeText(out, list.toString());
			}
			if (tls != null) {
				// The client closes the first TLS layer and starts a second one on the same socket.
				while (tls.getInputStream().read() != -1) {
					// drain to the client's close_notify
				}
				tls.close();
				tls = tlsLayer(s);
				in = new DataInputStream(tls.getInputStream());
				out = new DataOutputStream(tls.getOutputStream());
			}
			if (verify) {
				writeText(out, "ACTIVE SINCE " + started + ", SESSIONS=" + sessions.get() + ", USERS=" + users.size());
				return;
			}
			sessions.incrementAndGet();
			try {
				services.get(config).serve(new Session(in, out, user, config, auth, encoding));
			} finally {
				sessions.decrementAndGet();
			}
		} catch (IOException e) {
			log("connection ended: " + e);
		}
	}

	/** Null when the login is good; otherwise the ERROR value for the reply. */
	private String authenticate(String userName, String password, String newPassword, String config) {
		final User user = userName == null ? null : users.get(userName.toUpperCase(Locale.ROOT));
		if (user == null) {
			return "'UNKNOWN USER'";
		}
		synchronized (user) {
			if (!user.password.equals(password)) {
				return "'INVALID PASSWORD'";
			}
			if (newPassword != null) {
				if (newPassword.isEmpty() || newPassword.equals(password)) {
					return "'NEW PASSWORD INVALID'";
				}
				user.password = newPassword;
				user.expired = false;
			}
			if (user.expired) {
				return "'EXPIRED PASSWORD'";
			}
		}
		if (config == null || (!"VRFY".equalsIgnoreCase(config) && services.get(config) == null)) {
			return "'CONFIGURATION " + config + " NOT FOUND'";
		}
		return null;
	}

	private String greeting() throws IOException {
		final String host = InetAddress.getLocalHost().getHostName();
		final String sysname = host.contains(".") ? host.substring(0, host.indexOf('.')) : host;
		return "SERVERVERSION=1.3,SSL=" + (ssl ? "Y,PROTOCOL=" + TLS_PROTOCOL : "N") + ",SYSNAME="
				+ sysname.toUpperCase(Locale.ROOT) + ",NODENAME=" + host + ",RELEASE=" + System.getProperty("os.version")
				+ ",VERSION=" + System.getProperty("java.version") + ",MACHINE=" + System.getProperty("os.arch")
				+ ",SERVERNAME=PDSTUB";
	}

	private SSLSocket tlsLayer(Socket s) throws IOException {
		final SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(s, null, s.getPort(), false);
		tls.setUseClientMode(false);
		tls.startHandshake();
		return tls;
	}

	/**
	 * Splits "user=U pass=P config=C K=V" into a map; a value in single quotes may hold blanks and
	 * loses its quotes.
	 */
	static Map<String, String> parseAuthLine(String line) {
		final Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		int i = 0;
		while (i < line.length()) {
			if (line.charAt(i) == ' ') {
				i++;
				continue;
			}
			final int eq = line.indexOf('=', i);
			if (eq < 0) {
				break;
			}
			final String key = line.substring(i, eq);
			int end;
			String value;
			if (eq + 1 < line.length() && line.charAt(eq + 1) == '\'') {
				end = line.indexOf('\'', eq + 2);
				end = end < 0 ? line.length() : end;
				value = line.substring(eq + 2, end);
				end++;
			} else {
				end = line.indexOf(' ', eq);
				end = end < 0 ? line.length() : end;
				value = line.substring(eq + 1, end);
			}
			map.put(key, value);
			i = end;
		}
		return map;
	}

	private String readText(DataInputStream in) throws IOException {
		final int len = in.readInt();
		if (len < 0 || len > MAX_TEXT) {
			throw new IOException("invalid text length " + len);
		}
		final byte[] data = new byte[len];
		in.readFully(data);
		return new String(data, encoding);
	}

	private void writeText(DataOutputStream out, String text) throws IOException {
		final byte[] data = text.getBytes(encoding);
		out.writeInt(data.length);
		out.write(data);
		out.flush();
	}

	private static void log(String msg) {
		System.out.println("pdserver: " + msg);
	}

	public static void main(String[] args) throws Exception {
		boolean ssl = false;
		String encoding = "Cp037";
		final List<String> users = new ArrayList<String>();
		int i = 0;
		for (; i < args.length && args[i].startsWith("-"); i++) {
			if ("-ssl".equals(args[i])) {
				ssl = true;
			} else if ("-encoding".equals(args[i])) {
				encoding = args[++i];
			} else if ("-users".equals(args[i])) {
				for (String line : Files.readAllLines(Paths.get(args[++i]))) {
					final String[] f = line.trim().split("\\s+");
					if (f.length >= 2 && !f[0].startsWith("#")) {
						users.add(f[0] + ":" + f[1] + (f.length > 2 ? ":" + f[2] : ""));
					}
				}
			}
		}
		if (i >= args.length) {
			System.err.println("usage: PDServer [-ssl] [-encoding CP] [-users FILE] PORT [USER:PASS[:expired] ...]");
			System.exit(2);
		}
		final int port = Integer.parseInt(args[i]);
		for (i++; i < args.length; i++) {
			users.add(args[i]);
		}
		final PDServer server = new PDServer(ServiceRegistry.standard(), ssl, Charset.forName(encoding));
		for (String u : users) {
			server.addUser(u);
		}
		server.start(port);
		log("listening on " + InetAddress.getLoopbackAddress().getHostName() + " port " + server.getPort()
				+ (ssl ? " with TLS" : "") + ", " + users.size() + " user(s)");
		Thread.currentThread().join();
	}
}
