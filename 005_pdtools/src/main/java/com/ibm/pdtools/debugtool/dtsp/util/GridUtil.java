/*
 * Builds SWT GridData settings that stretch a control across its grid cell horizontally,
 * vertically or both, and claim spare space as the parent grows. Each call returns a new object,
 * because one GridData must not be shared by two controls.
 */
package com.ibm.pdtools.debugtool.dtsp.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;

public class GridUtil {
	public static GridData createFill() {
		GridData gd = new GridData(); 
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = SWT.FILL;
		gd.grabExcessVerticalSpace = true;
		return gd;		
	}
	
	public static GridData createHorizontalFill() {
		GridData gd = new GridData(); 
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;	
		return gd;
	}
	
	public static GridData createVerticalFill() {
		GridData gd = new GridData(); 
		gd.verticalAlignment = SWT.FILL;
		gd.grabExcessVerticalSpace = true;
		return gd;
	}
	
	public static GridData createHorizontalFill(int columns) {
		GridData gd = new GridData(); 
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		// With columns = 3 the control covers three adjacent grid columns of its row.
		gd.horizontalSpan = columns;
		return gd;
	}}
