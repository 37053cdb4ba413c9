// Stand-in for an RSE property set (org.eclipse.rse.core.model.IPropertySet).
package org.eclipse.rse.core.model;

public interface IPropertySet {

	IProperty getProperty(String key);
}
