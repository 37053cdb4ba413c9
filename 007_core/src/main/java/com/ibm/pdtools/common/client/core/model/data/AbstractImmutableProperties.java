/*
 * Keeps a private copy of raw key/value properties and maps each raw key to a display name through
 * the table the subclass returns from getAllPropertyNames. Key, count and value lookups read only
 * the copy, while name lookups and getNamedProperties combine it with that table and fall back to
 * the raw key when no name is known.
 */
package com.ibm.pdtools.common.client.core.model.data;

import com.ibm.pdtools.internal.core.logging.PDLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbstractImmutableProperties implements
		ImmutableProperties {
	
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE =
			"(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$
	
	protected static final PDLogger logger = PDLogger
			.get(AbstractImmutableProperties.class);
	
	private final HashMap<String, String> propertyValues;
	
	/**
	 * Constructs an immutable set of properties from the specified map of raw
	 * properties.
	 * 
	 * @param rawProperties
	 *            a map of raw properties.
	 */
	public AbstractImmutableProperties(HashMap<String, String> rawProperties) {
		// Cloning means later changes to the caller's map do not reach this instance, and a null
		// map throws here.
		this.propertyValues = (HashMap<String, String>) rawProperties.clone();
	}
	
	@Override
	public Set<String> getAllPropertyKeys() {
		Map<String, String> allPropertyNames = getAllPropertyNames();
		// A subclass may return null for the name table, and then the full key set and every name
		// lookup are null.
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
	public Map<String, String> getNamedProperties() {
		HashMap<String, String> namedProperties = new HashMap<String, String>();
		for (Map.Entry<String, String> property : propertyValues.entrySet()) {
			String propertyName = getPropertyName(property.getKey());
			// An empty name counts as unknown too, so a raw key "X" with no name is stored under
			// "X".
			if (propertyName == null || propertyName.length() <= 0) {
				logger.warn("Unknown property key; using key as property name: " + property.getKey());
				namedProperties.put(property.getKey(), property.getValue());
			}
			else {
				namedProperties.put(propertyName, property.getValue());
			}
		}
		return namedProperties;
	}
	
	protected abstract Map<String, String> getAllPropertyNames();
	
	@Override
	public String toString() {
		return this.getClass() + ": " + propertyValues;
	}
	
}
