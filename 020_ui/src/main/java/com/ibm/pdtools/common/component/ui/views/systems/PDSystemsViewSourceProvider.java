package com.ibm.pdtools.common.component.ui.views.systems;

import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.registery.EListener;
import com.ibm.pdtools.common.component.jhost.registery.EntityEvent;
import com.ibm.pdtools.common.component.jhost.registery.HostRegistry;
import com.ibm.pdtools.common.component.jhost.registery.RegistryLocator;
import com.ibm.pdtools.common.component.ui.util.EclipseUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * Publishes one workbench variable that tracks whether the Host Registry holds any hosts. The
 * listener is registered in the constructor and removed in dispose, so each instance must be
 * disposed or the registry keeps a reference to it.
 */
public class PDSystemsViewSourceProvider extends AbstractSourceProvider implements EclipseUtils.IRefreshableSourceProvider {
    /**
     * Do not remove this statement.
     */
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Acme Widgets Co. 2017, 2018. All rights reserved. "+
            "© Copyright Globex Systems Co. 2013, 2017. All rights reserved.";

    /**
     * Defines a constant for the hostsDefined boolean variable.
     * 
     * <p> Provides:
     * <ul>
     *   <li>"no" - if there are no entries in the Host Registry</li>
     *   <li>"yes" - if there is at least one entry in the Host Registry</li>
     * </ul>
     */
    private static final String VAR_HOSTS_DEFINED = "com.ibm.pdtools.common.component.hostsDefined"; // $NON-NLS-1$
    
    /**
     * Defines a constant for the hosts defined variable's "no" value.
     */
    private static final String HOSTS_DEFINED_NO = "no";
    
    /**
     * Defines a constant for the hosts defined variable's "yes" value.
     */
    private static final String HOSTS_DEFINED_YES = "yes";

    /**
     * Defines our onEvent behavior for handling Host Registry events.
     */
    private EListener<EntityEvent<IPDHost>> hostListener =
            new EListener<EntityEvent<IPDHost>>() {
                @Override
                public void onEvent(EntityEvent<IPDHost> event) {
                    // Only these three event types re-evaluate the variable. Any other type leaves
                    // the value as it was last fired.
                    switch (event.getType()) {
                        case OLDADDED: // fall through OK.
                        case ADDED:
                        case REMOVED: {
                            // The change is queued on the default Display's UI thread instead of
                            // being fired on the listener's thread. The size is read when the
                            // runnable runs, so it reflects the registry at that moment, not at
                            // event time.
                            Display.getDefault().asyncExec(new Runnable() {
                                @Override
                                public void run() {
                                    fireSourceChanged(
                                        ISources.WORKBENCH,
                                        VAR_HOSTS_DEFINED,
                                        getHostState());
                                }
                            });
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            };

    /**
     * Local shortcut to the Host Registry.
     */
    private final HostRegistry hostRegistry =
            RegistryLocator.instance().getHostRegistry();

    /**
     * Defines the Systems View Source Provider, and registers relevant
     * listeners.
     */
    public PDSystemsViewSourceProvider() {
        // This is paired with removeListener in dispose.
        hostRegistry.addListener(hostListener);
    }

    @Override
    public void dispose() {
        hostRegistry.removeListener(hostListener);
    }

    /**
     * Provides a Map with the values of all of the source providers variables.
     * 
     * <p> Bear in mind the following:
     * <ul>
     *   <li>This map must not contain a value for the {@link ISources#ACTIVE_CURRENT_SELECTION_NAME}
     *          variable as it has a specialized service to track and fire new states.</li>
     *   <li>If a source has not changed (by firing a source provider change event), the
     *          workbench will not broadcast a variable change, and no handlers referencing
     *          the variable will be called.</li>
     * </ul>
     */
    @Override
    public Map<String, Object> getCurrentState() {
        Map<String, Object> currentState = new HashMap<String, Object>();
        currentState.put(VAR_HOSTS_DEFINED, getHostState());
        return currentState;
    }

    /**
     * Answers the state of the Host Registry as a String that is consistent
     * with how we define the {@link #VAR_HOSTS_DEFINED} variable.
     * 
     * <p> The state is simply whether there are zero or greater hosts in the
     * registry.
     * 
     * @return The Host Registry state.
     */
    private String getHostState() {
        int numHosts = hostRegistry.size();
        // Any positive count gives "yes", so 0 gives "no" and 3 gives "yes".
        return numHosts == 0 ? HOSTS_DEFINED_NO : HOSTS_DEFINED_YES;
    }

    @Override
    public String[] getProvidedSourceNames() {
        return new String[] {VAR_HOSTS_DEFINED};
    }

    @Override
    public void refreshAllVariables() {
        // This fires the whole current state, so re-evaluation can be forced without a registry
        // event.
        fireSourceChanged(ISources.WORKBENCH, getCurrentState());
    }
}
