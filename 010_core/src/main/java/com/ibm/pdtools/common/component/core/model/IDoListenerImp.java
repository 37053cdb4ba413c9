package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.registery.EListener;
import com.ibm.pdtools.common.component.jhost.registery.EntityEvent;
import com.ibm.pdtools.common.component.jhost.registery.EntityEventType;

/**
 * Support for running a callback once the local host reports that the
 * information of a {@link Result} is ready.
 */
@Deprecated
public enum IDoListenerImp {
    INSTANCE;
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Inc. 2017, 2019. All rights reserved. © Copyright Sample Systems Co. 2013, 2017. All rights reserved.";


    /**
     * True from registration until the callback has run. While it is set, further setResult calls
     * are dropped rather than queued.
     */
    private boolean listening = false;
    

    /**
     * Run the given callback on the next INFOREADY event of the local host,
     * once the {@link Result} object holds output.
     * 
     * <p>
     * A lambda instance works fine as the {@link Runnable} parameter.
     * 
     * <p>
     * If a callback is already pending, this call has no effect.
     */
    
    @Deprecated
	public void setResult(Runnable iDoListener, Result<StringBuffer> result) {
		if (!listening) {
			listening = true;
			PDLocalHost.getInstance().addListener(new EListener<EntityEvent<IPDHost>>() {
				@Override
				@Deprecated
				public void onEvent(EntityEvent<IPDHost> event) {

					// Other event types, or an INFOREADY arriving before the result has output,
					// leave the listener registered for the next event.
					if (event.getType() == EntityEventType.INFOREADY && result != null && result.getOutput() != null){
						iDoListener.run();
						// Removal and the flag reset happen only after run() returns. If run()
						// throws, both are skipped.
						PDLocalHost.getInstance().removeListener(this);
						IDoListenerImp.this.listening=false;
					}

				}

			});
		}

	}

}
