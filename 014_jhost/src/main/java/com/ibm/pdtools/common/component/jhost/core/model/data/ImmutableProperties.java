package com.ibm.pdtools.common.component.jhost.core.model.data;

import java.util.Map;
import java.util.Set;

/**
 * An interface for properties that have been sent from the host to the client and
 * that should not be manually changed by the client.
 */
public interface ImmutableProperties {

    /**
     * Interface fields are implicitly public static final. AbstractImmutableProperties declares a
     * constant with the same name, which hides this one inside that class.
     */
    String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Co. 2017, 2018. All rights reserved. " //$NON-NLS-1$
    + "© Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

    /**
     * @return a set of ALL possible(!) property keys. These are the non-localized 
     *      keys used as identifiers for the values. If the properties are not valid for a given
     *      host, or have not been populated, the server might return <code>null</code> for the
     *      corresponding property values.
     */
    Set<String> getAllPropertyKeys();
    
    /**
     * @return a set of currently stored property keys. These are the non-localized 
     *      keys used as identifiers for the values.
     */
    Set<String> getPropertyKeys();

    /**
     * @return the number of property keys/values currently stored.
     */
    int getPropertyCount();

    /**
     * @param key a key of the value to retrieve. Can be <code>null</code>, will return
     *      <code>null</code> if the key is unknown.
     * @return the value of the property corresponding to the given non-localized key.
     *      Can be <code>null</code> if the value is not valid or has not been populated.
     *      Also can return <code>null</code> if the provided key was <code>null</code> or
     *      invalid.
     */
    String getPropertyValue(String key);
    

    /**
     * @param key a property name to return. Can be <code>null</code>. Might return
     *      <code>null</code> if an invalid key was provided or no name for the given
     *      key can be determined (this is a custom property for which we don't have 
     *      information). A non-<code>null</code> result is not a promise that there
     *      is a value for the given key/property.
     * @return the non-localized property name for the given key. Will always return
     *      <code>null</code> for a <code>null</code> key. Should return a user-readable
     *      property name (however, that will not be localized).
     */
    String getPropertyName(String key);

    /**
     * @return a map of currently stored properties. The key of the map will be
     *      the user-readable name for the given property key, while the value
     *      is the value of the property (this is not localized). 
     */
    Map<String, String> getNamedProperties();
}
