package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.core.model.IHostProvider;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Base class for most of the model/controller objects.
 * <p>
 * Handles basic services:
 * <ul>
 * <li>notifiers
 * <li>provider support
 * </ul>
 */
public class BasicModelObject implements Cloneable, IHostProvider {

    public static interface IModelChangeListener {
        public void onModelUpdated();
    }

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2020. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    protected static final PDLogger logger = PDLogger.get(BasicModelObject.class);

    /**
     * Holds each listener at most once, because addListener checks membership before adding.
     */
    private List<IModelChangeListener> listeners = new ArrayList<>();

    /**
     * Set at most once. Every model change event goes to it before this object's own listeners.
     */
    private BasicModelObject eventDelegate;

    protected IPDHost provider;

    /**
     * Constructor, specifying the current system
     * @param host The current system
     */
    public BasicModelObject(IPDHost host) {
        this.provider = host;
    }

    /**
     * Delegation mechanism to allow an agent object to forward events to an
     * associated main object.
     * @param eventDelegate The delegate; only one delegate may be set
     */
    public void setEventDelegate(BasicModelObject eventDelegate) {
        Objects.requireNonNull(eventDelegate, "Must provide a non-null eventDelegate");
        // A second delegate is rejected with an IllegalArgumentException carrying its text, and
        // the first delegate stays in place.
        if (this.eventDelegate != null) {
            throw new IllegalArgumentException(eventDelegate.toString());
        }
        this.eventDelegate = eventDelegate;
    }

    public void setHostProvider(IPDHost newSystem) {
        this.provider = newSystem;
    }

    /**
     * Delegation mechanism to allow the objects to use a {@link IPDHost}
     * @return The system for this object
     */
    public IPDHost getSystem() {    	
        return this.provider;
    }

    public IPDHost getHostProvider() {
        return this.provider;
    }

    public void addListener(IModelChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean removeListener(IModelChangeListener listener) {
        return listeners.remove(listener);
    }

    public void fireModelChangeEvent() {
        // The delegate is told first, then local listeners in the order they were added. The loop
        // walks the live list, so a listener must not add or remove listeners on this object from
        // inside onModelUpdated.
        if (this.eventDelegate != null) {
            this.eventDelegate.fireModelChangeEvent();
        }

        for (IModelChangeListener listener : listeners) {
            listener.onModelUpdated();
        }
    }
    
    /**
     * The basic equality is based on identity. The class instance must
     * implement a more precise class hierarchy specific definition
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return false;
    }

    /**
     * The basic hashcode is simple. The class instance must implement a more
     * precise class hierarchy specific definition
     */
    @Override
    public int hashCode() {
        // A constant hash stays consistent with the identity equals above. Any subclass that
        // widens equals must override this with a matching hash.
        return 1;
    }

    /**
     * Utility method to improve on the Object.clone() method to make it a bit
     * simpler to invoke.
     * 
     * <p>
     * There are cases to be aware of:
     * <ul>
     * <li>The non-existance of a public "clone()" method
     * <li>The clone() method generates an Exception.
     * </ul>
     * 
     * @param <T>
     *            The type to be cloned
     * @param object
     *            An object to be cloned
     * @return The result of the object's clone() method, or null if it could
     *         not be invoked
     */
    @SuppressWarnings("unchecked")
    protected <T> T getCloneOf(T object) {
        if (object == null) {
            return null;
        }

        try {
            // getMethod finds only public methods. A class that does not expose clone publicly
            // ends in NoSuchMethodException and a null result.
            Method method = object.getClass().getMethod("clone");
            Object result = method.invoke(object);
            return (T) result;
        } catch (Exception e) {
            logger.debug("Unable to clone object: " + object, e);
        }

        return null;
    }

}
