// Stand-in for RSE's property set (org.eclipse.rse.core.model.PropertySet), kept in memory in key order.
package org.eclipse.rse.core.model;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class PropertySet implements IPropertySet {

	private final String name;
	private final Map<String, IProperty> properties = new ConcurrentSkipListMap<>();

	public PropertySet(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IProperty getProperty(String key) {
		return properties.get(key);
	}

	@Override
	public String getPropertyValue(String key) {
		IProperty property = properties.get(key);
		return property == null ? null : property.getValue();
	}

	@Override
	public IProperty addProperty(String key, String value) {
		IProperty property = properties.computeIfAbsent(key, k -> new Property());
		property.setValue(value);
		return property;
	}

	@Override
	public String[] getPropertyKeys() {
		return properties.keySet().toArray(new String[0]);
	}

	private static class Property implements IProperty {

		private volatile String value;

		@Override
		public String getValue() {
			return value;
		}

		@Override
		public void setValue(String value) {
			this.value = value;
		}
	}
}
