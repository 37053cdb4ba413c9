/*
 * Supplies the plug-in's UI icons in two forms: Image objects fetched by key from the activator's
 * image registry, and ImageDescriptors built on each call from icon files inside the bundle found
 * through PLUGIN_ID. Registry getters depend on the key having been registered beforehand;
 * descriptor getters only need the file to exist in the bundle.
 */
package com.ibm.pdtools.bjfd.model.utils;

import com.ibm.pdtools.bjfd.controller.main.Activator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ImageManager {

	/********************************** Constants **********************************************/
	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme 5655-W70: Debug Tool for z/OS Copyright Acme Inc. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";
	
	/********************************** Functions **********************************************/

	public static Image getEditImage() {
		// The registry owns this image and disposes it, so callers must not dispose it; if nothing
		// was registered under the key the result is null.
		return Activator.getDefault().getImageRegistry().get("edit.image");
	}

	public static ImageDescriptor getEditImageDescriptor() {
		// A new descriptor is made on each call; if getEntry finds no such file it returns null
		// and createFromURL then yields the missing-image descriptor.
		return ImageDescriptor.createFromURL(org.eclipse.core.runtime.Platform.getBundle(IDsAndFieldsName.PLUGIN_ID).getEntry("icons/edit.gif"));
	}

	public static Image getViewImage() {
		return Activator.getDefault().getImageRegistry().get("view.image");
	}

	public static ImageDescriptor getViewImageDescriptor() {
		// Reads details_view.gif, so the file name differs from the method name.
		return ImageDescriptor.createFromURL(org.eclipse.core.runtime.Platform.getBundle(IDsAndFieldsName.PLUGIN_ID).getEntry("icons/details_view.gif"));
	}

	public static ImageDescriptor getResetImageDescriptor() {
		return ImageDescriptor.createFromURL(org.eclipse.core.runtime.Platform.getBundle(IDsAndFieldsName.PLUGIN_ID).getEntry("icons/reset.gif"));
	}

	public static Image getSystemImage() {
		return Activator.getDefault().getImageRegistry().get("system.image");
	}
	
	public static Image getUserImage() {
		return Activator.getDefault().getImageRegistry().get("user.image");
	}
	
	public static Image getJobSubmitImage() {
		return Activator.getDefault().getImageRegistry().get("jobSub.image");
	}
	
	public static Image getDebugExcImage() {
		return Activator.getDefault().getImageRegistry().get("debugExc.image");
	}

	public static ImageDescriptor getDebugExcImageDescriptor() {
		return ImageDescriptor.createFromURL(org.eclipse.core.runtime.Platform.getBundle(IDsAndFieldsName.PLUGIN_ID).getEntry("icons/debug_exc.gif"));
	}
	
	/**
	 * Like the other registry getters, this yields null if the activator never put an image under
	 * this key.
	 */
	public static Image getSearchImage() {
		return Activator.getDefault().getImageRegistry().get("search.image");
	}
}
