package com.ibm.pdtools.common.component.jhost.registery;

import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Registry for entities of a common type that also tracks add/remove change
 * events of these entities.
 * 
 *
 * @param <E>
 *            Type of entity
 */
public class EntityRegistry<E> implements IEntityEventDispatcher<E> {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Technologies Ltd. 2017, 2021. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * Re-fires every event of one entity on the registry's dispatcher, so registry listeners see
	 * CHANGED and INFOREADY alongside ADDED and REMOVED.
	 */
	public static class RegistryEntityUpdateListener<E> implements EListener<EntityEvent<E>> {

		private final EventDispatcher<EntityEvent<E>> eventDispatcher;

		public RegistryEntityUpdateListener(EventDispatcher<EntityEvent<E>> eventDispatcher) {
			this.eventDispatcher = eventDispatcher;
		}

		@Override
		public void onEvent(EntityEvent<E> event) {
			this.eventDispatcher.fireEvent(event); // forward
		}

	}

	public static <E> EntityRegistry<E> create() {
		return new EntityRegistry<E>();
	}

	/**
	 * Single calls are locked by the wrapper. Iteration has to hold the list's own monitor, as
	 * find does.
	 */
	protected final List<E> entities = Collections.synchronizedList(new ArrayList<E>());

	/**
	 * Keyed by entity, so the entity's equals and hashCode decide which forwarder is found on
	 * REMOVED.
	 */
	protected final Map<E, RegistryEntityUpdateListener<E>> entityUpdateListeners = new HashMap<E, RegistryEntityUpdateListener<E>>();

	protected final EventDispatcher<EntityEvent<E>> eventDispatcher = new EventDispatcher<EntityEvent<E>>();

	public EntityRegistry() {
		// Registered in the constructor, so it runs before any listener added later. On ADDED it
		// subscribes a forwarder to the entity, and on REMOVED it unsubscribes it. Entities that
		// are not IEntityEventDispatcher are never wired.
		EListener<EntityEvent<E>> entityUpdateListener = new EListener<EntityEvent<E>>() {

			@SuppressWarnings("unchecked")
			@Override
			public void onEvent(EntityEvent<E> event) {
				// TODO: verify avoidance of leaking "this" is okay
				E entity = event.getEntity();
				if (entity instanceof IEntityEventDispatcher) {
					IEntityEventDispatcher<E> notifyingEntity = (IEntityEventDispatcher<E>) entity;
					// OLDADDED, fired by addOld, is not handled here, so entities added that way
					// never forward their events.
					if (event.getType() == EntityEventType.ADDED) {
						if (EntityRegistry.this.entityUpdateListeners.containsKey(entity)) {
							return;
						}
						RegistryEntityUpdateListener<E> entityChangeListener = new RegistryEntityUpdateListener<E>(
								EntityRegistry.this.eventDispatcher);
						notifyingEntity.addListener(entityChangeListener);
						EntityRegistry.this.entityUpdateListeners.put(entity, entityChangeListener);
					} else if (event.getType() == EntityEventType.REMOVED) {
						RegistryEntityUpdateListener<E> entityChangeListener = EntityRegistry.this.entityUpdateListeners
								.get(entity);
						// The relay hangs on the stored entity, which may be another instance equal
						// to the event's one.
						for (E key : EntityRegistry.this.entityUpdateListeners.keySet()) {
							if (key.equals(entity)) {
								notifyingEntity = (IEntityEventDispatcher<E>) key;
								break;
							}
						}
						notifyingEntity.removeListener(entityChangeListener);
						EntityRegistry.this.entityUpdateListeners.remove(entity);
					}
				}
			}

		};
		this.addListener(entityUpdateListener);
	}

	@Override
	public void addListener(EListener<EntityEvent<E>> listener) {
		this.eventDispatcher.addListener(listener);
	}

	@Override
	public void removeListener(EListener<EntityEvent<E>> listener) {
		this.eventDispatcher.removeListener(listener);
	}

