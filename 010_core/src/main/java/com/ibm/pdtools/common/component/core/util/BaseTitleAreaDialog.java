package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A basic title area dialog modified for small width and screen use
 */
public class BaseTitleAreaDialog extends TitleAreaDialog {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Tools Inc. 2017, 2018. All rights reserved."
			+ " © Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

	protected static final PDLogger logger = PDLogger.get(BaseTitleAreaDialog.class);

	/**
	 * Both start true, so OK is enabled until a subclass says otherwise.
	 */
	private boolean complete = true, validated = true;

	/**
	 * Creates a TitleAreaDialog whose parent shell is the current Display's active
	 * shell.
	 */
	public BaseTitleAreaDialog() {
		super(Display.getCurrent() != null ? Display.getCurrent().getActiveShell()
				: Display.getDefault().getActiveShell());
		setHelpAvailable(false);
		TrayDialog.setDialogHelpAvailable(false);
	}

	private void setOkEnableStatus(boolean enable) {
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null) {
			okButton.setEnabled(enable);
		}
	}

	/**
	 * @param complete
	 *            a boolean to set Complete or not
	 */
	protected void setComplete(boolean complete) {
		// OK is enabled only when both flags are true. Before the button bar exists, this call
		// only records the flag.
		setOkEnableStatus(complete && validated);
		this.complete = complete;
	}

	/**
	 * @param validated
	 *            a boolean to set validated or not
	 */
	protected void setValidated(boolean validated) {
		setOkEnableStatus(validated && complete);
		this.validated = validated;
	}

	@Override
	protected Control createButtonBar(Composite parent) {
		Composite baseButtonBar = new Composite(parent, SWT.NONE);
		// Any failure in the custom layout falls back to the standard button bar. There, OK
		// reflects only the complete flag.
		try {
			createButtonsForButtonBar(baseButtonBar);
			int numberOfButtons = baseButtonBar.getChildren().length;
			baseButtonBar.setLayout(GUI.button.getLayout(numberOfButtons));
			baseButtonBar.setLayoutData(GUI.button.getLayoutData());
		} catch (Exception e) {
			logger.error("Failed to create the button bar; the default one is used.", e); //$NON-NLS-1$
			// fall back to the default button bar
			baseButtonBar.dispose();
			baseButtonBar = (Composite) super.createButtonBar(parent);
			getButton(IDialogConstants.OK_ID).setEnabled(complete);
		}
		return baseButtonBar;
	}

	@Override
	public int open() {
		// Style bits must be set before super.open creates the shell.
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX | SWT.MIN | SWT.TITLE | SWT.CLOSE);
		return super.open();
	}

	/**
	 * @return a boolean to determine if the process is complete
	 */
	public boolean isComplete() {
		return complete;
	}

	@Override
	public boolean close() {
		// Closing is refused while the dialog is incomplete unless the return code is CANCEL. So
		// OK cannot dismiss an incomplete dialog, but Cancel always can.
		if (!complete && getReturnCode() != IDialogConstants.CANCEL_ID) {
			return false;
		}
		if (!super.close()) {
			return false;
		}
		return true;
	}

	/**
	 * @param newTitle
	 *            a String to set TitleArea/ Title Bar text
	 */
	@Override
	public void setTitle(String newTitle) {
		// Before the shell exists, only the error is logged, and the title area is still set.
		Shell shell = getShell();
		if (shell != null) {
			shell.setText(newTitle);
		} else {
			logger.error("Could not set shell text as shell was null."); //$NON-NLS-1$
		}
		super.setTitle(newTitle);
	}

	public static Composite createScrolledComposite(Composite parent, Composite content) {
		Composite contentComposite = GUI.composite(parent, GUI.grid.l.noMargins(1, false), GUI.grid.d.fillAll());
		// must pass content composite as first constructor argument
		ScrolledComposite scrolledComposite = GUI.scrolledComposite(contentComposite, SWT.V_SCROLL | SWT.H_SCROLL);
		scrolledComposite.setLayoutData(GUI.grid.d.fillAll());
		content.setParent(scrolledComposite);
		scrolledComposite.setContent(content);
		// The minimum size is the parent's preferred size, so scroll bars appear when the dialog
		// is smaller than its content.
		scrolledComposite.setMinSize(parent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		return scrolledComposite;
	}

	/**
	 * @param parent
	 *            a composite object to set the Parent
	 * @return a Composite object
	 */
	protected Composite createDialogContent(Composite parent) {
		// Subclasses must override either this method or createDialogArea, otherwise building the
		// dialog area throws.
		throw new IllegalAccessError("This method must be overridden if not overriding createDialogArea()"); //$NON-NLS-1$
	}

	/**
	 * @param parent
	 *            a composite object to set the Parent
	 * @return a Control object
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		return createScrolledComposite(parent, createDialogContent((Composite) super.createDialogArea(parent)));
	}

	/**
	 * Checks whether a string is null or empty
	 * 
	 * @return true if the string is null or empty and false otherwise
	 */
	public static boolean checkIfNullOrEmpty(String string) {
		if (string == null || string.isEmpty()) {
			return true;
		}
		return false;
	}
}
