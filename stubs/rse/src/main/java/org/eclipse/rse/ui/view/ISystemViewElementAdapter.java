// Stand-in for RSE's view element adapter (org.eclipse.rse.ui.view.ISystemViewElementAdapter): how the
// Remote Systems view shows an element a plug-in contributes (label, image, children).
package org.eclipse.rse.ui.view;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;

public interface ISystemViewElementAdapter {

	String getText(Object element);

	ImageDescriptor getImageDescriptor(Object element);

	boolean hasChildren(IAdaptable element);

	Object[] getChildren(IAdaptable element, IProgressMonitor monitor);
}
