/*
 * Opens a TCP connection to a host and port, optionally binding a local port drawn from the
 * preference-configured range and retrying across that range when a port fails. Reads use a short
 * socket timeout so a blocked read wakes up periodically and can check the IProgressMonitor for
 * cancellation. doHandshake can wrap the connected socket in TLS, replacing the cached streams
 * with the SSL streams; without it, streams are taken lazily from the plain socket on first read
 * or write. Cancellation and write failures close the socket and set closedLocally, which isClosed
 * reports, and the integer readers are built on readBytes.
 */
package com.ibm.pdtools.comms;

import com.ibm.pdtools.common.client.Messages;
import com.ibm.pdtools.common.client.PDToolsCommonServerClient;
import com.ibm.pdtools.internal.core.logging.PDLogger;
import com.ibm.pdtools.internal.core.util.DataUtilities;
import com.ibm.pdtools.internal.ui.prefs.PDCommonPreferencePage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Performs basic socket io operations with a read timeout (no data specific operations).
 */
public class NonBlockingSocketIO {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * SO_TIMEOUT in milliseconds; each timed-out read hands control back to readBytesDirect so it
	 * can check for cancellation.
	 */
	public static final int READ_TIMEOUT = 500;
	
	private static final PDLogger logger = PDLogger.get(NonBlockingSocketIO.class);
	/**
	 * Shared by the single SSLContext built in getSSLContext, so every TLS connection uses the
	 * same trust decision.
	 */
	private static TrustManager[] myTrustManagers =
	  // Server certificates are accepted or rejected by PDToolsCommonServerClient
	  new TrustManager[] { new X509TrustManager() {
	    @Override
	    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
	      return null;
	    }

	    @Override
	    public void checkServerTrusted(X509Certificate[] chain,
	                                   String authType) throws CertificateException {
	      // Only chain[0], the server's own certificate, is passed to acceptCertificate; a
	      // rejection throws, which aborts startHandshake and surfaces from doHandshake as the
	      // handshake error.
	      if (!PDToolsCommonServerClient.getDefault().acceptCertificate(chain[0])) {
	        throw new CertificateException(Messages.PDToolsCommonServerClient_InvalidCertificate);
	      }
	    }

	    @Override
	    public void checkClientTrusted(X509Certificate[] chain,
	                                   String authType) throws CertificateException {
	      // pretend that we trust any client
	    }
	  }};

	/**
	 * Built once and cached; a failed init leaves it null, so the next call tries again.
	 */
	private static SSLContext sslContext = null;

	private static synchronized SSLContext getSSLContext() throws CommunicationException
	{
		// The method is synchronized, so concurrent handshakes never build two contexts.
		if(sslContext != null)
			return sslContext;

		try
		{
	    	// init
	        SSLContext ctx = SSLContext.getInstance("TLS"); //$NON-NLS-1$
	        // No key managers means no client certificate is offered; a null SecureRandom selects
	        // the default source.
	        ctx.init(
	            null,
	            myTrustManagers,
	            null
	        );
	        
	        sslContext = ctx;
	        return sslContext;
		}
		catch(Exception e)
		{
			throw new CommunicationException(e);
		}
	}
	
	private HostType hostType = HostType.getDefaultHostType();

	private Socket socket;
	private SSLSocket sslSocket;
	private InputStream socketInput = null;
	private OutputStream socketOutput = null;
	/**
	 * Set in closeConnection's finally block, so it stays true even when socket.close throws.
	 */
	private boolean closedLocally = false;

	private String hostName = null;
	private int portNumber = 0;
	
	/**
	 * Creates a socket connection to the specified host and port. Reads on
	 * this object time out periodically so that cancellation can be checked.
	 * 
	 * @param hostName the host name connecting to.
	 * @param portNumber the port on the host to connect to.
	 * @param hostType the type of the host connecting to.
	 * @throws CommunicationException for any problem setting up the socket
	 *             connection.
	 */
	public NonBlockingSocketIO(String hostName, int portNumber, HostType hostType)
			throws CommunicationException {		
		this.hostName = hostName;
		this.portNumber = portNumber;
		this.hostType = hostType;

		int localPortNumber = 0;
		int localPortStart = 0;

		// An unresolvable name gives an unresolved address here, and connect then throws
		// UnknownHostException.
		InetSocketAddress remoteAddress = new InetSocketAddress(this.hostName, this.portNumber);

		// If changing the local port range, then a local port number needs to be acquired.
		boolean specifyPortRange = PDCommonPreferencePage.specifyLocalPortRange();
		if (specifyPortRange) {
			// The retry loop treats a later return of this same starting value as proof that the
			// whole range has been tried.
			localPortNumber = PDCommonPreferencePage.getCurrentLocalPortNumber();
			localPortStart = localPortNumber;
			logger.debug("Set local port number option selected. Attempting to bind to a local port number " + localPortNumber);
		} else {
			logger.debug("The local port number is selected by the operating system.");
		}

		while (true) {
			try {
				// Each attempt needs a fresh Socket because a socket that failed to bind or
				// connect cannot be reused; local port 0 lets the operating system choose.
				this.socket = new Socket();
				InetSocketAddress localAddress = new InetSocketAddress(localPortNumber);
				// SO_REUSEADDR must be set before bind for it to let a port still in TIME_WAIT be
				// bound again.
				socket.setReuseAddress(true);
				socket.bind(localAddress);
				socket.connect(remoteAddress);
			} catch (Exception e1) {
				logger.error("Exception thrown while establishing connection with the server.", e1);
				try {
					this.socket.close();
				} catch (IOException e2) {
					logger.error("Error closing socket connection", e2); //$NON-NLS-1$
				}
				
				// Trying another local port cannot fix an unknown host, so this fails at once.
				if (e1 instanceof UnknownHostException) {
					logger.info("Unknown host specified: " + hostName);
					throw new CommunicationException(e1);
				}
				
				// If local ports ranges are not in use, then the operating system has selected the local port 
				if (localPortNumber == 0) {
					// With the operating system choosing the port there is nothing else to try.
					throw new CommunicationException(e1);
				}
				
				// if using port ranges and the port range has been scanned then no more ports to try
				// throw a final exception.
				localPortNumber = PDCommonPreferencePage.getCurrentLocalPortNumber();
				// Once the next port offered equals the first one, the scan is complete and the
				// last failure is rethrown with the configured range.
				if (localPortNumber == localPortStart) {
					String errMsg = MessageFormat.format("Scanned all local port range and did not find a suitable port. Minimum: {0}  Maximum: {1}", PDCommonPreferencePage.getLocalPortMin(), PDCommonPreferencePage.getLocalPortMax()); //$NON-NLS-1$
					logger.error(errMsg, e1);
					throw new CommunicationException(e1, errMsg);
				} 
			
				// loop around again and retry the connection
				continue;
			}
			try {
				// A failure here is only logged; the connection is still used.
				this.socket.setKeepAlive(true);
			} catch (SocketException e) {
				logger.error("SocketException thrown while setting SO_KEEPALIVE", e);
			}
			
			// The read timeout is applied only after a successful connect; break leaves the retry
			// loop.
			setSoTimeout(READ_TIMEOUT);
			break;
		}
	}

	public synchronized void doHandshake() throws CommunicationException, InterruptedException {
		// A zero timeout means reads block without limit, so the TLS exchange is not cut short by
		// SocketTimeoutException.
		setSoTimeout(0);
		
		try
		{
			// The old SSL socket was created with autoClose false, so closing it leaves the
			// underlying TCP socket open for the new layer.
			if(sslSocket != null)
			{
				logger.debug("handshake - sslSocket already exists - closing"); //$NON-NLS-1$
				sslSocket.close();
			}
			
			logger.debug("Loading SSL context"); //$NON-NLS-1$
			SSLContext ctx = getSSLContext();
			
			// Layers TLS over the already connected socket; the host and port identify the peer to
			// the TLS layer.
			sslSocket = (SSLSocket)ctx.getSocketFactory().createSocket(socket, hostName, portNumber, false);
			// Only suites that survive authenticatedCipherSuites are enabled for negotiation.
			String[] newCiphers = authenticatedCipherSuites(sslSocket.getSupportedCipherSuites());
			sslSocket.setEnabledCipherSuites(newCiphers);
			logger.debug("Performing handshake"); //$NON-NLS-1$
			sslSocket.startHandshake();
			logger.debug("Finished handshake"); //$NON-NLS-1$
			
			// From here on reads and writes go through TLS; any streams cached earlier from the
			// plain socket are dropped.
			socketInput = sslSocket.getInputStream();
			socketOutput = sslSocket.getOutputStream();
		}
		catch(Exception ex)
		{
			logger.debug("Failure while handshaking."); //$NON-NLS-1$
			// sslSocket is still null if the failure came from getSSLContext or createSocket on a
			// first handshake.
			if (sslSocket != null) {
				logger.debug("-Supported cipher suites ", Arrays.toString(sslSocket.getSupportedCipherSuites())); //$NON-NLS-1$
				logger.debug("-Enabled cipher suites ", Arrays.toString(sslSocket.getEnabledCipherSuites())); //$NON-NLS-1$
			}
			
			throw new CommunicationException(ex, Messages.NonBlockingSocketIO_SSL_HANDSHAKE_ERR);
		}
	
		setSoTimeout(READ_TIMEOUT);
	}

	/**
	 * Drops anonymous and null-encryption suites by name: "TLS_DH_anon_WITH_AES_128_CBC_SHA"
	 * uppercases to contain "_ANON_" and "SSL_RSA_WITH_NULL_SHA" contains "_NULL_", so both go,
	 * while "TLS_RSA_WITH_AES_128_CBC_SHA" is kept. Locale.ROOT keeps the uppercasing free of
	 * locale-specific rules.
	 */
	private static String[] authenticatedCipherSuites(String[] suites) {
		List<String> result = new ArrayList<String>();
		for (String suite : suites) {
			String upper = suite.toUpperCase(Locale.ROOT);
			if (upper.contains("_ANON_") || upper.contains("_NULL_") || upper.endsWith("_NULL")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				continue;
			}
			result.add(suite);
		}
		return result.toArray(new String[result.size()]);
	}

	/**
	 * Failures are only logged, so the socket keeps whatever timeout it had before.
	 */
	private void setSoTimeout(int timeout) {
		try {
			logger.trace("Setting socket's SO_TIMEOUT to " + timeout); //$NON-NLS-1$
			this.socket.setSoTimeout(timeout);
		} catch (SocketException e) {
			logger.error("Unable to set socket timeout to " + READ_TIMEOUT, e); //$NON-NLS-1$
		}
	}
	
	/** @return true if connection has been closed (locally only). */
	public boolean isClosed() {
		// A close by the peer is not seen here; it shows up as a -1 read, which readBytesDirect
		// turns into an IOException.
		if (closedLocally || socket.isClosed()) {
			return true;
		}
		return false;
	}
	/**
	 * Counts bytes available for reading.
	 * @return Number of bytes available.  If connection is closed this method return -1.
	 */
	public int bytesAvailable() {
		if (isClosed()) {
			return -1;
		}

		try {
			if (this.socketInput == null) {
				this.socketInput = this.socket.getInputStream();
			}
			// available counts bytes readable without blocking, so 0 does not mean the connection
			// is closed.
			return this.socketInput.available();
		} catch (IOException e) {
			return -1;
		}
	}
	
	/**
	 * Any IOException, from getting the stream or from writing, closes the connection before it is
	 * rethrown, so isClosed then reports true.
	 */
	public int writeBytes(byte[] buffer, int start, int length, IProgressMonitor monitor) throws IOException {
		if (this.socketOutput == null) {
			try {
				this.socketOutput = this.socket.getOutputStream();
			} catch (IOException e) {
				closeConnection();
				throw e;
			}
		}
		
		try {
			socketOutput.write(buffer, start, length);
			return length;
		} catch (IOException e) {
			closeConnection();
			throw e;
		}
	}
	
	public int readBytes(byte[] buffer, int length, IProgressMonitor monitor) throws IOException, InterruptedException {
		return readBytes(buffer, 0, length, monitor);
	}

	public int readBytes(byte[] buffer, int start, int length, IProgressMonitor monitor) throws IOException, InterruptedException {
		// Cancellation is checked before the first read as well as on each timeout, and in both
		// cases the connection is closed before InterruptedException propagates.
		if (monitor.isCanceled()) {
			logger.trace("Operation cancelled before network read bytes"); //$NON-NLS-1$
			closeConnection();
			throw new InterruptedException();
		}
		
		if (this.socketInput == null) {
			this.socketInput = this.socket.getInputStream();
		}
		
		try {
			return readBytesDirect(buffer,start, length, monitor);
		} catch (InterruptedException e) {
			closeConnection();
			throw e;
		}
	}

	/**
	 * Loops until exactly length bytes arrive: for length 4, reads returning 3 then 1 bring
	 * bytesRead to 3 and then 4 and end the loop. A timeout with no data simply retries unless the
	 * monitor is cancelled, and end of stream becomes an IOException naming the requested length.
	 * A length of 0 returns at once.
	 */
	private int readBytesDirect(byte[] buffer, int start, int length, IProgressMonitor monitor) throws IOException, InterruptedException {
		int bytesRead = 0;

		while (bytesRead != length) {
			try {
				int len = socketInput.read(buffer, start+bytesRead, length - bytesRead);
				if (len == -1) {
					throw new IOException(MessageFormat.format(Messages.NonBlockingSocketIO_SOCK_READ_ERR, length));
				}
				
				bytesRead += len;
			} catch (SocketTimeoutException e) {
				if (monitor.isCanceled()) {
					throw new InterruptedException();
				}
			}
		}

		// The loop only exits when bytesRead equals length, so the full count is returned.
		return length;
	}

	@Deprecated
	public boolean writeUnsignedInt(int value, IProgressMonitor monitor) throws IOException {
		byte[] buffer = DataUtilities.intToByteArray(value);
		
		if(writeBytes(buffer, 0, 4, monitor) != 4)
			return false;
		
		return true;
	}

	public int readUnsignedInt(IProgressMonitor monitor) throws IOException, InterruptedException {
		byte[] buffer = new byte[4];
		
	    try
	    {
	    	// An IOException, including end of stream, is reported as -1 instead of being thrown;
	    	// InterruptedException from cancellation still propagates.
	    	readBytes(buffer, 0, 4, monitor);
	    }
	    catch(IOException ex)
	    {
	    	return -1;
	    }
	    
		return DataUtilities.byteArrayToInt(buffer);
	}

	public int readUnsignedShort(IProgressMonitor monitor) throws IOException, InterruptedException {
		byte[] buffer = new byte[2];
		
		try {
			// Same contract as readUnsignedInt, but for 2 bytes decoded by
			// DataUtilities.byteArrayToShort.
			readBytes(buffer, 0, 2, monitor);
		} catch (IOException ex) {
			return -1;
		}
	    
		return DataUtilities.byteArrayToShort(buffer);
	}

	public void closeConnection() {
		logger.trace("Forcing close of connection " + toString()); //$NON-NLS-1$
		try {		
			// Closes the plain socket, which also ends any TLS layer built on it.
			socket.close();
		} catch (IOException e) {
			logger.error("Error closing socket connection", e); //$NON-NLS-1$
		} finally {
			closedLocally = true;
		}
	}

	/** @return the socket connection for this instance. */
	public Socket getSocket() {
		// Once doHandshake has created an SSL socket, callers get it instead of the plain one.
		if(sslSocket != null)
			return sslSocket;
		
		return socket;
	}

	public HostType getHostType() {
		return hostType;
	}
	

}
