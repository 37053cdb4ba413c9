/*
 * Adapts the PD subsystem and the PDSubSystemTree wrappers under it to the Remote Systems view. As
 * an adapter factory, getAdapter hands back the adapter object the subsystem holds, either
 * directly or through a tree node's subsystem. The view then calls the label, image and children
 * methods with either kind of element. The subsystem's children are the host-leave extensions that
 * support its system and its first non-grouping node, wrapped into tree nodes by the subsystem; a
 * tree node's children come from the node itself.
 */
package com.ibm.pdtools.common.component.rse.ui.subsystem.factory;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.rse.ui.subsystem.node.IPDSubSystem;
import com.ibm.pdtools.common.component.rse.ui.subsystem.node.PDSubSystem;
import com.ibm.pdtools.common.component.rse.ui.subsystem.node.PDSubSystemTree;
import com.ibm.pdtools.common.component.ui.views.systems.IHostLeave;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;

/**
 * Shows the PD subsystem and its tree in the Remote Systems view. Under the subsystem come the same
 * nodes the PD Systems view shows under a host (the contributed host leaves), for the subsystem's host.
 * Also the adapter factory that hands each PD element its subsystem's adapter.
 */
public class PDSubSystemAdapter implements ISystemViewElementAdapter, IAdapterFactory {

	private static final PDLogger logger = PDLogger.get(PDSubSystemAdapter.class);

	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (adaptableObject instanceof IPDSubSystem) {
			// Class.cast throws ClassCastException when the held adapter does not implement the
			// requested type; getAdapterList offers only ISystemViewElementAdapter.
			return adapterType.cast(((IPDSubSystem) adaptableObject).getPdSubSystemAdapter());
		}
		if (adaptableObject instanceof PDSubSystemTree) {
			return adapterType.cast(((PDSubSystemTree) adaptableObject).getSubSystem().getPdSubSystemAdapter());
		}
		return null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class<?>[] { ISystemViewElementAdapter.class };
	}

	@Override
	public String getText(Object element) {
		// Any element that is not a PDSubSystemTree is cast to PDSubSystem, so another element
		// type reaching this adapter throws ClassCastException; the same split holds in
		// hasChildren and getChildren.
		return element instanceof PDSubSystemTree ? ((PDSubSystemTree) element).getName() : ((PDSubSystem) element).getName();
	}

	@Override
	public ImageDescriptor getImageDescriptor(Object element) {
		return element instanceof PDSubSystemTree ? ((PDSubSystemTree) element).getImageDescriptor() : null;
	}

	@Override
	public boolean hasChildren(IAdaptable element) {
		return element instanceof PDSubSystemTree ? ((PDSubSystemTree) element).hasChildren() : ((PDSubSystem) element).hasChildren();
	}

	@Override
	public Object[] getChildren(IAdaptable element, IProgressMonitor monitor) {
		if (element instanceof PDSubSystemTree) {
			return ((PDSubSystemTree) element).getChildren();
		}
		PDSubSystem subSystem = (PDSubSystem) element;
		// The parent is found once, before the loop, so every contribution's isSupported check
		// sees the same system and node.
		SystemsTreeNode parent = subSystem.getFirstNonGrouperNode();
		List<Object> nodes = new ArrayList<>();
		for (IConfigurationElement hostLeave : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("com.ibm.pdtools.common.component.ui.views.systems.nodes.leave")) { //$NON-NLS-1$
			try {
				Object leave = hostLeave.createExecutableExtension("subsystem"); //$NON-NLS-1$
				if (leave instanceof IHostLeave && ((IHostLeave) leave).isSupported(subSystem.getSystem(), parent)) {
					nodes.add(leave);
				}
			} catch (Exception e) {
				// A contribution that cannot be created is logged and skipped, so one broken
				// extension still leaves the others shown.
				logger.error(e);
			}
		}
		// Only objects that are IHostLeave and report support are passed on; when none qualify,
		// the list handed over is empty.
		return subSystem.createSubSystemTreeNodes(nodes);
	}
}
