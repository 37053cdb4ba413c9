/*
 * Stand-in for the host connections framework: a connection type read from this
 * bundle's extension point com.ibm.cics.core.connections.connections.
 */
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.IConnectionCategory;
import com.ibm.cics.core.comm.IConnectionDescriptor;
import com.ibm.cics.core.connections.AbstractConnectionCustomizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A connection type: &lt;connection id name category customizer/&gt; under a &lt;category id name/&gt;.
 */
public class ConnectionDescriptor implements IConnectionDescriptor {

	private final String id;
	private final String name;
	private final IConnectionCategory category;
	private final IConfigurationElement element;

	public ConnectionDescriptor(String id, String name, IConnectionCategory category, IConfigurationElement element) {
		this.id = id;
		this.name = name;
		this.category = category;
		this.element = element;
	}

	public static List<ConnectionDescriptor> read(IConfigurationElement[] elements) {
		Map<String, IConnectionCategory> categories = new HashMap<>();
		for (IConfigurationElement e : elements) {
			if ("category".equals(e.getName())) { //$NON-NLS-1$
				String categoryId = e.getAttribute("id"); //$NON-NLS-1$
				String categoryName = e.getAttribute("name"); //$NON-NLS-1$
				categories.put(categoryId, new IConnectionCategory() {
					@Override
					public String getId() {
						return categoryId;
					}

					@Override
					public String getName() {
						return categoryName;
					}
				});
			}
		}
		List<ConnectionDescriptor> types = new ArrayList<>();
		for (IConfigurationElement e : elements) {
			IConnectionCategory category = categories.get(e.getAttribute("category")); //$NON-NLS-1$
			if ("connection".equals(e.getName()) && category != null) { //$NON-NLS-1$
				types.add(new ConnectionDescriptor(e.getAttribute("id"), e.getAttribute("name"), category, e)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return types;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IConnectionCategory getCategory() {
		return category;
	}

	/** The type's customizer, or null when it contributes none. */
	public AbstractConnectionCustomizer createCustomizer() throws CoreException {
		if (element == null || element.getAttribute("customizer") == null) { //$NON-NLS-1$
			return null;
		}
		return (AbstractConnectionCustomizer) element.createExecutableExtension("customizer"); //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return name;
	}
}
