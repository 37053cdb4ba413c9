/*
 * Stand-in for the DTCN profile REST API that the debugger serves from a CICS region. It answers the
 * requests the DTCN plug-in sends, on a loopback port, and keeps the profiles as files.
 */
package pdtools.stubs.dtcnserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The DTCN profile server of one CICS region. Requests (HTTP/1.1, Basic auth, every one with
 * ?clientversion=CV):
 * <ul>
 * <li>GET /COLL?s=N: the profiles of collection COLL from the N-th (1-based), at most 10, as
 * &lt;profilecount&gt; and &lt;profilerecord&gt;s;</li>
 * <li>GET /COLL/ID: the profile ID (200 OK) or 404 Profile_Not_Found;</li>
 * <li>PUT /COLL/ID: creates it from the url-encoded &lt;profile&gt; XML body (200 Profile_Created_OK);</li>
 * <li>POST /COLL/ID: replaces it (200 OK, or 404 Profile_Not_Found);</li>
 * <li>DELETE /COLL/ID: deletes it (200 OK, or 404 Profile_Not_Found).</li>
 * </ul>
 * The client judges a reply by its reason phrase, so the status lines are written by hand. User IDs
 * and profile IDs are upper case, as on z/OS. A profile is the file DIR/COLL/ID.xml.
 * <p>
 * Usage: java -jar stub-dtcnserver.jar [-dir DIR] [-region NAME] PORT USER:PASS ...
 */
public class DtcnServer implements AutoCloseable {

	private static final int PAGE = 10;
	private static final String SERVER_VERSION = "0102";

	private final Path dir;
	private final String region;
	private final Map<String, String> users = new ConcurrentHashMap<String, String>();
	private final ExecutorService workers = Executors.newCachedThreadPool();
	private ServerSocket serverSocket;

	public DtcnServer(Path dir, String region) {
		this.dir = dir;
		this.region = region;
	}

	public DtcnServer addUser(String user, String password) {
		users.put(user.toUpperCase(Locale.ROOT), password);
		return this;
	}

