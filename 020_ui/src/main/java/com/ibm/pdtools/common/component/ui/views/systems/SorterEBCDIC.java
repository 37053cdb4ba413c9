package com.ibm.pdtools.common.component.ui.views.systems;

import com.ibm.pdtools.common.component.core.model.ISorterEBCDIC;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.core.model.IHostProvider;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.util.ByteStringComparator;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.ChildGrouperNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Singleton sorter. The order it applies is: fixed relations, then a type-specific compare, then
 * class name, then label text.
 */
public class SorterEBCDIC extends ViewerSorter {
    /**
     * Do not remove this statement.
     */
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Acme Widgets Co. 2017, 2018. All rights reserved. "+
            "© Copyright Globex Systems Co. 2013, 2017. All rights reserved.";

    private static final SorterEBCDIC instance = new SorterEBCDIC();

    public static SorterEBCDIC getInstance() {
        return instance;
    }

    private SorterEBCDIC(){
    }
    
    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
        // The fixed relations are checked in both directions. For example, with a plain node e1
        // and a ChildGrouperNode e2, the second check gives -1, so groupers sort after
        // non-groupers.
        int result = checkFixedRelations(e1, e2);
        if (result != 0) {
            return result;
        }

        result = -checkFixedRelations(e2, e1);
        if (result != 0) {
            return result;
        }

        if (e1 instanceof ISorterEBCDIC) {
            // The type's own compare is used only when sameInstance accepts e2.
            if (((ISorterEBCDIC) e1).sameInstance(e2)) {
                return ((ISorterEBCDIC) e1).compare(e2);
            }
        }
        
        // If these objects are of different types, and we know both types, 
        // just compare the type names
        if (!e1.getClass().equals(e2.getClass())) {
            String e1CanonicalName = e1.getClass().getCanonicalName();
            String e2CanonicalName = e2.getClass().getCanonicalName();
            // Objects of different classes are ordered by canonical class name. A class with no
            // canonical name falls through to the label comparison.
            if ((e1CanonicalName != null) && (e2CanonicalName != null)) {
                return e1CanonicalName.compareTo(e2CanonicalName);
            }
        }
        
        String e1Text = "";
        String e2Text = "";
        
        if (viewer != null) {
            IBaseLabelProvider baseLabelProvider = ((ContentViewer)viewer).getLabelProvider();        
            if (baseLabelProvider instanceof ILabelProvider) {
                ILabelProvider labeller = (ILabelProvider) baseLabelProvider;
                e1Text = labeller.getText(e1);
                e2Text = labeller.getText(e2);
            } 
        }

        // protect against the viewer never being set or not being an ILabelProvider
        if (e1Text == null || e1Text.isEmpty()) {
            // A null or empty label from the viewer is replaced by the static label text.
            e1Text = SystemsLabelProvider.getTextStatic(e1);
        }
        if (e2Text == null || e2Text.isEmpty()) {
            e2Text = SystemsLabelProvider.getTextStatic(e2);	        
        }
        
        // To sort by the host's byte ordering, we need the host type of e1.
        // Tree nodes are unwrapped to their data object; IHostProvider objects
        // supply their host, and an IPDHost is used directly.
        // Otherwise we will fall back on normal sorting.
        
        Object item = e1;
        // Tree nodes are unwrapped so that their data object can supply a host type.
        if (item instanceof SystemsTreeNode) {
             item = ((SystemsTreeNode) item).getDataObject();
        }
        
        HostType hostType = null;
        if (item instanceof IHostProvider) {
            IPDHost system = ((IHostProvider) item).getSystem();
            if (system != null) {
                hostType = system.getHostType();
            }
        } else if (item instanceof IPDHost) {
            hostType = ((IPDHost) item).getHostType();
        }

        // Only e1 decides the host type, and e2's host is never consulted. Without a host type the
        // labels compare case-insensitively.
        if (hostType == null) {
            // No host type found from e1, so do standard sorting
            return e1Text.compareToIgnoreCase(e2Text);
        } else {
            // With a host type, the labels are ordered by that host's byte ordering, and a new
            // comparator is built on each call.
            return new ByteStringComparator(hostType).compare(e1Text, e2Text);
        }
    }

    /**
     * Returns 1 when only e1 is a ChildGrouperNode, -1 when only e1 reports fixed relations, and 0
     * otherwise.
     */
    private static int checkFixedRelations(Object e1, Object e2) {
        if ((e1 instanceof ChildGrouperNode) && !(e2 instanceof ChildGrouperNode)) {
            return 1;
        }
        if (e1 instanceof ISorterEBCDIC && ((ISorterEBCDIC) e1).hasFixedRelations()) {
            return (e2 instanceof ISorterEBCDIC && ((ISorterEBCDIC) e2).hasFixedRelations()) ? 0 : -1;
        }
        return 0;
    }

}
