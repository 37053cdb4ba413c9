/*
 * Holds path fragments, a file extension and image names for decoration icons. Its two methods
 * check whether an image should be decorated statically and build a new image object from a given
 * one.
 */
package com.ibm.pdtools.common.client.core.model;

import java.io.File;

public interface ISystemsLabelDecorator {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * Built with File.separator, so the separators follow the platform. On Unix, concatenating
	 * iconsDir + decorationDir + IMG_NAME_ERROR + imagesExt yields /icons/decorations/error.gif.
	 */
	public final static String iconsDir = File.separator + "icons"  + File.separator; //$NON-NLS-1$
	public final static String decorationDir = "decorations" + File.separator; //$NON-NLS-1$
	public static final String imagesExt = ".gif"; //$NON-NLS-1$ 
	
	public static final String IMG_NAME_EXECUTE = "execute"; //$NON-NLS-1$
	public static final String IMG_NAME_FAVORITE = "favorite"; //$NON-NLS-1$
	public static final String IMG_NAME_ERROR = "error"; //$NON-NLS-1$
	public static final String IMG_NAME_SECURED = "secured"; //$NON-NLS-1$

	boolean checkDecorateImageStatic();

	Object getNewImage(Object imageObj);

}
