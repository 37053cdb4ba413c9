/*
 * Loads the FTP host, user ID and password from the Eclipse secure preferences node "ftpConn" into
 * a plain holder object. When the node is missing, loadFTPInfo opens the connection dialog and, if
 * the node exists afterwards, calls itself again to read what was saved. Otherwise it returns an
 * object with all three fields null. A read failure is logged and also yields an object with null
 * fields.
 */
package com.ibm.pdtools.bjfd.controller.ftp;

import com.ibm.pdtools.bjfd.ui.actions.UIManager;
import com.ibm.pdtools.common.log.LogManager;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;

	public class FTPConnDetails {
	
		public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
		
		private String sHost;
	
		private String sUserid;
	
		private String sPassword;
	
		public String getsHost() {
			return sHost;
		}
	
		public void setsHost(String sHost) {
			this.sHost = sHost;
		}
	
		public String getsUserid() {
			return sUserid;
		}
	
		public void setsUserid(String sUserid) {
			this.sUserid = sUserid;
		}
	
		public String getsPassword() {
			return sPassword;
		}
	
		public void setsPassword(String sPassword) {
			this.sPassword = sPassword;
		}
	
		public static FTPConnDetails loadFTPInfo() {
			
			FTPConnDetails details = new FTPConnDetails();
						
			ISecurePreferences root = SecurePreferencesFactory.getDefault();
			if (root.nodeExists("ftpConn")) { //$NON-NLS-1$
				ISecurePreferences node = root.node("ftpConn"); //$NON-NLS-1$
				try {
					// Missing keys default to the empty string, so after a successful read no
					// field is null, unlike the fresh objects returned on the other paths.
					details.setsHost(node.get("sHost", "")); //$NON-NLS-1$ //$NON-NLS-2$
					details.setsUserid(node.get("sUserid", "")); //$NON-NLS-1$ //$NON-NLS-2$
					details.setsPassword(node.get("sPassword", "")); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (StorageException e) {
					LogManager.error(e.getMessage());
					e.printStackTrace();
					details = new FTPConnDetails();
				}
			} else {
				UIManager.getSingleton().openFTPConnDialog();
				// the details saved in the dialog, if any
				if (root.nodeExists("ftpConn")) { //$NON-NLS-1$
					// The recursive call takes the read branch because the node now exists, so it
					// does not reopen the dialog.
					return loadFTPInfo();
				}
			}
			return details;
		}
	
	}
