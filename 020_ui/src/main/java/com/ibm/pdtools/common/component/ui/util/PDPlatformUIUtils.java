package com.ibm.pdtools.common.component.ui.util;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.IResourceUtils;
import com.ibm.pdtools.common.component.core.util.PDFileSystemUtil;
import com.ibm.pdtools.common.component.jhost.util.PDGenerics;
import com.ibm.pdtools.common.component.jhost.util.PDSafeRunner;
import com.ibm.pdtools.common.component.ui.PDTCCui;
import com.ibm.pdtools.common.component.ui.util.string.StringInput;
import com.ibm.pdtools.common.component.ui.util.string.StringStorage;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.eclipse.ui.texteditor.ITextEditor;

/** Utilities for Platform UI access, which are safe to call from non-UI threads. */
@SuppressWarnings({"unused", "javadoc", "nls"})
public class PDPlatformUIUtils {

    static final PDLogger logger = PDLogger.get(PDPlatformUIUtils.class);

    /** Schedule a job and mark views busy. actually marks views corresponding to id busy.
     *
     * @param job
     * @param id
     * @return */
    @Deprecated
    public static boolean scheduleAndMarkPartBusy(final Job job, String id) {
        // Both branches return true. The id is looked up in one UI-thread call, and the job is
        // scheduled in a second step.
        Objects.requireNonNull(job, "Must specify a non-null job.");
        IViewPart view = PDPlatformUIUtils.view.findView(Objects.requireNonNull(id, "Must specify a non-null id."));
        if (view != null) {
            PDPlatformUIUtils.scheduleAndMarkPartBusy(job, view.getSite());
            return true;
        } else {
            // Without a matching view, the job is scheduled from the calling thread and the part
            // gets no busy feedback.
            logger.trace("View ", id, " not found, scheduling job without marking part busy.");
            job.schedule();
            return true;
        }
    }

    /** Schedule a job and mark a site busy (pertaining to a view) or not busy (if site cannot be obtained).
     *
     * @param job
     * @param site
     * @return true if the job was scheduled, false if it could not be run on the UI thread. */
    public static boolean scheduleAndMarkPartBusy(final Job job, final IWorkbenchPartSite site) {
        // A delay of 0 means the job is scheduled at once.
        return scheduleAndMarkPartBusy(job, site, 0);
    }

