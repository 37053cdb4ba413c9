/*
 * Wraps a StringStorage so a string can be opened in an editor as read-only input. The workbench
 * saves it through an anonymous IPersistableElement, which writes the storage's name and text into
 * a memento under StringInputElementFactory's keys and gives that factory's class name as its id,
 * so the input can be rebuilt later.
 */
package com.ibm.pdtools.common.component.ui.util.string;

import com.ibm.pdtools.common.component.core.Messages;

import java.text.MessageFormat;
import java.util.Objects;

import org.eclipse.core.resources.IStorage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/**
 * An editor input for strings. This allows a string to be open as an editor
 * (read-only).
 *
 */
public class StringInput implements IStorageEditorInput{
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Vendor Ltd. 2017, 2019. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved.";

	private final StringStorage storage;

	public StringInput(StringStorage storage) {
		this.storage = Objects.requireNonNull(storage, "Must provide a non-null storage.");
	}
	
	/**
	 * The StringStorage constructor cuts s to MAX_ALLOWED_STRING_LENGTH and builds a name from the
	 * text when name is null or empty.
	 */
	public static StringInput create(String s, String name) {
		return new StringInput(new StringStorage(s, name));
	}
	
	@Override
	public boolean exists() {
		// it always exists
		return true;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		// no image for now
		return null;
	}

	@Override
	public String getName() {
		return storage.getName();
	}

	@Override
	public IPersistableElement getPersistable() {
		return new IPersistableElement() {

			@Override
			public void saveState(IMemento m) {
				Object adapted = storage.getAdapter(String.class);

				// If the storage gives no String, nothing is written; the factory then finds no
				// STR key and skips the editor.
				if (adapted instanceof String) {
					m.putString(StringInputElementFactory.name, storage.getName());
					m.putString(StringInputElementFactory.STR, (String)adapted);
				}
			}

			@Override
			public String getFactoryId() {
				return StringInputElementFactory.class.getName();
			}
		};
	}

	@Override
	public IStorage getStorage() {
		return storage;
	}

	@Override
	public String getToolTipText() {
		return MessageFormat.format(Messages.StringInput_0, storage.getName());
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		// Returns null for every adapter type; callers reach the text through getStorage.
		return null;
	}
}
