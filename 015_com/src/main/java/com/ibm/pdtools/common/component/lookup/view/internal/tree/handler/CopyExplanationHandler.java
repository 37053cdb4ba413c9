/*
 * Copies a code explanation to the system clipboard as plain text, choosing its source from the
 * current selection. For a text selection the explanation currently shown in the lookup view is
 * used; for a structured selection the data of the first selected tree node is used.
 * copyToClipboard joins code and explanation and shows an information dialog if the clipboard
 * write fails.
 */
package com.ibm.pdtools.common.component.lookup.view.internal.tree.handler;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.lookup.view.LookupView;
import com.ibm.pdtools.common.component.lookup.view.internal.tree.AbstractCodeExplanation;
import com.ibm.pdtools.common.component.lookup.view.internal.tree.AbstractCodeExplanationTreeNode;
import com.ibm.pdtools.common.component.ui.dialog.PDDialogWithText;
import com.ibm.pdtools.common.component.ui.views.systems.handlers.SkeletonHandler;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public class CopyExplanationHandler extends SkeletonHandler {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Tools Group 2017, 2018. "
			+ "All rights reserved. © Copyright Sample Systems Company 2013, 2017. All rights reserved.";
	
	@Override
	protected void handle(ExecutionEvent event) throws ExecutionException {
		// Throws ExecutionException when there is no current selection, so the branches below
		// never see null.
		ISelection selection = HandlerUtil.getCurrentSelectionChecked(event);

		if(selection instanceof TextSelection) {
			AbstractCodeExplanation explanation = LookupView.showView().getCurrentlyDisplayedExplanation();
			if(explanation != null) {
				copyToClipboard(explanation);
			}
		} else if(selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			// Only the first element is copied even when several nodes are selected; elements of
			// any other type are ignored.
			Object element = structuredSelection.getFirstElement();
			if(element instanceof AbstractCodeExplanationTreeNode) {
				AbstractCodeExplanationTreeNode treeNode = (AbstractCodeExplanationTreeNode) element;
				copyToClipboard(treeNode.getData());
			}
		}
	}

	private static void copyToClipboard(AbstractCodeExplanation explanation) {
		Clipboard cb = new Clipboard(Display.getDefault());
		TextTransfer textTransfer = TextTransfer.getInstance();
		// Example: code A_1 with explanation Text gives A_1, the platform line separator, then
		// Text, copied as one string.
		String stringToCopy = explanation.getCode() + System.lineSeparator() + explanation.getExplanation();
		try {
			cb.setContents(new Object[] {stringToCopy}, new Transfer[] { textTransfer });
		} catch (SWTError e) {
			// On failure the text to copy is shown in a dialog, so the user still gets to see it.
			PDDialogWithText.openInformation(Display.getDefault().getActiveShell(), 
						Messages.Error, Messages.CopyName_COPY_OF_BELOW_NAMES_FAILED, stringToCopy);
		} finally {
			// The Clipboard holds native resources, so it is disposed whether or not the copy
			// succeeded.
			cb.dispose();
		}
	}
}
