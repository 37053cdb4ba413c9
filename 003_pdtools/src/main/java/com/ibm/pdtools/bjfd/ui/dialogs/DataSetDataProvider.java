/*
 * Fetches the data set tree for a filter from the FTP job manager singleton, and serves as the
 * input object that the tree selection dialog gives its viewer.
 */
package com.ibm.pdtools.bjfd.ui.dialogs;

import com.ibm.pdtools.bjfd.controller.ftp.FTPControlException;
import com.ibm.pdtools.bjfd.controller.ftp.FTPJobManager;
import com.ibm.pdtools.common.log.LogManager;

import java.io.IOException;
import java.util.List;

/**
 * Dataset Data Provider
 */
public class DataSetDataProvider {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example "
			+ "5655-W70: Debug Tool for z/OS " + "Copyright Example Corp. 2009, 2012 " + "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Corp.";
	
	public List<DataSetTree> getInputData(String filter) {

		try {
			return FTPJobManager.getSingleton().getDataSetTree(filter);
		} catch (FTPControlException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
		}

		// Either exception is logged and printed before falling through here, so callers must
		// handle null as well as an empty list.
		return null;
	}

}
