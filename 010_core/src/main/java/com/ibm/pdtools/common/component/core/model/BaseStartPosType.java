package com.ibm.pdtools.common.component.core.model;

/**
 * Capture the expected type of start position.
 *
 */
public enum BaseStartPosType {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and
     * compareTo results.
     */
    NONE,KEY,RBA,RECORD_NUMBER 
}
