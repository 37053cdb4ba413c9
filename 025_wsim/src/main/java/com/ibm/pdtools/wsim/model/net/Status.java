/*
 * Notifier whose subclasses must also report job progress as an int.
 */
package com.ibm.pdtools.wsim.model.net;

public abstract class Status extends Notifier {
	public abstract int getJobProgress();
}
