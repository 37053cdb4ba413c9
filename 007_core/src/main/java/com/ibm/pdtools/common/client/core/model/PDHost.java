package com.ibm.pdtools.common.client.core.model;

import com.ibm.pdtools.common.client.core.Messages;
import com.ibm.pdtools.common.client.core.registery.EListener;
import com.ibm.pdtools.common.client.core.registery.EntityEvent;
import com.ibm.pdtools.common.client.core.registery.EntityEventDispatcher;
import com.ibm.pdtools.common.client.core.registery.IEntityEventDispatcher;
import com.ibm.pdtools.common.client.core.version.PDFeature;
import com.ibm.pdtools.comms.AuthDetails;
import com.ibm.pdtools.comms.ConnectionUtilities;
import com.ibm.pdtools.comms.HostType;
import com.ibm.pdtools.internal.core.logging.PDLogger;
import com.ibm.pdtools.internal.core.util.EncodingUtils;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

/**
 * A model entity object for a host which can be connected to. It holds the host's
 * connection parameters and delegates to the host system extensions installed for it.
 */
@SuppressWarnings("unused")
public class PDHost extends PDPlatformObject implements Comparable<PDHost>, Cloneable, IEntityEventDispatcher<PDHost>, IHostType, IHostProvider {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

	private static final PDLogger logger = PDLogger.get(PDHost.class);

	/*------------------------------------------------------------------------------------------*
	 *
	 *  Hosts events
	 *
	 *------------------------------------------------------------------------------------------*/

	private static final Object PROPERTY_HOST_PORT = new Object();

	/**
	 * Each key is a distinct Object instance, so no two properties can share a key.
	 */
	private static final Object PROPERTY_DESCRIPTION = new Object();

	private static final Object PROPERTY_CODE_PAGE = new Object();

	private static final Object PROPERTY_HOST_TYPE = new Object();

	private static final Object PROPERTY_SERVER_PROPERTIES = new Object();

	private static final Object PROPERTY_SERVER_VERSION = new Object();

	private static final String PROPERTY_LOGIN = "PROPERTY_LOGIN"; //$NON-NLS-1$

	/*------------------------------------------------------------------------------------------*
	 *
	 *  Static host validation utils
	 *
	 *------------------------------------------------------------------------------------------*/

	private static final Pattern VALID_REGEX = Pattern.compile(".+"); //$NON-NLS-1$

	/**
	 * Both bounds are inclusive. Port 0 and port 65535 are both accepted.
	 */
	private static final int MIN_PORT_NUM = 0; // Minimum valid port number of a service	//TODO is this really necessary?
	private static final int MAX_PORT_NUM = 65535; // Maximum valid port number of a service

	/*------------------------------------------------------------------------------------------*
	 *
	 *   The core parameters to running this host
	 *
	 *------------------------------------------------------------------------------------------*/

	private String hostID = ""; //$NON-NLS-1$

	/** The name of the machine */
	private String hostName = ""; //$NON-NLS-1$

	/** A valid port number on the host (0 to 65535) */
	private int portNumber = -1;

	/** The character encoding for this connection */
	private String customCodePage = null;

	private String description = ""; //$NON-NLS-1$

	private HostType hostType = HostType.getDefaultHostType();

	/*------------------------------------------------------------------------------------------*
	 *
	 *   Events support
	 *
	 *------------------------------------------------------------------------------------------*/

	protected EntityEventDispatcher<PDHost> eventDispatcher = new EntityEventDispatcher<PDHost>(this);

	/*------------------------------------------------------------------------------------------*
	 *
	 *  IpvServer properties
	 *
	 *------------------------------------------------------------------------------------------*/

	/** Key value pairs of all properties on this IPV server*/
	private Map<String, String> ipvServerProps = new HashMap<String, String>();

	/*------------------------------------------------------------------------------------------*
	 *
	 *  Host extensibility
	 *
	 *------------------------------------------------------------------------------------------*/

	/** the extension point within the expensive eclipse extension registry */
	private static final String IUI_SYSTEM_EXTENDS_ID = "com.ibm.pdtools.common.client.ui.plugin.extend"; //$NON-NLS-1$
	
