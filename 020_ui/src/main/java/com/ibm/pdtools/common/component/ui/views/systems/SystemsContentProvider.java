/*
 * Supplies a JFace tree viewer with its structure by unwrapping SystemsTreeNode elements and
 * delegating child, parent and has-children queries to the node. Any other element type is logged
 * at debug level and answered with null or false. Two child queries exist: getRealisedChildren
 * reads only the node's getKnownChildren list, while getChildren and getElements use the node's
 * getChildren. The root elements are the input's children, and inputChanged accepts only a null
 * input or a SystemsTreeNode.
 */
package com.ibm.pdtools.common.component.ui.views.systems;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;
import com.ibm.pdtools.common.component.ui.widget.ICachedTreeContentProvider;

import java.util.List;

import org.eclipse.jface.viewers.Viewer;

public class SystemsContentProvider implements ICachedTreeContentProvider {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. "
                                                                   + "\u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    /**
     * Returns the node's known children as an array. Null is returned both for a null list and for
     * a non-node element, so callers must handle null as well as an empty array.
     */
    @Override
    public Object[] getRealisedChildren(Object parentElement){
        if (parentElement instanceof SystemsTreeNode){
            List<? extends SystemsTreeNode> cachedChildren = ((SystemsTreeNode)parentElement).getKnownChildren();
            if (cachedChildren == null) {
                PDLogger.get(getClass()).debug("Null children list for ", parentElement);
                return null;
            }
            return cachedChildren.toArray();
        } else {
            PDLogger.get(getClass()).debug("Can't get cached children for non-tree-node ", parentElement);
            return null;
        }        
    }
    
    
    /**
     * Follows the same contract as getRealisedChildren but reads the node's getChildren list: an
     * empty list yields an empty array and a null list yields null.
     */
    @Override
    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof SystemsTreeNode){
            List<? extends SystemsTreeNode> children = ((SystemsTreeNode)parentElement).getChildren();
            if (children == null) {
                PDLogger.get(getClass()).debug("Null children list for ", parentElement);
                return null;
            }
            return children.toArray();
        } else {
            PDLogger.get(getClass()).debug("Can't get children for non-tree-node ", parentElement);
            return null;
        }
    }
    
    
    @Override
    public Object getParent(Object element) {
        if (element instanceof SystemsTreeNode){
            return ((SystemsTreeNode)element).getParent();
        } else {
            PDLogger.get(getClass()).debug("Can't get parent for non-tree-node ", element);
            return null;
        }
    }
    
    
    @Override
    public boolean hasChildren(Object element) {
        if (element instanceof SystemsTreeNode){
            return ((SystemsTreeNode)element).hasChildren();
        } else {
            PDLogger.get(getClass()).debug("Can't check for children on non-tree-node ", element);
            return false;
        }
    }
    
    
    /**
     * The roots are just the input's children, so the input must be a SystemsTreeNode for anything
     * to be shown.
     */
    @Override
    public Object[] getElements(Object inputElement) {
        return getChildren(inputElement);
    }
    
    
    @Override
    public void dispose() {
    }

    /**
     * A null input is accepted, which clears the viewer; any other input that is not a
     * SystemsTreeNode throws, with the input's toString as the message.
     */
    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        if (newInput == null || newInput instanceof SystemsTreeNode)
            return;
        throw new IllegalArgumentException(newInput.toString());
    }

}
