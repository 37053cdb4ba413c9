/*
 * Builds the HTTP or HTTPS URLs for the DTCN profile service from the host, port, connection type
 * and credentials held in ConnectionDetails and from the plugin preference store. Each getConnURI
 * variant assembles the URL string, opens a connection to it, applies SSL settings through
 * configureSSL and Basic credentials through the request-property helpers, and returns the string.
 * UIManager also calls configureSSL and the helpers when it opens its own connection to a returned
 * URL and checks the reply.
 */
package com.ibm.pdtools.debugtool.dtcn.util;

import com.ibm.cics.core.comm.ExplorerHostnameVerifier;
import com.ibm.cics.core.comm.ExplorerSecurityHelper;
import com.ibm.pdtools.common.component.core.util.DialogUtils;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.debugtool.dtcn.profile.Activator;
import com.ibm.pdtools.debugtool.dtcn.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtcn.ui.util.UIManager;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.jface.preference.IPreferenceStore;

/** 
 * Generic utility methods.
 */
public class DTCNUtilities {
	public static final String CONNECTION_CATEGORY_ID = "com.ibm.pdtools.debugtool.dtcn.category"; //$NON-NLS-1$


	/**
	 * Fetch System Information  
	 * 
	 * @return always null; no system information is provided
	 */
	public static Collection<HostDetails> getSystemInformation() {
		
		return null;
	}

	public static AuthDetails getLogin(String hostId) {
		return null;
	}

