package com.ibm.pdtools.common.client.core.registery;

/**
 * An event dispatcher whose events are for entities.
 * 
 * IMPORTANT! When implementing this interface, you should make sure that the equals() and hashCode() methods are implemented
 * properly for the entity, and that the listener is removed properly when the entity is no longer used (for example when an entity 
 * was removed from a registry). Not doing so may cause memory leaks when this interface is used by the EntityRegistry or
 * EntityRegistryMap classes which will register listeners to ANY entity added.
 *
 * @param <E> The type of entity dispatched by this property
 */
public interface IEntityEventDispatcher<E>
	extends IEventDispatcher<EntityEvent<E>>
	{
	/**
	 * Adds no methods. It fixes the event type to EntityEvent of E, which the registries rely on
	 * when attaching relay listeners.
	 */
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Vendor 2013. All rights reserved.";
	}
