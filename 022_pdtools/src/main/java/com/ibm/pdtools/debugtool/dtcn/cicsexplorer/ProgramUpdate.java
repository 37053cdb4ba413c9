package com.ibm.pdtools.debugtool.dtcn.cicsexplorer;

import com.ibm.cics.model.ICICSResource;
import com.ibm.cics.model.IProgram;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;

/**
 * This class is used for updating the DTCN profile for one or more programs
 * in silent mode
 * 
 */
public class ProgramUpdate implements IActionDelegate {

	/** Programs selected in CICS Explorer */
	private ArrayList<String> programs = null;

	/**
	 * Inherited from IActionDelegate
	 */
	@Override
	public void run(IAction action) {
		// Invoke the update Program profile function and pass the selected
		// Programs and runSilent as true
		StartDTCN.updateDtcnProfile(programs, null, true);
	}

	/**
	 * Inherited from IActionDelegate
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {

		if (programs != null) {
			programs.clear();
		}
		// Populate the program list with the selected programs
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			Object object = structuredSelection.getFirstElement();
			if (object instanceof ICICSResource) {
				if (object instanceof IProgram) {
					IProgram cicsProgram = (IProgram) object;
					programs = new ArrayList<String>();
					if (structuredSelection.size() > 1) {
						Iterator<?> progIterator = structuredSelection.iterator();
						while (progIterator.hasNext()) {
							Object next = progIterator.next();
							if (next instanceof IProgram) {
								String prog = ((IProgram) next).getName();
								programs.add(prog);
							}
						}
					} else {
						programs.add(cicsProgram.getName());
					}
				}
			}
		}
	}
}
