package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.IPDPlatformObject;
import com.ibm.pdtools.common.component.jhost.core.model.PDHostJhost;
import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

/**
 * Model object for remote host.
 */
public class PDHost extends PDHostJhost implements IAdaptable, IPDPlatformObject {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Company 2017, 2019. All rights reserved. "
			+ "© Copyright Sample Systems Group 2013, 2017. All rights reserved.";

	private static final PDLogger logger = PDLogger.get(PDHost.class);

	private static final String PROPERTY_LOGIN = "PROPERTY_LOGIN";
	
	private static final String IUI_SYSTEM_EXTENDS_ID = "com.ibm.pdtools.common.component.ui.plugin.extend";
	
	/**
	 * Filled once by the static block below. Each index refers to the same extension as the same
	 * index in treeContentHolders.
	 */
	private static List<IUIPluginHostConnection> uiSystemExtendPlugins = new ArrayList<>();
	
	private static List<ITreeContentHolder> treeContentHolders = new ArrayList<>();
	
	// get extension point implementations for IUI_SYSTEM_EXTENDS_ID
	static {
		// With no extension registry, both lists stay empty and no host gets UI extensions.
		IExtensionRegistry er = Platform.getExtensionRegistry();
		if (er != null) {
			IConfigurationElement[] configurationElementsFor = er
			.getConfigurationElementsFor(IUI_SYSTEM_EXTENDS_ID);
			for(IConfigurationElement uiSystemExtend : configurationElementsFor) {
				try {
					// Each extension is instantiated only once here, so all hosts share these
					// plugin objects.
					Object uiSystemExtendPluginObj = uiSystemExtend.createExecutableExtension("uiPluginHostConnection");
					if (uiSystemExtendPluginObj instanceof IUIPluginHostConnection) 
					{
						uiSystemExtendPlugins.add((IUIPluginHostConnection)uiSystemExtendPluginObj);
						// populate treeContentHolders list
						treeContentHolders.add(((IUIPluginHostConnection)uiSystemExtendPluginObj).getTreeContentHolder());
					} else 
					{
						logger.trace("An extension is not an " + IUIPluginHostConnection.class.getCanonicalName()
						+ " it is a " + uiSystemExtendPluginObj.getClass().getCanonicalName());
						// A null goes into both lists so that positions in the two lists still
						// line up.
						uiSystemExtendPlugins.add(null);
						treeContentHolders.add(null);
					}
				} catch (Exception e) {
					// A failing extension is logged and skipped, and later extensions still load.
					logger.error(e);
				}
			}
			logger.trace("uiSystemExtendPlugins.length=" + uiSystemExtendPlugins.size());
		}
	}
	
	/**
	 * Create an instance of a host.
	 * 
	 * @param hostID
	 * @param hostName
	 * @param port
	 * @return a PDHost
	 */
	public static PDHost create(String hostID, String hostName, int port) 
	{
		return new PDHost(hostID, hostName, port);
	}

	/**
	 * Create an instance of a host from given host details.
	 * 
	 * @param hd
	 * @return a PDHost
	 */
	public static IPDHost create(HostDetails hd) 
	{
		// Copies only the description, the default encoding (as code page), the host type and the
		// bidi format from the details.
		IPDHost host = new PDHost(hd.getHostID(), hd.getHostname(),	hd.getPortNumber());
		host.setDescription(hd.getDescription());
		host.setCodePage(hd.getHostDefaultEncoding());
		host.setHostType(hd.getHostType());
		host.setBidiFormat(hd.getBidiFormat());
		return host;
	}
	
	/**
	 * Create an instance of a host.
	 * 
	 * @param hostID
	 * @param hostName
	 * @param port
	 */
	public PDHost(String hostID, String hostName, int port) 
	{
		super(hostID, hostName, port);
		setHostID(hostID);
		setHostName(hostName);
		setPort(port);
		setSystem(this); 

		// populate the host extends list from the UI extension plugins
		if (uiSystemExtendPlugins == null || uiSystemExtendPlugins.size() <= 0)
		{
			return;
		}
		
		// Adds one entry per plugin, in the same order as uiSystemExtendPlugins; null entries are skipped.
		for (int i = 0; i < uiSystemExtendPlugins.size(); i++)
		{
			IUIPluginHostConnection plugin = uiSystemExtendPlugins.get(i);
			if (plugin != null)
				getHostExtendsList().add(plugin.createHostSystem());
		}
	}
	

	/**
	 * The {@link PDHost#getHostID()} method is used as an "equality key" for a PDHost.The hostID could be "hostname:port", or some other user supplied value
	 * 
	 * @param obj
	 * @return true if objects is an PDHost and the hostID's match
	 */
	
	@Override
	public boolean equals(Object obj) {
		// Only the host ID counts, so two hosts with the same ID but different names or ports are
		// equal. Subclasses such as PDLocalHost compare the same way.
		if (obj instanceof PDHost) {
			PDHost otherCommHost = (PDHost) obj;
			return getHostID().equals(otherCommHost.getHostID());
		} else {
			return false;
		}
	}

	/**
	 *
	 * The first call will present a dialog to the user to enter host connection details. The user can choose to save the
	 * connection details on disk or not.
	 * <p>
	 * All subsequent calls return the same log-on details from memory.
	 * 
	 * @param forceLoginDialog - The user is forced to re-enter the userId and password
	 * @return The host logon/auth information - null if no valid log-on details were found
	 * @throws InterruptedException
	 * @deprecated No progress monitor is used, use {@link #getLogin(boolean, IHowIsGoing)} instead
	 */
	@Deprecated
	public AuthDetails getLogin(boolean forceLoginDialog) throws InterruptedException 
	{
		// Delegates with no monitor.
		return getLogin(forceLoginDialog, null);
	}

