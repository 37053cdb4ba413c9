/*
 * Turns the current selection into a search string and runs a lookup-view search for it inside a
 * user job. A text selection gives its text, a tree selection gives the toString() of the last
 * segment of its first path, and any other selection gives the active editor's selected text. A
 * null or empty result starts no job.
 */
package com.ibm.pdtools.common.component.lookup.view;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.ui.util.PDPlatformUIUtils;
import com.ibm.pdtools.common.component.ui.util.PDUserTask;
import com.ibm.pdtools.common.component.ui.views.systems.handlers.SkeletonHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class LookupMessageSelectionHandler extends SkeletonHandler {
	
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00A9 Copyright Example Software Ltd. 2017, 2019. All rights reserved. \u00A9 Copyright Sample Corp. 2013, 2017. All rights reserved.";

	@Override
	protected void handle(ExecutionEvent event) throws ExecutionException {
		String selectedText = null;
		// The checked variant throws ExecutionException when there is no current selection, so a
		// call without one ends here.
		ISelection sel = HandlerUtil.getCurrentSelectionChecked(event);
		if (sel instanceof ITextSelection) {
			selectedText = ((ITextSelection) sel).getText();
		} else if (sel instanceof ITreeSelection) {
			ITreeSelection ts = (ITreeSelection) sel;
			// An empty tree selection gives no search text. The element's toString() is used as
			// the search text.
			if (ts.getPaths().length > 0) {
				Object firstElement = ts.getPaths()[0].getLastSegment();
				selectedText = firstElement.toString();
			}
		} else {
			selectedText = PDPlatformUIUtils.editor.text.getCurrentTextSelectionFromActiveEditor();
		}

		if (selectedText != null && !selectedText.isEmpty()) {
			// A final copy is needed because the anonymous job function can only capture
			// effectively final locals, and selectedText is reassigned above.
			final String searchString = selectedText;
			PDUserTask.createAndRunJob(Messages.LookupMessageSelectionHandler_0, new PDUserTask.PDUserJobFunction() {
				public void run(IProgressMonitor monitor) {
					LookupView view = LookupView.showView();
					if (view != null) {
						view.performSearch(searchString, true, null);
					}
				}
			});

		}
	}

}
