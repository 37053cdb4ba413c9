/*
 * Runs the DTCN profile workflow as a workbench action. run() first probes the server with an
 * authenticated GET. It then either opens a DtcnWizard built from whichever constructor created
 * the instance, or, in the CICS Explorer silent case, updates the profile with no dialog. The
 * silent path reads the current profile over HTTP into dtcnHashMap, adjusts some fields and sends
 * the map back as a POST; if that POST reports no profile, the map is rebuilt from defaults and
 * sent as a PUT. The map, the programs and transactions collections and the profileNotFound flag
 * are instance state shared by these steps, so the GET, POST and PUT must run in that order on one
 * instance.
 */
package com.ibm.pdtools.debugtool.dtcn.actions;

import com.ibm.pdtools.debugtool.dtcn.profile.Activator;
import com.ibm.pdtools.debugtool.dtcn.profile.DtTags;
import com.ibm.pdtools.debugtool.dtcn.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtcn.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtcn.util.DTCNUtilities;
import com.ibm.pdtools.debugtool.dtcn.views.DtcnTableViewer;
import com.ibm.pdtools.debugtool.dtcn.wizards.DtcnWizard;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.XMLMemento;

/**
 * One instance serves one action invocation: the constructor used decides which wizard run()
 * builds, and the fields below carry what the silent update passes between its HTTP calls.
 */
public class DtcnManager implements IWorkbenchWindowActionDelegate {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2019 All Rights "
			+ "Reserved. US " + "Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with "
			+ "IBM Corp.";
	private static final String EMPTYSTRING = new String();
	/**
	 * Wildcard written as pgmname for each program in a generated profile, and as the default
	 * commandfile and preferencefile when a profile has to be created.
	 */
	private static final String ALL_CUS = "*";
	IWorkbenchWindow window;
	String profileId = null;
	String profileAction = EMPTYSTRING;
	String localView;
	DtcnTableViewer dtcnProfilesView;
	/**
	 * Set only by the no-argument constructor; when true, run() takes its first branch regardless
	 * of the view and CICS Explorer fields.
	 */
	boolean iconInitiated = false;
	/**
	 * Both flags are set only by the collection constructor; stealthMode makes run() skip both the
	 * wizard and the dialog.
	 */
	boolean cicsExpTranProgView = false;
	boolean stealthMode = false;
	/**
	 * Selections from the CICS Explorer view; transactions being null is how the silent path tells
	 * a program-based profile from a transaction-based one.
	 */
	Collection<String> programs;
	Collection<String> transactions;
	/**
	 * Holds the last element of transactions after the GET parse and is only used as the
	 * transactionid value.
	 */
	String cicsExpTran;
	/**
	 * Reset at the start of updateDtcnStealthMode, set by sendDtcnRequest on a 404 reply with the
	 * Profile_Not_Found phrase, and read right after the POST to decide whether a PUT follows.
	 */
	boolean profileNotFound = false;
	/**
	 * Profile values keyed by the XML element names the server uses, filled by
	 * updateDtcnStealthMode and read by sendDtcnRequest. It is cleared only in the not-found path,
	 * so on a reused instance keys from an earlier profile stay when the new profile lacks them.
	 */
	private HashMap<String, String> dtcnHashMap = new HashMap<String, String>();
	/**
	 * Plugin preference store, read for the UPDATEDTCNIPPORT setting that decides whether the
	 * session address and port are replaced with the current client values.
	 */
	IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	
	/**
	 * Used when the workbench creates the action; profileId stays null and profileAction empty,
	 * and both are passed to the wizard as they are.
	 */
	public DtcnManager() {
		iconInitiated =  true;
	}
	
	/**
	 * Used from the profile table view; the viewer reaches the wizard only through run()'s last
	 * branch, which this instance takes when no local view is set.
	 */
	public DtcnManager(String profileId, String profileAction, DtcnTableViewer dtcnProfilesView) {
		this.profileId = profileId;
		this.profileAction = profileAction;
		this.dtcnProfilesView  = dtcnProfilesView;
	}
	
	/**
	 * Carries a local view name, which run() passes to the three-argument wizard constructor.
	 */
	public DtcnManager(String profileId, String profileAction, String localView) {
		this.profileId = profileId;
		this.profileAction = profileAction;
		this.localView = localView;
	}
	
