/*
 * Shows a modal, resizable dialog with a data set name as its title and a one-column table of file
 * names that the user builds up. Add opens an AddFileDlg and appends its file name only when that
 * dialog reports a valid entry. Remove deletes every selected row and moves the selection to the
 * row that follows.
 */
package com.ibm.pdtools.bjfd.ui.editors;

import com.ibm.pdtools.bjfd.model.utils.ImageManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * This class implements file list for user.
 */
public class UserFileListDlg extends TitleAreaDialog {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp. 0000-000: Sample Tool for z/OS Copyright Example Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";	

	private String dataSetName;
	private Table fileListTbl;
	
	/**
	 * Constructor for UserFileListDlg class.
	 *
	 * @param parentShell - the parent shell, or null to create a top-level shell
	 * @param dataSet     - the data set name shown as the dialog title
	 */
	public UserFileListDlg (Shell parentShell, String dataSet) {
		super(parentShell);
		// PRIMARY_MODAL blocks input to the parent shell while the dialog is open.
		setShellStyle(SWT.PRIMARY_MODAL | SWT.TITLE | SWT.RESIZE | SWT.CLOSE);
		dataSetName = dataSet;
	}
	
	/**
	 * Create the dialog area with the file table and the add and remove buttons
	 *
	 * @param parent  - container parent
	 * @return        - the created composite
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
	    setTitleImage(ImageManager.getJobSubmitImage());
		setTitle(dataSetName);
		setMessage(BJFDUIMessages.USER_LEVEL_FILE_DLG_INSTRUCTION);
		Composite area = (Composite) super.createDialogArea(parent);
		
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// The layout has three columns. Row one holds the table, Add and an empty spacer label.
		// The table spans two rows, so Remove falls under Add in row two.
		container.setLayout(new GridLayout(3, false));
		
		fileListTbl = new Table(container, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		fileListTbl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
		fileListTbl.setHeaderVisible(true);
		fileListTbl.setLinesVisible(true);
		TableColumn tblclmnName = new TableColumn(fileListTbl, SWT.NONE);
		tblclmnName.setWidth(350);
		tblclmnName.setText(BJFDUIMessages.DATA_SET_NAME);
		
		Button btnAdd = new Button(container, SWT.NONE);
		btnAdd.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				AddFileDlg dlg = new AddFileDlg(getShell());
				dlg.open();
				// Each valid entry becomes a new row, and a name already in the table is added
				// again.
				if (dlg.isVaild()) {
					TableItem ti = new TableItem(fileListTbl, SWT.NONE);
					ti.setText(dlg.getFileName());
				}				
			}
		});
		btnAdd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnAdd.setText(BJFDUIMessages.ADD);
		new Label(container, SWT.NONE);
		
		Button btnDelete = new Button(container, SWT.NONE);
		btnDelete.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {				
				if (fileListTbl.getSelectionCount() > 0) {
					// The index of the first selected row is kept before removal. For example,
					// with rows 0 to 4 and rows 1 and 3 selected, both rows go and select(1) picks
					// the old row 2. If that index is past the new end, SWT ignores it and nothing
					// is selected.
					int s = fileListTbl.getSelectionIndices()[0];
					fileListTbl.remove(fileListTbl.getSelectionIndices());
					fileListTbl.select(s);
				}
			}
		});
		btnDelete.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		btnDelete.setText(BJFDUIMessages.REMOVE);

		return area;
	}
}
