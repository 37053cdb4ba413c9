/*
 * Answers expression property tests for the systems tree by property name. hasError asks
 * SystemsErrorFinder about a tree node, canHaveChildren checks the node's hasChildren, and
 * fromSameSystem checks that a whole selection belongs to one host. An unknown property or a
 * receiver of the wrong type gives false, and args and expectedValue are ignored.
 */
package com.ibm.pdtools.common.component.ui.views.systems;

import com.ibm.pdtools.common.component.jhost.core.model.IHostProvider;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import java.util.Iterator;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class is invoked when the "test" attribute in "org.eclipse.core.expressions" definition in the plugin.xml
 * file is done to test against the namespace "com.ibm.pdtools.common.component.ui.tree"
 * 
 * 
 */
public class PDSystemsViewPropertyTester extends PropertyTester {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	public static final String NAMESPACE = "com.ibm.pdtools.common.component.ui.tree"; //$NON-NLS-1$
	
	public static final String PROPERTY_HAS_ERROR = "hasError";  //$NON-NLS-1$
	
	public static final String PROPERTY_CAN_HAVE_CHILDREN = "canHaveChildren";  //$NON-NLS-1$
	
	public static final String PROPERTY_FROM_SAME_SYSTEM = "fromSameSystem";  //$NON-NLS-1$

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// Names are compared exactly, so case must match the constants.
		if (PROPERTY_HAS_ERROR.equals(property))
			return hasError(receiver);
		else if (PROPERTY_CAN_HAVE_CHILDREN.equals(property))
			return canHaveChildren(receiver);
		else if (PROPERTY_FROM_SAME_SYSTEM.equals(property))
			return fromSameSystem(receiver);
		return false;
	}

	private static boolean hasError(Object receiver) {
		if (!(receiver instanceof SystemsTreeNode))
			return false;
		SystemsTreeNode systemsTreeNode = (SystemsTreeNode) receiver;
		return SystemsErrorFinder.INSTANCE.hasError(systemsTreeNode);
	}

	
	private static boolean canHaveChildren(Object receiver) {
		// A receiver that is not a SystemsTreeNode gives false before hasChildren is called.
		if (!(receiver instanceof SystemsTreeNode) || !((SystemsTreeNode) receiver).hasChildren()){
			return false;
		}
		return true;
	}
	
	/**
	 * Items that are not tree nodes are skipped, and an empty selection gives true. Example: nodes
	 * on hosts H1, H1, H2 give false at the third; a node with no host, either on itself or on its
	 * data object, gives false at once.
	 */
	private static boolean fromSameSystem(Object receiver) {		
		if (!(receiver instanceof IStructuredSelection))
			return false;
		IStructuredSelection selection = (IStructuredSelection) receiver;

		Iterator<?> iterator = selection.iterator();

		IPDHost firstSystem = null;
		while (iterator.hasNext()) {

			Object current = iterator.next();
			if (current instanceof SystemsTreeNode) {
				SystemsTreeNode stn = (SystemsTreeNode) current;
				IPDHost currentSystem = null;
				if (stn instanceof IHostProvider) {
					// A node that provides a host itself wins over its data object.
					currentSystem = ((IHostProvider) stn).getSystem();
				} else if (stn.getDataObject() instanceof IHostProvider) {

					currentSystem = ((IHostProvider) stn.getDataObject()).getSystem();

				} else {
					// This node has no host system, but a selection may only
					// contain nodes with the same system
					return false;
				}

				if (firstSystem == null) {
					//we just starting out
					firstSystem = currentSystem;
				} else {
					// Hosts are compared with equals against the first node's host, not by
					// identity.
					if (firstSystem.equals(currentSystem)) {
						//This is a valid match
					} else {
						return false;
					}
				}
			}
		}
		
		return true;
	}
}
