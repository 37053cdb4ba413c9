package com.ibm.pdtools.debugtool.dtsp.views;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider for the task list
 *
 */
public class UserExitLabelProvider extends LabelProvider implements
		ITableLabelProvider {


	/**
	 * IBM Copyright String
	 **/
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: " //$NON-NLS-1$
			+ "Debug Tool for z/OS" //$NON-NLS-1$
			+ " Copyright IBM Corp. 2009, 2012 All Rights Reserved. "//$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication "
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final String EMPTYSTRING = new String(""); //$NON-NLS-1$

	/**
	 * Returns the image for the column at the given index. No column has an image,
	 * so this always returns null.
	 * @param element the element being displayed
	 * @param columnIndex - the column index
	 * @return image
	 * 
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/**
	 * Returns the column text for the column.
	 * @param element the Object being processed
	 * @param columnIndex - the column index
	 * @return column text
	 */
	public String getColumnText(Object element, int columnIndex) {
		//Unknown column indexes yield an empty string
		String result = EMPTYSTRING;
		// Callers must pass only UserExitTask elements, or the cast throws ClassCastException. A
		// null element passes the cast but fails on the getter call for columns 0 to 15.
		UserExitTask task = (UserExitTask) element;
		// These indexes must match the column order of the table using this provider. Adding,
		// removing or reordering columns means renumbering these cases. The getter values are
		// returned as they are, so a column can show null.
		switch (columnIndex) {
		case 0:
			result = task.getProfile();
			break;
		case 1:
			result = task.getLoadModule();
			break;
		case 2:
			result = task.getProgName();
			break;
		case 3:
			result = task.getImsId();
			break;
		case 4:
			result = task.getImsTranId();
			break;
		case 5:
			result = task.getJobNameId();
			break;
		case 6:
			result = task.getStepNameId();
			break;
		case 7:
			result = task.getSessType();
			break;
		case 8:
			result = task.getSessAddr();
			break;
		case 9:
			result = task.getSessPort();
			break;
		case 10:
			result = task.getTrigger();
			break;
		case 11:
			result = task.getLevel();
			break;
		case 12: 
			result = task.getCmdFile();
			break;
		case 13:
			result = task.getPrefFile();
			break;
		case 14:
			result = task.getEqaOptsFile();
			break;
		case 15:
			result = task.getOtherLEopts();
			break;
		default:
			break;
		}
		return result;
	}	
}
