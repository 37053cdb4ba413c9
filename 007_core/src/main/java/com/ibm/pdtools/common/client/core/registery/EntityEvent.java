package com.ibm.pdtools.common.client.core.registery;

/**
 * Event containing the type of event (see {@link EntityEventType}) that happened on the entity
 * 
 * @param <E> The type of the entity
 */
public class EntityEvent<E>
	{
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Sample Vendor 2013. All rights reserved.";
	
	private final EntityEventType eventType;
	private final E entity;
	private final Object detail;

	/**
	 * Type and entity are required because equals and hashCode use both of them without null
	 * checks. Only detail may be null.
	 */
	public EntityEvent(EntityEventType eventType, E entity, Object detail)
		{
		if (eventType == null)
			{
			throw new NullPointerException();
			}
		if (entity == null)
			{
			throw new NullPointerException();
			}
		this.eventType = eventType;
		this.entity = entity;
		this.detail = detail;
		}

	public EntityEvent(EntityEventType eventType, E entity)
		{
		this(eventType, entity, null);
		}

	public EntityEventType getType()
		{
		return eventType;
		}

	public E getEntity()
		{
		return entity;
		}

	/**
	 * Additional detail regarding the event.
	 * 
	 * @return The detail object given when the event was created, may be null
	 */
	public Object getDetail()
		{
		return detail;
		}

	@Override
	public String toString()
		{
		return String.format("event:{type=%s entity=%s detail=%s}", eventType, entity, detail);
		}

	@Override
	public boolean equals(Object o)
		{
		if (!(o instanceof EntityEvent<?>))
			{
			return false;
			}
		EntityEvent<?> other = (EntityEvent<?>) o;
		// Details match when both are null or are the same instance, or when this detail equals
		// the other's detail.
		if (eventType.equals(other.eventType)
				&& entity.equals(other.entity)
				&& ((detail == other.detail) || ((detail != null) && (detail.equals(other.detail)))))
			{
			return true;
			}
		else
			{
			return false;
			}
		}

	@Override
	public int hashCode()
		{
		int result = 37;
		result = result * 37 + eventType.hashCode();
		result = result * 37 + entity.hashCode();
		// A null detail adds the fixed 2, so two events with null detail hash alike, as equals
		// requires.
		result = result * 37 + (detail == null ? 2 : detail.hashCode());
		return result;
		}
	}
