/*
 * Keeps a JFace tree viewer in step with a host registry. The constructor registers a listener
 * that, on every host event, schedules a viewer refresh and then, by event type, expands new host
 * nodes, collapses a host whose port changed, or restores expanded and closed host nodes from the
 * view's memento. When PDHost supplies tree content holders, one extra updater is made per holder,
 * initialized with this object, given its holder's listeners, and told of hosts added or removed.
 * dispose undoes both registrations in the same index order. The object's own INaiveTreeUpdater
 * callbacks do nothing.
 */
package com.ibm.pdtools.common.component.ui.views.systems;

import com.ibm.pdtools.common.component.core.model.INaiveTreeUpdater;
import com.ibm.pdtools.common.component.core.model.ITreeContentHolder;
import com.ibm.pdtools.common.component.core.model.PDHost;
import com.ibm.pdtools.common.component.jhost.core.model.IHostProvider;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.registery.EListener;
import com.ibm.pdtools.common.component.jhost.registery.EntityEvent;
import com.ibm.pdtools.common.component.jhost.registery.EntityEventType;
import com.ibm.pdtools.common.component.jhost.registery.HostRegistry;
import com.ibm.pdtools.common.component.jhost.registery.IContentLoadStatus;
import com.ibm.pdtools.common.component.ui.util.PDSafeUIRunner;
import com.ibm.pdtools.common.component.ui.views.systems.model.ContentCache;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.HostNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IMemento;

/**
 * This class assists in updating the tree whenever some change has occurred on
 * a Host Registry object that affects the navigation tree.
 * 
 *
 */
public class PDNaiveTreeUpdater implements INaiveTreeUpdater {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$


	private final TreeViewer viewer;
	private final HostRegistry hostRegistry;

	private final PDTreeContentHolder treeContent;

	private final EListener<EntityEvent<IPDHost>> hostRegistryListener;
	/**
	 * Null when PDHost reports no tree content holders; otherwise entry i belongs to holder i, a
	 * pairing that the listener loop and dispose both rely on.
	 */
	private final INaiveTreeUpdater[] systemsNaiveTreeUpdater;

