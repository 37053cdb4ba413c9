package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.core.model.IHostProviderName;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Base64;
import java.util.Collection;
import java.util.Objects;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;

/**
 * Single-constant enum; every member is static, so UTIL itself carries no state.
 */
public enum PDFileSystemUtil {

	UTIL;

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Ltd. 2017, 2023. All rights reserved. \u00a9 Copyright Example Corp. 2013, 2017. All rights reserved.";
    private static final PDLogger logger = PDLogger.get(PDFileSystemUtil.class);
    public static final String TEMPORARY_FOLDER_NAME = "TMP"; //$NON-NLS-1$
	public static final String TEMPORARY_FILE_PREFIX = "tmp"; //$NON-NLS-1$
	
    @Deprecated
    public static IFile getLocalCacheFile(String configProjectName, IHostProviderName aResource,
            String filePrefix, String extension) throws CoreException {
        return getLocalCacheFile(configProjectName, aResource, filePrefix, extension, new NullProgressMonitor());
    }
    
    /**
	 * Returns a handle to a local cache file.
	 * @param configProjectName Project in which local cache resides.
	 * @param aResource Resource being cached.
	 * @param filePrefix A prefix to add to a cache file.
	 * @param extension The file extension of the cached resource. i.e. .js
	 * @param monitor The progress monitor to use.
	 * @return A handle to a local cache file. This *may* not exist yet.
	 * @throws CoreException 
	 */
	public static IFile getLocalCacheFile(String configProjectName, IHostProviderName aResource,
			final String filePrefix, final String extension, IProgressMonitor monitor) throws CoreException {

		// The name is URL-safe Base64 of the prefix plus the copy name, so the same prefix and
		// resource always map to the same file. Resources whose class type name contains "UssFile"
		// instead get a name from Math.random, which differs on each call.
		String cacheFileName = 
				Base64.getUrlEncoder().encodeToString((filePrefix+aResource.copyName()).getBytes(StandardCharsets.UTF_8)).replace('/', '-')
				+ extension;
		
		//TODO there has to be a better way to determine that this is the USS exported local file
		if (aResource.getClass().getTypeName() != null && aResource.getClass().getTypeName().contains("UssFile")) {
			// USS files get a random file name
			cacheFileName = 
					Base64.getUrlEncoder().encodeToString(String.valueOf(Math.random()).getBytes(StandardCharsets.UTF_8))
						+ extension;
		}
		
		logger.debug(MessageFormat.format("Local cache file for {0} at {1} with prefix of {2} is [{3}]", aResource.copyName(),  //$NON-NLS-1$
				aResource.getSystem().getConnectionName(), filePrefix, cacheFileName));

		// The project is created, opened and hidden as needed before the system folder is made
		// inside it.
		IProject configProject = PDFileSystemUtil.getConfigProject(configProjectName, true, monitor);

		// The connection name is encoded by Ipv6Utils and uppercased to form the per-system
		// folder. The folder is made without refresh.
		String connectionName = Ipv6Utils.encode(aResource.getSystem().getConnectionName());

		String systemFolder = Objects.requireNonNull(connectionName, "Must provide a non-null system connection name.").toUpperCase(); //$NON-NLS-1$
		return IResourceUtils.mkdirsChecked(configProject, systemFolder, monitor, false).getFile(cacheFileName);
	}

	/**
	 * Returns a handle to a project.
	 * @param configProjectName Name of the resource project.
	 * @param createAndOpen Whether to create and open a project if it does not already exist in the workspace.
	 * @return A handle to a project. A handle is returned for a project that does not exist.
	 */
	@Deprecated
	public static IProject getConfigProject(String configProjectName, boolean createAndOpen) {
		return getConfigProject(configProjectName, createAndOpen, new NullProgressMonitor());
	}
	
	/**
	 * Returns a handle to a project.
	 * @param configProjectName Name of the resource project.
	 * @param createAndOpen Whether to create and open a project if it does not already exist in the workspace.
	 * @param monitor 
	 * @return A handle to a project. A handle is returned for a project that does not exist.
	 */
	public static IProject getConfigProject(String configProjectName, boolean createAndOpen, IProgressMonitor monitor) {
		// The name is trimmed before lookup; null throws NullPointerException and a blank name
		// throws IllegalArgumentException.
		Objects.requireNonNull(configProjectName, "Must provide a non-null configProjectName.");
		configProjectName = configProjectName.trim();
		if(configProjectName.isEmpty()) throw new IllegalArgumentException("Must provide a non-empty configProjectName."); //$NON-NLS-1$
		
		IProject configProject = ResourcesPlugin.getWorkspace().getRoot().getProject(configProjectName);
		
		boolean resourceExists = configProject.exists();

		// With createAndOpen the project is also marked hidden on every call. Without it, the
		// returned handle may point at a project that does not exist.
		if ( createAndOpen ) {
			IResourceUtils.createAnOpenProjectAsNeeded(configProject, monitor);
			IResourceUtils.setHidden(configProject, true);		
			
			if (!configProject.exists()) {
				logger.trace(MessageFormat.format("Project: {0} does not exist.", configProject)); //$NON-NLS-1$
			}
		}
		
		return configProject;
	}

	
	@Deprecated
	public static IFile getTempFile(String configProjectName) throws CoreException {
		return getTempFile(configProjectName, new NullProgressMonitor(), false);
	}

	/**
	 * Only a handle is returned; the file is not created. The name uses the current millisecond,
	 * so two calls within the same millisecond get the same handle.
	 */
	public static IFile getTempFile(String configProjectName,IProgressMonitor monitor,boolean refresh) throws CoreException {
		IProject configProject = getConfigProject(configProjectName, true,monitor);		
		IFolder tmpFolder = IResourceUtils.mkdirsChecked(configProject,TEMPORARY_FOLDER_NAME, monitor, refresh);
		if (tmpFolder != null) 
			return tmpFolder.getFile(TEMPORARY_FILE_PREFIX + System.currentTimeMillis()+".txt"); //$NON-NLS-1$
		throw new CoreException(new Status(IStatus.ERROR, "com.ibm.pdtools.common.component.core", "Could not get / create temporary folder /tmp in the project " + configProjectName)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Deprecated
	public static void deleteAllTemporaryFiles(String configProjectName) {
	    deleteAllTemporaryFiles(configProjectName, new NullProgressMonitor());
	}

	
	/**
	 * A null or empty name is a no-op. Otherwise the project is created if absent, and only direct
	 * IFile children of the temporary folder are deleted, leaving subfolders in place.
	 */
	public static void deleteAllTemporaryFiles(String configProjectName,IProgressMonitor monitor) {
	    if(configProjectName == null || configProjectName.isEmpty()) return;
		
		logger.trace(MessageFormat.format("Attempting to delete {0} temporary files.", configProjectName)); //$NON-NLS-1$
		
		IProject configProject = getConfigProject(configProjectName, true, monitor);
		if (configProject == null) return;

		IFolder tmpFolder = configProject.getFolder(TEMPORARY_FOLDER_NAME);
		if (tmpFolder == null) return;
		
		Collection<IResource> tmpFiles = IResourceUtils.ls(tmpFolder, monitor, false);
		for (IResource res : tmpFiles) { 
			if (res instanceof IFile) {
				IResourceUtils.deleteIResource(res, true, false, monitor, false);				
			}
		}

	}

	
}
