/*
 * Stand-in for the data set editor UI plug-in (com.ibm.etools.fm.ui) older than 15.1.2. Its editors were
 * built against the BidiUI.addBidiSegmentListener that returned void; this class makes that same call,
 * compiled against the void signature, so the bidi weaving hook has an old caller to keep running.
 */
package com.ibm.etools.fm.ui.editor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

import com.ibm.pdtools.common.component.bidi.ui.BidiUI;

/**
 * Opens a field holding visual right-to-left text, as the old formatted editor did.
 */
public class VisualFieldHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Shell shell = new Shell(HandlerUtil.getActiveShellChecked(event), SWT.DIALOG_TRIM | SWT.RESIZE);
		shell.setText("Visual field"); //$NON-NLS-1$
		shell.setLayout(new FillLayout());
		StyledText field = new StyledText(shell, SWT.BORDER | SWT.MULTI);
		addVisualListener(field, true, true);
		field.setText("abc \u05d0\u05d1\u05d2 123"); //$NON-NLS-1$
		shell.setSize(400, 120);
		shell.open();
		return null;
	}

	/**
	 * The call as the data set editor UI before 15.1.2 made it: the result is not taken.
	 */
	public static void addVisualListener(StyledText field, boolean isVisual, boolean isRtl) {
		BidiUI.addBidiSegmentListener(field, isVisual, isRtl);
	}

}
