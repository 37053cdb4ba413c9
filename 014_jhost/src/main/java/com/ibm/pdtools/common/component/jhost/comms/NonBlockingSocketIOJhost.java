package com.ibm.pdtools.common.component.jhost.comms;

import com.ibm.pdtools.common.component.jhost.Messages;
import com.ibm.pdtools.common.component.jhost.PDToolsCommonServerClientJhost;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;
import com.ibm.pdtools.common.component.jhost.prefs.PDCommonPreferencePageJhost;
import com.ibm.pdtools.common.component.jhost.util.DataUtilities;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;
import com.ibm.pdtools.common.component.jhost.util.Message;
import com.ibm.pdtools.common.component.jhost.util.NonBlockingSocketIOUtilsJhost;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Primarily, this class sets up and controls the connection to the host. It allows reading and writing
 * bytes from/to a buffer, provides implementations for the higher level write and read calls that use the
 * communication protocol, and can close the connection.
 * 
 */
public class NonBlockingSocketIOJhost implements AutoCloseable {

    /** The COPYRIGHT */
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Acme Software Inc. 2017, 2022. All rights reserved." //$NON-NLS-1$
            + " © Copyright Globex Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

    /** The TLS version 1.3 protocol name. */
    private static final String TLS_V13 = "TLSv1.3"; //$NON-NLS-1$

    /** Default socket read timeout value: 0.5 seconds */
    public static final int READ_TIMEOUT = 500;

    /** Logger.  */
    private static final PDLoggerJhost logger = PDLoggerJhost.get(NonBlockingSocketIOJhost.class);
    /**
     * One trust manager array, built once, is shared by every SSL context this class creates.
     */
    private static TrustManager[] myTrustManagers;

