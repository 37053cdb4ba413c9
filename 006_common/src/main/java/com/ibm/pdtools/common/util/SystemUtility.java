package com.ibm.pdtools.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import com.ibm.debug.daemon.CoreDaemon;

/**
 * System helpers shared by the debug plug-ins: workspace paths, files,
 * the addresses of this workstation and plain message boxes.
 */
public class SystemUtility {
	/**
	 * @return the path of the workspace root
	 */
	public static String getWorkspacePath() {
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
	}

	/**
	 * @return the path of the workspace's .metadata folder
	 */
	public static String getWorkspaceMedataPath() {
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().append(".metadata").toOSString(); //$NON-NLS-1$
	}

	/**
	 * @return the file or folder at the path, or null if nothing is there
	 */
	public static File checkFileExist(String filepath) {
		File file = new File(filepath);
		return file.exists() ? file : null;
	}

	/**
	 * Splits a comma separated list, e.g. "PlusX, PlusY" gives [PlusX] [PlusY].
	 */
	public static String[] commaStrToArray(String str) {
		if (str == null || str.trim().length() == 0) {
			return new String[0];
		}
		String[] parts = str.split(","); //$NON-NLS-1$
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	/**
	 * @return the IPv4 addresses of this workstation, those of its network
	 *         interfaces first and the loopback addresses last
	 */
	public static List<String> getWorkStationIPs() {
		List<String> ips = new ArrayList<String>();
		List<String> loopback = new ArrayList<String>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!(address instanceof Inet4Address)) {
						continue;
					}
					String ip = address.getHostAddress();
					(address.isLoopbackAddress() ? loopback : ips).add(ip);
				}
			}
		} catch (SocketException e) {
			// no interfaces can be read; only what was found so far is returned
		}
		ips.addAll(loopback);
		return ips;
	}

	/**
	 * Shows an information message box.
	 */
	public static void messagebox(String title, String msg) {
		MessageDialog.openInformation(null, title, msg);
	}

	/**
	 * Shows an alert message box.
	 */
	public static void alert(Object msg) {
		MessageDialog.openError(null, "Alert", msg.toString()); //$NON-NLS-1$
	}

	/**
	 * @return the name of the workspace file holding the debug profiles
	 */
	public static String getXMLFlieName() {
		return "DTProfiles.xml"; //$NON-NLS-1$
	}

	/**
	 * @return the name of the root element of the configuration files
	 */
	public static String getXMLRootNodeName() {
		return "configuration"; //$NON-NLS-1$
	}

	/**
	 * Starts the debug daemon listener if it is not listening yet.
	 * 
	 * @return the port it listens on, or 8001 when it reports none
	 */
	public static String getCurrentPort() {
		if (!CoreDaemon.isListening()) {
			CoreDaemon.startListening();
		}
		int portNum = CoreDaemon.getCurrentPort();
		if (portNum == -1) {
			portNum = 8001;
		}
		return Integer.toString(portNum);
	}

	/**
	 * Searches the item and its children for one whose text (in any column)
	 * contains the given text, ignoring case, and selects and shows the first.
	 * 
	 * @return whether an item was found
	 */
	public static boolean findTreeItem(Tree tree, TreeItem item, String text) {
		String searched = text.toUpperCase();
		int columns = Math.max(1, tree.getColumnCount());
		for (int i = 0; i < columns; i++) {
			if (item.getText(i).toUpperCase().contains(searched)) {
				tree.setSelection(item);
				tree.showItem(item);
				return true;
			}
		}
		for (TreeItem child : item.getItems()) {
			if (findTreeItem(tree, child, text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unpacks every entry of the zip file into the folder.
	 */
	public static void unzipZipFile(String zipFile, String destDir) throws IOException {
		ZipFile zip = new ZipFile(zipFile);
		try {
			String destPath = new File(destDir).getCanonicalPath();
			for (ZipEntry entry : Collections.list(zip.entries())) {
				File target = new File(destDir, entry.getName());
				String targetPath = target.getCanonicalPath();
				if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
					throw new IOException("Zip entry is outside the destination folder: " + entry.getName()); //$NON-NLS-1$
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