	/** Listens on the loopback address; port 0 takes a free port. */
	public DtcnServer start(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try {
					Socket socket = serverSocket.accept();
					workers.execute(() -> serve(socket));
				} catch (IOException e) {
					// closed
				}
			}
		}, "dtcn-accept");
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
		workers.shutdown();
	}

	/** One request a connection; the reply closes it. */
	private void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			String requestLine = readLine(in);
			if (requestLine == null || requestLine.isEmpty()) {
				return;
			}
			Map<String, String> headers = new HashMap<String, String>();
			String line;
			while ((line = readLine(in)) != null && !line.isEmpty()) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
				}
			}
			byte[] body = new byte[0];
			if (headers.containsKey("content-length")) {
				body = in.readNBytes(Integer.parseInt(headers.get("content-length")));
			}
			String[] parts = requestLine.split(" ");
			Reply reply;
			try {
				reply = handle(parts[0], parts.length > 1 ? parts[1] : "/", headers.get("authorization"),
						new String(body, StandardCharsets.ISO_8859_1));
			} catch (Exception e) {
				reply = new Reply(500, "Internal_Server_Error", message(e.toString()));
			}
			write(s.getOutputStream(), reply);
		} catch (IOException e) {
			// client went away
		}
	}

	static final class Reply {
		final int code;
		final String phrase;
		final String body;

		Reply(int code, String phrase, String body) {
			this.code = code;
			this.phrase = phrase;
			this.body = body;
		}
	}

	Reply handle(String method, String target, String authorization, String body) throws Exception {
		String user = authenticate(authorization);
		if (user == null) {
			return new Reply(401, "Not_Authorized", message("The user ID or password is not valid."));
		}
		String path = target;
		Map<String, String> query = new HashMap<String, String>();
		int q = target.indexOf('?');
		if (q >= 0) {
			path = target.substring(0, q);
			for (String pair : target.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		String[] segments = path.replaceFirst("^/+", "").split("/");
		if (segments[0].isEmpty() || segments.length > 2) {
			return new Reply(400, "Bad_Request", message("Expected /collection or /collection/profileid."));
		}
		String collection = URLDecoder.decode(segments[0], StandardCharsets.UTF_8).toUpperCase(Locale.ROOT);
		String clientVersion = query.getOrDefault("clientversion", "");
		if (segments.length == 1) {
			if (!method.equals("GET")) {
				return new Reply(405, "Method_Not_Allowed", message(method + " needs a profile ID."));
			}
			int start = query.containsKey("s") ? Integer.parseInt(query.get("s")) : 1;
			return new Reply(200, "OK", list(collection, start));
		}
		String id = URLDecoder.decode(segments[1], StandardCharsets.UTF_8).toUpperCase(Locale.ROOT);
		synchronized (this) {
			Path file = dir.resolve(collection).resolve(id + ".xml");
			boolean exists = Files.exists(file);
			switch (method) {
			case "GET":
				if (!exists) {
					return new Reply(404, "Profile_Not_Found", message("Profile " + id + " not found."));
				}
				return new Reply(200, "OK", profile(collection, clientVersion, file));
			case "PUT":
				if (exists) {
					return new Reply(409, "Profile_Already_Exists", message("Profile " + id + " already exists."));
				}
				save(file, id, body, null);
				return new Reply(200, "Profile_Created_OK", message("Profile " + id + " created."));
			case "POST":
				if (!exists) {
					return new Reply(404, "Profile_Not_Found", message("Profile " + id + " not found."));
				}
				save(file, id, body, parse(Files.readAllBytes(file)));
				return new Reply(200, "OK", message("Profile " + id + " updated."));
			case "DELETE":
				if (!exists) {
					return new Reply(404, "Profile_Not_Found", message("Profile " + id + " not found."));
				}
				Files.delete(file);
				return new Reply(200, "OK", message("Profile " + id + " deleted."));
			default:
				return new Reply(405, "Method_Not_Allowed", message(method + " is not supported."));
			}
		}
	}

	/** @return the upper-case user of a valid Basic credential, else null */
	private String authenticate(String authorization) {
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return null;
		}
		String pair;
		try {
			pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
		int colon = pair.indexOf(':');
		if (colon < 0) {
			return null;
		}
		String user = pair.substring(0, colon).toUpperCase(Locale.ROOT);
		String password = users.get(user);
		return password != null && password.equals(pair.substring(colon + 1)) ? user : null;
	}

	private synchronized String list(String collection, int start) throws Exception {
		List<Path> files = new ArrayList<Path>();
		Path folder = dir.resolve(collection);
		if (Files.isDirectory(folder)) {
			try (DirectoryStream<Path> stream = Files.newDirectoryStream(folder, "*.xml")) {
				stream.forEach(files::add);
			}
		}
		files.sort(null);
		Document doc = newDocument();
		Element root = doc.createElement("dtcnprofiles");
		doc.appendChild(root);
		Element count = doc.createElement("profilecount");
		root.appendChild(count);
		int n = 0;
		for (int i = Math.max(start, 1) - 1; i < files.size() && n < PAGE; i++, n++) {
			root.appendChild(doc.importNode(parse(Files.readAllBytes(files.get(i))).getDocumentElement(), true));
		}
		count.setTextContent(Integer.toString(n));
		return serialize(doc);
	}

	private String profile(String collection, String clientVersion, Path file) throws Exception {
		Document doc = newDocument();
		Element root = doc.createElement("dtcnprofile");
		doc.appendChild(root);
		add(root, "profileversion", "1");
		add(root, "serviceid", "DTCN");
		add(root, "clientversion", clientVersion);
		add(root, "serverversion", SERVER_VERSION);
		add(root, "debugtoolversion", "stand-in");
		add(root, "cicsregionname", region);
		add(root, "profilecollectiontype", collection);
		add(root, "message", "OK");
		root.appendChild(doc.importNode(parse(Files.readAllBytes(file)).getDocumentElement(), true));
		return serialize(doc);
	}

	/**
	 * Stores the &lt;profile&gt; of a request body as the record of id. Activation and URM debugging
	 * are kept as A/I and Y/N; where the request leaves them out or empty, the old record's values
	 * stay (a new record starts active, without URM debugging).
	 */
	private void save(Path file, String id, String body, Document old) throws Exception {
		Document in = parse(URLDecoder.decode(body, StandardCharsets.UTF_8).trim().getBytes(StandardCharsets.UTF_8));
		Document doc = newDocument();
		Element record = doc.createElement("profilerecord");
		doc.appendChild(record);
		add(record, "profileid", id);
		String activation = code(text(in, "activation"), "ACTIVE", "INACTIVE");
		String urm = code(text(in, "urmdeb"), "YES", "NO");
		NodeList children = in.getDocumentElement().getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// a program pair with neither a load module nor a program name (the client always sends
			// one) names no resource and is not kept
			boolean emptyProgram = child.getNodeName().equals("program") && child.getTextContent().trim().isEmpty();
			if (child instanceof Element && !emptyProgram && !child.getNodeName().equals("profileid")
					&& !child.getNodeName().equals("activation") && !child.getNodeName().equals("urmdeb")) {
				record.appendChild(strip(doc.importNode(child, true)));
			}
		}
		add(record, "activation", !activation.isEmpty() ? activation : old != null ? text(old, "activation") : "A");
		add(record, "urmdeb", !urm.isEmpty() ? urm : old != null ? text(old, "urmdeb") : "N");
		Files.createDirectories(file.getParent());
		Files.write(file, serialize(doc).getBytes(StandardCharsets.UTF_8));
	}

	/** Drops the line breaks and indentation between elements, e.g. inside &lt;program&gt;. */
	private static Node strip(Node node) {
		NodeList children = node.getChildNodes();
		for (int i = children.getLength() - 1; i >= 0; i--) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().isEmpty() && children.getLength() > 1) {
				node.removeChild(child);
			} else {
				strip(child);
			}
		}
		return node;
	}

	/** ACTIVE/A gives A, INACTIVE/I gives I (YES/Y and NO/N likewise); anything else "". */
	private static String code(String value, String yes, String no) {
		String v = value.trim().toUpperCase(Locale.ROOT);
		if (v.equals(yes) || v.equals(yes.substring(0, 1))) {
			return yes.substring(0, 1);
		}
		if (v.equals(no) || v.equals(no.substring(0, 1))) {
			return no.substring(0, 1);
		}
		return "";
	}

	private static String text(Document doc, String name) {
		NodeList nodes = doc.getDocumentElement().getElementsByTagName(name);
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
	}

	private static void add(Element parent, String name, String value) {
		Element e = parent.getOwnerDocument().createElement(name);
		e.setTextContent(value);
		parent.appendChild(e);
	}

	private static String message(String text) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><dtcnresponse><message>" + text.replace("&", "&amp;").replace("<", "&lt;")
				+ "</message></dtcnresponse>";
	}

	private static Document newDocument() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	private static Document parse(byte[] xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	private static String serialize(Document doc) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter out = new StringWriter();
		t.transform(new DOMSource(doc), new StreamResult(out));
		return out.toString();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
	}

	private static void write(OutputStream out, Reply reply) throws IOException {
		byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
		String head = "HTTP/1.1 " + reply.code + " " + reply.phrase + "\r\n" + "Content-Type: text/xml; charset=UTF-8\r\n"
				+ "Content-Length: " + body.length + "\r\n" + "Connection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	public static void main(String[] args) throws Exception {
		Path dir = Paths.get("dtcn-profiles");
		String region = "CICSRGN1";
		int i = 0;
		for (; i < args.length && args[i].startsWith("-"); i += 2) {
			if (args[i].equals("-dir")) {
				dir = Paths.get(args[i + 1]);
			} else if (args[i].equals("-region")) {
				region = args[i + 1];
			}
		}
		if (i >= args.length) {
			System.err.println("Usage: java -jar stub-dtcnserver.jar [-dir DIR] [-region NAME] PORT USER:PASS ...");
			System.exit(2);
		}
		DtcnServer server = new DtcnServer(dir, region);
		int port = Integer.parseInt(args[i++]);
		for (; i < args.length; i++) {
			int colon = args[i].indexOf(':');
			server.addUser(args[i].substring(0, colon), args[i].substring(colon + 1));
		}
		server.start(port);
		System.out.println("DTCN stand-in for region " + region + " on localhost:" + server.getPort() + ", profiles in "
				+ dir.toAbsolutePath());
		// the acceptor is a daemon thread; the server runs until the process is stopped
		Thread.currentThread().join();
	}
}