	/**
	 * For CICS Explorer views: edits the profile, without a wizard when silentMode is set.
	 * @param pgms
	 * @param tran
	 * @param silentMode
	 */
	public DtcnManager(Collection<String> pgms, Collection<String> tran, boolean silentMode) {
		// profileId stays null here; profileAction is fixed to edit, and cicsExpTranProgView
		// routes run() to the CICS Explorer branch.
		this.programs = pgms;
		this.transactions = tran;
		this.stealthMode = silentMode;
		this.cicsExpTranProgView = true;
		this.profileAction = "edit";
	}
	

	@Override
	public void dispose() {
		
	}

	@Override
	public void init(IWorkbenchWindow window) {
		this.window = window;
		
	}
	
	/**
	 * The authentication probe gates everything, and only a 401 reply stops it. The branches are
	 * tested in priority order, so an instance from the no-argument constructor never reaches the
	 * CICS Explorer branch.
	 */
	public void run(IAction action) {
		DtcnWizard wizard = null;
		if (checkDtcnAuthentication()) {
			if (iconInitiated) {
				if (localView != null) {
					wizard = new DtcnWizard(profileId, profileAction, localView);
				} else {
					wizard = new DtcnWizard(profileId,profileAction);
				}
			} else if (localView != null){
				wizard = new DtcnWizard(profileId,profileAction,localView);
			} else if (cicsExpTranProgView) {
				// In silent mode no wizard is built, so wizard stays null; the stealthMode check
				// below keeps the dialog from being created with it.
				if (!stealthMode) {
					wizard =  new DtcnWizard(profileId,profileAction,programs,transactions);
				} else {
					updateDtcnStealthMode();
				}
			} else {
				wizard =  new DtcnWizard(profileId,profileAction,dtcnProfilesView);
			}
			if (!stealthMode) {
				WizardDialog dialog = new WizardDialog(wizard.getShell(), wizard);
				dialog.create();
				dialog.open();
			}
		} 
	}
	
