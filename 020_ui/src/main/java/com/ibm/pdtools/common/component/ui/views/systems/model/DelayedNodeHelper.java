package com.ibm.pdtools.common.component.ui.views.systems.model;

import com.ibm.pdtools.common.component.jhost.core.model.IHostProvider;
import com.ibm.pdtools.common.component.jhost.registery.IContentLoadStatus;
import com.ibm.pdtools.common.component.ui.prefs.PDCommonPreferenceFeaturesPage;
import com.ibm.pdtools.common.component.ui.views.systems.SorterEBCDIC;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.ChildGrouperNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.LoadErrorNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.LoadingNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * This class provides common functionality for nodes whose content is loaded
 * through a {@link ContentCache} and whose children are created from that
 * content once it is available.
 * 
 * While the content is loading, a {@link LoadingNode} is shown as the only
 * child; if loading failed, a {@link LoadErrorNode} is shown instead, which
 * unloads the content when it is refreshed. Loaded children are grouped with
 * {@link #applyGrouping(List)}.
 *
 */

public class DelayedNodeHelper<E extends IHostProvider, V> {
	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Co. 2017, 2019. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";
	
	/**
	 * A strategy class to map content to children
	 */
	public interface ChildrenCreator<V> {
		/**
		 * This is where the children are actually created. No side effects should
		 * happen here
		 * 
		 * @param loadedContent
		 * @return
		 */
		List<? extends SystemsTreeNode> createChildrenFromContent(V loadedContent, SystemsTreeNode parent);
	}

	/**
	 * The cache owns loading state; every status, load and unload call in this class goes to it.
	 */
	private final ContentCache<E, V> entityContentCache;
	
	public static final Comparator<SystemsTreeNode> NODE_COMPARATOR = new SystemsTreeNodeComparator();

	public static class SystemsTreeNodeComparator implements Comparator<SystemsTreeNode>, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public int compare(SystemsTreeNode o1, SystemsTreeNode o2) {
			// Delegates to the shared EBCDIC sorter, passing null as its first argument, so groups
			// follow that sorter's order.
			return SorterEBCDIC.getInstance().compare(null, o1, o2);
		}
	}

	/**
	 * A callback that unloads the content of the entity when a load is retried.
	 */
	private class RetryLoadingRunnable implements Runnable {
		public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Co. 2017, 2019. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";
		
		private final E entity;

		public RetryLoadingRunnable(E entity) {
			this.entity = entity;
		}

		@Override
		public void run() {
			// A retry only unloads the content; loading again is left to the next triggerLoad for
			// this entity.
			triggerUnload(entity);
		}
	}
	
	/**
	 * Client's need to create a cache of content and pass it in here
	 * 
	 * @param entityContentCache
	 */
	public DelayedNodeHelper(ContentCache<E, V> entityContentCache) {
		this.entityContentCache = entityContentCache;
	}

	/**
	 * This node is neither loading nor completely loaded
	 */
	public boolean isYetToLoad(E entity) {
		// A null status means the entity has never been loaded, so it counts as yet to load.
		IContentLoadStatus<V> loadStatus = entityContentCache.getLoadStatus(entity);
		if (loadStatus != null && loadStatus.isLoading()) {
			return false;
		}
		if (loadStatus != null && loadStatus.isCompleted()) {
			return false;
		}
		return true;
	}

	/**
	 * If the node isn't loaded and isn't loading, then schedule it to load
	 */
	public void triggerLoad(E entity) {
		// Runs only when the status is null or neither loading nor completed, so repeated calls
		// during a load do not schedule a second one.
		if (isYetToLoad(entity)) {
			// The content lock is acquired before the load is started.
			entityContentCache.acquireContentLock(entity);
			entityContentCache.loadContent(entity);
		}
	}

	/**
	 * Unloads the content of the entity from the cache
	 */
	public void triggerUnload(E entity) {
		entityContentCache.unloadContent(entity);
	}

	/**
	 * Unloads only the content of the entity
	 */
	public void justUnload(Object entity) {
		// Takes any Object and calls unloadContentOnly, unlike triggerUnload, which calls
		// unloadContent.
		entityContentCache.unloadContentOnly(entity);
	}

	/**
	 * Let the client get to the cache. Be careful getting the correct
	 * ContentCache!
	 * 
	 * @return
	 */
	public ContentCache<E, V> getEntityContentCache() {
		return entityContentCache;
	}

	/**
	 * Creates a runnable associated with the entity that retries its loading.
	 */
	public Runnable getRetryLoadingRunnable(E entity) {
		return new RetryLoadingRunnable(entity);
	}

	/**
	 * Returns the children of the entity: the loading or error node while no
	 * content is available, otherwise the grouped children created from the
	 * content.
	 */
	public List<? extends SystemsTreeNode> getKnownChildren(E entity, SystemsTreeNode parent,
			ChildrenCreator<V> creator) {
		// ask for status
		IContentLoadStatus<V> loadStatus = entityContentCache.getLoadStatus(entity);

		// if loading, error, or idle
		List<? extends SystemsTreeNode> children = getLoadingChildren(loadStatus, entity, parent);
		// Null means the load completed without error, so the content is ready; any other list,
		// even an empty one, is returned as is.
		if (children != null)
			return children;

		// otherwise create children from the content
		children = creator.createChildrenFromContent(loadStatus.getContentOnly(), parent);

		// apply the children grouper model tree node
		return applyGrouping(children);
	}

	/**
	 * Returns one LoadingNode while started but not completed, one LoadErrorNode if completed with
	 * an error, null if completed cleanly, and an empty list if there is no status or it has not
	 * started.
	 */
	public List<? extends SystemsTreeNode> getLoadingChildren(IContentLoadStatus<V> loadStatus, E entity,
			SystemsTreeNode parent) {
		if (loadStatus != null && loadStatus.isStarted()) {
			// it is still running
			if (!loadStatus.isCompleted()) {
				return Collections.singletonList(new LoadingNode(parent));
			}
			// It finished; is the answer valid?
			if (loadStatus.getError() != null) {
				return Collections.singletonList(new LoadErrorNode<E>(loadStatus.getError(),
						new RetryLoadingRunnable(entity), parent));
			}
			return null;
		}
		// Before a load starts no child is shown, not even a LoadingNode.
		return Collections.emptyList();
	}

	/**
	 * As requested by use-case (not enforced), apply the grouping model to the raw
	 * node list.
	 * 
	 * @param children
	 */
	public static List<? extends SystemsTreeNode> applyGrouping(List<? extends SystemsTreeNode> children) {
		// A null list is rejected with a NullPointerException.
		Objects.requireNonNull(children, "Parameter is null in DelayedNodeHelper.applyGrouping");

		int windowSize = PDCommonPreferenceFeaturesPage.getChildrenWindowSize();
		// Lists no longer than the window are returned unsorted and ungrouped.
		if (children.size() <= windowSize) {
			return children;
		}

		// Sorts the given list in place, so it must be modifiable once it exceeds the window.
		Collections.sort(children, NODE_COMPARATOR);

		List<ChildGrouperNode> groupers = new ArrayList<>();
		SystemsTreeNode parent = children.get(0).getParent();
		// With 250 children and a window of 100, this makes groups of 0-99, 100-199 and 200-249.
		for (int i = 0; i < children.size(); i += windowSize) {
			// subList is a view backed by the sorted list, not a copy.
			List<? extends SystemsTreeNode> subList = children.subList(i, Math.min(i + windowSize, children.size()));

			// create the aggregate node on the data AND the parent...
			ChildGrouperNode grouperNode = new ChildGrouperNode(subList, parent);
			// ... and re-parent the children under the new group node
			for (SystemsTreeNode node : subList) {
				node.setParent(grouperNode);
			}

			groupers.add(grouperNode);
		}

		return groupers;
	}
}
