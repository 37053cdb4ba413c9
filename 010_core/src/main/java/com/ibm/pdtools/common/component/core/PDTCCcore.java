/*
 * Plug-in activator for the core bundle, and a set of helpers around it. start stores the running
 * instance in a static field, points the shared jhost client at a certificate file in this
 * plug-in's state location, installs the preference proxy and logs bundle and environment details;
 * stop saves certificates before clearing that field. Dialog-history helpers keep a per-key list
 * of strings in the dialog settings, newest first. getConfigProject opens or creates a hidden
 * "PDTools" workspace project. Most deprecated members just forward to
 * PDToolsCommonServerClientJhost.getDefault().
 */
package com.ibm.pdtools.common.component.core;

import com.ibm.pdtools.common.component.core.base.auth.AuthenticationFrameworkUtilitiesImp;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.model.PDLocalHost;
import com.ibm.pdtools.common.component.core.util.IResourceUtils;
import com.ibm.pdtools.common.component.jhost.PDToolsCommonServerClientJhost;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.comms.ITheCredential;
import com.ibm.pdtools.common.component.jhost.prefs.CertificateInformation;
import com.ibm.pdtools.common.component.jhost.util.ArrayUtils;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Plugin activator for the common component core.
 * 
 */
public class PDTCCcore extends AbstractUIPlugin {

	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Globex Services 2017, 2018. All rights reserved. © Copyright Acme Widgets Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	public static final String LOOKUP_ICON_PATH = "icons/lookup.gif"; //$NON-NLS-1$

    public static final String DUMP_FOLDER_NAME = "dumps"; //$NON-NLS-1$

    public static final String PLUGIN_ID = "com.ibm.pdtools.common.component.core"; //$NON-NLS-1$

    public static final String PDTCCUIPlugin_Id = "com.ibm.pdtools.common.component.ui";

	/**
	 * Set in start and reset to null in stop, so getDefault returns null before the bundle starts
	 * and after it stops.
	 */
	private static PDTCCcore plugin;

    /**
     * @return the shared PDTCCcore instance, or null if not initialized
     */
    public static PDTCCcore getDefault() {
        return plugin;
    }

    /** @deprecated See {@link PDLogger} */
    @Deprecated
    public void log(Object logMsg) {
        // An IStatus is logged twice, once as a status and once through debug; any other object
        // goes only to debug.
        if (logMsg instanceof IStatus)
            PDLogger.get(PDTCCcore.class).log((IStatus) logMsg);
        PDLogger.get(PDTCCcore.class).debug(logMsg);
    }

