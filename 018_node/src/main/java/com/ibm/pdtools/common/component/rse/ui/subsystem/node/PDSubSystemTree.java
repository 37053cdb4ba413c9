/*
 * Wraps one SystemsTreeNode as a remote-system resource so the subsystem's tree can show it.
 * Label, host, formatted name, image, error state and removability are read from the wrapped node
 * or its data object. hasChildren decides and caches expandability. getChildren unloads the node
 * once, registers a listener that refreshes this wrapper when remote loading finishes, and wraps
 * the node's children through PDSubSystem.createSubSystemTreeNodes. Wrappers sort by label through
 * compareTo.
 */
package com.ibm.pdtools.common.component.rse.ui.subsystem.node;

import com.ibm.pdtools.common.component.core.model.ILeaf;
import com.ibm.pdtools.common.component.jhost.core.model.IHostProvider;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.IPDPlatformObject;
import com.ibm.pdtools.common.component.jhost.core.model.ISystemsLabelDecorator;
import com.ibm.pdtools.common.component.jhost.core.model.IZRL;
import com.ibm.pdtools.common.component.jhost.registery.IEntityEventRemoteDispatcher;
import com.ibm.pdtools.common.component.rse.ui.integration.action.util.PDSubSystemTreeUtil;
import com.ibm.pdtools.common.component.ui.views.systems.SystemsErrorFinder;
import com.ibm.pdtools.common.component.ui.views.systems.SystemsLabelProvider;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.ISystemTreeNodeProvider;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsDataNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.subsystems.AbstractResource;

public class PDSubSystemTree extends AbstractResource implements IPDSubSystemTree, Comparable<PDSubSystemTree> , IZRL, ISystemTreeNodeProvider {
	
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = //
	"(C) Copyright Example Vendor 2015. All rights reserved.";//$NON-NLS-1$
	
	/**
	 * The wrapped node is never replaced, and clones share it.
	 */
	private final SystemsTreeNode rseTreeNode;

	/**
	 * Guards justUnloadThis so it runs at most once per wrapper; clones inherit the flag.
	 */
	private boolean cacheCleared = false;
	/**
	 * Starts true. In this class only hasChildren and clone set it, and hasChildren only moves it
	 * to false, so once a node is found unexpandable it stays so.
	 */
	protected boolean isExpandable = true;

	public PDSubSystemTree(PDSubSystem aSubsystem, SystemsTreeNode aRseTreeNode) {
		super(aSubsystem);
		rseTreeNode = aRseTreeNode;
	}
	
	private IPDPlatformObject getPDPlatformObject() {
		// Uses the node itself when it is an IPDPlatformObject, otherwise its data object; if
		// neither is one, the cast throws ClassCastException, which getName and compareTo inherit.
		return rseTreeNode instanceof IPDPlatformObject ? (IPDPlatformObject) rseTreeNode : (IPDPlatformObject) rseTreeNode.getDataObject();
	}

	@Override
	public boolean hasChildren() {
		// A leaf node, a static decoration on the data object or on the node, or a disabled node
		// each mark the wrapper unexpandable; nothing sets it back to true.
		if (rseTreeNode instanceof ILeaf) {
			isExpandable = false;
		}
		else {
			Object theObj = rseTreeNode.getDataObject();
			if (theObj instanceof ISystemsLabelDecorator) {
				if (((ISystemsLabelDecorator) theObj).checkDecorateImageStatic()) {
					isExpandable = false;
				}
			}
			if (rseTreeNode.checkDecorateImageStatic()) {
				isExpandable = false;
			}

			if (rseTreeNode.isNotEnabled()) {
				isExpandable = false;
			}
		}

		return isExpandable;
	}

	@Override
	public Object[] getChildren() {

		// Only the first call on a non-leaf node calls justUnloadThis, with cacheCleared recording
		// that it has run.
		if (!cacheCleared && !(rseTreeNode instanceof ILeaf)) {
			if (rseTreeNode instanceof SystemsTreeNode) {
				cacheCleared = true;
				rseTreeNode.justUnloadThis();
			}
		}
		// A new listener is set on each call, and its load-finished event calls
		// PDToolsRSE.refreshParentNode with this wrapper.
		if (rseTreeNode.getDataObject() instanceof IEntityEventRemoteDispatcher) {
			((IEntityEventRemoteDispatcher) rseTreeNode.getDataObject()).setLoadFinishedListener(new PDSubSystemTreeListener<>(this));
		}

		// Children are wrapped and sorted by the owning subsystem.
		return getSubSystem().createSubSystemTreeNodes(rseTreeNode.getChildren());
	}

	public ImageDescriptor getImageDescriptor() {
		return SystemsLabelProvider.getImageDescriptor(rseTreeNode);
	}

