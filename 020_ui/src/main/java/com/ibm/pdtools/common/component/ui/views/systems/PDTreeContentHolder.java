/*
 * Keeps the one shared root node of the Systems View tree and searches it by node class or by data
 * object. It also loads and saves tree state as an XML memento file in the plugin state location,
 * handing the actual content to each holder returned by PDHost.getTreeContentHolders. The load job
 * runs in a set order: it finds the file, with fallbacks to other plugin directories, and reads
 * it. Then it adds configured connections to the host registry as old hosts, and it can register a
 * save that runs at workbench shutdown.
 */
package com.ibm.pdtools.common.component.ui.views.systems;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.model.INaiveTreeUpdater;
import com.ibm.pdtools.common.component.core.model.ITreeContentHolder;
import com.ibm.pdtools.common.component.core.model.PDHost;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.registery.HostRegistry;
import com.ibm.pdtools.common.component.jhost.registery.RegistryLocator;
import com.ibm.pdtools.common.component.ui.PDTCCui;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.RootNode;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;

/**
 * Provides a singleton mechanism for managing the tree of nodes presented in
 * the Systems View.
 */
public class PDTreeContentHolder implements ITreeContentHolder {
    /**
     * Do not remove this statement.
     */
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Acme Widgets Co. 2017, 2018. All rights reserved. "+
            "© Copyright Globex Systems Co. 2013, 2017. All rights reserved.";

    /**
     * Created eagerly when the class loads, so every caller shares the same root node, which the
     * constructor builds once.
     */
    private static PDTreeContentHolder instance = new PDTreeContentHolder();

    private final RootNode rootNode;

    public static PDTreeContentHolder getInstance() {
        return instance;
    }

    private PDTreeContentHolder() {
        rootNode = new RootNode();
    }

    public Object getDefaultInput() {
        return rootNode;
    }

    @SuppressWarnings("unchecked")
    public <Node_Type> List<Node_Type> getNodesOfType(Class<Node_Type> type) {
        List<Node_Type> nodesFound = new ArrayList<Node_Type>();

        List<SystemsTreeNode> nodesToVisit = new ArrayList<SystemsTreeNode>();

        nodesToVisit.add(rootNode);
        while (nodesToVisit.size() > 0) {
            SystemsTreeNode current =
                    nodesToVisit.remove(nodesToVisit.size() - 1);
            if (current.hasChildren()) {
                List<? extends SystemsTreeNode> children =
                        current.getKnownChildren();
                for (SystemsTreeNode child : children) {
                    if (type.isAssignableFrom(child.getClass())) {
                        nodesFound.add((Node_Type) child);
                    }
                }
                nodesToVisit.addAll(children);
            }
        }
        return nodesFound;
    }

    /**
     * Uses the same depth-first walk as getNodesOfType but matches each child's data object with
     * equals. One data object can appear under several nodes, and every such node is returned.
     */
    public List<SystemsTreeNode> getNodesFor(Object object) {
        List<SystemsTreeNode> nodesFound = new ArrayList<SystemsTreeNode>();

        List<SystemsTreeNode> nodesToVisit = new ArrayList<SystemsTreeNode>();

        nodesToVisit.add(rootNode);
        while (nodesToVisit.size() > 0) {
            SystemsTreeNode current =
                    nodesToVisit.remove(nodesToVisit.size() - 1);
            if (current.hasChildren()) {
                List<? extends SystemsTreeNode> children =
                        current.getKnownChildren();
                for (SystemsTreeNode child : children) {
                    if (child.getDataObject().equals(object)) {
                        nodesFound.add(child);
                    }
                }
                nodesToVisit.addAll(children);
            }
        }
        return nodesFound;
    }