	/**
	 *
	 * The first call will present a dialog to the user to enter host connection details. The user can choose to save the
	 * connection details on disk or not.
	 * <p>
	 * All subsequent calls return the same log-on details from memory.
	 * 
	 * @param forceLoginDialog - The user is forced to re-enter the userId and password
	 * @return The host logon/auth information - null if no valid log-on details were found
	 * @throws InterruptedException
	 */
	public AuthDetails getLogin(boolean forceLoginDialog, IHowIsGoing  monitor) throws InterruptedException 
	{
		// Forcing goes through ConnectionUtilities.getLogin, otherwise through hasLogin. Both
		// build a TheHost from the name and ID only, and the port plays no part.
		if (forceLoginDialog)
		{
			return ConnectionUtilities.getLogin(new TheHost(getHostName(), getHostID()),monitor);
		} 
		else 
		{
			return ConnectionUtilities.hasLogin(new TheHost(getHostName(), getHostID()),monitor);
		}
	}

	/**
	 * Clones this host.
	 */
	@Override
	public PDHost clone() 
	{
		try 
		{
			// Any clone failure is rethrown unchecked, so callers need not handle
			// CloneNotSupportedException.
			return (PDHost)super.clone(); 
		}
		catch (Exception e) 
		{
			throw new RuntimeException("Clone of host failed", e);
		}
	}

	/**
	 * Executes a command on the host, converting the progress monitor for the host executor.
	 * <ul>
	 * <li>if the command is to be run in a JRE process the caller is responsible for adding the "/c"</li>
	 * <li>if the command is to be run in a shell process the caller is responsible for starting the shell</li>
	 * </ul>
	 * @param componentName - contains log-on details
	 * @param command       - command to execute
	 * @param monitor       - cancel monitor
	 * @return a result that contains strings that are the results of the command, if empty and rc=0 then there was nothing to report
	 * @throws InterruptedException
	 */
	public Result<StringBuffer> executeOnHost(String componentName, String command, IProgressMonitor monitor) throws InterruptedException {
		// Converts the Eclipse monitor and delegates to the inherited IHowIsGoing overload.
		return executeOnHost(componentName, command, PDUtils.convertIprogressToIHowIsGoing(monitor));
	}

	/**
	 * Executes a command on the host, converting the progress monitor for the host executor.
	 * <ul>
	 * <li>if the command is to be run in a JRE process the caller is responsible for adding the "/c"</li>
	 * <li>if the command is to be run in a shell process the caller is responsible for starting the shell</li>
	 * </ul>
	 * @param command       - command to execute
	 * @param monitor       - cancel monitor
	 * @return a result that contains strings that are the results of the command, if empty and rc=0 then there was nothing to report
	 */
	public Result<StringBuffer> executeOnHost(String command, IProgressMonitor monitor) {
		// Same conversion, but this overload declares no InterruptedException.
		return executeOnHost(command, PDUtils.convertIprogressToIHowIsGoing(monitor));
	}

	/**
	 *
	 * <p>
	 * Pass-back unique name of image without extension. Will be used to build a URL to the image, it is not loaded unless needed
	 * 
	 */
	public String getPDImageName() 
	{
		// Only LOCAL_HOST gets the folder image, and every other host type shows the host image.
		switch(getHostType()) {
		case LOCAL_HOST:
			return "IMG_OBJ_FOLDER";
		default:
			return "host";
		}
	}

	/**
	 *
	 * <p>
	 * Pass-back the label for this object.
	 * 
	 */
	public String getPDLabel() 
	{ 
		// For example, name "myhost", port 2800 and description "test" give "myhost:2800 - test".
		// An empty description gives "myhost:2800". The description is assumed non-null.
		String msg = getHostName() + ":" + getPort();
		if (!getDescription().isEmpty())
		{
			msg += " - " + getDescription();
		}
		return msg;
	}

	/**
	 *
	 * <p>
	 * The name of the plug-in that provides the image for the object.
	 * 
	 */
	public String getPDPluginId() 
	{
		return "com.ibm.pdtools.common.component.ui";
	}
	
	/**
	 * @return the tree content holders of the IUI_SYSTEM_EXTENDS_ID extensions
	 */
	public static ITreeContentHolder[] getTreeContentHolders() 
	{
		// Returns a new array on each call, so callers cannot change the shared list. Entries can
		// be null.
		return treeContentHolders.toArray(new ITreeContentHolder[0]);
	}
	
	/**
	 * 
	 * @return the actual list of UI extension points for IUI_SYSTEM_EXTENDS_ID
	 */
	public static IUIPluginHostConnection[] getUiSystemExtendPlugins()
	{
		// Returns a new array on each call. Entries can be null and match getTreeContentHolders by
		// index.
		return uiSystemExtendPlugins.toArray(new IUIPluginHostConnection[0]);
	}

	
	
	public static Object getPropertyHostPort() {
		return PDHostJhost.getPropertyHostPort();
	}

	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter) 
	{
		// The unchecked cast holds because the adapter manager returns either an instance of the
		// requested type or null.
		return (T) Platform.getAdapterManager().getAdapter(this, adapter);
	}


}
