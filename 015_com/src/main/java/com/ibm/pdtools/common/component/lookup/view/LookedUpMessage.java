package com.ibm.pdtools.common.component.lookup.view;

import com.ibm.pdtools.common.component.lookup.view.sax.LookupAttributeTagNames;

/**
 * One explanation found outside the look-up data (for example by a product) that is added to the
 * look-up tree: its code, its description and the kind of code it is.
 */
public class LookedUpMessage {

	/**
	 * The kind of a code: where it goes in the tree.
	 */
	public enum Type {
		MESSAGE(LookupAttributeTagNames.MESSAGES), ABEND(LookupAttributeTagNames.ABENDS), OTHER(LookupAttributeTagNames.OTHERS);

		private final LookupAttributeTagNames messageType;

		Type(LookupAttributeTagNames messageType) {
			this.messageType = messageType;
		}

		public LookupAttributeTagNames messageType() {
			return messageType;
		}

		/**
		 * The category node the code is listed under.
		 */
		public String getCategory() {
			return name();
		}
	}

	private final String code;
	private final String description;
	private final Type type;

	public LookedUpMessage(String code, String description, Type type) {
		this.code = code;
		this.description = description;
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public Type getType() {
		return type;
	}
}
