/*
 * Reads the configuration elements contributed to a registry extension point and turns them into
 * code explanation sources, all held in one enum instance. Dynamic providers are instantiated and
 * stored by category, and search later asks each of them for messages matching a string. Static
 * and IDIHUSRM providers read a file from the contributing bundle into one
 * CategorizedUserCodeExplanations. Each contribution that loads successfully is also recorded as a
 * UserCodeExplanationProviderDescription. The providers map, the description list and the static
 * collection are filled only by loadContributedCodeExplanations, so search and
 * getStaticCodeExplanations(false) see nothing until a load has run.
 */
package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.lookup.Messages;

import common.component.lookup.extension.api.IMessageExplanationProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.ui.statushandlers.StatusManager;

/**
 * Pull string items out of any contributed message providers.
 * 
 * This class is a singleton.
 */
public enum GetMessagesFromContributors {
    INSTANCE;

    private static final PDLogger logger = PDLogger.get(GetMessagesFromContributors.class);
    
    /**
     * Some static user code explanation file loaders
     */
    public enum StaticUserCodeExplanationFileLoader {
        /**
         * The constant names are matched exactly against a staticProvider's type attribute through
         * valueOf, so renaming one breaks contributions using the old name. PROPERTIES passes
         * false to PropertyLoader, while PROPERTIES_XML passes true; that flag is their only
         * difference.
         */
        PROPERTIES {
            @Override
            Collection<CodeExplanationUser> load(InputStream is) throws IOException {
                return PropertyLoader.loadAsProperties(is, false);
            }
        },
        PROPERTIES_XML{
            @Override
            Collection<CodeExplanationUser> load(InputStream is) throws IOException {
                return PropertyLoader.loadAsProperties(is, true);
            }
        },
        JSON{
            @Override
            Collection<CodeExplanationUser> load(InputStream is) throws IOException {
                return JSONLoader.INSTANCE.load(is);
            }
        },
        CSV{
            @Override
            Collection<CodeExplanationUser> load(InputStream is) throws IOException {
                return CSVLoader.loadAsCSV(is);
            }
        };
        
        /**
         * Loads the data from the provided {@link InputStream}
         * 
         * @param is The stream to read
         * @return The loaded code explanations
         * @throws IOException Any IO errors
         */
        //package private
        abstract Collection<CodeExplanationUser> load(InputStream is) throws IOException; 
    }
    
    /**
     * Extension point id read on every load; the element names dynamicProvider, staticProvider and
     * IDIHUSRMProvider choose how each element is handled.
     */
    private static final String ID_ELEMENTS = "pdtools.user.code.explanation.providers"; //$NON-NLS-1$
    
    /**
     * Dynamic providers keyed by their category attribute; a later contribution with the same
     * category replaces an earlier one, and since the load method adds without clearing, entries
     * persist across reloads.
     */
    private final Map<String, IMessageExplanationProvider> providers = new HashMap<>();

    /**
     * Each user explanation provider
     */
    private final Collection<UserCodeExplanationProviderDescription> codeExplanationProviderDescriptions = new ArrayList<>();

    /**
     * For all static providers, load the contributed codes
     */
    private CategorizedUserCodeExplanations staticCodeExplanations;

    /**
     * Immutable record of one loaded contribution, built only after its provider or file loaded;
     * msgCount stays 0 for dynamic and IDIHUSRM entries, which use the five-argument constructor.
     */
    public static class UserCodeExplanationProviderDescription {
        /**
         * Type -- either dynamic or static
         */
        private final String type;
        /**
         * Custom provider class -- e.g., dynamic lookups
         */
        private final String clazz;
        /**
         * Category
         */
        private final String category;

        /**
         * File that was loaded
         */
        private final String file;

        /**
         * Bundle ID (add this to file to load)
         */
        private final String bundleId;

        /**
         * Number of messages loaded 
         */
        private final int msgCount;


        public UserCodeExplanationProviderDescription(String type, String clazz, String category, String file, String bundleId) {
            this(type,clazz,category,file,bundleId,0);
        }
        
        public UserCodeExplanationProviderDescription(String type, String clazz, String category, String file, String bundleId, int msgCount) {
            this.type = type;
            this.clazz = clazz;
            this.category = category;
            this.file = file;
            this.bundleId = bundleId;
            this.msgCount = msgCount;
            

            // Traces every description as soon as it is built, through toString, so each recorded
            // contribution shows up in the trace log.
            PDLogger.get(getClass()).trace("Loaded user message code source: " + toString()); //$NON-NLS-1$
        }


        public String getType() {
            return type;
        }
        
        public String getCategory() {
            return category;
        }
        
        public String getFileOrClass() {
            if (file != null) {
                return getBundleId() + file;
            }
            return getBundleId() + clazz;
        }
        
