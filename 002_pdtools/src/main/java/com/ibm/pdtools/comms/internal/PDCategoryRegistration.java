package com.ibm.pdtools.comms.internal;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionsPlugin;

import org.eclipse.ui.IStartup;

/**
 * Register the category and connection type with IConnectionService
 */
@SuppressWarnings("restriction")
public class PDCategoryRegistration implements IStartup {

    public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

    /**
     * Required method by IStartup. Called when the plugin has been successfully started.
     */
    @Override
    public void earlyStartup() {
        // Runs once after workbench startup. Connections in this category are then created as
        // PDCommonConnectionProvider.
        ConnectionsPlugin
                .getDefault()
                .getConnectionService()
                .setConnectable("com.ibm.pdtools.comms.cics.category", //$NON-NLS-1$
                        new AbstractConnectable() {
                            @Override
                            public Class<? extends IConnection> getConnectionType() {
                                return PDCommonConnectionProvider.class;
                            }
                        });
    }
}