    static {
        myTrustManagers = new TrustManager[] { new X509TrustManager() {

            /**
             * Get the list of trusted certificate issuers.
             *
             * @return An array of accpeted X509 certificates.
             */
            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            /**
             * Check the server certificate.
             *
             * @param certs The server certificate
             * @param authType String
             * @throws CertificateException
             */
            @Override
            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                // The server is accepted or rejected only by acceptCertificate on the first
                // certificate of the chain. A rejection makes the handshake fail with a
                // CertificateException.
                if (!PDToolsCommonServerClientJhost.getDefault().acceptCertificate(certs[0])) {
                    throw new CertificateException(Messages.PDToolsCommonServerClient_InvalidCertificate);
                }
            }

            /**
             * We don't check the client certificate.
             *
             * @param certs Client certificate
             * @param authType String
             * @throws CertificateException
             */
            @Override
            public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                // We don't care about checking the clients certificate!
            }
        } };
    }

    /** The Standard SSL Context. */
    private SSLContext sslContext = null;

    /**
     * Get the SSLContext.
     * 
     * @param hostDetails
     *            The HostDetails associated with the connection.
     * @return SSLContext
     * @throws CommunicationException
     *             An exception was thrown whilst initialising the SSLContext
     */
    private SSLContext getSSLContext(HostDetails hostDetails) throws CommunicationException {
        // Once set, the context is reused. The protocol of the first hostDetails passed is
        // therefore used for every later handshake on this instance.
        if (sslContext != null) {
            return sslContext;
        }
        try {
            sslContext = SSLContext.getInstance(getProtocol(hostDetails));

            // Null key managers mean no client certificate is offered. A null SecureRandom lets
            // the provider use its default.
            sslContext.init(null, myTrustManagers, null);
        } catch (NoSuchAlgorithmException ex) {
            // The configured protocol name is not known to the provider, so the message names the
            // value that was tried.
            throw new CommunicationException(ex, MessageFormat.format(Messages.NonBlockingSocketIOJhost_PleaseCheckSSLConfigValueCurrentIsNotSupport, getProtocol(hostDetails)));
        } catch (Exception ex) {
            throw new CommunicationException(ex);
        }
        return sslContext;
    }

    /** The host type. */
    private HostType hostType = HostType.getDefaultHostType();

    /** The socket. */
    private Socket socket;

    /** The ssl socket. */
    private SSLSocket sslSocket;

    /** The input stream from the host. */
    private InputStream socketInput = null;

    /** The output stream to send to the host. */
    private OutputStream socketOutput = null;

    /** Whether the connection was previously closed locally. */
    private boolean closedLocally = false;

    /** The hostname. */
    private String hostName = null;

    /** The port number of the host. */
    private int portNumber = 0;

    /** The desired encoding for the connection. */
    private String encoding = null;

    /**
     * Constructor - Opens a connection to the host at the specified port, using the default encoding of the host type.
     * 
     * @param hostName
     *            the host to connect to
     * @param portNubmer
     *            the port number of the host
     * @param hostType
     *            the type of host
     * @throws CommunicationException
     */
    @Deprecated
    public NonBlockingSocketIOJhost(String hostName, int portNubmer, HostType hostType) throws CommunicationException {
        this(hostName, portNubmer, hostType, hostType.getDefaultEncoding(), null);
    }

    /**
     * Starts a background thread that ticks once a second and updates the progress text while the
     * connect is pending. The progress total is the timeout in whole seconds; for example, 60000
     * ms gives 60 units.
     */
    private void reportConnectionStatus(final int timeout, IHowIsGoing monitor) {
        final int maxTries = (int) TimeUnit.MILLISECONDS.toSeconds(timeout);
        final SubMonitor sm;
        if (monitor != null && monitor.getMonitor() instanceof IProgressMonitor) {
            IProgressMonitor pm = (IProgressMonitor) monitor.getMonitor();
            sm = SubMonitor.convert(pm, Messages.NonBlockingSocketIOJhost_Connecting, (int) TimeUnit.MILLISECONDS.toSeconds(timeout));
        } else {
            sm = SubMonitor.convert(new NullProgressMonitor());
        }
        final long sleep = TimeUnit.SECONDS.toMillis(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                // The loop also ends as soon as the socket connects or this connection is closed.
                // Because it reads the socket field each time, it sees the socket created by a
                // retry.
                while (!sm.isCanceled() && !socket.isConnected() && !isClosed() && (i++ < maxTries)) {
                    sm.worked(1);
                    // The hint changes as waiting goes on: after about 5, 15, 25 and 35 seconds.
                    if (i > 35) {
                        sm.subTask(Messages.NonBlockingSocketIOJhost_WaitingMaybeShouldCancel);
                    } else if (i > 25) {
                        sm.subTask(Messages.NonBlockingSocketIOJhost_WaitingIsServerDownForAllOrJustYou);
                    } else if (i > 15) {
                        sm.subTask(Messages.NonBlockingSocketIOJhost_WaitingMaybeFirewallBlockedConnection);
                    } else if (i > 5) {
                        sm.subTask(Messages.NonBlockingSocketIOJhost_WaitingIsThePortCorrectQ);
                    } else if (i > 0) {
                        sm.subTask(Messages.NonBlockingSocketIOJhost_WaitingForResponse);
                    }
                    try {
                        // An interrupt is only traced, and the loop carries on.
                        Thread.sleep(sleep);
                    } catch (InterruptedException e) {
                        logger.trace("Cancelled."); //$NON-NLS-1$
                    }
                }
                // Closing the socket here makes a blocked connect fail with "Socket closed", which
                // the constructor reports as a cancelled connection.
                if (sm.isCanceled() && socket != null) {
                    closeConnection();
                }
            }
        }).start();
    }

    /**
     * Connects to the host. If a local port range is configured, each IOException moves to the
     * next local port. Any CommunicationException closes the socket before it is rethrown.
     */
    public NonBlockingSocketIOJhost(String hostName, int portNubmer, HostType hostType, String encoding, IHowIsGoing monitor) throws CommunicationException {
        this.hostName = hostName;
        this.portNumber = portNubmer;
        this.hostType = hostType;
        this.encoding = encoding;

        // LOCAL_HOST connections never bind to a configured local port. The operating system picks
        // one.
        boolean toJhost = hostType == HostType.LOCAL_HOST;
        InetSocketAddress remoteAddress = new InetSocketAddress(this.hostName, portNumber);

        // A local port of 0 means the operating system chooses.
        int localPortNumber = 0;
        // The first port is remembered so the scan can tell when it has wrapped around the whole
        // range.
        int localPortStart = localPortNumber;
        if (!toJhost && PDCommonPreferencePageJhost.specifyLocalPortRange()) {
            localPortNumber = PDCommonPreferencePageJhost.getCurrentLocalPortNumber();
            localPortStart = localPortNumber;
            logger.debug("Set local port number option selected. Attempting to bind to a local port number " + localPortNumber); //$NON-NLS-1$
        } else
            logger.debug("The local port number is selected by the operating system."); //$NON-NLS-1$
        try {
            // problems can occur because another application is using the same local port
            // loop until we get a port that is not being used
            while (true) {
                try {
                    socket = new Socket();
                    // This one-minute SO_TIMEOUT sizes the progress report. If the timeout reads
                    // as 0, 50 is used instead. connect below has no timeout argument of its own.
                    setSoTimeout((int) TimeUnit.MINUTES.toMillis(1));
                    // A new status thread is started on every retry.
                    reportConnectionStatus(socket.getSoTimeout() == 0 ? 50 : socket.getSoTimeout(), monitor);
                    InetSocketAddress localAddress = toJhost ? null : new InetSocketAddress(localPortNumber);
                    // Address reuse must be set before bind to take effect.
                    socket.setReuseAddress(true);
                    // Binding to null, or to port 0, leaves the choice of local port to the
                    // operating system.
                    try {
                        socket.bind(localAddress);
                    } catch (BindException be) {
                        // A local port in use moves on to the next port in the range.
                        throw new IOException(be.getMessage(), be);
                    }
                    socket.connect(remoteAddress);
                    // The loop ends only on a successful connect. Every other path either throws
                    // or retries with another port.
                    break;
                } catch (ConnectException e) {
                    String message = e.getMessage();
                    if (message != null) {
                        // The match is on the start of the platform's message text. Any other text
                        // falls through to the generic message below.
                        if (message.startsWith("Connection refused")) { //$NON-NLS-1$
                            throw new CommunicationException(e, String.format(Messages.NonBlockingSocketIOJhost_HostRefusedConnection, hostName, portNubmer));
                        }
                        if (message.startsWith("Operation timed out")) //$NON-NLS-1$
                            throw new CommunicationException(e, String.format("Connection to Host: '%1s' port number '%2s' timed out.\n Some possible causes may be:\n" //$NON-NLS-1$
                                    + " - A firewall is blocking the connection to the server\n" //$NON-NLS-1$
                                    + " - The server is not responding to connections made to the specified port.\n ", //$NON-NLS-1$
                                    hostName, portNubmer));
                    }
                    throw new CommunicationException(e, MessageFormat.format(Messages.NonBlockingSocketIOJhost_AnExceptionOccurredWhileAttemptingToConnect, e.getClass().getName(), hostName, portNubmer));
                } catch (UnknownHostException e) {
                    throw new CommunicationException(e, MessageFormat.format(Messages.NonBlockingSocketIOJhost_UnknownHostSpecifiedTryAgain, hostName));
                } catch (SocketException e) {
                    String msg = e.getMessage();
                    if (msg != null) {
                        // Lowercased so the exact-match cases below ignore case. Only whole
                        // messages match.
                        msg = msg.toLowerCase(); // consistent case for matching
                        switch (msg) {
                            case "socket closed": //$NON-NLS-1$
                                // This is the usual result when the status thread closed the
                                // socket after a cancel.
                                throw new CommunicationException(e, Messages.NonBlockingSocketIOJhost_ConnectionCancelledSocketClosed);
                            case "network is unreachable": //$NON-NLS-1$
                                throw new CommunicationException(e, Messages.NonBlockingSocketIOJhost_NetworkUnreachable);
                        }
                    }

                    throw new CommunicationException(e, Messages.NonBlockingSocketIOJhost_SocketExceptionOccurred + e.getMessage());
                } catch (IOException ioe) {
                    // With an operating-system-chosen port there is no range to scan, so the
                    // failure is final.
                    if (localPortNumber == 0) {
                        throw new CommunicationException(ioe, ioe.getMessage() + " Note: Local Port Number is 0"); //$NON-NLS-1$
                    }
                    // get the next one in sequence and try again
                    localPortNumber = PDCommonPreferencePageJhost.getCurrentLocalPortNumber();
                    // Getting back to the starting port means every port in the range has been
                    // tried once.
                    if (localPortNumber == localPortStart) {
                        String errMsg = MessageFormat.format("Scanned all local port range and did not find a suitable port. Minimum: {0}  Maximum: {1}", //$NON-NLS-1$
                                PDCommonPreferencePageJhost.getLocalPortMin(), PDCommonPreferencePageJhost.getLocalPortMax());
                        throw new CommunicationException(ioe, errMsg);
                    }
                    logger.error("Exception thrown while establishing connection with the server.", PDLoggerJhost.filteredTrace(ioe.getStackTrace())); //$NON-NLS-1$
                    try {
                        socket.close();
                    } catch (IOException closeEx) {
                        logger.error("Error closing socket connection", closeEx); //$NON-NLS-1$
                    }
                    // A cancel is honoured between port retries.
                    if (monitor != null && monitor.isCanceled())
                        throw new CommunicationException(new InterruptedException("Connection cancelled")); //$NON-NLS-1$
                }
            }
        } catch (CommunicationException e) {
            // Closes whatever was opened and marks the connection closed locally, so isClosed
            // reports true.
            closeConnection();
            throw e;
        }
        try {
            // Enable SO_KEEPALIVE on the socket to force it to detect the difference between
            // idle connection and dead connection
            this.socket.setKeepAlive(true);
        } catch (SocketException e) {
            logger.error("SocketException thrown while setting SO_KEEPALIVE", e); //$NON-NLS-1$
        }

        // After connecting, reads time out every 0.5 s. This lets readBytesDirect poll for
        // cancellation instead of blocking indefinitely.
        this.setSoTimeout(READ_TIMEOUT);
    }

    /**
     * Constructor - create this class and reuse an existing socket.
     * 
     * @param socket
     *            non-null Socket - generally, a SSLSocket
     */
    public NonBlockingSocketIOJhost(Socket socket) {
        // This constructor leaves hostName null and portNumber 0. The streams are fetched lazily
        // on the first read or write.
        Objects.requireNonNull(socket, "Must specify a non-null socket."); //$NON-NLS-1$
        this.socket = socket;
    }

    /**
     * Gets the TLS protocol.
     * 
     * @param hostDetails
     *            The hostDetails
     * @return String - the protocol
     */
    public String getProtocol(HostDetails hostDetails) {
        String protocol = hostDetails.getProtocol();
        // A null protocol falls back to "TLS".
        if (protocol == null) {
            protocol = "TLS"; //$NON-NLS-1$
        }
        return protocol;
    }

    /**
     * Call to indicate that authentication has been successfully performed and the connection is presumably SSL
     * .
     * @param hostDetails
     *            The hostDetails
     * @throws CommunicationException
     * @throws InterruptedException
     */
    public synchronized void doHandshake(HostDetails hostDetails) throws CommunicationException, InterruptedException {
        // No read timeout while handshaking, so a slow handshake is not cut off by the 0.5 s read
        // timeout. The finally block restores it.
        this.setSoTimeout(0);
        try {
            // On a repeated handshake, the previous SSL layer is closed before a new one is
            // created over the same TCP socket.
            if (sslSocket != null) {
                logger.debug("handshake - sslSocket already exists - closing"); //$NON-NLS-1$
                if (TLS_V13.equals(hostDetails.getProtocol())) {
                    // TLS1.3 sockets need to signal client is done when closing socket
                    sslSocket.shutdownOutput();
                    // The read blocks until the peer answers or closes, since the timeout is 0
                    // here.
                    socketInput.read();
                }
                // Closing the SSL layer leaves the plain socket open, because the layer is created
                // with autoClose false.
                sslSocket.close();
            }

            logger.debug("Loading SSL context"); //$NON-NLS-1$
            SSLContext ctx = getSSLContext(hostDetails);
            // autoClose false keeps the plain socket open when this SSL socket is closed, so a
            // later handshake can reuse the same connection.
            sslSocket = (SSLSocket) ctx.getSocketFactory().createSocket(socket, hostName, portNumber, false);
            logger.debug("Performing handshake"); //$NON-NLS-1$
            sslSocket.startHandshake();
            logger.debug("Finished handshake"); //$NON-NLS-1$
            // From here on, all reads and writes go through TLS.
            socketInput = sslSocket.getInputStream();
            socketOutput = sslSocket.getOutputStream();
        } catch (Exception ex) {
            logger.debug("Failure while handshaking."); //$NON-NLS-1$
            // The cipher suite listing is diagnostic only. The original exception is still wrapped
            // and thrown below.
            if (sslSocket != null) {
                if (sslSocket.getSupportedCipherSuites() != null) {
                    logger.error("-Supported cipher suites ", Arrays.toString(sslSocket.getSupportedCipherSuites())); //$NON-NLS-1$
                } else {
                    logger.error("- No supported cipher suites."); //$NON-NLS-1$
                }
                if (sslSocket.getEnabledCipherSuites() != null) {
                    logger.error("-Enabled cipher suites ", Arrays.toString(sslSocket.getEnabledCipherSuites())); //$NON-NLS-1$
                } else {
                    logger.error("- No enabled cipher suites."); //$NON-NLS-1$
                }
            } else {
                logger.error("An error occurred while handshaking; sslSocket was null."); //$NON-NLS-1$
            }

            // Unable to create a SSL Connection
            throw new CommunicationException(ex, Messages.NonBlockingSocketIO_SSL_HANDSHAKE_ERR + " " + ex.getMessage()); //$NON-NLS-1$
        } finally {
            this.setSoTimeout(READ_TIMEOUT);
        }
    }

    /**
     * Set the socket read timeout.
     * 
     * @param timeout
     *            The timeout value. 0 means no timeout.
     */
    private void setSoTimeout(int timeout) {
        try {
            logger.trace("Setting socket's SO_TIMEOUT to " + timeout); //$NON-NLS-1$
            // On a closed socket the timeout is left unchanged, without error.
            if (!socket.isClosed()) {
                socket.setSoTimeout(timeout);
            }
        } catch (SocketException e) {
            logger.error("Unable to set socket timeout to " + READ_TIMEOUT, e); //$NON-NLS-1$
        }
    }

    /**
     * Pinging is broken when host goes down. Use client-end detection of whether conversation is still taking
     * place.
     * 
     * @return true if the socket is not connected to a host
     */
    public boolean isClosed() {
        // Only local state is consulted. A host that went away is not seen until a read or write
        // fails and closes the connection.
        if (!closedLocally && !socket.isClosed()) {
            return false;
        }
        return true;
    }

    /**
     * Get the number of bytes available on the socket input stream.
     * 
     * @return The number of bytes if available, otherwise -1.
     */
    public int bytesAvailable() {
        // -1 separates "closed or no stream yet" from 0 bytes waiting.
        if (isClosed())
            return -1;
        try {
            return socketInput != null ? socketInput.available() : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Writes a message of given type, without double-byte conversion, to host. The message is in the same format
     * as the Message.expect method.
     * 
     * @param msgType
     *            int
     * @param howIsGoing
     *            non-null instance for tracking and cancelling
     * @return boolean
     */
    public boolean writeMessage(int msgType, IHowIsGoing howIsGoing) {
        // Sends only the message type, with an empty payload.
        Message msg = new Message();
        byte[] msgBytes = new byte[0];
        msg.setData(msgType, msgBytes, 0, 0, 1, false);
        return NonBlockingSocketIOUtilsJhost.writeMessage(this, msg, howIsGoing);
    }

    /**
     * Write message to the host, with or without double-byte conversion. Then get number of bytes written back.
     * 
     * @param msgType
     *            is the message type to be sent
     * @param msgStr
     *            contains the message to be sent
     * @param howIsGoing
     *            non-null instance for tracking and cancelling
     * @return true if the message is successfully written, otherwise false.
     * @throws IOException
     *             Thrown if an error occurs when writing information to the socket.
     */
    public boolean writeMessage(int msgType, String msgStr, IHowIsGoing howIsGoing) throws IOException {
        Message msg = new Message();

        // Encoded with the host type's communication encoding, not the encoding field.
        // readResponse decodes the same way.
        byte[] msgBytes = msgStr.getBytes(hostType.getCommunicationEncoding());
        msg.setData(msgType, msgBytes, 0, msgBytes.length, 1, true);

        return NonBlockingSocketIOUtilsJhost.writeMessage(this, msg, howIsGoing);
    }

    /**
     * Reads the message return from the pervasive in this format: <BR>
     * The message is in the same format as the Message.expect method. The return packet format is the same as the
     * request packet format.
     * 
     * @param howIsGoing
     *            non-null instance for tracking and cancelling
     * @return The response message.
     */
    public Message readResponseMessage(IHowIsGoing howIsGoing) {
        return NonBlockingSocketIOUtilsJhost.readMessage(this, howIsGoing);
    }

    /**
     * Read the full response from a host as a String, un-convert characters.
     * 
     * @param howIsGoing
     *            non-null instance for tracking and cancelling
     * @return String of the full response from the host.
     * @throws IOException
     *             Thrown if an error occurs when writing information to the socket.
     */
    public String readResponse(IHowIsGoing howIsGoing) throws IOException {
        Message retMsg = readResponseMessage(howIsGoing);
        return new String(retMsg.getData(), hostType.getCommunicationEncoding());
    }

    /**
     * Writes the specified bytes from the buffer to this socket.
     * 
     * @param buffer
     *            the specified buffer to write to the socket
     * @param start
     *            the offset to start reading from the buffer
     * @param length
     *            the number of bytes to write to the socket
     * @param howIsGoing
     *            non-null instance for tracking and cancelling
     * @return the number of bytes written
     * @throws IOException
     *             Thrown if an error occurs when writing information to the socket.
     * @throws NullPointerException
     *             Thrown if the specified buffer is null.
     */
    public int writeBytes(byte buffer[], int start, int length, IHowIsGoing howIsGoing) throws IOException {

        Objects.requireNonNull(buffer, "Please provide a non-null buffer."); //$NON-NLS-1$

        // Before any handshake the plain socket stream is used. After doHandshake this field
        // already holds the TLS stream.
        if (socketOutput == null) {
            try {
                socketOutput = socket.getOutputStream();
            } catch (IOException e) {
                closeConnection();
                throw e;
            }
        }
        try {
            // A failed write closes the connection before rethrowing, so isClosed reports true
            // afterwards.
            socketOutput.write(buffer, start, length);
            // OutputStream.write either writes every byte or throws, so the requested length is
            // returned.
            return length;
        } catch (IOException e) {
            closeConnection();
            throw e;
        }
    }

    /**
     * Reads the specified amount of bytes from the socket and place them into the provided buffer.
     * 
     * @param buffer
     *            the buffer to hold the bytes
     * @param length
     *            the number of bytes to read from the socket
     * @param howIsGoing
     *            non-null instance for tracking and cancelling
     * @return the number of bytes read from the socket
     * @throws IOException
     *             Thrown if an error occurs when reading information from the socket.
     * @throws InterruptedException
     *             If the reading was stopped by the user.
     */
    public int readBytes(byte[] buffer, int length, IHowIsGoing howIsGoing) throws IOException, InterruptedException {
        return readBytes(buffer, 0, length, howIsGoing);
    }

    /**
     * Reads the specified amount of bytes from the socket and place them into the provided buffer at the specified
     * starting buffer range.
     * 
     * @param buffer
     *            the buffer to hold the bytes
     * @param start
     *            the position in the buffer to start placing the bytes read from the socket
     * @param length
     *            the number of bytes to read from the socket
     * @param howIsGoing
     *            non-null instance for tracking and cancelling
     * @return the number of bytes read from the socket
     * @throws IOException
     *             Thrown if an error occurs when reading information from the socket.
     * @throws InterruptedException
     *             If the reading was stopped by the user.
     */
    public int readBytes(byte buffer[], int start, int length, IHowIsGoing howIsGoing) throws IOException, InterruptedException {

        // A cancel seen before reading closes the connection as well as interrupting the read.
        if (howIsGoing != null && howIsGoing.isCanceled()) {
            logger.trace("Operation cancelled before network read bytes"); //$NON-NLS-1$
            closeConnection();
            throw new InterruptedException();
        }
        if (socketInput == null) {
            socketInput = socket.getInputStream();
        }
        try {
            return readBytesDirect(buffer, start, length, howIsGoing);
        } catch (InterruptedException e) {
            closeConnection();
            throw e;
        }

    }

    /**
     * Loops until exactly length bytes are in the buffer; a length of 0 returns at once. End of
     * stream raises IOException. Each 0.5 s read timeout is only a chance to check for
     * cancellation.
     */
    private int readBytesDirect(byte buffer[], int start, int length, IHowIsGoing howIsGoing) throws IOException, InterruptedException {

        Objects.requireNonNull(buffer, "Please provide a non-null buffer."); //$NON-NLS-1$
        int bytesRead = 0;
        while (true) {
            if (bytesRead == length)
                break;
            if (howIsGoing != null && howIsGoing.isCanceled()) {
                throw new InterruptedException("Cancelled."); //$NON-NLS-1$
            }
            try {
                int len = socketInput.read(buffer, start + bytesRead, length - bytesRead);
                if (len == -1)
                    throw new IOException(MessageFormat.format(Messages.NonBlockingSocketIO_SOCK_READ_ERR, length));
                bytesRead += len;
            } catch (SocketTimeoutException e) {
                if (howIsGoing != null && howIsGoing.isCanceled()) {
                    throw new InterruptedException(Messages.NonBlockingSocketIOJhost_Cancelled);
                }
            }
        }
        return length;
    }

    /**
     * Write an unsigned int to the host.
     * 
     * @param value
     *            The value to send.
     * @param howIsGoing
     *            non-null instance for tracking and cancelling
     * @return true if the value is successfully written, otherwise false.
     * 
     * @throws IOException
     *             Thrown if an error occurs when reading or writing information to the socket.
     */
    @Deprecated
    public boolean writeUnsignedInt(int value, IHowIsGoing howIsGoing) throws IOException {
        byte[] buffer = DataUtilities.intToByteArray(value);
        // writeBytes returns the requested length or throws, so this returns true or throws.
        if (writeBytes(buffer, 0, 4, howIsGoing) != 4) {
            return false;
        }
        return true;
    }

    /**
     * Read an unsigned int from the host.
     * 
     * @param howIsGoing
     *            non-null instance for tracking and cancelling
     * @return The unsigned int, -1 if cannot be computed.
     * @throws IOException
     *             Thrown if there is an error reading from the socket.
     * @throws InterruptedException
     *             Thrown if the operation is stopped by the user.
     */
    public int readUnsignedInt(IHowIsGoing howIsGoing) throws IOException, InterruptedException {
        byte[] buffer = new byte[4];
        try {
            readBytes(buffer, 0, 4, howIsGoing);
        } catch (IOException e) {
            // Read failures become -1, but a cancel still propagates as InterruptedException.
            return -1;
        }
        return DataUtilities.byteArrayToInt(buffer);
    }

    /**
     * Read an unsigned short integer from the host.
     * 
     * @param howIsGoing
     *            non-null instance for tracking and cancelling
     * @return The unsigned short integer, -1 if cannot be computed.
     * @throws IOException
     *             Thrown if there is an error reading from the socket.
     * @throws InterruptedException
     *             Thrown if the operation is stopped by the user.
     */
    public int readUnsignedShort(IHowIsGoing howIsGoing) throws IOException, InterruptedException {
        byte[] buffer = new byte[2];
        try {
            readBytes(buffer, 0, 2, howIsGoing);
        } catch (IOException e) {
            // Read failures become -1, but a cancel still propagates as InterruptedException.
            return -1;
        }
        return DataUtilities.byteArrayToShort(buffer);
    }

    /**
     * Closes the connection.
     */
    public void closeConnection() {
        try {
            if (socket != null) {
                logger.trace(MessageFormat.format("Forcing close of connection {0} : {1} {2} connected={3} isClosed={4} localPort={5}", //$NON-NLS-1$
                        hostName, portNumber, encoding, socket.isConnected(), socket.isClosed(), socket.getLocalPort()));
                // The SSL layer is shut down and closed first. It does not close the plain socket,
                // so that socket is closed separately below. A failing shutdownOutput is only
                // logged.
                if (sslSocket != null) {
                    try {
                        sslSocket.shutdownOutput();
                    } catch (Exception ex) {
                        logger.error(ex);
                    }
                    sslSocket.close();
                }
                socket.close();
            }
        } catch (java.io.IOException e) {
            logger.error("Error closing socket connection", e); //$NON-NLS-1$
        } finally {
            // Set even if closing failed, so isClosed reports true from now on.
            closedLocally = true;
        }
    }

    /**
     * Return the socket, if its opened
     * 
     * @return socket
     */
    public Socket getSocket() {
        // After a handshake the SSL socket is returned rather than the plain one.
        if (sslSocket != null) {
            return sslSocket;
        }
        return socket;
    }

    /**
     * Gets the type of host.
     * 
     * @return The hosttype
     */
    public HostType getHostType() {
        return hostType;
    }

    /**
     * Gets the host name.
     * 
     * @return the host name
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Gets the encoding.
     * 
     * @return the encoding
     */
    public String getEncoding() {
        return encoding;
    }

    @Override
    public void close() {
        closeConnection();
    }

}
