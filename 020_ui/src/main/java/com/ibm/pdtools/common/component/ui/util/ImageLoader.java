package com.ibm.pdtools.common.component.ui.util;

import java.io.File;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * A utility for loading images for a plugin.  
 *
 */
public class ImageLoader {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = 
			"\u00A9 Copyright Example Software Group 2017, 2018. All rights reserved. " +
			"\u00A9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";  //$NON-NLS-1$
	/**
	 * Entries are keyed by image name alone, without plugin, directory or extension. The same name
	 * loaded for two plugins therefore shares the first descriptor cached.
	 */
	private ImageRegistry imageRegistry = new ImageRegistry();
	
	/**
	 * Has a leading separator, for example "/icons/" where the separator is "/".
	 */
	private static final String DEFAULT_IMG_DIR = File.separator + "icons" + File.separator; //$NON-NLS1$
	private static final String DEFAULT_IMG_EXT = ".gif";
	private final String imgDir;
	private final String imgExt;
		
	/**
	 * Evaluated at construction, so the workbench must already be running.
	 */
	private Image defaultImage = 
			PlatformUI.getWorkbench().getSharedImages().getImage(
					ISharedImages.IMG_OBJS_ERROR_TSK);
	
	/**
	 * Create an new image loading utility.
	 *  Uses the default image directory and extension (extension defaults to gif).
	 *   Uses the default error mark as a default image.
	 */
	public ImageLoader() { 
		this(null,	//$NON-NLS-1$
				null);//$NON-NLS-1$
	}
	
	/**
	 * Create an new image loading utility using the given
	 *  imgDir as the base directory the images are in.
	 *  Uses the default image extension (extension defaults to gif).
	 *   Uses the default error mark as a default image.
	 *
	 * @param imgDir The base directory the images are in.
	 */
	public ImageLoader(String imgDir) { 
		this(imgDir,
				null); //$NON-NLS-1$
	}
	
	/**
	 * Create an new image loading utility using the given
	 *  imgDir as the base directory the images are in and the given imgExt
	 *   as the file extension of the images.
	 *   Uses the default error mark as a default image.
	 *
	 * @param imgDir The base directory the images are in.
	 * @param imgExt The extension of the images to load (defaults to: .gif)
	 */
	public ImageLoader(String imgDir, String imgExt) { 
		// Null selects the defaults. With no arguments, "save" is looked up as "/icons/save.gif".
		if (imgDir == null) {
			imgDir = ImageLoader.DEFAULT_IMG_DIR;
		}
		if (imgExt == null) {
			imgExt = ImageLoader.DEFAULT_IMG_EXT;
		}
		
		this.imgDir = imgDir;
		this.imgExt = imgExt;
	}
	
	/**
	 * @param defaultImage the defaultImage to set
	 */
	public synchronized void setDefaultImage(Image defaultImage) {
		this.defaultImage = defaultImage;
	}

	/**
	 * Gets the image requested by imageName, and checks
	 * the Eclipse shared images before failing and
	 * returning the default. 
	 * 
	 * @param pluginId Identification of the plugin to load from. Must not be null!
	 * @param imageName Name of the file of the image to load.
	 * @return 
	 */
	public synchronized Image getImageByName(String pluginId, String imageName) {
		// A null name returns null, not the default image. A null pluginId throws.
		if (imageName == null) {
			return null;
		}
		if (pluginId == null) {
			throw new IllegalArgumentException("Must provide non-null pluginId.");
		}
		// Called only to get the descriptor into the registry, so that the get below can build the
		// Image from it.
		getImageDescriptor(pluginId, imageName); 
		Image image = imageRegistry.get(imageName);

		// Fallback order: registry, then workbench shared images by name, then the default image,
		// which may itself be null.
		if (image == null) {
			image = PlatformUI.getWorkbench().getSharedImages().getImage(
					imageName);
			if (image == null) {
				image = defaultImage;
			}
		}
		return image;
	}

	/**
	 * Loads the image descriptor from the plugin for the given image.
	 * 
	 * @param pluginId The identification of the plugin to load the image from.
	 * @param imageName Name of the file of the image to load.
	 * @return The gotten image or null if unavailable.
	 */
	public synchronized ImageDescriptor getImageDescriptor(String pluginId, String imageName) {
		if (pluginId == null) {
			throw new IllegalArgumentException("Must provide non-null pluginId.");
		}
		// Lookup order: cache, then the plugin file under imgDir, then the shared image
		// descriptor, then the fixed icons subfolders.
		ImageDescriptor descriptor = imageRegistry.getDescriptor(imageName);
		if (descriptor == null) {
			descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(pluginId,
					imgDir + imageName + imgExt);
			if (descriptor == null) {
				descriptor = PlatformUI.getWorkbench().getSharedImages()
						.getImageDescriptor(imageName);
				if (descriptor == null) {
					String[] imgDirs = new String[] {
							"icons" + File.separator + "tree" + File.separator, //$NON-NLS-1$
							"icons" + File.separator + "menus" + File.separator, //$NON-NLS-1$
							"icons" + File.separator + "decorations" + File.separator, //$NON-NLS-1$
							"icons" + File.separator }; //$NON-NLS-1$

					for (String aImgDir : imgDirs) {
						// Skips a folder equal to imgDir, ignoring case. The default "/icons/"
						// never equals "icons/", so plain icons is still tried.
						if (!aImgDir.equalsIgnoreCase(imgDir)) {
							descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(
									pluginId,
									aImgDir + imageName + imgExt);
							if (descriptor != null) {
								break;
							}
						}
					}
				}
			}
			// Failed lookups are not cached, so every call for a missing image repeats the whole
			// search.
			if (descriptor != null) {
				imageRegistry.put(imageName, descriptor);
			}
		}

		return descriptor;
	}

	/**
	 * Clears the internal cache of items.
	 */
	public synchronized void clearCache() {
		// Disposing frees every Image this registry created. Images handed out earlier must not be
		// used afterwards.
		imageRegistry.dispose();
		imageRegistry = new ImageRegistry();
	}
	
	/**
	 * Clean up all loaded images.
	 */
	public synchronized void dispose() {
		// The registry is not replaced here, unlike in clearCache.
		imageRegistry.dispose();
	}
}
