package com.ibm.pdtools.wsim.model.util;

import com.ibm.pdtools.wsim.controller.main.Activator;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * This class is used to manage the images displayed in the GUI.
 * 
 */
public class GraphicManager {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-I39: IBM Workload Simulator for z/OS and OS/390 Copyright IBM Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Eager singleton, created when the class is first loaded.
	 */
	private static final GraphicManager INSTANCE = createInstance();
	
	/** The font registry of the GraphicManager.*/
	 FontRegistry registry = new FontRegistry();
	
	private GraphicManager() {
	}
	
	private static GraphicManager createInstance() {
		GraphicManager singleton = new GraphicManager();
		return singleton;
	}

	/**
	 * This method is used to access the GraphicManager singleton class.
	 * 
	 * @return GraphicManager of this GraphicManager singleton class.
	 */
	public static GraphicManager getSingleton() {
		return INSTANCE;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path
	 * 
	 * @param path
	 *            the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getPluginImageDescriptor(String path) {
		// The path is relative to the root of the com.ibm.pdtools.wsim bundle.
		return ImageDescriptor.createFromURL(Platform.getBundle(
				"com.ibm.pdtools.wsim").getEntry(path));
	}
	
	/**
	 * This method is used to get the TestCase icon picture 
	 * @return
	 */	
	public static Image getTestCaseIcon() {
		// The key must match one registered in the Activator's image registry, and get returns
		// null for an unknown key. The registry owns the image, so callers must not dispose it.
		return Activator.getDefault().getImageRegistry().get("ICON.TESTCASE");
	}
	
	/**
	 * This method is used to get the TestGroup icon picture 
	 * @return
	 */	
	public static Image getTestGroupIcon() {
		return Activator.getDefault().getImageRegistry().get("ICON.TESTGROUP");
	}
	
	/**
	 * This method is used to get the TestCycle icon picture 
	 * @return
	 */	
	public static Image getTestCycleIcon() {
		return Activator.getDefault().getImageRegistry().get("ICON.TESTCYCLE");
	}
	
	/**
	 * This method is used to get the ScheduleIcon icon picture 
	 * @return
	 */	
	public static Image getScheduleIcon() {
		return Activator.getDefault().getImageRegistry().get("ICON.SCHEDULE");
	}
	
	/**
	 * This method is used to get the WSIM logo icon picture 
	 * @return
	 */	
	public static Image getLogoIcon() {
		return Activator.getDefault().getImageRegistry().get("ICON.LOGO");
	}
	
	/**
	 * This method is used to get the refresh tab icon picture 
	 * @return
	 */	
	public static Image getRefreshTabIcon() {
		return Activator.getDefault().getImageRegistry().get("ICON.REFRESHTAB");
	}
	
	/**
	 * This method is used to get expand widget all icon picture 
	 * @return
	 */
	public static Image getExpandAllIcon() {
		return Activator.getDefault().getImageRegistry().get("ICON.EXPANDALL");
	}
	
	/**
	 * This method is used to get  project new icon picture 
	 * @return
	 */	
	public static Image getProjectNewIcon(){
		return Activator.getDefault().getImageRegistry().get("ICON.PROJECTNEW");
	}
	
	/**
	 * This method is used to get add test case icon picture 
	 * @return
	 */	
	public static Image getAddTestCaseIcon(){
		return Activator.getDefault().getImageRegistry().get("ICON.ADDTESTCASE");
	}
	
	/**
	 * This method is used to get  stop icon picture 
	 * @return
	 */	
	public static Image getStopIcon(){
		return Activator.getDefault().getImageRegistry().get("ICON.STOP");
	}
	
	
	/**
	 * This method is used to get IMG_OBJ_PROJECT image
	 * @return
	 */	
	public static Image getSharedImageObjProject(){	
		// Shared workbench images belong to the workbench and must not be disposed.
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_PROJECT);
	}
	
	/**
	 * This method is used to get IMG_TOOL_DELETE image
	 * @return
	 */	
	public static Image getSharedImageToolDelete(){	
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_DELETE);
	}
	
	/**
	 * This method is used to get the Eclipse default composite color.WhiteSmoke
	 * @return
	 */
	public static Color getWhiteSmokeColor(){
		// Each call allocates a new Color that the caller owns and must dispose.
		return new Color(Display.getCurrent(), 245 , 245 , 245);
	}
	
	/**
	 * This method is used to get the Eclipse default color.Blue
	 * @return
	 */
	public static Color getBlueColor(){
		// System colors belong to the display and must not be disposed.
		return Display.getDefault().getSystemColor(SWT.COLOR_BLUE);
	}
	
	/**
	 * This method is used to get the special For CompositeGeorgiaFont.
	 * @return
	 */
	public Font getCompositeGeorgiaFont(){
		// Each call registers the key again with the same data before reading it back. The
		// returned font belongs to the registry.
		registry.put("compositeFont", new FontData[] {new FontData("Georgia", 12, SWT.ITALIC|SWT.BOLD)});
		return registry.get("compositeFont");
	}
	
	/**
	 * This method is used to get the special For SectionLabelTahomFont.
	 * @return
	 */
	public Font getLabelTahomFont(){
		// Same pattern as the other font getters, under the key labelFont: Tahoma 8 point, normal
		// style.
		registry.put("labelFont", new FontData[] {new FontData("Tahoma", 8, SWT.NORMAL)});
		return registry.get("labelFont");
	}
	
	/**
	 * Get "Tree" for a particular font
	 * @return
	 */
	public Font getTreeCalibriFont() {
		// Same pattern as the other font getters, under the key testFlowFont: Calibri 12 point,
		// bold italic.
		registry.put("testFlowFont", new FontData[] {new FontData("Calibri", 12, SWT.ITALIC|SWT.BOLD)});
		return registry.get("testFlowFont");
	}
}
