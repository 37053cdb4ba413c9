package com.ibm.pdtools.common.component.ui.util.string;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

/**
 * This is a factory which handles data persistence of a string editor
 * input.
 * 
 * 
 */
public class StringInputElementFactory implements IElementFactory {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Vendor Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved.";

	static final String name = "name";
	
	static final String STR = "STR" ;

	/**
	 * STR is required and the name key is optional. A null name makes StringStorage derive one
	 * from the string.
	 */
	public IAdaptable createElement(IMemento m) {
		// in case string was persisted, rebuild StringInput
		String str = m.getString(STR);
		if (str != null) {
			// A restored string has already been truncated. A saved 4099-character value (4096
			// plus "...") is cut back to 4096 plus "...", so it stays the same.
			return new StringInput(new StringStorage(str, m.getString(name)));
		}
		// otherwise skip this editor
		return null;
	}

}
