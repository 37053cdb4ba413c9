package com.ibm.pdtools.internal.core.logging;

/**
 * Utility class for central control of all FMImpl logger instances. Note this class is synonymous with {@link PDLogger} 
 */
public class Loggers
{
    /**
     * Building MODEL through PDLogger.get runs the one-time log4j configuration when this class
     * loads.
     */
    public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

    /** Logger for tracing model support */
    public static final PDLogger MODEL = PDLogger.get("com.ibm.pdtools.common.client.core.model");

}
