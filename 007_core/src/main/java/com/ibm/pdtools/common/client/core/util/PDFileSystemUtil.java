package com.ibm.pdtools.common.client.core.util;

import com.ibm.pdtools.common.client.core.model.IHostProviderName;
import com.ibm.pdtools.internal.core.logging.PDLogger;

import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.xml.type.internal.DataValue;

public abstract class PDFileSystemUtil {

	private static final PDLogger logger = PDLogger.get(PDFileSystemUtil.class);

	private static final String TEMPORARY_FOLDER_NAME = "tmp";

	/**
	 * This method returns a file that points to a valid resource in the given config folder
	 */
	public static IFile getLocalCacheFile(String configProjectName, IHostProviderName aResource, String filePrefix, String extension) throws CoreException {
		// Replace slashes ("/") in encoded string with dashes ("-"), in order to allow the string to be used as a file
		// name.
		String cacheFileName = new StringBuilder(String.valueOf(DataValue.Base64.encode((filePrefix + aResource.copyName()).getBytes()).replace('/', '-')))
				.append(extension).toString();
		// The cache file name is the Base64 of filePrefix plus the copy name, with '/' turned into
		// '-' so it cannot split the path, then the extension appended. For example, the bytes
		// "ab" encode to "YWI=", giving "YWI=.xml" for extension ".xml". The name is built from
		// the default charset's bytes.
		logger.debug("Local cache file for " + aResource.copyName() + " at " + aResource.getSystem().getConnectionName() + " with prefix of "
				+ filePrefix + " is [" + cacheFileName + "]");
		return getFile(configProjectName, aResource.getSystem().getConnectionName(), cacheFileName);
	}

	/**
	 * This method will return a file for the given file name that exists in the given file path
	 */
	private static IFile getFile(String configProjectName, String folderName, String fileName) throws CoreException {

		// The folder is named after the connection name and is created if missing. The returned
		// file is only a handle and need not exist yet.
		IFolder folder = getFolder(configProjectName, folderName);

		return folder.getFile(fileName);
	}

	/**
	 * This method will return a folder in the config project for the given path, creating any missing folders
	 */
	private static IFolder getFolder(String configProjectName, String name) throws CoreException {
		// Folder names are always upper-cased, so connection names that differ only in case share
		// one folder.
		name = name.toUpperCase();
		IProject proj = getConfigProject(configProjectName);
		if (name.indexOf(java.io.File.separator) == -1) {
			IFolder folder = proj.getFolder(name);
			if (!folder.exists()) {
				folder.create(true, true, new NullProgressMonitor());
			}


			return folder;
		}

		// The name is split on the platform separator, and each segment is created in order as a
		// nested folder. Empty segments are skipped. A name made only of separators makes
		// nextToken throw.
		StringTokenizer st = new StringTokenizer(name, java.io.File.separator);

		IFolder currentFolder = proj.getFolder(st.nextToken());
		if (!currentFolder.exists()) {
			currentFolder.create(true, true, new NullProgressMonitor());
		}
		while (st.hasMoreElements()) {
			currentFolder = currentFolder.getFolder(st.nextToken());
			if (!currentFolder.exists()) {
				currentFolder.create(true, true, new NullProgressMonitor());
			}
		}


		return currentFolder;
	}

	/**
	 * This method retrieves the config project, creates it if it doesn't exist and opens it.
	 */
	public static IProject getConfigProject(String configProjectName) throws CoreException {
		IWorkspaceRoot myWorkspaceRoot = ResourcesPlugin.getWorkspace().getRoot();

		// Check to see if the Utils project already exists.
		IProject configProject = myWorkspaceRoot.getProject(configProjectName);

		// Make sure the Utils project exists...
		if (!configProject.exists()) {
			configProject.create(new NullProgressMonitor());
		}

		// Open the Utils project, if necessary...
		if (!configProject.isOpen()) {
			configProject.open(new NullProgressMonitor());
		}
		// Hiding the project keeps it out of the user's workspace views.
		configProject.setHidden(true);
		return configProject;
	}

	/**
	 * This method will return a temp file in the tmp folder
	 */
	public static IFile getTempFile(String configProjectName) throws CoreException {
		IFolder folder = getFolder(configProjectName, TEMPORARY_FOLDER_NAME);
		// Names differ only by the millisecond timestamp, so calls within the same millisecond get
		// the same handle. The file itself is not created here.
		return folder.getFile(new StringBuilder(TEMPORARY_FOLDER_NAME).append(System.currentTimeMillis()).append(".txt").toString());
	}

	/**
	 * This method will delete all temporary files inside the tmp folder
	 */
	public static void deleteAllTemporaryFiles(String configProjectName) {
		try {
			IFolder folder = getFolder(configProjectName, TEMPORARY_FOLDER_NAME);
			// Only direct IFile members are deleted and subfolders are left alone. Each failure is
			// logged and the loop goes on, so this method never throws.
			IResource[] resources = folder.members();

			for (int i = 0; i < resources.length; i++) {
				IResource aMember = resources[i];
				if (aMember instanceof IFile) {
					try {
						// Refreshing first lets the delete act on the file's current state on
						// disk.
						aMember.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
						aMember.delete(true, new NullProgressMonitor());
					} catch (Exception fde) {
						logger.error(fde);
					}
				}
			}
		} catch (Exception e) {
			logger.error(e);
		}

	}

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";

	/**
	 * With this constructor and the abstract class, only the static methods are usable.
	 */
	private PDFileSystemUtil() {
	}

}
