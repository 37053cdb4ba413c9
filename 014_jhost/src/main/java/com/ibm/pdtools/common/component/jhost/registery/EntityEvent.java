package com.ibm.pdtools.common.component.jhost.registery;

import java.util.Objects;

/**
 * Class represents a particular entity event.
 *
 * @param <E>
 *            Type of entity
 *
 */
public class EntityEvent<E> {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	private final EntityEventType eventType;
	private final E entity;
	private final Object detail;

	/**
	 * Constructor
	 * 
	 * @param eventType
	 *            event type (required)
	 * @param entity
	 *            the entity that has changed (required)
	 * @param detail
	 *            the event details (optional)
	 */
	public EntityEvent(EntityEventType eventType, E entity, Object detail) {
		// Only detail may be null. Because eventType and entity are checked here, equals and
		// hashCode dereference them freely.
		this.eventType = Objects.requireNonNull(eventType, "Please specify a non-null eventType."); //$NON-NLS-1$
		this.entity = Objects.requireNonNull(entity, "Please specify a non-null entity."); //$NON-NLS-1$
		this.detail = detail;
	}

	/**
	 * Constructor
	 * 
	 * @param eventType
	 *            event type (required)
	 * @param entity
	 *            the entity that has changed (required)
	 */
	public EntityEvent(EntityEventType eventType, E entity) {
		this(eventType, entity, null);
	}

	public EntityEventType getType() {
		return this.eventType;
	}

	public E getEntity() {
		return this.entity;
	}

	public Object getDetail() {
		return this.detail;
	}

	@Override
	public String toString() {
		return String.format("event:{type=%s entity=%s detail=%s}", this.eventType, this.entity, this.detail); //$NON-NLS-1$
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof EntityEvent<?>)) {
			return false;
		}
		@SuppressWarnings("unchecked")
		EntityEvent<E> other = (EntityEvent<E>) o;
		// The cast is unchecked, so events with different type arguments still compare by content.
		// Details match when both are null or when equals says so.
		return (this.eventType.equals(other.eventType) && this.entity.equals(other.entity)
				&& (this.detail == other.detail || this.detail != null && this.detail.equals(other.detail)));
	}

	@Override
	public int hashCode() {
		int result = 37;
		result = result * 37 + this.eventType.hashCode();
		result = result * 37 + this.entity.hashCode();
		// A null detail contributes a fixed 2, which keeps the hash consistent with equals
		// treating two null details as equal.
		result = result * 37 + (this.detail == null ? 2 : this.detail.hashCode());
		return result;
	}

}
