package com.ibm.pdtools.common.client.core.registery;

import com.ibm.pdtools.internal.core.logging.PDLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry that holds on to instances, allows searching based on {@link Object#equals(Object)} and notifies about additions and removals from itself or from the sub-entities.
 * 
 * Entities that implement {@link IEntityEventDispatcher} get a listener that forwards their events to the listeners of this registry while they are in the registry.
 * These listeners are kept in the {@link #entityUpdateListeners} map and are removed again when the entity is removed from the registry.
 * 
 * you may implement {@link java.lang.Object#equals} and {@link java.lang.Object#hashCode} in a way such that one entity instance is unambiguously equal to the other.
 * 
 * @param <E> The entity type being held and managed by this entity registry.
 */
public class EntityRegistry<E>
	implements IEntityEventDispatcher<E>
	{
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Vendor 2013. All rights reserved.";
	
	/**
	 * Relays a member entity's own events into the registry's dispatcher, so registry listeners
	 * also see CHANGED and INFOREADY. Each member gets its own instance, and that instance is
	 * stored so it can be removed later. removeListener matches by equals, which this class
	 * inherits from Object, so only the stored instance can be removed.
	 */
	public static class RegistryEntityUpdateListener<E>
			implements EListener<EntityEvent<E>>
		{
		private final EventDispatcher<EntityEvent<E>> eventDispatcher;

		public RegistryEntityUpdateListener(EventDispatcher<EntityEvent<E>> eventDispatcher)
			{
			this.eventDispatcher = eventDispatcher;
			}

		public void onEvent(EntityEvent<E> event)
			{
			eventDispatcher.fireEvent(event);
			}
		}

	protected static final PDLogger logger = PDLogger.get(EntityRegistry.class);

	/**
	 * Convenience factory to create a registry without needing to mention type twice, ie.
	 * <pre>
	 * <code>
	 * // need to mention A twice:
	 * EntityRegistry<A> ad = new EntityRegistry<A>()
	 * 
	 * // no need to mention A twice with the following:
	 * EntityRegistry<A> ad = EntityRegistry.create();
	 * </code>
	 * </pre>
	 * 
	 * @param <E> The entity type of the new registry
	 * @return A new entity registry instance.
	 */
	public static <E> EntityRegistry<E> create()
		{
		return new EntityRegistry<E>();
		}

	/**
	 * Every iteration over this list must hold its lock, as find does.
	 */
	protected final List<E> entities = Collections.synchronizedList(new ArrayList<E>());

	/**
	 * Keyed by the entity's equals and hashCode, so an entity's hashCode must not change while it
	 * is registered.
	 */
	protected final Map<E, RegistryEntityUpdateListener<E>> entityUpdateListeners = new HashMap<E, EntityRegistry.RegistryEntityUpdateListener<E>>();

	protected final EventDispatcher<EntityEvent<E>> eventDispatcher = new EventDispatcher<EntityEvent<E>>();

	/**
	 * The registry listens to its own ADDED and REMOVED events to attach or detach relays on
	 * members that dispatch events. It is registered first, so it runs before any listener added
	 * later.
	 */
	public EntityRegistry()
		{
		EListener<EntityEvent<E>> entityUpdateListener = new EListener<EntityEvent<E>>()
			{
			public void onEvent(EntityEvent<E> event)
				{
				E entity = event.getEntity();

				if (entity instanceof IEntityEventDispatcher<?>)
					{
					@SuppressWarnings("unchecked")
					IEntityEventDispatcher<E> notifyingEntity = (IEntityEventDispatcher<E>) entity;

					if (event.getType() == EntityEventType.ADDED)
						{
						if (entityUpdateListeners.containsKey(entity))
							{
							return;
							}
						RegistryEntityUpdateListener<E> entityChangeListener = new RegistryEntityUpdateListener<E>(eventDispatcher);
						notifyingEntity.addListener(entityChangeListener);
						entityUpdateListeners.put(entity, entityChangeListener);
						}
					else if (event.getType() == EntityEventType.REMOVED)
						{
						// Looks up the relay stored at ADDED, by equality, so the same instance is
						// detached.
						RegistryEntityUpdateListener<E> entityChangeListener = entityUpdateListeners.get(entity);
						E storedEntity = entity;
						for (E key : entityUpdateListeners.keySet())
							{
							if (key.equals(entity))
								{
								storedEntity = key;
								break;
								}
							}
						@SuppressWarnings("unchecked")
						IEntityEventDispatcher<E> storedDispatcher = (IEntityEventDispatcher<E>) storedEntity;
						storedDispatcher.removeListener(entityChangeListener);
						entityUpdateListeners.remove(entity);
						}
					}
				}
			};
		addListener(entityUpdateListener);
		}

	/**
	 * @see com.ibm.pdtools.common.client.core.registery.EventDispatcher#addListener(com.ibm.pdtools.common.client.core.registery.EListener)
	 */
	public void addListener(EListener<EntityEvent<E>> listener)
		{
		eventDispatcher.addListener(listener);
		}

	/**
	 * @see com.ibm.pdtools.common.client.core.registery.EventDispatcher#removeListener(com.ibm.pdtools.common.client.core.registery.EListener)
	 */
	public void removeListener(EListener<EntityEvent<E>> listener)
		{
		eventDispatcher.removeListener(listener);
		}

	/**
	 * Add the specified entity to this registry.
	 * 
	 * @param entity Must not be null.
	 * @return true if entity was added
	 * @throws NullPointerException if specified entity is null
	 */
	public boolean add(E entity)
		{
		if (entity == null)
			{
			throw new NullPointerException();
			}
		// ArrayList.add always returns true, so equal entities can be held twice and each add
		// fires ADDED. findOrAdd keeps entities unique.
		boolean added = entities.add(entity);
		if (added)
			{
			// Fired on the calling thread after the entity is already in the list.
			eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.ADDED, entity));
			}
		return added;
		}

	/**
	 * Remove the specified entity from this registry using the specified object for equality comparison.
	 * 
	 * @param entity Must not be null.
	 * @return true if entity was removed
	 * @throws NullPointerException if specified entity is null
	 */
	public boolean remove(E entity)
		{
		if (entity == null)
			{
			throw new NullPointerException();
			}
		// Removes only the first element equal to the argument. The REMOVED event carries the
		// argument, not the stored instance.
		boolean removed = entities.remove(entity);
		if (removed)
			{
			eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.REMOVED, entity));
			}
		return removed;
		}

	/**
	 * Gets all entities that are in this registry. The list returned by calling this method is a copy and does not represent a live view into the collection.
	 * 
	 * @return Copy of all entities in this registry - the copy is guaranteed not to change as the underlying list changes
	 */
	public List<E> all()
		{
		// A snapshot: adds or removes made later do not show in it.
		return new ArrayList<E>(entities);
		}

	/**
	 * Check if the list of entities in this registry contains the specified object.
	 * 
	 * @param entity The entity to look for
	 * @return if specified entity is in this registry
	 */
	public boolean contains(E entity)
		{
		return entities.contains(entity);
		}

	/**
	 * Returns size of underlying entity list and is the number of entities in this registry.
	 * 
	 * @return Number of entities in this registry
	 */
	public int size()
		{
		return entities.size();
		}

	/**
	 * Convenience method to return an entity matching the specified object using its {@link Object#equals(Object)} method.
	 * 
	 * @param entity The object to match, null gives null.
	 * @return The entity in this registry matching the specified object using entity.equals(object), or null
	 */
	public E find(E entity)
		{
		if (entity == null)
			{
			return null;
			}
		// A synchronizedList must be locked by hand while iterating. Otherwise a concurrent add or
		// remove can throw ConcurrentModificationException.
		synchronized (entities)
			{
			for (E e : entities)
				{
				if (e.equals(entity))
					{
					return e;
					}
				}
			return null;
			}
		}

	/**
	 * Convenience method to look for a matching entity in the registry using {@link #find} and add the specified entity if it can't be found.
	 * 
	 * @param entity Must not be null.
	 * @return Matching entity if it was already in this registry or the instance that was added
	 */
	public E findOrAdd(E entity)
		{
		boolean added = false;
		E entityInRegistry;
		// find and add run under one lock, so two callers cannot both miss and add equal entities.
		// The lock is reentrant, so find's own synchronized block does not deadlock.
		synchronized (entities)
			{
			entityInRegistry = find(entity);
			if (entityInRegistry == null)
				{
				added = entities.add(entity);
				entityInRegistry = entity;
				}
			}
		// events are fired outside of the synchronized block on the entities variable so that listeners
		// never run while the registry is locked
		if (added)
			{
			eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.ADDED, entity));
			}
		return entityInRegistry;
		}

	/**
	 * Only use this for temporary logging and detail that is too expensive for high-volume entities (well, maybe even low-volume ones too)
	 * such as the hosts in the host registry!
	 */
	public void xxx_enableDebugLogging()
		{
		logger.warn(new StringBuilder("Enabling debug logging for entity registry ").append(this).append(
				" - remove calls to this method if entity event logging generated below is not useful!").toString());

		// Each call adds one more listener, and nothing here removes it. It logs only when trace
		// is enabled.
		addListener(new EListener<EntityEvent<E>>()
			{
				public void onEvent(EntityEvent<E> event)
					{
					if (logger.trace())
						{
						logger.trace(String.format("Entity event: registry=%s %s registryEntities=%s", EntityRegistry.this.getClass().getSimpleName(), event, entities));
						}
					}
			});
		}
	}
