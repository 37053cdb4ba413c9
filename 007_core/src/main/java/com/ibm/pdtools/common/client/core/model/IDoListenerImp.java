package com.ibm.pdtools.common.client.core.model;

import com.ibm.pdtools.common.client.core.PDTCCcore;
import com.ibm.pdtools.common.client.core.registery.EListener;
import com.ibm.pdtools.common.client.core.registery.EntityEvent;
import com.ibm.pdtools.common.client.core.registery.EntityEventType;

/**
* All the things to make the IDoListener interface act with "do"
*/
public abstract class IDoListenerImp {			
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * Must be set before an INFOREADY event arrives while output is held, because onEvent calls it
	 * without a null check.
	 */
	private IDoListener thisIDoListener;
	
	/**
	* Setter for thisIDoListener
	* @param iDoListenerObj
	*/
	public void setIDoListener(IDoListener iDoListenerObj) {
		this.thisIDoListener = iDoListenerObj;
    }
	
	public boolean listening = false;
	
	public final EListener<EntityEvent<PDHost>> listener = new EListener<EntityEvent<PDHost>>() {
		@Override
		public void onEvent(EntityEvent<PDHost> event) {
   			// Fires only for INFOREADY, and only after a result with non-null output has been set.
   			if (event.getType() == EntityEventType.INFOREADY && result != null && result.getOutput() != null){
   				thisIDoListener.infoReady();
   			}
		}
	};
	
	
	private Result<StringBuffer> result = null;
	
	/**
	 * Setter for result, used to determine if listener should fire a do
 	 */
	public void setResult(Result<StringBuffer> result){
		this.result = result;
		// Any setResult call, even with null, registers the listener on the first call.
		addListener();
	}
	
	/**
	 * Getter for result
	 */
	public Result<StringBuffer> getResult() {
		return result;
	}
	
	/**
	 * Add a listener for an infoReady event.
	 */
	public void addListener(){
		if (!listening) {
			listening = true;
			// Requires the plugin to be started; getDefault returns null otherwise.
			PDTCCcore.getDefault().getLocalHost().addListener(listener);
		}
	}
	
	/**
	 * Remove a listener for an infoReady event.
	 */
	public void removeListener() {
		// Resets the flag, so a later setResult registers the listener again.
		PDTCCcore.getDefault().getLocalHost().removeListener(listener);
		listening = false;
	}

}
