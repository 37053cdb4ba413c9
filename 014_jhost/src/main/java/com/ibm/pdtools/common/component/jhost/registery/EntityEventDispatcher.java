package com.ibm.pdtools.common.component.jhost.registery;

/**
 * Utility helper class to encapsulate common usage pattern for an entity event
 * dispatcher.
 * 
 *
 * @param <E>
 *            Type of entity that is a callback event dispatcher
 */
public class EntityEventDispatcher<E> extends EventDispatcher<EntityEvent<E>> {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	private final E entity;

	/**
	 * Constructor
	 * 
	 * @param entity
	 *            the entity to reference in the events
	 */
	public EntityEventDispatcher(E entity) {
		super();
		// No null check here. A null entity instead fails in the EntityEvent constructor on the
		// first fire call.
		this.entity = entity;
	}

	/**
	 * detail may be null, while type and entity are fixed by this dispatcher.
	 */
	public void fireChangedEvent(Object detail) {
		this.fireEvent(new EntityEvent<E>(EntityEventType.CHANGED, this.entity, detail));
	}

	public void fireInfoReadyEvent(Object detail) {
		this.fireEvent(new EntityEvent<E>(EntityEventType.INFOREADY, this.entity, detail));
	}

}