    /**
     * The Job is only built here, and the caller must schedule it. If saveOnShutdown is true, each
     * run adds another shutdown listener.
     */
    public Job getLoadTreeJob(String treeFile, boolean saveOnShutdown) {
        return new Job(Messages.SystemsView_LOADING_VIEW) {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                try {
                    String path = PDTCCui.getDefault().getStateLocation()
                                        .append(treeFile).toString();
    
                    File aFile = new File(path);
    
                    // If the file is missing here, the same state path is tried with this plugin's
                    // directory name replaced, first by com.ibm.etools.fm.ui and then by
                    // com.ibm.pdtools.common.client.ui. For example, a path ending in
                    // com.ibm.pdtools.common.component.ui/tree.xml becomes one ending in
                    // com.ibm.etools.fm.ui/tree.xml. If no candidate exists, the last one is still
                    // opened and the resulting FileNotFoundException is caught below.
                    if (!aFile.exists()) {
                        String location = PDTCCui.getDefault().getStateLocation()
                                .toString();
                        try {
                            location = location.replace("com.ibm.pdtools.common.component.ui",
                                    "com.ibm.etools.fm.ui");
                            Path aPath = new Path(location);
                            aFile = new File(aPath.append(treeFile).toString());
                            if (!aFile.exists()) {
                                location = PDTCCui.getDefault().getStateLocation()
                                        .toString();
                                try {
                                    location = location.replace("com.ibm.pdtools.common.component.ui", "com.ibm.pdtools.common.client.ui");
                                    aPath = new Path(location);
                                    aFile = new File(aPath.append(treeFile).toString());
                                } catch (Exception e) {
                                    // Keep the previous candidate file
                                }
                            }
                        } catch (Exception e) {
                            // Keep the previous candidate file
                        }
                    }
    
                    // The file is read as UTF-8, and try-with-resources closes the reader even if
                    // parsing or delegation throws.
                    try (Reader mementoReader = new BufferedReader(new InputStreamReader(new FileInputStream(aFile),
                            StandardCharsets.UTF_8));) {
                        XMLMemento mementoRoot = XMLMemento
                                .createReadRoot(mementoReader);
                        PDTreeContentHolder.this.loadTreeStateFromMemento(mementoRoot);
                    }
                } catch (FileNotFoundException e) {
                    // A missing file is logged only at trace level, not as an error, and the job
                    // goes on to add connections.
                    PDLogger.get(getClass()).trace("No existing systems found in file " + treeFile);
                } catch (IllegalStateException e) {
                    // unexpected...
                    PDLogger.get(getClass()).error(
                            "Failed to ascertain plugin data location", e);
                } catch (Exception e) {
                    PDLogger.get(getClass()).error("Failed to load FM Systems tree contents", e);
                }
    
                // Runs whether or not the load worked. Passing false adds the connections through
                // addOld instead of findOrAdd.
                addNewConnectionsDefined(false);
    
                if (saveOnShutdown) {
                    PlatformUI.getWorkbench().addWorkbenchListener(
                            new IWorkbenchListener() {
                                @Override
                                public boolean preShutdown(
                                        IWorkbench workbench, boolean forced) {
                                    // Permit shutdown.
                                    return true;
                                }
    
                                @Override
                                public void postShutdown(IWorkbench workbench) {
                                    // Save the Systems View state under the name the next
                                    // start looks for: a loaded backup (tree.xml.bak) is saved
                                    // as tree.xml.
                                    PDTreeContentHolder.this.saveTreeStateToFile(treeFile.endsWith(".bak")
                                            ? treeFile.substring(0, treeFile.length() - ".bak".length()) : treeFile);
                                }
                            });
                }
                // The job reports OK even after a failed load, because errors are only logged.
                return Status.OK_STATUS;
            }
        };
    }

    /**
     * Builds a root memento named "tree", has the registered holders fill it, and writes it as
     * UTF-8 to treeFile in the state location, replacing any existing file. If the state location
     * can't be found, nothing is written, and write errors are only logged.
     */
    public void saveTreeStateToFile(String treeFile) {
        XMLMemento rootMemento = XMLMemento.createWriteRoot("tree"); //$NON-NLS-1$
        saveTreeStateToMemento(rootMemento);

        String path;
        try {
            path = PDTCCui.getDefault().getStateLocation().append(treeFile)
                    .toString();
        } catch (IllegalStateException e) {
            PDLogger.get(getClass()).warn("Failed to ascertain plugin data location", e);
            return;
        }
        
        try (Writer mementoWriter = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8))) {
            rootMemento.save(mementoWriter);
            PDLogger.get(getClass()).trace("Saved content to file:\n" + path + "\n");
        } catch (IOException e) {
            PDLogger.get(getClass()).error(e);
        }
    }

    public void saveTreeStateToMemento(IMemento rootMemento) {
        Objects.requireNonNull(rootMemento, "Must provide a non-null mementoRoot IMemento.");

        // Each holder writes its own part into the shared root, with this holder passed as the
        // owner. A null array leaves the "tree" element empty.
        ITreeContentHolder[] treeContentHolders = PDHost
                .getTreeContentHolders();
        if (treeContentHolders != null) {
            for (ITreeContentHolder aTreeContentHolder : treeContentHolders) {
                aTreeContentHolder.saveTreeStateToMemento(this, rootMemento);
            }
        }
    }

    @Override
    public void loadTreeStateFromMemento(IMemento mementoRoot) {
        Objects.requireNonNull(mementoRoot, "Must provide a non-null mementoRoot IMemento.");

        // Holders are given the whole root memento in the same array order used for saving, so
        // each holder picks out its own part.
        ITreeContentHolder[] treeContentHolders = PDHost
                .getTreeContentHolders();
        if (treeContentHolders != null) {
            for (ITreeContentHolder aTreeContentHolder : treeContentHolders) {
                aTreeContentHolder.loadTreeStateFromMemento(mementoRoot);
            }
        }
    }

    public void __clearTreeState() {
        // Does nothing unless experimental testing functionality is enabled, and only logs a debug
        // message in that case.
        if (!PDTCCui.getDefault().__isExperimentalTestingFunctionalityEnabled()) {
            PDLogger.get(getClass()).debug(
                "Can't clear tree state without experimental testing functionality enabled");
            return;
        }

        PDLogger.get(getClass()).warn(
            "EXPERIMENTAL: Clearing tree state by removing all hosts from host registry");
        // Clearing works by removing every host from the host registry, not by touching the tree
        // nodes directly.
        HostRegistry registry = RegistryLocator.instance().getHostRegistry();
        for (IPDHost host : registry.all()) {
            registry.remove(host);
        }
    }

    /**
     * @param newHost whether host should be added as new or old
     */
    public static void addNewConnectionsDefined(boolean newHost){
        // Each connection from ConnectionUtilities is wrapped as a host and added to the registry.
        // When newHost is true, findOrAdd is used, and the continue skips addOld.
        Collection<HostDetails> hosts = ConnectionUtilities.getSystemInformation();
            Iterator<HostDetails> iterator = hosts.iterator();
            while(iterator.hasNext())
            {
                HostDetails aHostDetails = iterator.next();
                IPDHost host = PDHost.create(aHostDetails);
                if (newHost) {
                    RegistryLocator.instance().getHostRegistry().findOrAdd(host);
                    continue;
                }
                RegistryLocator.instance().getHostRegistry().addOld(host);
            }
    }
    /**
     * The no-argument form always adds connections as new hosts.
     */
    public static void addNewConnectionsDefined() {
        addNewConnectionsDefined(true);
    }

    @Override
    public INaiveTreeUpdater createNaiveTreeUpdater() {
        // No naive tree updater is provided, so callers get null.
        return null;
    }

    /**
     * Left empty, so this holder adds nothing of its own to a memento.
     */
    @Override
    public void saveTreeStateToMemento(ITreeContentHolder pdTreeContentHolder,
            IMemento rootMemento) {
    }

    @Override
    public boolean refreshAllRelatedTo(Object anObject) {
        // Always returns false for any object, so nothing here reports a refresh.
        return false;
    }
}
