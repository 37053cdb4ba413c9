/*
 * Supplies text, icons, fonts and colours for rows of the project tree. Categories get a bold font
 * and the shared folder icon, and the project category whose name matches the active project's
 * name, ignoring case, is drawn red on yellow. Other elements are told apart by their runtime
 * class and shown with their own name and icon, with a generic file icon and empty text as
 * fallbacks. columnIndex is ignored throughout, so each column shows the same thing.
 */
package com.ibm.pdtools.wsim.ui.view;

import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.report.Report;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.controller.testcycle.TestCycle;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroup;
import com.ibm.pdtools.wsim.model.util.GraphicManager;
import com.ibm.pdtools.wsim.model.view.TreeCategory;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/*
 * Define label and icon provider for the project tree of hierarchical tree
 * viewer.
 */
public class ProjectTreeLabelProvider extends LabelProvider implements ITableLabelProvider, ITableFontProvider, ITableColorProvider
{
	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme 5655-I39: Acme Workload Simulator for z/OS and OS/390 " +
											"Copyright Acme Corp. 2012 All Rights Reserved. " +//$NON-NLS-1$                  
											"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
											"restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$
	
	/**
	 * Each provider instance has its own registry, and the bold category font is created through
	 * it.
	 */
	FontRegistry registry = new FontRegistry();
	/**
	 * Both colours are system colours owned by the display, fetched once when the class loads.
	 */
	private static final Color backgroundColor = Display.getDefault().getSystemColor(SWT.COLOR_YELLOW);
	private static final Color foregroundColor = Display.getDefault().getSystemColor(SWT.COLOR_RED);

	
    @Override
	public Color getForeground(Object element, int columnIndex)
    {
		// Only project categories are tested; the match ignores case, so an active project "Proj1"
		// highlights a category named "PROJ1". A null current project name would throw here.
		if(element instanceof TreeCategory){
			TreeCategory treeCat = (TreeCategory) element;
			if(treeCat.isProject())
				if(ActiveProjectManager.getSingleton().getCurrentProjectName().equalsIgnoreCase(treeCat.getName()))
					return foregroundColor;
		}
		return null;
	}
    
    @Override
	public Color getBackground(Object element, int columnIndex) 
    {
		// Same test as getForeground, so the active project row always gets both colours together.
		if(element instanceof TreeCategory){
			TreeCategory treeCat = (TreeCategory) element;
			if(treeCat.isProject())
				if(ActiveProjectManager.getSingleton().getCurrentProjectName().equalsIgnoreCase(treeCat.getName()))
					return backgroundColor;
		}
		return null;
	}

	@Override
	public Font getFont(Object element, int columnIndex) 
	{
		if (element instanceof TreeCategory)
		{
			// The same font data is put under "folder-text" on each call and read straight back,
			// so every category row gets bold 9-point Arial.
			registry.put("folder-text", new FontData[] { new FontData("Arial", 9, SWT.BOLD) }); //$NON-NLS-1$ //$NON-NLS-2$
			return registry.get("folder-text"); //$NON-NLS-1$
		} else
		{
			return null;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang
	 * .Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		// Checks run in this order; a Report or a Project falls through to the generic file icon.
		if (element instanceof TreeCategory) {
			return PlatformUI.getWorkbench().getSharedImages().
					getImage(ISharedImages.IMG_OBJ_FOLDER);
		}
		
 		else if (element instanceof TestCase) {
			return GraphicManager.getTestCaseIcon();
		}
		
		else if (element instanceof TestGroup) {
			return GraphicManager.getTestGroupIcon();
		}
		
		else if (element instanceof TestCycle) {
			return GraphicManager.getTestCycleIcon();
		}
		
		else if (element instanceof Schedule) {
			return GraphicManager.getScheduleIcon();
		}
						
		else
			return PlatformUI.getWorkbench().getSharedImages().
					getImage(ISharedImages.IMG_OBJ_FILE);
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object,
	 * int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof TreeCategory)
		{
			// A category with no name shows empty text instead of null.
			if (((TreeCategory) element).getName() == null)
			{
				return ""; //$NON-NLS-1$
			}
			
			return ((TreeCategory) element).getName();
		}
		
		
		// Project is checked last, after every other kind; an element of an unknown class gets an
		// empty label.
		if (element instanceof TestGroup) {
			return ((TestGroup)element).getName();
		} 
		
		else if (element instanceof TestCase) 
		{
			return ((TestCase)element).getName();
		}
		
		else if (element instanceof TestCycle) {
			return ((TestCycle)element).getName();
		} 
		
		else if (element instanceof Schedule) {
			return ((Schedule)element).getName();
		}
		
		else if (element instanceof Report){
			return ((Report)element).getName();
		} 
				
		else if (element instanceof Project) {
			return ((Project) element).getName();
		}       
		
		else
			return ""; //$NON-NLS-1$
		
	}
}
