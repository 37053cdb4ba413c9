/*
 * Declares a lookup that returns a string-to-string map for a given id, taking an Eclipse progress
 * monitor.
 */
package common.component.lookup.extension.api;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IMessageExplanationProvider {

	public Map<String, String> provideMessagesForId(String id, IProgressMonitor monitor);
}