    @Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Assigned right after super.start because the next line reaches the state location
		// through this static field.
		plugin = this;
        // The certificate store is the file "ipv.certs" inside this plug-in's state location
        // directory.
        PDToolsCommonServerClientJhost.getDefault().setCertificateFileLocation(plugin.getStateLocation().append(File.separator + "ipv.certs").toFile()); //$NON-NLS-1$
        PDTCCPreferenceInitializer.setupPreferenceProxy(plugin.getPreferenceStore());
        PDLogger.getBundleInfoLog(getClass().getCanonicalName()).logBundleInfo(context.getBundle());
        PDLogger javaEnvVarsLog = PDLogger.getJavaEnvVarsLog(getClass().getCanonicalName());
        javaEnvVarsLog.logEnvironmentVariables();
        javaEnvVarsLog.logProperties();
	}

    @Override
    public void stop(BundleContext context) throws Exception {
        // Certificates are saved first, while the plug-in is still active and the field still
        // holds this instance.
        PDToolsCommonServerClientJhost.getDefault().saveCertificates();
        plugin = null;
        super.stop(context);
    }

	/**
	 * Registers the lookup icon in the shared image registry
	 */
	@Override
    protected void initializeImageRegistry(ImageRegistry registry) {
		//initialize images for PD Tools
		Bundle bundlePD = Platform.getBundle(PLUGIN_ID);
		// The icon is found inside this bundle and registered under its own path string, so
		// callers look it up with LOOKUP_ICON_PATH as the key.
		IPath filePathPD = new Path(LOOKUP_ICON_PATH);
		URL iconPD = FileLocator.find(bundlePD, filePathPD, null);
		ImageDescriptor idPD = ImageDescriptor.createFromURL(iconPD);
		registry.put(LOOKUP_ICON_PATH, idPD);
	}
	
    @Deprecated
    public ArrayList<CertificateInformation> getKnownCertificates() {
        return PDToolsCommonServerClientJhost.getDefault().getKnownCertificates();
    }

    @Deprecated
    public void addNewCertificate(CertificateInformation aCertificate) {
        PDToolsCommonServerClientJhost.getDefault().addNewCertificate(aCertificate);
    }

    @Deprecated
    public boolean certificateExists(CertificateInformation certificateDetails) {
        return PDToolsCommonServerClientJhost.getDefault().certificateExists(certificateDetails);
    }

    @Deprecated
    public void removeCertificate(CertificateInformation aCertificate) {
        PDToolsCommonServerClientJhost.getDefault().removeCertificate(aCertificate);
    }

	/**
	 * Adds a specified aValue to the top of the list of dialog values for a specified aKey
	 * 
	 * @param key
	 * @param newValue
	 * @param allowEmptyStrings false if calling with an empty string is to be ignored (ie, will not add it to the list)
	 */
    public void renewDialogValue(String key, String newValue, boolean allowEmptyStrings) {
        // A null value is ignored in both modes.
        if (newValue == null) {
            return;
        }
        if (!allowEmptyStrings) {
            // With allowEmptyStrings false, whitespace-only text such as "  " trims to empty and
            // is dropped.
            if (newValue.trim().isEmpty()) {
                return; // Empty strings are considered no-op
            }
        }
        // The array is copied into a new ArrayList because the list from Arrays.asList has a fixed
        // size, and the remove and add calls below would throw UnsupportedOperationException on
        // it.
        ArrayList<String> valueList = new ArrayList<String>(Arrays.asList(getDialogValues(key)));
        // Moves an existing entry to the front rather than duplicating it: history [a, b, c] with
        // newValue b becomes [b, a, c], and newValue d gives [d, a, b, c]; the list has no length
        // cap.
        if (valueList.contains(newValue)) {
            valueList.remove(newValue);
        }
        valueList.add(0, newValue);
        // Overwrites the whole stored array for this key.
        getDialogSettings().put(key, ArrayUtils.getToStringArray(valueList.toArray()));
    }	

	/**
	 * Removes the specified aValue from the ArrayList of Dialog History values held by the dialog for the specified aKey as indicated.
	 * 
	 * @param key the key (the field contributing values of the To field for example)
	 * @param value the Value to remove (a user name for example)
	 */
    public void removeDialogValue(String key, String value) {
        // Only null or exactly empty text is skipped here; whitespace is not trimmed, unlike
        // renewDialogValue.
        if (value == null || value.isEmpty()) {
            return;
        }
        ArrayList<String> valueList = new ArrayList<String>(Arrays.asList(getDialogValues(key)));
        // Removes the first equal entry only; if the value is absent the unchanged list is still
        // written back.
        valueList.remove(value);
        getDialogSettings().put(key, ArrayUtils.getToStringArray(valueList.toArray()));
    }

	/**
	 * @param key
	 * @return an array of dialog values for a specified aKey, to be displayed in the list of previously typed values
	 */
    public String[] getDialogValues(String key) {
        String[] values = getDialogSettings().getArray(key);
        // A key with no stored array yields an empty array, so callers never have to handle null.
        if (values == null) {
            return new String[0];
        }
        return values;
    }

    @Deprecated
    public IProject getRoot(String projectName) {
        // The name is only checked for null; whatever it is, the same fixed config project is
        // returned.
        Objects.requireNonNull(projectName, "Must provide a non-null projectName");
        return getConfigProject();
    }

    public static IProject getConfigProject() {
        IWorkspaceRoot myWorkspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
        final IProject configProject = myWorkspaceRoot.getProject("PDTools"); //$NON-NLS-1$
        // Hiding the project and setting its charset happen only when the helper returns true.
        if (IResourceUtils.createAnOpenProjectAsNeeded(configProject, null)) {
            IResourceUtils.setHidden(configProject, true);
            
            try {    
                // The static flag limits the UTF-8 default charset to one success per class load;
                // if setDefaultCharset throws, the flag stays true and the next call tries again.
                if (setDefaultCharset) {
                    configProject.setDefaultCharset(StandardCharsets.UTF_8.name(), null);
                    setDefaultCharset = false;                    
                }
            } catch (CoreException e) {
                // A charset failure is only logged as a warning, and the project is still
                // returned.
                PDLogger.get(PDTCCcore.class).warn(e);
            }      
            
        }                        
        return configProject;
    }
    
    @Deprecated
    static boolean setDefaultCharset = true;

    @Deprecated
    public IFile getLogFile() {
        // Built once and cached in the field: the ".log" file at the root of the config project,
        // created empty if it does not exist yet.
        if (logFile == null) {
            logFile = getRoot("PDTools").getFile(".log"); //$NON-NLS-1$ //$NON-NLS-2$
            if (!logFile.exists())
                IResourceUtils.createEmptyIFile(logFile, true, null);
        }
        return logFile;
    }
    
    @Deprecated
    private IFile logFile = null;

    @Deprecated
    public void addConnectionListener(IPDToolsConnectionRequestListener aListener) {
        PDToolsCommonServerClientJhost.getDefault().addConnectionListener(aListener);
    }

    @Deprecated
    public ArrayList<IPDToolsConnectionRequestListener> getListeners() {
        return PDToolsCommonServerClientJhost.getDefault().getListeners();
    }

    @Deprecated
    public void removeListener(IPDToolsConnectionRequestListener aListener) {
        PDToolsCommonServerClientJhost.getDefault().removeListener(aListener);
    }

    @Deprecated
    public void addConnectionListener2(IPDToolsConnectionRequestListener2 aListener) {
        PDToolsCommonServerClientJhost.getDefault().addConnectionListener2(aListener);
    }

    @Deprecated
    public ArrayList<IPDToolsConnectionRequestListener2> getListeners2() {
        return PDToolsCommonServerClientJhost.getDefault().getListeners2();
    }

    @Deprecated
    public void removeListener(IPDToolsConnectionRequestListener2 aListener) {
        PDToolsCommonServerClientJhost.getDefault().removeListener(aListener);
    }

    @Deprecated
    public PDLocalHost getLocalHost() {
        return PDLocalHost.getInstance();
    }
    
    /**
     * If PDTools RSE is available, refresh all components that support refreshable credentials 
     */
    public static void refreshAllOthers() {
        ITheCredential pdToolsRse = AuthenticationFrameworkUtilitiesImp.getPDToolsRSE();
        // When no PDTools RSE credential component is available, nothing is refreshed.
        if (pdToolsRse != null) {
            pdToolsRse.refreshAll();
        }
    }
    
    @Deprecated
    public PDToolsCommonServerClientJhost getPdToolsCommonServerClientJhost() { return PDToolsCommonServerClientJhost.getDefault(); }
}
