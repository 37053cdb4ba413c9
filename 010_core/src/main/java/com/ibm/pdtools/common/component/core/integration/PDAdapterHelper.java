package com.ibm.pdtools.common.component.core.integration;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.text.MessageFormat;
import java.util.Objects;

import org.eclipse.core.runtime.Platform;

/**
 * Provides utility methods needed by components to adapt from one object to another.
 * <p>
 * For an example see {@link PDMVSConnection}
 */
public abstract class PDAdapterHelper {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2021. All rights reserved. © Copyright IBM Corp. 2013, 2017. All rights reserved.";
	
	private static final PDLogger logger = PDLogger.get(PDAdapterHelper.class);

	/**
	 * Helper method to adapt the object as the specified type.
	 * 
	 * @param o
	 *            the object to try to adapt to the specified type
	 * @param type
	 *            the type of object to adapt the
	 * @return null if the specified object could not be adapted, an object having type "type" if the object was adapted.
	 * 
	 * @deprecated use {@link #adapt(Object, Class)} instead
	 */
	@Deprecated
	public static Object adapt(Object o, String type) {
		return adaptImpl(o, type);
	}

	/**
	 * Both arguments must be non-null, or a NullPointerException is thrown. The result is null
	 * when no adapter is registered under the type name.
	 */
	private static Object adaptImpl(Object o, String type) {
		Objects.requireNonNull(o, "Object to adapt must not be null!");
		Objects.requireNonNull(type, "Type string must not be null!");

		Object adapter = null;
		// hasAdapter only checks that a factory is registered. getAdapter returns null while the
		// contributing plug-in is not yet active, so loadAdapter is tried next, which may activate
		// it.
		if (Platform.getAdapterManager().hasAdapter(o, type)) {
			adapter = Platform.getAdapterManager().getAdapter(o, type);
			if (adapter == null) {
				adapter = Platform.getAdapterManager().loadAdapter(o, type);
			}
		} else {
			if (PDLogger.isTraceEnabled()) {
				logger.trace(MessageFormat.format("There is no adapter registered / available to adapt  {0} to a {1}", o, type));
			}
		}
		return adapter;
	}

	/**
	 * Helper method to adapt the object as the specified type.
	 * 
	 * @param o
	 *            the object to try to adapt to the specified type
	 * @param type
	 *            the type of object to adapt the
	 * @return null if the object could not be adapted to the specified type, an object of the specified "type" otherwise.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T adapt(Object o, Class<T> type) {
		// A null object skips the lookup and returns null, while the String overload throws on
		// null.
		if (o != null) {
			// The lookup uses the canonical name, so a factory must be registered under that same
			// dotted name.
			Object adapter = adaptImpl(o, type.getCanonicalName());
			// isInstance is also false for a null adapter, so the unchecked cast only ever sees an
			// instance of type.
			if (type.isInstance(adapter)) {
				return (T) adapter;
			}
		}

		if (PDLogger.isTraceEnabled()) {
			logger.trace(MessageFormat.format("The object {0} (class: {1} could not be adapted into a {2}",//
					(o == null ? "null" : o), (o != null ? o.getClass() : "(o is null)"), type.getCanonicalName()));
		}

		return null;
	}
}
