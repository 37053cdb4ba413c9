/*
 * Acts as the plug-in activator, holding process-wide client state: the list of server
 * certificates the user has accepted, recent values typed into dialogs, icons and connection
 * request listeners. start sets the static singleton and then reads the certificate list from a
 * serialized file in the plug-in state location. stop writes that list back before clearing the
 * singleton. acceptCertificate checks an incoming X509 certificate against the list and, if the
 * certificate is new, asks the user on the UI thread, adding it to the list on OK. The
 * dialog-value helpers keep most-recently-used string lists in the plug-in dialog settings.
 */
package com.ibm.pdtools.common.client;

import com.ibm.pdtools.comms.IPDToolsConnectionRequestListener;
import com.ibm.pdtools.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.internal.core.logging.PDLogger;
import com.ibm.pdtools.internal.core.util.ArrayUtils;
import com.ibm.pdtools.internal.ui.prefs.CertificateInformation;
import com.ibm.pdtools.internal.ui.prefs.CertificateViewerDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class PDToolsCommonServerClient extends AbstractUIPlugin {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$
	private static final String CONFIGURATION_PROJECT_NAME = "PDTCC"; //$NON-NLS-1$
	public static final int PROTOCOL_VERSION_MAJOR = 1;
	public static final int PROTOCOL_VERSION_MINOR = 3;
	public static final String CURRENT_PDTCS_VERSION = "V1.6"; //$NON-NLS-1$
	public static final String CURRENT_APAR_LEVEL = "PM67623"; //$NON-NLS-1$
	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.pdtools.common.client"; //$NON-NLS-1$
	// File in the plug-in state location holding the accepted certificates
	private static final String IPV_FILE = "ipv.certs"; //$NON-NLS-1$
	/**
	 * The singleton returned by getDefault; it is non-null only between start and stop.
	 */
	private static PDToolsCommonServerClient plugin;
	/**
	 * Holds a list only once loadCertificates has run in start. Before that it is null, and every
	 * certificate method would throw.
	 */
	private ArrayList<CertificateInformation> knownCertificate;
	private final ArrayList<IPDToolsConnectionRequestListener> connectionRequestListeners = new ArrayList<IPDToolsConnectionRequestListener>();
	private final ArrayList<IPDToolsConnectionRequestListener2> connectionRequestListeners2 = new ArrayList<IPDToolsConnectionRequestListener2>();
	
	/**
	 * plugin must be assigned before loadCertificates, because that method reads the state
	 * location through the static field rather than through this.
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		loadCertificates();
	}

	/**
	 * Saving happens before plugin is cleared, because saveCertificates also goes through the
	 * static field.
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		saveCertificates();
		plugin = null;
		super.stop(context);
	}

	/**
	 * Deserializes the whole list in one readObject call. Any failure (an unreadable or corrupt
	 * file, or a changed CertificateInformation class) falls back to an empty list, so previously
	 * accepted certificates are dropped and the user is asked again.
	 */
	@SuppressWarnings("unchecked")
	private void loadCertificates() {
		// Read knownCertificate
		final File file = plugin.getStateLocation()
				.append(File.separator + IPV_FILE).toFile();
		if (file.exists()) {
			ObjectInputStream input = null;
			FileInputStream fileInput = null;
			try {
				fileInput = new FileInputStream(file);
				input = new ObjectInputStream(fileInput);
				knownCertificate = (ArrayList<CertificateInformation>) input.readObject();
			} catch (Exception e) {
				knownCertificate = new ArrayList<CertificateInformation>();
			} finally {
				try {
					if (input != null) {
						input.close();
					}
					if (fileInput != null) {
						fileInput.close();
					}
				} catch (Exception e) {
					
				}
			}
		} else {
			knownCertificate = new ArrayList<CertificateInformation>();
		}
	}

	private void saveCertificates() {
		final File file = plugin.getStateLocation()
				.append(File.separator + IPV_FILE).toFile();
		// Removes the old file first so the new list replaces it completely; if the delete fails,
		// the failure is logged and the write below is still attempted.
		if (file.exists()) {
			final boolean delete = file.delete();
			if (!delete) {
				PDLogger.get(this.getClass()).error("Exception occured while deleting cert file before saving."); //$NON-NLS-1$
			}
		}
		ObjectOutputStream output = null;
		FileOutputStream fileOutput = null;
		try {
			fileOutput = new FileOutputStream(file);
			output = new ObjectOutputStream(fileOutput);
			// Any exception while writing is discarded, so stop always continues to super.stop
			// even if nothing was saved.
			output.writeObject(knownCertificate);
		} catch (Exception e) {
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (fileOutput != null) {
					fileOutput.close();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static PDToolsCommonServerClient getDefault() {
		return plugin;
	}

	/**
	 * Moves or inserts newValue at the front of the stored list, giving most-recent-first order
	 * without duplicates. Example: stored [a, b, c] and newValue b give [b, a, c]. A null value is
	 * ignored, and a blank value is ignored unless allowEmpty is true. The list has no length cap,
	 * so it grows by one for each new value.
	 */
	public void renewDialogValue(String key, String newValue, boolean allowEmpty) {
		if (newValue == null) {
			return;
		}
		if (!allowEmpty && newValue.trim().length() == 0) {
			return;
		}

		ArrayList<String> valueList = new ArrayList<String>(
				Arrays.asList(getDialogValues(key)));
		if (valueList.contains(newValue)) {
			valueList.remove(newValue);
		}
		valueList.add(0, newValue);

		getDialogSettings().put(key, ArrayUtils.getToStringArray(valueList.toArray()));
	}

	/**
	 * Null or empty values are ignored. List.remove deletes only the first equal entry, which is
	 * enough because renewDialogValue never stores duplicates.
	 */
	public void removeDialogValue(String key, String value) {
		if (value == null || value.length() == 0) {
			return;
		}
		ArrayList<String> valueList = new ArrayList<String>(
				Arrays.asList(getDialogValues(key)));
		valueList.remove(value);

		getDialogSettings().put(key, ArrayUtils.getToStringArray(valueList.toArray()));
	}

	/**
	 * Returns an empty array in place of null for a key that was never stored, so callers can
	 * iterate without checking.
	 */
	public String[] getDialogValues(String key) {
		String[] values = getDialogSettings().getArray(key);
		if (values == null) {
			return new String[0];
		}

		return values;
	}
	
	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		super.initializeImageRegistry(reg);

		// Each image is registered under its own plug-in-relative path, so callers fetch it from
		// getImageRegistry with that same path string.
		reg.put("icons/delete.gif", getImageDescriptor("icons/delete.gif"));
		reg.put("icons/view.gif", getImageDescriptor("icons/view.gif"));
		reg.put("icons/check.gif", getImageDescriptor("icons/check.gif"));
		reg.put("icons/lookup.gif", getImageDescriptor("icons/lookup.gif"));
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Returns the live list, not a copy; changes made through it bypass the synchronized methods
	 * below and are written out at stop.
	 */
	public ArrayList<CertificateInformation> getKnownCertificates() {
		return knownCertificate;
	}

	/**
	 * The check and the add share the instance lock, so two threads cannot both add the same
	 * certificate.
	 */
	public synchronized void addNewCertificate(CertificateInformation newCertificate) {
		if (!certificateExists(newCertificate)) {
			knownCertificate.add(newCertificate);
		}
	}

	public synchronized boolean certificateExists(CertificateInformation certificateDetails) {
		for (int i = 0; i < knownCertificate.size(); i++) {
			final CertificateInformation aCert = knownCertificate.get(i);
			if (aCert.equals(certificateDetails)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches on getCertificateDetails rather than on equals, as certificateExists does, and
	 * removes only the first match.
	 */
	public synchronized void removeCertificate(CertificateInformation aCertificate) {
		for (int i = 0; i < knownCertificate.size(); i++) {
			final CertificateInformation aCert = knownCertificate.get(i);
			if (aCert.getCertificateDetails().equals(
					aCertificate.getCertificateDetails())) {
				knownCertificate.remove(i);
				return;
			}
		}
	}

	/**
	 * Returns true at once for a certificate that is already known. Otherwise syncExec blocks the
	 * calling thread until the user closes the dialog on the UI thread, and the AtomicBoolean
	 * carries the answer back out of the Runnable. The certificate is added only on OK; any other
	 * way of closing the dialog returns false and adds nothing.
	 */
	public boolean acceptCertificate(X509Certificate aCertificate) {
		final CertificateInformation newCert = CertificateInformation
				.getInstance(aCertificate);
		if (certificateExists(newCert)) {
			return true;
		}
		//	Unknown cert - show dialog to accept it permanently
		final AtomicBoolean result = new AtomicBoolean(false);
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				final CertificateViewerDialog dialog = new CertificateViewerDialog(newCert, false);
				if (dialog.open() == IDialogConstants.OK_ID) {
					addNewCertificate(newCert);
					result.set(true);
				} else {
					result.set(false);
				}
				
			}
		});
		return result.get();
	}

	/**
	 * Every call makes sure the PDTCC workspace project exists and is open, creating or opening it
	 * as needed, and marks it hidden before returning it.
	 */
	public static IProject getConfigProject() throws CoreException {
		final IWorkspaceRoot myWorkspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		final IProject configProject = myWorkspaceRoot.getProject(CONFIGURATION_PROJECT_NAME);
		if (!configProject.exists()) {
			configProject.create(new NullProgressMonitor());
		}
		if (!configProject.isOpen()) {
			configProject.open(new  NullProgressMonitor());
		}
		configProject.setHidden(true);
		return configProject;
	}

	/**
	 * Null is ignored, but the same listener can be added twice, and it then stays in the list
	 * twice.
	 */
	public void addConnectionListener(IPDToolsConnectionRequestListener aListener) {
		if (aListener != null) {
			connectionRequestListeners.add(aListener);
		}
	}
	
	/**
	 * Returns the live list, so callers iterating it see later additions and removals; the list
	 * itself is not synchronized.
	 */
	public ArrayList<IPDToolsConnectionRequestListener> getListeners() {
		return connectionRequestListeners;
	}
	
	public void removeListener(IPDToolsConnectionRequestListener aListener) {
		if (aListener != null) {
			connectionRequestListeners.remove(aListener);
		}
	}

	/**
	 * Second listener list for the IPDToolsConnectionRequestListener2 type, kept apart from the
	 * first; it follows the same null and duplicate rules.
	 */
	public void addConnectionListener2(IPDToolsConnectionRequestListener2 aListener) {
		if (aListener != null) {
			connectionRequestListeners2.add(aListener);
		}
	}
	
	public ArrayList<IPDToolsConnectionRequestListener2> getListeners2() {
		return connectionRequestListeners2;
	}
	
	public void removeListener(IPDToolsConnectionRequestListener2 aListener) {
		if (aListener != null) {
			connectionRequestListeners2.remove(aListener);
		}
	}
}