	public static void openDialogForEditConnection(String hostId) {
		
	}

	
	/**
	 * Generate an HTTP URI that can be used to retrieve or manipulate DTCN profiles
	 * for a user.
	 * 
	 * @param userName The user name of the user for which to retrieve the profile.
	 * @return An HTTP URI for the remote server.
	 */
	public static String getConnURI(String userName) throws UnsupportedEncodingException {
		// The collection path and the client version are read from the plugin preference store.
		IPreferenceStore dtcnPref = Activator.getDefault().getPreferenceStore();

		String connType = null;
		HttpURLConnection connection = null;
		String strUrl = ConnectionDetails.EMPTYSTRING;
		
		strUrl = new StringBuilder("http://" + ConnectionDetails.getInstance().getHostname()) 
				.append(":").append(ConnectionDetails.getInstance().getPortnumber())
				.append("/").append(dtcnPref.getString("com.ibm.pdtools.debugtool.dtcn.COLLECTION"))
				.append("/").append(URLEncoder.encode(userName, "UTF-8"))
				.append("?clientversion=")
				.append(dtcnPref.getString("com.ibm.pdtools.debugtool.dtcn.CLIENTVERSION")).toString();
				
		String strUserPw = ConnectionDetails.getInstance().getUserId()+ ":" + ConnectionDetails.getInstance().getPassword();
		
		connType = ConnectionDetails.getInstance().getConnType();
		
		// Only the exact, case-sensitive type "SSL" switches the scheme to https; the path and
		// query stay the same.
		if (connType.equals("SSL")){
			strUrl = new StringBuilder("https://" + ConnectionDetails.getInstance().getHostname()) 
					.append(":").append(ConnectionDetails.getInstance().getPortnumber())
					.append("/").append(dtcnPref.getString("com.ibm.pdtools.debugtool.dtcn.COLLECTION"))
					.append("/").append(URLEncoder.encode(userName, "UTF-8"))
					.append("?clientversion=")
					.append(dtcnPref.getString("com.ibm.pdtools.debugtool.dtcn.CLIENTVERSION")).toString();		
		}
		
		try {
			URL url = new URL(strUrl); 
			// openConnection does not contact the server; configureSSL throws IOException here if
			// SSL is selected but no socket factory exists.
			connection = (HttpURLConnection) url.openConnection();
			configureSSL(connection);
			
			LogManager.debug("isServerProfileExist:"+UIManager.getSingleton().isServerProfileExist());	
			// Picks GET when the registered profile table already holds tasks and PUT otherwise.
			if(UIManager.getSingleton().isServerProfileExist()){
				connection.setRequestMethod("GET");
			}else {
				connection.setRequestMethod("PUT");
			}
			
			// This helper then sets GET and the Basic Authorization header; the connection is
			// disconnected afterwards, and only the URL string leaves the method.
			setConnGetMethodRequestProperty(strUserPw, connection);
			
			connection.disconnect();
			
		} catch (IOException e) {		
			// An IOException, such as one for a missing SSL socket factory, is reported in an
			// error dialog, and the URL is still returned.
			DialogUtils.openErrorThreadSafe(DTCNUIMessages.DTCN_PROFILES, new StringBuilder("I/O Exception ").append(e.getMessage()).toString());
		}
		LogManager.debug("url:"+strUrl);
		
		return strUrl;
	}
	
	
	public static String getConnURI(int subscription_id) {
		
		IPreferenceStore dtcnPref = Activator.getDefault().getPreferenceStore();

		String connType = null;
		HttpURLConnection connection = null;
		String strUrl = ConnectionDetails.EMPTYSTRING;
		
		strUrl = new StringBuilder("http://" + ConnectionDetails.getInstance().getHostname()) 
					.append(":").append(ConnectionDetails.getInstance().getPortnumber())
					.append("/").append(dtcnPref.getString("com.ibm.pdtools.debugtool.dtcn.COLLECTION"))
					.append("?clientversion=")
					.append(dtcnPref.getString("com.ibm.pdtools.debugtool.dtcn.CLIENTVERSION"))
					.append("&s=").append(subscription_id).toString();
					
		connType = ConnectionDetails.getInstance().getConnType();
		
		if (connType.equals("SSL")){
			strUrl =  new StringBuilder("https://" + ConnectionDetails.getInstance().getHostname()) 
			.append(":").append(ConnectionDetails.getInstance().getPortnumber())
			.append("/").append(dtcnPref.getString("com.ibm.pdtools.debugtool.dtcn.COLLECTION"))
			.append("?clientversion=")
			.append(dtcnPref.getString("com.ibm.pdtools.debugtool.dtcn.CLIENTVERSION"))
			.append("&s=").append(subscription_id).toString();	
		}

		String strUserPw = ConnectionDetails.getInstance().getUserId()+ ":" + ConnectionDetails.getInstance().getPassword();
		
		try {
					
			// Exceptions are printed, and the URL is still returned.
			URL url = new URL(strUrl); 			
            connection = (HttpURLConnection) url.openConnection();
            configureSSL(connection);
            setConnGetMethodRequestProperty(strUserPw, connection);
	       
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return strUrl;		
	}
	
	/*
	 * Configure SSL (ExplorerSecurityHelper) for use with connection
	 */
	 public static void configureSSL(HttpURLConnection connection) throws IOException {
            
            // Non-SSL connections are left untouched; for "SSL" the connection must be an
            // HttpsURLConnection, which holds when the URL was built with the https scheme.
            boolean isSSL = "SSL".equals(ConnectionDetails.getInstance().getConnType());
            
            if (isSSL) {
                if (connection instanceof HttpsURLConnection) {  
                    String connectionName = ConnectionDetails.getInstance().getName();
                    String hostname = ConnectionDetails.getInstance().getHostname();
                    // The socket factory is looked up by connection name and host name; null means
                    // none is configured, and the IOException stops the caller from connecting.
                    SSLSocketFactory socketFactory = ExplorerSecurityHelper.getSSLSocketFactory(connectionName, hostname);
                    if (socketFactory == null)
                        throw new IOException("No secure socket factory configured.  Could not establish SSL connection");
                    
                    ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
                    ((HttpsURLConnection) connection).setHostnameVerifier(new ExplorerHostnameVerifier());
                }
                else {
                    throw new IOException("Could not establish SSL connection");
                }
            }
    }
	 
	/**
	 * Prepares a form-encoded en-US request with Basic credentials; "u:p" encodes to "dTpw" using
	 * the platform default charset, giving "Basic dTpw".
	 */
	public static void setConnRequestProperty(String strUserPw, HttpURLConnection connection) {
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-Language", "en-US");
			connection.setRequestProperty("Authorization", "Basic " + new String(Base64.encodeBase64(strUserPw.getBytes())));
			// Output is enabled for a request body, and caching is disabled so each call reaches
			// the server.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
	 }

	 /**
	  * Works like setConnRequestProperty but fixes the method to GET and sets no content headers;
	  * setRequestMethod throws ProtocolException if the connection is already connected.
	  */
	 public static void setConnGetMethodRequestProperty(String strUserPw, HttpURLConnection connection) throws ProtocolException {
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Authorization", "Basic " + new String(Base64.encodeBase64(strUserPw.getBytes())));
			connection.setDoOutput(true);
			connection.setUseCaches(false);
	 }
}
