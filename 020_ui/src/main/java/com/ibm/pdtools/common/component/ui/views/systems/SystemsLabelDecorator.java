/*
 * Decorates tree icons with overlay images. A "secured" overlay is placed at the top right for
 * host nodes whose host is secured. An "error" overlay is placed at the bottom left when the
 * element or its data object reports one through checkDecorateImageStatic. Text is never
 * decorated. Overlay images are built from gif files in this plug-in's decoration folder and
 * cached in a static map shared by all instances. decorateImageStatic and clearImageCache are
 * synchronized on the class; overlay is not synchronized itself.
 */
package com.ibm.pdtools.common.component.ui.views.systems;

import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.ISystemsLabelDecorator;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.HostNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelDecorator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class SystemsLabelDecorator extends LabelDecorator {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2019. All rights reserved. "
                                                                   + "\u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    private ListenerList<ILabelProviderListener> listeners = new ListenerList<>();

    /**
     * The key is the base image's toString, then the overlay name, then the position number,
     * concatenated. Cached images stay alive until clearImageCache disposes them.
     */
    private static final Map<String, Image> loadedImages = new HashMap<>();

    @Override
    public Image decorateImage(Image image, Object element, IDecorationContext context) {
        return decorateImage(image, element);
    }

    @Override
    public String decorateText(String text, Object element, IDecorationContext context) {
        return decorateText(text, element);
    }

    /**
     * Always reports the decoration as ready, so decoration is never deferred.
     */
    @Override
    public boolean prepareDecoration(Object element, String originalText, IDecorationContext context) {
        return true;
    }

    /**
     * Disposes every cached overlay image, so any image previously returned by overlay must no
     * longer be used after this call.
     */
    public static synchronized void clearImageCache() {
        for (Image i : loadedImages.values()) {
            i.dispose();
        }
        loadedImages.clear();
    }

    public Image decorateImage(Image image, Object element) {
        return decorateImageStatic(image, element);
    }

    /**
     * Steps run in a fixed order: unwrap the node, add the secured overlay, let the data object
     * replace the image through getNewImage, then add the error overlay. Because of this order,
     * the error overlay is drawn over whatever image the data object returned. When the final
     * image is the same object as the input, null is returned, which in the decorator contract
     * means no decoration. For example, an unsecured host with no error flag gets null.
     */
    public static synchronized Image decorateImageStatic(Image image, Object element) {
        Image newImage = image;
        Object item = element;
        boolean has_IMG_NAME_ERROR = false;

        if (element instanceof SystemsTreeNode) {
            item = ((SystemsTreeNode) element).getDataObject();
        }

        // Both conditions are required: the node must be a HostNode and its data object must be an
        // IPDHost.
        if (element instanceof HostNode && item instanceof IPDHost) {
            if (((IPDHost) item).isSecured()) {
                newImage = overlay(newImage, "secured", IDecoration.TOP_RIGHT);
            }
        }

        // get the decorated icon for the content object - if it is defined
        if (item instanceof ISystemsLabelDecorator) {
            // If getNewImage returns null, any later overlay call also returns null, because
            // overlay rejects a null base.
            newImage = (Image) ((ISystemsLabelDecorator) item).getNewImage(newImage);
            if (((ISystemsLabelDecorator) item).checkDecorateImageStatic()) {
                has_IMG_NAME_ERROR = true;
            }
        }

        // the element itself may also flag an error
        if ((element instanceof ISystemsLabelDecorator) && ((ISystemsLabelDecorator) element).checkDecorateImageStatic()) {
            // The error flag can be set by the data object, by the element, or by both; either one
            // alone is enough.
            has_IMG_NAME_ERROR = true;

        }

        // decorate the icon with an error overlay
        if (has_IMG_NAME_ERROR) {
            // The error overlay uses the bottom-left corner, so it does not overlap the top-right
            // secured overlay on the same icon.
            newImage = overlay(newImage, "error", IDecoration.BOTTOM_LEFT);
        }

        // null when nothing was decorated
        return (newImage == image ? null : newImage);
    }

    public String decorateText(String text, Object element) {
        return null;
    }

    @Override
    public void addListener(ILabelProviderListener listener) {
        listeners.add(listener);
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isLabelProperty(Object element, String property) {
        return false;
    }

    @Override
    public void removeListener(ILabelProviderListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns null if the image or the overlay name is null. On a cache miss, a new Image is
     * created and stored, and the cache owns it, so callers must not dispose it. Base images with
     * equal toString values share one cache entry.
     */
    public static Image overlay(Image image, String overlayImageName, int position) {
        if (image == null || overlayImageName == null) return null;
        Image newImage = loadedImages.get(image.toString() + overlayImageName + Integer.toString(position));
        if (newImage == null) {
            DecorationOverlayIcon errorOverlayer = new DecorationOverlayIcon(image, getImageDescByName(overlayImageName),
                                                                             position);
            newImage = errorOverlayer.createImage();
            loadedImages.put(image.toString() + overlayImageName + Integer.toString(position), newImage);
        }
        return newImage;
    }

    /**
     * Builds the path as iconsDir, then decorationDir, then the lower-cased name followed by
     * ".gif", inside this plug-in. As a result, "Secured" and "secured" load the same file.
     */
    private static ImageDescriptor getImageDescByName(String imageName) {
        return AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.pdtools.common.component.ui",
                                                          ISystemsLabelDecorator.iconsDir
                                                                     + ISystemsLabelDecorator.decorationDir
                                                                     + imageName.toLowerCase() + ".gif");
    }
}
