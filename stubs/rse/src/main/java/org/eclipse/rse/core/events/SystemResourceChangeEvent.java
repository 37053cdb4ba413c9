// Stand-in for RSE's resource change event (org.eclipse.rse.core.events.SystemResourceChangeEvent):
// the element that changed (null: everything) and what happened to it.
package org.eclipse.rse.core.events;

public class SystemResourceChangeEvent {

	public static final int EVENT_REFRESH = 82;

	private final Object source;
	private final int type;

	public SystemResourceChangeEvent(Object source, int type, Object parent) {
		this.source = source;
		this.type = type;
	}

	public Object getSource() {
		return source;
	}

	public int getType() {
		return type;
	}
}
