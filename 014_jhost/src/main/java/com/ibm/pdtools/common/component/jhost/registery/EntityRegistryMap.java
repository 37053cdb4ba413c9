/*
 * Maps keys to entities and relays each stored entity's own events to this map's listeners. put
 * attaches a relay listener to the new entity and records it in entityUpdateListeners, while
 * internalRemove and clear detach it again. Mutations run under the map's monitor, and REMOVED and
 * ADDED events are fired only after that lock is released.
 */
package com.ibm.pdtools.common.component.jhost.registery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class EntityRegistryMap<K, E extends IEntityEventDispatcher<E>> implements IEntityEventDispatcher<E> {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * The synchronized map is also the lock returned by getMonitor, so compound steps and
	 * iteration over its views lock on it.
	 */
	private final Map<K, E> map = Collections.synchronizedMap(new HashMap<K, E>());

	/**
	 * Keyed by entity, so lookups depend on the entity's equals and hashCode. It is a plain
	 * HashMap and is only changed while the map's monitor is held.
	 */
	protected final Map<E, EntityRegistry.RegistryEntityUpdateListener<E>> entityUpdateListeners = new HashMap<E, EntityRegistry.RegistryEntityUpdateListener<E>>();

	protected final EventDispatcher<EntityEvent<E>> eventDispatcher = new EventDispatcher<EntityEvent<E>>();

	public EntityRegistryMap() {

	}

	/**
	 * The copy is filled through put, so it attaches its own relays to the same entities and fires
	 * ADDED events to its own, initially empty, listener list.
	 */
	@Override
	public EntityRegistryMap<K, E> clone() {
		EntityRegistryMap<K, E> copy = new EntityRegistryMap<K, E>();
		synchronized (getMonitor()) {
			for (Map.Entry<K, E> entry : entrySet()) {
				copy.put(entry.getKey(), entry.getValue());
			}
		}
		return copy;
	}

	public Object getMonitor() {
		return map;
	}

	public void clear() {
		List<E> removedEntities;
		// Values are snapshotted before clearing so REMOVED events can still be fired for each
		// entity after the lock is released.
		synchronized (getMonitor()) {
			removedEntities = new ArrayList<E>(map.values());
			for (E entity : removedEntities) {
				EntityRegistry.RegistryEntityUpdateListener<E> listener = EntityRegistryMap.this.entityUpdateListeners.remove(entity);
				if (listener != null) {
					entity.removeListener(listener);
				}
			}
			map.clear();
		}
		// Firing outside the lock lets listeners call back into this map without holding its
		// monitor.
		for (E entity : removedEntities) {
			eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.REMOVED, entity));
		}
	}

	public E get(Object key) {
		return map.get(key);
	}

	/**
	 * For example, put(k, A) fires ADDED(A, null) and returns null. A later put(k, B) fires
	 * REMOVED(A, detail B), then ADDED(B, detail A), and returns A.
	 */
	public E put(K key, E newEntity) {

		Objects.requireNonNull(key, "Please provide a non-null key.");
		Objects.requireNonNull(newEntity, "Please provide a non-null newEntity.");

		E removedEntity;
		synchronized (getMonitor()) {
			// Detaches the old entity's relay before the new one is attached, so the replaced
			// entity's events stop reaching this map.
			removedEntity = internalRemove(key);
			// Forward change events of the new entity to this map's listeners
			EntityRegistry.RegistryEntityUpdateListener<E> entityChangeListener = new EntityRegistry.RegistryEntityUpdateListener<E>(
					EntityRegistryMap.this.eventDispatcher);
			newEntity.addListener(entityChangeListener);
			EntityRegistryMap.this.entityUpdateListeners.put(newEntity, entityChangeListener);

			map.put(key, newEntity);
		}

		if (removedEntity != null) {
			// Announce removal of old value first if one was replaced
			eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.REMOVED, removedEntity, newEntity));
		}

		// Announce addition of entity. Providing the detail of old entity value or
		// null if there was no old entity value.
		eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.ADDED, newEntity, removedEntity));

		return removedEntity;
	}

	public E remove(Object key) {
		// For an absent key this returns null and fires no event.
		E removedEntity = internalRemove(key);

		if (removedEntity != null) {
			eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.REMOVED, removedEntity));
		}

		return removedEntity;
	}

	private E internalRemove(Object key) {
		E existingEntity;
		synchronized (getMonitor()) {
			existingEntity = map.remove(key);
			// For an absent key existingEntity is null, and the lookup finds no listener because
			// put never stores a null entity.
			EntityRegistry.RegistryEntityUpdateListener<E> listener = EntityRegistryMap.this.entityUpdateListeners.remove(existingEntity);
			if (listener != null) {
				existingEntity.removeListener(listener);
			}
		}
		return existingEntity;
	}

	public int size() {
		return map.size();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return map.containsValue(value);
	}

	/**
	 * Iterating this view, like the other views, needs the getMonitor lock, as clone does.
	 */
	public Set<Map.Entry<K, E>> entrySet() {
		return Collections.unmodifiableSet(map.entrySet());
	}

	public Set<K> keySet() {
		return Collections.unmodifiableSet(map.keySet());
	}

	public Collection<E> values() {
		return Collections.unmodifiableCollection(map.values());
	}

	@Override
	public boolean equals(Object object) {
		// Only the key-to-entity contents are compared, not listeners. Against a plain Map, the
		// comparison is delegated to the inner map.
		if (object instanceof EntityRegistryMap) {
			return map.equals(((EntityRegistryMap<?, ?>) object).map);
		}
		return map.equals(object);
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}

	@Override
	public void addListener(EListener<EntityEvent<E>> listener) {
		this.eventDispatcher.addListener(listener);
	}

	@Override
	public void removeListener(EListener<EntityEvent<E>> listener) {
		this.eventDispatcher.removeListener(listener);
	}
}
