// Stand-in for an RSE property set (org.eclipse.rse.core.model.IPropertySet): named key/value pairs.
package org.eclipse.rse.core.model;

public interface IPropertySet {

	String getName();

	IProperty getProperty(String key);

	String getPropertyValue(String key);

	IProperty addProperty(String key, String value);

	String[] getPropertyKeys();
}
