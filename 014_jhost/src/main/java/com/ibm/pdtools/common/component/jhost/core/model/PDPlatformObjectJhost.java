package com.ibm.pdtools.common.component.jhost.core.model;

import com.ibm.pdtools.common.component.jhost.registery.IEntityEventRemoteDispatcher;

import java.util.Objects;

/**
 * Base for host entities: holds the host it was created for and an untyped load-finished listener.
 */
public abstract class PDPlatformObjectJhost implements IEntityEventRemoteDispatcher, IHostProvider {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Co. 2017, 2018. All rights reserved. " //$NON-NLS-1$
    + "© Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

    /** Reference to the {@link IPDHost} for which this entity has been created. */
    private IPDHost system;
    
    private Object remoteListener;

    /**
     * Sets the {@link IPDHost} for which this entity is being created. It is
     * mandatory that this {@link IPDHost} is provided and can never be
     * <code>null</code>
     * @throws NullPointerException iff the provided system is <code>null</code>
     */
    public void setSystem(IPDHost system) {
        // Null is rejected here, but getSystem still returns null until this has been called once.
        this.system = Objects.requireNonNull(system, "Must provide a non-null system.");
    }

    /* (non-Javadoc)
     * @see com.ibm.pdtools.common.component.jhost.core.model.IHostProvider#getSystem()
     */
    @Override
    public IPDHost getSystem() {
        return system;
    }

    @Override
    public Object getLoadFinishedListener() {
        return remoteListener;
    }

    @Override
    public void setLoadFinishedListener(Object listener) {
        // No type check or null check; null clears the listener.
        remoteListener = listener;
    }
}
