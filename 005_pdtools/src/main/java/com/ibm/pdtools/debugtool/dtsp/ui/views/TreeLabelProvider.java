/*
 * Supplies the text, icon, tooltip and colours for each ProfileTree cell in the tree view. Text
 * and tooltip come from the node's name and description, and the icon depends on whether the node
 * has children. Except for a node named after the local profile, a node whose profile the manager
 * treats as equal to the owner server profile is drawn in red on yellow. update applies all of
 * these to a cell in one pass.
 */
package com.ibm.pdtools.debugtool.dtsp.ui.views;

import com.ibm.pdtools.debugtool.dtsp.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtsp.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class TreeLabelProvider extends ColumnLabelProvider   implements ITableColorProvider { 

	public static final String COPY_RIGHT  = 
		" Licensed Materials - Property of IBM " + 
	    "5655-W70: Debug Tool for z/OS " +
	    "Copyright IBM Corp. 2009, 2012 " +
	    "All Rights Reserved. " +
	    "US Government Users Restricted Rights - Use, duplication or disclosure " +
	    "restricted by GSA ADP Schedule Contract with IBM Corp."; 
	
	FontRegistry registry = new FontRegistry();

	@Override
	public Image getImage( Object element ) {

		ProfileTree profile = (ProfileTree) element;

		// Nodes with a non-empty child array get the workbench folder icon; every other node gets
		// a shared image looked up by a string key.
		if( (profile.getChildren() != null) && (profile.getChildren().length > 0 ) ) 

			return PlatformUI.getWorkbench().getSharedImages().getImage( ISharedImages.IMG_OBJ_FOLDER );
		
		else 
			return PlatformUI.getWorkbench().getSharedImages().getImage( "IMG_OBJ_ELEMENTS" );
	}


	@Override
	public String getToolTipText( Object element ) {
		return getDesc( element );
	}
 
	@Override
	public Point getToolTipShift( Object object ) {
		// The tooltip is drawn 5 pixels to the right of and below the cursor.
		return new Point( 5, 5 );
	}
 
	@Override
	public int getToolTipDisplayDelayTime( Object object ) {
		// The tooltip appears after one second of hovering.
		return 1000; //millisecond
	}
 
	@Override
	public int getToolTipTimeDisplayed( Object object ) {
		// Once shown, the tooltip stays for one second.
		return 1000; //millisecond
	}

	
	public String getDesc( Object element ) {
		ProfileTree profile = (ProfileTree) element;
		return profile.getDesc();
	}
	
	@Override
	public String getText( Object element ) {
		ProfileTree profile = (ProfileTree) element;
		return profile.getName();
	}

	@Override
	public Color getBackground( Object element, int columnIndex ) {

		ProfileTree profile = (ProfileTree) element;
		
		// Case-insensitive match: the local profile node is never highlighted; other names are
		// looked up by name and compared with the owner server profile using the manager's own
		// equality test.
		if( !profile.getName().equalsIgnoreCase( DTSPUIMessages.LOCAL_PROFILE ) ) {
		
			Profile serverProfile = ProfileManager.getSingleton().getOwnerServerProfile();
			Profile localProfile  = ProfileManager.getSingleton().getProfileByName( profile.getName() );
							
			if( ProfileManager.getSingleton().equals( serverProfile, localProfile ) ) 
				return Display.getCurrent().getSystemColor( SWT.COLOR_YELLOW );
			else
				return null;
		}
		
		return null;
	}

	@Override
	public Color getForeground( Object element, int columnIndex ) {
		
		ProfileTree profile = (ProfileTree) element;
		
		if( !profile.getName().equalsIgnoreCase( DTSPUIMessages.LOCAL_PROFILE ) ) {
		
			Profile serverProfile = ProfileManager.getSingleton().getOwnerServerProfile();
			Profile localProfile  = ProfileManager.getSingleton().getProfileByName( profile.getName() );
							
			// Uses the same test as getBackground, so a highlighted node gets both red text and a
			// yellow background.
			if( ProfileManager.getSingleton().equals( serverProfile, localProfile ) ) 
				return Display.getCurrent().getSystemColor( SWT.COLOR_RED );
			else
				return null;
		}
		
		return null;
	}

	@Override
	public void update(ViewerCell cell) {
		
		// Each call reads the element again; this override sets all four cell attributes, so the
		// colour methods take effect through it.
		cell.setText      ( getText      ( cell.getElement()                     ) );
		cell.setImage     ( getImage     ( cell.getElement()                     ) );
		cell.setBackground( getBackground( cell.getElement(), cell.getColumnIndex() ) );
		cell.setForeground( getForeground( cell.getElement(), cell.getColumnIndex() ) );
	}
}
