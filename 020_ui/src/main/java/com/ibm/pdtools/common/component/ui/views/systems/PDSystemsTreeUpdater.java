package com.ibm.pdtools.common.component.ui.views.systems;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.model.ITreeContentHolder;
import com.ibm.pdtools.common.component.core.model.PDHost;

import java.util.Objects;

/**
 * This class provides utility methods to refresh all the model nodes based on
 * a specified underlying object. <br>
 * 
 * 
 */
public class PDSystemsTreeUpdater {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	protected static final PDLogger logger = PDLogger.get(PDSystemsTreeUpdater.class);

	/**
	 * This method updates to the underlying model, ensuring that changes are made
	 * to all entities that would logically rely upon the anObject.
	 * 
	 * @param anObject An object that forms the core of the underlying changed
	 *                 entities.
	 */
	public static void refreshAllRelatedTo(Object anObject) {
		Objects.requireNonNull(anObject, "anObject must not be null"); //$NON-NLS-1$

		boolean refreshed = false;

		ITreeContentHolder[] treeContentHolders = PDHost.getTreeContentHolders();
		// The first holder that reports a refresh wins, and later holders are not asked.
		for (ITreeContentHolder aTreeContentHolder : treeContentHolders) {
			if (aTreeContentHolder.refreshAllRelatedTo(anObject)) {
				refreshed = true;
				break;
			}
		}

		// An object no holder knows about is only logged at debug level. The whole view is still
		// refreshed below in either case.
		if (!refreshed) {
			logger.debug("Don't know how to refresh objects of type ", //$NON-NLS-1$
					anObject.getClass(), " : " + anObject.toString()); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// refresh the whole view
		PDSystemsView.tryRefresh();
	}

}
