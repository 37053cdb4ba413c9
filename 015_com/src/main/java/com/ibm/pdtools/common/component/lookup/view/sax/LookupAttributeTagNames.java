package com.ibm.pdtools.common.component.lookup.view.sax;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

/**
 * <p>This is a list of the various tag names we use for each node type in the xml file</p>
 */
public enum LookupAttributeTagNames {
	DATA,
	ID,
	DESCRIPTION,
	MESSAGE,
	ABEND,
	OTHER,
	MESSAGES,
	ABENDS,
	OTHERS,
	USER;

	/**
	 * Returns the constant whose name matches exactly, or null for an unknown tag. Callers
	 * upper-case the tag name first.
	 */
	static LookupAttributeTagNames parse(String value) {
		try {
			return LookupAttributeTagNames.valueOf(value);
		} catch(IllegalArgumentException e) {
			PDLogger.get(LookupAttributeTagNames.class).info("There is no type " + value);
			return null;
		}
	}
}
