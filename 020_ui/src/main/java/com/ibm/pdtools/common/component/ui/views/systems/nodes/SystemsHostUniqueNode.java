package com.ibm.pdtools.common.component.ui.views.systems.nodes;

import com.ibm.pdtools.common.component.jhost.core.model.IHostProvider;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.version.PDFeature;
import com.ibm.pdtools.common.component.ui.prefs.PDCommonPreferenceFeaturesPage;
import com.ibm.pdtools.common.component.ui.views.systems.IHostLeave;
import com.ibm.pdtools.common.component.ui.views.systems.IPDPersistableNode;

import java.util.Objects;

/**
 * Abstract superclass for nodes that are unique per host in the systems view tree.
 * 
 * Before showing a node, it checks that the feature is enabled in the
 * preferences and that the host supports it.
 * 
 */

public abstract class SystemsHostUniqueNode extends SystemsTreeNode implements IHostProvider, IHostLeave, IPDPersistableNode {
	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Co. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";
	
	private IPDHost host;
	private PDFeature pdFeature;
	protected boolean queriesLoaded = false;

	/**
	 * Subclasses are required to pass in the feature to check for.
	 * They may pass null here, in which case the node is never supported.
	 * 
	 * @param pdFeature
	 */
	protected SystemsHostUniqueNode(PDFeature pdFeature) {
		// Host stays null until the first non-null host passed to isSupported.
		host = null;
		this.pdFeature = pdFeature;
	}
	
	@Override
	public boolean isSupported(IPDHost host, SystemsTreeNode parent) {
		// setHost keeps the first host it receives, but the parent is replaced on every call.
		setHost(host);
		setParent(parent);
		// Supported only with a non-null host and a non-null, enabled feature, plus the quokka
		// setting for quokka nodes; then the host decides.
		if (host != null) {
			if ((pdFeature != null && PDCommonPreferenceFeaturesPage.getFeatureMode(getPreferenceId()))
					&& (!isQuokka() || PDCommonPreferenceFeaturesPage.isQuokkaEnabled())) {
				return host.supports(pdFeature);
			}
		}
		return false;
	}
	
	private void setHost(IPDHost host) {
		// Once set, the host is never replaced by this method.
		if (this.host == null) {
			this.host = host;
		}
	}
	
	
	/**
	 * Creates a node bound to the given non-null host.
	 * 
	 * @param parent
	 */
	public SystemsHostUniqueNode(IPDHost host, SystemsTreeNode parent) {
		super(parent);
		// This constructor rejects a null host.
		this.host = Objects.requireNonNull(host, "Must provide a non-null host."); //$NON-NLS-1$
	}
	
	@Override
	public IPDHost getSystem() {
		return host;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!getClass().equals(obj.getClass())) {
			return false;
		}
		// Equal when the class and host match; the host must be set before this is called.
		return host.equals(((SystemsHostUniqueNode) obj).host);
	}
	
	@Override
	public int hashCode() {
		// Combines the class and host hashes, matching equals.
		return getClass().hashCode() * host.hashCode();
	}

	/**
	 * Default is always not quokka.  Child override as needed
	 */
	@Override
	public boolean isQuokka() {
		return false;
	}
	

	/**
	 * Builds the export name from the parent's data and this node's data
	 * 
	 * @return the export name of this node
	 */
	@Override
	public String getPersistanceName() {
		// Parent data "X" and this node's data "Y" give "X-->Y".
		return getParent().getDataObject()
				+ "-->" //$NON-NLS-1$
				+ getDataObject().toString();
	}
}
