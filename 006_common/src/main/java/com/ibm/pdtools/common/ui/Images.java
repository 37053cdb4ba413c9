package com.ibm.pdtools.common.ui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * <p>
 * Constants with images of common menus.
 * </p>
 *
 */
public class Images {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Sample Software Ltd." + //$NON-NLS-1$
		" 5655-W70: Debug Tool for z/OS" + //$NON-NLS-1$
		" Copyright Sample Software Ltd. 2009, 2014 All Rights Reserved." + //$NON-NLS-1$
		" US Government Users Restricted Rights - Use, duplication or disclosure" + //$NON-NLS-1$
		" restricted by GSA ADP Schedule Contract with Sample Software Ltd."; //$NON-NLS-1$
	
	/**
	 * Image constant for System image
	 */
	public final static Image SYSTEM_IMG = AbstractUIPlugin
			.imageDescriptorFromPlugin("com.ibm.pdtools.dtcommon", //$NON-NLS-1$
					"$nl$/icons/system.gif").createImage(); //$NON-NLS-1$;

	/**
	 * Image constant for Selection image
	 */
	public final static Image SELECTION_IMG = AbstractUIPlugin
			.imageDescriptorFromPlugin("com.ibm.pdtools.dtcommon", //$NON-NLS-1$
					"$nl$/icons/selection.gif").createImage(); //$NON-NLS-1$;

	/**
	 * Image constant for REPORT image;
	 */
	public final static Image REPORT_IMG = AbstractUIPlugin
			.imageDescriptorFromPlugin("com.ibm.pdtools.dtcommon", //$NON-NLS-1$
					"$nl$/icons/report.gif").createImage(); //$NON-NLS-1$;
}
