package com.ibm.pdtools.common.component.ui.util.string;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IPath;

/**
 * An IStorage for an embedded string. The class limits the size to
 * {@link StringStorage#MAX_ALLOWED_STRING_LENGTH}.
 * 
 * 
 */
public class StringStorage implements IStorage {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Vendor Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved.";

	/**
	 * The limit counts Java chars, not UTF-8 bytes.
	 */
	public static final int MAX_ALLOWED_STRING_LENGTH = 4096;

	private final String string;
	private final String displayName;

	/**
	 * @param s
	 *            a non-null string, possibly truncated to
	 *            {@link StringStorage#MAX_ALLOWED_STRING_LENGTH} characters
	 * @param displayName
	 *            the name to display in the editor, generated from the string if
	 *            {@code null} or empty.
	 */
	public StringStorage(String s, String displayName) {
		Objects.requireNonNull(s, "Please provide a non-null string as input.");
		
		// truncate string
		int end = Math.min(MAX_ALLOWED_STRING_LENGTH, s.length());
		// Example: a 5000-char input keeps its first 4096 chars and gains "...", giving 4099
		// chars. An input of exactly 4096 chars is kept unchanged.
		string = s.substring(0, end) + ((s.length() > end) ? "..." : "");
		
		// set name
		if (displayName == null || displayName.isEmpty()) {
			// The derived name always ends in "...": "abcdefgh" gives "abcde...", "ab" gives
			// "ab...", and an empty string gives "...".
			this.displayName = string.substring(0, Math.min(5, string.length()))
					.concat("...");
		} else {
			this.displayName = displayName;
		}
	}

	@Override
	public InputStream getContents() {
		// A new stream is created on each call, so every reader starts at the beginning.
		return new ByteArrayInputStream(string.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public IPath getFullPath() {
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		// String is immutable, sounds safe to return it
		if (String.class.equals(adapter)) {
			// StringInput persistence relies on this returning the stored (truncated) string.
			return string;
		} else {
			return null;
		}
	}

	@Override
	public String getName() {
		return displayName;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}
}
