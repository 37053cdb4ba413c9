package com.ibm.pdtools.common.client.core.model.data;

import java.util.Map;
import java.util.Set;

/**
 * This is the interface for a collection of keyed properties
 * that cannot be changed (immutable map).
 */
public interface ImmutableProperties {
    
    /**
     * Interface fields are implicitly public static final. AbstractImmutableProperties declares a
     * field of the same name, which hides this one inside that class.
     */
    public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$
    
    /**
     * Gets the set of property keys with which this instance will be populated.
     * 
     * @return a {@code Set} containing the raw property keys for
     *         this instance.
     */
    public Set<String> getAllPropertyKeys();
    
    /**
     * Gets the set of raw property keys specified for this instance.
     * 
     * @return a {@code Set} containing the raw property keys
     *         specified for this instance.
     */
    public Set<String> getPropertyKeys();
    
    /**
     * Gets the number of raw properties specified for this instance.
     * 
     * @return an integer property count.
     */
    public int getPropertyCount();
    
    /**
     * Gets value of the raw property for the specified key.
     * 
     * @param key
     *            the key for the property to retrieve.
     * 
     * @return a string containing the property value or {@code null} if the key
     *         does not exist.
     */
    public String getPropertyValue(String key);
    
    /**
     * Gets a named property for the specified key.
     * 
     * @param key
     *            the key for the property to retrieve.
     * 
     * @return a string containing the property name or {@code null} if the key
     *         does not exist for this instance.
     */
    public String getPropertyName(String key);
    
    /**
     * Gets a map of named properties for this instance.
     * 
     * @return a map containing name/value properties for this
     *         instance.
     */
    public Map<String, String> getNamedProperties();
    
}
