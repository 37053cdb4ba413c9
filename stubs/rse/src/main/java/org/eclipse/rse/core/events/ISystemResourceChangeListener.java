// Stand-in for RSE's resource change listener (org.eclipse.rse.core.events.ISystemResourceChangeListener):
// views refresh the element an event names.
package org.eclipse.rse.core.events;

public interface ISystemResourceChangeListener {

	void systemResourceChanged(SystemResourceChangeEvent event);
}