	/** the list of configuration element extension points - initialized in method initSystemExtends */
	private static IConfigurationElement[] uiSystemExtends = null;
	
	/** the list of UI Plugins based on UI Plugin Host Connection	*/
	private static IUIPluginHostConnection[] uiSystemExtendPlugins = null;
	
	/** the list of common plugins for the host (on the host)	*/
	private IHostSystem[] hostExtends;
	
	/** the list of common tree content holders (for populating the tree)	*/
	private static ITreeContentHolder[] treeContentHolders = null;
	
	/** cached FM host system, looked up lazily */
	private IHostSystem FMHostSystem = null;

	/*------------------------------------------------------------------------------------------*
	 *
	 *  Constructors
	 *
	 *------------------------------------------------------------------------------------------*/

	/** Has the host name got a valid name? */
	private static boolean isValidHost(String hostName) {
		// A null name throws NullPointerException, so the constructor and setHostName throw it for
		// null rather than IllegalArgumentException.
		if( hostName == null) {
			throw new NullPointerException();
		}

		// The pattern needs at least one character, and "." does not match line terminators, so an
		// empty name or one containing a newline is rejected.
		return VALID_REGEX.matcher(hostName).matches();
	}

	/** Is the port number valid, like in the RFCs */
	private static boolean isValidPort(int port) {
		if (port >= MIN_PORT_NUM && port <= MAX_PORT_NUM) {
			return true;
		}
		return false;
	}


	/** Factory for new hosts - must yield a host upon success */
	public static PDHost create(String hostID, String hostName, int port) {
		return new PDHost(hostID, hostName, port);
	}

	/** Creates a host and one host system per installed UI plugin host connection */
	public PDHost(String hostID, String hostName, int port) {
		// The ID is checked first, then the name, then the port. Nothing is assigned until all
		// three pass.
		if( hostID == null) {
			throw new IllegalArgumentException();
		}

		if( !isValidHost(hostName)) {
			throw new IllegalArgumentException(hostName);
		}

		if( !isValidPort(port)) {
			throw new IllegalArgumentException(Integer.toString(port));
		}

		this.hostID = hostID;
		this.hostName = hostName;
		this.portNumber = port;

		setSystem(this);

		// This must run before uiSystemExtendPlugins is read. If there is no extension registry,
		// hostExtends stays null.
		initSystemExtends();
		if (uiSystemExtendPlugins != null) {
		    int count = 0;
		    for (IUIPluginHostConnection plugin : uiSystemExtendPlugins) {
		        if (plugin != null) {
		            count++;
		        }
		    }
		    this.hostExtends = new IHostSystem[count];
		    int j = 0;
		    for (IUIPluginHostConnection plugin : uiSystemExtendPlugins) {
		        if (plugin != null) {
		            this.hostExtends[j++] = plugin.createHostSystem();	// create a Host System 
		        }
		    }
		}
	}

	/*------------------------------------------------------------------------------------------*
	 *
	 *  Access and modify to host config parameters - on changes and fires events as necessary
	 *
	 *------------------------------------------------------------------------------------------*/

	public String getConnectionName() {
		// For example, name "zos1" and port 2800 give "zos1-2800".
		return hostName + "-" + portNumber; //$NON-NLS-1$
	}

	/** This gives the user the temp connection name (created from host name and port) */
	@Override
	public String toString() {
		return getConnectionName();
	}

	@Override
	public int compareTo(PDHost o) {
		// Ordering, hashCode and equals all use the host ID alone, so two hosts with the same ID
		// but a different name or port compare equal.
		return getHostID().compareTo(o.getHostID());
	}

