package com.ibm.pdtools.common.lookup;

import com.ibm.pdtools.internal.core.logging.PDLogger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * Singleton for Lookup view data file.
 *
 * This class provides a singleton instance of the data in the lookup.xml file.
 * It is initialised when the first actor requests data, and released when the
 * last actor no longer cares.
 */
public enum LookupViewData {

	INSTANCE;

	private static final PDLogger logger = PDLogger.get(LookupViewData.class);

	private static XMLMemento lookup_data = null;

	private static Set<IWorkbenchWindow> consumers = new HashSet<IWorkbenchWindow>();

	/**
	 * Get a Memento to the lookup view data. This memento is readonly and also
	 * marks iWorkbenchWindow as a consumer
	 *
	 * @param iWorkbenchWindow
	 *            Workbench Window holding the view that will consume this data.
	 * @return Memento or null in case of errors.
	 */
	public static synchronized XMLMemento getData(IWorkbenchWindow iWorkbenchWindow) {

		// Null is refused at once so that no window is ever counted as a consumer without a key
		// that can later be unregistered.
		if (iWorkbenchWindow == null) {
			throw new NullPointerException("Must specify a workbench window when opening lookup view"); //$NON-NLS-1$
		}

		// The window is counted as a consumer even when loading fails and null is returned, so it
		// still has to call unregister.
		register(iWorkbenchWindow);
		// The file is parsed only once and shared by all windows; a failed parse leaves it null,
		// so the next call tries to load it again.
		if (lookup_data == null) {
			// The copy for the current locale is tried first, then the default lookup.xml beside
			// this class.
			String lookup = "nl/" + Platform.getNL() + "/lookup.xml";
			URL resource = LookupViewData.class.getResource(lookup);
			if (resource == null) {
				resource = LookupViewData.class.getResource("lookup.xml");
				if (resource == null) {
					logger.error("Failed load messages."); //$NON-NLS-1$
					return null;
				}
			}
			InputStreamReader reader = null;
			try {
				reader = new InputStreamReader(resource.openStream(), "UTF-8"); //$NON-NLS-1$
				lookup_data = XMLMemento.createReadRoot(reader);
				reader.close();
			} catch (IOException e) {
				logLoadingError(e);
			} catch (WorkbenchException e) {
				logLoadingError(e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						logLoadingError(e);

					}
				}
			}
		}
		return lookup_data;
	}

	private static void logLoadingError(Exception e) {
		logger.error("Exception thrown while loading Lookup view. See log for further details.", e); //$NON-NLS-1$
	}

	/**
	 * A Set, so registering the same window twice counts it once, and a single unregister removes
	 * it.
	 */
	private static synchronized void register(IWorkbenchWindow iWorkbenchWindow) {
		consumers.add(iWorkbenchWindow);
	}

	public static synchronized void unregister(IWorkbenchWindow iWorkbenchWindow) {
		consumers.remove(iWorkbenchWindow);
		// Dropping the memento once no window needs it frees it; the next getData reads the
		// resource again.
		if (consumers.isEmpty()) {
			lookup_data = null;
		}
	}
}
