package com.ibm.pdtools.common.component.jhost.comms;

import java.text.MessageFormat;
import java.util.Objects;

/**
 * Holds info about a host such as its name and connection name. Just a little wrapper around several
 * pieces of information.
 * 
 */
public class TheHost {

    /** The COPYRIGHT */
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Globex Systems Inc. 2015. All rights reserved."; //$NON-NLS-1$

    private String        hostName;
    private String        connectionName;

    /**
     * Create a new instance of this class; note hostname forced to upper case.
     * 
     * @param hostName
     *            hostname to connect to
     * @param connectionName
     *            name of connection
     * @throws NullPointerException
     *             if hostname is null
     */
    public TheHost(String hostName, String connectionName) {

        Objects.requireNonNull(hostName, "Must provide a non-null hostName."); //$NON-NLS-1$

        // Upper-cased here but not in the HostDetails constructor. The same host can therefore be
        // held in different cases.
        this.hostName = hostName.toUpperCase();
        this.connectionName = connectionName;
    }

    /**
     * Create a new instance of this class; the hostname is used as given.
     * 
     * @param hostDetails
     *            hostDetails to get hostName/connection name from
     */
    public TheHost(HostDetails hostDetails) {
        Objects.requireNonNull(hostDetails, "Must provide a non-null hostDetails."); //$NON-NLS-1$

        // The hostname is taken as given, without a null check or case change.
        this.hostName = hostDetails.getHostname();
        this.connectionName = hostDetails.getHostID();
    }

    /**
     * @return the name of the host
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * @return the connection name
     */
    public String getConnectionName() {
        return connectionName;
    }

    /**
     * Just tell us where we stand...
     * 
     * @return just tell us where we stand...
     */
    @Override
    public String toString() {
        return MessageFormat.format("TheHost [hostName={0}, connectionName={1}]", hostName, connectionName); //$NON-NLS-1$
    }
}
