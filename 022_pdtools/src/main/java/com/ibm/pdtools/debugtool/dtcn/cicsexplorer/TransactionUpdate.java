package com.ibm.pdtools.debugtool.dtcn.cicsexplorer;

import com.ibm.cics.model.ICICSResource;
import com.ibm.cics.model.ILocalTransaction;

import java.util.ArrayList;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;

/**
 * This class is used for updating the DTCN profile for the selected transaction
 * in silent mode
 * 
 */
public class TransactionUpdate implements IActionDelegate {

	/** Transaction IDs selected in CICS Explorer */
    private ArrayList<String> transactions = null;
    
    /**
	 * Inherited from IActionDelegate
	 */
	@Override
	public void run (IAction action){
		// Invoke the update Transaction profile function and pass the selected
		// Transactions and runSilent as true
		StartDTCN.updateDtcnProfile(null, transactions, true);
	}

	/**
	 * Inherited from IActionDelegate
	 */
	@Override
	public void selectionChanged (IAction action, ISelection selection){

		if (transactions != null) {
			transactions.clear();
		}
		// Populate the Transaction list with the selected Transactions
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			Object object = structuredSelection.getFirstElement();
			if (object instanceof ICICSResource) {
				if (object instanceof ILocalTransaction) {
					ILocalTransaction cicsTransaction = (ILocalTransaction) object;
					transactions = new ArrayList<String>();
					// Adding only a single selected transaction to the list
					String tran =  cicsTransaction.getName();
					transactions.add(tran);
				}
			}
		}
	}
}
