/*
 * Asks the user, at most once per message text, whether to switch away from an old view. When
 * showMessage gets a part the subclass recognizes and the message is not yet recorded, a question
 * dialog is shown. On yes it hides every matching view in every page of the window, disables the
 * subclass's activity, opens the replacement view and queues handleYesButton on the UI thread.
 */
package com.ibm.pdtools.debugtool.internal.migration;

import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.ftt.debug.ui.Activator;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

abstract class AbstractDTProfileMigratorMessageHandler {
	/**
	 * Static, so the record is shared by every handler instance and subclass; it is keyed by
	 * message text and lasts as long as the class stays loaded.
	 */
	private static final Set<String> fMessages = new HashSet<String>();

	public abstract boolean isApplicableView(IWorkbenchPartReference workbenchPartReference);

	protected abstract String getMessage();

	protected abstract String getActivityId();

	public void showMessage(IWorkbenchPartReference workbenchPartReference) {
		// Because of short-circuit evaluation, the dialog appears only when the message is
		// unrecorded and the part is applicable.
		if (!fMessages.contains(getMessage()) && isApplicableView(workbenchPartReference) && (PICLDebugPlugin
				.showQuestionDialog(getMessageTitle(), getMessage()))) {
			//When yes is pressed.
			IWorkbenchWindow window = workbenchPartReference.getPage()
					.getWorkbenchWindow();
			for (final IWorkbenchPage page : window.getPages()) {
				for (final IViewReference reference : page.getViewReferences()) {
					if (isApplicableView(reference)) {
						// Hiding is queued with asyncExec, so it runs after these loops finish
						// rather than while the page references are being walked.
						PlatformUI.getWorkbench()
								.getDisplay()
								.asyncExec(new Runnable() {
									@Override
									public void run() {
										page.hideView(reference.getView(true));
									}
								});
					}
				}
			}
			DTActivityUtils.disableActivity(getActivityId());
			String viewId = getViewToOpenID();
			if (viewId != null) {
				try {
					window.getActivePage()
							.showView(viewId);
				} catch (PartInitException e) {
					Activator.log(e);
				}
			}

			PlatformUI.getWorkbench()
					.getDisplay()
					.asyncExec(new Runnable() {
						@Override
						public void run() {
							handleYesButton();
						}
					});

		}
		// The message is recorded whenever an applicable part is seen, whatever the answer, so the
		// question is not asked again.
		if (isApplicableView(workbenchPartReference)) {
			fMessages.add(getMessage());
		}
	}

	/**
	 * Hook for subclasses, run through asyncExec after the view switch is queued; it does nothing
	 * by default.
	 */
	protected void handleYesButton() {
	}

	protected abstract String getPreferenceKey();

	protected abstract String getViewToOpenID();

	protected abstract String getMessageTitle();

}
