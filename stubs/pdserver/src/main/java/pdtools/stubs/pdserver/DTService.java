package pdtools.stubs.pdserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * Stand-in for the debug (DT) service of the PD common server on z/OS: it keeps each user's
 * debug profile (the user-exit repository, a data set such as USER.DBGTOOL.EQAUOPTS) as a local
 * file named after the data set, in the directory given by -Dpdserver.datasets (default
 * ~/.pdserver-datasets). Requests carry the data set name or the profile XML in the server
 * encoding; each gets one reply, type 1 when it worked, 2 with a message when it did not.
 * <ul>
 * <li>106 query: does the data set exist;</li>
 * <li>101 read: the profile XML last written;</li>
 * <li>103 create: allocate the empty data set;</li>
 * <li>102 update: write the profile XML into the data set its &lt;profiledataset&gt; names;</li>
 * <li>104 delete: delete the data set;</li>
 * <li>152 terminate: end the session.</li>
 * </ul>
 */
public class DTService implements Service {

	public static final int DT_READ = 101;
	public static final int DT_UPDATE = 102;
	public static final int DT_CREATE = 103;
	public static final int DT_DELETE = 104;
	public static final int DT_QUERY = 106;
	public static final int DT_TERMINATE = 152;

	/** A z/OS data set name: qualifiers of 1-8 characters, at most 44 in all. */
	private static final Pattern DSN = Pattern.compile("[A-Z#@$][A-Z0-9#@$-]{0,7}(\\.[A-Z#@$][A-Z0-9#@$-]{0,7})*");

	private final Path directory;

	/** Keeps the data sets in the directory -Dpdserver.datasets names (default ~/.pdserver-datasets). */
	public DTService() {
		this(Paths.get(System.getProperty("pdserver.datasets", System.getProperty("user.home") + "/.pdserver-datasets")));
	}

	public DTService(Path directory) {
		this.directory = directory;
	}

	@Override
	public void serve(Session session) throws IOException {
		Files.createDirectories(directory);
		Session.Message request;
		while ((request = session.readMessage()) != null) {
			final String text = session.text(request.data).trim();
			if (request.type == DT_TERMINATE) {
				session.writeMessage(Session.RESPONSE_SUCCESS_MSG, "DT SERVICE ENDED");
				return;
			}
			String error;
			String reply = "";
			synchronized (DTService.class) {
				if (request.type == DT_UPDATE) {
					error = update(text);
				} else {
					final Path file = dataset(text);
					if (file == null) {
						error = "INVALID DATA SET NAME " + text;
					} else if (request.type == DT_QUERY) {
						error = Files.exists(file) ? null : "DATA SET " + text + " NOT FOUND";
					} else if (request.type == DT_CREATE) {
						error = Files.exists(file) ? "DATA SET " + text + " ALREADY EXISTS" : null;
						if (error == null) {
							Files.createFile(file);
						}
					} else if (request.type == DT_DELETE) {
						error = Files.deleteIfExists(file) ? null : "DATA SET " + text + " NOT FOUND";
					} else if (request.type == DT_READ) {
						error = Files.exists(file) ? null : "DATA SET " + text + " NOT FOUND";
						if (error == null) {
							reply = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
							error = reply.isEmpty() ? "DATA SET " + text + " IS EMPTY" : null;
						}
					} else {
						error = "UNSUPPORTED REQUEST " + request.type;
					}
				}
			}
			if (error == null) {
				session.writeMessage(Session.RESPONSE_SUCCESS_MSG, reply.isEmpty() ? "OK" : reply);
			} else {
				session.writeMessage(Session.RESPONSE_FAILURE_MSG, error);
			}
		}
	}

	/** Writes the profile into the data set it names; null when that worked, else the error. */
	private String update(String xml) throws IOException {
		final String name;
		try {
			final NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("profiledataset");
			name = nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
		} catch (Exception e) {
			return "INVALID PROFILE: " + e.getMessage();
		}
		final Path file = dataset(name);
		if (file == null) {
			return "INVALID DATA SET NAME " + name;
		}
		if (!Files.exists(file)) {
			return "DATA SET " + name + " NOT FOUND";
		}
		Files.write(file, xml.getBytes(StandardCharsets.UTF_8));
		return null;
	}

	/** The file holding the data set; null when the name is no data set name. */
	private Path dataset(String name) {
		final String dsn = name.toUpperCase(Locale.ROOT);
		return dsn.length() <= 44 && DSN.matcher(dsn).matches() ? directory.resolve(dsn) : null;
	}
}
