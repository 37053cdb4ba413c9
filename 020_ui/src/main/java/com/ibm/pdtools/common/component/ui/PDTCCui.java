/*
 * Acts as the UI plug-in activator. Start installs four hooks into the jhost client: a certificate
 * truster that defers to acceptCertificate, a login fetcher that detects multi-factor users and
 * prompts for passcodes, a password-change fetcher, and the shared token manager. The fetchers
 * share state with the instance through the mfaEnabled, mfaFailureHost and authDetails fields. The
 * MFA check chains mfaEnabled, isMFACmdFailed, setMFAStatus and showMFAErrorMsg, which record
 * their answer in a connector service property. loadSysInfoTreeContents schedules the saved
 * systems tree load and registers the listeners that keep the host registry in step with
 * connection profile changes.
 */
package com.ibm.pdtools.common.component.ui;

import com.ibm.etools.zos.system.zOSSystem;
import com.ibm.ftt.resources.core.physical.IRemoteCommand;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.PDTCCPreferenceInitializer;
import com.ibm.pdtools.common.component.core.PDTCCcore;
import com.ibm.pdtools.common.component.core.comms.AuthenticationFrameworkUtilities;
import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.model.IUIPluginHostConnection;
import com.ibm.pdtools.common.component.core.model.PDHost;
import com.ibm.pdtools.common.component.jhost.IAuthDetailsFetcher;
import com.ibm.pdtools.common.component.jhost.PDToolsCommonServerClientJhost;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionChangeListener;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;
import com.ibm.pdtools.common.component.jhost.core.model.ICertificateTruster;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.prefs.CertificateInformation;
import com.ibm.pdtools.common.component.jhost.registery.RegistryLocator;
import com.ibm.pdtools.common.component.ui.prefs.CertificateViewerDialog;
import com.ibm.pdtools.common.component.ui.util.AuthTokenManager;
import com.ibm.pdtools.common.component.ui.views.systems.PDSystemsView;
import com.ibm.pdtools.common.component.ui.views.systems.PDTreeContentHolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.StandardCopyOption;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IProperty;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */

public class PDTCCui extends AbstractUIPlugin {

  // Static stuff first up

  /**
   * Copyright statement to aid in packaging this plugin.
   */
  public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Tools Ltd. 2017, 2022. All rights reserved."
      + " © Copyright Sample Systems Corp. 2013, 2017. All rights reserved.";

  // The plug-in ID
  public static final String PLUGIN_ID = "com.ibm.pdtools.common.component.ui"; //$NON-NLS-1$

  /**
   * Created on first use by getLogger; kept apart from the static logger below.
   */
  private PDLogger _private_logger;
  // The shared instance
  private static PDTCCui plugin;

  private static final String SAVED_TREE_FILENAME = "tree.xml";
  /**
   * Set only after a successful load with a state location, so a failed attempt can be retried by
   * a later call.
   */
  private boolean treeLoaded = false;

  // Flag to indicate that we are to operate in experimental Testing functionality enabled mode
  private boolean experimentalTestingFunctionalityEnabled = false;

