package com.ibm.pdtools.common.component.jhost.comms;

	/**
	@deprecated This interface has been deprecated by {@link IPDToolsConnectionRequestListener2}.
	To upgrade, users need to implement the {@link IPDToolsConnectionRequestListener2#connect(String, List)}
	method or the {@link IPDToolsConnectionRequestListener2#disconnect(String)} method by calling the connect
	method with an empty list.
	<br>
	Example 1:
	<br>
	Before:
	<code>
	public class ExampleImpl implements IPDToolsConnectionRequestListener {
		public void connect(String hostId) {
			// code here
		}
		
		public void disconnect(String hostId) {
			// code here
		}
	}
	</code>
	<br>
	After:
	<code>
	public class ExampleImpl implements IPDToolsConnectionRequestListener2 {
		public void connect(String hostId, List<String> components) {
			// code here
		}
		
		public void disconnect(String hostId) {
			// code here
		}
	}
	</code>
	<br>
	<br>
	Example 2:
	<br>
	Before:
	<code>
	    // Call the interface methods
	    IPDToolsConnectionRequestListener listener = new Listener();
		listener.connect("hostId"); // Call connect method
		listener.disconnect("hostId"); // Call disconnect method
	</code>
	<br>
	After:
	<code>
		// Call the interface methods
		IPDToolsConnectionRequestListener2 listener = new Listener();
		List<String> components = new ArrayList<String>();
		listener.connect("hostId", components); // Call connect method
		listener.disconnect("hostId"); // Call disconnect method
	</code>
	*/
@Deprecated
public interface IPDToolsConnectionRequestListener {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor A. 2017, 2018. All rights reserved. " + //$NON-NLS-1$
			"© Copyright Example Vendor B. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * IPDToolsConnectionRequestListener2 does not extend this interface, so implementing one does
	 * not satisfy the other. Per the migration note, connect with an empty list replaces this
	 * call.
	 */
	public void connect(String hostID);
	public void disconnect(String hostID);
}
