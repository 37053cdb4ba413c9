/*
 * Models one host connection entry: an ID, host name and port, description, code page, host type
 * and a map of server properties. Setters for host/port, description, code page, host type and
 * server properties publish a changed event through the entry's own dispatcher once the new value
 * is stored. Identity (equals, hashCode, compareTo) rests on the host ID alone, while isSameSystem
 * compares name and port. Feature checks, command execution and removal are handed to the attached
 * IHostSystem extensions in list order. Static helpers scan the global host registry by name, port
 * or ID.
 */
package com.ibm.pdtools.common.component.jhost.core.model;

import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.comms.IDelegatingHost;
import com.ibm.pdtools.common.component.jhost.core.Messages;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;
import com.ibm.pdtools.common.component.jhost.registery.EListener;
import com.ibm.pdtools.common.component.jhost.registery.EntityEvent;
import com.ibm.pdtools.common.component.jhost.registery.EntityEventDispatcher;
import com.ibm.pdtools.common.component.jhost.registery.IEntityEventDispatcher;
import com.ibm.pdtools.common.component.jhost.registery.RegistryLocator;
import com.ibm.pdtools.common.component.jhost.util.BidiCharsetUtils;
import com.ibm.pdtools.common.component.jhost.util.EncodingUtils;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;
import com.ibm.pdtools.common.component.jhost.version.PDFeature;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The PD Host data object used to identify it (name, description etc.) and store basic properties
 */
@SuppressWarnings("deprecation")
public class PDHostJhost extends PDPlatformObjectJhost implements IPDHost, Comparable<IPDHost>, Cloneable, IEntityEventDispatcher<IPDHost>, IHostType {

	static final public String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Acme Systems 2017, 2020. All rights reserved. "
			+ "© Copyright Globex Inc. 2013, 2017. All rights reserved.";

	/**
	 * Property keys are distinct Object instances compared by identity; a listener gets one of
	 * them in a changed event to learn which property moved. Host name and port share one key.
	 */
	private final static Object PROPERTY_HOST_PORT             = new Object();
	private final static Object PROPERTY_DESCRIPTION           = new Object();
	private final static Object PROPERTY_CODE_PAGE             = new Object();
	private final static Object PROPERTY_HOST_TYPE             = new Object();
	private final static Object PROPERTY_SERVER_PROPERTIES     = new Object();
	private final static Object PROPERTY_SERVER_VERSION        = new Object();
	/**
	 * Null until setInstalledApars receives a non-null value; isAparInfoLoaded reports exactly
	 * this state.
	 */
	private String installedApars;


	private static final String PROPERTY_LOGIN = "PROPERTY_LOGIN";

	/**
	 * ".+" needs at least one character and no line terminator, so "" and null are rejected while
	 * " " or "a b" pass.
	 */
	private final static Pattern VALID_REGEX = Pattern.compile(".+");
	/**
	 * Ports are accepted in the inclusive range 0..65535, so -1 and 65536 both fail isValidPort.
	 */
	private static final int MIN_PORT_NUM    = 0;
	private static final int MAX_PORT_NUM    = 65535;

	private static boolean isValidHost(String hostName) {
		if (hostName == null) {
			return false;
		}
		return VALID_REGEX.matcher(hostName).matches();
	}

