package com.ibm.pdtools.wsim.model.util;

import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.model.log.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * This class is used to deal with some system 
 * operations such as message box and so on.
 * 
 */

public class SystemUtility {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-I39: IBM Workload Simulator for z/OS and OS/390 Copyright IBM Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private static final SystemUtility INSTANCE = createInstance();
	/**
	 * Workspace project whose folder getWSimWorkspacePath() returns. The configuration XML files
	 * are kept there.
	 */
	public static final String WSIM_PROJECT_NAME = "WSimSystemsTempFiles";
	public static final String WSIM_PROJECT_NATURE_ID = "com.ibm.pdtools.wsim.tempNature";
	
	private SystemUtility(){
		
	}
	
	private static SystemUtility createInstance() {
		SystemUtility singleton = new SystemUtility();
		return singleton;
	}
	
	public static SystemUtility getSingleton() {
		return INSTANCE;
	}
	
	/**
	 * This method is used for getting the current system time's string. 
	 * @return String	current system's time
	 */
	public String getCurrentTimeString(){
		// No zero padding for month, day or minute, and kk counts hours 1 to 24, so midnight
		// prints as 24.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d kk:m:ss");
		String s = format.format(new Date());
		return s;
	}
	
	/**
	 * This method is used for get the current project running path.
	 * @return String	current project running path.
	 */
	public String getCurrentRunningPath(){
		return null;
	}
	
	
	/**
	 * This method is used for showing an error messagebox when the assertion fails
	 * @param b
	 */
	public static void assertion(boolean b){
		// Shows a dialog instead of throwing, and the caller continues once it is closed. Like the
		// other dialog helpers, it must run on the UI thread.
		if(!b){
			MessageDialog.openError(null, "Assert Failed!", "Assert Failed!");
		}
	}
	
	/**
	 * This method is used for showing an alert messagebox
	 * @param msg
	 */
	public static void alert(Object msg){
		MessageDialog.openError(null, "Alert", msg.toString());
	}
	
	/**
	 * This method is used for showing an information messagebox
	 * @param msg
	 */
	public static void messagebox(String msg){
		messagebox("Notice", msg);
	}
	
	/**
	 * This method is used for showing an information messagebox
	 * @param title
	 * @param msg
	 */
	public static void messagebox(String title, String msg){
		// No parent shell. The dialog is modal and blocks until the user closes it.
		MessageDialog.openInformation(null, title, msg);
	}
	
	/**
	 * This method is used for showing an error messagebox
	 * @param title
	 * @param msg
	 */
	public static void errorbox(String title, String msg) {
		MessageDialog.openError(null, title, msg);
	}
	
	public static void errorbox(String msg) {
		errorbox("", msg);
	}
	
	/**
	 * This method is used to getting some information about the system.
	 * @return String information of the current system.
	 */
	public String getSystemInformation(){
		return null;
	}
	
	/**
	 * This method is used to getting some information about the current z/OS system.
	 * @return String information of the current system.
	 */
	public String getSystemzOSInformation(){
		return null;
	}
	
	/**
	 * This method is used to check weather a file exists in some 
	 * directory. If so, return the file, else return null.
	 * @param filepath
	 * 	The path of the file to be checked.
	 * @return File
	 * 	The file marked by the filepath if lies in the directory dirpath. 
	 */
	public static File checkFileExist(String filepath){
		// Matches directories as well as files. Null means nothing exists at the path.
		File dir = new File(filepath);
		if(dir.exists()){
			return dir;
		}else{
			return null;
		}
	}
	
	/**
	 * return the workspace root's path;
	 * @return String
	 */
	public static String getWorkspacePath(){
		IWorkspaceRoot root = Activator.getWorkspaceRoot();
		return root.getLocation().toOSString();
	}
	
	/**
	 * return the WSIM tempFiles workingspace's path; 
	 * @return String
	 */
	public static String getWSimWorkspacePath(){
		// Creates or reopens the temp project as a side effect.
		return SystemUtility.getSingleton().getRemoteEditProject().getLocation().toOSString();
	}
	
	/**
	 * Obtain the remote edit project for this workbench
	 * @return the remote edit project
	 */
	private IProject getRemoteEditProject(){
		IWorkspaceRoot root = Activator.getWorkspaceRoot();
		// getProject returns a handle whether or not the project exists, so existence and open
		// state are checked separately.
		IProject editProject = root.getProject(WSIM_PROJECT_NAME);
		if (editProject != null && editProject.exists() && editProject.isOpen())
			return editProject;
		else if (editProject == null || !editProject.exists() || !editProject.isOpen())
			editProject = createRemoteEditProject();
		return editProject;
	}
	
