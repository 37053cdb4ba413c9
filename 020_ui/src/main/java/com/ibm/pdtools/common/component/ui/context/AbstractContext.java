/*
 * Wraps activating and deactivating one Eclipse command context on a workbench part site, and
 * subclasses supply only the context id. enable() stores the activation token that the context
 * service returns, and disable() passes that token back to the same service. Calling disable()
 * before a successful enable() changes nothing and only logs an error. Both methods read the
 * service from the site at call time, so the site must still provide it when disable() runs.
 */
package com.ibm.pdtools.common.component.ui.context;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.text.MessageFormat;

import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.handlers.IHandlerService;

public abstract class AbstractContext {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Systems 2017, 2019. All rights reserved." + //$NON-NLS-1$
            " © Copyright Contoso Group 2013, 2017. All rights reserved."; //$NON-NLS-1$

    private static final PDLogger logger = PDLogger.get(AbstractContext.class);

    private final IWorkbenchPartSite site;
    private final String contextId;

    /**
     * Null until enable() succeeds. disable() uses it to decide whether there is anything to
     * deactivate.
     */
    private IContextActivation activation;

    public AbstractContext(IWorkbenchPartSite site, String contextId) {
        this.site = site;
        this.contextId = contextId;
    }

    /**
     * Activate the context. Throws a NullPointerException if the context, handler or command
     * service is not available.
     */
    public void enable() {
        // All three services must be present, although only the context service is used below. If
        // any is missing, nothing is activated and activation keeps its previous value.
        if (this.site.getService(IContextService.class) == null || this.site.getService(IHandlerService.class) == null
                || this.site.getService(ICommandService.class) == null) {
            throw new NullPointerException("Could not get all services required to activate a Context."); //$NON-NLS-1$
        }
        this.activation = this.site.getService(IContextService.class).activateContext(contextId);
        logger.trace(MessageFormat.format("Activated {0} context", contextId)); //$NON-NLS-1$
    }

    /**
     * Disable the context, if it was enabled before.
     */
    public void disable() {
        if (this.activation != null) {
            IContextService iContextService = this.site.getService(IContextService.class);
            if (iContextService != null) {
                iContextService.deactivateContext(this.activation);
                logger.trace(MessageFormat.format("Deactivated {0} context", contextId)); //$NON-NLS-1$
            } else {
                logger.trace(MessageFormat.format("Could not get the context service, to disable the {0}context", //$NON-NLS-1$
                        contextId));
            }
        } else {
            logger.error(MessageFormat.format(
                    "Could not disable {0} Context, it might not have been enabled", //$NON-NLS-1$
                    contextId));
        }
    }

}
