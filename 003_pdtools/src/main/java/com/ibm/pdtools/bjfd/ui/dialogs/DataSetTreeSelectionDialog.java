/*
 * Modal dialog that shows data sets and their members in a filterable tree and returns the chosen
 * name. createDialogArea builds a FilteredTree, then uses a progress dialog to post the viewer
 * wiring to the UI thread. That wiring sets a DataSetContentProvider with the filter, the
 * DataSetLabelProvider and a DataSetDataProvider input. okPressed turns the first selected element
 * into a name, either the data set name or DATASET(MEMBER) for a member, which getDataSetName then
 * returns.
 */
package com.ibm.pdtools.bjfd.ui.dialogs;

import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Data set and member selection dialog
 */
public class DataSetTreeSelectionDialog extends Dialog {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example "
			+ "5655-W70: Debug Tool for z/OS " + "Copyright Example Corp. 2009, 2013 " + "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Assigned only inside the runnable posted from createDialogArea; okPressed reads its
	 * selection.
	 */
	private TreeViewer _viewer;

	private String dataSetName;

	private FilteredTree tree;
	/**
	 * Filter text handed to the content provider when the viewer is wired.
	 */
	private String filterString;

	public DataSetTreeSelectionDialog(Shell parentShell, String filter) {
		super(parentShell);
		filterString = filter;
	}

	@Override
	public void create() {

		super.create();

	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(BJFDUIMessages.DS_MEMBER_DIALOG);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Shell shell = Display.getCurrent().getActiveShell();
		Composite container = (Composite) super.createDialogArea(parent);

		// Filtered tree
		PatternFilter filter = new PatternFilter();
		// SWT.MULTI allows several nodes to be selected, though okPressed reads only the first;
		// the last argument asks FilteredTree for its newer look.
		tree = new FilteredTree(container, SWT.MULTI | SWT.BORDER | SWT.VIRTUAL, filter, true);

		IRunnableWithProgress r = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				monitor.beginTask(BJFDUIMessages.RETRIVE_DATASET_SERVER, 10);
				// Viewer setup is posted to the UI thread because this run method executes on the
				// progress dialog's worker thread.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						_viewer = tree.getViewer();

						DataSetContentProvider contentProvider = new DataSetContentProvider();
						contentProvider.setFilter(filterString);
						_viewer.setContentProvider(contentProvider);
						_viewer.setLabelProvider(new DataSetLabelProvider());
						// A fresh DataSetDataProvider becomes the viewer input that is handed to
						// the content provider.
						_viewer.setInput(new DataSetDataProvider());
						_viewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
					}

				});

				monitor.worked(1);
				Thread.sleep(500);
				monitor.done();
			}
		};

		ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);

		try {
			dialog.run(true, true, r);

		} catch (InvocationTargetException ex) {
			MessageDialog.openError(shell, BJFDUIMessages.ERROR, ex.getMessage());
			ex.printStackTrace();

		} catch (InterruptedException ex) {
			MessageDialog.openError(shell, BJFDUIMessages.CANCEL, ex.getMessage());
			ex.printStackTrace();

		}

		return container;
	}

	@Override
	protected Point getInitialSize() {
		// Initial size is 400 pixels wide by 500 high.
		return new Point(400, 500);
	}

	@Override
	protected void okPressed() {
		IStructuredSelection selection = (IStructuredSelection) _viewer.getSelection();
		
		if (selection.getFirstElement() instanceof Member) {
            Member mem = (Member)selection.getFirstElement();
			// If the selection is not a tree selection, no name is set, yet the dialog still
			// closes below.
			if (selection instanceof ITreeSelection) {
				ITreeSelection ts = (ITreeSelection) selection;
				// The member's parent in the first tree path is taken as its data set; data set
				// SYS1.MACLIB with member ABC gives SYS1.MACLIB(ABC).
				DataSetTree ds = (DataSetTree) ts.getPaths()[0].getParentPath().getLastSegment();
				this.setDataSetName(ds.getName() + "(" + mem.getName() + ")");
			}
		}	
		else if (selection.getFirstElement() != null)
		{
			// Any other non-null selection is cast to DataSetTree.
			DataSetTree dataset = (DataSetTree) selection.getFirstElement();
			this.setDataSetName(dataset.getName());
		}
		else
		{
			// nothing chosen: the dialog stays open
			return;
		}
		super.okPressed();
	}
	
	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Null until OK is pressed with a selection, unless it was set through the setter.
	 */
	public String getDataSetName() {
		return dataSetName;
	}

	public void setDataSetName(String dataSetName) {
		this.dataSetName = dataSetName;
	}

}
