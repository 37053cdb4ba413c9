/*
 * Holds shared string constants: the bundle ID used to find the plug-in's own files, and four
 * fixed JCL file names.
 */
package com.ibm.pdtools.bjfd.model.utils;

public class IDsAndFieldsName {

	/********************************** Constants **********************************************/
	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme 5655-W70: Debug Tool for z/OS Copyright Acme Inc. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";
	
	/**
	 * ImageManager passes this to Platform.getBundle, so it must equal the bundle's symbolic name,
	 * or no bundle is found.
	 */
	public static final String PLUGIN_ID = "com.ibm.pdtools.bjfd";

	public static final String ORIG_FILE_NAME = "file.jcl";
	public static final String MODIFIED_FILE_NAME = "modified.jcl";
	public static final String TEMP_FILE_NAME = "temp.jcl";
	public static final String FINAL_FILE_NAME = "final.jcl";

	/********************************** Functions **********************************************/
	public IDsAndFieldsName() {}


}