	/**
	 * Uses the workspace project .wsim, creating and opening it if absent. If the workspace file
	 * is missing, a java.io.File is created at the same path string, resolved against the process
	 * working directory when relative, and its contents seed the new workspace file. Errors are
	 * printed and the handle is still returned, so the file may not exist.
	 */
	public static IFile getIFile(String filePath)
	{
		IFile file = null;
		try
		{
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			IProject project = root.getProject(".wsim");
			if (!project.exists())
				project.create(null);
			project.open(null);
			file = project.getFile(filePath);
			if(!file.exists())
			{
				File f = new File(filePath);
				f.createNewFile();
				try {
					file.create(new FileInputStream(f), false, null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return file;
	}
	/**
	 * Creates a project in which temporal resources will be edited
	 * To avoid any issues while editing in the source folders in the project
	 * @return remote edit project
	 */
	private IProject createRemoteEditProject(){
		IWorkspaceRoot root = Activator.getWorkspaceRoot();
		IProject editProject = root.getProject(WSIM_PROJECT_NAME);
		if (editProject != null && editProject.exists() && editProject.isOpen())
			return editProject;
		try {
			if (editProject != null){
				IProgressMonitor monitor = new NullProgressMonitor();

				if (!editProject.exists()) {
					editProject.create(monitor);
				}
				if (!editProject.isOpen()) {
					try {
						editProject.open(monitor);
					} catch (CoreException e) {
						// A project that exists but cannot be opened is deleted and created again.
						editProject.delete(true, monitor);
						editProject.create(monitor);
						editProject.open(monitor);
					}
				}
				IProjectDescription description = editProject.getDescription();
				String[] natures = description.getNatureIds();
				String[] newNatures = new String[natures.length + 1];
				for (int i = 0; i < natures.length; ++i) {
					newNatures[i] = natures[i];
				}
				newNatures[newNatures.length - 1] = WSIM_PROJECT_NATURE_ID; 
				description.setNatureIds(newNatures);
				
			}
		} catch (CoreException e) {
			e.printStackTrace();
			LogManager.error("Error creating temp project");
		}
		return editProject;
	}
	
	/**
	 * utility function which verify the host IPAddress
	 * @param host
	 * @return null is host is invalidate<br>
	 * 			inetAddress if host is valid IP address
	 */
	public static InetAddress validateIpAddress(String host) {
		// Runs the reachability check on the calling thread, which can block for up to 5 s plus
		// name resolution.
		return validateIpAddress(host, false);
	}
	
	
	/**
	 * utility function which verify the host IPAddress
	 * @param host
	 * @return null is host is invalidate<br>
	 * 			inetAddress if host is valid IP address
	 */
	public static InetAddress validateIpAddress(String host, boolean use_progress_monitor) {
		
		if (!use_progress_monitor) {
			InetAddress inetAddress;
	
			try {
				// getByName also resolves host names, so this may wait on DNS before the 5000 ms
				// reachability probe. An unreachable host gives null.
				inetAddress = InetAddress.getByName(host);
				if (inetAddress.isReachable(5 * 1000) == false)
					return null;
	
			} catch (UnknownHostException e) {
				LogManager.error(e.getMessage());
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				LogManager.error(e.getMessage());
				e.printStackTrace();
				return null;
			}
			return inetAddress;
		}
		else {
			
			final BooleanValue ok = new BooleanValue(false);
			try {
				final InetAddress address = InetAddress.getByName(host);
				// This branch accepts IPv4 only. Any other address gives null.
				if (!(address instanceof Inet4Address))
					return null;
				address.getHostAddress();
				
				ProgressMonitorDialog pd = new ProgressMonitorDialog(null);
				try {
					// fork=true runs the probe off the UI thread and cancelable=true shows a
					// cancel button. The result comes back through the final BooleanValue because
					// the anonymous class cannot assign a local variable.
					pd.run(true, true, new IRunnableWithProgress(){
						@Override
						public void run(IProgressMonitor monitor) throws InvocationTargetException,InterruptedException {
							monitor.beginTask("Validating the remote address", 100);
							// Cancel is checked only before the probe. Once started, the 5 s probe
							// runs to completion.
							if (monitor.isCanceled())
								return;
							monitor.subTask("Checking the address reachable...");
							
							try {
								if (address.isReachable(5 * 1000) == true)
									ok.setBool(true);
								monitor.worked(100);
							} catch (IOException e) {
								LogManager.error(e.getMessage());
								e.printStackTrace();
							}
							monitor.done();
						}});
					
					// Cancelled, failed and unreachable probes all give null.
					if (!ok.getBool())
						return null;
					
					return address;
				} catch (InvocationTargetException e) {
					LogManager.error(e.getMessage());
					e.printStackTrace();
				} catch (InterruptedException e) {
					LogManager.error(e.getMessage());
					e.printStackTrace();
				}
			} catch (UnknownHostException e1) {
				LogManager.error(e1.getMessage());
				e1.printStackTrace();
			} catch (Exception ex){
				
				LogManager.error(ex.getMessage());
				ex.printStackTrace();
			}
			// Every exception path ends here with null.
			return null;
		 }
	}
	
	public static void deleteIFile(String filePath)
	{
		IFile file = null;
		try
		{
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			// Uses the workspace project .wsim, as getIFile does, creating and opening it if
			// absent. Errors are logged, not thrown.
			IProject project = root.getProject(".wsim");
			if (!project.exists())
				project.create(null);
			project.open(null);
			file = project.getFile(filePath);
 			if(file.exists()) {
				file.delete(true, null);
			}
		}
		catch(Exception e)
		{
			LogManager.error(e.getMessage());
			e.printStackTrace();
		}
		return;
	}
}
