/*
 * Gives each tree node its text and icon: DataSetTree nodes show their name with the shared folder
 * icon, and every other element is treated as a Member and shows the element icon.
 */
package com.ibm.pdtools.bjfd.ui.dialogs;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Label Provider for Dataset
 * 
 */
public class DataSetLabelProvider extends LabelProvider {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example "
			+ "5655-W70: Debug Tool for z/OS " + "Copyright Example Corp. 2009, 2012 " + "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Both icons are looked up in the workbench's shared images when the class loads, so the
	 * workbench must already be running by then.
	 */
	private static final Image FOLDER = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);

	private static final Image FILE = PlatformUI.getWorkbench().getSharedImages()
			.getImage(ISharedImages.IMG_OBJ_ELEMENT);

	@Override
	public String getText(Object element) {

		if (element instanceof DataSetTree) {
			DataSetTree tree = (DataSetTree) element;
			return tree.getName();
		}

		// Any element that is not a DataSetTree must be a Member, or this cast throws
		// ClassCastException.
		return ((Member) element).getName();
	}

	/**
	 * The icon is chosen by type alone, so any non-DataSetTree element, including null, gets the
	 * file icon.
	 */
	public Image getImage(Object element) {
		if (element instanceof DataSetTree) {
			return FOLDER;
		} else {
			return FILE;
		}
	}
}
