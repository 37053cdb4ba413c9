// Stand-in for an RSE property (org.eclipse.rse.core.model.IProperty).
package org.eclipse.rse.core.model;

public interface IProperty {

	String getValue();

	void setValue(String value);
}
