package com.ibm.pdtools.common.client.core.registery;

/**
 * Class to dispatch CHANGED and INFOREADY events for a single entity to the registered listeners.
 * 
 * @param <E> The type of entity to be used for dispatching
 */
public class EntityEventDispatcher<E extends IEntityEventDispatcher<E>>
	extends EventDispatcher<EntityEvent<E>>
	{
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Vendor 2013. All rights reserved.";
	
	private final E entity;

	/**
	 * Every event fired carries this entity, so it must not be null. EntityEvent would throw on
	 * each fire otherwise.
	 */
	public EntityEventDispatcher(E entity)
		{
		this.entity = entity;
		}

	public void fireChangedEvent(Object detail)
		{
		fireEvent(new EntityEvent<E>(EntityEventType.CHANGED, entity, detail));
		}
	
	public void fireInfoReadyEvent(Object detail)
		{
		fireEvent(new EntityEvent<E>(EntityEventType.INFOREADY, entity, detail));
		}
	}
