/*
 * Supplies text, icons and, optionally, bold fonts for tree elements. When the element implements
 * IHasLabelAndImage, the label, image name and plug-in id come from the element itself. Otherwise
 * they come from its data object (a node's data object, or the element itself) when that object is
 * an IPDPlatformObject. If neither applies, a default image name and the element's toString are
 * used. Images come from one static ImageLoader rooted at the icons/tree folder and shared by all
 * instances. A font is provided only when a CachedFilteredTree was passed to the constructor.
 */
package com.ibm.pdtools.common.component.ui.views.systems;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.core.model.IPDPlatformObject;
import com.ibm.pdtools.common.component.ui.util.ImageLoader;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;
import com.ibm.pdtools.common.component.ui.widget.CachedFilteredTree;

import java.io.File;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class SystemsLabelProvider extends LabelProvider implements IFontProvider {
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. "
                                                                   + "\u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    /**
     * Being static, this loader is shared by every instance, so clearImageCache empties the cache
     * for all providers at once.
     */
    private static final ImageLoader imgLoader = new ImageLoader("icons" + File.separator + "tree" + File.separator);
    /**
     * This is null when the no-argument constructor is used, and getFont then returns null so the
     * viewer's default font applies.
     */
    private final CachedFilteredTree cachedTree;

    public static void clearImageCache() {
        imgLoader.clearCache();
    }

    public SystemsLabelProvider() {
        this.cachedTree = null;
    }

    public SystemsLabelProvider(CachedFilteredTree cachedTree) {
        this.cachedTree = cachedTree;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public Image getImage(Object element) {
        return getImageStatic(element);
    }

    /**
     * The fallback values are used when neither interface matches. For example, a plain String
     * element resolves to image "IMG_OBJ_ELEMENTS" from this plug-in.
     */
    public static synchronized Image getImageStatic(Object element) {
        String imageName;
        String pluginId;

        if (element instanceof IHasLabelAndImage) {
            imageName = ((IHasLabelAndImage) element).getPDImageName();
            pluginId = ((IHasLabelAndImage) element).getPDPluginId();
        } else {
            Object dataObject = element;
            if (element instanceof SystemsTreeNode) {
                dataObject = ((SystemsTreeNode) element).getDataObject();
            }

            imageName = "IMG_OBJ_ELEMENTS";
            pluginId = "com.ibm.pdtools.common.component.ui";
            if (dataObject instanceof IPDPlatformObject) {
                imageName = ((IPDPlatformObject) dataObject).getPDImageName();
                pluginId = ((IPDPlatformObject) dataObject).getPDPluginId();
            }
        }
        return imgLoader.getImageByName(pluginId, imageName);
    }

    /**
     * Returns the image descriptor for the given element, based on the image
     * name and plug-in id it provides.
     *
     * @param element the element to get an image descriptor for
     * @return the image descriptor for the element
     */
    public static synchronized ImageDescriptor getImageDescriptor(Object element) {
        String imageName;
        String pluginId;

        if (element instanceof IHasLabelAndImage) {
            imageName = ((IHasLabelAndImage) element).getPDImageName();
            pluginId = ((IHasLabelAndImage) element).getPDPluginId();
        } else {
            Object dataObject = element;
            if (element instanceof SystemsTreeNode) {
                dataObject = ((SystemsTreeNode) element).getDataObject();
            }
            imageName = "IMG_OBJ_ELEMENTS";
            pluginId = "com.ibm.pdtools.common.component.ui";
            if (dataObject instanceof IPDPlatformObject) {
                imageName = ((IPDPlatformObject) dataObject).getPDImageName();
                pluginId = ((IPDPlatformObject) dataObject).getPDPluginId();
            }
        }
        // The resolution rules match getImageStatic, so an element's image and its descriptor
        // always come from the same name and plug-in id.
        return imgLoader.getImageDescriptor(pluginId, imageName);
    }

    @Override
    public String getText(Object element) {
        return getTextStatic(element);
    }

    /**
     * For a null element, no check matches, so a warning is logged and an empty string is
     * returned. For a node whose data object is not an IPDPlatformObject, the fallback uses the
     * node's own toString, not the data object's.
     */
    public static String getTextStatic(Object element) {
        Object dataObject;
        if (element instanceof IHasLabelAndImage) {
            return ((IHasLabelAndImage) element).getPDLabel();
        } else if (element instanceof SystemsTreeNode) {
            dataObject = ((SystemsTreeNode) element).getDataObject();
        } else {
            dataObject = element;
        }

        if (dataObject instanceof IPDPlatformObject) {
            return ((IPDPlatformObject) dataObject).getPDLabel();
        } else {
            PDLogger.get(SystemsLabelProvider.class).warn("Unable to get proper label for " + element);
            return (element == null) ? "" : element.toString();
        }
    }

    @Override
    public Font getFont(Object element) {
        // Whether the font is bold is decided by CachedFilteredTree from the element and the
        // tree's current pattern filter.
        if (cachedTree != null)
            return CachedFilteredTree.getBoldFont(element, cachedTree, cachedTree.getPatternFilter());
        else
            return null;
    }
}
