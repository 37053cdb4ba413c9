package com.ibm.pdtools.common.client.core.registery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map that holds on to instances and allows specifying a key for a given entity. It will notify about additions and removals of entities
 * (when entities have been put/removed using their key) and about any events from the sub-entities. Other objects that need to synchronize
 * access to the map can use {@link #getMonitor()}.
 * 
 * Every entity put into the map gets a listener that forwards its events to the listeners of this map; these are kept in the
 * {@link #entityUpdateListeners} map.
 * 
 * you may implement {@link java.lang.Object#equals} and {@link java.lang.Object#hashCode} in a way such that one entity instance is unambiguously equal to the other.
 *
 * @param <K> The key type
 * @param <E> The entity type being held and managed by this entity registry.
 */
public class EntityRegistryMap<K, E extends IEntityEventDispatcher<E>>
	implements IEntityEventDispatcher<E>
	{
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Vendor 2013. All rights reserved.";
	
	/**
	 * Synchronized map, and its own lock is the monitor that getMonitor hands out.
	 */
	private final Map<K, E> map;
	protected final Map<E, EntityRegistry.RegistryEntityUpdateListener<E>> entityUpdateListeners;
	protected final EventDispatcher<EntityEvent<E>> eventDispatcher;

	public EntityRegistryMap()
		{
		this.map = Collections.synchronizedMap(new HashMap<K, E>());
		this.entityUpdateListeners = new HashMap<E, EntityRegistry.RegistryEntityUpdateListener<E>>();
		this.eventDispatcher = new EventDispatcher<EntityEvent<E>>();
		}
	
	/**
	 * Copies through put, so each entity gets a second relay, one for each map holding it. The
	 * copy starts with no listeners, so the ADDED events fired while copying reach no one.
	 */
	public EntityRegistryMap<K, E> clone()
		{
		EntityRegistryMap<K, E> copy = new EntityRegistryMap<K, E>();
		synchronized (getMonitor())
			{
			for (Map.Entry<K, E> entry : entrySet())
				{
				copy.put(entry.getKey(), entry.getValue());
				}
			}
		return copy;
		}
	
	public Object getMonitor()
		{
		// since the map is synchronized Collections.synchronizedMap(map) the synchronization variable is the map!
		return map;
		}

	public void clear()
		{
		List<E> removedEntities;
		synchronized (getMonitor())
			{
			removedEntities = new ArrayList<E>(map.values());
			for (E entity : removedEntities)
				{
				EntityRegistry.RegistryEntityUpdateListener<E> listener = entityUpdateListeners.remove(entity);
				if (listener != null)
					{
					entity.removeListener(listener);
					}
				}
			map.clear();
			}
		for (E entity : removedEntities)
			{
			eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.REMOVED, entity));
			}
		}

	public E get(Object key)
		{
		return map.get(key);
		}

	/**
	 * Replacing a key detaches the old entity's relay first. REMOVED carries the new entity as
	 * detail, and ADDED carries the replaced entity or null. This lets listeners tell a
	 * replacement from a fresh add.
	 */
	public E put(K key, E newEntity)
		{
		if (key == null)
			{
			throw new NullPointerException();
			}
		if (newEntity == null)
			{
			throw new NullPointerException();
			}
		E removedEntity;
		// Remove, relay attach and insert happen under one lock, so other users of the monitor
		// never see the key without its relay.
		synchronized (getMonitor())
			{
			removedEntity = internalRemove(key);
			EntityRegistry.RegistryEntityUpdateListener<E> entityChangeListener = new EntityRegistry.RegistryEntityUpdateListener<E>(eventDispatcher);
			newEntity.addListener(entityChangeListener);
			this.entityUpdateListeners.put(newEntity, entityChangeListener);
			map.put(key, newEntity);
			}
		
		// events are fired outside of the synchronized block on the map so that listeners
		// never run while the map is locked
		if (removedEntity != null)
			{
			eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.REMOVED, removedEntity, newEntity));
			}
		eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.ADDED, newEntity, removedEntity));
		return removedEntity;
		}

	public E remove(Object key)
		{
		E removedEntity = internalRemove(key);
		if (removedEntity != null)
			{
			eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.REMOVED, removedEntity));
			}
		return removedEntity;
		}
	
	/**
	 * For a missing key, map.remove gives null and the HashMap lookup of null gives null, so
	 * nothing is detached. The lock is reentrant when called from put.
	 */
	private E internalRemove(Object key)
		{
		E existingEntity;
		synchronized (getMonitor())
			{
			existingEntity = map.remove(key);
			EntityRegistry.RegistryEntityUpdateListener<E> listener = entityUpdateListeners.get(existingEntity);
			if (listener != null)
				{
				existingEntity.removeListener(listener);
				entityUpdateListeners.remove(existingEntity);
				}
			}
		return existingEntity;
		}

	public int size()
		{
		return map.size();
		}

	public boolean isEmpty()
		{
		return map.isEmpty();
		}

	public boolean containsKey(Object key)
		{
		return map.containsKey(key);
		}

	public boolean containsValue(Object value)
		{
		return map.containsValue(value);
		}

	/**
	 * The view is read-only but live. Iterate it inside synchronized (getMonitor()), as
	 * synchronizedMap requires.
	 */
	public Set<Map.Entry<K, E>> entrySet()
		{
		return Collections.unmodifiableSet(map.entrySet());
		}

	public Set<K> keySet()
		{
		return Collections.unmodifiableSet(map.keySet());
		}

	public Collection<E> values()
		{
		return Collections.unmodifiableCollection(map.values());
		}

	public boolean equals(Object object)
		{
		if (object == this)
			{
			return true;
			}
		if (!(object instanceof EntityRegistryMap))
			{
			return false;
			}
		return map.equals(((EntityRegistryMap<?, ?>) object).map);
		}

	public int hashCode()
		{
		return map.hashCode();
		}

	public void addListener(EListener<EntityEvent<E>> listener)
		{
		eventDispatcher.addListener(listener);
		}


	public void removeListener(EListener<EntityEvent<E>> listener)
		{
		eventDispatcher.removeListener(listener);
		}
	}
