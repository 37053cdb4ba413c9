package com.ibm.pdtools.wsim.conn;

import com.ibm.cics.core.comm.IConnection;

/**
 * Marks the WSIM connection type registered with the connection service.
 */
public interface IWSIMCommonConnection extends IConnection {

}
