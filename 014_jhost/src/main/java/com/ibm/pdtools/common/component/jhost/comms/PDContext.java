package com.ibm.pdtools.common.component.jhost.comms;

import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHostProvider;

import java.util.Objects;

/**
 * This class contains the information used to connect to a host.
 *  
 */
public class PDContext {

    /** The COPYRIGHT */
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Acme Software Inc. 2017, 2018. All rights reserved." //$NON-NLS-1$
            + " © Copyright Globex Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

    /** The host id. */
    private String hostID;

    /** The host name. */
    private String hostName;;

    /** The port number. */
    private int port;;

    /** The authentication details. */
    private AuthDetails authDetails;

    /** The host provider. */
    private final IPDHostProvider hostProvider;

    /**
     * Instantiates a new PD context.
     *
     * @param hostID the host id
     * @param hostName the host name
     * @param port the port number
     * @param username the username
     * @param password the password
     * @param hostProvider the host provider
     */
    public PDContext(String hostID, String hostName, int port, String username, String password, IPDHostProvider hostProvider) {
        this.hostID = hostID;
        this.hostName = hostName;
        this.port = port;
        // Without a username, authDetails stays null. The username is passed as both of the first
        // two AuthDetails arguments.
        if (username != null) {
            authDetails = new AuthDetails(username, username, password);
        }
        this.hostProvider = Objects.requireNonNull(hostProvider, "Please provide a non-null hostProvider."); //$NON-NLS-1$
    }

    /**
     * Instantiates a new PD context.
     *
     * @param host the host connection details
     * @param auth the authentication details
     */
    public PDContext(final IPDHost host, AuthDetails auth) {
        this.hostID = host.getHostID();
        this.hostName = host.getHostName();
        this.port = host.getPort();
        this.authDetails = auth;
        // This provider ignores its arguments and always returns the host given to the
        // constructor.
        this.hostProvider = new IPDHostProvider() {

            @Override
            public IPDHost create(final String hostID, final String hostName, final int port) {
                return host;
            }
        };
    }

    /**
     * Gets the auth details.
     *
     * @return the auth details
     */
    public AuthDetails getAuthDetails() {
        return authDetails;
    }

    /**
     * Gets the host connection details.
     *
     * @return the host connection details
     */
    public IPDHost getPDHost() {
        // The provider is asked again on every call, using the stored id, name and port.
        return hostProvider.create(hostID, hostName, port);
    }
}