    /** Schedule a job and mark a site busy (pertaining to a view) or not busy (if site cannot be obtained).
     *
     * @param job
     * @param site
     * @param delay
     * @return true if the job was scheduled, false if it could not be run on the UI thread. */
    public static boolean scheduleAndMarkPartBusy(final Job job, final IWorkbenchPartSite site,
            final int delay) {

        // The site adapter lookup and the scheduling both run on the UI thread, so callers on any
        // thread can use this.
        Boolean res = PDSafeUIRunner.syncExec(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Objects.requireNonNull(job, "Must provide a non-null job.");
                if (site != null) {
                    IWorkbenchSiteProgressService siteService = site.getAdapter(IWorkbenchSiteProgressService.class);
                    if (siteService != null) {
                        // The final true asks for the half-busy cursor while the job runs.
                        siteService.schedule(job, delay, true);
                        return Boolean.TRUE;
                    }
                }
                // Without a site or progress service, the job is scheduled directly and the delay
                // is not applied.
                job.schedule();
                return Boolean.TRUE;
            }
        });
        // Null means the Display was unavailable, so the callable never ran and the job was not
        // scheduled.
        return res == null ? false : res.booleanValue();
    }

    // Editor helpers. Each method can be called from any thread and returns null when there is no
    // Display or active page.
    public static class editor {

        public static class text {

            /** @return text that is currently selected in the active editor; or null. */
            public static String getCurrentTextSelectionFromActiveEditor() {

                return PDSafeUIRunner.syncExec(new Callable<String>() {
                    @Override
                    public String call() {
                        @SuppressWarnings("null")
                        IEditorPart ep = editor.getActiveEditor();
                        if (ep != null) {
                            ITextEditor te = ep.getAdapter(ITextEditor.class);
                            if (te != null) {
                                @SuppressWarnings("null")
                                ISelection s = te.getSelectionProvider().getSelection();
                                // Only TextSelection instances yield text. Any other selection
                                // kind gives null.
                                if (s instanceof TextSelection) {
                                    return ((ITextSelection)s).getText();
                                }
                            }
                        }
                        return null;
                    }
                });
            }
        }

        /**
         * Called once per open editor reference. The input passed may be null when the reference
         * has no input or the Display is unavailable.
         */
        public static interface EditorInputTester {
            /** @param input The input to test.
             * @return true if the input passes the test case and the corresponding editor should be closed. */
            public boolean test(IEditorInput input);
        }

        /** Close all editors satisfying a certain condition.
         *
         * @param tester The tester. */
        public static void closeAllEditorsWithInput(final EditorInputTester tester) {
            // Matching editors are closed without a save prompt, so unsaved changes are not saved.
            closeAllEditorsWithInput(tester, false);
        }

        /** Close all editors satisfying a certain condition.
         *
         * @param tester The tester.
         * @param promptToSave Indicates if upon closing the editor one should be prompted to save.
         * @see IWorkbenchPage#closeEditors(IEditorReference[], boolean) */
        public static void closeAllEditorsWithInput(final EditorInputTester tester, final boolean promptToSave) {

            Objects.requireNonNull(tester, "Must specify a non-null tester.");

            // The references are taken once. The tester runs on the calling thread, and each match
            // is closed by its own UI call.
            IEditorReference[] ears = getActiveEditorReferences();
            // Null means there is no active page or Display, and nothing is closed.
            if (ears != null) {
                for (final IEditorReference ear : ears) {
                    IEditorInput ein = getInputFromEditorReference(ear);
                    if (tester.test(ein)) {
                        PDSafeUIRunner.syncExec(new Runnable() {
                            @Override
                            public void run() {
                                // The page is looked up again for each close, so it may not be the
                                // page the references came from.
                                IWorkbenchPage page = PDPlatformUIUtils.getActiveIWorkbenchPage();
                                if (page != null) {
                                    page.closeEditors(new IEditorReference[] { ear }, promptToSave);
                                } else {
                                    logger.trace("There is no active workbench page; so can't close all editors.");
                                }
                            }
                        });
                    }
                }
            }
        }

        /** @param input
         * @return a newly opened editor; or null. */
        public static IEditorPart openEditorOnActivePage(final IFile input) {
            // With no editor id, the editor is chosen for the file, and it is not activated.
            return openEditorOnActivePage(input, null, false);
        }

        /** @param input
         * @param id
         * @param activate
         * @return the same as {@link IDE#openEditor(IWorkbenchPage, IFile, String, boolean)} or null. */
        public static IEditorPart openEditorOnActivePage(final IFile input, final String id, final boolean activate) {
            return PDSafeUIRunner.syncExec(getOpenEditorCallable(input, id, activate));
        }

        /** @param input
         * @param id
         * @param activate
         * @return the same as {@link IWorkbenchPage#openEditor(IEditorInput, String, boolean)} or null. */
        public static IEditorPart openEditorOnActivePage(final IStorageEditorInput input, final String id,
                final boolean activate) {
            return PDSafeUIRunner.syncExec(getOpenEditorCallable(input, id, activate));
        }

        /** @param input
         * @param id
         * @param activate
         * @return the same as {@link IWorkbenchPage#openEditor(IEditorInput, String, boolean)} or null. */
        public static IEditorPart openEditorOnActivePage(final StringInput input, final String id,
                final boolean activate) {
            return PDSafeUIRunner.syncExec(getOpenEditorCallable(input, id, activate));
        }

        /** Open an editor containing the given text in an opened editor. If more than 4KB of text is to be displayed
         * then a temp file is opened instead of a StringInput. */
        public static IEditorPart openEditorOnActivePage(final String title, final String textForEditor,
                final String editorId, final boolean activate) {

            // The limit counts chars, not bytes. For example, 5000 chars of text go to a temp
            // file. Null text throws here.
            if (textForEditor.length() <= StringStorage.MAX_ALLOWED_STRING_LENGTH) {
                return openEditorOnActivePage(StringInput.create(textForEditor, title), editorId, activate);
            } else {
                try {
                    // The text is written to the temp file as UTF-8. If the file cannot be
                    // created, no editor opens and null is returned.
                    IFile tmpFile = PDFileSystemUtil.getTempFile("PDTools", new NullProgressMonitor(), false);
                    if (!IResourceUtils.createIFile(tmpFile, textForEditor, StandardCharsets.UTF_8, true,
                            new NullProgressMonitor(), false)) {
                        return null;
                    }
                    return openEditorOnActivePage(tmpFile, editorId, activate);
                } catch (CoreException cexp) {
                    // The exception is logged and turned into null, like the other failure paths.
                    logger.error("Failed to display text from FMDialogWithText in editor", cexp);
                    return null;
                }
            }
        }

        /** Same as {@link IDE#openEditor(IWorkbenchPage, IFile, boolean)} except run async.
         *
         * @param input */
        public static void openEditorOnActivePageAsync(final IFile input) {
            openEditorOnActivePageAsync(input, null, false);
        }

        /** Same as {@link IDE#openEditor(IWorkbenchPage, IFile, String, boolean)} except run async.
         *
         * @param input
         * @param id
         * @param activate */
        public static void openEditorOnActivePageAsync(final IFile input, final String id, final boolean activate) {
            // Returns before the editor opens. The opened part is discarded, and the callable runs
            // through PDSafeRunner.call.
            PDSafeUIRunner.asyncExec(new Runnable() {
                @Override
                public void run() {
                    PDSafeRunner.call(getOpenEditorCallable(input, id, activate));
                }
            });
        }

        private static Callable<IEditorPart> getOpenEditorCallable(final IFile input, final String id,
                final boolean activate) {
            return new Callable<IEditorPart>() {
                @Override
                public IEditorPart call() throws PartInitException {
                    // Null input is rejected only when the callable runs on the UI thread, not
                    // when it is built.
                    Objects.requireNonNull(input, "Must specify a non-null input.");
                    IWorkbenchPage page = PDPlatformUIUtils.getActiveIWorkbenchPage();
                    if (page != null) {
                        if (id != null) {
                            if (activate) {
                                return IDE.openEditor(page, input, id, activate);
                            } else {
                                return IDE.openEditor(page, input, id, activate);
                            }
                        } else {
                            // With no id, IDE picks the editor from those registered for the file.
                            return IDE.openEditor(page, input, activate);
                        }
                    } else {
                        logger.trace("Opening editor with ", id, ": there is no active workbench page.");
                        return null;
                    }
                }
            };
        }

        private static Callable<IEditorPart> getOpenEditorCallable(final IStorageEditorInput input, final String id,
                final boolean activate) {
            return new Callable<IEditorPart>() {
                @Override
                public IEditorPart call() throws PartInitException {
                    Objects.requireNonNull(input, "Must specify a non-null input.");
                    IWorkbenchPage page = PDPlatformUIUtils.getActiveIWorkbenchPage();
                    if (page != null) {
                        if (id != null) {
                            if (activate) {
                                return page.openEditor(input, id, activate);
                            } else {
                                return page.openEditor(input, id, activate);
                            }
                        } else {
                            logger.trace("Editor id not specified, Using : org.eclipse.ui.DefaultTextEditor");
                            // A storage input without an id falls back to the default text editor,
                            // which is opened and activated as asked.
                            return page.openEditor(input, "org.eclipse.ui.DefaultTextEditor", activate);
                        }
                    } else {
                        logger.trace("Opening editor with ", id, ": there is no active workbench page.");
                        return null;
                    }
                }
            };
        }

        /** @param input
         * @param id
         * @return the same as {@link IWorkbenchPage#openEditor(IEditorInput, String)} or null. */
        public static IEditorPart openEditor(final IEditorInput input, final String id) {
            // Arguments are checked only when a page exists. Without a page, null is returned even
            // for a null input or id.
            return PDSafeUIRunner.syncExec(new Callable<IEditorPart>() {
                @Override
                public IEditorPart call() throws PartInitException {
                    IWorkbenchPage page = PDPlatformUIUtils.getActiveIWorkbenchPage();
                    if (page != null) {
                        return page.openEditor(Objects.requireNonNull(input, "Must specify a non-null input."),
                                Objects.requireNonNull(id, "Must specify a non-null id."));
                    } else {
                        logger.trace("Opening editor with ", id, ": there is no active workbench page.");
                        return null;
                    }
                }
            });
        }

        /** @return if a page is active, return the visible and non-visible editor references; or null. */
        public static IEditorReference[] getActiveEditorReferences() {
            // Null (no page or no Display) is not the same as an empty array (a page with no
            // editors). The array includes editors that are not visible.
            return PDSafeUIRunner.syncExec(new Callable<IEditorReference[]>() {
                @Override
                public IEditorReference[] call() {
                    IWorkbenchPage page = getActiveIWorkbenchPage();
                    if (page != null) {
                        return page.getEditorReferences();
                    } else {
                        logger.trace("There is no active workbench page.");
                        return null;
                    }
                }
            });
        }

        /** @param editor
         * @return the editor's input; or null. The editor's input. */
        public static IEditorInput getInputFromEditorReference(final IEditorReference editor) {
            return getInputFromEditorReference(editor, IEditorInput.class);
        }

        /** @param editor
         * @param clazz the class to which the input must conform in order to be returned.
         * @return the editor's input; or null. The editor's input. */
        @SuppressWarnings("hiding")
        public static <T extends IEditorInput> T getInputFromEditorReference(final IEditorReference editor,
                final Class<T> clazz) {

            return PDSafeUIRunner.syncExec(new Callable<T>() {
                @Override
                public T call() throws PartInitException {
                    // getEditorInput can throw PartInitException, which is why the callable
                    // declares it.
                    IEditorInput ein =
                            Objects.requireNonNull(editor, "Must specify a non-null editor.").getEditorInput();
                    if (ein != null) {
                        return PDGenerics.cast(ein, Objects.requireNonNull(clazz, "Must specify a non-null clazz."));
                    } else {
                        logger.trace("Editor ", editor, " has no input.");
                        return null;
                    }
                }
            });
        }

        /** @return the active editor's input; or null. The editor's input. */
        public static IEditorInput getInputFromActiveEditor() {
            return PDSafeUIRunner.syncExec(new Callable<IEditorInput>() {
                @Override
                public IEditorInput call() {
                    // The nested UI call runs directly, because this code is already on the UI
                    // thread.
                    IEditorPart ea = editor.getActiveEditor();
                    if (ea != null) {
                        return ea.getEditorInput();
                    } else {
                        logger.trace("There is no active editor.");
                        return null;
                    }
                }
            });
        }

        /** @return the same as {@link IWorkbenchPage#getActiveEditor()} or null if there isn't a workbench page to try
         * to obtain an active editor from. */
        public static IEditorPart getActiveEditor() {
            return PDSafeUIRunner.syncExec(new Callable<IEditorPart>() {
                @Override
                public IEditorPart call() {
                    IWorkbenchPage page = PDPlatformUIUtils.getActiveIWorkbenchPage();
                    if (page != null) {
                        return page.getActiveEditor();
                    } else {
                        logger.trace("There is no active workbench page.");
                        return null;
                    }
                }
            });
        }
    }

    // View helpers. Like the editor helpers, they return null when there is no Display or active
    // page.
    public static class view {

        /**
         * Wraps the IWorkbenchPage int constants so callers pass a typed mode. getValue returns
         * the constant handed to showView.
         */
        public enum ViewMode {

            VIEW_ACTIVATE(IWorkbenchPage.VIEW_ACTIVATE), VIEW_VISIBLE(IWorkbenchPage.VIEW_VISIBLE), VIEW_CREATE(IWorkbenchPage.VIEW_CREATE);

            private int mode;

            ViewMode(int mode) {
                this.mode = mode;
            }

            public int getValue() {
                return mode;
            }
        }

        /** @param id Same as in {@link IWorkbenchPage#showView(String)}.
         * @return the same as {@link IWorkbenchPage#showView(String)} or null. */
        public static IViewPart showView(final String id) {
            return showView(id, IViewPart.class);
        }

        /** @param id
         * @param clazz
         * @return the same as {@link IWorkbenchPage#showView(String)} or null. */
        public static <T extends IViewPart> T showView(final String id, final Class<T> clazz) {
            // Shows the primary instance (no secondary id) and activates it.
            return showView(id, clazz, null, ViewMode.VIEW_ACTIVATE);
        }

        /** @param id Same as in {@link IWorkbenchPage#showView(String, String, int)}.
         * @param clazz
         * @param secondaryId
         * @param mode Same as in {@link IWorkbenchPage#showView(String, String, int)}.
         * @return the same as {@link IWorkbenchPage#showView(String)} or null. */
        @SuppressWarnings("hiding")
        public static <T extends IViewPart> T showView(final String id, final Class<T> clazz,
                final String secondaryId, final ViewMode mode) {

            return PDSafeUIRunner.syncExec(new Callable<T>() {
                @Override
                public T call() throws PartInitException {
                    IWorkbenchPage page = getActiveIWorkbenchPage();
                    if (page != null) {
                        @SuppressWarnings("null")
                        String cid = Objects.requireNonNull(id, "Must specify a non-null id.");
                        IViewPart v = null;
                        try {
                            // A null secondaryId selects the view's primary instance.
                            v = page.showView(cid, secondaryId, mode.getValue());
                        } catch (NullPointerException e) {
                            logger.error(e.getClass
                                    () + " thrown while attempting to showView; The view could not be shown.");
                        }
                        if (v != null) {
                            return PDGenerics.cast(v, Objects.requireNonNull(clazz, "Must specify a non-null clazz."));
                        } else {
                            logger.trace("The view ", id, " could not be shown.");
                        }
                    } else {
                        logger.trace("Showing view ", id, ": there is no active workbench page.");
                        logger.printCurrentStackTrace(id);
                    }
                    return null;
                }
            });
        }

        /** @param id Same as in {@link IWorkbenchPage#findView(String)}.
         * @return the same as {@link IWorkbenchPage#findView(String)} or null. */
        public static IViewPart findView(final String id) {
            return findView(id, IViewPart.class);
        }

        /** @param id Same as in {@link IWorkbenchPage#findView(String)}.
         * @return the same as {@link IWorkbenchPage#findView(String)} or null. */
        @SuppressWarnings("hiding")
        public static <T extends IViewPart> T findView(final String id, final Class<T> clazz) {
            return PDSafeUIRunner.syncExec(new Callable<T>() {
                @Override
                public T call() {
                    // findView only returns a view already in the page and never opens one, so a
                    // view that is not open gives null.
                    IWorkbenchPage page = PDPlatformUIUtils.getActiveIWorkbenchPage();
                    if (page != null) {
                        IViewPart v =
                                page.findView(
                                        Objects.requireNonNull(id, "Must specify a non-null id."));
                        if (v != null) {
                            return PDGenerics.cast(v, Objects.requireNonNull(clazz, "Must specify a non-null clazz."));
                        }
                    } else {
                        logger.trace("Finding view ", id, ": there is no active workbench page.");
                    }
                    return null;
                }
            });
        }

        /** Activate the view identified by id.
         *
         * @param <T>
         * @param id
         * @param clazz
         * @return the view. */
        public static <T extends IViewPart> T activate(final String id, final Class<T> clazz) {
            return PDSafeUIRunner.syncExec(new Callable<T>() {
                @Override
                public T call() {
                    // The nested calls run directly on this UI thread. The result is null when the
                    // view is not open.
                    T v =
                            view.findView(
                                    Objects.requireNonNull(id, "Must specify a non-null id."),
                                    Objects.requireNonNull(clazz, "Must specify a non-null clazz."));
                    IWorkbenchPage page = PDPlatformUIUtils.getActiveIWorkbenchPage();
                    if (page != null) {
                        page.activate(v);
                    } else {
                        logger.trace("Activating ", id, ": there is no active workbench page.");
                    }
                    return v; // possibly null
                }
            });
        }
    }

    /** @return the active page of the active workbench window; or null. */
    public static IWorkbenchPage getActiveIWorkbenchPage() {
        return PDSafeUIRunner.syncExec(new Callable<IWorkbenchPage>() {
            @Override
            public IWorkbenchPage call() {
                // This runs only after getDisplay found a Display through the workbench, so
                // getWorkbench does not throw IllegalStateException here.
                IWorkbench workbench = PlatformUI.getWorkbench();
                if (workbench != null) {
                    IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
                    if (window != null) {
                        return window.getActivePage();
                    } else {
                        logger.trace("There is no active workbench window.");
                    }
                } else {
                    logger.trace("Could not get the workbench.");
                }
                return null;
            }
        });
    }

    /** Get the workbench Display; or null if the workbench has not been created yet. */
    public static Display getDisplay() {

        try {
            // This is not routed through PDSafeUIRunner, because its syncExec calls this method to
            // find the Display and would recurse.
            return PlatformUI.getWorkbench().getDisplay();
        } catch (IllegalStateException e) {
            // getWorkbench throws IllegalStateException if the workbench has not been created yet.
            logger.error("The workbench has not been created yet? - Failed to get Display. ", e);
            return null;
        }
    }

    /** @return the same as {@link Display#getActiveShell()} or null if there isn't a Display to try to obtain an active
     * shell from. */
    public static Shell getActiveShell() {

        return PDSafeUIRunner.syncExec(new Callable<Shell>() {
            @Override
            public Shell call() {
                // The Display is null when there is no workbench. The shell is null when no shell
                // of this application is active.
                Display d = PDPlatformUIUtils.getDisplay();
                Shell s = null;
                if (d != null) {
                    s = d.getActiveShell();
                }
                return s;
            }
        });
    }

    /** @return an appropriate shell determined by asking the active part for its site, then the shell; or failing that
     *         {@link #getActiveShell()}. */
    public static Shell getActivePartShell() {

        return PDSafeUIRunner.syncExec(new Callable<Shell>() {
            @Override
            public Shell call() {
                try {
                    // Any failure in this chain, such as a null page or part, falls back to the
                    // Display's active shell. That nested call runs directly on this thread.
                    return getActiveIWorkbenchPage().getActivePart().getSite().getShell();
                } catch (Exception e) {
                    logger.trace("Could not get active part site shell; fall back to asking display...");
                    return getActiveShell();
                }
            }
        });
    }

    public static class command {

        /** Execute a command through the workbench handler service. Failures are logged.
         *
         * @param id The id of the command to execute. */
        public static void executeCommand(final String id) {

            // Runs on the calling thread, not through the UI runner. Exceptions escaping run are
            // left to PDSafeRunner.
            PDSafeRunner.run(new Runnable() {

                @Override
                public void run() {

                    IHandlerService handler_service =
                            PDTCCui.getDefault().getWorkbench().getService(IHandlerService.class);
                    try {
                        // A null trigger is passed, so handlers see no SWT event.
                        handler_service.executeCommand(id, null);
                    } catch (NotHandledException ex) {
                        // When tracing is on, the active part and selection are logged later on
                        // the UI thread to show the context that had no handler. The exception
                        // itself is traced at once.
                        if (PDLogger.isTraceEnabled()) {
                            PDSafeUIRunner.asyncExec(new Runnable() {
                                @Override
                                public void run() {
                                    IWorkbenchPage activeIWorkbenchPage = getActiveIWorkbenchPage();
                                    if (activeIWorkbenchPage != null) {
                                        logger.trace("Active Part Title: " + activeIWorkbenchPage.getActivePart().getTitle());
                                        logger.trace("Active Part class: " + activeIWorkbenchPage.getActivePart().getClass());
                                        ISelection selection = activeIWorkbenchPage.getSelection();
                                        if (selection instanceof StructuredSelection) {
                                            StructuredSelection structured = (StructuredSelection) selection;
                                            logger.trace("Active Selection: ");
                                            for (Object o : structured.toList()) {
                                                logger.trace(o.getClass() + " --> " + o);
                                            }
                                        } else if (selection != null) {
                                            logger.trace(selection);
                                        }
                                    }
                                }
                            });
                            logger.trace(ex);
                        }
                    } catch (Exception ex) {
                        // Any other failure, such as an undefined or disabled command, is logged
                        // as an error and not rethrown.
                        logger.error(ex);
                    }
                }
            });
        }
    }

}
