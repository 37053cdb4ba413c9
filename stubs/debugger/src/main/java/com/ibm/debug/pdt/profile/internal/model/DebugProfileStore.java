/*
 * Stand-in for the debugger's profile store: each debug profile is a properties file
 * (<name>.properties, the name URL-encoded) in one folder, by default profiles/ in the state area of the
 * plug-in com.ibm.debug.pdt.ui. Listeners hear of every change.
 */
package com.ibm.debug.pdt.profile.internal.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class DebugProfileStore {

	private static DebugProfileStore store;

	private final File folder;
	private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

	public DebugProfileStore(File folder) {
		this.folder = folder;
	}

	public static synchronized DebugProfileStore getDefault() {
		return store;
	}

	/** The plug-in sets the store at start; code running outside a workbench sets its own. */
	public static synchronized void setDefault(DebugProfileStore newStore) {
		store = newStore;
	}

	public void addListener(Runnable listener) {
		listeners.add(listener);
	}

	public void removeListener(Runnable listener) {
		listeners.remove(listener);
	}

	private File file(String name) {
		return new File(folder, URLEncoder.encode(name, StandardCharsets.UTF_8) + ".properties"); //$NON-NLS-1$
	}

	public boolean exists(String name) {
		return file(name).isFile();
	}

	public void save(String name, Properties profile) throws IOException {
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot create the profile folder " + folder); //$NON-NLS-1$
		}
		try (OutputStream out = new FileOutputStream(file(name))) {
			profile.store(out, "debug profile"); //$NON-NLS-1$
		}
		for (Runnable listener : listeners) {
			listener.run();
		}
	}

	/** @return the stored profiles, sorted by file name */
	public List<Properties> load() throws IOException {
		List<Properties> profiles = new ArrayList<>();
		File[] files = folder.listFiles((dir, n) -> n.endsWith(".properties")); //$NON-NLS-1$
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				Properties p = new Properties();
				try (InputStream in = new FileInputStream(f)) {
					p.load(in);
				}
				profiles.add(p);
			}
		}
		return profiles;
	}
}
