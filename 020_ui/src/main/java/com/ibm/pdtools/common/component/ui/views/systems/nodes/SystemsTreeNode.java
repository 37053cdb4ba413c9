/*
 * Abstract base for the nodes of the systems tree view, holding a parent link and an in-RS flag
 * that subclasses build on. Subclasses supply children through getKnownChildren, which the base
 * uses for hasChildren, the recursive refreshSelf and the descendant walk in findDecendents. By
 * default a node has no children, uses itself as its data object, and unloads through a do-nothing
 * helper. Error decoration asks the shared SystemsErrorFinder. The static getTargetNode turns a
 * command event into the selected node.
 */
package com.ibm.pdtools.common.component.ui.views.systems.nodes;

import com.ibm.pdtools.common.component.jhost.core.model.ISystemsLabelDecorator;
import com.ibm.pdtools.common.component.ui.views.systems.PDSystemsView;
import com.ibm.pdtools.common.component.ui.views.systems.SystemsErrorFinder;
import com.ibm.pdtools.common.component.ui.views.systems.handlers.PDTreeHandlerUtil;
import com.ibm.pdtools.common.component.ui.views.systems.model.DelayedNodeHelper;
import com.ibm.pdtools.common.component.ui.views.systems.model.DelayedNodeHelperNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class SystemsTreeNode implements ISystemsLabelDecorator, ISystemTreeNodeProvider {

  public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Group 2017, 2018. All rights reserved. © Copyright Sample Systems Company 2013, 2017. All rights reserved.";

  /**
   * Both fields are volatile, so a change made on one thread is seen by readers on other threads
   * without locking.
   */
  private volatile SystemsTreeNode parent;
  private volatile boolean inRS;

  protected SystemsTreeNode() {
    parent = null;
    inRS = false;
  }

  public SystemsTreeNode(SystemsTreeNode parent) {
    // A RootNode always ends up with a null parent, whatever argument is passed; inRS keeps its
    // default false in this constructor.
    if (this instanceof RootNode) {
      this.parent = null;
    } else {
      this.parent = parent;
    }
  }

  public SystemsTreeNode getParent() {
    return this.parent;
  }

  public boolean isInRS() {
    return inRS;
  }

  public void setParent(SystemsTreeNode newParent) {
    parent = newParent;
  }

  /**
   * Returns this so the flag can be set while building a node, e.g. new SomeNode(p).setInRS(true).
   */
  public SystemsTreeNode setInRS(boolean inRS) {
    this.inRS = inRS;
    return this;
  }

  /**
   * Defaults to the node itself; justUnloadThis hands this object to the helper, so subclasses
   * that wrap a model object can return it here.
   */
  public Object getDataObject() {
    return this;
  }

  @Override
  public String toString() {
    return "TN: " + getClass().getCanonicalName();
  }

  public List<? extends SystemsTreeNode> getChildren() {
    // Defaults to the known children only; subclasses may override it to fetch more.
    return getKnownChildren();
  }

  public List<? extends SystemsTreeNode> getKnownChildren() {
    return Collections.emptyList();
  }

  public boolean hasChildren() {
    // Looks only at already known children, so a subclass that loads children lazily reports false
    // here unless it overrides this.
    if (getKnownChildren().size() > 0) {
      return true;
    }
    return false;
  }

  /**
   * Refreshes all known children of this node.
   */
  public void refreshSelf() {
    // Depth-first recursion over known children; with the default empty list a leaf node does
    // nothing.
    for (SystemsTreeNode c : getKnownChildren()) {
      c.refreshSelf();
    }
  }

  public void justUnloadThis() {
    getHelper().justUnload(getDataObject());
  }

  public DelayedNodeHelper getHelper() {
    // Returns the shared DelayedNodeHelperNull instance rather than null.
    return DelayedNodeHelperNull.getInstance();
  }

  /**
   * Iterative depth-first walk using the list as a stack; the start node itself is not included.
   * Example: A has children B and C, and C has D. Popping A records B and C; C is popped next
   * (last added) and records D, giving [B, C, D].
   */
  protected List<SystemsTreeNode> findDecendents() {
    List<SystemsTreeNode> nodesFound = new ArrayList<SystemsTreeNode>();
    List<SystemsTreeNode> nodesToVisit = new ArrayList<SystemsTreeNode>();
    nodesToVisit.add(this);
    while (nodesToVisit.size() > 0) {
      SystemsTreeNode current = nodesToVisit.remove(nodesToVisit.size() - 1);
      if (current.hasChildren()) {
        List<? extends SystemsTreeNode> children = current.getKnownChildren();

        for (SystemsTreeNode child : children) {
          nodesFound.add(child);
        }

        nodesToVisit.addAll(children);
      }
    }

    return nodesFound;
  }

  /**
   * Each concrete node must define equality and hashing, and the two must agree.
   */
  @Override
  public abstract boolean equals(Object other);

  @Override
  public abstract int hashCode();

  /**
   * Checks whether to decorate this node's icon: true when the node has an error and is not a load error node.
   */
  @Override
  public boolean checkDecorateImageStatic() {
    if (SystemsErrorFinder.INSTANCE.hasError(this) && !(this instanceof LoadErrorNode)) {
      return true;
    }
    return false;
  }

  @Override
  public Object getNewImage(Object anImage) {
    return anImage;
  }

  public static SystemsTreeNode getTargetNode(ExecutionEvent event) {
    IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
    if (activePart instanceof PDSystemsView) {
      PDSystemsView sysView = (PDSystemsView) activePart;
      TreeViewer tree = sysView.getTreeViewer();
      // Expands the selected node one level in the viewer before handing it back, so its children
      // are shown.
      tree.expandToLevel(PDTreeHandlerUtil.getFirstSelectedTreeNode(event), 1);
      return PDTreeHandlerUtil.getFirstSelectedTreeNode(event);
    } else {
      // Null when the active part is not the systems view.
      return null;
    }
  }

  public boolean isNotEnabled() {
    return false;
  }

  @Override
  public SystemsTreeNode getFirstNonGrouperNode() {
    return this;
  }

}
