/*
 * Supplies the text for each column of a JFace table whose rows are DtcnTask objects. The viewer
 * calls getColumnText with a row and a column index, and the switch maps each index from 0 through
 * 19 to one task getter. Column 19 is built from three hexadecimal version parts, and
 * getColumnImage returns null for every column.
 */
package com.ibm.pdtools.debugtool.dtcn.views;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider class for DTCN Profile List view.
 */
public class DtcnLabelProvider extends LabelProvider implements ITableLabelProvider {

	public final static String COPY_RIGHT = " Licensed Materials - Property of Example Vendor"+ //$NON-NLS-1$
		" 5655-W70: Debug Tool for z/OS"+ //$NON-NLS-1$ 
		" Copyright Example Vendor 2009, 2012"+ //$NON-NLS-1$ 
		" All Rights Reserved."+ //$NON-NLS-1$ 
		" US Government Users Restricted Rights - Use, duplication or"+ //$NON-NLS-1$
		" disclosure restricted by GSA ADP Schedule Contract with Example Vendor"; //$NON-NLS-1$
	
	/**
	 * Returned for an index outside 0 to 19, and for a version that has a blank part or is all
	 * zero.
	 */
	private final static String EMPTYSTRING = new String();

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
	
	public String getColumnText(Object element, int columnIndex) {
		String result = EMPTYSTRING;
		// The cast is unchecked, so any row that is not a DtcnTask throws ClassCastException.
		DtcnTask task = (DtcnTask) element;
		switch (columnIndex) {
		case 0:
			result = task.getOwner();
			break;
		case 1:
			result = task.getStatus();
			break;
		case 2:
			result = task.getTransaction();
			break;
		case 3:
			result = task.getTerminalId();
			break;
		case 4:
			result = task.getLoadmod();
			break;
		case 5:
			result = task.getProgram();
			break;
		case 6:
			result = task.getUserId();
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
		case 16:
			result = task.getPlatformName();
			break;
		case 17:
			result = task.getApplicationName();
			break;
		case 18:
			result = task.getOperationName();
			break;
		case 19:
			// The version appears only when all three parts are non-empty.
			if ((!task.getApplicationVersionMaj().isEmpty()) &&
				(!task.getApplicationVersionMic().isEmpty()) &&
				(!task.getApplicationVersionMin().isEmpty()))
			{		
				// Each part is parsed in base 16 and printed in decimal, e.g. "0A", "1", "F" give
				// "10.1.15"; a non-hexadecimal part throws NumberFormatException.
				result = Integer.toString(Integer.parseInt(task.getApplicationVersionMaj(), 16)) + "." +
						 Integer.toString(Integer.parseInt(task.getApplicationVersionMin(), 16)) + "." +
						 Integer.toString(Integer.parseInt(task.getApplicationVersionMic(), 16));
				
				// Parts such as "00", "0", "000" yield "0.0.0", which shows as a blank cell.
				if (result.equals("0.0.0"))
					result = EMPTYSTRING;
			}
			break;    
		}
		return result;
	}
}
