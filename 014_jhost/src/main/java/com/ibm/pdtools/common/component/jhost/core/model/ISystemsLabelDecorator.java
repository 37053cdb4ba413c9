package com.ibm.pdtools.common.component.jhost.core.model;

import java.io.File;

/**
 * Used by the jhost systems plugin to assist decoration of labels (e.g. add a rdp conection overlay to a system icon).
 *
 */
public interface ISystemsLabelDecorator 
{
	static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Software Inc. 2017, 2018. All rights reserved. © Copyright Contoso Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	/**
	 * iconsDir starts and ends with a separator, and decorationDir only ends with one. So iconsDir
	 * + decorationDir + IMG_NAME_ERROR + imagesExt gives "/icons/decorations/error.gif" where the
	 * separator is "/".
	 */
	static final String iconsDir = File.separator + "icons" + File.separator;
	static final String decorationDir = "decorations" + File.separator;
	static final String imagesExt = ".gif";

	/**
	 * Base names only. They carry no directory or extension.
	 */
	public static final String IMG_NAME_EXECUTE = "execute";
	public static final String IMG_NAME_FAVORITE = "favorite";
	public static final String IMG_NAME_ERROR = "error";
	public static final String IMG_NAME_SECURED = "secured";
	
	/**
	 * @return true if decoration is allowed
	 */
	boolean checkDecorateImageStatic();

	/**
	 * return a new decorated image.
	 * @param name the image to decorate
	 * @return an image that has been decorated.
	 */
	Object getNewImage(Object name);
}
