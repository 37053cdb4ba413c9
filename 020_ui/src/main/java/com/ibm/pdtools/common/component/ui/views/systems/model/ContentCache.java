package com.ibm.pdtools.common.component.ui.views.systems.model;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.registery.IContentLoadStatus;
import com.ibm.pdtools.common.component.jhost.registery.IEntityContentListener;
import com.ibm.pdtools.common.component.jhost.registery.IEntityEventRemoteDispatcher;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Caches content per entity, one ContentLoader each, kept alive by a reference count.
 * acquireContentLock registers an entity and releaseContentLock drops the entry at zero. Entities
 * are map keys, so their equals and hashCode decide which callers share an entry.
 */
public class ContentCache<E, V> {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Tools Limited 2017, 2018. All rights reserved. "
			+ "© Copyright Sample Software Company 2013, 2017. All rights reserved.";

	public interface IEntityLoadJobNamer<E> {
	}

	public interface IEntityContentLoader<E, V> {
		/**
		 * Returns the content to be cached associated to the provided entity.
		 * 
		 * @param entity     The entity whose content to load
		 * @param howIsGoing Allows callers of this method to keep track of the load's
		 *                   progress
		 * @return The entity's content to cache
		 * @throws InterruptedException   Thrown if the loading thread was interrupted
		 * @throws CommunicationException Thrown if the content could not be retrieved
		 */
		V loadEntityContent(E entity, IHowIsGoing howIsGoing) throws InterruptedException, CommunicationException;

		/**
		 * Gets the name of the job that will be used while the content is loading.
		 * 
		 * @param entity The entity whose content is loading
		 * @return The job name
		 */
		String getJobName(E entity);
	}

	public interface EntityContentListener<E, V> extends IEntityContentListener<E, V> {
	}

//	Holds the non-null loader of an entity and the number of holders of its content lock.
	private static class CacheEntry<V> {
		/**
		 * Number of acquireContentLock calls not yet matched by releaseContentLock.
		 */
		public final AtomicInteger refCount = new AtomicInteger();
		public final ContentLoader<V> loader;

		public CacheEntry(ContentLoader<V> loader) {
			this.loader = Objects.requireNonNull(loader, "Must provide a non-null loader");
		}
	}

	/**
	 * A ConcurrentHashMap, so a null entity throws NullPointerException on lookup.
	 */
	private final Map<E, CacheEntry<V>> entries = new ConcurrentHashMap<>();
	/**
	 * Copy-on-write, so listeners such as remote entities can add or remove themselves while a
	 * notification loop walks its own snapshot.
	 */
	private final List<EntityContentListener<E, V>> listeners = new CopyOnWriteArrayList<>();
	private final IEntityContentLoader<E, V> entityContentLoader;

	public ContentCache(IEntityContentLoader<E, V> loader) {
		entityContentLoader = loader;
	}

	/**
	 * Loads the content of the provided entity. If the load job is already
	 * completed, you won't have to wait again. Note that you can cancel the load
	 * by calling {@link #unloadContent(Object)}.
	 * 
	 * @param entity The entity whose content to load
	 * @return An interface for checking the content's load status
	 * @throws IllegalStateException if the provided entity is not registered in the
	 *                               cache using {@link #acquireContentLock}
	 */
	@SuppressWarnings("PMD.AvoidAccessibilityAlteration")
	public IContentLoadStatus<V> loadContent(E entity) {
		// Loading requires an earlier acquireContentLock. The entry is looked up once, so the
		// callbacks keep using it even if it is released meanwhile.
		CacheEntry<V> entry = entries.get(entity);
		if (entry == null) {
			throw new IllegalStateException(Messages.ContentCache_ERROR_CANT_LOAD_CONTENT_FOR_ENTITY_WHICH_IS_NOT_IN_CACHE);
		}

		// If this loader is already loading or completed, the call does nothing. The callable and
		// callback below are dropped, and the existing status is returned.
		entry.loader.loadContent(new ContentLoader.ICallableWithProgress<V>() {

			@Override
			public V call(IHowIsGoing howIsGoing) throws InterruptedException, CommunicationException {
				// The remote listener is added inside the job, just before loading, and removed
				// again when the job is done. addContentLoadedListener ignores duplicates, so it
				// is registered only once.
				if (entity instanceof IEntityEventRemoteDispatcher) {
					EntityContentListener<E, V> remoteListener = (EntityContentListener<E, V>) ((IEntityEventRemoteDispatcher) entity)
							.getLoadFinishedListener();
					if (remoteListener != null) {
						/*
						 * The entity is remote: register its listener so it is notified when this
						 * load finishes.
						 */
						addContentLoadedListener(remoteListener);
					}
				}
				return entityContentLoader.loadEntityContent(entity, howIsGoing);
			}
		}, new Runnable() {

			@Override
			public void run() {
				if (entry.loader != null) {
					for (EntityContentListener<E, V> listener : listeners) {
						// A failing listener is logged and the remaining listeners still run.
						try {
							listener.postEntityContentLoad(entity, entry.loader);
						} catch (Exception e) {
							PDLogger.get(this.getClass()).error("Error encountered in postEntityContentLoad listener",
									e);
						}
					}

					if (entity instanceof IEntityEventRemoteDispatcher) {
						EntityContentListener<E, V> remoteListener = (EntityContentListener<E, V>) ((IEntityEventRemoteDispatcher) entity)
								.getLoadFinishedListener();
						if (remoteListener != null) {
							/*
							 * The remote entity's listener has been notified, so unregister it again.
							 */
							removeContentLoadedListener(remoteListener);
						}
					}
				}
			}
		}, entityContentLoader.getJobName(entity));
		// Returned at once; the load runs in a job, so the status may still be loading.
		return entry.loader;
	}