	public PDNaiveTreeUpdater(TreeViewer viewer, HostRegistry hostRegistry, final PDTreeContentHolder treeContent) {
		this.viewer = viewer;
		this.hostRegistry = hostRegistry;
		this.treeContent = treeContent;

		final ITreeContentHolder[] systemsTreeContentHolder = PDHost.getTreeContentHolders();
		if (systemsTreeContentHolder != null) {
			// we found out we are running with systems

			systemsNaiveTreeUpdater = new INaiveTreeUpdater[systemsTreeContentHolder.length];
			for (int i = 0; i < systemsTreeContentHolder.length; i++) {
				systemsNaiveTreeUpdater[i] = systemsTreeContentHolder[i].createNaiveTreeUpdater();
				// Each sub-updater is initialized with this object before any of its listeners are
				// added at the end of the constructor.
				systemsNaiveTreeUpdater[i].initialize(PDNaiveTreeUpdater.this);
			}
		} else {
			systemsNaiveTreeUpdater = null;
		}

		// create the host registry listener
		hostRegistryListener = new EListener<EntityEvent<IPDHost>>() {

			@Override
			public void onEvent(EntityEvent<IPDHost> event) {

				// Runs for every event type, so even a REMOVED event, whose branch below only
				// detaches listeners, still refreshes the tree.
				doAsyncRefresh();

				if (event.getType() == EntityEventType.ADDED) {
					// The host nodes are looked up here on the calling thread, while the refresh
					// and expansion happen later on the UI thread.
					final List<HostNode> allHostNodes = treeContent.getNodesOfType(HostNode.class);
					PDSafeUIRunner.asyncExec(new Runnable() {
						@Override
						public void run() {
							viewer.refresh();
							IPDHost host = event.getEntity();
							for (HostNode hostNode : allHostNodes) {
								// Nodes match the new host by equals on their data object, so
								// every node showing that host is expanded.
								if (hostNode.getDataObject().equals(host)) {
									hostNode.expandSelf();
								}
							}
						}
					});

					//Only keep it if the systems is running
					if (systemsNaiveTreeUpdater != null) {
						for (int i = 0; i < systemsNaiveTreeUpdater.length; i++) {
							systemsNaiveTreeUpdater[i].addSpecialChangeListener(event.getEntity());
						}
					}
				} else if (event.getType() == EntityEventType.CHANGED) {

					IPDHost host = event.getEntity();
					final List<SystemsTreeNode> changedHostNodes = treeContent.getNodesFor(host);
					// Only a change of the host port property collapses the host's children; any
					// other change just refreshes, and both wait on the UI thread through
					// syncExec.
					if (PDHost.getPropertyHostPort().equals(event.getDetail())) {
						PDSafeUIRunner.syncExec(new Runnable() {
							@Override
							public void run() {
								viewer.refresh();
								for (SystemsTreeNode changedHostNode : changedHostNodes) {
									// the host port was changed, so just
									// collapse and refresh
									// which will reset the image and the
									// tooltip etc
									List<? extends SystemsTreeNode> hostChildren = changedHostNode.getChildren();
									for (SystemsTreeNode systemsTreeNode : hostChildren) {
										// Each child is collapsed one level before the host node
										// refreshes itself, so no stale expanded content stays
										// open under it.
										viewer.collapseToLevel(systemsTreeNode, 1);
									}
									changedHostNode.refreshSelf();
								}
							}
						});
					} else {
						PDSafeUIRunner.syncExec(new Runnable() {
							@Override
							public void run() {
								viewer.refresh();
							}
						});
					}
				} else if (event.getType() == EntityEventType.REMOVED) {

					//Only keep it if the systems is running
					if (systemsNaiveTreeUpdater != null) {

						for (int i = 0; i < systemsNaiveTreeUpdater.length; i++) {
							systemsNaiveTreeUpdater[i].removeSpecialChangeListener(event.getEntity());
						}
					}
				} else if (event.getType() == EntityEventType.OLDADDED) {
					final List<HostNode> allHostNodes = treeContent.getNodesOfType(HostNode.class);
					PDSafeUIRunner.asyncExec(new Runnable() {
						@Override
						public void run() {
							// Restores saved tree state: memento children named by the persistence
							// node name list expanded nodes, those named by the close node name
							// list closed ones, and a host node is matched when its persistence
							// name equals a child's ID.
							String persistanceNodeName = PDSystemsView.getPersistanceNodeName();
							String persistanceRootName = PDSystemsView.getPersistanceRootName();
							String persistanceCloseNodeName = PDSystemsView.getPersistanceCloseNodeName();

							viewer.refresh();
							IPDHost host = event.getEntity();
							IMemento pdMemento = PDSystemsView.getMemento();
							// With no memento, or no root child in it, the viewer is only
							// refreshed and nothing is expanded or collapsed.
							if (pdMemento != null) {
								IMemento memento = pdMemento.getChild(persistanceRootName);
								if (memento != null) {
									IMemento[] expandedNodes = memento.getChildren(persistanceNodeName);
									for (HostNode hostNode : allHostNodes) {
										if (hostNode.getDataObject().equals(host)) {
											for (int i = 0; i < expandedNodes.length; i++) {
												String id = expandedNodes[i].getID();
												if (id != null) {
													if (hostNode.getPersistanceName().equals(id)) {
														hostNode.expandSelf();
													}
												}
											}
										}
									}
									// This collapse pass runs after the expand pass and checks all
									// host nodes, not just the event's host, so a node listed both
									// as expanded and as closed ends up collapsed.
									IMemento[] closedNodes = memento.getChildren(persistanceCloseNodeName);
									for (HostNode hostNode : allHostNodes) {
										for (int i = 0; i < closedNodes.length; i++) {
											String id = closedNodes[i].getID();
											if (id != null) {
												if (hostNode.getPersistanceName().equals(id)) {
													hostNode.collapseSelf();
												}
											}
										}
									}
								}
							}
						}
					});

					//Only keep it if the systems is running
					if (systemsNaiveTreeUpdater != null) {
						for (int i = 0; i < systemsNaiveTreeUpdater.length; i++) {
							// OLDADDED hosts get the same special change listeners as ADDED ones.
							systemsNaiveTreeUpdater[i].addSpecialChangeListener(event.getEntity());
						}
					}
				}
			}
		};
		// add the registry listener
		hostRegistry.addListener(hostRegistryListener);

		//Only keep them if the systems are running
		if (systemsNaiveTreeUpdater != null && systemsTreeContentHolder != null) {

			for (int i = 0; i < systemsNaiveTreeUpdater.length; i++) {
				// Holder i is passed to updater i, the same pairing built at the top of the
				// constructor.
				systemsNaiveTreeUpdater[i].addListeners(systemsTreeContentHolder[i]);
			}
		}
	}