	@Override
	public int hashCode() {
		return getHostID().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PDHost) {
			PDHost otherCommHost = (PDHost) obj;
			return getHostID().equals(otherCommHost.getHostID());
		}
		return false;
	}

	public AuthDetails getLogin(boolean forceLoginDialog) throws InterruptedException {
	    // When the UI-Testing environment variable is set, fixed details are returned and no login
	    // lookup or dialog happens.
	    if (System.getenv("UI-Testing") != null) { //$NON-NLS-1$
	        return new AuthDetails("a", "b", "c"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    }
	    
		if (forceLoginDialog) {
		    return ConnectionUtilities.getLogin(getHostID());
		} else {
		    return ConnectionUtilities.hasLogin(getHostID());
		}
	}

	/**
	 * Unlike the other setters, this one fires no change event.
	 */
	public void setHostID(String hostID) {
		if( hostID == null ) {
			throw new IllegalArgumentException();
		}

		this.hostID  = hostID;
	}

	public String getHostID() {
		return hostID;
	}

	public void setHostName(String hostName) {
		if( !isValidHost(hostName) ) {
			throw new IllegalArgumentException(hostName);
		}

		this.hostName = hostName;
		// Name and port share a single event key, so listeners cannot tell which of the two
		// changed.
		eventDispatcher.fireChangedEvent(getPropertyHostPort());
	}

	public String getHostName() {
		return hostName;
	}

	public void setPort(int portNumber) {
		if( !isValidPort(portNumber) ) {
			throw new IllegalArgumentException(Integer.toString(portNumber));
		}

		this.portNumber = portNumber;
		eventDispatcher.fireChangedEvent(getPropertyHostPort());
	}

	public int getPort() {
		return portNumber;
	}

	public void setDescription(String newHostDescription) {
		if( newHostDescription == null ) {
			// Null is stored as "", so getDescription does not return null after this call.
			description = ""; //$NON-NLS-1$
		} else {
			description = newHostDescription;
		}
		eventDispatcher.fireChangedEvent(PROPERTY_DESCRIPTION);
	}

	public String getDescription() {
		return description;
	}

	public boolean isSecured() {
		// The host counts as secured only when the server property "SSL" is exactly "Y".
		return "Y".equals(getIPVServerProperties().get("SSL")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public PDHost clone() {
		try {
			// The copy is shallow. It gets its own event dispatcher, bound to the copy, and shares
			// the hostExtends array and the properties map until setIPVServerProperties
			// replaces that map.
			PDHost copy = (PDHost) super.clone();
			copy.eventDispatcher = new EntityEventDispatcher<PDHost>(copy);
			return copy;
		} catch (Exception e) {
			throw new RuntimeException("Clone of host failed", e); // won't get in here //$NON-NLS-1$
		}
	}


	/*------------------------------------------------------------------------------------------*
	 *
	 *  Events support implementation
	 *
	 *------------------------------------------------------------------------------------------*/

	@Override
	public void addListener(EListener<EntityEvent<PDHost>> listener) {
		eventDispatcher.addListener(listener);
	}

	@Override
	public void removeListener(EListener<EntityEvent<PDHost>> listener) {
		eventDispatcher.removeListener(listener);
	}

	public void setCodePage(String customCodePage) {
		// Null clears the custom value, and getCodePage then falls back to the host type's default
		// encoding.
		if( customCodePage == null ) {
			this.customCodePage  = null;
			eventDispatcher.fireChangedEvent(PROPERTY_CODE_PAGE);
			return;
		}

		//TODO - disallow unicode

		String parsedCodePage = EncodingUtils.parseCodePage(customCodePage);

		// The parsed form is what gets validated and stored, not the raw input.
		if (!EncodingUtils.isValidCodePage(parsedCodePage) ) {
			throw new IllegalArgumentException();
		}

		this.customCodePage  = parsedCodePage;
		eventDispatcher.fireChangedEvent(PROPERTY_CODE_PAGE);
	}

	/**
	 * This value should never be null and is used by all incoming/outgoing communications
	 */
	public String getCodePage() {
		if( customCodePage != null ) {
			return customCodePage;
		}

		return getHostType().getDefaultEncoding();
	}

	/*------------------------------------------------------------------------------------------*
	 *
	 *  Server properties sync
	 *
	 *------------------------------------------------------------------------------------------*/

	/**
	 * Should only be called from the host builder process
	 * @param props
	 */
	public void setIPVServerProperties(Map<String, String> props) {
		// Unchanged means the same size and every key present with an equal value. A null map on
		// either side counts as changed. No event fires when nothing changed.
		boolean propChanged = false;
		if (ipvServerProps != null && props != null && 
				ipvServerProps.size() == props.size()) {
			Set<String> keys = props.keySet();
			for (String key : keys) {
				if (!(ipvServerProps.containsKey(key) && 
						(ipvServerProps.get(key).equals(props.get(key))))) {
					propChanged = true;
					break;
				}
			}
		} else {
			propChanged = true;
		}

		// fire event if properties where changed
		if (propChanged) {
			// get a defensive copy, so the cloned PDHost will not refer to the parent's props
			this.ipvServerProps = (props == null) ? new HashMap<String, String>() : new HashMap<String, String>(props);							
			eventDispatcher.fireChangedEvent(PROPERTY_SERVER_PROPERTIES);
        }	
	}

	public Map<String, String> getIPVServerProperties() {
		// The view wraps the map current at the time of the call. A later setIPVServerProperties
		// installs a new map, and earlier views keep showing the old one.
		return Collections.unmodifiableMap(ipvServerProps);
	}

	/**
	 * Does this host support this feature (as defined by the extension point  and offered by the service)
	 * <br>This method is used in the UI plugin context
	 */
	public boolean supports(PDFeature feature) {
	    
	    // This needs the extension array. A host created without a registry and without
	    // setAHostExtend fails here.
	    if (hostExtends == null) {
	        throw new IllegalStateException("hostExtends is null"); //$NON-NLS-1$
	    }
	    
	    for (IHostSystem hostExtend : hostExtends) {
	        if (hostExtend.supports(this, feature)) {
	            return true;
	        }
	    }
        return false;
	}
	
	/**
	 * Which IHostSystem provides this particular connectionEndpointType
	 * 
	 * @param pdConnectEndpointType
	 * @return the first IHostSystem that provides this connection endpoint type
	 */
	public IHostSystem getHostWhichSupports(String pdConnectEndpointType) {
	    // The first extension in registry order that offers the type wins. hostExtends must be
	    // non-null here.
	    for (IHostSystem hostExtend : hostExtends) {
	       if (hostExtend.providesConnectEndpointType(pdConnectEndpointType)) {
	           return hostExtend;
	       }
	    }

	    return null;
	}
	
	/**
	 * execute a command on a host component that provides a connection endpoint type
	 * @param componentName, the connection endpoint type
	 * @param command	the command to execute
	 * @param monitor	progress monitor
	 * @return Result<StringBuffer> the results of the command
	 * @throws InterruptedException if it is necessary to stop
	 */
	public Result<StringBuffer> executeOnHost(String componentName, String command, IProgressMonitor monitor) throws InterruptedException {
	    // find the host system that can provide the component (connection endpoint type)
	    IHostSystem hostSystem = this.getHostWhichSupports(componentName);
	    if (hostSystem != null) {
	        return hostSystem.executeOnHost(this, command, monitor);
	    } else {
	        // With no provider, the caller gets RC 8 and a message naming the component.
	        Result<StringBuffer> failedResult = new Result<StringBuffer>();
            failedResult.setRC(Result.ERROR);
            failedResult.add(MessageFormat.format(Messages.ConnectionEndpointProviderNotfound, componentName));
            return failedResult;
	    }
	}

	public Result<StringBuffer> executeOnHost(String command, IProgressMonitor monitor) {
	    // go through the hostExtends list and return the first non-null feedback
	    for (IHostSystem hostExtend : hostExtends) {
	        // The first extension that returns non-null handles the command. If none does, the
	        // result has RC 8 and no message.
	        Result<StringBuffer> result = hostExtend.executeOnThisHost(this, command, monitor);
	        if (result != null)
	            return result;
	    }

	    Result<StringBuffer> failedResult = new Result<StringBuffer>();
    	failedResult.setRC(Result.ERROR);
	    return failedResult;
	}

	/**
	 * Scan the list of hostExtends and return the first available distributed session
	 * @param zrl
	 * @return the session
	 */
	public AbstractSession getAvailableSessionDistributed(IZRL zrl) {
	    // go through the hostExtends list and return the first non-null feedback
	    for (IHostSystem hostExtend : hostExtends) {
	        // The first non-null session in extension order is returned. null means no extension
	        // offered one.
	        AbstractSession aSession = hostExtend.getSessionDistributed(zrl);
	        if (null != aSession)
	            return aSession;
	    }

	    return null;
	}

	public void updateFrom(PDHost host) {
		// Extensions are paired by index, so both hosts must have been built from the same
		// extension list in the same order. No change events fire, and the cached FM host system
		// is kept.
		for (int i=0; i < hostExtends.length; i++) {
			hostExtends[i].updateFrom(host.getHostExtends()[i]);
		}

        hostID = host.hostID;
        hostName = host.hostName;
        portNumber = host.portNumber;
        customCodePage = host.customCodePage;
        description = host.description;
        hostType = host.hostType;

        ipvServerProps = new HashMap<String, String>(host.ipvServerProps);
	}


	public void serverVersionChanged() {
		eventDispatcher.fireChangedEvent(PROPERTY_SERVER_VERSION);
	}

	@Override
	public HostType getHostType() {
		return hostType;
	}

	public boolean isLocalHost() {
		return false;
	}

	/**
	 * Set the host type and notify listeners.
	 */
	public void setHostType(HostType aType) {
		hostType = aType;
		eventDispatcher.fireChangedEvent(PROPERTY_HOST_TYPE);
	}

	public void setHostType(String newHostType) {
		if( HostType.validHostType(newHostType) ) {
			hostType = HostType.parseHostType(newHostType);
		} else {
			hostType = HostType.getDefaultHostType();
		}
		eventDispatcher.fireChangedEvent(PROPERTY_HOST_TYPE);
	}

	/*------------------------------------------------------------------------------------------*
	 *
	 *  IPDObject
	 *
	 *------------------------------------------------------------------------------------------*/

	@Override
	public String getPDImageName() {
		// Host types not listed here get the name "NotImplementedYet".
		switch (getHostType()) {
		case ZOS:
			return "host"; //$NON-NLS-1$
		case POWER_AIX:
			return "host_aix";			 //$NON-NLS-1$
		case POWER_REDHAT:
			return "host_redhat";			 //$NON-NLS-1$
		case INTEL_LINUX:
			return "host_linux";			 //$NON-NLS-1$
		case LOCAL_HOST: // return default image for now (can't seem to find image for Local host)
			return "IMG_OBJ_FOLDER"; //$NON-NLS-1$
		default: 
			return "NotImplementedYet"; //$NON-NLS-1$
		}

	}

	@Override
	public String getPDLabel() {
		// For example, "zos1:2800 - test system". The suffix is left off when the description is
		// empty.
		String msg = getHostName() + ":" + getPort(); //$NON-NLS-1$
		if (getDescription().length() > 0) 
			msg += " - " + getDescription(); //$NON-NLS-1$
		return msg;
	}

	@Override
	public String getPDPluginId() {
		return "com.ibm.pdtools.common.client.ui"; //$NON-NLS-1$
	}
	

	/*------------------------------------------------------------------------------------------*
	 *
	 *  IHostProvider
	 *
	 *------------------------------------------------------------------------------------------*/

	/**
	 * Return the array of host extends which has a plug-in associated with installed on this host.
	 * Of course a host will always have at least one plugin, but 0 to many is possible.
	 */
	private IHostSystem[] getHostExtends() {
		return this.hostExtends;
	}

	/**
	 * Weak/lazy matching any part of package.class works for now ....
	 */
	public IHostSystem getHostSystem(String className) {
		// Matches on the class name after a dot, so "FMHost" matches "a.b.FMHost" but not
		// "a.b.MyFMHost". Returns null when there are no extensions or no match.
		if (hostExtends != null) {
			for (IHostSystem aHostExtend : hostExtends) {
				if (aHostExtend.getClass().getCanonicalName().endsWith("." + className)) { //$NON-NLS-1$
					return aHostExtend;
				}
			}
		} else {
			return null;
		}
		return null;
	}
	
	/**
	 * Get the array tree content holders, useful for populating the UI tree with functional items. 
	 */
	public static ITreeContentHolder[] getTreeContentHolders() {
	    // This can still return null when no extension registry is available.
	    if (treeContentHolders == null)
	        initSystemExtends();	    
	    return treeContentHolders;
	}
	
    /**
     * Load and parse the methods provided by system extensions by using the
     * Eclipse Extension point mechanism (lazy loading style).
     */
	private static void initSystemExtends() {
	    // Runs only until uiSystemExtends has been loaded. Without a registry it stays null and is
	    // retried on the next call.
	    if (PDHost.uiSystemExtends == null) {
            IExtensionRegistry er = Platform.getExtensionRegistry();
            if (er != null) {	// only populate if there is a registry
                PDHost.uiSystemExtends = er.getConfigurationElementsFor(IUI_SYSTEM_EXTENDS_ID); 
            } 
		    
		    if (PDHost.uiSystemExtends != null) {
	            // parse it into aPlugin and tree content trackers
	            uiSystemExtendPlugins = new IUIPluginHostConnection[PDHost.uiSystemExtends.length];
	            treeContentHolders = new ITreeContentHolder[PDHost.uiSystemExtends.length];
	            int ind = 0;
	            for (IConfigurationElement uiSystemExtend : PDHost.uiSystemExtends) {
	                try {
	                    // A failed or wrongly typed extension leaves null in both arrays at its
	                    // index.
	                    Object uiSystemExtendPluginObj = uiSystemExtend.createExecutableExtension("uiPluginHostConnection");  //$NON-NLS-1$
	                    if (uiSystemExtendPluginObj instanceof IUIPluginHostConnection) 
	                        {
	                        uiSystemExtendPlugins[ind] = (IUIPluginHostConnection) uiSystemExtendPluginObj; 
	                        treeContentHolders[ind] = ((IUIPluginHostConnection) uiSystemExtendPluginObj).getTreeContentHolder();
	                        } 
	                    else {
	                        uiSystemExtendPlugins[ind] = null;
	                        treeContentHolders[ind] = null;
	                    }
	                } catch (Exception e) {
	                    logger.error(e);
	                }
	                // The index advances even after a failure, so both arrays stay aligned with
	                // uiSystemExtends.
	                ind++;
	            }
	        }
	    }
	}
	    
	/**
	 * @return the uiSystemExtendPlugins
	 */
	public static IUIPluginHostConnection[] getUiSystemExtendPlugins() {
	    if (uiSystemExtendPlugins == null)
	        initSystemExtends();
	    return uiSystemExtendPlugins ;
	}


	/*------------------------------------------------------------------------------------------*
	 *
	 *   Other host-extension methods
	 *
	 *------------------------------------------------------------------------------------------*/

	public boolean confirmRemoveHost() {
		// Every extension must agree, and the first veto stops the loop. A host without extensions
		// can always be removed.
		if (hostExtends != null) {
			for (IHostSystem aHostExtend : hostExtends) {
				if (!aHostExtend.confirmRemoveHost(this)) {
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * The first extension that returns false stops the loop, so the extensions after it are never
	 * asked.
	 */
	public boolean removeHost() {
		if (hostExtends != null) {
			for (IHostSystem aHostExtend : hostExtends) {
				if (!aHostExtend.removeHost(this)) {
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	public void setAHostExtend(IHostSystem aHostExtent) {
	    // Takes effect only when no extensions exist yet. Otherwise the call is ignored.
	    if (this.hostExtends == null) {
	        this.hostExtends = new IHostSystem[1];
	        this.hostExtends[0] = aHostExtent;
	    }
	}
	

	/*------------------------------------------------------------------------------------------*
	 *
	 *   FM host system
	 *
	 *------------------------------------------------------------------------------------------*/

	/**
	 * Get the cached FMHostSystem
	 * @return the FMHostSystem
	 */
	public IHostSystem getFMHostSystem() {
		// Only a found system is cached. A null lookup is repeated on every call.
		if (this.FMHostSystem == null) {
			this.FMHostSystem = getHostSystem("FMHost"); //$NON-NLS-1$
		}
		return this.FMHostSystem;
	}

	
	/**
	 * @param fMHostSystem the fMHostSystem to set
	 */
	public void setFMHostSystem(IHostSystem fMHostSystem) {
		this.FMHostSystem = fMHostSystem;
	}	
	
	/**
	 * Exposes the host/port event key so listeners can recognise name and port changes.
	 */
	public static Object getPropertyHostPort() {
		return PROPERTY_HOST_PORT;
	}

}