        public String getBundleId() {
            return "bundle://" + bundleId + "/"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        @Override
        public String toString() {
            // Omits null fields but always prints msgCount; empty strings, such as the clazz that
            // static entries pass, are still printed.
            return "UserCodeExplanationProviderDescription [" //$NON-NLS-1$
                    + (type != null ? "type=" + type + ", " : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + (clazz != null ? "clazz=" + clazz + ", " : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + (category != null ? "category=" + category + ", " : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + (file != null ? "file=" + file + ", " : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + (bundleId != null ? "bundleId=" + bundleId + ", " : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + "msgCount=" + msgCount + "]"; //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
    
    /**
     * Gets the static providers.
     * @param reloadFirst True to force a reload first
     * @return Static provider content
     */
    public CategorizedUserCodeExplanations getStaticCodeExplanations(boolean reloadFirst) {
        // Without a reload this returns whatever the last load built, which is null if no load has
        // run yet.
        if (reloadFirst) {
            loadContributedCodeExplanations();
        }
        return staticCodeExplanations;
    }
    
    private void loadContributedCodeExplanations() {
        // The static collection is replaced and the descriptions cleared before reading, so a
        // reload does not duplicate descriptions; a caller still holding the old collection keeps
        // the stale object.
        staticCodeExplanations = new CategorizedUserCodeExplanations();
        codeExplanationProviderDescriptions.clear();
        final IConfigurationElement[] elements = RegistryFactory.getRegistry().getConfigurationElementsFor(ID_ELEMENTS);
        if (elements != null) {
            for (final IConfigurationElement elem : elements) {
                String file = elem.getAttribute("file"); //$NON-NLS-1$
                // The contributor name serves as the bundle id in loadFromFile, so the file
                // attribute is resolved inside the contributing bundle.
                final String bundleId = elem.getDeclaringExtension().getContributor().getName();
                switch (elem.getName()) {
                case "dynamicProvider": //$NON-NLS-1$
                    // createExtension returns null after a CoreException; a null or non-provider
                    // object is skipped, and no description is added for it.
                    final Object obj = GetMessagesFromContributors.createExtension(elem, "class"); //$NON-NLS-1$
                    if (obj instanceof IMessageExplanationProvider) {
                        providers.put(elem.getAttribute("category"), (IMessageExplanationProvider) obj); //$NON-NLS-1$
                        codeExplanationProviderDescriptions.add(new UserCodeExplanationProviderDescription(Messages.GetMessagesFromContributors_Dynamic, 
                                elem.getAttribute("class"), elem.getAttribute("category"), file, bundleId)); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    break;
                case "staticProvider": //$NON-NLS-1$
                    // If loadFromFile returns null, new FileInputStream(null) throws
                    // NullPointerException, which the RuntimeException catch below turns into an
                    // error status.
                    try (InputStream fis = new FileInputStream(loadFromFile(bundleId, file))) {
                        String providerType = elem.getAttribute("type"); //$NON-NLS-1$
                        // valueOf needs the type attribute to equal a constant name exactly, e.g.
                        // "CSV"; a null type throws NullPointerException and an unknown one
                        // IllegalArgumentException, both reported below.
                        Collection<CodeExplanationUser> loaded = StaticUserCodeExplanationFileLoader.valueOf(providerType).load(fis);
                        staticCodeExplanations.add(elem.getAttribute("category"), loaded); //$NON-NLS-1$
                        // Recorded only after a successful load, with msgCount set to the number
                        // of loaded entries; the file is resolved a second time just to get its
                        // absolute path.
                        codeExplanationProviderDescriptions.add(new UserCodeExplanationProviderDescription(
                                MessageFormat.format(Messages.GetMessagesFromContributors_staticX, providerType), "", elem.getAttribute("category"),  //$NON-NLS-1$ //$NON-NLS-2$
                                loadFromFile(bundleId, file).getAbsolutePath(), bundleId,
                                loaded.size()));
                    } catch (RuntimeException | IOException e) {
                        // A failure is logged and shown for this element only, and the loop
                        // continues, so one bad file does not stop the remaining contributions.
                        StatusManager.getManager().handle(
                                new Status(IStatus.ERROR, "com.ibm.pdtools.common.component.lookup", //$NON-NLS-1$
                                        MessageFormat.format(Messages.GetMessagesFromContributors_errorLoading, file), e),
                                StatusManager.LOG | StatusManager.SHOW);
                    }
                    
                    break;
                case "IDIHUSRMProvider": //$NON-NLS-1$
                    try (InputStream fis = new FileInputStream(loadFromFile(bundleId, file))) {
                        // Unlike staticProvider, categories come from the file itself, one per
                        // entry, and the description uses the GetMessagesFromContributors_Any
                        // label as category with msgCount 0.
                        staticCodeExplanations.addAll(IDIHUSRMLoader.loadFAUserCodeExplanations(fis));
                        codeExplanationProviderDescriptions.add(new UserCodeExplanationProviderDescription(
                                Messages.GetMessagesFromContributors_staticIDIHUSRM, "",  //$NON-NLS-1$
                                Messages.GetMessagesFromContributors_Any, 
                                        loadFromFile(bundleId, file).getAbsolutePath(), bundleId));
                    } catch (RuntimeException | IOException e) {
                        StatusManager.getManager().handle(
                                new Status(IStatus.ERROR, "com.ibm.pdtools.common.component.lookup", //$NON-NLS-1$
                                        MessageFormat.format(Messages.GetMessagesFromContributors_errorLoading, file), e),
                                StatusManager.LOG | StatusManager.SHOW);
                    }
                    break;
                default:
                    // Unknown element names only raise an error status; nothing is recorded for
                    // them.
                    StatusManager.getManager().handle(new Status(IStatus.ERROR, "com.ibm.pdtools.common.component.lookup", //$NON-NLS-1$
                            MessageFormat.format(Messages.GetMessagesFromContributors_typeNotSupported, elem.getName())),
                            StatusManager.LOG | StatusManager.SHOW);
                }
            }
        }
    }

    /**
     * Create an arbitrary {@link Object} extension using the information provided in the supplied configuration element.
     * 
     * @param elem The configuration element
     * @param elementName The name of the elementName that has the method {@link IConfigurationElement#createExecutableExtension(String)} that has the id used to create the extension.
     * @return The object or null.
     */
    private static Object createExtension(final IConfigurationElement elem, final String elementName) {

        Objects.requireNonNull(elem, "Must provide a non-null IConfigurationElement elem."); //$NON-NLS-1$
        Objects.requireNonNull(elementName, "Must provide a non-null elementName string."); //$NON-NLS-1$

        Object output = null;

        try {
            // createExecutableExtension instantiates the class named by the given attribute, here
            // "class", from the contributing bundle.
            output = elem.createExecutableExtension(elementName);
        } catch (CoreException e) {
            logger.error("An error occurred while attempting to load an ", e); //$NON-NLS-1$
        }

        return output;
    }

    /**
     * Gets the codes that matched a search string.
     * @param monitor the progress monitor
     * @param searchString the search string
     * @return all potential message items for the string
     */
    public Map<String, Map<String, String>> search(final String searchString, IProgressMonitor monitor) {
        // Only providers already loaded are queried; search never triggers a load, so it returns
        // an empty map until one has run.
        Objects.requireNonNull(searchString, "Must provide a non-null search string."); //$NON-NLS-1$

        final Map<String, Map<String, String>> providerCodeExplanations = new HashMap<>();

        for (final Map.Entry<String, IMessageExplanationProvider> provider : providers.entrySet()) {
            // SafeRunnable isolates each provider: an exception from one goes to handleException
            // and is logged, and the remaining providers are still queried.
            SafeRunnable.run(new ISafeRunnable() {
                @Override
                public void run() throws Exception {
                    // A null monitor is replaced with a NullProgressMonitor, so providers always
                    // receive a usable monitor.
                    Map<String, String> messages = provider.getValue().provideMessagesForId(searchString, 
                            (monitor == null? new NullProgressMonitor() : monitor));
                    
                    // Null or empty results are dropped, so the returned map holds only categories
                    // with at least one hit, each mapped to that provider's own message map.
                    if (messages != null && !messages.isEmpty()) {
                        providerCodeExplanations.put(provider.getKey(), messages);
                    }
                }
                @Override
                public void handleException(Throwable t) {
                    logger.error("An error occurred while requesting message from  " + provider.getKey(), t); //$NON-NLS-1$
                }
            });
        }

        return providerCodeExplanations;
    }
    
    private File loadFromFile(String bundleId, String file) {
        // A staticProvider or IDIHUSRMProvider element without a file attribute fails here with
        // NullPointerException.
        Objects.requireNonNull(file, "Please provide a non-null file."); //$NON-NLS-1$
        try {
            // Platform.getBundle returns null for an unknown bundle id, which makes this line
            // throw NullPointerException instead of reaching the IOException catch.
            URL entry =  Platform.getBundle(bundleId).getEntry(file);
            // toFileURL gives a file-scheme URL for the bundle entry, and getFile keeps only its
            // path; an IOException is logged and null is returned.
            return new File(FileLocator.toFileURL(entry).getFile());
        } catch (IOException e) {
            PDLogger.get(getClass()).error("Failure to create file based on path: ", e); //$NON-NLS-1$
        }

        return null;
    }

    /**
     * @return the type of code explanation providers
     */
    public Collection<UserCodeExplanationProviderDescription> getCodeExplanationProviderDescriptions() {
        // An empty list triggers a load, so when no contribution loads successfully every call
        // reloads and replaces the static collection again.
        if (codeExplanationProviderDescriptions.isEmpty()) {
            loadContributedCodeExplanations();
        }
        return codeExplanationProviderDescriptions;
    }
}
