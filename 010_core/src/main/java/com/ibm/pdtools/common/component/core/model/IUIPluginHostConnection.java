/*
 * Declares what a UI plug-in supplies for host connections: factories for host-system and
 * systems-view objects, update and close hooks for an IPDHost, and its tree content holder.
 */
package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IHostSystem;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.ISystemsView;

public interface IUIPluginHostConnection {
    String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";
    
    public IHostSystem createHostSystem();
    
    public void updateHost(IPDHost host);

    public void closeConnections(IPDHost host);

    public ISystemsView createSystemsViewExtention();
    
    /**
     * The returned holder saves and restores tree state through an IMemento.
     */
    public ITreeContentHolder getTreeContentHolder();
  }
