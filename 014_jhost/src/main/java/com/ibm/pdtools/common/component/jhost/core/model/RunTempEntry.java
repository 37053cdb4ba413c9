/*
 * Bundles a UUID key with two IZRL references and an XML string, all set once by the constructor
 * and read back through getters; only the XML string has an update method.
 */
package com.ibm.pdtools.common.component.jhost.core.model;

import java.util.UUID;

public class RunTempEntry {
    
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Co. 2021. All rights reserved.";

    public UUID uniqueKey;
    
    public IZRL aResource;
    public IZRL template;
    public String xmlBuffer;
    
    public RunTempEntry(UUID uniqueKey, IZRL aResource, IZRL template, String xmlBuffer) {
        this.uniqueKey = uniqueKey;
        this.aResource = aResource;
        this.template = template;
        this.xmlBuffer = xmlBuffer;
    }

    public UUID getUniqueKey() {
        return uniqueKey;
    }

    public IZRL getResource() {
        return aResource;
    }
    
    public IZRL getTemplate() {
        return template;
    }

    public String getXMLBuffer() {
        return xmlBuffer;
    }

    /**
     * Replaces the stored XML wholesale with no merge or check, so null is kept as given.
     */
    public void updateXMLBuffer(String xmlBuffer) {
        this.xmlBuffer = xmlBuffer;
    }    
}
