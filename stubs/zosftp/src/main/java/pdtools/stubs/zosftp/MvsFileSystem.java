package pdtools.stubs.zosftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.ftpserver.ftplet.FileSystemFactory;
import org.apache.ftpserver.ftplet.FileSystemView;
import org.apache.ftpserver.ftplet.FtpFile;
import org.apache.ftpserver.ftplet.User;

/**
 * Stand-in for the z/OS data sets as the z/OS FTP server shows them. Each data set is kept in one
 * folder of the local disk under its name: a sequential data set as a file, a partitioned data set
 * (PDS) as a folder holding one file per member. A session has a working directory that is either
 * a name prefix ('JDOE.', the user's own at login) or a PDS. Names in quotes are fully qualified,
 * others are taken relative to the working directory; 'DS(MEMBER)' names a member.
 */
public class MvsFileSystem implements FileSystemFactory {

	private final File root;

	public MvsFileSystem(File root) {
		this.root = root;
		root.mkdirs();
	}

	@Override
	public FileSystemView createFileSystemView(User user) {
		return new View(user.getName().toUpperCase(Locale.ROOT));
	}

	/** The data sets whose names start with the prefix, sorted. */
	List<File> dataSets(String prefix) {
		List<File> found = new ArrayList<File>();
		File[] all = root.listFiles();
		if (all != null) {
			for (File f : all) {
				if (f.getName().startsWith(prefix) && !f.getName().startsWith(".")) {
					found.add(f);
				}
			}
		}
		found.sort((a, b) -> a.getName().compareTo(b.getName()));
		return found;
	}

	/** One session's view: the working directory and the name resolution. */
	public class View implements FileSystemView {

		final String user;
		/** "JDOE." for a prefix, or "JDOE.JCL" for a PDS */
		String cwd;

		View(String user) {
			this.user = user;
			this.cwd = user + ".";
		}

		boolean inPds() {
			return !cwd.endsWith(".");
		}

		/** The fully qualified name of a data set, or of a PDS member as DS(MEMBER). */
		String qualify(String name) {
			name = name.trim().toUpperCase(Locale.ROOT);
			if (name.startsWith("'")) {
				return name.replace("'", "");
			}
			if (inPds() && name.indexOf('(') == -1 && name.indexOf('.') == -1) {
				return cwd + "(" + name + ")";
			}
			return (inPds() ? cwd.substring(0, cwd.lastIndexOf('.') + 1) : cwd) + name;
		}

		/**
		 * Changes to a PDS or to a prefix.
		 * 
		 * @return whether the new working directory is a PDS
		 */
		boolean cd(String dir) {
			String name = dir.trim();
			if (name.equals("..")) {
				String base = inPds() ? cwd : cwd.substring(0, cwd.length() - 1);
				int dot = base.lastIndexOf('.');
				cwd = dot == -1 ? "" : base.substring(0, dot + 1);
				return false;
			}
			String dsn = qualify(name);
			if (new File(root, dsn).isDirectory()) {
				cwd = dsn;
				return true;
			}
			cwd = dsn.endsWith(".") ? dsn : dsn + ".";
			return false;
		}

		@Override
		public FtpFile getHomeDirectory() {
			return new DataSetFile(user + ".", new File(root, "."));
		}

		@Override
		public FtpFile getWorkingDirectory() {
			return new DataSetFile(cwd, inPds() ? new File(root, cwd) : new File(root, "."));
		}

		@Override
		public boolean changeWorkingDirectory(String dir) {
			cd(dir);
			return true;
		}

		@Override
		public FtpFile getFile(String name) {
			String dsn = qualify(name);
			int paren = dsn.indexOf('(');
			File file = paren == -1 ? new File(root, dsn)
					: new File(new File(root, dsn.substring(0, paren)), dsn.substring(paren + 1, dsn.indexOf(')', paren)));
			return new DataSetFile(dsn, file);
		}

		@Override
		public boolean isRandomAccessible() {
			return false;
		}

		@Override
		public void dispose() {
		}
	}

	/** A data set or member on the local disk. */
	class DataSetFile implements FtpFile {

		private final String dsn;
		private final File file;

		DataSetFile(String dsn, File file) {
			this.dsn = dsn;
			this.file = file;
		}

		@Override
		public String getAbsolutePath() {
			return "'" + dsn + "'";
		}

		@Override
		public String getName() {
			return file.getName();
		}

		@Override
		public boolean isHidden() {
			return false;
		}

		@Override
		public boolean isDirectory() {
			return file.isDirectory();
		}

		@Override
		public boolean isFile() {
			return file.isFile();
		}

		@Override
		public boolean doesExist() {
			return file.exists();
		}

		@Override
		public boolean isReadable() {
			return file.isFile();
		}

		/** A member of a sequential data set, or a PDS written as a whole, cannot be written. */
		@Override
		public boolean isWritable() {
			return !file.isDirectory() && !file.getParentFile().isFile();
		}

		@Override
		public boolean isRemovable() {
			return file.isFile();
		}

		@Override
		public String getOwnerName() {
			return dsn.substring(0, Math.max(0, dsn.indexOf('.')));
		}

		@Override
		public String getGroupName() {
			return "SYS1";
		}

		@Override
		public int getLinkCount() {
			return 1;
		}

		@Override
		public long getLastModified() {
			return file.lastModified();
		}

		@Override
		public boolean setLastModified(long time) {
			return file.setLastModified(time);
		}

		@Override
		public long getSize() {
			return file.length();
		}

		@Override
		public Object getPhysicalFile() {
			return file;
		}

		@Override
		public boolean mkdir() {
			return file.mkdirs();
		}

		@Override
		public boolean delete() {
			return file.delete();
		}

		@Override
		public boolean move(FtpFile destination) {
			return file.renameTo((File) destination.getPhysicalFile());
		}

		@Override
		public List<? extends FtpFile> listFiles() {
			return new ArrayList<FtpFile>();
		}

		/** A member of a PDS that does not exist yet creates the PDS. */
		@Override
		public OutputStream createOutputStream(long offset) throws IOException {
			file.getParentFile().mkdirs();
			return new FileOutputStream(file);
		}

		@Override
		public InputStream createInputStream(long offset) throws IOException {
			return new FileInputStream(file);
		}
	}
}
