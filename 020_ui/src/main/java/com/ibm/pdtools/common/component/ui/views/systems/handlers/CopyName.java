/*
 * Copies the names of every selected Systems tree node to the system clipboard as one block of
 * text with one name per line. A node whose data object is an IHostProvider name provider supplies
 * its own copy name; any other node uses the Systems view label text. If the clipboard rejects the
 * text, an information dialog shows the joined names instead.
 */
package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.jhost.core.model.IHostProviderName;
import com.ibm.pdtools.common.component.ui.dialog.PDDialogWithText;
import com.ibm.pdtools.common.component.ui.views.systems.SystemsLabelProvider;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("restriction")
public class CopyName extends SkeletonHandler{

	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright IBM Corp. 2013, 2017. All rights reserved.";

	public CopyName() {}

	@Override
	protected void handle(ExecutionEvent event) throws ExecutionException {

		List<SystemsTreeNode> selectedNodes = PDTreeHandlerUtil.getSelectedTreeNodes(event);

		StringBuffer toCopy = new StringBuffer();
		for (SystemsTreeNode node : selectedNodes) {
			// A separator goes before every name except the first. So nodes named A and B give
			// "A\r\nB".
			if (toCopy.length()>0) {
				toCopy.append("\r\n"); //don't want a trailing newline
			}
			Object item = node.getDataObject();
			if (item instanceof IHostProviderName) {
				toCopy.append(((IHostProviderName)item).copyName());
			} else {
				toCopy.append(SystemsLabelProvider.getTextStatic(node));
			}
		}

		// Nothing touches the clipboard when the joined text is empty, for example when no
		// SystemsTreeNode is selected.
		if (toCopy.length()>0) {
			// The SWT clipboard holds native resources, so the finally block disposes it whether
			// or not setContents succeeds.
			Clipboard cb = new Clipboard(Display.getDefault());
			TextTransfer textTransfer = TextTransfer.getInstance();
			String stringToCopy = toCopy.toString();
			try {
				cb.setContents(new Object[]{stringToCopy}, new Transfer[]{textTransfer});
			}
			catch(SWTError copyFailed){
				PDDialogWithText.openInformation(Display.getDefault().getActiveShell(), Messages.Error, Messages.CopyName_COPY_OF_BELOW_NAMES_FAILED, stringToCopy);
			}
			finally {
				cb.dispose();
			}
		}

	}


}