  /**
   * Written by the password-change fetcher; the login result is held here and returned.
   */
  private AuthDetails authDetails = null;
  /**
   * Written inside a syncExec runnable and read after syncExec returns. It is reset to false at
   * the start of each query.
   */
  private boolean mfaEnabled =false;
  /**
   * Recorded by setMFAFailureHostDetails and compared with "alias:userId" in isMFACmdFailed.
   */
  private String mfaFailureHost; 
  /**
   * Values stored in the MFA property: this one marks a multi-factor user, the next marks a user
   * without MFA.
   */
  private static final String MFA_USER_ENABLED = "YES";
  private static final String MFA_NOT_MFA_USER = "NO";
  /**
   * Property set name and property key on the connector service that hold the MFA answer.
   */
  private static final String MFA_PROPERTY = "MFA Property";
  private static final String MFA_USER = "MFA Enabled";
  protected static final PDLogger logger = PDLogger.get(PDTCCui.class);
  /**
   * Starts the plug-in and registers the certificate, authentication and password change hooks.
   */
  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);
    plugin = this;
    // Every server certificate check is routed to acceptCertificate, which may block on a dialog.
    PDToolsCommonServerClientJhost.setCertificateTruster(new ICertificateTruster()
    {
      @Override
      public boolean isCertificateTrusted(X509Certificate aCertificate)
      {
        return acceptCertificate(aCertificate);
      }
    });
    PDTCCPreferenceInitializer.setupPreferenceProxy(PDTCCcore.getDefault().getPreferenceStore());
    PDLogger.getBundleInfoLog(this.getClass().getCanonicalName()).logBundleInfo(context.getBundle());
    PDToolsCommonServerClientJhost.setAuthDetailsFetcher(new IAuthDetailsFetcher() {
      @Override
      public AuthDetails fetchAuthDetails(String hostId)
      {
        // Any stored password is cleared before the dialog helper is asked for credentials. The
        // host ID serves as both TheHost arguments, under a fixed category.
        ConnectionUtilities.clearPassword(hostId);
        
        return AuthenticationFrameworkUtilities.getUserNameAndPasswordDialogIfRequired(new TheHost(hostId, hostId),
          "com.ibm.pdtools.comms.cics.category");
      }
      @Override
      public void clearPassword(String hostId)
      {
        ConnectionUtilities.clearPassword(hostId);
      }
      
      // Answers on the UI thread and blocks the calling thread until done. The result is true only
      // when the connector service's MFA property finally reads "YES". Every NullPointerException
      // from the chained lookups yields false.
      public boolean mfaEnabled(String userName, String hostName) {
        mfaEnabled = false;
        Display.getDefault().syncExec(new Runnable() {
          @Override
          public void run() {
            try {
              IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
              final String vID = "org.eclipse.rse.ui.view.systemView";//ISystemViewPart
              IViewPart vPart = page.findView(vID);
              ISelection selection = vPart.getViewSite().getSelectionProvider().getSelection();
              // A missing or non-tree selection leaves the answer false.
              if (selection == null || !(selection instanceof TreeSelection)) {
                return;
              }
              TreeSelection treeSelection = (TreeSelection)selection;
              TreePath[] treePaths = treeSelection.getPaths();
              boolean containsZOS = false;
              zOSSystem containedZos = null;
              // Only the first selected path is examined, and its first zOSSystem segment is taken
              // as the system.
              if (treePaths.length > 0) {
                int segCount = treePaths[0].getSegmentCount();
                for (int i =0; i< segCount; i++) {
                  if (treePaths[0].getSegment(i) instanceof zOSSystem) {
                    containsZOS = true;
                    containedZos = (zOSSystem)treePaths[0].getSegment(i);
                    break;
                  }
                }
              } else {
                // An empty selection while the active part is titled "Remote Systems" still
                // counts. The host is then located by alias name below.
                if (selection.isEmpty() && page.getActivePart().getTitle().equals("Remote Systems")) {
                  containsZOS = true;
                }
              }
              if (!containsZOS) {
                return;
              }
              IConnectorService connectorSvc = null;
              IHost host = null;
              // With no zOSSystem segment, the host is the registry entry whose alias equals
              // hostName. If none matches, connectorSvc stays null and the method returns.
              if (containedZos == null) {// for remote systems view
                IHost[] hosts = RSECorePlugin.getDefault().getSystemRegistry().getHosts();
                for (IHost hostSys: hosts) {                  
                  if (hostSys.getAliasName().equals(hostName)) {
                    host = hostSys;
                    break;
                  }
                }
                if (host != null) {
                  connectorSvc = getSuitableConnectorSVC(host);
                }
              } else {// for projects view
                connectorSvc = getSuitableConnectorSVC(containedZos);
                host = containedZos;
              }
             
              if (connectorSvc == null) {
                return;
              }
              // A failed connect is only printed; the property reads below still run.
              if (!connectorSvc.isConnected()) {
                try {
                  connectorSvc.connect(new NullProgressMonitor());
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
              
              String value = connectorSvc.getPropertySet(MFA_PROPERTY).getProperty(MFA_USER).getValue();
             
              // A stored value of "0", or a recorded command failure for this alias and user,
              // triggers a fresh LISTUSER query through setMFAStatus. The property is then
              // re-read, so a "0" becomes the "YES" or "NO" written there.
              if ("0".equals(value) || isMFACmdFailed(connectorSvc)) {
                setMFAStatus(host.getAliasName(),connectorSvc);
              }
              value = connectorSvc.getPropertySet(MFA_PROPERTY).getProperty(MFA_USER).getValue();
            
              if (MFA_USER_ENABLED.equals(value)) {
                mfaEnabled = true;
              } else {
                return;
              }
              
                       
            } catch (NullPointerException ex) {
              // Covers a missing window, view, property set or property anywhere in the chain
              // above.
              mfaEnabled = false;
            }
          }
          
          private IConnectorService getSuitableConnectorSVC(IHost host) {
            // Picks the first connector service whose runtime class simple name is
            // "PDConnectorService", or null if none matches.
            IConnectorService connectorSvc = null;
            IConnectorService[] connectorServices = host.getConnectorServices();
            for (IConnectorService connectorService: connectorServices) {                  
              if (connectorService.getClass().getSimpleName().equals("PDConnectorService")) {
                connectorSvc = connectorService;
                break;
              }
            }
            return connectorSvc;
          }
        });
        // Safe to read here because syncExec returned only after the runnable finished writing the
        // field.
        return mfaEnabled;
      }

      @Override
      public void invokeLoginDialog(AuthDetails authDetails) {
        
        // On OK, the trimmed passcode replaces the password in the given details; on cancel the
        // details are left as they were.
        Display.getDefault().syncExec(new Runnable() {
          @Override
          public void run() {
            String passcode = "";
            OTPDialog dialog = new OTPDialog(
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
            if (dialog.open() == Dialog.OK) {
              passcode = dialog.getPassword().trim();
              authDetails.setPassword(passcode);
            }
          }
        });
      }
      
      
      @Override
      public void setMFAFailureHostDetails(String hostDetails) {
        // Stored as given; isMFACmdFailed treats it as an "alias:userId" pair.
        mfaFailureHost = hostDetails;
        
      }
    });
    // Password-change hook: obtains a login for the host's details, asks the connection utilities
    // for a changed password, and returns the login with that new password.
    PDToolsCommonServerClientJhost.setPwdChangeFetcher(new IAuthDetailsFetcher() {
      @Override
      public AuthDetails fetchAuthDetails(String hostId)
      {
        HostDetails hostDetails = ConnectionUtilities.getHostDetails(hostId);
        // The result goes into the plugin's authDetails field, which is cleared first. An
        // interrupted login is printed and yields no details.
        authDetails = null;
        try {
          authDetails = ConnectionUtilities.getLogin(new TheHost(hostDetails));
        } catch (InterruptedException e) {
          e.printStackTrace();
          return null;
        }
        // The old password and user name from the login are passed in, and the returned password
        // replaces the old one in authDetails.
        String newPaswword = ConnectionUtilities.changeAndReturnNewPwd(hostId, authDetails.getPassword(),
            authDetails.getUsername());

        authDetails.setPassword(newPaswword);
        return authDetails;
      }

      @Override
      public void clearPassword(String hostId)
      {
        ConnectionUtilities.clearPassword(hostId);
      }
      
      @Override
      public boolean mfaEnabled(String userName, String hostName) {
        // This hook never reports MFA, and its passcode and failure callbacks do nothing.
        return false;
      }

      @Override
      public void invokeLoginDialog(AuthDetails authDetails) {
      }

      @Override
      public void setMFAFailureHostDetails(String hostDetails) {
       
      }
    });
    // The same singleton is used by the delete and update handlers below to drop a host's tokens.
    PDToolsCommonServerClientJhost.setAuthTokenManager(AuthTokenManager.getInstance());
  }

  @Override
  public void stop(BundleContext context) throws Exception {
    // Cleared before super.stop, so getDefault returns null while the bundle shuts down.
    plugin = null;
    super.stop(context);
  }

  /**
   * This is the section where prefs are stored
   *
   * @param pdHost
   * @return a dialog settings object for host specific settings.
   */
  public static IDialogSettings getSavingQueriesRoot4Host(IPDHost pdHost) {
    // The section key is the host ID, plus the suffix "_sIv" when the host has no delegating host.
    // For example, host "H1" without a delegate gives "H1_sIv", and with one gives "H1".
    return getSection(getSavingQueriesRoot(),
        pdHost.getHostID() + (pdHost.getDelegatingHost() == null ? "_sIv" : ""));
  }

  public static IDialogSettings getSavingQueriesRoot() {
    // Root section named after the plug-in, created in the plug-in's dialog settings on first use.
    return getSection(getDefault().getDialogSettings(), "com.ibm.pdtools.common.component.ui");
  }

  public static IDialogSettings getSection(IDialogSettings parent, String id) {
    // Get-or-create: a second call with the same id returns the section added by the first.
    IDialogSettings pdDialogSettings = getExistingSection(parent, id);
    if (pdDialogSettings == null) {
      pdDialogSettings = addSection(parent, id);
    }
    return pdDialogSettings;
  }

  public static IDialogSettings getExistingSection(IDialogSettings parent, String id) {
    return parent.getSection(id);
  }

  public static IDialogSettings[] getSections(IDialogSettings parent) {
    return parent.getSections();
  }

  public static IDialogSettings addSection(IDialogSettings parent, String id) {
    return parent.addNewSection(id);
  }

  /**
   * Returns the shared instance
   *
   * @return the shared instance
   */
  public static PDTCCui getDefault() {
    return plugin;
  }

  private PDLogger getLogger() {
    // Created on first use.
    if (_private_logger == null) {
      _private_logger = PDLogger.get(PDTCCui.class);
    }
    return _private_logger;
  }

  /**
   * Test helper to turn on experimental operation functionality This only works when called from classes in te package com.ibm.etools.fm.test.helper.* This
   * is a strong seal to stop abuse of this method.
   *
   * @param enable the Desired state
   */
  public void __setExperimentalTestingFunctionalityEnabled(boolean enable) {
    // Element 0 is the getStackTrace frame, 1 is this method and 2 its direct caller. Index 2 is
    // therefore the frame of the direct caller.
    String caller = Thread.currentThread().getStackTrace()[2].getClassName();
    // Only a direct caller whose class name starts with the test helper prefix can change the
    // flag. Other callers get a debug message and leave it unchanged.
    if (caller.startsWith("com.ibm.etools.fm.test.helper")) { //$NON-NLS-1$
      this.experimentalTestingFunctionalityEnabled = enable;
      getLogger().info("Experimental testing functionality " + (enable ? "enabled" : "disabled")); //$NON-NLS-1$ //$NON-NLS-2$
    } else {
      getLogger().debug("Can't turn on experimental testing functionality from caller " + caller); //$NON-NLS-1$
    }
  }

  public boolean __isExperimentalTestingFunctionalityEnabled() {
    return experimentalTestingFunctionalityEnabled;
  }

  /**
   * Load the SysinfoTree contents (if they exist).
   *
   * This does nothing if the state location isn't setup.
   */
  public void loadSysInfoTreeContents() {
    // Later calls return at once, so the tree job and the listeners are set up only once.
    if (treeLoaded) return;
    IPath stateLocation = null;
    try {
      // An exception from getStateLocation is logged, leaving stateLocation null, so nothing loads
      // and treeLoaded stays false.
      stateLocation = getDefault().getStateLocation();
    } catch (java.lang.NullPointerException e) {
      getLogger().error(e);
    }
    if (stateLocation != null) {
      String path = stateLocation.append(SAVED_TREE_FILENAME).toString();
      File file = new File(path);
      // An existing tree.xml is moved to tree.xml.bak, replacing any older backup. The load job is
      // then given the .bak name, and it is scheduled even if the move failed and was logged.
      if (file.exists()) {
        File newFile = new File(path + ".bak");
        try {
          java.nio.file.Files.move(file.toPath(), newFile.toPath(),
              StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
          getLogger().error(e);
        }
        PDTreeContentHolder.getInstance().getLoadTreeJob(SAVED_TREE_FILENAME + ".bak", true)
            .schedule();
      } else {
        // See if the fm saved tree exists
        String pluginFolder = stateLocation.lastSegment();
        String fmFolder = "com.ibm.etools.fm.ui";
        // The plug-in's own folder name, the last state location segment, is swapped in the path
        // for a fixed folder name. String.replace changes every occurrence of that name in the
        // path, and the same move and load steps follow if a file exists there.
        path = path.replace(pluginFolder, fmFolder);
        file = new File(path);
        if (file.exists()) {
          File newFile = new File(path + ".bak");
          try {
            java.nio.file.Files.move(file.toPath(), newFile.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
          } catch (IOException e) {
            getLogger().error(e);
          }
          PDTreeContentHolder.getInstance().getLoadTreeJob(SAVED_TREE_FILENAME + ".bak", true)
              .schedule();
        } else {
          // No saved tree yet: the job finds no file, and registers the save at shutdown.
          PDTreeContentHolder.getInstance().getLoadTreeJob(SAVED_TREE_FILENAME, true).schedule();
        }
      }
      // Registered only on the successful path, together with the tree load, so listeners are not
      // added twice.
      setupConnectionProfileChangeHandler();
      treeLoaded = true;
    }
  }

  public static void saveSysInfo(IMemento memento) {
    PDTreeContentHolder.getInstance().saveTreeStateToMemento(memento);
  }

  public static void restoreSysInfo(IMemento memento) {
    // Restore rejects a null memento; save passes its memento through unchecked.
    Objects.requireNonNull(memento, "Requires non null memento to restore state");
    PDTreeContentHolder.getInstance().loadTreeStateFromMemento(memento);
  }

  private static void setupConnectionProfileChangeHandler() {
    // Keeps the host registry in step with connection profile changes, and also listens for
    // disconnect requests.
    ConnectionUtilities.addPDConnectionChangeListener(new IPDToolsConnectionChangeListener() {

      @Override
      public void newConnection(HostDetails newHostDetails) {
        // A host is added only when its ID is not already registered, so a repeated notification
        // does not create a duplicate.
        if (getHostById(newHostDetails.getHostID()) == null) {
          // We don't already have it
          IPDHost system = PDHost.create(newHostDetails);
          RegistryLocator.instance().getHostRegistry().add(system);
        }
      }

      @Override
      public void deletedConnection(String hostID) {
        // Find connection
        {
          IPDHost aHost = getHostById(hostID);
          if (aHost != null) {
            RegistryLocator.instance().getHostRegistry().remove(aHost);
          }
        }
        // Tokens and the stored password are cleared even when the host was not in the registry.
        AuthTokenManager.getInstance().removeHostTokens(hostID);
        ConnectionUtilities.clearPassword(hostID);
      }

      @Override
      public void updatedConnection(HostDetails oldHostDetails, HostDetails updatedHostDetails) {
        // Find connection
        {
          // The host is found by its old ID; updateHostIfChanged throws IllegalArgumentException
          // if the updated details carry a different ID. The systems view is refreshed either way.
          IPDHost aHost = getHostById(oldHostDetails.getHostID());
          if (aHost != null) {
            updateHostIfChanged(updatedHostDetails, aHost);
          }
        }
        PDSystemsView.tryRefresh();
      }

    });

    ConnectionUtilities.addPDConnectionRequestListener2(new HostConnectionRequestListener());
  }

  static IPDHost getHostById(String hostID) {
    // Linear scan over the registry, returning the first host whose ID equals the argument, or
    // null when none matches.
    List<IPDHost> allHosts = RegistryLocator.instance().getHostRegistry().all();
    for (int i = 0; i < allHosts.size(); i++) {
      IPDHost host = allHosts.get(i);
      if (host.getHostID().equals(hostID)) {
        return host;
      }
    }
    return null;
  }

  private static void updateHostIfChanged(HostDetails aHostDetails, IPDHost aHost) {
    // Update properties of the stored host which could have changed in the preference pages
    boolean hostChanged = false;
    // Only a hostname or port change counts as a change; description, code page, bidi format and
    // host type are copied silently. For example, a port change from 8080 to 8081 drops the host's
    // tokens, clears its password and calls updateHost on each extension. A description change
    // alone triggers none of that.
    if (!aHostDetails.getHostID().equals(aHost.getHostID())) {
      throw new IllegalArgumentException();
    } // This code assumes the ID hasn't changed
    if (!aHostDetails.getHostname().equals(aHost.getHostName())) {
      aHost.setHostName(aHostDetails.getHostname());
      hostChanged = true;
    }
    if (aHostDetails.getPortNumber() != aHost.getPort()) {
      aHost.setPort(aHostDetails.getPortNumber());
      hostChanged = true;
    }
    if (!aHost.getDescription().equals(aHostDetails.getDescription())) {
      aHost.setDescription(aHostDetails.getDescription());
      }
    if (!aHost.getCodePage().equals(aHostDetails.getHostDefaultEncoding())) {
      aHost.setCodePage(aHostDetails.getHostDefaultEncoding());
    }
	if (!aHost.getBidiFormat().equals(aHostDetails.getBidiFormat())) {
		aHost.setBidiFormat(aHostDetails.getBidiFormat());
	}
    if (aHost.getHostType() != aHostDetails.getHostType()) {
      aHost.setHostType(aHostDetails.getHostType());
    }
    if (hostChanged) {
      AuthTokenManager.getInstance().removeHostTokens(aHost.getHostID());
      ConnectionUtilities.clearPassword(aHost.getHostID());
      // It's not an add, it's an update.
      IUIPluginHostConnection[] uiPluginHostConections =PDHost.getUiSystemExtendPlugins();
      if (uiPluginHostConections != null) {
        for (int i = 0; i < uiPluginHostConections.length; i++) {
          uiPluginHostConections[i].updateHost(aHost);
        }
      }
    }
  }

  /**
   * Registers the icons of this plug-in.
   *
   * @param reg
   */
  @Override
  protected void initializeImageRegistry(ImageRegistry reg) {
    super.initializeImageRegistry(reg);
    // Each image is registered under the same relative path it is loaded from.
    reg.put("icons/delete.gif", getImageDescriptor("icons/delete.gif"));
    reg.put("icons/view.gif", getImageDescriptor("icons/view.gif"));
    reg.put("icons/check.gif", getImageDescriptor("icons/check.gif"));
  }

  /**
   * Obtain an image descriptor, see {@link #PLUGIN_ID} ImageDescriptor and {@link com.ibm.pdtools.common.component.core.PDTCCcore}.getImageDescriptor().
   *
   * @param path The relative path, without a leading / separator
   * @return An image descriptor or null if the path is wrong
   */
  public static ImageDescriptor getImageDescriptor(String path) {
    Objects.requireNonNull(path, "Path cannot be null");
    // Looks the path up inside this plug-in's bundle.
    return imageDescriptorFromPlugin(PLUGIN_ID, path);
  }

  /**
   * Gets the ArrayList that contains the keystore's certificates.
   *
   * @return the ArrayList of the keystore's certificates.
   */
  @Deprecated
  public ArrayList<CertificateInformation> getKnownCertificates() {
    // The deprecated certificate methods delegate to the jhost plug-in singleton. When it is
    // absent they log an error and return an empty list, false, or nothing.
    final PDToolsCommonServerClientJhost core = PDToolsCommonServerClientJhost.getDefault();
    if (core != null) {
      return core.getKnownCertificates();
    } else {
      PDLogger.get(this.getClass())
          .error("Could not get the PDToolsCommonServerClientJhost plugin; Could not get the known certificates.");
      return new ArrayList<>();
    }
  }

  /**
   * Adds a new certificate to the keystore.
   *
   * @param newCertificate the details of the certificate to be added.
   */
  @Deprecated
  public void addNewCertificate(CertificateInformation newCertificate) {
    final PDToolsCommonServerClientJhost core = PDToolsCommonServerClientJhost.getDefault();
    if (core != null) {
      core.addNewCertificate(newCertificate);
    } else {
      PDLogger.get(this.getClass())
          .error("Could not get the PDToolsCommonServerClientJhost plugin; The certificate could not be added.");
    }
  }

  /**
   * Returns whether a certificate is present in the keystore
   *
   * @param certificateDetails the details of the desired certificate.
   * @return true if the certificate is present, false otherwise.
   */
  @Deprecated
  public boolean certificateExists(CertificateInformation certificateDetails) {
    final PDToolsCommonServerClientJhost core = PDToolsCommonServerClientJhost.getDefault();
    if (core != null) {
      return core.certificateExists(certificateDetails);
    } else {
      PDLogger.get(this.getClass())
          .error("Could not get the PDToolsCommonServerClientJhost plugin; Returning false");
      return false;
    }
  }

  /**
   * Removes a certificate if it exists in the keystore.
   *
   * @param aCertificate the certificate to be removed.
   */
  @Deprecated
  public void removeCertificate(CertificateInformation aCertificate) {
    final PDToolsCommonServerClientJhost core = PDToolsCommonServerClientJhost.getDefault();
    if (core != null) {
      core.removeCertificate(aCertificate);
      PDLogger.get(this.getClass()).debug(MessageFormat.format("Removed certificate: {0}", aCertificate));
    } else {
      PDLogger.get(this.getClass())
          .error("Could not get the PDToolsCommonServerClientJhost plugin; The certificate could not be removed.");
    }
  }

  /**
   * User hook so we can pop up our certificate viewer dialog.
   *
   * @param aCertificate
   * @return true if the certificate should be accepted, false otherwise
   */
  public boolean acceptCertificate(X509Certificate aCertificate) {
    final CertificateInformation newCert = CertificateInformation.getInstance(aCertificate);
    // A certificate already in the store is accepted without any dialog.
    if (PDToolsCommonServerClientJhost.getDefault().certificateExists(newCert)) {
      return true;
    }
    // The AtomicBoolean carries the user's choice out of the runnable; syncExec blocks until it is
    // set.
    final AtomicBoolean result = new AtomicBoolean(false);
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        final CertificateViewerDialog dialog = new CertificateViewerDialog(newCert, false);
        // The certificate is stored only on OK. A rejected one is not stored, so the user is asked
        // again next time.
        if (dialog.open() == Dialog.OK) {
          // really add the cert.
          PDToolsCommonServerClientJhost.getDefault().addNewCertificate(newCert);
          result.set(Boolean.TRUE);
        } else {
          result.set(Boolean.FALSE);
        }
      }
    });
    return result.get();
  }
  
  
  public void setMFAStatus(String hostName,IConnectorService connectorSvc) {
    // Lines of the LISTUSER output to look for; for each, the line after it must read as active.
    String[] MFA_KEYWORDS = { "FACTOR = AZFSIDP1", "FACTOR = AZFTOTP1", "FACTOR = AZFCERT1", "FACTOR = AZFSFNP1",
        "FACTOR = AZFRADP1", "FACTOR = AZFSIDR1", "FACTOR = AZFPASS1","FACTOR = AZFYUBI1" };
    IZOSSystemImage[] systems = com.ibm.ftt.resources.zos.PBResourceMvsUtils.getAllMVSSubSystems();
    IZOSSystemImage connectedSystem = null;
    // Connect failures are ignored. The first system with a matching name that is connected after
    // the attempt is used.
    for (IZOSSystemImage system:systems) {
      if (system.getName().equals(hostName) && !system.isConnected()) {
        try {
          system.connect();
        } catch (Exception e) {
          
        }
      }
      if (system.isConnected() && system.getName().equals(hostName)) {
        connectedSystem = system;
        break;
      }
    }
    IRemoteCommand remoteCommand = connectedSystem.getCommandObject();
    // For example, user "USER1" produces "LISTUSER USER1 MFA".
    String command = "LISTUSER " + connectorSvc.getUserId() + " MFA";
    remoteCommand.setCommandString(command);
    remoteCommand.setShellId(null);
    String result ="";
    IProperty mfaProperty = connectorSvc.getPropertySet(MFA_PROPERTY).getProperty(MFA_USER);
    try {
      remoteCommand.run();
      result = remoteCommand.getResults();
      
    } catch (OperationFailedException e) {
      // On failure with a recorded failure for this alias and user, the error is logged and the
      // user decides through the MFA error dialog; otherwise the user is marked "NO". Either way
      // the output is not parsed.
      if (isMFACmdFailed(connectorSvc)) {
        logger.error(e);
        showMFAErrorMsg(connectorSvc);
      } else {
      mfaProperty.setValue(MFA_NOT_MFA_USER);
      }
      return;
    }
    
    String MFA_KEYWORD;
    boolean enabled = false;
    // The output must contain the header, either the English literal or the localized message;
    // without it the user is marked "NO".
    if (result.contains("MULTIFACTOR AUTHENTICATION INFORMATION:") || result.contains(Messages.MFA_AUTH_INFO)) {
      
      // Keywords are tried in list order, and the first one followed by an active status wins. For
      // example, for "FACTOR = K\n  STATUS = ACTIVE", tokens[1] trims to "STATUS = ACTIVE", so the
      // user is marked "YES".
      for (String ss : MFA_KEYWORDS) {
        MFA_KEYWORD = ss;
        if (result.contains(MFA_KEYWORD)) {
          int index = result.indexOf(MFA_KEYWORD);
          // Only the first occurrence of each keyword is examined, splitting the rest of the
          // output on LF or CRLF line breaks.
          String[] tokens = result.substring(index)
              .split("\\r?\\n", result.substring(index).length());
          if (tokens.length > 1) {
            String statusString = tokens[1];
            if (statusString.trim().equals("STATUS = ACTIVE")) {
              enabled = true;
              break;
            }
          }
        }
      }
      if (enabled) {
        mfaProperty.setValue(MFA_USER_ENABLED);
      } else {
        mfaProperty.setValue(MFA_NOT_MFA_USER);
      }
    } else {
      mfaProperty.setValue(MFA_NOT_MFA_USER);
    }
    
    }

  private static void showMFAErrorMsg(IConnectorService connectorSVC) {
    // Runs on the UI thread and blocks the caller. OK marks the user "YES", and any other close
    // marks them "NO".
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        final MFAErrorDialog mfaErrorDialog = new MFAErrorDialog(
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
        if (mfaErrorDialog.open() == Dialog.OK) {
          IProperty mfaProperty = connectorSVC.getPropertySet(MFA_PROPERTY).getProperty(MFA_USER);
          mfaProperty.setValue(MFA_USER_ENABLED);
        } else {
          IProperty mfaProperty = connectorSVC.getPropertySet(MFA_PROPERTY).getProperty(MFA_USER);
          mfaProperty.setValue(MFA_NOT_MFA_USER);
        }
      }
    });
  }

  private boolean isMFACmdFailed(IConnectorService connectorSvc) {
    // True only when the recorded failure equals "alias:userId", for example "SYS1:USER1"; with
    // nothing recorded the answer is false.
    if (mfaFailureHost != null && mfaFailureHost.equals(connectorSvc.getHost().getAliasName() + ":" + connectorSvc.getUserId())) {
      return true;
    }
    return false;
  }
}
