/*
 * Records the active host connection in static fields and starts that connection when a connect
 * request asks for the Debug Tool extension. The single instance, made by getInstance, registers
 * as a connection request listener. On a connect whose extension list has an entry containing DT,
 * it copies host name, port, encoding and description from the host details, upper-cases the login
 * user id, saves it to preferences, builds the repository name, logs the result and hands the host
 * details to ManageHostConnection. Other classes read the values back through the getters.
 */
package com.ibm.pdtools.debugtool.dtsp.util;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.debugtool.dtsp.actions.ManageHostConnection;
import com.ibm.pdtools.debugtool.dtsp.profile.Activator;
import com.ibm.pdtools.debugtool.dtsp.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtsp.views.UserExitTableViewer;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import org.eclipse.jface.preference.IPreferenceStore;

public class ConnectionDetails implements
                              IPDToolsConnectionRequestListener2
{
  public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp "
                                          + "5655-W70: Debug Tool for z/OS "
                                          + "Copyright Example Corp. 2009, 2013 "
                                          + "All Rights Reserved. "
                                          + "US Government Users Restricted "
                                          + "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  public static final String CP037    = "cp037";
  /**
   * The value fields are static, so every caller sees and changes the same values, whichever
   * instance it goes through.
   */
  public static String       EMPTYSTRING       = new String();
  public static String       userid = EMPTYSTRING;
  public static String       password = EMPTYSTRING;
  public static String       hostname = EMPTYSTRING;
  public static String       portnumber = EMPTYSTRING;
  /**
   * Stays the cp037 code page until a connection or setDefaultEncoding changes it.
   */
  public static String       hostEncoding = CP037;
  public static String       repository = EMPTYSTRING;
  public static String       connectionname = EMPTYSTRING;
  
  private static ConnectionDetails dtspCredentials = null;
  
  private static UserExitTableViewer dtspProfileView = null;

  /**
   * Preferences are read from and written to this store during connect.
   */
  IPreferenceStore store =     Activator.getDefault().getPreferenceStore();

  private ConnectionDetails()
  {}

  public static ConnectionDetails getInstance()
  {
    // Only the first call creates the instance and registers it as a listener.
    if(dtspCredentials == null) 
    {
      dtspCredentials = new ConnectionDetails();
      dtspCredentials.startListening();
    }
    return dtspCredentials;
  }

  private void startListening()
  {
    ConnectionUtilities.addPDConnectionRequestListener2(this);
  }

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    throw new CloneNotSupportedException();
  }

  public void setHostname(String host) {
    hostname = host;
  }
  
  public void setPortnumber(String port) {
    portnumber = port;
  }
  
  public void setUserId(String id) {
    userid = id;
  }
  
  public void setPassword(String pasword) {
    password = pasword;
  }

  public void setDefaultEncoding(String hostDefEncoding) {
    hostEncoding = hostDefEncoding;
  }

  public void setRepository(String ueProfileName) {
    repository = ueProfileName;
  }
  
  public void setDtspViewer(UserExitTableViewer dtspView) {
    dtspProfileView = dtspView;
  }
  
  public void setCurrConnName(String hostConnName) {
    connectionname = hostConnName;
  }
  
  public String getUserId()
  {
    return userid;
  }

  public String getPassword()
  {
    return password;
  }
  
  public String getHostname() {
    return hostname;
  }
  
  public String getPortnumber() {
    return portnumber;
  }
  
  public String getEncoding() {
    return hostEncoding;
  }

  public String getRepository() {
    return repository;
  }
  
  public UserExitTableViewer getDtspProfHandle() {
    return dtspProfileView;
  }
  
  public String getCurrConnName() {
    return connectionname;
  }
  
  private void connect(String host) {
    HostDetails hostDetails = null;
    // By hostname:
    if(ConnectionUtilities.getHostDetails(host) != null)
    {
      hostname = ConnectionUtilities.getHostDetails(host).getHostname();
      portnumber = Integer.toString(ConnectionUtilities.getHostDetails(host).getPortNumber());
      hostEncoding = ConnectionUtilities.getHostDetails(host).getHostDefaultEncoding();
      connectionname = ConnectionUtilities.getHostDetails(host).getDescription();
      hostDetails = ConnectionUtilities.getHostDetails(host);
    }
    
    // By MainFrame credentials:
    try
    {
      if (ConnectionUtilities.getLogin(host) != null) 
      {
        // The user id is upper-cased before it is saved to preferences and used in the repository
        // name.
        userid = ConnectionUtilities.getLogin(host).getUsername().toUpperCase();
        store.setValue("com.ibm.pdtools.debugtool.dtsp.DTSPUSERID", userid);
        password = ConnectionUtilities.getLogin(host).getPassword();
        
        // The preference is upper-cased first, so a lowercase &userid also matches; for example
        // &userid.dtsp.profile with user id user1 becomes USER1.DTSP.PROFILE.
        repository = store.getString("com.ibm.pdtools.debugtool.dtsp.USEREXIT").toUpperCase().replaceAll("&USERID", Matcher.quoteReplacement(userid));
      }
    }
    catch(InterruptedException e)
    {
      // An interrupted login lookup ends the method before logging or connecting.
      e.printStackTrace();
      return;
    }
    
    // The log line leaves out the password.
    LogManager.info("Host Connections--> host: " + hostname + " port: "+ portnumber + " encoding: " + hostEncoding + " conn_name: " + connectionname + " userid: " + userid + " repository: " + repository);
    
    // Host details stay null when the host is unknown; then the host fields keep their earlier
    // values and no connection is started.
    if (null != hostDetails) {
      ManageHostConnection.connect(hostDetails);
    }
  }
  
  public void disconnect(String host)
  {
	  // The host argument is not used.
	  ManageHostConnection.disconnect();
  }  

  public void connect(String host, List<String> extensions) {
    // A null or empty list does nothing; the first extension containing DT, matched
    // case-sensitively, triggers one connect and ends the loop.
    if ((extensions != null) && (extensions.size() > 0))
    {
      for (String extension : extensions) {
        LogManager.debug("server extension:" + extension);
        if ( extension.contains("DT") ) { //$NON-NLS-1$
          connect(host);
          break;
        }
      }
    }
  }   
}
