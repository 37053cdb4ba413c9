package com.ibm.pdtools.common.component.ui.widget;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * A ITreeContentProvider that caches realised elements
 */
public interface ICachedTreeContentProvider extends ITreeContentProvider {
	/**
	 * Fields declared in an interface are implicitly static, so every implementing content
	 * provider shares this single constant.
	 */
	public final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Vendor A. 2017, 2018. All rights reserved. \u00a9 Copyright Example Vendor B. 2013, 2017. All rights reserved.";

	/**
	 * Returns only realised children for a given element from cache
	 * @param parentElement parent element for which children are needed
	 */
	Object[] getRealisedChildren(Object parentElement);

}
