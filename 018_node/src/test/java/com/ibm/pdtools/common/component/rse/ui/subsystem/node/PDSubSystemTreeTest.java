/*
 * Wraps hand-made SystemsDataNode instances of a plain RSE Host in PDSubSystemTree, then checks
 * the ordering of the children, the refresh fired when a load finishes, and the hasError property.
 * Node supplies a label, an optional error text and a child list the test fills; Dispatcher only
 * stores the load-finished listener that the tree sets on the parent's data, so the test can call
 * that listener itself.
 */
package com.ibm.pdtools.common.component.rse.ui.subsystem.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.model.Host;
import org.junit.Test;

import com.ibm.pdtools.common.component.core.model.ISystemsErrorFinder;
import com.ibm.pdtools.common.component.jhost.registery.IEntityEventRemoteDispatcher;
import com.ibm.pdtools.common.component.rse.ui.service.comms.PDConnectorService;
import com.ibm.pdtools.common.component.ui.views.systems.IHasLabelAndImage;
import com.ibm.pdtools.common.component.ui.views.systems.model.ContentCache;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsDataNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

/**
 * The PD tree under an RSE host: sorted wrapped children, a refresh when a load finishes, errors marked.
 */
public class PDSubSystemTreeTest {

	/**
	 * The tree reads the label through IHasLabelAndImage and the error through
	 * ISystemsErrorFinder; the data object passed to super is what the tree registers its listener
	 * on.
	 */
	static class Node extends SystemsDataNode<Object> implements IHasLabelAndImage, ISystemsErrorFinder {
		final String label;
		/**
		 * A null error means the node counts as loaded without error in the hasError check.
		 */
		final String error;
		final List<SystemsTreeNode> children = new ArrayList<>();

		Node(String label, String error, Object data) {
			super(data, null);
			this.label = label;
			this.error = error;
		}

		@Override
		public List<? extends SystemsTreeNode> getKnownChildren() {
			// Returns the live list, so children added after construction are seen by the tree.
			return children;
		}

		@Override
		public String getPDLabel() {
			return label;
		}

		@Override
		public String getPDImageName() {
			return null;
		}

		@Override
		public String getPDPluginId() {
			return null;
		}

		@Override
		public String getErrorText() {
			return error;
		}
	}

	static class Dispatcher implements IEntityEventRemoteDispatcher {
		Object listener;

		@Override
		public Object getLoadFinishedListener() {
			return listener;
		}

		@Override
		public void setLoadFinishedListener(Object loadFinishedListener) {
			// The test later casts this value to ContentCache.EntityContentListener, so the tree
			// must set a listener of that type here.
			listener = loadFinishedListener;
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void childrenSortedAndRefreshedAfterLoad() {
		Host host = new Host("SYSA");
		PDSubSystem subSystem = new PDSubSystem(host, new PDConnectorService(host));
		Dispatcher dispatcher = new Dispatcher();
		Node parent = new Node("P", null, dispatcher);
		// Children are added as b then a, so the ascending order asserted below comes from the
		// tree's sorting and not from insertion order.
		parent.children.addAll(Arrays.asList(new Node("b", null, "b"), new Node("a", null, "a")));
		PDSubSystemTree tree = new PDSubSystemTree(subSystem, parent);

		Object[] children = tree.getChildren();
		assertEquals("a", ((PDSubSystemTree) children[0]).getName());
		assertEquals("b", ((PDSubSystemTree) children[1]).getName());
		assertTrue(((PDSubSystemTree) children[0]).getRseTreeNode().isInRS());

		List<Object> refreshed = new ArrayList<>();
		// Collects the source of every resource change event the registry fires while this
		// listener is attached.
		ISystemResourceChangeListener listener = e -> refreshed.add(e.getSource());
		RSECorePlugin.getTheSystemRegistry().addSystemResourceChangeListener(listener);
		((ContentCache.EntityContentListener<Object, Object>) dispatcher.listener).postEntityContentLoad(null, null);
		// Removed before the asserts so that a failure cannot leave the listener on the shared
		// registry.
		RSECorePlugin.getTheSystemRegistry().removeSystemResourceChangeListener(listener);
		// Exactly one refresh is expected, and its source must be the tree object itself, not the
		// data node.
		assertEquals(1, refreshed.size());
		assertSame(tree, refreshed.get(0));
	}

	@Test
	public void hasErrorMarksFailedNode() {
		Host host = new Host("SYSB");
		PDSubSystem subSystem = new PDSubSystem(host, new PDConnectorService(host));
		PDSubSystemPropertyTester tester = new PDSubSystemPropertyTester();
		// The text "load failed" makes hasError true for node x; a null error makes it false for
		// node y.
		assertTrue(tester.test(new PDSubSystemTree(subSystem, new Node("x", "load failed", "x")), "hasError", null, null));
		assertFalse(tester.test(new PDSubSystemTree(subSystem, new Node("y", null, "y")), "hasError", null, null));
	}
}
