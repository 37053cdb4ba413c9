package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.util.PDSafeRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * A single-constant enum serves as a holder for static helpers and cannot be instantiated with
 * new. The constant itself carries no state.
 */
public enum IResourceUtils {
	UTILITY_CLASS;

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Vendor Ltd. 2017, 2022. All rights reserved. \u00a9 Copyright Sample Corp. 2013, 2017. All rights reserved.";
	
	private static final PDLogger logger = PDLogger.get(IResourceUtils.class);

	/**
	 * There are a number of places where we just need a Boolean as to whether a
	 * particular operation completed successfully.
	 * 
	 * @param c The callable being performed and checked for success or failure.
	 *          This should throw an exception if it failed (you can just throw any
	 *          exception it gets).
	 * @return true if this method was successfully executed, false if something
	 *         failed.
	 */
	private static boolean doBoolean(Callable<?> c) {
		// The wrapper turns "call completed without throwing" into true. The callable's own return
		// value is discarded, which is why the wrappers below return null.
		Callable<Boolean> eclipseCall = new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				c.call();
				return true;
			}
		};
		// A null result from PDSafeRunner.call becomes false. A non-null result can only be the
		// true returned by the wrapper above.
		Boolean result = PDSafeRunner.call(eclipseCall);
		if (result == null) {
			return false;
		}
		return result;
	}

	/**
	 * @deprecated Use
	 *             {@link IResourceUtils#refreshLocalIResource(org.eclipse.core.resources.IResource, int, IProgressMonitor)}
	 *             instead.
	 */
	@Deprecated
	public static boolean refresh(final IFile file,
			final int depth, final IProgressMonitor monitor) {
		return doBoolean(new Callable<Void>() {
			@Override public Void call() throws CoreException {
				file.refreshLocal(depth, monitor);
				return null;
			}
		});
	}

	public static boolean delete(final IFile file,
			final boolean force, final IProgressMonitor monitor) {
		// Like the other thin wrappers here, this returns true only when the Eclipse call returns
		// without throwing. Arguments are passed through unchanged.
		return doBoolean(new Callable<Void>() {
			@Override public Void call() throws CoreException {
				file.delete(force, monitor);
				return null;
			}
		});
	}

	public static boolean createLink(final IFile file,
			final Path path, final int updateFlags, final IProgressMonitor monitor) {
		return doBoolean(new Callable<Void>() {
			@Override public Void call() throws CoreException {
				file.createLink(path, updateFlags, monitor);
				return null;
			}
		});
	}

	public static boolean create(final IProject project, 
			final IProgressMonitor monitor) {
		return doBoolean(new Callable<Void>() {
			@Override public Void call() throws CoreException {
				project.create(monitor);
				return null;
			}
		});
	}

	public static boolean open(final IProject project,
			final IProgressMonitor monitor) {
		return doBoolean(new Callable<Void>() {
			@Override public Void call() throws CoreException {
				project.open(monitor);
				return null;
			}
		});
	}

	public static boolean setHidden(final IProject project, final boolean hidden) {
		return doBoolean(new Callable<Void>() {
			@Override public Void call() throws CoreException {
				project.setHidden(hidden);
				return null;
			}
		});
	}

	/**
	 * @deprecated Use
	 * {@link IResourceUtils#createFolderIfNotExist(IFolder, org.eclipse.core.runtime.IProgressMonitor)}.
	 * for interruptability.
	 */
	@Deprecated
	public static boolean createFolderIfNotExist(IFolder folder) {
		return (createFolderIfNotExist(folder, new NullProgressMonitor()));
	}

	public static boolean createFolderIfNotExist(final IFolder folder, final IProgressMonitor monitor) {
		Objects.requireNonNull(folder, "Please specify a non-null folder.");
		return doBoolean(new Callable<Void>() {
			@Override public Void call() throws CoreException {
				// Returns true both when the folder was created and when it already existed. The
				// check is an exact-case exists() with no refresh, unlike createIFolder, which
				// also looks for case variants.
				if (!folder.exists()) {
					// second true indicates local creation
					folder.create(true, true, monitor);
				}
				return null;
			}
		});
	}

	public static IFile getFile(IProject project, String file) {
		// A null project yields null rather than an exception. The name is passed to getFile
		// unchanged.
		if (project != null) {
			return project.getFile(file);
		}
		return null;
	}

	public static IFolder getFolder(IProject project, String folder) {
		if (project != null) {
			return project.getFolder(folder);
		}
		return null;
	}
	
	
    /**
     * Delete an IResource safely without throwing CoreExceptions. Also makes sure that the given resource exists before trying to delete.
     * If given object is neither an instance of IFolder or IFile, this method will attempt to just call it's delete method directly.
     * If given object is an IFolder or an IFile, this method will go through a bunch of checks to determine whether the given resource
     * has a case insensitive representation before attempting to delete it.
     * 
     * @param resource      IResource to delete
     * @param force         true to force deletion, false otherwise
     * @param keepHistory   true to retain local history, false otherwise
     * @param monitor       the interrupt monitor
     * @return              true if successful, false otherwise
     */
    @Deprecated
    public static boolean deleteIResource(IResource resource, 
            boolean force, 
            boolean keepHistory, 
            IProgressMonitor monitor) {
    	
    	return deleteIResource(resource, force, keepHistory, monitor, true);
    }

    /**
     * Delete an IResource safely without throwing CoreExceptions. Also makes sure that the given resource exists before trying to delete.
     * If given object is neither an instance of IFolder or IFile, this method will attempt to just call it's delete method directly.
     * If given object is an IFolder or an IFile, this method will go through a bunch of checks to determine whether the given resource
     * has a case insensitive representation before attempting to delete it.
     * 
     * @param resource      IResource to delete
     * @param force         true to force deletion, false otherwise
     * @param keepHistory   true to retain local history, false otherwise
     * @param monitor       the interrupt monitor
     * @param refresh       force a refresh before checking resource existence
     * @return              true if successful, false otherwise
     */
    public static boolean deleteIResource(IResource resource, 
            boolean force, 
            boolean keepHistory, 
            IProgressMonitor monitor,
            boolean refresh) {
    	
        Objects.requireNonNull(resource, "Must provide a non-null file.");
   
        try {
            if (resource instanceof IFile) {
                return deleteIFile((IFile) resource, force, keepHistory, monitor, refresh);
            }
            else if (resource instanceof IFolder) {
                return deleteIFolder((IFolder) resource, force, keepHistory, monitor, refresh);
            }
            else {
                // Resources that are neither files nor folders, such as projects, are deleted
                // directly. There is no refresh, no existence check, and keepHistory is not used
                // on this branch.
                resource.delete(force, monitor);
                return true;
            }
        } catch (CoreException ex) {
            // Only the direct-delete branch can reach this catch. The file and folder helpers
            // catch and log their own CoreExceptions and return false.
            logger.error("Error occurred when attempting to delete file: " + resource, ex);
        }
        
        return false;
    }

    /**
     * Delete an IFile safely without throwing CoreExceptions. Also makes sure that the given file exists before trying to delete.
     * Additionally, this does some checks to determine whether the given file has a case insensitive representation
     * before actually trying to delete it.
     * 
     * @param file          IFile to delete
     * @param force         true to force deletion, false otherwise
     * @param keepHistory   true to retain local history, false otherwise
     * @param monitor       the interrupt monitor
     * @return              true if successful, false otherwise
     */
    @Deprecated
    public static boolean deleteIFile(IFile file, 
            boolean force, 
            boolean keepHistory, 
            IProgressMonitor monitor) {
    	
    	return deleteIFile(file, force, keepHistory, monitor, true);
    }

    /**
     * Delete an IFile safely without throwing CoreExceptions. Also makes sure that the given file exists before trying to delete.
     * Additionally, this does some checks to determine whether the given file has a case insensitive representation
     * before actually trying to delete it.
     * 
     * @param file          IFile to delete
     * @param force         true to force deletion, false otherwise
     * @param keepHistory   true to retain local history, false otherwise
     * @param monitor       the interrupt monitor
     * @param refresh       force a refresh before checking resource existence
     * @return              true if successful, false otherwise
     */
    public static boolean deleteIFile(IFile file, 
            boolean force, 
            boolean keepHistory, 
            IProgressMonitor monitor,
            boolean refresh) {
    	
        Objects.requireNonNull(file, "Must provide a non-null file.");
        
        try {             
            // Refreshing only the file (DEPTH_ZERO) lets a change made outside the workspace be
            // seen before the existence check. The refresh result is ignored.
            if (refresh) {
                refreshLocalIResource(file, IResource.DEPTH_ZERO, monitor);
            }
            
            // A file that cannot be found, even by case-insensitive lookup, gives false, so
            // "nothing to delete" and "delete failed" look the same to the caller. The refresh
            // flag is passed on, so the parent listing may be refreshed as well.
            if (!existsCaseInsensitive(file, monitor, refresh)) {
                return false;
            }
            
            file.delete(force, keepHistory, monitor);
            
            return true;
        } catch (CoreException ex) {
            logger.error("Error occurred when attempting to delete file: " + file, ex);
        }
        
        return false;
    }

    /**
     * Delete an IFolder safely without throwing CoreExceptions. Also makes sure that the given folder exists before trying to delete.
     * Additionally, this does some checks to determine whether the given folder has a case insensitive representation
     * before actually trying to delete it.
     * 
     * @param folder        IFolder to delete
     * @param force         true to force deletion, false otherwise
     * @param keepHistory   true to retain local history, false otherwise
     * @param monitor       the interrupt monitor
     * @return              true if successful, false otherwise
     */
    @Deprecated
    public static boolean deleteIFolder(IFolder folder, 
            boolean force, 
            boolean keepHistory, 
            IProgressMonitor monitor) {
    	
    	return deleteIFolder(folder, force, keepHistory, monitor, true);
    }
    
    /**
     * Delete an IFolder safely without throwing CoreExceptions. Also makes sure that the given folder exists before trying to delete.
     * Additionally, this does some checks to determine whether the given folder has a case insensitive representation
     * before actually trying to delete it.
     * 
     * @param folder        IFolder to delete
     * @param force         true to force deletion, false otherwise
     * @param keepHistory   true to retain local history, false otherwise
     * @param monitor       the interrupt monitor
     * @param refresh       force a refresh before checking resource existence
     * @return              true if successful, false otherwise
     */
    public static boolean deleteIFolder(IFolder folder, 
            boolean force, 
            boolean keepHistory, 
            IProgressMonitor monitor,
            boolean refresh) {
    	
        Objects.requireNonNull(folder, "Must provide a non-null folder.");
        
        try {     
            if (refresh) {
                // The folder is refreshed one level deep (itself and its direct children). This is
                // wider than the DEPTH_ZERO refresh used for files.
                refreshLocalIResource(folder, IResource.DEPTH_ONE, monitor);
            }
            
            // A missing folder gives false, the same result as a failed delete.
            if (!existsCaseInsensitive(folder, monitor, refresh)) {
                return false;
            }
            
            folder.delete(force, keepHistory, monitor);
            return true;
        } 
        catch (CoreException ex) {
            logger.error("Error occurred when attempting to delete folder: " + folder, ex);
        }
        
        return false;
    }
    
    /**
     * Refresh the given resource.   
     * 
     * @param resource      IResource to refresh
     * @param depth         the depth value   
     * @param monitor       the interrupt monitor
     * @return              true if successful, false otherwise
     */
    public static boolean refreshLocalIResource(IResource resource, 
            int depth, 
            IProgressMonitor monitor) {
        
        Objects.requireNonNull(resource, "Must provide a non-null resource.");
        
        try {
            // Callers in this class ignore the returned boolean. A failed refresh is logged, and
            // the step that follows still runs.
            resource.refreshLocal(depth, monitor);
            return true;
        } 
        catch (CoreException ex) {
            logger.error("Error occurred when attempting to refresh resource: " + resource, ex);
        }
        
        return false;
    }
        
    /**
     * Create an empty IFile safely without throwing CoreExceptions. Also makes sure that the given file doesn't already exist before trying
     * to create.
     * Additionally, this does some checks to determine whether the given file already has a case insensitive representation
     * before actually trying to create it.
     * 
     * @param file      IFile to create
     * @param force     true to force creation, false otherwise
     * @param monitor   the interrupt monitor
     * @return          true if successful, false otherwise
     */
    @Deprecated
    public static boolean createEmptyIFile(IFile file, 
            boolean force, 
            IProgressMonitor monitor) {
    	
    	return createEmptyIFile(file, force, monitor, true);
    }

    /**
     * Create an empty IFile safely without throwing CoreExceptions. Also makes sure that the given file doesn't already exist before trying
     * to create.
     * Additionally, this does some checks to determine whether the given file already has a case insensitive representation
     * before actually trying to create it.
     * 
     * @param file      IFile to create
     * @param force     true to force creation, false otherwise
     * @param monitor   the interrupt monitor
     * @param refresh   force a refresh before checking resource existence
     * @return          true if successful, false otherwise
     */
    public static boolean createEmptyIFile(IFile file, 
            boolean force, 
            IProgressMonitor monitor,
            boolean refresh) {
    	
        Objects.requireNonNull(file, "Must provide a non-null IFile.");
        
        return createIFile(file, "", StandardCharsets.UTF_8, force, monitor, refresh); //$NON-NLS-1$
    }
    
    /**
     * Create an IFile safely without throwing CoreExceptions. Also makes sure that the given file doesn't already exist before trying
     * to create, and that the parent directory exists.
     * Additionally, this does some checks to determine whether the given file already has a case insensitive representation
     * before actually trying to create it.
     * 
     * @param file      IFile to create
     * @param contents  String representing contents of file to be created
     * @param encoding  Encoding of contents
     * @param force     true to force creation, false otherwise
     * @param monitor   the interrupt monitor
     * @return          true if successful, false otherwise
     */
    @Deprecated
    public static boolean createIFile(IFile file, 
            String contents,
            Charset encoding,
            boolean force, 
            IProgressMonitor monitor) {
    	
    	return createIFile(file, contents, encoding, force, monitor, true);
    }

    /**
     * Create an IFile safely without throwing CoreExceptions. Also makes sure that the given file doesn't already exist before trying
     * to create, and that the parent directory exists.
     * Additionally, this does some checks to determine whether the given file already has a case insensitive representation
     * before actually trying to create it.
     * 
     * @param file      IFile to create
     * @param contents  String representing contents of file to be created
     * @param encoding  Encoding of contents
     * @param force     true to force creation, false otherwise
     * @param monitor   the interrupt monitor
     * @param refresh   force a refresh before checking resource existence
     * @return          true if successful, false otherwise
     */
    public static boolean createIFile(IFile file, 
            String contents,
            Charset encoding,
            boolean force, 
            IProgressMonitor monitor,
            boolean refresh) {
    	
        Objects.requireNonNull(file, "Must provide a non-null IFile.");
        Objects.requireNonNull(contents, "Must provide a non-null contents.");
        Objects.requireNonNull(encoding, "Must provide a non-null charset.");
        
        try {
            // Parent folders are created before the existence check. Their result is not checked
            // here, because mkdirs logs its own failures. A parent that is a project or the
            // workspace root is not an IFolder, so nothing is created for it.
            if (file.getParent() != null) {
                if (file.getParent() instanceof IFolder) {
                    mkdirs((IFolder) file.getParent(), monitor, refresh);
                }
            }
            
            // Returns false when the file or a case variant already exists, so callers see
            // "already there" and "failed" as the same result. Existing contents are never
            // overwritten by this method.
            if (existsCaseInsensitive(file, monitor, refresh)) {
                return false;
            }
            
            // The whole contents are encoded into memory before the stream is handed to create.
            // force is passed through unchanged.
            file.create(new ByteArrayInputStream(contents.getBytes(encoding)), force, monitor);
            return true;
        } catch (CoreException ex) {
            // Only the case-variant status is downgraded to a debug message. Every other
            // CoreException is logged as an error and also yields false.
            if (ex.getStatus().getCode() == IResourceStatus.CASE_VARIANT_EXISTS) {
                IStatus status = ex.getStatus();
                if (status instanceof IResourceStatus) {
                    logger.debug(MessageFormat.format(
                            "A resource with a different case variant already exists. Asked to create: {0} but variant exists: {1}", //$NON-NLS-1$
                            file, ((IResourceStatus) status).getPath()));
                }
                // Explicitly fail to relabel as "case variant exists".  This should have been picked up above by the
                // case insensitive search, but may have slipped through.  
                // It is best to fail here instead of throwing an exception into the calling program.
                return false;
            } 
            logger.error("Error occurred when attempting to create file: " + file, ex);
        }
        
        return false;
    }

    /**
     * Set contents of IFile safely without throwing CoreExceptions. Also makes sure that the given file already exists before trying
     * to write.
     * Additionally, this does some checks to determine whether the given file already has a case insensitive representation
     * before actually trying to write to it.
     * 
     * @param file          IFile to write
     * @param contents      String representing contents of file to be written
     * @param encoding      Encoding of contents
     * @param force         true to force the write, false otherwise
     * @param keepHistory   true to retain local history, false otherwise
     * @param monitor       the interrupt monitor
     * @return              true if successful, false otherwise
     */
    @Deprecated
    public static boolean setIFileContents(IFile file, 
            String contents,
            Charset encoding,
            boolean force, 
            boolean keepHistory, 
            IProgressMonitor monitor) {
    	
    	return setIFileContents(file, contents, encoding, force, keepHistory, monitor, true);
    }

    /**
     * Set contents of IFile safely without throwing CoreExceptions. Also makes sure that the given file already exists before trying
     * to write.
     * Additionally, this does some checks to determine whether the given file already has a case insensitive representation
     * before actually trying to write to it.
     * 
     * @param file          IFile to write
     * @param contents      String representing contents of file to be written
     * @param encoding      Encoding of contents
     * @param force         true to force the write, false otherwise
     * @param keepHistory   true to retain local history, false otherwise
     * @param monitor       the interrupt monitor
     * @param refresh       force a refresh before checking resource existence
     * @return              true if successful, false otherwise
     */
    public static boolean setIFileContents(IFile file, 
            String contents,
            Charset encoding,
            boolean force, 
            boolean keepHistory, 
            IProgressMonitor monitor,
            boolean refresh) {
    	
        Objects.requireNonNull(file, "Must provide a non-null IFile.");
        Objects.requireNonNull(contents, "Must provide a non-null contents.");
        Objects.requireNonNull(encoding, "Must provide a non-null charset.");
        try {
            
            // only set the contents if the file exists
            if (!existsCaseInsensitive(file, monitor, refresh)) {
                return false;
            }
            
            // Unlike createIFile, no parent folders are created and the file itself is not
            // refreshed first. The refresh flag only affects the parent listing, which happens
            // when the given handle does not exist.
            file.setContents(new ByteArrayInputStream(contents.getBytes(encoding)), force, keepHistory, monitor);
            return true;
        } catch (CoreException ex) {
            logger.error("Error occurred when attempting to create file: " + file, ex);
        }
        
        return false;
    }
    
    /**
     * Create an IFolder safely without throwing CoreExceptions. Also makes sure that the given folder doesn't already exist before trying
     * to create (as this would throw an unnecessary exception).
     * Additionally, this does some checks to determine whether the given folder already has a case insensitive representation
     * before actually trying to create it.
     * 
     * @param folder
     *            IFolder to create
     * @param force
     *            true to force creation, false otherwise
     * @param local
     *            true creates folder locally, without referencing the filesystem.
     * @param monitor
     *            the interrupt monitor
     * @return true if successful, false otherwise
     */
    @Deprecated
    public static boolean createIFolder(IFolder folder, 
            boolean force, 
            boolean local, 
            IProgressMonitor monitor) {
    	
    	return createIFolder(folder, force, local, monitor, true);
    }

    /**
     * Create an IFolder safely without throwing CoreExceptions. Also makes sure that the given folder doesn't already exist before trying
     * to create (as this would throw an unnecessary exception).
     * Additionally, this does some checks to determine whether the given folder already has a case insensitive representation
     * before actually trying to create it.
     * 
     * @param folder
     *            IFolder to create
     * @param force
     *            true to force creation, false otherwise
     * @param local
     *            true creates folder locally, without referencing the filesystem.
     * @param monitor
     *            the interrupt monitor
     * @param refresh force a refresh before checking resource existence
     * @return true if successful, false otherwise
     */
    public static boolean createIFolder(IFolder folder, 
            boolean force, 
            boolean local, 
            IProgressMonitor monitor,
            boolean refresh) {
        
        Objects.requireNonNull(folder, "Must provide a non-null Ifolder.");
        
        try {
            if (refresh) {
            	//Checks if folder is really there or not before declaring that it doesn't exist.
                refreshLocalIResource(folder, IResource.DEPTH_ZERO, monitor);
            }
            
            // case insensitive search to check whether a mixed case variant of similarly cased folder exists
            // eg asked to create IMS but IMS or ims already exists on disk, or a case variant.
            if (existsCaseInsensitive(folder, monitor, refresh)) {
                // An existing folder or case variant gives false here. mkdirsChecked passes that
                // value on unchanged for the leaf folder.
                return false;
            }
            
            // force and local go straight to IFolder.create. The refresh after creation only runs
            // when refresh is true.
            folder.create(force, local, monitor);
            logger.trace("Created folder: "+folder);
            
            if (refresh) {
            	// refresh again so the new folder is reflected
                refreshLocalIResource(folder, IResource.DEPTH_ZERO, monitor);
            }
            
            return true;
        } catch (CoreException ex) {
            // As in createIFile, only the case-variant status is downgraded to debug. Other
            // CoreExceptions are logged as errors, and both paths return false.
            if (ex.getStatus().getCode() == IResourceStatus.CASE_VARIANT_EXISTS) {
                IStatus status = ex.getStatus();
                if (status instanceof IResourceStatus) {
                    logger.debug(MessageFormat.format(
                            "A resource with a different case variant already exists. Asked to create: {0} but variant exists: {1}", //$NON-NLS-1$
                            folder, ((IResourceStatus) status).getPath()));
                }
                // Explicitly fail to relabel as "case variant exists".  This should have been picked up above by the
                // case insensitive search, but may have slipped through.  
                // It is best to fail here instead of throwing an exception into the calling program.
                return false;
            } 
            logger.error("Error occurred when attempting to create folder: " + folder, ex);
        }
        
        return false;
    }
    
    /**
     * Check if given IResource has a case insensitive equivalent (for ex. if asked to check if IMS exists
     * on disk, should return true if ims or IMS or Ims are present on disk).
     * 
     * @param resource IResource to check whether exists upon disk
     * @return {@code true} if resource or a case insensitive representation exists upon disk, {@code false} otherwise
     * @deprecated Use {@link IResourceUtils#existsCaseInsensitive(IResource, IProgressMonitor, boolean)}.
     * for interruptability.
     */
    @Deprecated
    public static boolean existsCaseInsensitive(IResource resource) {
    	// Always refreshes and uses a NullProgressMonitor, so this check cannot be cancelled.
    	return existsCaseInsensitive(resource, new NullProgressMonitor(), true);
    }
    
    /**
     * Check if given IResource has a case insensitive equivalent (for ex. if asked to check if IMS exists
     * on disk, should return true if ims or IMS or Ims are present on disk).
     * 
     * @param resource IResource to check whether exists upon disk
     * @return {@code true} if resource or a case insensitive representation exists upon disk, {@code false} otherwise
     */
    public static boolean existsCaseInsensitive(IResource resource, IProgressMonitor monitor, boolean refresh) {
        // True both for an exact match and for a case variant. Use getCaseInsensitive when the
        // matching handle itself is needed.
        if (getCaseInsensitive(resource, monitor, refresh) != null)
            return true;
        return false;
    }
    
    /**
     * Get case insensitive representation of given resource (for ex. if asked for IMS, will try to find it among eg. ims, Ims, or iMs),
     * or provide itself.
     * 
     * @param resource Resource to find an equivalent of on disk
     * @return Equivalent resource on disk if found, 
     *         or resource itself if it exists on disk, 
     *         or {@code null} if no case insensitive equivalent was found.
     * @deprecated Use {@link IResourceUtils#getCaseInsensitive(IResource, IProgressMonitor, boolean)}.
	 * for interruptability.
     * @throws NullPointerException if given IResource is null
     */
    @Deprecated
    public static <T extends IResource> T getCaseInsensitive(T resource) {
    	return getCaseInsensitive(resource, new NullProgressMonitor(), true);
    }
    
    /**
     * Get case insensitive representation of given resource (for ex. if asked for IMS, will try to find it among eg. ims, Ims, or iMs),
     * or provide itself.
     * 
     * @param resource Resource to find an equivalent of on disk
     * @return Equivalent resource on disk if found, 
     *         or resource itself if it exists on disk, 
     *         or {@code null} if no case insensitive equivalent was found.
     * @throws NullPointerException if given IResource is null
     */
    @SuppressWarnings("unchecked")
    public static <T extends IResource> T getCaseInsensitive(T resource, IProgressMonitor monitor, boolean refresh) {
        // The lookup walks upward. A missing parent is first resolved case-insensitively itself,
        // recursing until an existing ancestor (or a variant of one) is found, and each level is
        // then matched downward. Example: asked for /P/IMS/a.txt when the workspace holds
        // /P/ims/A.TXT. /P/IMS does not exist, so the recursive call returns the /P/ims handle.
        // Its children are listed, "/P/ims/A.TXT" upper-cased equals "/P/IMS/A.TXT", and that
        // child handle is returned instead of the one passed in.
        Objects.requireNonNull(resource, "Must provide a non-null resource");
        
        // An exact match returns the given handle without refreshing or listing anything. The
        // refresh flag only takes effect on the slower path below.
        if (resource.exists())
            return resource;
        
        IContainer parent = resource.getParent();
        if (!parent.exists()) {
            // parent becomes null when no case variant of it exists at any level. The null check
            // below then skips the listing and the method returns null.
            parent = IResourceUtils.getCaseInsensitive(parent, monitor, refresh);
        }
        if (parent != null) {
            // search within the parent container's children for any children with similarly cased names
            Collection<T> contents = ls(parent, monitor, refresh);
            for (T r : contents) {
                // Whole paths are compared, not just names, so the project and every ancestor
                // segment are also matched ignoring case. When several variants exist, the first
                // child in member order wins.
                if (r.getFullPath().toString().toUpperCase().equals(resource.getFullPath().toString().toUpperCase())) {
                    // If this is a case insensitive match, 
                    // then return the child object which 
                    // matched (rather than the resource 
                    // which was given)
                    return r;
                }
            }
        }

        return null;
    }
    
    /**
     * Make all intermediate parent folders and resource folder.
     * 
     * @param folder        {@link IFolder} to create
     * @param monitor       the interrupt monitor
     * @return              true if successful, false otherwise.
     * @throws CoreException in any subfolder creation failure (not result false)
     */
    @Deprecated
    public static boolean mkdirsChecked(IFolder folder, IProgressMonitor monitor) throws CoreException {
    	return mkdirsChecked(folder, monitor, true);
    }
    
    /**
     * Make all intermediate parent folders and resource folder.
     * 
     * @param folder        {@link IFolder} to create
     * @param monitor       the interrupt monitor
     * @param refresh       force a refresh before checking resource existence
     * @return              true if successful, false otherwise.
     * @throws CoreException in any subfolder creation failure (not result false)
     */
    public static boolean mkdirsChecked(IFolder folder, IProgressMonitor monitor, boolean refresh) throws CoreException {
        // Folders are created top-down: the recursion first reaches the topmost folder under the
        // project, then each call creates its own level on the way back. Recursion stops at the
        // first parent that is not an IFolder, so the project itself is never created here.
        if (folder.getParent() instanceof IFolder) {
            mkdirsChecked((IFolder) folder.getParent(), monitor, refresh);
        }
        // Only the result for this folder is returned; the results for ancestors are discarded.
        // createIFolder returns false when the folder or a case variant already exists, so false
        // here can mean the folder is already present rather than that creation failed. Both force
        // and local are always passed as true.
        return IResourceUtils.createIFolder(folder, true, true, monitor, refresh);
    }
    
    /**
     * Make all intermediate parent folders and resource folder.
     * 
     * @param folder        {@link IFolder} to create
     * @return              true if successful, false otherwise.
     * @deprecated Use {@link IResourceUtils#mkdirs(IFolder, org.eclipse.core.runtime.IProgressMonitor, boolean)}
     * for interruptability.
     */
    @Deprecated
    public static boolean mkdirs(IFolder folder) {
    	return mkdirs(folder, new NullProgressMonitor(), true);
    }
    
    /**
     * Make all intermediate parent folders and resource folder.
     * 
     * @param folder        {@link IFolder} to create
     * @param monitor       the interrupt monitor
     * @return              true if successful, false otherwise.
     * @deprecated Use {@link IResourceUtils#mkdirs(IFolder, org.eclipse.core.runtime.IProgressMonitor, boolean)}
     * instead.
     */
    @Deprecated
    public static boolean mkdirs(IFolder folder, IProgressMonitor monitor) {
    	return mkdirs(folder, monitor, true);
    }
    
    /**
     * Make all intermediate parent folders and resource folder, logging any failure.
     * 
     * @param folder        {@link IFolder} to create
     * @param monitor       the interrupt monitor
     * @param refresh       force a refresh before checking resource existence
     * @return              true if successful, false otherwise.
     */
    public static boolean mkdirs(IFolder folder, IProgressMonitor monitor, boolean refresh) {
        // Creation failures are logged here and reported as false. As with mkdirsChecked, false
        // may also mean the folder already existed.
        try {
            return mkdirsChecked(folder, monitor, refresh);
        } catch (CoreException e) {
            logger.error("Error occurred when attempting to create folder: " + folder, e);
            return false;
        }
    }
    
    /**
     * List the child resources of the given container.
     * 
     * @param iContainer which may have children
     * @return the children, or an empty list if the container doesn't exist
     */
    @Deprecated
    public static <T extends IResource> Collection<T> ls(IContainer iContainer) {
    	return ls(iContainer, new NullProgressMonitor(), true);
    }
    
    /**
     * List the child resources of the given container.
     * 
     * @param iContainer which may have children
     * @param monitor  the interrupt monitor
     * @param refresh  force a refresh before checking container existence
     * @return the children, or an empty list if the container doesn't exist
     */
    @SuppressWarnings(value = "unchecked")
    public static <T extends IResource> Collection<T> ls(IContainer iContainer, IProgressMonitor monitor, boolean refresh) {

        try {
        	if (refresh) {
        		// Only the container itself is refreshed (DEPTH_ZERO) before its existence is
        		// checked. The refresh result is ignored, so a failed refresh still proceeds to
        		// exists().
        		refreshLocalIResource(iContainer, IResource.DEPTH_ZERO, monitor);
        	}
        	
            if (iContainer.exists()) {
                // Arrays.asList gives a fixed-size view over the members array, so callers may not
                // add or remove elements. The cast to List<T> is unchecked: T is whatever the
                // caller infers, and elements are not type-checked here.
                IResource[] members = iContainer.members();
                // We know that container members are also of this type by composition
                return members == null ? Collections.EMPTY_LIST : ((List<T>) Arrays.asList(members));
            }
        } catch (CoreException e) {
            // A CoreException from the listing is logged at warn level and becomes an empty list.
            // Callers cannot tell an empty container from a failed listing.
            logger.warn(e);
        }
        return Collections.emptyList();
    }
    
    /**
     * List the child resources of the given folder.
     * 
     * @param iFolder to list children of
     * @return the children, or an empty list if the folder doesn't exist
     */
    @Deprecated
    public static Collection<IResource> ls(IFolder iFolder) {
    	return ls(iFolder, new NullProgressMonitor(), true);
    }
    
    /**
     * List the child resources of the given folder.
     * 
     * @param iFolder to list children of
     * @param monitor  the interrupt monitor
     * @param refresh  to force refresh check
     * @return the children, or an empty list if the folder doesn't exist
     */
    public static Collection<IResource> ls(IFolder iFolder, IProgressMonitor monitor, boolean refresh) {
        // The cast to IContainer is what selects the generic ls(IContainer, ...) overload. Without
        // it the most specific overload is this method itself, and the call would recurse until
        // the stack overflows.
        return ls((IContainer) iFolder, monitor, refresh);
    }   
    
    public static boolean createAnOpenProjectAsNeeded(IProject configProject, IProgressMonitor monitor) {
        // && short-circuits, so the project is opened only when it already existed or was just
        // created. A null project throws from createProjectIfNotExist.
        if (createProjectIfNotExist(configProject, monitor) && 
            openIProjectIfNotOpen(configProject, monitor)) {
            return true;
        }
        return false;
    }
    
    /**
     * Open an IProject if it is not already open
     * @param iProject
     * @param monitor the interrupt monitor
     * @return True if the project is open, False if there is an error opening it
     */
    public static boolean openIProjectIfNotOpen(IProject iProject, IProgressMonitor monitor) {
        Objects.requireNonNull(iProject, "Must provide a non-null project.");
        // Returns true when the project is already open; otherwise returns the result of the open
        // wrapper.
        if (!iProject.isOpen()) {
            return open(iProject, monitor);
        }
        return true;
    }

    /**
     * Create an IProject if it does not already exist.
     * @param iProject
     * @param monitor the interrupt monitor
     * @return True if the project already exists or is created successfully, false if project cannot be created
     */
    public static boolean createProjectIfNotExist(IProject iProject, IProgressMonitor monitor) {
        Objects.requireNonNull(iProject, "Must provide a non-null project.");
        // Returns true when the project already exists; otherwise returns the result of the create
        // wrapper.
        if (!iProject.exists()) {
            return create(iProject, monitor);
        }
        return true;
    }
    
    /**
     * Make all intermediate parent folders and resource folder in an IProject.
     * 
     * @param iProject which should have a new child
     * @param folderName  name of relative child folder to create
     * @param monitor  the interrupt monitor
     * @return {@link IFolder} to created, or null if there was a creation problem or project doesn't exist.
     * @deprecated Use {@link IResourceUtils#mkdirs(IProject, String, IProgressMonitor, boolean)}
     * instead.
     */
    @Deprecated
    public static IFolder mkdirs(IProject iProject, String folderName, IProgressMonitor monitor) {
    	return mkdirs(iProject, folderName, monitor, true);
    }
    
    /**
     * Make all intermediate parent folders and resource folder in an IProject.
     * 
     * @param iProject which should have a new child
     * @param folderName  name of relative child folder to create
     * @param monitor  the interrupt monitor
     * @param refresh  force a refresh before checking container existence
     * @return {@link IFolder} to created, or null if there was a creation problem or project doesn't exist.
     */
    public static IFolder mkdirs(IProject iProject, String folderName, IProgressMonitor monitor, boolean refresh) {
        try {
           // null from this method covers both a CoreException during creation and a missing
           // project.
           return mkdirsChecked(iProject, folderName, monitor, refresh);
        } catch (CoreException e) {
            logger.error(MessageFormat.format(
                    "Error occurred when attempting to create folder: {0} in project {1}", folderName, iProject), e); //$NON-NLS-1$
            return null;
        }
    }

    /**
     * Create folder with the given name in the given project and all parent folders
     * making any and all intermediate folders as needed.
     * 
     * @param iProject project to contain the new {@link IFolder}
     * @param folderName name of the folder to create
     * @param monitor interrupt monitor with the create to be able to interrupt the flow
     * @return the {@link IFolder} instance, or null if the project doesn't exist
     * @throws CoreException if there is a problem creating any of the intermediate folders.
     * @deprecated Use {@link IResourceUtils#mkdirsChecked(IProject, String, IProgressMonitor, boolean)}
     * instead.
     */
    @Deprecated
    public static IFolder mkdirsChecked(IProject iProject, String folderName, IProgressMonitor monitor) throws CoreException {
    	return mkdirsChecked(iProject, folderName, monitor, true);
    }

    /**
     * Create folder with the given name in the given project and all parent folders
     * making any and all intermediate folders as needed.
     * 
     * @param iProject project to contain the new {@link IFolder}
     * @param folderName name of the folder to create
     * @param monitor interrupt monitor with the create to be able to interrupt the flow
     * @param refresh  force a refresh before checking container existence
     * @return the {@link IFolder} instance, or null if the project doesn't exist
     * @throws CoreException if there is a problem creating any of the intermediate folders.
     */
    public static IFolder mkdirsChecked(IProject iProject, String folderName, IProgressMonitor monitor, boolean refresh) throws CoreException {
        Objects.requireNonNull(iProject, "Must provide a non-null project.");
        Objects.requireNonNull(folderName, "Must provide a non-null name.");
        // A missing project is logged and reported as null; it is not created here.
        if (!iProject.exists()) {
            logger.error(MessageFormat.format("Error: the project {0} does not exist, so folder {1} could not be created.", iProject, folderName)); //$NON-NLS-1$
            return null;
        }
        // new Path(folderName) accepts several segments. For example, "a/b/c" yields the handle
        // /project/a/b/c, and mkdirsChecked then creates a, a/b and a/b/c in that order.
        IFolder iFolder = iProject.getFolder(new Path(folderName));
        mkdirsChecked(iFolder, monitor, refresh);
        // The handle is returned whatever mkdirsChecked reported, so a non-null result does not by
        // itself show that the folder was created. null is returned only for a missing project.
        return iFolder;
    }
    
    /**
     * Safely delete an IProject
     * 
     * @param iProject Project to delete
     * @param deleteContent Deletes all content on delete
     * @param force Forces project delete
     * @param monitor the interrupt monitor
     * @return true if successful; a failed delete is logged and returns false
     */
    public static boolean deleteIProject(IProject iProject, boolean deleteContent, boolean force, IProgressMonitor monitor) {
        Objects.requireNonNull(iProject, "Must provide a non-null project.");
        try {
            iProject.delete(deleteContent, force, monitor);
            return true;
        }
        catch (NullPointerException | CoreException ex) {
            logger.error("Error occurred when attempting to delete project: " + iProject, ex);
        }
        return false;
    }
}
