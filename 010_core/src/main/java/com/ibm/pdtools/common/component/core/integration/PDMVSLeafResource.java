package com.ibm.pdtools.common.component.core.integration;

/**
 * Encapsulates a leaf entry within a container resource.
 */
public class PDMVSLeafResource extends PDMVSResource {
	
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2019. All rights reserved. © Copyright IBM Corp. 2013, 2017. All rights reserved.";

	private String leaf;

	public PDMVSLeafResource(PDMVSConnection famvsConnection, String container, String recordFormat, int recordLength,
			String leaf) {
		// A leaf is always built as a container that carries the container's name, format and
		// length. This lets the parent's history-file rule judge the enclosing container.
		super(famvsConnection, container, recordFormat, recordLength, true);
		this.leaf = leaf;
	}

    public String getLeafName() {
        return leaf;
    }
    
    /**
     * This calls super because this class overrides isHistoryFile to return false. The result is
     * true only when the container qualifies and a leaf name is set.
     */
    public boolean isFaultEntry() {
        // Either a container or leaf resource can be a valid fault entry resource.
        if (super.isHistoryFile() && leaf != null) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public boolean isHistoryFile() {
        // the only time a leaf resource is a history file is with a fault entry, this simply isn't one.
        return false;
    }
}
