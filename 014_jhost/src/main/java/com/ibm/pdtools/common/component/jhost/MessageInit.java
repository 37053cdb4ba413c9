package com.ibm.pdtools.common.component.jhost;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Initializes messages.
 */
@Deprecated
public class MessageInit {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Acme Software Group 2017, 2018. All rights reserved. © Copyright Example Holdings Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	@Deprecated
	// Replace it with the org.eclipse.osgi.util.NLS class.
	public static synchronized void init(final Class<?> aMessageClass) {
		ResourceBundle messages = null;
		boolean messageBundleLoaded = true;

		try {
			messages = ResourceBundle.getBundle(aMessageClass.getName(), Locale.getDefault(),
					aMessageClass.getClassLoader());
		} catch (final MissingResourceException e) {
			// Without a bundle, each field is set to its own name, so the field holds a key rather
			// than null.
			messageBundleLoaded = false;
		}

		final Field[] fields = aMessageClass.getDeclaredFields();
		for (final Field field : fields) {
			try {
				try {
					if (!field.isAccessible()) {
						field.setAccessible(true);
					}
				} catch (final Throwable e) {
					e.printStackTrace();
				}

				// Fields that already hold a value are left alone, so repeated calls keep the
				// first value.
				if (field.get(null) == null) {
					// If a bundle is loaded but lacks this field's key, the field is set to its own
					// name, and later fields are still set.
					String value = field.getName();
					if (messageBundleLoaded) {
						try {
							value = messages.getString(field.getName());
						} catch (final MissingResourceException e) {
							value = field.getName();
						}
					}
					field.set(null, value);
				}
			} catch (IllegalArgumentException | IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