	/**
	 * Fetches the user's current profile, merges the CICS Explorer selection into it and sends it
	 * back. The GET only fills dtcnHashMap. The POST at the end runs whatever the GET produced,
	 * even after a non-OK reply or an exception, and in that case it sends what the map already
	 * held.
	 */
	private void updateDtcnStealthMode() {
		// The user id is uppercased for the credentials, while getConnURI below receives it as
		// entered.
		String username = ConnectionDetails.getInstance().getUserId().toUpperCase();
		URL url = null;
		HttpURLConnection connection = null;
		boolean noException = true;
		profileNotFound = false;
		// Holds the plain user:password text, which is passed unchanged to the request helper
		// below.
		String encodedPassword = username + ":" + ConnectionDetails.getInstance().getPassword();
		
		// A failure here only prints the trace and leaves url null, so openConnection below throws
		// and lands in the general Exception handler.
		try {
			String uri = DTCNUtilities.getConnURI(ConnectionDetails.getInstance().getUserId());
			url = new URL(uri);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Create the connection object to the application server 
		try {		
			connection = (HttpURLConnection) url.openConnection();

			DTCNUtilities.configureSSL(connection);

			DTCNUtilities.setConnGetMethodRequestProperty(encodedPassword, connection);

			// The status code is discarded; this call sends the request, and the branch below
			// tests only the reason phrase, so a reply whose phrase is not OK is handled as a
			// failure.
			connection.getResponseCode();
			String serverMessage = connection.getResponseMessage();

			if(serverMessage.equalsIgnoreCase("OK")) {
				// Get the response from the input stream
				InputStream inputStream = connection.getInputStream();
				BufferedReader buffReader = new BufferedReader(new InputStreamReader(inputStream));
				// Parse the response into an XMLMemento object
				XMLMemento profileMemento = XMLMemento.createReadRoot(buffReader);
				// Profile-level fields sit on the root, while record fields and the repeated
				// program elements sit under profilerecord.
				IMemento profileRecMemento = profileMemento.getChild("profilerecord");
				IMemento profProgramMemento[] = profileRecMemento.getChildren("program");
				// Assign the key value pairs in the memento to a hashmap
				if (profileMemento.getChild("profileversion")!=null) {
					dtcnHashMap.put("profileversion", profileMemento.getChild("profileversion").getTextData());
				}
				if (profileMemento.getChild("serviceid")!=null) {
					dtcnHashMap.put("serviceid", profileMemento.getChild("serviceid").getTextData());
				}
				if (profileMemento.getChild("clientversion")!=null) {
					dtcnHashMap.put("clientversion", profileMemento.getChild("clientversion").getTextData());
				}
				if (profileMemento.getChild("serverversion")!=null) {
					dtcnHashMap.put("serverversion", profileMemento.getChild("serverversion").getTextData());
				}
				if (profileMemento.getChild("debugtoolversion")!=null) {
					dtcnHashMap.put("debugtoolversion", profileMemento.getChild("debugtoolversion").getTextData());
				}
				if (profileMemento.getChild("cicsregionname")!=null) {
					dtcnHashMap.put("cicsregionname", profileMemento.getChild("cicsregionname").getTextData());
				}
				if (profileMemento.getChild("profilecollectiontype")!=null) {
					dtcnHashMap.put("profilecollectiontype", profileMemento.getChild("profilecollectiontype").getTextData());
				}
				if (profileMemento.getChild("message")!=null) {
					dtcnHashMap.put("message", profileMemento.getChild("message").getTextData());
				}
				if (profileRecMemento.getChild("activation")!=null) {
					dtcnHashMap.put("activation", profileRecMemento.getChild("activation").getTextData());
				}
				// Program lists are read from the profile only for program-based selections. Each
				// present loadname or pgmname gets a trailing comma that is cut off afterwards:
				// loadnames A and B give "A,B," and then "A,B".
				if (profProgramMemento.length>0 && transactions == null) {
					String lod=EMPTYSTRING;
					String pgm=EMPTYSTRING;
					for (int k=0; k<profProgramMemento.length;k++) {
						if (profProgramMemento[k].getChild("loadname")!=null ) {
							lod=lod+profProgramMemento[k].getChild("loadname").getTextData()+",";
						}
						if (profProgramMemento[k].getChild("pgmname")!=null) {
							pgm=pgm+profProgramMemento[k].getChild("pgmname").getTextData()+",";
						}
					}
					// The emptiness checks keep substring from running on an empty string, where
					// length()-1 would be -1.
					if (!lod.isEmpty()) {
						dtcnHashMap.put("loadname", lod.substring(0,lod.length()-1));
					}
					if (!pgm.isEmpty()) {
						dtcnHashMap.put("pgmname", pgm.substring(0,pgm.length()-1));
					}
				}
				if (profileRecMemento.getChild("transactionid")!=null) {
					dtcnHashMap.put("transactionid", profileRecMemento.getChild("transactionid").getTextData());
				}
				// Both branches overwrite the transactionid just read from the profile. With
				// transactions set, the loop leaves the last element, so [T1, T2] yields T2;
				// otherwise an empty string is stored.
				if (transactions != null) {
					Iterator<String> iter=transactions.iterator();
					cicsExpTran = "";
					while(iter.hasNext()) {
						cicsExpTran =  iter.next();
					}
					dtcnHashMap.put("transactionid", cicsExpTran);
				} else {
					dtcnHashMap.put("transactionid", EMPTYSTRING);
				}
				if (profileRecMemento.getChild("terminalid")!=null) {
					dtcnHashMap.put("terminalid", profileRecMemento.getChild("terminalid").getTextData());
				}
				if (profileRecMemento.getChild("userid")!=null) {
					dtcnHashMap.put("userid", profileRecMemento.getChild("userid").getTextData());
				}
				if (profileRecMemento.getChild("netname")!=null) {
					dtcnHashMap.put("netname", profileRecMemento.getChild("netname").getTextData());
				}
				if (profileRecMemento.getChild("clientip")!=null) {
					dtcnHashMap.put("clientip", profileRecMemento.getChild("clientip").getTextData());
				}
				if (profileRecMemento.getChild("commareaoffset")!=null) {
					dtcnHashMap.put("commareaoffset", profileRecMemento.getChild("commareaoffset").getTextData());
				}
				if (profileRecMemento.getChild("commareadata")!=null) {
					dtcnHashMap.put("commareadata", profileRecMemento.getChild("commareadata").getTextData());
				}
				if (profileRecMemento.getChild("containername")!=null) {
					dtcnHashMap.put("containername", profileRecMemento.getChild("containername").getTextData());
				}
				if (profileRecMemento.getChild("containerdata")!=null) {
					dtcnHashMap.put("containerdata", profileRecMemento.getChild("containerdata").getTextData());
				}
				if (profileRecMemento.getChild("containeroffset")!=null) {
					dtcnHashMap.put("containeroffset", profileRecMemento.getChild("containeroffset").getTextData());
				}
				if (profileRecMemento.getChild("pmsysid")!=null) {
					dtcnHashMap.put("pmsysid", profileRecMemento.getChild("pmsysid").getTextData());
				}
				if (profileRecMemento.getChild("pmplatform")!=null) {
					dtcnHashMap.put("pmplatform", profileRecMemento.getChild("pmplatform").getTextData());
				}
				if (profileRecMemento.getChild("pmapplication")!=null) {
					dtcnHashMap.put("pmapplication", profileRecMemento.getChild("pmapplication").getTextData());
				}
				if (profileRecMemento.getChild("pmoperation")!=null) {
					dtcnHashMap.put("pmoperation", profileRecMemento.getChild("pmoperation").getTextData());
				}
				if (profileRecMemento.getChild("pmappvermaj")!=null) {
					dtcnHashMap.put("pmappvermaj", profileRecMemento.getChild("pmappvermaj").getTextData());
				}
				if (profileRecMemento.getChild("pmappvermin")!=null) {
					dtcnHashMap.put("pmappvermin", profileRecMemento.getChild("pmappvermin").getTextData());
				}
				if (profileRecMemento.getChild("pmappvermic")!=null) {
					dtcnHashMap.put("pmappvermic", profileRecMemento.getChild("pmappvermic").getTextData());
				}
				if (profileRecMemento.getChild("urmdeb")!=null) {
					dtcnHashMap.put("urmdeb", profileRecMemento.getChild("urmdeb").getTextData());
				}
				if (profileRecMemento.getChild("trigger")!=null) {
					dtcnHashMap.put("trigger", profileRecMemento.getChild("trigger").getTextData());
				}
				if (profileRecMemento.getChild("level")!=null) {
					dtcnHashMap.put("level", profileRecMemento.getChild("level").getTextData());
				}
				if (profileRecMemento.getChild("promptlevel")!=null) {
					dtcnHashMap.put("promptlevel", profileRecMemento.getChild("promptlevel").getTextData());
				}
				if (profileRecMemento.getChild("sesstype")!=null) {
					dtcnHashMap.put("sesstype", profileRecMemento.getChild("sesstype").getTextData());
				}
				if (profileRecMemento.getChild("sessaddr")!=null) {						
					if (profileRecMemento.getChild("sesstype")!=null && profileRecMemento.getChild("sesstype").getTextData().equalsIgnoreCase("TCP") && store.getString("com.ibm.pdtools.debugtool.dtcn.UPDATEDTCNIPPORT").equalsIgnoreCase("YES")) {
						dtcnHashMap.put("sessaddr", DtTags.getCurrentIP());  // TCP session with IP/port update on: use the current client IP
					} else {									
						dtcnHashMap.put("sessaddr", profileRecMemento.getChild("sessaddr").getTextData());   // else keep the address from the profile
					}
				}
				// Unlike sessaddr, sessport is stored only when the session type is TCP; for any
				// other type the map gets no sessport, and none is sent in the POST.
				if (profileRecMemento.getChild("sessport")!=null) { 
					if (profileRecMemento.getChild("sesstype")!=null && profileRecMemento.getChild("sesstype").getTextData().equalsIgnoreCase("TCP")) {
						// sesstype is TCP so use the current daemon port if the daemon plugin is present
						if (DtTags.daemonPluginExists && store.getString("com.ibm.pdtools.debugtool.dtcn.UPDATEDTCNIPPORT").equalsIgnoreCase("YES")) {
							dtcnHashMap.put("sessport", DtTags.getCurrentPort());  // CICS daemon plugin
						} else {
							dtcnHashMap.put("sessport", profileRecMemento.getChild("sessport").getTextData());   // keep the port from the profile
						}
					}
				}
				if (profileRecMemento.getChild("commandfile")!=null) {
					dtcnHashMap.put("commandfile", profileRecMemento.getChild("commandfile").getTextData());
				}
				if (profileRecMemento.getChild("preferencefile")!=null) {
					dtcnHashMap.put("preferencefile", profileRecMemento.getChild("preferencefile").getTextData());
				}
				if (profileRecMemento.getChild("eqaoptsfile")!=null) {
					dtcnHashMap.put("eqaoptsfile", profileRecMemento.getChild("eqaoptsfile").getTextData());
				}
				if (profileRecMemento.getChild("otheropts")!=null) {
					dtcnHashMap.put("otheropts", profileRecMemento.getChild("otheropts").getTextData());
				}
				
				
			}else {
				// A non-OK reply leaves the map unchanged, but the POST below is still sent.
				noException=false;
			}
		} catch(UnknownHostException unknownHost){
			noException=false;
			LogManager.getSingleton().errorMessage("Invalid host name: "+unknownHost.getMessage());
			String message = "Invalid host name: "+unknownHost.getMessage();
			unknownHost.printStackTrace();
		} catch(IOException iOException) {
			noException=false;
			String message = iOException.getMessage();
			iOException.printStackTrace();
		} catch(Exception e) {
			noException=false;
			String message =e.getMessage();
			e.printStackTrace();
		} finally {
			if(connection != null) {
				connection.disconnect();
			} 
		}
		// Runs after every outcome of the GET above; profileNotFound can only become true inside
		// this call.
		sendDtcnRequest("POST");
		if (profileNotFound) {
			// created empty hashmap put default values
			dtcnHashMap.clear();
			// These defaults replace everything read so far: active status, a TCP session to the
			// current client address and port, zero offsets and wildcard command and preference
			// files.
			dtcnHashMap.put("userid", username);
			dtcnHashMap.put("commareaoffset","0");
			dtcnHashMap.put("containeroffset", "0");
			dtcnHashMap.put("activation", "A");
			dtcnHashMap.put("sesstype", "TCP");
			dtcnHashMap.put("sessaddr", DtTags.getCurrentIP());   
			dtcnHashMap.put("sessport",DtTags.getCurrentPort());   
			dtcnHashMap.put("commandfile", ALL_CUS);
			dtcnHashMap.put("preferencefile", ALL_CUS);
			if (transactions == null)
			{	
				// Builds parallel comma lists with one wildcard per program, so programs P1 and P2
				// give loadname "P1,P2" and pgmname "*,*".
				Iterator<String> pgmIter = programs.iterator();    
				String allLMs = "";
				String allCUs = "";
				while (pgmIter.hasNext()) {  
					if ("".equals(allLMs)) {
						allLMs += pgmIter.next();
						allCUs += ALL_CUS;
					} else {
						allLMs += "," + pgmIter.next();
						allCUs += "," + ALL_CUS;					}				
				}	
				dtcnHashMap.put("loadname", allLMs);
				dtcnHashMap.put("pgmname", allCUs);
				dtcnHashMap.put("transactionid", EMPTYSTRING);
			} else {
				// Only the first transaction is used here, whereas the GET path above keeps the
				// last one.
				dtcnHashMap.put("transactionid", transactions.iterator().next());
				dtcnHashMap.put("loadname", EMPTYSTRING);
				dtcnHashMap.put("pgmname", EMPTYSTRING);
			}
			// call method to PUT
			sendDtcnRequest("PUT");	
		}
	}
	
	/**
	 * Serialises dtcnHashMap and the programs collection into a profile XML document and sends it
	 * with the given HTTP method. Its only change to instance state is setting profileNotFound. A
	 * success phrase refreshes the registered profile table, and any other non-empty phrase except
	 * the not-found case is shown in an error dialog.
	 */
	private void sendDtcnRequest(String HttpMethod) {
		String username = ConnectionDetails.getInstance().getUserId().toUpperCase();
		URL url = null;
		HttpURLConnection connection = null;
		String serverMessage = EMPTYSTRING;
		boolean noException = true;
		String encodedPassword = username + ":" + ConnectionDetails.getInstance().getPassword();
		
		// Create the URL for the application server 
		try {
			String uri = DTCNUtilities.getConnURI(ConnectionDetails.getInstance().getUserId());
			url = new URL(uri);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Create the connection object to the application server 
		try {		
			connection = (HttpURLConnection) url.openConnection();
			
			DTCNUtilities.configureSSL(connection);
			
			connection.setRequestMethod(HttpMethod);
			// Basic credentials are built here directly: user AB with password C gives "AB:C",
			// encoded as QUI6Qw==. getBytes uses the platform default charset.
			connection.setRequestProperty("Authorization", "Basic " + new String(Base64.encodeBase64(encodedPassword.getBytes())));
			// setDoOutput must be true before getOutputStream below, or HttpURLConnection refuses
			// to open a request body.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			
			XMLMemento profileMemento = XMLMemento.createWriteRoot("profile");

			// Elements are written in this fixed order and only for keys with a non-null value, so
			// keys missing from the map produce no element.
			if (dtcnHashMap.get("transactionid")!=null) {
				XMLMemento transactionMemento = (XMLMemento) profileMemento.createChild("transactionid");
				transactionMemento.putTextData(dtcnHashMap.get("transactionid"));
			}
			if (dtcnHashMap.get("terminalid")!=null) {
				XMLMemento terminalIdMemento = (XMLMemento) profileMemento.createChild("terminalid");
				terminalIdMemento.putTextData(dtcnHashMap.get("terminalid"));		
			}
			XMLMemento compUnitNameMemento = null;
		
			// Program elements come from the programs field, not from the loadname and pgmname map
			// entries, and each program gets its own element with the wildcard as pgmname. With no
			// programs, a single program element with empty children is written.
			if (programs != null) {
				Iterator<String> programsIter = programs.iterator();
				while(programsIter.hasNext()) {
					XMLMemento programMemento = (XMLMemento) profileMemento.createChild("program");
					XMLMemento loadNameMemento = (XMLMemento) programMemento.createChild("loadname");
					loadNameMemento.putTextData(programsIter.next());
					compUnitNameMemento = (XMLMemento) programMemento.createChild("pgmname");
					compUnitNameMemento.putTextData(ALL_CUS);
				}
			} else {
				XMLMemento programMemento = (XMLMemento) profileMemento.createChild("program");
				XMLMemento loadNameMemento = (XMLMemento) programMemento.createChild("loadname");
				loadNameMemento.putTextData(EMPTYSTRING);
				compUnitNameMemento = (XMLMemento) programMemento.createChild("pgmname");
				compUnitNameMemento.putTextData(EMPTYSTRING);	
			}
			if (dtcnHashMap.get("userid")!=null) {
				XMLMemento userIdMemento = (XMLMemento) profileMemento.createChild("userid");
				userIdMemento.putTextData(dtcnHashMap.get("userid"));
                         }
			if (dtcnHashMap.get("netname")!=null) {
				XMLMemento netNameMemento = (XMLMemento) profileMemento.createChild("netname");
		                netNameMemento.putTextData(dtcnHashMap.get("netname"));
			}
			if (dtcnHashMap.get("clientip")!=null) {
				XMLMemento clientIpMemento = (XMLMemento) profileMemento.createChild("clientip");
		                clientIpMemento.putTextData(dtcnHashMap.get("clientip"));
			}
			if (dtcnHashMap.get("commareaoffset")!=null) {
				XMLMemento commareaOffsetMemento = (XMLMemento) profileMemento.createChild("commareaoffset");
				commareaOffsetMemento.putTextData(dtcnHashMap.get("commareaoffset"));
			}
			if (dtcnHashMap.get("commareadata")!=null) {
				XMLMemento commareaDataMemento = (XMLMemento) profileMemento.createChild("commareadata");
				commareaDataMemento.putTextData(dtcnHashMap.get("commareadata"));
			}
			if (dtcnHashMap.get("containername")!=null) {
				XMLMemento containerNameMemento = (XMLMemento) profileMemento.createChild("containername");
				containerNameMemento.putTextData(dtcnHashMap.get("containername"));
			}
			if (dtcnHashMap.get("containeroffset")!=null) {
				XMLMemento containerOffsetMemento = (XMLMemento) profileMemento.createChild("containeroffset");
				containerOffsetMemento.putTextData(dtcnHashMap.get("containeroffset"));
			}
			if (dtcnHashMap.get("containerdata")!=null) {
				XMLMemento containerDataMemento = (XMLMemento) profileMemento.createChild("containerdata");
				containerDataMemento.putTextData(dtcnHashMap.get("containerdata"));
			}
			if (dtcnHashMap.get("pmsysid")!=null) {
				XMLMemento sysIDMemento = (XMLMemento) profileMemento.createChild("pmsysid");
				sysIDMemento.putTextData(dtcnHashMap.get("pmsysid"));
			}
			if (dtcnHashMap.get("pmplatform")!=null) {
				XMLMemento platformNameMemento = (XMLMemento) profileMemento.createChild("pmplatform");
				platformNameMemento.putTextData(dtcnHashMap.get("pmplatform"));
			}
			if (dtcnHashMap.get("pmapplication")!=null) {
				XMLMemento applicationNameMemento = (XMLMemento) profileMemento.createChild("pmapplication");
				applicationNameMemento.putTextData(dtcnHashMap.get("pmapplication"));
			}
			if (dtcnHashMap.get("pmoperation")!=null) {
				XMLMemento operationNameMemento = (XMLMemento) profileMemento.createChild("pmoperation");
				operationNameMemento.putTextData(dtcnHashMap.get("pmoperation"));
			}
			if (dtcnHashMap.get("pmappvermaj")!=null) {
				XMLMemento applicationVersionMemento = (XMLMemento) profileMemento.createChild("pmappvermaj");
				applicationVersionMemento.putTextData(dtcnHashMap.get("pmappvermaj"));
			}
			if (dtcnHashMap.get("pmappvermin")!=null) {
				XMLMemento applicationVersionMemento = (XMLMemento) profileMemento.createChild("pmappvermin");
				applicationVersionMemento.putTextData(dtcnHashMap.get("pmappvermin"));
			}
			if (dtcnHashMap.get("pmappvermic")!=null) {
				XMLMemento applicationVersionMemento = (XMLMemento) profileMemento.createChild("pmappvermic");
				applicationVersionMemento.putTextData(dtcnHashMap.get("pmappvermic"));
			}
			if (dtcnHashMap.get("urmdeb")!=null) {
				XMLMemento urmDebugMemento = (XMLMemento) profileMemento.createChild("urmdeb");
				urmDebugMemento.putTextData(dtcnHashMap.get("urmdeb"));
			}
			if (dtcnHashMap.get("activation")!=null) {
				XMLMemento profileStatusMemento = (XMLMemento) profileMemento.createChild("activation");
		                profileStatusMemento.putTextData(dtcnHashMap.get("activation"));
			}
		  	if (dtcnHashMap.get("trigger")!=null) {
				XMLMemento triggerMemento = (XMLMemento) profileMemento.createChild("trigger");
		                triggerMemento.putTextData(dtcnHashMap.get("trigger"));
			}
		  	if (dtcnHashMap.get("level")!=null) {
				XMLMemento levelMemento = (XMLMemento) profileMemento.createChild("level");
		                levelMemento.putTextData(dtcnHashMap.get("level"));
			}
		  	if (dtcnHashMap.get("promptlevel")!=null) {
				XMLMemento promptLevelMemento = (XMLMemento) profileMemento.createChild("promptlevel");
		                promptLevelMemento.putTextData(dtcnHashMap.get("promptlevel"));
			}
			if (dtcnHashMap.get("sesstype")!=null) {
				XMLMemento sessTypeMemento = (XMLMemento) profileMemento.createChild("sesstype");
		                sessTypeMemento.putTextData(dtcnHashMap.get("sesstype"));
			}
			if (dtcnHashMap.get("sessaddr")!=null) {
				XMLMemento sessAddrMemento = (XMLMemento) profileMemento.createChild("sessaddr");
		                sessAddrMemento.putTextData(dtcnHashMap.get("sessaddr"));
			}
			if (dtcnHashMap.get("sessport")!=null) {
				XMLMemento sessPortMemento = (XMLMemento) profileMemento.createChild("sessport");
		                sessPortMemento.putTextData(dtcnHashMap.get("sessport"));
			}
			if (dtcnHashMap.get("commandfile")!=null) {
				XMLMemento cmdFileMemento = (XMLMemento) profileMemento.createChild("commandfile");
		                cmdFileMemento.putTextData(dtcnHashMap.get("commandfile"));
			}
			if (dtcnHashMap.get("preferencefile")!=null) {
				XMLMemento prefFileMemento = (XMLMemento) profileMemento.createChild("preferencefile");
		                prefFileMemento.putTextData(dtcnHashMap.get("preferencefile"));
			}
			if (dtcnHashMap.get("eqaoptsfile")!=null) {
				XMLMemento eqaOptsFileMemento = (XMLMemento) profileMemento.createChild("eqaoptsfile");
				eqaOptsFileMemento.putTextData(dtcnHashMap.get("eqaoptsfile"));
			}
			if (dtcnHashMap.get("otheropts")!=null) {
				XMLMemento otherOptsMemento = (XMLMemento) profileMemento.createChild("otheropts");
				otherOptsMemento.putTextData(dtcnHashMap.get("otheropts"));
			}
			StringWriter stringWriter = new StringWriter();
			profileMemento.save(stringWriter);
			String xmlRequest = stringWriter.toString();
			// Drops the encoding attribute from the XML declaration; replaceFirst takes a regex,
			// and this pattern has no special characters.
			xmlRequest = xmlRequest.replaceFirst(" encoding=\"UTF-8\"", EMPTYSTRING);
			LogManager.info(xmlRequest);
			
			// The whole document is form-encoded, so the body is pure ASCII: "<a>" becomes
			// "%3Ca%3E".
			xmlRequest = URLEncoder.encode(xmlRequest, "UTF-8");
			
			// Because the encoded text is ASCII, its character count equals the number of bytes
			// writeBytes sends (one per char), so Content-Length matches the body: "%3Ca%3E" is 7
			// characters and 7 bytes.
			connection.setRequestProperty("Content-Length", "" + Integer.toString((xmlRequest).length()));
		    DataOutputStream os = new DataOutputStream (connection.getOutputStream()) ;
			os.writeBytes(xmlRequest);
			os.flush();
			os.close();
			
			// Reading the code completes the exchange. The branches below key on the reason phrase
			// and use the code only to confirm the not-found case.
			int responseCode = connection.getResponseCode();
			serverMessage = connection.getResponseMessage();	
			// Reason phrase OK or Profile_Created_OK: log the map, then refresh the profile table
			// if a handle is registered.
			if(serverMessage.equalsIgnoreCase("OK") || serverMessage.equalsIgnoreCase("Profile_Created_OK")) {
				LogManager.getSingleton().info("DTCN entries in *** stealth *** mode: " + dtcnHashMap.toString());
				if(ConnectionDetails.getInstance().getDtcnProfHandle() != null) {
					ConnectionDetails.getInstance().getDtcnProfHandle().refreshTableView();
				}
			} else if (responseCode == 404 && serverMessage.equalsIgnoreCase("Profile_Not_Found")) {
				// handled by the caller through a PUT call
				profileNotFound = true;
			}  else if(!serverMessage.isEmpty() && !serverMessage.equalsIgnoreCase("Profile_Created_OK")) {
				// The server's phrase becomes the dialog's main message. Display.getCurrent()
				// returns a display only on the UI thread, so this path expects to run there.
				MultiStatus info= new MultiStatus("com.ibm.pdtools.debugtool.dtcn", IStatus.ERROR, serverMessage, null);
				info.add(new Status(IStatus.ERROR, "com.ibm.pdtools.debugtool.dtcn", "Refer to the Debug Tool API User's Guide and Reference for explanation of HTTP response status codes and reason phrases."));
				ErrorDialog.openError(Display.getCurrent().getActiveShell(), "DTCN Profile Manager", null, info);
			}
		} catch(UnknownHostException unknownHost){
			// Failures print a stack trace and leave profileNotFound unchanged, so after a failed
			// POST the caller skips the PUT.
			noException=false;
			LogManager.getSingleton().error("Invalid host name: "+unknownHost.getMessage());
			String message = "Invalid host name: "+unknownHost.getMessage();
			unknownHost.printStackTrace();
		} catch(IOException iOException) {
			noException=false;
			String message = iOException.getMessage();
			iOException.printStackTrace();
		}  catch(Exception e) {
			noException=false;
			String message =e.getMessage();
			e.printStackTrace();
		} finally {
			// Runs on every path, including after errors, and releases the connection opened
			// above.
			if(connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		
	}
	
	/**
	 * Test the connection with the application server
	 */
	@SuppressWarnings("restriction")
	public boolean checkDtcnAuthentication() {
		// The user id is used as entered here, not uppercased as in the two update methods.
		String username = ConnectionDetails.getInstance().getUserId();
		URL url = null;
		HttpURLConnection connection = null;
		// Starts true, and only a 401 reply sets it false. URL failures return true early, I/O
		// errors are printed and also return true, and any status other than 200 or 401 falls
		// through the switch unchanged.
		boolean authenticationSuccess = true;
		String encodedPassword = username + ":" + ConnectionDetails.getInstance().getPassword(); 
		
		try {
			String uri = DTCNUtilities.getConnURI(ConnectionDetails.getInstance().getUserId());
			url = new URL(uri);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			LogManager.error("Malformed Exception Message: " + e.getMessage());
			return authenticationSuccess;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return authenticationSuccess;
		}
		
		// Create the connection object to the application server 
		try {	
			connection = (HttpURLConnection) url.openConnection();
				
			DTCNUtilities.configureSSL(connection);
			
			DTCNUtilities.setConnRequestProperty(encodedPassword, connection);
			// The method is set after the request properties; getResponseCode below is what
			// actually sends the request.
			connection.setRequestMethod("GET");
			
			int serverHttpRc = connection.getResponseCode();
			
			switch (serverHttpRc) {
				case 200:
					break;
				case 401:
					// A 401 shows the credential dialog and makes run() open no wizard and send no
					// profile request.
					MultiStatus info= new MultiStatus("com.ibm.pdtools.debugtool.dtcn", IStatus.ERROR, "The userid or password entered is invalid or has expired.", null);
					info.add(new Status(IStatus.ERROR, "com.ibm.pdtools.debugtool.dtcn", "Ensure that you have the correct TSO userid and password by logging on to TSO. Then return and correct the TSO credentials followed by clicking the Test Connection button using DTCN preferences."));
					ErrorDialog.openError(Display.getCurrent().getActiveShell(), "DTCN Authentication", null, info);
					authenticationSuccess = false;
					break;
			}
			
		}catch(IOException ioE) {
				ioE.printStackTrace();
		} finally {
			if(connection != null) {
				connection.disconnect();
			} 
		}
		return authenticationSuccess;
	}
	
}
