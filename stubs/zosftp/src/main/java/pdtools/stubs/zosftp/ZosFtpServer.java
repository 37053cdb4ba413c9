/*
 * A server holds one MvsFileSystem, a user manager filled by addUser and a job list shared by all
 * sessions. start hands these to Apache FtpServer and puts its own handlers in place of USER, CWD,
 * LIST, NLST, SITE and STOR. SITE keeps the JES mode as a session attribute, which LIST, NLST and
 * STOR read to choose between data sets and jobs. In data-set mode, STOR defers to the library's
 * own STOR.
 */
package pdtools.stubs.zosftp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.command.AbstractCommand;
import org.apache.ftpserver.command.CommandFactoryFactory;
import org.apache.ftpserver.command.impl.STOR;
import org.apache.ftpserver.command.impl.USER;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DataConnection;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.impl.DefaultFtpRequest;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.FtpIoSession;
import org.apache.ftpserver.impl.FtpServerContext;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stand-in for the FTP server of z/OS on a loopback port, built on Apache FtpServer and extended
 * where z/OS differs: data sets and PDS members (see {@link MvsFileSystem}); CWD telling a PDS
 * from a name prefix; LIST in the MVS listing formats (data sets, members, jobs) and NLST of names;
 * SITE FILETYPE=JES|SEQ; and, with FILETYPE=JES, STOR submitting the JCL to a JES job queue kept
 * in memory ("250-It is known to JES as JOBnnnnn") and LIST showing the user's jobs. The stand-in
 * executes no step: a job is only converted, like one with TYPRUN=SCAN, and then shows in status
 * OUTPUT with no return code (RC=none) and its JCL as its one spool file.
 * <p>
 * Usage: java pdtools.stubs.zosftp.ZosFtpServer PORT DATASETDIR USERSFILE
 * <br>
 * The users file holds one user a line: USERID PASSWORD.
 */
public class ZosFtpServer {

	private static final String JES = "zosftp.jes";

	/** A submitted job. */
	static class Job {
		final String id, name, owner, jobClass, jcl;

		Job(String id, String name, String owner, String jobClass, String jcl) {
			this.id = id;
			this.name = name;
			this.owner = owner;
			this.jobClass = jobClass;
			this.jcl = jcl;
		}
	}

	private final MvsFileSystem fileSystem;
	private final List<Job> jobs = Collections.synchronizedList(new ArrayList<Job>());
	private final UserManager users = new PropertiesUserManagerFactory().createUserManager();
	private FtpServer server;
	private int port;

	public ZosFtpServer(File dataSetDir) {
		fileSystem = new MvsFileSystem(dataSetDir);
	}

	public ZosFtpServer addUser(String userid, String password) throws FtpException {
		BaseUser user = new BaseUser();
		user.setName(userid.toUpperCase(Locale.ROOT));
		user.setPassword(password);
		user.setHomeDirectory("/");
		List<Authority> authorities = new ArrayList<Authority>();
		authorities.add(new WritePermission());
		user.setAuthorities(authorities);
		users.save(user);
		return this;
	}

	/** Starts listening on the loopback port (0 for any free one). */
	public ZosFtpServer start(int port) throws FtpException {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		factory.setUserManager(users);
		factory.setFileSystem(fileSystem);
		CommandFactoryFactory commands = new CommandFactoryFactory();
		commands.addCommand("USER", new User());
		commands.addCommand("CWD", new Cwd());
		commands.addCommand("LIST", new ListCommand(false));
		commands.addCommand("NLST", new ListCommand(true));
		commands.addCommand("SITE", new Site());
		commands.addCommand("STOR", new Stor());
		factory.setCommandFactory(commands.createCommandFactory());
		server = factory.createServer();
		server.start();
		Listener started = ((org.apache.ftpserver.impl.DefaultFtpServer) server).getListener("default");
		this.port = started.getPort();
		return this;
	}

	public int getPort() {
		return port;
	}

	public void stop() {
		server.stop();
	}

	/** The jobs submitted so far. */
	public List<Job> getJobs() {
		return new ArrayList<Job>(jobs);
	}

	private static MvsFileSystem.View view(FtpIoSession session) {
		return (MvsFileSystem.View) session.getFileSystemView();
	}

	private static boolean jes(FtpIoSession session) {
		return Boolean.TRUE.equals(session.getAttribute(JES));
	}

