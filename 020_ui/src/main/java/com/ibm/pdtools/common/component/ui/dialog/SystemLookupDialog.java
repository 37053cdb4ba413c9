/*
 * Shows a selection dialog listing the host connections held in the host registry, with labels
 * that carry each host's code page and a filter that matches the typed pattern against connection
 * names. The constructor prepares the system tree, then installs the label provider and a
 * selection history that saves nothing but reports the whole registry as history.
 * fillContentProvider feeds the same registry to the list, and getSelectedHost reads the first
 * result once the dialog has closed. The static factory further narrows matching to hosts whose
 * host name equals a given string.
 */
package com.ibm.pdtools.common.component.ui.dialog;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.core.model.IHostProvider;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;
import com.ibm.pdtools.common.component.jhost.registery.RegistryLocator;
import com.ibm.pdtools.common.component.ui.PDTCCui;
import com.ibm.pdtools.common.component.ui.views.systems.SystemsLabelDecorator;
import com.ibm.pdtools.common.component.ui.views.systems.SystemsLabelProvider;

import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;

public class SystemLookupDialog extends FilteredItemsSelectionDialog {

    public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Vendor 2013. All rights reserved.";

    protected static final PDLogger logger = PDLogger.get(SystemLookupDialog.class);

    /**
     * Displays a dialog by which the user can select a system from the persisted host connections.
     */
    @SuppressWarnings("nls")
    public SystemLookupDialog() {
        super(Display.getDefault().getActiveShell());

        if (PDLoggerJhost.isTraceEnabled()) logger.trace("Prompting for system.");
        // This must run before the dialog opens, because both the history and the content list
        // read the host registry.
        PDTCCui.getDefault().loadSysInfoTreeContents(); // Make sure host connection contents have been initialized

        setTitle(Messages.SystemSelectionDialog_HOST_SELECT_DIALOG_TITLE);
        setMessage(Messages.SystemSelectionDialog_HOST_SELECT_DIALOG_MSG);

        /* Construct the dropdown list for selecting a system */
        setListLabelProvider(new DecoratingLabelProvider(new SystemsLabelProvider() { // Appends the host's code page to its label
                    @Override
                    public String getText(Object element) {
                        if (element instanceof IHostProvider) {
                            IPDHost host = ((IHostProvider) element).getSystem();
                            if (host != null) {
                                // A host labelled SYSA with code page 1047 is shown as "SYSA
                                // (1047)"; providers with no system keep the plain label.
                                return super.getText(element) + " (" + host.getCodePage() + ")";
                            }
                        }
                        return super.getText(element);
                    }
                }, new SystemsLabelDecorator()));
        // Storing and restoring do nothing, so no history survives between sessions, yet
        // getHistoryItems returns every registry host, so all connections are listed as history
        // items.
        setSelectionHistory(new SelectionHistory() {
            @Override
            protected void storeItemToMemento(Object item, IMemento memento) {
            } // Does not add recently used systems to UI preferences

            @Override
            protected Object restoreItemFromMemento(IMemento memento) {
                return null;
            } // Does not add recently used systems to UI preferences

            @Override
            public synchronized Object[] getHistoryItems() {
                List<IPDHost> connections = RegistryLocator.instance().getHostRegistry().all();
                return connections.toArray();
            }
        });

    }

    /**
     * Get the IPDHost that the user selected.
     * 
     * @return IPDHost that was chosen. If nothing or a non-host had been selected instead, the returned
     *         value will be null.
     */
    public IPDHost getSelectedHost() {
        Object[] results = getResult();
        // The result is null when the dialog was cancelled or nothing was chosen; with several
        // selections only the first is used.
        if (results == null) {
            return null;
        } else if (results[0] instanceof IPDHost) {
            return (IPDHost) results[0];
        } else {
            return null;
        }
    }

    @Override
    protected Control createExtendedContentArea(Composite parent) {
        // Returning null leaves the dialog without a details area below the list.
        return null;
    }

    @Override
    protected ItemsFilter createFilter() {
        /*
         * Customized to filter all systems
         */
        return new ItemsFilter() {
            @Override
            public boolean isConsistentItem(Object item) {
                // Returning true tells the dialog that items already matched stay valid as the
                // pattern changes, so it can filter its cached items rather than refill.
                return true;
            }

            @Override
            public boolean matchItem(Object item) {
                if (item instanceof IPDHost) {
                    // matchesRawNamePattern tests the pattern against getElementName, which is the
                    // connection name; items that are not hosts never match.
                    return matchesRawNamePattern(item);
                } else {
                    return false;
                }
            }
        };
    }

    @Override
    protected void fillContentProvider(AbstractContentProvider contentProvider, ItemsFilter itemsFilter, IProgressMonitor progressMonitor) throws CoreException {
        // The registry is read again on each fill, so hosts added after construction still appear;
        // add keeps only items the filter accepts.
        List<IPDHost> currentHostRegistry = RegistryLocator.instance().getHostRegistry().all();
        for (IPDHost connection : currentHostRegistry) {
            contentProvider.add(connection, itemsFilter);
        }
    }

    @Override
    protected IDialogSettings getDialogSettings() {
        // The dialog's saved settings live in the UI plug-in's own settings store.
        return PDTCCui.getDefault().getDialogSettings();
    }

    @Override
    public String getElementName(Object item) {
        if (item instanceof IPDHost) {
            // The connection name is the text that filter patterns are matched against.
            return ((IPDHost) item).getConnectionName();
        } else {
            return null;
        }
    }

    @Override
    protected Comparator<Object> getItemsComparator() {
        return new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                // Sorting uses each item's toString, so the list order follows that text rather
                // than the connection name.
                return o1.toString().compareTo(o2.toString());
            }
        };
    }

    @Override
    protected IStatus validateItem(Object item) {
        // Every item is accepted, so OK is enabled for any selection.
        return Status.OK_STATUS;
    }

    /**
     * Creates a system lookup dialog that only filters for hosts with a certain host's name.
     */
    @SuppressWarnings("nls")
    public static SystemLookupDialog getSystemLookupDialogForHosts(final String hostName) {
        // The subclass runs the full base constructor, labels and history included, and replaces
        // only the filter.
        return new SystemLookupDialog() {
            @Override
            protected ItemsFilter createFilter() {
                return new ItemsFilter() {
                    @Override
                    public boolean isConsistentItem(Object item) {
                        return true;
                    }

                    @Override
                    public boolean matchItem(Object item) {
                        if (item instanceof IPDHost) {
                            // Both tests must pass: an exact, case-sensitive host name match and
                            // the pattern on the connection name, so with hostName "hostA" a host
                            // named "HOSTA" is never listed.
                            return ((IPDHost) item).getHostName().equals(hostName) && matchesRawNamePattern(item);
                        } else {
                            return false;
                        }
                    }
                };
            }
        };
    }

}