	/**
	 * Gets the load status of the provided entity. If the load job is already
	 * completed, you won't have to wait again. Note that you can cancel the load
	 * by calling {@link #unloadContent(Object)}.
	 * 
	 * @param entity The entity whose content to load
	 * @return An interface for checking the content's load status, or null if the
	 *         entity is not in the cache
	 */
	public IContentLoadStatus<V> getLoadStatus(E entity) {
		CacheEntry<V> entry = entries.get(entity);
		return entry == null ? null : entry.loader;
	}

	/**
	 * Unloads the content for the provided entity. Any running job will be
	 * cancelled, and any stored results will be cleared.
	 * 
	 * @param entity The entity whose content we'll unload
	 */
	public void unloadContent(E entity) {
		CacheEntry<V> entry = entries.get(entity);
		if (entry != null) {
			// Listeners see the loader before its content is cleared.
			for (EntityContentListener<E, V> listener : listeners) {
				try {
					listener.preEntityContentUnload(entity, entry.loader);
				} catch (Exception e) {
					PDLogger.get(this.getClass()).error("Error encountered in preEntityContentUnload listener", e);
				}
			}
			// The entry stays cached and only its job, content and error are reset, so a later
			// loadContent starts a fresh load.
			entry.loader.unloadContent();
		}
	}

	/**
	 * Unloads the content for the provided entity without notifying the listeners.
	 * Any running job will be cancelled, and any stored results will be cleared.
	 * 
	 * @param entity The entity whose content we'll unload
	 */
	public void unloadContentOnly(Object entity) {
		// An entity that is not in the cache is ignored.
		CacheEntry<V> entry = entries.get(entity);
		if (entry != null) {
			entry.loader.unloadContent();
		}
	}

	/**
	 * Adds a listener which will notify us when an entity has a load finished.
	 * 
	 * @param listener A listener to add
	 * @return true if the listener was added, or false if it was already in the
	 *         list
	 */
	public boolean addContentLoadedListener(EntityContentListener<E, V> listener) {
		// Duplicates are refused by equals, so a listener hears each load once.
		if (!listeners.contains(listener)) {
			return listeners.add(listener);
		}
		return false;
	}

	/**
	 * Removes a list entity from listening to load events.
	 * 
	 * @param listener A listener to remove
	 * @return true if the listener was found and removed, and false if we didn't
	 *         find it
	 */
	public boolean removeContentLoadedListener(EntityContentListener<E, V> listener) {
		return listeners.remove(listener);
	}

	/**
	 * Registers an entity for eventual content caching. Creates a cache entry for
	 * the entity if there is none and increments its reference count.
	 * 
	 * @param entity The entity who will eventually need content loading
	 */
	@SuppressWarnings("PMD.NullAssignment")
	public void acquireContentLock(E entity) {
		// The first acquire creates the entry with a loader that has not started.
		entries.compute(entity, (key, existing) -> {
			CacheEntry<V> cacheEntry = existing == null ? new CacheEntry<>(new ContentLoader<V>()) : existing;
			// For example, two acquires followed by one release leave a count of 1, and the entry
			// stays.
			cacheEntry.refCount.addAndGet(1);
			return cacheEntry;
		});
	}

	/**
	 * Unregisters from an entity for eventual content caching. Decrements the
	 * entity's reference count and removes its cache entry once no holders are
	 * left.
	 * 
	 * @param entity The entity whose content is no longer needed.
	 */
	@SuppressWarnings("PMD.NullAssignment")
	public void releaseContentLock(E entity) {
		// The entry is removed without unloading its loader, so a running job is not cancelled
		// here. A release for an entity with no entry is ignored.
		entries.computeIfPresent(entity,
				(key, cacheEntry) -> cacheEntry.refCount.addAndGet(-1) <= 0 ? null : cacheEntry);
	}
}
