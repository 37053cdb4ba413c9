package com.ibm.pdtools.common.component.ui.views.systems.nodes;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.ui.util.PDDialogs;
import com.ibm.pdtools.common.component.ui.views.systems.IHostLeave;
import com.ibm.pdtools.common.component.ui.views.systems.IPDPersistableNode;
import com.ibm.pdtools.common.component.ui.views.systems.PDSystemsView;
import com.ibm.pdtools.common.component.ui.views.systems.properties.PDHostPropertySource;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.AbstractTreeViewer;

public class HostNode extends SystemsDataNode<IPDHost> implements IPDPersistableNode {
	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Co. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";
	
	/**
	 * Extension elements are read once, when the class loads, and shared by all host nodes.
	 */
	private final static IConfigurationElement[] hostLeaves = Platform.getExtensionRegistry().
			getConfigurationElementsFor("com.ibm.pdtools.common.component.ui.views.systems.nodes.leave"); //$NON-NLS-1$
	
	protected HostNode(IPDHost system, RootNode parent) {
		super(system, parent);
	}
	
	@Override
	public List<? extends SystemsTreeNode> getKnownChildren() {
		List<SystemsTreeNode> nodes = new ArrayList<>();
		
		for (IConfigurationElement hostLeave : hostLeaves) {
			try {
				// A new extension object is created on every call, so children are new instances
				// each time.
				Object hostLeaveObj = hostLeave.createExecutableExtension("subsystem"); //$NON-NLS-1$
				
				if (hostLeaveObj instanceof IHostLeave) {
					// The extension is given this node as its parent during the support check.
					if (((IHostLeave) hostLeaveObj).isSupported(getDataObject(), this)) {
						// Assumes a supported IHostLeave is also a SystemsTreeNode; a failed cast
						// is caught below.
						nodes.add((SystemsTreeNode) hostLeaveObj);
					}
				}
				
			} catch(Exception e) {
				// A failing extension is logged and skipped, and the remaining extensions are
				// still listed.
				PDLogger.get(getClass()).error(e);
			}
		}
		
		return nodes;
	}

	/**
	 * Force the expansion of this node one level deep
	 */
	public void expandSelf() {
		// Acts on every open systems view, not just one.
		for (PDSystemsView instance : PDSystemsView.getInstances())
			instance.getTreeViewer().expandToLevel(this, 1);
	}

	/**
	 * Force the collapse of this node and all the children
	 */
	public void collapseSelf() {
		for (PDSystemsView instance : PDSystemsView.getInstances())
			instance.getTreeViewer().collapseToLevel(this, AbstractTreeViewer.ALL_LEVELS);
	}

	/**
	 * Remove this node from the view, etc
	 */
	@Override
	public void removeNode() {
		String hostID = getDataObject().getHostID();
		
		// Hosts that cannot be deleted skip the confirmation and only show a message.
		if (ConnectionUtilities.canDelete(hostID)) {
			if (getDataObject().confirmRemoveHost()) {
				// The connection is deleted only after removeHost reports success.
				if(getDataObject().removeHost()) {
					ConnectionUtilities.deleteConnection(hostID);
				} else {
					PDDialogs.openInfoThreadSafe(MessageFormat.format(Messages.Remove_NoRemoveAllowed, getDataObject().getConnectionName()));
				}
			}
		} else {
			PDDialogs.openInfoThreadSafe(MessageFormat.format(Messages.Remove_NoRemoveAllowedImported, getDataObject().getConnectionName()));
		}
	}

	@Override
	public Object getPropertySource() {
		return new PDHostPropertySource(getDataObject());
	}

	/**
	 * Constructs the persistence/export name of this node
	 * <b>relative to the parent's name</b>: the parent's data, then
	 * the connection name, description and code page of the host
	 * @return The name of the node relative to the parent
	 * @see IPDPersistableNode
	 */
	@Override
	public String getPersistanceName() {
		// Parent data "X", connection "SYS1", description "Test" and code page "1047" give
		// "X-->SYS1|Test|1047".
		return getParent().getDataObject() + "-->" //$NON-NLS-1$
				+ getDataObject().getConnectionName() + "|" //$NON-NLS-1$
				+ getDataObject().getDescription() + "|" + getDataObject().getCodePage(); //$NON-NLS-1$
	}
}