	/**
	 * Makes a listener for any registry of host providers that synchronously refreshes the whole
	 * viewer on each event, skipping the refresh once the control is disposed; the caller
	 * registers and removes it.
	 */
	public <E extends IHostProvider> EListener<EntityEvent<E>> createStandardRegistryListener() {
		EListener<EntityEvent<E>> listener = new EListener<EntityEvent<E>>() {
			@Override
			public void onEvent(EntityEvent<E> event) {
				PDSafeUIRunner.syncExec(new Runnable() {
					@Override
					public void run() {
						if ((viewer != null) && !viewer.getControl().isDisposed())
							viewer.refresh();
					}
				});
			}

		};
		return listener;
	}

	/**
	 * Both the load and the unload callbacks ignore the entity and status and just ask the systems
	 * view to refresh.
	 */
	public <E extends IHostProvider, V> ContentCache.EntityContentListener<E, V> createStandardContentCacheListener() {
		ContentCache.EntityContentListener<E, V> listener = new ContentCache.EntityContentListener<E, V>() {

			@Override
			public void preEntityContentUnload(E entity, IContentLoadStatus<V> status) {
				PDSystemsView.tryRefresh();
			}

			@Override
			public void postEntityContentLoad(E entity, IContentLoadStatus<V> status) {
				PDSystemsView.tryRefresh();
			}
		};
		return listener;
	}

	/**
	 * The disposed check is needed because the queued run can happen after the view's control has
	 * been closed.
	 */
	private void doAsyncRefresh() {
		PDSafeUIRunner.asyncExec(new Runnable() {
			@Override
			public void run() {
				if ((viewer != null) && !viewer.getControl().isDisposed())
					viewer.refresh();
			}
		});
	}

	/**
	 * Fetches the holders again and assumes they match, in count and order, those used by the
	 * constructor.
	 */
	public void dispose() {

		hostRegistry.removeListener(hostRegistryListener);

		if (systemsNaiveTreeUpdater != null) {
			// we really are running systems
			ITreeContentHolder[] systemsTreeContentHolder = PDHost.getTreeContentHolders();
			for (int i = 0; i < systemsNaiveTreeUpdater.length; i++) {

				systemsNaiveTreeUpdater[i].dispose(systemsTreeContentHolder[i]);
			}
		}
	}

	public PDTreeContentHolder getTreeContent() {
		return treeContent;
	}

	/**
	 * No-op, as this object is the updater that others are initialized with.
	 */
	@Override
	public void initialize(INaiveTreeUpdater pdNaiveTreeUpdater) {

	}

	@Override
	public void addListeners(ITreeContentHolder iTreeContentHolder) {

	}

	@Override
	public void dispose(ITreeContentHolder iTreeContentHolder) {
	}

	@Override
	public void addSpecialChangeListener(IPDHost object) {

	}

	@Override
	public void removeSpecialChangeListener(IPDHost object) {

	}
}
