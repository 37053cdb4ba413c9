/*
 * Supplies the text, icon, tooltip and colors for ProfileTree nodes in a JFace tree viewer, so
 * every element handed to it must be a ProfileTree or the casts throw. Nodes with children get a
 * folder icon and leaves an element icon. Any node other than the local profile whose stored
 * profile the ProfileManager judges equal to the server profile is painted red on yellow. update
 * pushes all of these into each cell.
 */
package com.ibm.pdtools.debugtool.dtcn.ui.view;

import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtcn.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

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

public class TreeLabelProvider extends ColumnLabelProvider implements ITableColorProvider {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM "
		+ "5655-W70: Debug Tool for z/OS " + "Copyright IBM Corp. 2009, 2012 All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with IBM Corp.";

    FontRegistry registry = new FontRegistry();

    /**
     * A node counts as a folder only when it has at least one child; a null or empty child array
     * both give the element icon.
     */
    public Image getImage(Object element)
    {
        ProfileTree profile = (ProfileTree) element;
        if (profile.getChildren() != null && profile.getChildren().length > 0)
        {
            return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);            
        }
        else
        {
            return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
        }
    }

    public String getText(Object element)
    {        
        ProfileTree profile = (ProfileTree) element;
        return profile.getName();
    }
    
    /**
     * Not an override; it exists so the tooltip can show the node's description instead of its
     * name.
     */
    public String getDesc(Object element)
    {        
        ProfileTree profile = (ProfileTree) element;
        return profile.getDesc();
    }
    
    public String getToolTipText(Object element)
    {
        return getDesc(element);
    }
    
    /**
     * The tooltip appears 5 pixels right of and below the pointer.
     */
    @Override
    public Point getToolTipShift(Object object) //How much to move the tool tip
    {
        return new Point(5, 5);
    }
    
    @Override
    public int getToolTipDisplayDelayTime(Object object) //How long to wait before showing the tool tip
    {
        return 1000; 
    }
    
    @Override
    public int getToolTipTimeDisplayed(Object object) // How long to show the tool tip
    {
        return 1000;
    }

    @Override
    public Color getBackground(Object element, int columnIndex)
    {
    	ProfileTree profile = (ProfileTree) element;
    	// The local profile, matched ignoring case, is never highlighted; every other node looks
    	// up both profiles from the manager each time a cell is painted.
    	if (!profile.getName().equalsIgnoreCase(DTCNUIMessages.LOCAL_PROFILE)) 
    	{
        	Profile serverProfile = ProfileManager.getSingleton().retrieveServerProfile();
        	Profile localProfile = ProfileManager.getSingleton().getProfileByName(profile.getName());
        	// Equality is decided by ProfileManager.equals, not Profile.equals; returning null
        	// leaves the viewer's default background.
        	if (ProfileManager.getSingleton().equals(serverProfile, localProfile))
        		return Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW);
        } 
        return null;
    }

    @Override
    public Color getForeground(Object element, int columnIndex)
    {
    	ProfileTree profile = (ProfileTree) element;
    	if (!profile.getName().equalsIgnoreCase(DTCNUIMessages.LOCAL_PROFILE)) 
    	{
        	Profile serverProfile = ProfileManager.getSingleton().retrieveServerProfile();
        	Profile localProfile = ProfileManager.getSingleton().getProfileByName(profile.getName());
        	// Uses the same test as getBackground, so the red text always comes paired with the
        	// yellow background.
        	if (ProfileManager.getSingleton().equals(serverProfile, localProfile))
        		return Display.getCurrent().getSystemColor(SWT.COLOR_RED);
        } 
        return null;
    }
    

    @Override
    public void update(ViewerCell cell) {
        cell.setText(getText(cell.getElement()));
        cell.setImage(getImage(cell.getElement()));
        // Passing null colors resets a cell to the defaults, so a reused cell does not keep an
        // earlier node's highlight.
        cell.setBackground(getBackground(cell.getElement(), cell.getColumnIndex()));
        cell.setForeground(getForeground(cell.getElement(), cell.getColumnIndex()));
    }
}
