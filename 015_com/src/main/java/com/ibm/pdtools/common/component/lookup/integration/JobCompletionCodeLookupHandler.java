/*
 * Handles a command by taking the first selected element and adapting it to a job. When that
 * works, it opens the lookup view and searches it for that job's completion code or completion
 * reason.
 */
package com.ibm.pdtools.common.component.lookup.integration;

import com.ibm.pdtools.common.component.core.api.PDJob;
import com.ibm.pdtools.common.component.lookup.view.LookupView;
import com.ibm.pdtools.common.component.ui.views.systems.handlers.SkeletonHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class JobCompletionCodeLookupHandler extends SkeletonHandler {
	
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00A9 Copyright Example Software Ltd. 2017, 2018. All rights reserved. \u00A9 Copyright Sample Corp. 2013, 2017. All rights reserved.";

	@Override
	protected void handle(ExecutionEvent event) {
		ISelection s = HandlerUtil.getCurrentSelection(event);
		if(s instanceof IStructuredSelection) {
			Object element = ((IStructuredSelection)s).getFirstElement();
			PDJob p = PDJob.adapt(element);
			if (p != null) {
				LookupView view = LookupView.showView();
				if(view != null) {
					// A job that completed badly is searched by its completion code, and any other
					// job by its completion reason.
					view.performSearch(p.isBadCompletion() ? p.getCompletionCode() : p.getCompletionReason(), true, null);
				}
			}
		}
	}
}
