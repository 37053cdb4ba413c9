package com.ibm.pdtools.common.component.core.integration;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.text.MessageFormat;

/**
 * Encapsulates container and leaf resources in an archive.
 */
public class PDMVSResource {
	
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. © Copyright IBM Corp. 2013, 2017. All rights reserved.";
	
	private static final PDLogger logger = PDLogger.get(PDMVSResource.class);

    private final PDMVSConnection famvsConnection;
    private final String name;
    private final String recordFormat;
    private final int recordLength;
    private final boolean isContainer;
    
    /**
     * Values are stored as given, with no checks. The caller decides whether this resource is a
     * container.
     */
    public PDMVSResource(PDMVSConnection famvsConnection, String name, String recordFormat, int recordLength, boolean isContainer) {
        this.famvsConnection = famvsConnection;
        this.name = name;
        this.recordFormat = recordFormat;
        this.recordLength = recordLength;
        this.isContainer = isContainer;
    }
    
    public String getRecordFormat() {
        return recordFormat;
    }

    public int getRecordLength() {
        return recordLength;
    }
    
    public String getName() {
        return name;
    }

    public boolean isContainer() {
        return isContainer;
    }
    
    public PDMVSConnection getConnection() {
        return famvsConnection;
    }
    
    /**
     * Returns true if this resource is a history file for a given system - a VB or FB container with an LRECL of 10000.
     * @return true if this resource is a history file for a given system
     */
    public boolean isHistoryFile() {
        // history files are containers with an LRECL of 10,000.
        if (getRecordLength() == 10000 && ("VB".equals(getRecordFormat()) || "FB".equals(getRecordFormat())) && isContainer()) {
            // All three must hold. For example, a VB or FB container with LRECL 10000 qualifies.
            // The same dataset as a non-container, with LRECL 9999, or with format "vb" or "VBA"
            // does not, because the format match is exact and case-sensitive.
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public String toString() {
        // The connection is printed through its own toString, so the password stays masked.
        return String.format(
            "PDMVSResource [famvsConnection=%s, name=%s, recordFormat=%s, recordLength=%s, isContainer=%s]",
            famvsConnection, name, recordFormat, recordLength, isContainer);
    }
    
    /**
     * Attempt to adapt the specified object into a PDMVSResource.
     * @param object an object which needs to be adapted into a PDMVSResource object
     * @return null if the object could not be adapted, otherwise a PDMVSResource instance
     */
	public static PDMVSResource adapt(Object object) {
		// Returns null for a null object or one with no registered adapter. Successful adapts are
		// traced only when tracing is enabled.
		PDMVSResource adapted = PDAdapterHelper.<PDMVSResource>adapt(object, PDMVSResource.class);
		if (PDLogger.isTraceEnabled()) {
			if (adapted != null) {
				logger.trace(MessageFormat.format("Successfully adapted specified object {0} PDMVSResource: {1}", object, adapted));
			}
		}
		
		return adapted;
	}
}
