/*
 * Shows the local host singleton as a node under the root node. Its children come from the
 * extensions registered for host leaves: each extension that reports support for the local host is
 * added beneath this node. Removing the node does nothing, and its persistence name joins the
 * parent's data with the local host's text.
 */
package com.ibm.pdtools.common.component.ui.views.systems.nodes;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.model.PDLocalHost;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.ui.views.systems.IHostLeave;
import com.ibm.pdtools.common.component.ui.views.systems.IPDPersistableNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/** 
 * Represents the local host in the hosts tree.
 * 
 * @deprecated
 */

@Deprecated
public class LocalHostNode extends SystemsDataNode<PDLocalHost> implements IPDPersistableNode {
	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Co. 2017, 2019. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";
	
	/**
	 * Read once when the class loads and shared by every instance; it is the same extension point
	 * that HostNode reads.
	 */
	private final static IConfigurationElement[] hostLeaves = Platform.getExtensionRegistry().
			getConfigurationElementsFor("com.ibm.pdtools.common.component.ui.views.systems.nodes.leave"); //$NON-NLS-1$
	
	@Deprecated
	protected LocalHostNode(RootNode parent) {
		super(PDLocalHost.getInstance(), parent);
	}
	
	@Override
	@Deprecated
	public List<? extends SystemsTreeNode> getKnownChildren() {
		List<SystemsTreeNode> nodes = new ArrayList<>();
		
		for (IConfigurationElement hostLeave : hostLeaves) {
			try {
				// A new extension object is created on every call, so each call returns fresh
				// child nodes.
				Object hostLeaveObj = hostLeave.createExecutableExtension("subsystem"); //$NON-NLS-1$
				
				if (hostLeaveObj instanceof IHostLeave) {
					// isSupported receives this node as parent; a supported object that is not a
					// SystemsTreeNode fails the cast, which the catch below handles.
					if (((IHostLeave) hostLeaveObj).isSupported((IPDHost) getDataObject(), this)) {
						nodes.add((SystemsTreeNode) hostLeaveObj);
					}
				}
				
			} catch(Exception e) {
				// A failing extension is logged and skipped, so the remaining leaves still appear.
				PDLogger.get(getClass()).error(e);
			}
		}

		return nodes;
	}
	
	@Override
	@Deprecated
	public void removeNode() {
		return;
	}

	
	 /**
	  * Builds the export name from the parent's data and the local host
	  * 
	  * @return the export name of this node
	  */
	@Override
	@Deprecated
	public String getPersistanceName() {
		return getParent().getDataObject() + "-->" + getDataObject().toString(); //$NON-NLS-1$
	}
}
