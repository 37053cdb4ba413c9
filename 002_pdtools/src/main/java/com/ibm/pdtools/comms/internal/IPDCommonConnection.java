package com.ibm.pdtools.comms.internal;

import com.ibm.cics.core.comm.IConnection;

/**
 * PDTOOLS common extension of a connection.
 */
public interface IPDCommonConnection extends IConnection {
    /**
     * Interface field, so it is implicitly public, static and final.
     */
    String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$
}