	private static DataConnection open(FtpIoSession session) throws IOException {
		try {
			return session.getDataConnection().openConnection();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static void transferList(FtpIoSession session, String listing) throws IOException {
		session.write(new DefaultFtpReply(125, "List started OK"));
		DataConnection data = open(session);
		try {
			data.transferToClient(session.getFtpletSession(), listing);
		} finally {
			session.getDataConnection().closeDataConnection();
		}
		session.write(new DefaultFtpReply(250, "List completed successfully."));
	}

	/** USER: user IDs are not case-sensitive. */
	static class User extends AbstractCommand {
		private final USER user = new USER();

		@Override
		public void execute(FtpIoSession session, FtpServerContext context, FtpRequest request) throws IOException, FtpException {
			String arg = request.getArgument() == null ? "" : request.getArgument().toUpperCase(Locale.ROOT);
			user.execute(session, context, new DefaultFtpRequest("USER " + arg));
		}
	}

	/** CWD: a PDS or a name prefix. */
	class Cwd extends AbstractCommand {
		@Override
		public void execute(FtpIoSession session, FtpServerContext context, FtpRequest request) {
			session.resetState();
			MvsFileSystem.View view = view(session);
			if (request.getArgument() == null) {
				session.write(new DefaultFtpReply(501, "CWD needs a directory"));
			} else if (view.cd(request.getArgument())) {
				session.write(new DefaultFtpReply(250, "The working directory \"'" + view.cwd + "'\" is a partitioned data set"));
			} else {
				session.write(new DefaultFtpReply(250, "\"'" + view.cwd + "'\" is the working directory name prefix."));
			}
		}
	}

	/** LIST and NLST of data sets, of the members of a PDS, or of jobs. */
	class ListCommand extends AbstractCommand {
		private final boolean namesOnly;

		ListCommand(boolean namesOnly) {
			this.namesOnly = namesOnly;
		}

		@Override
		public void execute(FtpIoSession session, FtpServerContext context, FtpRequest request) throws IOException {
			session.resetState();
			String arg = request.getArgument();
			if (arg != null && arg.startsWith("-")) {
				arg = null;
			}
			MvsFileSystem.View view = view(session);
			StringBuilder out = new StringBuilder();
			SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
			SimpleDateFormat time = new SimpleDateFormat("HH:mm");
			if (jes(session)) {
				if (!namesOnly) {
					out.append("JOBNAME  JOBID    OWNER    STATUS CLASS\r\n");
				}
				for (Job job : getJobs()) {
					if (job.owner.equals(view.user) && (arg == null || arg.equals("*") || arg.equalsIgnoreCase(job.id))) {
						out.append(namesOnly ? job.id : String.format("%-8s %-8s %-8s %-6s %-8s %s", job.name, job.id,
								job.owner, "OUTPUT", job.jobClass, "RC=none 1 spool files")).append("\r\n");
					}
				}
			} else if (view.inPds() && arg == null) {
				if (!namesOnly) {
					out.append(" Name     VV.MM   Created       Changed      Size  Init   Mod   Id\r\n");
				}
				File[] members = new File(((File) view.getWorkingDirectory().getPhysicalFile()).getPath()).listFiles();
				List<File> sorted = new ArrayList<File>();
				if (members != null) {
					Collections.addAll(sorted, members);
				}
				sorted.sort((a, b) -> a.getName().compareTo(b.getName()));
				for (File member : sorted) {
					if (namesOnly) {
						out.append(member.getName()).append("\r\n");
						continue;
					}
					Date changed = new Date(member.lastModified());
					int lines = Files.readAllLines(member.toPath(), StandardCharsets.ISO_8859_1).size();
					// Unlike z/OS, which lists each member's stored ISPF statistics, VV.MM is
					// always 01.00, both dates come from the file's modification time, Size and
					// Init are its line count, Mod is 0 and Id is the first qualifier of the
					// working PDS.
					out.append(String.format("%-8s  01.00 %s %s %s %5d %5d     0 %s", member.getName(), day.format(changed),
							day.format(changed), time.format(changed), lines, lines, view.cwd.substring(0, view.cwd.indexOf('.'))))
							.append("\r\n");
				}
			} else {
				boolean quoted = arg != null && arg.trim().startsWith("'");
				String pattern = arg == null ? view.cwd + "*" : view.qualify(arg);
				Pattern regex = Pattern.compile(Pattern.quote(pattern).replace("*", "\\E.*\\Q"));
				String prefix = view.inPds() ? "" : view.cwd;
				if (!namesOnly) {
					out.append("Volume Unit    Referred Ext Used Recfm Lrecl BlkSz Dsorg Dsname\r\n");
				}
				for (File ds : fileSystem.dataSets("")) {
					if (!regex.matcher(ds.getName()).matches()) {
						continue;
					}
					String name = !quoted && ds.getName().startsWith(prefix) ? ds.getName().substring(prefix.length()) : ds.getName();
					// Every data set is listed on volume WRK001 as FB with LRECL 80 and BLKSIZE
					// 27920, whereas z/OS shows each one's own attributes; only the date and Dsorg
					// (PO for a folder, PS for a file) come from the disk.
					out.append(namesOnly ? name : String.format("WRK001 3390   %s  1   15  FB      80 27920  %s  %s",
							day.format(new Date(ds.lastModified())), ds.isDirectory() ? "PO" : "PS", quoted ? "'" + name + "'" : name))
							.append("\r\n");
				}
			}
			transferList(session, out.toString());
		}
	}

	/** SITE FILETYPE=JES|SEQ switches between data sets and the JES interface. */
	class Site extends AbstractCommand {
		@Override
		public void execute(FtpIoSession session, FtpServerContext context, FtpRequest request) {
			session.resetState();
			String arg = request.getArgument() == null ? "" : request.getArgument().trim().toUpperCase(Locale.ROOT);
			if (arg.equals("FILETYPE=JES")) {
				session.setAttribute(JES, Boolean.TRUE);
			} else if (arg.equals("FILETYPE=SEQ")) {
				session.removeAttribute(JES);
			}
			session.write(new DefaultFtpReply(200, "SITE command was accepted"));
		}
	}

	/** STOR: a data set or member, or with FILETYPE=JES a job for the JES queue. */
	class Stor extends AbstractCommand {
		private final STOR store = new STOR();
		private final Pattern jobCard = Pattern.compile("^//(\\S+)\\s+JOB\\b(.*)");
		private final Pattern jobClass = Pattern.compile("CLASS=(\\w)");

		@Override
		public void execute(FtpIoSession session, FtpServerContext context, FtpRequest request) throws IOException, FtpException {
			if (!jes(session)) {
				store.execute(session, context, request);
				return;
			}
			session.resetState();
			session.write(new DefaultFtpReply(125, "Sending Job to JES internal reader FIXrecfm 80"));
			ByteArrayOutputStream jcl = new ByteArrayOutputStream();
			DataConnection data = open(session);
			try {
				data.transferFromClient(session.getFtpletSession(), jcl);
			} finally {
				session.getDataConnection().closeDataConnection();
			}
			String text = new String(jcl.toByteArray(), StandardCharsets.ISO_8859_1);
			String firstStatement = "";
			for (String line : text.split("\r?\n")) {
				if (line.startsWith("//") && !line.startsWith("//*")) {
					firstStatement = line;
					break;
				}
			}
			Matcher card = jobCard.matcher(firstStatement);
			if (!card.find()) {
				session.write(new DefaultFtpReply(550, "JES rejected the job: the first statement is no JOB statement"));
				return;
			}
			Matcher cls = jobClass.matcher(card.group(2));
			String id;
			synchronized (jobs) {
				// Job IDs count up from JOB00001 for each server run instead of coming from JES;
				// the lock keeps two sessions from taking the same number.
				id = String.format("JOB%05d", jobs.size() + 1);
				jobs.add(new Job(id, card.group(1), view(session).user, cls.find() ? cls.group(1) : "A", text));
			}
			session.write(new DefaultFtpReply(250, new String[] { "It is known to JES as " + id, "Transfer completed successfully." }));
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: ZosFtpServer PORT DATASETDIR USERSFILE");
			System.exit(2);
		}
		ZosFtpServer server = new ZosFtpServer(new File(args[1]));
		for (String line : Files.readAllLines(new File(args[2]).toPath())) {
			String[] f = line.trim().split("\\s+");
			if (f.length >= 2 && !f[0].startsWith("#")) {
				server.addUser(f[0], f[1]);
			}
		}
		server.start(Integer.parseInt(args[0]));
		System.out.println("zosftp: listening on localhost port " + server.getPort() + ", data sets in " + args[1]);
	}
}
