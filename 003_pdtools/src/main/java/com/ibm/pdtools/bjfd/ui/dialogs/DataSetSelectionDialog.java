/*
 * Shows a list dialog of data set names fetched over FTP for a filter, letting the user pick one
 * or several. getResult runs a progress dialog whose worker thread posts the fetch and the list
 * setup to the UI thread. Names already present in an optional SWT list are left out of the
 * choices. Once the progress dialog returns, getResult titles and opens the selection dialog and
 * returns what was chosen. Each constructor sets different fields: one sets the list and the
 * multi-selection flag, the other only the filter.
 */
package com.ibm.pdtools.bjfd.ui.dialogs;

import com.ibm.pdtools.bjfd.controller.ftp.FTPControlException;
import com.ibm.pdtools.bjfd.controller.ftp.FTPJobManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.log.LogManager;
import com.ibm.pdtools.common.util.SystemUtility;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Data set selection List
 * 
 */
public class DataSetSelectionDialog {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example "
			+ "5655-W70: Debug Tool for z/OS " + "Copyright Example Corp. 2009, 2013 " + "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Holds what the selection dialog returned on the last getResult call.
	 */
	private Object[] result;

	/**
	 * Optional list whose items are excluded from the choices; it stays null when the filter
	 * constructor is used.
	 */
	private List _listViewerList;

	private boolean _multipleSel = false;
	String[] elements;
	private ElementListSelectionDialog dialog;

	/**
	 * Passed to FTPJobManager.getDataSet; only the filter constructor sets it, so it is null after
	 * the list constructor.
	 */
	private String filter;

	/**
	 * Constructor
	 * 
	 * @param listViewerList
	 * @param multipleSel
	 */
	public DataSetSelectionDialog(final List listViewerList, final boolean multipleSel) {
		this._listViewerList = listViewerList;
		this._multipleSel = multipleSel;
	}

	/**
	 * Constructor
	 * 
	 * @param filter
	 */
	public DataSetSelectionDialog(String filter) {
		this.filter = filter;
	}

	public Object[] getResult() {

		final Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();

		IRunnableWithProgress r = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				// Ten units of work are declared, but only one is reported before done is called.
				monitor.beginTask(BJFDUIMessages.RETRIVE_DATASET_SERVER, 10);

				// UI interaction from long-running work has to be executed in a
				// Runnable passed to Display.asyncExec.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {

						// The dialog is built on the UI thread inside this posted runnable, and
						// the field is assigned only here, so the calls after the progress dialog
						// rely on this runnable having run.
						dialog = new ElementListSelectionDialog(shell, new LabelProvider());
						elements = null;

						try {
							elements = FTPJobManager.getSingleton().getDataSet(filter);
						} catch (IOException e) {
							LogManager.error(e.getMessage());
							SystemUtility.messagebox(BJFDUIMessages.ERROR, e.getMessage());
						} catch (FTPControlException e) {
							LogManager.error(e.getMessage());
							SystemUtility.messagebox(BJFDUIMessages.ERROR, e.getMessage());
						}

						// A failed fetch leaves elements null, and the dialog then opens with
						// no elements.
						if (elements == null) {
							return;
						}

						// An empty array means the filter matched nothing: an error box is shown
						// and the dialog gets no elements.
						if (elements.length != 0) {
							if (_listViewerList != null) {
								String[] items = _listViewerList.getItems();
								if (items == null || items.length <= 0) {

									dialog.setElements(elements);
								} else {
									// Leave out the data sets that are already in the list
									java.util.List<String> collection = Arrays.asList(elements);
									java.util.List<String> remove = Arrays.asList(items);
									// Example: elements {A.B, A.C, A.D} and list items {A.C} leave
									// {A.B, A.D} as the choices.
									Collection<String> result = subtract(collection, remove);
									dialog.setElements(result.toArray());

								}
							} else {
								dialog.setElements(elements);
							}
						} else {
							SystemUtility.messagebox(BJFDUIMessages.ERROR, "Data set " + filter + " not found.");
						}
					}

				});

				// Give the progress dialog an opportunity to update:
				// pause for 500 milliseconds
				monitor.worked(1);
				Thread.sleep(500);

				monitor.done();

			}
		};

		ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(shell);

		try {
			// fork=true runs r on a worker thread and cancelable=true offers Cancel; run blocks
			// until r ends while keeping the UI event loop turning, which lets the asyncExec
			// runnable execute.
			progressDialog.run(true, true, r);
		} catch (InvocationTargetException ex) {
			MessageDialog.openError(shell, BJFDUIMessages.ERROR, ex.getMessage());
			ex.printStackTrace();

		} catch (InterruptedException ex) {
			// A cancel or an interrupt during the sleep lands here; execution still goes on to
			// open the list dialog.
			MessageDialog.openError(shell, BJFDUIMessages.CANCEL, ex.getMessage());
			ex.printStackTrace();

		}

		dialog.setTitle(BJFDUIMessages.DATASET_LIST);
		dialog.setMessage(BJFDUIMessages.SELECT_DS_LIST);
		dialog.setAllowDuplicates(false);
		dialog.setMultipleSelection(_multipleSel);
		dialog.open();
		// The result is also stored in the field before being returned.
		result = dialog.getResult();
		return result;
	}

	/**
	 * Copies source and removes the first occurrence of each toRemove entry, keeping source order
	 * and leaving source unchanged; for example, source [A, B, A] minus [A] gives [B, A].
	 */
	private Collection<String> subtract(Collection<String> source, Collection<String> toRemove) {

		ArrayList<String> list = new ArrayList<String>(source);
		for (String o : toRemove) {
			list.remove(o);
		}
		return list;
	}

}
