package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;

import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Job that sends one message and collects the response, which may arrive in several chunks.
 */
public abstract class ReadChunckJob extends Job {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Sample Works Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved.";

    private boolean					chunked					= false;
    private boolean					complete				= false;
	private NonBlockingSocketIOJhost	nonBlockingSocketIOJhost;
	private StringBuilder stringBuilder;
	private String					msgStr;
	private int						msgType;
	private int maxAllowedLength = 0;
	private boolean overflow = false;

    
    public ReadChunckJob(NonBlockingSocketIOJhost nonBlockingSocketIOJhost, int msgType, String msgStr) {
    	this("Read Chunk Job", nonBlockingSocketIOJhost, msgType, msgStr);
    }
    
    public ReadChunckJob(String name, NonBlockingSocketIOJhost nonBlockingSocketIOJhost, int msgType, String msgStr) {
        super(name);
        // The new thread is set as this job's thread before it is first scheduled.
        setThread(new Thread());
        this.nonBlockingSocketIOJhost = nonBlockingSocketIOJhost;
        this.msgType = msgType;
        this.msgStr = msgStr;
        // Subclasses override the no-argument overload to choose their limit; the default of 0
        // means unlimited.
        this.setMaxAllowedLength();
        resetStringBuilder();
    }

	private StringBuilder resetStringBuilder() {
		stringBuilder = new StringBuilder();
		return stringBuilder;
	}

    protected IStatus run(IProgressMonitor monitor) {
        IStatus status = Status.OK_STATUS;
        try {
            nonBlockingSocketIOJhost.writeMessage(msgType, msgStr, PDUtils.convertIprogressToIHowIsGoing(monitor));
        	String nextChunk;
        	while(true) {
        		nextChunk = new String(nonBlockingSocketIOJhost.readResponse(PDUtils.convertIprogressToIHowIsGoing(monitor)));
        		// The first empty response switches to chunked mode; a later one ends it
        		if (nextChunk.isEmpty()) {
        			if (chunked) {
        				break;
        			} else {
        				chunked = true;
        				continue;
        			}
        		}
    			ready(nextChunk);
    			// In non-chunked mode a single non-empty response is the whole answer.
    			if (!chunked) {
    				break;
    			}
        	}
        } catch (IOException e) {
        	status = new Status(IStatus.ERROR, ReadChunckJob.class.getName(), e.getMessage(), e);
		}
        // This is set even after an IOException and before done(), so done() already sees
        // isComplete() as true.
        complete = true;
        done();
        return status;
    }
    
    public boolean isComplete() {
    	return complete;
    }
    
    /**
     * Note; this does not wait for the job to complete.  Interim calls to getters might return
     * unpredictable values.
     */
    public void reschedule() {
    	// Clears the previous response and flags so results from the earlier run are not mixed in.
    	resetStringBuilder();
    	chunked = false;
    	complete = false;
    	overflow = false;
    	this.schedule();
    }

	public void rescheduleWait4Complete() throws InterruptedException {
    	reschedule();
    	join();
    	while (!isComplete()) {}
	}

	private StringBuilder getStringBuilder() {
		return stringBuilder;
	}
	
	@Override
	public String toString() {
		// Reading an unfinished job runs the exchange again and blocks until it ends. An interrupt
		// yields null.
		if (!complete) {
			try {
				rescheduleWait4Complete();
			} catch (InterruptedException e) {
				return null;
			}
		}
		// After an overflow, this returns null rather than the partial text.
		if (overflow) {
			return null;
		}
		return getStringBuilder().toString();
	}

	protected void ready(String nextChunk) {
		try {
			// Once overflowed, later chunks are dropped until reschedule() clears the flag.
			if (overflow) {
				return;
			}
			// A limit of 0 or less disables the check. For example, with a limit of 100, a buffer
			// of 90 and a chunk of 20 give 110, so it overflows and the chunk is not appended.
			if (maxAllowedLength <= 0 || stringBuilder.length() + nextChunk.length() <= maxAllowedLength) {
				stringBuilder.append(nextChunk);
			} else {
				overflow = true;
				overflow(true);
			}
		} catch (Exception e) {
			// If appending fails, the partial text is discarded.
			resetStringBuilder();
			overflow = true;
			overflow(false);
		}
	}
	
	/**
	 * Extenders are encouraged to override this method if they need to read
	 * multiple streams and need a way to advance to the next stream.
	 */
	protected void done() {}

	/**
	 * Called when the response cannot be kept, either because it exceeds the allowed length
	 * or because appending it failed.
	 */
	protected void overflow(boolean beyondAllowedLength) {
	}

	protected void setMaxAllowedLength() {
		setMaxAllowedLength(0);
	}
	protected void setMaxAllowedLength(int maxAllowedLength) {
		this.maxAllowedLength = maxAllowedLength;
	}

}
