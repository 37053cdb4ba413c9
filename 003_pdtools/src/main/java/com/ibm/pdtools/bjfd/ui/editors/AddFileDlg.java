/*
 * A modal title-area dialog that asks for a single data set name in one text field. Pressing OK
 * stores the entry, upper-cased and trimmed, and sets the isVaild flag before the dialog closes.
 * Callers read isVaild and getFileName once open returns. Cancel or closing the window leaves the
 * flag false and the name empty.
 */
package com.ibm.pdtools.bjfd.ui.editors;

import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddFileDlg extends TitleAreaDialog {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	private Text text;
	/**
	 * This stays false unless okPressed runs or setVaild changes it, so it lets a caller tell OK
	 * apart from Cancel.
	 */
	private boolean isVaild = false;
	/**
	 * This is empty until OK is pressed, and then holds the upper-cased, trimmed text.
	 */
	private String fileName = "";

	/**
	 * Create the dialog
	 * 
	 * @param parentShell
	 */
	public AddFileDlg(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Create contents of the dialog
	 * 
	 * @param parent
	 * @return The content
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		setMessage(BJFDUIMessages.ENTER_DATA_SET_NAME);

		Composite area = (Composite) super.createDialogArea(parent);

		Composite container = new Composite(area, SWT.NONE);
		// Two columns: the right-aligned label, then the text field, which takes the remaining
		// width.
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		final Label dsLbl = new Label(container, SWT.NONE);
		dsLbl.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		dsLbl.setText(BJFDUIMessages.DATA_SET_NAME + ":"); //$NON-NLS-1$

		text = new Text(container, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		return area;
	}

	/**
	 * Override superclass
	 * 
	 * Saves the dialog data.
	 * 
	 */
	@Override
	protected void okPressed() {
		isVaild = true;
		// The text is read before super.okPressed closes the dialog and disposes its widgets, so
		// that order must stay. For example, " my.ds " becomes "MY.DS".
		fileName = text.getText().toUpperCase().trim();
		super.okPressed();
	}

	/**
	 * @return the isVaild
	 */
	public boolean isVaild() {
		return isVaild;
	}

	/**
	 * @param isVaild
	 *            the isVaild to set
	 */
	public void setVaild(boolean isVaild) {
		this.isVaild = isVaild;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

}
