package com.ibm.pdtools.common.client.core.model;

import com.ibm.pdtools.internal.core.logging.Loggers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.PlatformObject;

/**
 * This class is to be put in classes that are to be used in the model.<br>
 * <br>
 * All model classes should extend this class to have necessary basic functionalities. <br>
 * <br>
 * This class provides events for when something on the model happens <br>
 * (i.e. field updates, etc...)
 */
public class BasicModelObject extends PlatformObject implements Cloneable, IHostProvider {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$
	/**
	 * Never null, since the constructor creates it. addListener keeps it free of duplicates,
	 * relying on listener equals.
	 */
	private List<IModelChangeListener> listeners;
	private BasicModelObject eventDelegate;
	private PDHost provider;

	/**
	 * May be set only once. Null throws NullPointerException, and any second call throws
	 * IllegalArgumentException, even with the same delegate.
	 */
	public void setEventDelegate(BasicModelObject eventDelegate) {
		if (eventDelegate == null) {
			throw new NullPointerException();
		} else if (this.eventDelegate != null) {
			throw new IllegalArgumentException(eventDelegate.toString());
		}
		this.eventDelegate = eventDelegate;
	}

	public void setHostProvider(PDHost newProvider) {
		this.provider = newProvider;
	}

	@Override
	public PDHost getSystem() {
		return provider;
	}

	public PDHost getHostProvider() {
		return provider;
	}

	public interface IModelChangeListener {
		public void onModelUpdated();
	}

	/**
	 * host may be null; setHostProvider can replace it later.
	 */
	public BasicModelObject(PDHost host) {
		this.listeners = new ArrayList<BasicModelObject.IModelChangeListener>();

		provider = host;
	}

	/**
	 * Adds the given listener.<br> 
	 * Has no effect if an identical listener is already registered.
	 */
	public void addListener(IModelChangeListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/**
	 * Removes the given listener.<br> 
	 * Has no effect if the listener is not registered.
	 * 
	 * @param listener
	 * @return true if the listener existed in this object
	 */
	public boolean removeListener(IModelChangeListener listener) {
		return listeners.remove(listener);
	}

	/**
	 * Fires an event to all the listeners that something changed or has been updated
	 */
	public void fireModelChangeEvent() {
		// The delegate is notified first, so its listeners run before this object's.
		if (eventDelegate != null)
			eventDelegate.fireModelChangeEvent();

		// This loop iterates a snapshot of the list, so a listener may change this list from
		// onModelUpdated; such changes take effect from the next event.
		for (IModelChangeListener listener : new ArrayList<IModelChangeListener>(listeners)) {
			listener.onModelUpdated();
		}
	}

	/**
	 * This equals method on basic model object. A model object equals another if and only if it refers to the same object
	 */
	@Override
	public boolean equals(Object obj) {
		return (this == obj);
	}

	/**
	 * This hashcode method on basic model object just returns one
	 */
	@Override
	public int hashCode() {
		// The constant 1 stays consistent with identity equals and with any equals a subclass
		// adds; every instance shares one hash bucket.
		return 1;
	}

	/**
	 * Utility method to clone the given object
	 * @param object The object that you want to be cloned
	 * @return A clone of the given object if it is cloneable, null otherwise
	 */
	protected <T> T getCloneOf(T object) {
		if (object == null) {
			return null;
		}
		try {
			// Object.clone is protected, so getMethod finds clone only where a class overrides it
			// as public; otherwise the method returns null.
			final Method method = object.getClass().getMethod("clone"); //$NON-NLS-1$
			@SuppressWarnings("unchecked")
			final T result = (T) method.invoke(object);
			return result;
		} catch (final Exception e) {
			// A failure is logged at debug level only; callers must expect null.
			Loggers.MODEL.debug("Unable to clone object: " + object, e); //$NON-NLS-1$
		}
		return null;
	}

}
