package com.ibm.pdtools.common.component.jhost;

import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.core.model.ICertificateTruster;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;
import com.ibm.pdtools.common.component.jhost.prefs.CertificateInformation;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

/**
 * Client side of the common server, shared by every connection: the list of certificates the user
 * has accepted (saved in a file between sessions), the connection request listeners, and the hooks
 * the user interface sets for trusting certificates, fetching credentials, changing passwords and
 * caching pass tokens. A plain singleton; the UI plug-ins set the file location and the hooks at
 * start. Until a hook is set, a default that asks nobody is used.
 */
public class PDToolsCommonServerClientJhost {

	private static final PDToolsCommonServerClientJhost instance = new PDToolsCommonServerClientJhost();

	private static ICertificateTruster certificateTruster;
	private static IAuthDetailsFetcher authDetailsFetcher;
	private static IAuthDetailsFetcher pwdChangeFetcher;
	private static IAuthTokenManager authTokenManager;

	/** Used while no fetcher is set: no credentials, no MFA, nothing to clear. */
	private static final IAuthDetailsFetcher NO_FETCHER = new IAuthDetailsFetcher() {
		@Override
		public AuthDetails fetchAuthDetails(String hostId) {
			return null;
		}

		@Override
		public void clearPassword(String hostId) {
		}

		@Override
		public boolean mfaEnabled(String userName, String hostName) {
			return false;
		}

		@Override
		public void invokeLoginDialog(AuthDetails authDetails) {
		}

		@Override
		public void setMFAFailureHostDetails(String hostDetails) {
		}
	};

	/** Used while no token manager is set: no tokens are kept, handshakes are not serialized. */
	private static final IAuthTokenManager NO_TOKENS = new IAuthTokenManager() {
		@Override
		public void setConnectionIdUsingTokens(String host, Integer port) {
		}

		@Override
		public boolean hasAuthToken(HostDetails hostDetails, String userName, IHowIsGoing monitor) {
			return false;
		}

		@Override
		public String getAuthToken(HostDetails hostDetails, String userName, IHowIsGoing monitor) {
			return null;
		}

		@Override
		public void setAuthToken(HostDetails hostDetails, String userName, String token) {
		}

		@Override
		public void removeAuthToken(HostDetails hostDetails, String userName) {
		}

		@Override
		public void startHandshake(HostDetails hostDetails, String userName, IHowIsGoing monitor) {
		}

		@Override
		public void endHandshake(HostDetails hostDetails, String userName) {
		}
	};

	private File certificateFile;
	private ArrayList<CertificateInformation> knownCertificate = new ArrayList<CertificateInformation>();
	private final ArrayList<IPDToolsConnectionRequestListener> connectionRequestListeners = new ArrayList<IPDToolsConnectionRequestListener>();
	private final ArrayList<IPDToolsConnectionRequestListener2> connectionRequestListeners2 = new ArrayList<IPDToolsConnectionRequestListener2>();

	private PDToolsCommonServerClientJhost() {
	}

	public static PDToolsCommonServerClientJhost getDefault() {
		return instance;
	}

	public static void setCertificateTruster(ICertificateTruster truster) {
		certificateTruster = truster;
	}

	public static ICertificateTruster getCertificateTruster() {
		return certificateTruster;
	}

	public static void setAuthDetailsFetcher(IAuthDetailsFetcher fetcher) {
		authDetailsFetcher = fetcher;
	}

	public static IAuthDetailsFetcher getAuthDetailsFetcher() {
		return authDetailsFetcher != null ? authDetailsFetcher : NO_FETCHER;
	}

	public static void setPwdChangeFetcher(IAuthDetailsFetcher fetcher) {
		pwdChangeFetcher = fetcher;
	}

	public static IAuthDetailsFetcher getPwdChangeFetcher() {
		return pwdChangeFetcher != null ? pwdChangeFetcher : NO_FETCHER;
	}

	public static void setAuthTokenManager(IAuthTokenManager manager) {
		authTokenManager = manager;
	}

	public static IAuthTokenManager getAuthTokenManager() {
		return authTokenManager != null ? authTokenManager : NO_TOKENS;
	}

	/**
	 * Sets the file the known certificates are kept in and reads it. Any read or deserialization
	 * failure leaves an empty list, so previously accepted certificates are prompted for again.
	 */
	@SuppressWarnings("unchecked")
	public void setCertificateFileLocation(File file) {
		certificateFile = file;
		knownCertificate = new ArrayList<CertificateInformation>();
		if (file.exists()) {
			try (FileInputStream fileInput = new FileInputStream(file);
					ObjectInputStream input = new ObjectInputStream(fileInput)) {
				knownCertificate = (ArrayList<CertificateInformation>) input.readObject();
			} catch (Exception e) {
				knownCertificate = new ArrayList<CertificateInformation>();
			}
		}
	}

	/**
	 * Writes the known certificates to the file set by setCertificateFileLocation. Write failures
	 * are logged only, so plug-in shutdown carries on.
	 */
	public void saveCertificates() {
		if (certificateFile == null) {
			return;
		}
		try (FileOutputStream fileOutput = new FileOutputStream(certificateFile);
				ObjectOutputStream output = new ObjectOutputStream(fileOutput)) {
			output.writeObject(knownCertificate);
		} catch (Exception e) {
			PDLoggerJhost.get(this.getClass()).error("Exception occured while saving the cert file.", e); //$NON-NLS-1$
		}
	}

	public ArrayList<CertificateInformation> getKnownCertificates() {
		return knownCertificate;
	}

	/**
	 * A certificate equal to one already in the list is not added a second time.
	 */
	public synchronized void addNewCertificate(CertificateInformation newCertificate) {
		if (!certificateExists(newCertificate)) {
			knownCertificate.add(newCertificate);
		}
	}

	public synchronized boolean certificateExists(CertificateInformation certificateDetails) {
		return knownCertificate.contains(certificateDetails);
	}

	/**
	 * Matches on getCertificateDetails() rather than equals(), and removes only the first match.
	 */
	public synchronized void removeCertificate(CertificateInformation aCertificate) {
		for (int i = 0; i < knownCertificate.size(); i++) {
			if (knownCertificate.get(i).getCertificateDetails().equals(aCertificate.getCertificateDetails())) {
				knownCertificate.remove(i);
				return;
			}
		}
	}

	/**
	 * Asks the certificate truster set by the user interface; without one, only a known
	 * certificate is accepted.
	 */
	public boolean acceptCertificate(X509Certificate aCertificate) {
		if (certificateTruster != null) {
			return certificateTruster.isCertificateTrusted(aCertificate);
		}
		return certificateExists(CertificateInformation.getInstance(aCertificate));
	}

	/**
	 * Null is ignored, but the same listener can be registered more than once.
	 */
	public void addConnectionListener(IPDToolsConnectionRequestListener aListener) {
		if (aListener != null) {
			connectionRequestListeners.add(aListener);
		}
	}

	/**
	 * Returns the live list, so changes made by callers alter the registrations.
	 */
	public ArrayList<IPDToolsConnectionRequestListener> getListeners() {
		return connectionRequestListeners;
	}

	public void removeListener(IPDToolsConnectionRequestListener aListener) {
		if (aListener != null) {
			connectionRequestListeners.remove(aListener);
		}
	}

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