	private static boolean isValidPort(int port) {
		// Port min max
		if ((port < MIN_PORT_NUM) || (port > MAX_PORT_NUM)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Factory method to create new PDHost objects.
	 */
	@Deprecated
	public static PDHostJhost create(final String hostID,
			final String hostName, final int port) {
		return new PDHostJhost(hostID, hostName, port);
	}

	/**
	 * The host ID is the sole identity key for equals, hashCode and compareTo.
	 */
	private String                      hostID;
	private String                      hostName;
	private int                         portNumber;
	/**
	 * Null means no override, and getCodePage then falls back to the host type's default encoding.
	 */
	private String                      customCodePage;
	private String                      description;
	private HostType                    hostType;
	private String                      bidiFormat;
	/**
	 * Bound to this instance; clone gives the copy its own dispatcher, so the copy's listeners
	 * never hear this host's events.
	 */
	private EntityEventDispatcher<IPDHost> eventDispatcher  = new EntityEventDispatcher<IPDHost>(this);
	private Map<String,String>          ipvServerProps;
	/**
	 * Order matters: lookups and command execution use the first extension in this list that
	 * answers.
	 */
	private List<IHostSystem>         hostExtends;
	private IDelegatingHost				delegatingHost;

	/**
	 * Leaves port -1 and name "", values the validating constructor and setters would reject, and
	 * fires no events.
	 */
	public PDHostJhost() {
		this.hostID         = "";
		this.hostName       = "";
		this.portNumber     = -1;
		this.customCodePage = null;
		this.description    = "";
		this.hostType       = HostType.getDefaultHostType();
		this.bidiFormat     = "";
		this.ipvServerProps = new HashMap<String, String>();
		this.hostExtends    = new ArrayList<IHostSystem>();
		this.delegatingHost = null;
	}

	/**
	 * Checks run in order ID, name, port, and the exception message carries the rejected value,
	 * e.g. "70000" for a bad port. Fields are assigned directly, so no change events fire.
	 */
	public PDHostJhost(String hostID,final String hostName, final int port) {
		this();
		if (hostID == null) {
			throw new IllegalArgumentException("Please provide a non-null hostID.");
		}
		if (!isValidHost(hostName))
			throw new IllegalArgumentException(hostName);
		if (!isValidPort(port))
			throw new IllegalArgumentException(Integer.toString(port));
		this.hostID     = hostID;
		this.hostName   = hostName;
		this.portNumber = port;
		setSystem(this);
	}

	public EntityEventDispatcher<IPDHost> getEventDispatcher() {
		return eventDispatcher;
	}

	@Override
	public String getConnectionName() {
		// Host "zos1" on port 2800 gives "zos1-2800"; toString and getFullHostName reuse this
		// form.
		return hostName + "-" + portNumber;
	}

	@Override
	public String toString() {
		return getConnectionName();
	}

	/**
	 * Implementation of compareTo so that the PDHost entities can be ordered in a natural
	 * manner within Collections.
	 */
	@Override
	public int compareTo(IPDHost o) {
			// Orders entries lexicographically by host ID, which agrees with equals and hashCode.
			return getHostID().compareTo(o.getHostID());
	}

	@Override
	public int hashCode() {
			return getHostID().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PDHostJhost) {
			PDHostJhost otherCommHost = (PDHostJhost) obj;
			// Two entries with the same name and port but different IDs are unequal, and any
			// object that is not a PDHostJhost is never equal.
			return getHostID().equals(otherCommHost.getHostID());
		}
		return false;
	}
	
	/**
	 * True only when both arguments are PDHostJhost and either both or neither has a delegating
	 * host; the delegating hosts themselves are not compared.
	 */
	public static boolean xnorDeligated(IPDHost obj1, IPDHost obj2) {
		if( (obj1 instanceof PDHostJhost) && (obj2 instanceof PDHostJhost)) {
			IDelegatingHost dHost1 = obj1.getDelegatingHost();
			IDelegatingHost dHost2 = obj2.getDelegatingHost();
			if( (dHost1 == null) && (dHost2 == null))
				return true;
			else if( (dHost1 != null) && (dHost2 != null)) {
				return true;
			}
		}
		return false;
	}

	@Override
	@Deprecated
	public AuthDetails getLogin(boolean forceLoginDialog) throws InterruptedException {
		return getLogin(forceLoginDialog, null);
	}

	@Override
	@Deprecated
	public AuthDetails getLogin(boolean forceLoginDialog, IHowIsGoing monitor) throws InterruptedException {
		// This base implementation returns null, which getFormattedUserName treats as no logged-in
		// user.
		return null;
	}

	@Override
	public void setHostID(String hostID) {
		if (hostID == null) {
			throw new IllegalArgumentException("Must provide a non-null hostID.");
		}
		this.hostID = hostID;
	}

	@Override
	public String getHostID() {
		return this.hostID;
	}

	@Override
	public void setHostName(String hostName) {
		if (!isValidHost(hostName))
			throw new IllegalArgumentException(hostName);
		this.hostName = hostName;
		// The event fires after the field is set, so listeners read the new name; host name and
		// port share one property key.
		eventDispatcher.fireChangedEvent(getPropertyHostPort());
	}

	@Override
	public String getHostName() {
		return hostName;
	}

	@Override
	public void setPort(int portNumber) {
		if (!isValidPort(portNumber))
			throw new IllegalArgumentException(Integer.toString(portNumber));
		this.portNumber = portNumber;
		eventDispatcher.fireChangedEvent(getPropertyHostPort());
	}

	@Override
	public int getPort() {
		return this.portNumber;
	}

	@Override
	public void setDescription(String description) {
		// Null is stored as "", so getFullHostName can call isEmpty on the description.
		if (description == null) {
			this.description = "";
		} else {
			this.description = description;
		}
		eventDispatcher.fireChangedEvent(PROPERTY_DESCRIPTION);
	}

	@Override
	public String getBidiFormat() {
		return this.bidiFormat;
	}

	@Override
	public void setBidiFormat(String bidiFormat) {
		if (bidiFormat == null) {
			this.bidiFormat = "";
		} else {
			this.bidiFormat = bidiFormat;
		}
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public boolean isSecured() {
		// Secured only when the server property "SSL" is exactly "Y"; a missing key or "y" gives
		// false.
		return "Y".equals(getIPVServerProperties().get("SSL"));
	}

	@Override
	public PDHostJhost clone() {
		try {
			// Object.clone is shallow: the copy shares the extends list and the server properties map
			// with this host, but gets its own event dispatcher, bound to the copy.
			PDHostJhost copy = (PDHostJhost) super.clone();
			copy.eventDispatcher = new EntityEventDispatcher<IPDHost>(copy);
			return copy;
		} catch (Exception e) {
			throw new RuntimeException("Clone of host failed", e);
		}
	}

	@Override
	public void addListener(EListener<EntityEvent<IPDHost>> listener) {
		eventDispatcher.addListener(listener);
	}

	@Override
	public void removeListener(EListener<EntityEvent<IPDHost>> listener) {
		eventDispatcher.removeListener(listener);
	}

	@Override
	public void setCodePage(String customCodePage) {
		// Null clears the override so getCodePage falls back to the host type default; the event
		// still fires.
		if (customCodePage == null) {
			this.customCodePage = null;
			eventDispatcher.fireChangedEvent(PROPERTY_CODE_PAGE);
			return;
		}
		// The parsed form is validated and stored, and the exception text uses that form, not the
		// raw input.
		String parsedCodePage = EncodingUtils.parseCodePage(customCodePage);
		if (!EncodingUtils.isValidCodePage(parsedCodePage)) {
			throw new IllegalArgumentException((parsedCodePage == null ? "null" : parsedCodePage) + " is not supported by this JVM.");
		}
		this.customCodePage = parsedCodePage;
		eventDispatcher.fireChangedEvent(PROPERTY_CODE_PAGE);
	}

	@Override
	public String getCustomCodePage() {
		return customCodePage;
	}

	@Override
	public String getCodePage() {
		// With no override, the host type's default encoding is returned.
		if (customCodePage != null) {
			return getCustomCodePage();
		}
		return getHostType().getDefaultEncoding();
	}

	@Override
	public String getCommunicationCodePage() {
		// Lowercasing with Locale.ROOT keeps the result independent of the default locale. A bidi
		// charset name is returned as the lowercased code page itself; any other code page uses
		// the host type's communication encoding.
		String encoding = getCodePage().toLowerCase(Locale.ROOT);
		if(BidiCharsetUtils.isBidiCharsetName(encoding)) {
			return encoding;
		} else {
			return getHostType().getCommunicationEncoding();
		}
	}

	@Override
	public void setIPVServerProperties(Map<String, String> props) {
		// check if same...
		boolean propChanged = false;
		// The maps count as changed if either is null or their sizes differ; otherwise each key of
		// props must exist here with an equal value, and the first mismatch ends the scan.
		if ((ipvServerProps == null) || (props == null) ||
				(ipvServerProps.size() != props.size())) {
			propChanged = true;
		} else {
			Set<String> keys = props.keySet();
			for (String key : keys) {
				if (ipvServerProps.containsKey(key) &&
						ipvServerProps.get(key).equals(props.get(key))) {
					continue;
				} else {
					propChanged = true;
					break;
				}
			}
		}
		if (propChanged) {
			// A copy is stored so later edits to the caller's map do not leak in, and null becomes
			// an empty map. The event fires only on a real change, so repeating identical
			// properties is silent.
			ipvServerProps = (props == null) ? new HashMap<String, String>() : new HashMap<String, String>(props);
			eventDispatcher.fireChangedEvent(PROPERTY_SERVER_PROPERTIES);
			if(PDLoggerJhost.isTraceEnabled()){
				PDLoggerJhost.get(getClass()).trace(ipvServerProps);
			}
		}
	}

	@Override
	public Map<String,String> getIPVServerProperties() {
		// A read-only view of the current map; because the setter replaces the field, an earlier
		// view keeps showing the old map.
		return Collections.unmodifiableMap(ipvServerProps);
	}

	public static Object getPropertyHostPort() {
		return PROPERTY_HOST_PORT;
	}

	@Override
	public boolean supports(PDFeature feature) {
		// True as soon as any extension supports the feature; an empty extension list gives false.
		for (IHostSystem hostExtend : hostExtends) {
			if (hostExtend.supports(this, feature)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public IHostSystem getHostWhichSupports(String pdConnectEndpointType) {
		for(IHostSystem hostExtend: hostExtends) {
			if (hostExtend.providesConnectEndpointType(pdConnectEndpointType)) {
				return hostExtend;
			}
		}
		return null;
	}

	@Override
	public Result<StringBuffer> executeOnHost(String componentName, String command, IHowIsGoing howIsGoing) throws InterruptedException {
		// The component name serves as the endpoint type. With no provider, an ERROR result
		// carrying a formatted message is returned instead of an exception.
		IHostSystem hostSystem = getHostWhichSupports(componentName);
		if (hostSystem != null) {
			return hostSystem.executeOnHost(this, command, howIsGoing);
		} else {
			Result<StringBuffer> failedResult = new Result<StringBuffer>();
			failedResult.setRC(Result.ERROR);
			failedResult.add(MessageFormat.format(Messages.ConnectionEndpointProviderNotfound, componentName));
			return failedResult;
		}
	}

	@Override
	public Result<StringBuffer> executeOnHost(String command, IHowIsGoing howIsGoing) {
		// Extensions pass by returning null, and the first non-null result wins. If all pass, an
		// ERROR result with no message is returned.
		for(IHostSystem hostExtend: hostExtends) {
			Result<StringBuffer> result = hostExtend.executeOnThisHost(this, command, howIsGoing);
			if (result != null) {
				return result;
			}
		}

		Result<StringBuffer> failedResult = new Result<StringBuffer>();
		failedResult.setRC(Result.ERROR);
		return failedResult;
	}

	@Override
	public void updateFrom(IPDHost host) {
		// Extensions are updated pairwise by index against the other host's array, so that host
		// must have at least as many extensions. Fields are then copied without firing events. The
		// dispatcher, delegating host, installed APARs and the extension list itself are kept.
		for(int i = 0; i < hostExtends.size(); i++) {
			hostExtends.get(i).updateFrom(host.getHostExtends()[i]);
		}
		this.hostID         = host.getHostID();
		this.hostName       = host.getHostName();
		this.portNumber     = host.getPort();
		this.customCodePage = host.getCustomCodePage();
		this.bidiFormat     = host.getBidiFormat();
		this.description    = host.getDescription();
		this.hostType       = host.getHostType();
		Map<String, String> hostProps = host.getIPVServerProperties();
		// If the other host gives null properties, a fresh copy of this host's own map is kept.
		this.ipvServerProps = new HashMap<String, String>(hostProps != null ? hostProps : ipvServerProps);
	}

	@Override
	public void serverVersionChanged() {
		eventDispatcher.fireChangedEvent(PROPERTY_SERVER_VERSION);
	}

	@Override
	public HostType getHostType() {
		return hostType;
	}

	@Override
	public boolean isLocalHost() {
		return false;
	};

	@Override
	public void setHostType(HostType aType) {
		// Null throws NullPointerException with the given message, and the previous type stays.
		this.hostType = Objects.requireNonNull(aType, "Must specify a non-null HostType.");
		eventDispatcher.fireChangedEvent(PROPERTY_HOST_TYPE);
	}

	@Override
	public void setHostType(String newHostType) {
		// An unrecognised string falls back to the default host type instead of throwing, and the
		// event fires either way.
		if(HostType.validHostType(newHostType)) {
			hostType = HostType.parseHostType(newHostType);
		} else {
			hostType = HostType.getDefaultHostType();
		}
		eventDispatcher.fireChangedEvent(PROPERTY_HOST_TYPE);
	}

	@Override
	@Deprecated
	public IHostSystem[] getHostExtends() {
		// Returns a new array, so changes to it do not affect the list.
		return hostExtends.toArray(new IHostSystem[0]);
	}

	/**
	 * Returns the live list, so a subclass can add or remove extensions directly.
	 */
	protected List<IHostSystem> getHostExtendsList() {
		return hostExtends;
	}

	@Override
	public IHostSystem getHostSystem(String className) {
		for (IHostSystem aHostExtend : hostExtends) {
			// Matches on a simple-name suffix: "FMHost" matches a class ending ".FMHost" or
			// ".FMHostJhost". The leading dot stops "XFMHost" from matching.
			String hostExtendClass = aHostExtend.getClass().getCanonicalName();
			if (hostExtendClass.endsWith("." + className) || hostExtendClass.endsWith("." + className + "Jhost")) {
				return aHostExtend;
			}
		}
		return null;
	}

	/**
	 * Translates the input string
	 * @return null when no translation occurs
	 */
	@Override
	public String translate(String str) {
		// Re-decodes the string by encoding it with the communication encoding and decoding the
		// bytes as the host code page.
		String codePage = null;
		String communicationCodePage = null;
		codePage = getCodePage();
		communicationCodePage = getHostType().getCommunicationEncoding();
		// When both encodings are the same, or encoding fails, null is returned and the caller
		// keeps the original string.
		if (codePage != null && !communicationCodePage.equals(codePage)) {
			try {
				return new String(str.getBytes(communicationCodePage), codePage);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	@Override
	public boolean confirmRemoveHost() {
		// Every extension must agree; the first refusal ends the loop, and later extensions are
		// not asked.
		for (IHostSystem aHostExtend : hostExtends) {
			if (!aHostExtend.confirmRemoveHost(this)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean removeHost() {
		// Stops at the first extension that fails, and removals already done by earlier extensions
		// are not undone.
		for (IHostSystem aHostExtend : hostExtends) {
			if (!aHostExtend.removeHost(this)) {
				return false;
			}
		}
		return true;
	}

	
	@Override
	@Deprecated
	public void setAHostExtend(IHostSystem aHostExtent) {
		// The duplicate check relies on the extension's equals, so an equal extension is added
		// only once.
		if (!hostExtends.contains(aHostExtent)) {
			hostExtends.add(aHostExtent);
		}
	}

	@Deprecated
	private IHostSystem FMHostSystem = null;

	@Override
	@Deprecated
	public IHostSystem getFMHostSystem() {
		// The lookup result is cached lazily. A null result is not cached, so the search repeats
		// on each call until an extension is found.
		if (FMHostSystem == null) {
			FMHostSystem = getHostSystem("FMHost");
		}
		return FMHostSystem;
	}

	@Override
	@Deprecated
	public void setFMHostSystem(IHostSystem fMHostSystem) {
		this.FMHostSystem = fMHostSystem;

	}

	/**
	 * Search the host registry for a host with matching host name and port
	 * 
	 * @param hostName host name to be searched
	 * @param portNo port to be searched
	 * @return the first matching host, or null if none matches
	 */
	@Deprecated
	public static IPDHost findPDHost (String hostName, int portNo) {
		// Exact, case-sensitive name match; the first match in registry order is returned.
		List<IPDHost> pdHostList = RegistryLocator.instance().getHostRegistry().all();
		for (IPDHost pdHost:pdHostList) {
			if (pdHost.getPort() == portNo && pdHost.getHostName().equals(hostName)) {
				return pdHost;
			}
		}
		return null;
	}

	/**
	 * Search the host registry for a host with matching host name (case insensitive) and port
	 * 
	 * @param hostName host name to be searched
	 * @param portNo port to be searched
	 * @return the first matching host, or null if none matches
	 */
	@Deprecated
	public static IPDHost findPDHostIgnoreHostNameCase (final String hostName, final int portNo) {
		// Same scan as findPDHost, but "ZOS1" matches "zos1".
		List<IPDHost> pdHostList = RegistryLocator.instance().getHostRegistry().all();
		for (IPDHost pdHost:pdHostList) {
			if (pdHost.getPort() == portNo && pdHost.getHostName().equalsIgnoreCase(hostName)) {
				return pdHost;
			}
		}
		return null;
	}

	/**
	 * Search the host registry for hosts with matching host name and port
	 * 
	 * @param hostName host name to be searched
	 * @param portNo port to be searched
	 * @return all matching hosts
	 */
	public static List<IPDHost> findPDHosts (String hostName, int portNo) {

		return findPDHosts(hostName, portNo, false);
	}

	/**
	 * Search the host registry for hosts with matching host name and port,
	 * optionally ignoring the case of the host name.
	 * 
	 * @param hostName host name to be searched
	 * @param portNo port to be searched
	 * @param ignoreCase whether the host name comparison ignores case
	 * @return all matching hosts
	 */
	public static List<IPDHost> findPDHosts (String hostName, int portNo, boolean ignoreCase) {

		List<IPDHost> pdHostList = RegistryLocator.instance().getHostRegistry().all();
		List<IPDHost> hosts = new ArrayList<IPDHost>();
		for (IPDHost pdHost:pdHostList) {
			// Collects every match in registry order; an empty list comes back when nothing
			// matches.
			if (pdHost.getPort() == portNo && ((!ignoreCase && pdHost.getHostName().equals(hostName)) || 
					(ignoreCase && pdHost.getHostName().equalsIgnoreCase(hostName)))) {
				hosts.add(pdHost);
			}
		}
		return hosts;
	}
	
	/**
	 * Search the host registry for a host with matching host id
	 * 
	 * @param hostId host id to be searched
	 */
	public static IPDHost findPDHost (final String hostId) {
		List<IPDHost> pdHostList = RegistryLocator.instance().getHostRegistry().all();
		for (IPDHost pdHost:pdHostList) {
			// Exact ID match; the argument is passed to equals, so a null ID matches no entry.
			if (pdHost.getHostID().equals(hostId)) {
				return pdHost;
			}
		}
		return null;
	}

	@Override
	public void setInstalledApars(String installedApars) {
		// Null is ignored, so once APAR data is loaded it cannot be cleared back to the unloaded
		// state.
		if (installedApars != null) {
			this.installedApars = installedApars;
		}
	}

	@Override
	public boolean isAparInstalled(String aparNo) {
		if (aparNo == null || aparNo.trim().isEmpty()) {
			return false;
		}
		if (installedApars == null) {
			return false;
		}
		// A plain substring test: with installedApars "PH12345 PH00001", "PH123" also matches
		// because it occurs inside "PH12345".
		return (installedApars.indexOf(aparNo) >= 0);
	}

	@Override
	public String getFormattedUserName() throws InterruptedException {
		// Username "user1" yields "user1@", ready to prefix the connection name; no details or an
		// empty name yields "".
		String user = "";
		AuthDetails details = this.getLogin(false, null);
		if (details != null) {
			user = details.getUsername();
			if (user == null) {
				user = "";
			}
			if (!user.isEmpty()) {
				user += "@";
			}
		}
		return user;
	}

	@Override
	public String getFullHostName() {
		// Description "Test" with no user gives "(Test) zos1-2800". If the login lookup is
		// interrupted, "[UserNotFound]@" stands in for the user part.
		String description = getDescription().isEmpty() ? "" : "(" + getDescription() + ") ";
		try {
			return description + getFormattedUserName() + getConnectionName();
		} catch (InterruptedException e) {
			return description + "[UserNotFound]" + "@" + getConnectionName();
		}
	}

	@Override
	public boolean isAparInfoLoaded() {
		if (installedApars != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isSameSystem(IPDHost other) {
		// Compares only name and port and ignores the ID, so two registry entries with different
		// IDs can still be the same system.
		if ((getHostName() != null) && getHostName().equals(other.getHostName())
				&& (getPort() == other.getPort())) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isSameSecurity(IPDHost other) {
		// True when both hosts are secured or both are not.
		if (this.isSecured() == other.isSecured()) {
			return true;
		}
		return false;
	}

	@Override
	public IDelegatingHost getDelegatingHost() {
		return this.delegatingHost;
	}

	@Override
	public void setDelegatingHost(IDelegatingHost delegatingHost) {
		this.delegatingHost = delegatingHost;
	}



	public static boolean doAllHostsHaveSameCodePage(List<IPDHost> findPDHosts) {
		// The list must be non-empty and every code page non-null; a single-element list gives
		// true.
		String firstCp=findPDHosts.get(0).getCodePage();
		for (IPDHost h : findPDHosts) {
			if (!h.getCodePage().equals(firstCp)) {
				return false;
			}
		}
		return true;
	}
}