	/**
	 * Appends the parent data object's hash code to the label so equal labels under different
	 * parents differ; for example, label LIB with hash code 42 gives LIB42. Without a parent or
	 * parent data, the plain label is returned.
	 */
	public String getAbsName() {
		String name = getName();
		if (rseTreeNode.getParent() != null && rseTreeNode.getParent().getDataObject() != null) {
			name += rseTreeNode.getParent().getDataObject().hashCode();
		}
		return name;
	}

	public SystemsTreeNode getRseTreeNode() {
		return rseTreeNode;
	}

	@Override
	public int compareTo(PDSubSystemTree o) {
		// Case-sensitive ordering by label, used by Arrays.sort in createSubSystemTreeNodes.
		return getName().compareTo(o.getName());
	}

	public String copyName() {
		return getFormattedName();
	}

	public IPDHost getSystem() {
		// Tries the node's data object first. For a SystemsDataNode it then tries the parent's
		// data object, and if that is a list, its first element when that element is a
		// SystemsDataNode holding an IHostProvider. Otherwise the result is null, including for an
		// empty list.
		Object dataObject = rseTreeNode.getDataObject();
		if (dataObject instanceof IHostProvider) {
			return ((IHostProvider) dataObject).getSystem();
		}
		if (rseTreeNode instanceof SystemsDataNode) {
			SystemsTreeNode systemsTreeNode = ((SystemsDataNode) rseTreeNode).getParent();
			if (systemsTreeNode != null) {
				dataObject = systemsTreeNode.getDataObject();
				if (dataObject instanceof IHostProvider) {
					return ((IHostProvider) dataObject).getSystem();
				}

				else if (dataObject instanceof List) {
					List<Object> theList = (List) dataObject;
					if (theList.size() > 0) {
						Object aNode = theList.get(0);
						if (aNode instanceof SystemsDataNode) {
							Object aDataObj = ((SystemsDataNode) aNode).getDataObject();
							if (aDataObj instanceof IHostProvider) {
								return ((IHostProvider) aDataObj).getSystem();
							}
						}
					}
				}
			}

		}
		return null;
	}

	@Override
	public String getFormattedName() {
		// Only IZRL data objects supply a formatted name, and copyName returns the same value.
		Object dataObject = rseTreeNode.getDataObject();
		if (dataObject instanceof IZRL) {
			return ((IZRL) dataObject).getFormattedName();
		}
		return new String(""); //$NON-NLS-1$
	}

	private final Properties resourceProperties = new Properties();

	
	@Override
	public String getPersistentProperty(String key) {
		return resourceProperties.getProperty(key);
	}

	@Override
	public void setPersistentProperty(String key, String value) {
		resourceProperties.setProperty(key, value);
	}

	@Override
	public IZRL clone()  {
		// The copy shares the subsystem and wrapped node and copies the flags and properties, so a
		// clone of an expanded wrapper does not unload the node again.
		PDSubSystemTree copy = new PDSubSystemTree(getSubSystem(), rseTreeNode);

		
		
		copy.cacheCleared = cacheCleared;
		copy.isExpandable = isExpandable;

		for (Map.Entry<Object, Object> e : resourceProperties.entrySet()) {
			copy.setPersistentProperty(e.getKey().toString(), e.getValue().toString());
		}
		
		return copy;
	}

	public boolean isRemoveable() {
		// Only SystemsDataNode nodes can report themselves removable.
		if (rseTreeNode instanceof SystemsDataNode) {
			return ((SystemsDataNode) rseTreeNode).isRemoveable();
		}
		else {
			return false;
		}	
	}
	
	@Override
	public boolean isExpandable() {
		// Returns the value last computed by hasChildren, or true if hasChildren has not run yet.
		return this.isExpandable;
	}

	@Override
	public String getHostName() {
		return this.getSubSystem().getHostName();
	}

	@Override
	public PDSubSystem getSubSystem() {
		// The constructor only accepts a PDSubSystem, so the cast matches what was passed in.
		return (PDSubSystem)super.getSubSystem();
	}

	@Override
	public String getName() {
		return this.getPDPlatformObject().getPDLabel();
	}

	@Override
	public String toString() {
		return "PDSubSystemTree [rseTreeNode=" + rseTreeNode + ", cacheCleared=" + cacheCleared + ", isExpandable=" + isExpandable + "]";
	}


	public boolean hasError() {
		// An error is either a static decoration on the data object or an error that
		// SystemsErrorFinder finds for the node; PDSubSystemPropertyTester exposes this as
		// hasError.
		Object dataObject = rseTreeNode.getDataObject();
		if (dataObject instanceof ISystemsLabelDecorator) {
			if (((ISystemsLabelDecorator) dataObject).checkDecorateImageStatic()) {
				return true;
			}
		}
		if (SystemsErrorFinder.INSTANCE.hasError(rseTreeNode)) {
			return true;
		}
		return false;
	}

	@Override
	public SystemsTreeNode getFirstNonGrouperNode() {
		// Delegates the search for the first non-grouper node to PDSubSystemTreeUtil, using the
		// wrapped node.
		return PDSubSystemTreeUtil.getFirstNonGrouperNode(rseTreeNode);
	}

}
