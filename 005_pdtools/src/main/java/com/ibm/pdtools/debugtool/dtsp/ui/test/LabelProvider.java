/*
 * Draws each ProfileTree node in a column viewer. It shows the node name as text, a folder icon
 * for nodes with children and an element icon otherwise, and the node description as a tooltip.
 * Any node other than the local profile node gets a yellow background and red text when
 * ProfileManager reports the owner server profile equal to the profile of the same name. update
 * copies text, image and both colours into the cell through the same methods.
 */
package com.ibm.pdtools.debugtool.dtsp.ui.test;

import com.ibm.pdtools.debugtool.dtsp.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtsp.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtsp.ui.views.ProfileTree;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;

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

public class LabelProvider extends ColumnLabelProvider implements ITableColorProvider{

	@Override
	public Image getImage(Object element) {
		ProfileTree profile = (ProfileTree) element;
		if (profile.getChildren() != null) {
			if (profile.getChildren().length > 0) {
				// Same child test as the content provider's hasChildren, so the folder icon
				// matches the nodes that can expand.
				return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
			}
		}
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
	}

	@Override
	public String getToolTipText(Object element) {
		return getDesc(element);
	}

	@Override
	public Point getToolTipShift(Object object) {
		// The tooltip is drawn 5 pixels right of and 5 pixels below the pointer.
		return new Point(5, 5);
	}

	@Override
	public int getToolTipDisplayDelayTime(Object object) {
		// The tooltip waits 1000 ms before it appears and then stays for 1000 ms.
		return 1000;
	}

	@Override
	public int getToolTipTimeDisplayed(Object object) {
		return 1000;
	}

	public String getDesc(Object element) {
		ProfileTree profile = (ProfileTree) element;
		return profile.getDesc();
	}

	public String getText(Object element) {
		ProfileTree profile = (ProfileTree) element;
		return profile.getName();
	}

	@Override
	public Color getBackground(Object element, int columnIndex) {
		ProfileTree profile = (ProfileTree) element;
		
		// The local profile node is matched case-insensitively and is never highlighted. Every
		// other node is looked up in ProfileManager by its name.
		if (!profile.getName().equalsIgnoreCase(DTSPUIMessages.LOCAL_PROFILE)) {
			Profile serverProfile = ProfileManager.getSingleton().getOwnerServerProfile();
			Profile localProfile = ProfileManager.getSingleton().getProfileByName(profile.getName());
			
			if(ProfileManager.getSingleton().equals(serverProfile, localProfile)){
				// Display.getCurrent() is null off the UI thread, so this must run during painting
				// on the UI thread.
				return Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW);
			}
		}
		// Returning null keeps the viewer's default colour.
		return null;
	}

	@Override
	public Color getForeground(Object element, int columnIndex) {
		ProfileTree profile = (ProfileTree) element;
		
		if (!profile.getName().equalsIgnoreCase(DTSPUIMessages.LOCAL_PROFILE)) {
			Profile serverProfile = ProfileManager.getSingleton().getOwnerServerProfile();
			Profile localProfile = ProfileManager.getSingleton().getProfileByName(profile.getName());
			
			// Same test as getBackground, so a highlighted row pairs the red text with the yellow
			// fill.
			if(ProfileManager.getSingleton().equals(serverProfile, localProfile)){
				return Display.getCurrent().getSystemColor(SWT.COLOR_RED);
			}
		}
		return null;
	}
	
	@Override
	public void update(ViewerCell cell) {
		// Each cell update repeats the ProfileManager lookups twice, once for the background and
		// once for the foreground.
		cell.setText(getText(cell.getElement()));
		cell.setImage(getImage(cell.getElement()));
		cell.setBackground(getBackground(cell.getElement(), cell.getColumnIndex()));
		cell.setForeground(getForeground(cell.getElement(), cell.getColumnIndex()));
	}
}
