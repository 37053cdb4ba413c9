/*
 * Connects a remote-system subsystem to the tools' host model and systems tree. setPDContext
 * stores the host extension. Each getPDContext call builds a fresh PDContext whose host provider
 * attaches that extension and a delegating host to every PDHost it creates, so setPDContext must
 * run first. createSubSystemTreeNodes wraps systems tree nodes as sorted PDSubSystemTree children,
 * and those children call back into it when they expand. Persistent properties are kept only in an
 * in-memory Properties table, which the copy constructor copies entry by entry.
 */
package com.ibm.pdtools.common.component.rse.ui.subsystem.node;

import com.ibm.pdtools.common.component.core.model.PDHost;
import com.ibm.pdtools.common.component.jhost.comms.PDContext;
import com.ibm.pdtools.common.component.jhost.core.model.IHostSystem;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHostProvider;
import com.ibm.pdtools.common.component.jhost.core.model.IZRL;
import com.ibm.pdtools.common.component.rse.core.host.RseDelegatingHost;
import com.ibm.pdtools.common.component.rse.ui.service.comms.PDToolsRSE;
import com.ibm.pdtools.common.component.rse.ui.subsystem.factory.PDSubSystemAdapter;
import com.ibm.pdtools.common.component.ui.prefs.PDCommonPreferenceFeaturesPage;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.ISystemTreeNodeProvider;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsDataNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;

public class PDSubSystem extends SubSystem implements IPDSubSystem, IZRL, ISystemTreeNodeProvider {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = //
	"(C) Copyright Example Vendor 2015. All rights reserved.";//$NON-NLS-1$

	PDSubSystemAdapter pdSubSystemAdapter = null;

	/**
	 * Passes the host to the superclass and also records it with setHost; the host extension stays
	 * unset until setPDContext is called.
	 */
	public PDSubSystem(IHost aHost, IConnectorService connectorService) {
		super(aHost, connectorService);
		setHost(aHost);
	}

	/**
	 * Always reports children so the subsystem shows as expandable, while its own getChildren
	 * returns an empty array.
	 */
	@Override
	public boolean hasChildren() {
		return true;
	}

	public void setPDContext(Class<?> hostClz, IHostSystem aHostExtend) {
		// Only the extension is kept; a null argument throws NullPointerException with the given
		// message.
		this.aHostExtend = Objects.requireNonNull(aHostExtend, "Please provide non-null aHostExtend.");
	}
	
	public PDContext getPDContext() {
		// A new context is built on every call, with the port read through a delegating host; the
		// provider reads aHostExtend when it creates a host, so it sees whatever setPDContext last
		// stored, or null if it never ran.
		return new PDContext(getHostAliasName(), getHostName(), new RseDelegatingHost(getHost()).getPDPort(null), null, null, new IPDHostProvider() {
			
			@Override
			public IPDHost create(String hostID, String hostName, int port) {
				PDHost rv = PDHost.create(hostID, hostName, port);
				rv.setAHostExtend(aHostExtend);
				rv.setDelegatingHost(new RseDelegatingHost(getHost()));
				return rv;
			}
		});
	}

	public Object[] getChildren() {
		return new Object[0];
	}
	
	/**
	 * Each element must be a SystemsTreeNode or a ClassCastException is thrown. Each one is
	 * wrapped and flagged with setInRS(true), and the result is sorted by label through the
	 * case-sensitive PDSubSystemTree.compareTo, so labels B, a, A come out as A, B, a. An empty
	 * list gives an empty array.
	 */
	public Object[] createSubSystemTreeNodes(List<?> rseNodeList) {
		Object[] result = new Object[rseNodeList.size()];
		int i = 0;
		for (Object rseNode : rseNodeList) {
			PDSubSystemTree rseSubsytemNode = new PDSubSystemTree(this, (SystemsTreeNode) rseNode);
	
			((SystemsTreeNode)rseNode).setInRS(true);
			
			result[i++] = rseSubsytemNode;
		}
		Arrays.sort(result);
		return result;
	}

	public boolean isHidden() {
		// Hidden only when getPreferenceId returns an id whose feature mode is off; here
		// getPreferenceId returns null, so the subsystem shows unless a subclass supplies an id.
		String id = this.getPreferenceId();
		if (id != null) {
			return !PDCommonPreferenceFeaturesPage.getFeatureMode(this.getPreferenceId());
		}
		return false;
	}
	public String getPreferenceId() {
		return null;
	}

	@Override
	public PDSubSystemAdapter getPdSubSystemAdapter() {
		// Creates the adapter on the first call; later calls return the same instance.
		if (pdSubSystemAdapter == null) {
			pdSubSystemAdapter = new PDSubSystemAdapter();
		}
		return pdSubSystemAdapter;
	}

	public void refreshNode() {
		PDToolsRSE.refreshNode(this);
	}

	public void showFilter() {
	}

	public void addFilter() {
		// Builds a context only to obtain the current host, then refreshes the node through the
		// two-argument overload.
		this.addFilter(this, this.getPDContext().getPDHost());	
	}

	public void addFilter(Object root, IPDHost host) {
		this.refreshNode();
	}

	/**
	 * Backing store for persistent properties, held only in memory; Properties rejects null keys
	 * and values with NullPointerException.
	 */
	private final Properties resourceProperties = new Properties();

	@Override
	public IPDHost getSystem() {
		return this.getPDContext().getPDHost();
	}

	@Override
	public String copyName() {
		String cpyTxt = this.getName();
		// Falls back to an empty string when no name is set.
		return cpyTxt == null ? "" : cpyTxt; //$NON-NLS-1$
	}

	@Override
	public String getPersistentProperty(String key) {
		return resourceProperties.getProperty(key);
	}

	@Override
	public void setPersistentProperty(String key, String value) {
		resourceProperties.setProperty(key, value);
	}

	@Override
	public String getFormattedName() {

		return "";
	}

	@Override
	public PDSubSystem clone() {
		return new PDSubSystem(this);
	}
	
	/**
	 * Copies connector, configuration, filters, flags, name and properties from pdss; setPDContext
	 * rejects null, so copying a subsystem whose setPDContext never ran throws
	 * NullPointerException.
	 */
	public PDSubSystem(PDSubSystem pdss) {
		super(pdss.getHost(), pdss.getConnectorService());

		this.setConfigurationId(pdss.getConfigurationId());
		this.setConnectionError(pdss._connectionError);
		this.setFilterPoolReferenceManager(pdss.getFilterPoolReferenceManager());
		this.setHidden(pdss._hidden);
		this.setInteractionProvider(pdss.getInteractionProvider());
		this.setName(pdss.getName());
		// Builds a full context on the source just to pass its host class, together with the
		// shared host extension.
		this.setPDContext(pdss.getPDContext().getPDHost().getClass(), pdss.aHostExtend);
		this.setSubSystemConfiguration(pdss.getSubSystemConfiguration());
		
		for (Map.Entry<Object, Object> e : pdss.resourceProperties.entrySet()) {
			setPersistentProperty(e.getKey().toString(), e.getValue().toString());
		}
	}

	@Override
	public SystemsTreeNode getFirstNonGrouperNode() {
		
		// Returns a new anonymous SystemsDataNode wrapping this subsystem on every call, with a
		// null second argument.
		return new SystemsDataNode<PDSubSystem>(this, null){};
	}


	private IHostSystem aHostExtend;
}
