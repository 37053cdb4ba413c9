package com.ibm.pdtools.common.component.jhost.core.model.data;

import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A class that implements {@link ImmutableProperties}.
 */
public abstract class AbstractImmutableProperties implements ImmutableProperties {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Co. 2017, 2018. All rights reserved. " //$NON-NLS-1$
    + "© Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

    protected static final PDLoggerJhost logger = PDLoggerJhost.get(AbstractImmutableProperties.class);
    
    private final HashMap<String,String> propertyValues;

    /**
     * Creates a new {@link AbstractImmutableProperties} with static
     * properties that can not be modified afterwards.
     * @param rawProperties The properties received from the host, can not be
     *      <code>null</code>
     */
    public AbstractImmutableProperties(HashMap<String,String> rawProperties) {
        Objects.requireNonNull(rawProperties, "Must provide non-null rawProperties");
        // Shallow copy, so later changes to the caller's map do not reach these properties.
        this.propertyValues = (HashMap<String,String>) rawProperties.clone();
    }

    @Override
    public Set<String> getAllPropertyKeys() {
        Map<String, String> allPropertyNames = getAllPropertyNames();
        // Null whenever the subclass supplies no name mapping.
        return allPropertyNames == null ? null : allPropertyNames.keySet();
    }
    
    @Override
    public Set<String> getPropertyKeys() {
        return propertyValues.keySet();
    }

    @Override
    public int getPropertyCount() {
        return propertyValues.size();
    }

    @Override
    public String getPropertyValue(String key) {
        return propertyValues.get(key);
    }

    @Override
    public String getPropertyName(String key) {
        Map<String, String> allPropertyNames = getAllPropertyNames();
        return allPropertyNames == null ? null : allPropertyNames.get(key);
    }

    @Override
    public Map<String,String> getNamedProperties() {
        // Keys without a non-empty name fall back to the key itself. If several keys end up with
        // the same name, only one value survives, and which one depends on HashMap iteration
        // order.
        HashMap<String,String> namedProperties = new HashMap<>();
        for (Map.Entry<String, String> property : propertyValues.entrySet()) {
            String propertyName = getPropertyName(property.getKey());
            if (propertyName != null && propertyName.length() > 0) {
                namedProperties.put(propertyName, property.getValue());
            } else {
                // Logged once per unnamed key on every call.
                logger.warn("Unknown property key; using key as property name: " + property.getKey());
                namedProperties.put(property.getKey(), property.getValue());
            }
        }

        return namedProperties;
    }

    /**
     * @return the implementation specific list of property keys and names to return.
     *  This is a mapping of the property key to the name of the property. Can be
     *  <code>null</code>
     */
    protected abstract Map<String,String> getAllPropertyNames();

    @Override
    public String toString() {
        return getClass() + ": " + propertyValues;
    }
}