	public boolean add(E entity) {
		Objects.requireNonNull(entity, "Please provide a non-null entity."); //$NON-NLS-1$
		// ArrayList.add always returns true, so an equal entity is stored again and ADDED fires
		// again. findOrAdd is the variant that avoids duplicates.
		boolean added = this.entities.add(entity);

		if (added) {
			this.eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.ADDED, entity));
		}

		return added;
	}

	public boolean addAlterEntity(E entity) {
		Objects.requireNonNull(entity, "Please provide a non-null entity."); //$NON-NLS-1$
		// If an entity with the same dataSetName is already present, nothing is added and false is
		// returned.
		E foundEntity = findAndRemoveEntity(entity, false);

		if (foundEntity != null) {
			return false;
		}

		boolean added = this.entities.add(entity);

		if (added) {
			this.eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.ADDED, entity));
		}

		return added;
	}

	@SuppressWarnings("unused")
	private E findAndRemoveEntity(E entity, boolean remove) {

		E foundEntity = null;
		try {
			String dsName = getDSName(entity);

			synchronized (this.entities) {
				Iterator<E> iterator = this.entities.iterator();
				int index = 0;
				while (iterator.hasNext()) {
					E nextEntity = iterator.next();
					String toString = nextEntity.toString();
					if (toString.contains("Alter")) {
						String alterEntityDsName = getDSName(nextEntity);

						if (alterEntityDsName.equals(dsName)) {
							foundEntity = nextEntity;

							if (remove) {
								this.entities.remove(index);
							}
							return foundEntity;
						}
					}

					index++;
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return foundEntity;

	}

	private String getDSName(E entity) throws NoSuchFieldException, IllegalAccessException {
		
		// getDeclaredField looks only at the runtime class itself, not its superclasses, and the
		// field has to hold a String.
		Field dsNameField = entity.getClass().getDeclaredField("dataSetName");
		dsNameField.setAccessible(true);
		String dsName = (String) dsNameField.get(entity);
		return dsName;
	}

	/**
	 * Remove the matched entity from the registry and if {@code true == announceIt}
	 * then announces this removal.
	 * 
	 * <p>
	 * Typical behavior is for callers/users of this registry class to announce
	 * removal and the default method ({@link #remove(Object)}) follows this
	 * behavior. If the caller requires a specific sequencing of the removal
	 * announcement, then a concrete subclass can pass {@code false == announceIt}
	 * and then announce the removal via {@link #announceRemove(Object)} as
	 * required, which could be after another event that needs to be announced to
	 * listeners first.
	 * 
	 * @param entity
	 *            the entity to match to remove
	 * @param announceIt
	 *            set to {@code true} to immediately announce removal, or set to
	 *            {@code false} if the caller wishes to announce using
	 *            {@link #announceRemove(Object)} on their own time, and in which
	 *            case this method should only be called by advanced users.
	 * @return {@code true} if the entity was removed
	 */
	public boolean remove(E entity, boolean announceIt) {
		Objects.requireNonNull(entity, "Please provide a non-null entity."); //$NON-NLS-1$
		// Removes only the first element equal to the argument.
		boolean removed = this.entities.remove(entity);

		if (removed && announceIt) {
			this.announceRemove(entity);
		}

		return removed;
	}

	/**
	 * Remove the matched entity from the registry and if {@code true == announceIt}
	 * then announces this removal.
	 * 
	 * <p>
	 * Concrete subclasses should typically pass {@code false == announceIt} in this
	 * method if {@link #announceRemove(Object)} will be called explicitly on their
	 * own time. Typical behavior is to announce removal when the event is fired.
	 * 
	 * @param entity
	 *            the entity to remove
	 * @return {@code true} if a matching entity was found and removed
	 */
	public boolean removeAlterEntity(E entity, boolean announceIt) {
		// The registry's own matching instance, not the argument, is what gets announced.
		E foundEntity = findAndRemoveEntity(entity, true);

		if (foundEntity != null) {
			if (announceIt) {
				this.announceRemove(foundEntity);
			}
			return true;
		}
		return false;
	}

	/**
	 * Announces an entity was removed to listeners of this registry.
	 * 
	 * <p>
	 * An alternative is for concrete classes to override
	 * {@link #remove(Object, boolean)} if their use-case requires announcing the
	 * removal independently of their removal on their own time. See documentation
	 * on {@link #remove(Object, boolean)} for details.
	 * 
	 * @param entity
	 *            the entity to announce removal of
	 */
	public void announceRemove(E entity) {
		// Firing REMOVED is also what unhooks the forwarding listener. If remove(entity, false) is
		// never followed by this call, the entity keeps forwarding events into this registry.
		this.eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.REMOVED, entity));
	}

	public boolean remove(E entity) {
		return this.remove(entity, true);
	}

	public List<E> all() {
		// The copy is taken under the list's lock, so later changes do not affect it.
		return new ArrayList<E>(this.entities);
	}

	public boolean contains(E entity) {
		return this.entities.contains(entity);
	}

	public int size() {
		return this.entities.size();
	}

	/**
	 * Find an entity in the registry matching this entity.
	 * 
	 * @param entity
	 *            the entity to locate, which still does not have to reference the
	 *            same object instance in the registry
	 * @return the matched entity, {@code null} if not matched
	 */
	public E find(E entity) {
		// A null argument returns null rather than throwing. The match uses equals on the
		// registry's element.
		if (entity == null) {
			return null;
		}

		synchronized (this.entities) {
			for (E e : this.entities) {
				if (e.equals(entity)) {
					return e;
				}
			}
		}

		return null;
	}

	public E findOrAdd(E entity) {
		E entityInRegistry;
		boolean added = false;
		// Lookup and add happen under one lock, so two threads cannot both add equal entities. The
		// event is fired after the lock is released, so listeners never run while holding it.
		synchronized (this.entities) {
			entityInRegistry = this.find(entity);
			if (entityInRegistry == null) {
				added = this.entities.add(entity);
				entityInRegistry = entity;
			}
		}
		if (added) {
			this.eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.ADDED, entity));
		}
		return entityInRegistry;
	}

	public E addOld(E entity) {
		E entityInRegistry;
		boolean added = false;
		synchronized (this.entities) {
			// Same as findOrAdd, but the OLDADDED event is ignored by the constructor listener, so
			// no forwarding is set up.
			entityInRegistry = this.find(entity);
			if (entityInRegistry == null) {
				added = this.entities.add(entity);
				entityInRegistry = entity;
			}
		}
		if (added) {
			this.eventDispatcher.fireEvent(new EntityEvent<E>(EntityEventType.OLDADDED, entity));
		}
		return entityInRegistry;
	}

	/**
	 * Adds a listener to this entity registry that automatically logs all
	 * entity events. Please note this is for debugging only, and won't generally
	 * have use in production product code.
	 */
	public void xxx_enableDebugLogging() {
		PDLoggerJhost.get(EntityRegistry.class).warn("Enabling debug logging for entity registry " + this //$NON-NLS-1$
				+ " - remove calls to this method if entity event logging generated below is not useful!"); //$NON-NLS-1$
		this.addListener(new EListener<EntityEvent<E>>() {

			@Override
			public void onEvent(EntityEvent<E> event) {
				PDLoggerJhost.get(EntityRegistry.class)
						.trace(String.format("Entity event: registry=%s %s registryEntities=%s", //$NON-NLS-1$
								EntityRegistry.this.getClass().getSimpleName(), event, EntityRegistry.this.entities));
			}

		});
	}

}
