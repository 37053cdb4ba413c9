/*
 * Shows a tree node's error in a dialog with OK, Retry and editor buttons. The public constructor
 * takes the label and error text from the label provider and the error finder; the private one
 * builds the message, the buttons and the runnables for Retry and for the editor. Retry closes the
 * dialog first, then schedules a background job that refreshes the node and, when refreshTree is
 * set, the Systems view.
 */
package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.ui.dialog.PDDialogWithText;
import com.ibm.pdtools.common.component.ui.util.PDPlatformUIUtils;
import com.ibm.pdtools.common.component.ui.views.systems.PDSystemsView;
import com.ibm.pdtools.common.component.ui.views.systems.SystemsErrorFinder;
import com.ibm.pdtools.common.component.ui.views.systems.SystemsLabelProvider;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the error text of a tree node in a {@link PDDialogWithText}, with a Retry button that
 * refreshes the node (and the Systems view when refreshTree is set) and closes the dialog, and
 * the button that shows the text in an editor.
 */
public class PDErrorDialog extends PDDialogWithText {

	public PDErrorDialog(Shell parentShell, SystemsTreeNode node, boolean refreshTree) {
		this(parentShell, SystemsLabelProvider.getTextStatic(node), SystemsErrorFinder.INSTANCE.getErrorText(node),
				node, refreshTree);
	}

	private PDErrorDialog(Shell parentShell, String label, String errorText, SystemsTreeNode node,
			boolean refreshTree) {
		// A null error text is shown as an empty string and any other is trimmed, while the editor
		// runnable gets errorText as it came, untrimmed; the second label array names the two
		// buttons in the same order as the runnables.
		super(parentShell, Messages.ERROR_TITLE, null, label + "\n\n" + Messages.ViewErrors_ERRORS_SHOWN_BELOW, //$NON-NLS-1$
				ERROR, new String[] { JFaceResources.getString("ok"), Messages.ViewErrors_BUTTON_RETRY, //$NON-NLS-1$
						Messages.PDDialogWithText_EDITOR_DISPLAY },
				0, errorText == null ? "" : errorText.trim(), //$NON-NLS-1$
				new String[] { Messages.ViewErrors_BUTTON_RETRY, Messages.PDDialogWithText_EDITOR_DISPLAY },
				new ITextDialogRunnable[] { context -> {
					// The dialog is closed before the job is scheduled, so the refresh runs with
					// the dialog already gone.
					context.close();
					retry(node, refreshTree);
				}, context -> PDPlatformUIUtils.editor.openEditorOnActivePage(label, errorText,
						"org.eclipse.ui.DefaultTextEditor", true) }); //$NON-NLS-1$
		// SHELL_TRIM adds a title bar with close, minimize and maximize buttons and lets the user
		// resize the dialog.
		setShellStyle(getShellStyle() | SWT.SHELL_TRIM);
	}

	private static void retry(final SystemsTreeNode node, final boolean refreshTree) {
		// The refresh runs in a background Job, so the UI thread returns as soon as the job is
		// scheduled.
		new Job(Messages.RefreshTreeItems_REFRESHING) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				node.refreshSelf();
				if (refreshTree) {
					// The view refresh runs after the node refresh, in the same job, and only when
					// refreshTree is set.
					PDSystemsView.tryRefresh();
				}
				return Status.OK_STATUS;
			}
		}.schedule();
	}
}
