package com.ibm.pdtools.debugtool.dtcn.hostconn;

import com.ibm.cics.core.comm.IConnection;

/**
 * A connection to the DTCN profile service of a CICS region.
 */
public interface IDTCNCommonConnection extends IConnection {
}
