package com.ibm.pdtools.common.component.ui.dialog;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.GUI;
import com.ibm.pdtools.common.component.ui.util.PDDialogs;
import com.ibm.pdtools.common.component.ui.util.PDPlatformUIUtils;
import com.ibm.pdtools.common.component.ui.util.PDSafeUIRunner;

import java.text.MessageFormat;
import java.util.Objects;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Extends MessageDialog by adding a read-only text area where the longMessage is shown. If the
 * longMessage is not empty, an extra button is added that shows the longMessage in an editor.
 */
public class PDDialogWithText extends MessageDialog {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Systems 2017, 2021." + //$NON-NLS-1$
            " All rights reserved. © Copyright Contoso Group 2013, 2017. All rights reserved."; //$NON-NLS-1$

    private static final PDLogger logger = PDLogger.get(PDDialogWithText.class);

    /**
     * open() always passes a trimmed, non-null value. A subclass calling the constructor directly
     * passes whatever it has.
     */
    private String longMessage = null;
    private Text textArea = null;
    /**
     * Parallel to additionalActions: the label at index i belongs to the action at index i. The
     * constructor always replaces both defaults with checked arrays.
     */
    private String[] additionalButtonLabels = new String[0];
    private ITextDialogRunnable[] additionalActions = new ITextDialogRunnable[0];

    /**
     * The dialog is passed in so the action can read its message and long message. buttonPressed
     * catches any Exception thrown here, but not Errors.
     */
    public interface ITextDialogRunnable {
        /**
         * Anything can run here on demand behind the UI, so anything could be thrown.
         */
        public void run(PDDialogWithText context);
    }

    /**
     * Added as the last extra button, and only when the trimmed long message is not empty.
     */
    private static class DisplayEditorRunnable implements ITextDialogRunnable {

        public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Systems 2017, 2021." //$NON-NLS-1$
                + " All rights reserved. © Copyright Contoso Group 2013, 2017. All rights reserved."; //$NON-NLS-1$

        @Override
        public void run(PDDialogWithText context) {
            PDPlatformUIUtils.editor.openEditorOnActivePage(context.message, context.longMessage,
                    "org.eclipse.ui.DefaultTextEditor", true); //$NON-NLS-1$
        }

    }

    /**
     * Constructor
     * 
     * @param parentShell the parent shell, or <code>null</code> to create a top-level shell
     * @param dialogTitle the dialog's title, or <code>null</code> if none
     * @param dialogTitleImage the dialog's title image, or <code>null</code> if none
     * @param dialogMessage the message
     * @param dialogImageType one of the following values:
     *            <ul>
     *            <li><code>MessageDialog.NONE</code> for a dialog with no image</li>
     *            <li><code>MessageDialog.ERROR</code> for a dialog with an error image</li>
     *            <li><code>MessageDialog.INFORMATION</code> for a dialog with an information
     *            image</li>
     *            <li><code>MessageDialog.QUESTION </code> for a dialog with a question image</li>
     *            <li><code>MessageDialog.WARNING</code> for a dialog with a warning image</li>
     *            </ul>
     * @param dialogButtonLabels an array of labels for the buttons in the button bar
     * @param defaultIndex the index in the button label array of the default button
     * @param longMessage string to display in the text area
     * @param additionalButtonLabels labels of the buttons whose actions are given in
     *            additionalActions. Label and action at the same index belong together.
     * @param additionalActions actions run when the button with the matching label is pressed
     */

    protected PDDialogWithText(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage,
            int dialogImageType, String[] dialogButtonLabels, int defaultIndex, String longMessage,
            String[] additionalButtonLabels, ITextDialogRunnable[] additionalActions) {
        // Title and message are trimmed and null is kept as null. The trace below logs the
        // untrimmed values.
        super(parentShell, dialogTitle == null ? null : dialogTitle.trim(), dialogTitleImage,
                dialogMessage == null ? null : dialogMessage.trim(), dialogImageType, dialogButtonLabels, defaultIndex);

        // Checked again here because subclasses can call this protected constructor without going
        // through open().
        checkAdditionalLabelsActionsNonNull(additionalButtonLabels, additionalActions);

        this.longMessage = longMessage;
        this.additionalButtonLabels = additionalButtonLabels;
        this.additionalActions = additionalActions;

        // getTrace() is only called when tracing is on, and nothing is logged when the filtered
        // trace is blank.
        if (PDLogger.isTraceEnabled()) {
            String filteredTrace = PDDialogs.getTrace();
            if (!filteredTrace.trim().isEmpty()) {
                logger.trace(new Object[] {
                        MessageFormat.format("{0} : {1} : {2}", dialogTitle, dialogMessage, //$NON-NLS-1$
                                longMessage == null ? "null" : longMessage.trim()), //$NON-NLS-1$
                        filteredTrace });
            }
        }
    }

    /**
     * Creates the read-only text area holding the longMessage.
     * 
     * @see org.eclipse.jface.dialogs.MessageDialog#createCustomArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createCustomArea(Composite parent) {
        // Fills and grabs space in both directions so the text area grows when the resizable shell
        // is enlarged. It never gets smaller than 480x100.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.minimumWidth = 480;
        gridData.minimumHeight = 100;

        textArea = GUI.text(parent, gridData, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        textArea.setFont(JFaceResources.getTextFont());
        textArea.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        // longMessage must not be null here, because SWT Text rejects null. open() makes sure of
        // this by turning null into an empty string.
        textArea.setText(longMessage);

        return parent;
    }

    /**
     * Limits the initial width of the dialog to 800 pixels.
     * 
     * @see org.eclipse.jface.window.Window#getInitialSize()
     */
    @Override
    protected Point getInitialSize() {
        Point initialSize = super.getInitialSize();
        // Only the width is capped. For example, a computed 1200x400 becomes 800x400, while
        // 600x400 stays as it is.
        initialSize.x = Math.min(initialSize.x, 800);
        return initialSize;
    }

    /**
     * Opens the dialog without additional buttons of the caller. Returns true if the first button
     * (Yes/Ok) was pressed.
     */
    public static boolean open(int kind, Shell parent, String title, String message, String longMessage, int style) {
        return open(kind, parent, title, message, longMessage, style, new String[0], new ITextDialogRunnable[0]);
    }

    public static boolean open(int kind, Shell parent, String title, String message, String longMessage, int style,
            String[] additionalButtonLabels, ITextDialogRunnable[] actions) {
        // Validated before any array is replaced, so a bad argument fails with the caller's own
        // lengths.
        checkAdditionalLabelsActionsNonNull(additionalButtonLabels, actions);

        // Null becomes an empty string, so the trim, the isEmpty check and the text area never see
        // null.
        if (longMessage == null) {
            longMessage = ""; //$NON-NLS-1$
        }
        longMessage = longMessage.trim();

        // The editor button is appended after the caller's buttons. For example, ERROR with labels
        // {"Retry"} gives buttons {OK, Retry, editor label}. The constructor checks the arrays
        // again after this, so the 1000 limit leaves room for only 999 caller buttons when a long
        // message is present.
        if (!longMessage.isEmpty()) {
            actions = insertExtraButtons(actions);
            additionalButtonLabels = insertExtraLabels(additionalButtonLabels);
        }

        // Default index 0 makes the first button (OK or Yes) the default.
        PDDialogWithText dialog = new PDDialogWithText(parent, title, null, message, kind,
                getButtonLabels(kind, additionalButtonLabels), 0, longMessage, additionalButtonLabels, actions);
        // SHELL_TRIM makes the shell resizable and adds the title-bar controls, so the text area
        // can be enlarged.
        dialog.setShellStyle(dialog.getShellStyle() | style | SWT.SHELL_TRIM);
        int open = dialog.open();
        // MessageDialog uses the button index as the return code, so only button 0 counts as true.
        // No, closing the window, and any other code all give false. Extra buttons never close the
        // dialog.
        boolean rc = open == 0;
        logger.trace(new Object[] { "User clicked: ", rc ? "Yes/Ok" : "No/Cancel", PDDialogs.getTrace() }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return rc;
    }

    /**
     * Checks that labels and actions are non-null, have the same length of at most 1000, and that
     * no label is null.
     * 
     * @param additionalButtonLabels
     * @param actions
     */
    public static void checkAdditionalLabelsActionsNonNull(String[] additionalButtonLabels,
            ITextDialogRunnable[] actions) {
        Objects.requireNonNull(additionalButtonLabels, "Must specify non-null additionalLabels."); //$NON-NLS-1$
        Objects.requireNonNull(actions, "Must specify non-null actions."); //$NON-NLS-1$
        // Both lengths go into the message so a mismatch can be seen at once. The 1000 limit
        // applies to each array.
        if (additionalButtonLabels.length != actions.length || additionalButtonLabels.length > 1000
                || actions.length > 1000) {
            throw new IllegalArgumentException(additionalButtonLabels.length + " " + actions.length); //$NON-NLS-1$
        }
        // Labels are matched with equals() when a button is pressed, so a null label would fail
        // there. Actions are not checked for null here.
        for (int i = 0; i < additionalButtonLabels.length; i++) {
            if (additionalButtonLabels[i] == null) {
                throw new IllegalArgumentException(i + ": An additional button label is null."); //$NON-NLS-1$
            }
        }
    }

    /**
     * Create a new actions list with the Display Editor action at the end.
     * 
     * @param buttons
     * @return additionalActions with one more element at the end.
     */
    private static ITextDialogRunnable[] insertExtraButtons(ITextDialogRunnable[] buttons) {
        // A new array is built, so the caller's array is never changed. The same applies to the
        // labels below.
        ITextDialogRunnable[] newActions = new ITextDialogRunnable[buttons.length + 1];
        System.arraycopy(buttons, 0, newActions, 0, buttons.length);
        newActions[newActions.length - 1] = new DisplayEditorRunnable();
        return newActions;
    }

    /**
     * Create a new labels list with the Display Editor label at the end.
     * 
     * @param labels
     * @return labels with one more element at the end.
     */
    private static String[] insertExtraLabels(String[] labels) {
        String[] newLabels = new String[labels.length + 1];
        System.arraycopy(labels, 0, newLabels, 0, labels.length);
        newLabels[newLabels.length - 1] = Messages.PDDialogWithText_EDITOR_DISPLAY;
        return newLabels;
    }

    /**
     * Replacement for MessageDialog's openError call, applied here to PDDialogWithText. (no
     * additional buttons/labels or actions)
     * 
     * @param parent
     * @param title
     * @param message Message to display on the error dialog.
     * @param longMessage Text to display in the text box below message.
     * @return result of open()
     */
    public static boolean openError(Shell parent, String title, String message, String longMessage) {
        return open(ERROR, parent, title, message, longMessage, 0);
    }

    /**
     * Can be called from any thread. It returns before the dialog appears, and the user's answer
     * is discarded. The active shell is looked up when the dialog is about to open.
     */
    public static void openErrorThreadSafe(String title, String message, String longMessage) {
        PDSafeUIRunner.asyncExec(new Runnable() {
            @Override
            public void run() {
                open(ERROR, PDPlatformUIUtils.getActiveShell(), title, message, longMessage, 0);
            }
        });
    }

    /**
     * Replacement for MessageDialog's openError call, applied here to PDDialogWithText, with
     * additional buttons that run the corresponding actions when clicked.
     * 
     * @param parent
     * @param title
     * @param message Message to display on the error dialog.
     * @param longMessage Text to display in the text box below message.
     * @param additionalButtonLabels Labels of the additional buttons.
     * @param actions Actions for the additional buttons. Label and action at same index must
     *            match.
     * @return result of open()
     */
    public static boolean openError(Shell parent, String title, String message, String longMessage,
            String[] additionalButtonLabels, ITextDialogRunnable[] actions) {
        checkAdditionalLabelsActionsNonNull(additionalButtonLabels, actions);
        return open(ERROR, parent, title, message, longMessage, 0, additionalButtonLabels, actions);
    }

    public static void openErrorThreadSafe(String title, String message, String longMessage,
            String[] additionalButtonLabels, ITextDialogRunnable[] actions) {
        PDSafeUIRunner.asyncExec(new Runnable() {
            @Override
            public void run() {
                openError(PDPlatformUIUtils.getActiveShell(), title, message, longMessage, additionalButtonLabels,
                        actions);
            }
        });
    }

    /**
     * Replacement for MessageDialog's openInformation call, applied here to PDDialogWithText. (no
     * additional buttons/labels or actions)
     * 
     * @param parent
     * @param title
     * @param message Message to display on the information dialog.
     * @param longMessage Text to display in the text box below message.
     * @return result of open()
     */
    public static boolean openInformation(Shell parent, String title, String message, String longMessage) {
        return open(INFORMATION, parent, title, message, longMessage, 0);
    }

    public static boolean openInformation(Shell parent, String title, String message, String longMessage,
            String[] additionalButtonLabels, ITextDialogRunnable[] actions) {
        checkAdditionalLabelsActionsNonNull(additionalButtonLabels, actions);
        return open(INFORMATION, parent, title, message, longMessage, 0, additionalButtonLabels, actions);
    }

    /**
     * Replacement for MessageDialog's openQuestion call, applied here to PDDialogWithText. (no
     * additional buttons/labels or actions)
     * 
     * @param parent
     * @param title
     * @param message Message to display on the question dialog.
     * @param longMessage Text to display in the text box below message.
     * @return result of open()
     */
    public static boolean openQuestion(Shell parent, String title, String message, String longMessage) {
        return open(QUESTION, parent, title, message, longMessage, 0);
    }

    /**
     * Replacement for MessageDialog's openQuestion call, applied here to PDDialogWithText, with
     * additional buttons. Exceptions thrown by an additional action are reported in an error
     * dialog.
     * 
     * @param parent
     * @param title
     * @param message
     * @param longMessage Text to display in the text box below message.
     * @param additionalButtonLabels Labels of the additional buttons.
     * @param actions Actions for the additional buttons. Label and action at same index must
     *            match.
     * @return result of open()
     */
    public static boolean openQuestion(Shell parent, String title, String message, String longMessage,
            String[] additionalButtonLabels, ITextDialogRunnable[] actions) {
        checkAdditionalLabelsActionsNonNull(additionalButtonLabels, actions);
        return open(QUESTION, parent, title, message, longMessage, 0, additionalButtonLabels, actions);
    }

    /**
     * Replacement for MessageDialog's openWarning call, applied here to PDDialogWithText. (no
     * additional buttons/labels or actions)
     * 
     * @param parent
     * @param title
     * @param message Message to display on the warning dialog.
     * @param longMessage Text to display in the text box below message.
     * @return result of open()
     */
    public static boolean openWarning(Shell parent, String title, String message, String longMessage) {
        return open(WARNING, parent, title, message, longMessage, 0);
    }

    /**
     * Replacement for MessageDialog's openWarning call, applied here to PDDialogWithText.
     * 
     * @param parent
     * @param title
     * @param message Message to display on the warning dialog.
     * @param longMessage Text to display in the text box below message.
     * @param additionalButtonLabels Labels of the additional buttons.
     * @param actions Actions for the additional buttons. Label and action at same index must
     *            match.
     * @return result of open()
     */
    public static boolean openWarning(Shell parent, String title, String message, String longMessage,
            String[] additionalButtonLabels, ITextDialogRunnable[] actions) {
        checkAdditionalLabelsActionsNonNull(additionalButtonLabels, actions);
        return open(WARNING, parent, title, message, longMessage, 0, additionalButtonLabels, actions);
    }

    /**
     * Get the set of button labels for the given icon type of dialog, as in MessageDialog.
     * Additional buttons are added AFTER the normal buttons for the dialog kind.
     * 
     * @param kind icon type constant
     * @param additionalButtons labels of the additional buttons
     * @return the array of labels
     */
    private static String[] getButtonLabels(int kind, String[] additionalButtons) {
        Objects.requireNonNull(additionalButtons);
        String[] dialogButtonLabels;
        // The button index is also the button id and the return code of open(). Extra buttons
        // start at index 1 for OK-only kinds and at index 2 for QUESTION.
        switch (kind) {
        case ERROR:
        case INFORMATION:
        case WARNING:
            dialogButtonLabels = new String[1 + additionalButtons.length];
            dialogButtonLabels[0] = JFaceResources.getString("ok"); //$NON-NLS-1$
            for (int i = 0; i < additionalButtons.length; i++) {
                dialogButtonLabels[i + 1] = additionalButtons[i];
            }
            break;
        case QUESTION:
            dialogButtonLabels = new String[2 + additionalButtons.length];
            dialogButtonLabels[0] = JFaceResources.getString("yes"); //$NON-NLS-1$
            dialogButtonLabels[1] = JFaceResources.getString("no"); //$NON-NLS-1$
            for (int i = 0; i < additionalButtons.length; i++) {
                dialogButtonLabels[i + 2] = additionalButtons[i];
            }
            break;
        // Any other kind, such as NONE or CONFIRM, is rejected because no labels are defined for
        // it.
        default:
            throw new IllegalArgumentException("Illegal value for kind in MessageDialog.open()"); //$NON-NLS-1$
        }
        return dialogButtonLabels;
    }

    /**
     * Runs the action of an additional button and reports a failing action in an error dialog.
     * Other buttons are handled by the superclass.
     */
    @Override
    protected void buttonPressed(int buttonId) {
        // With no extra buttons, the superclass sets the return code and closes the dialog.
        if (additionalButtonLabels == null || additionalButtonLabels.length == 0) {
            super.buttonPressed(buttonId);
            return;
        }

        // The pressed button is matched by its label text, not its id. A label that repeats OK,
        // Yes or No would make that standard button run the action instead of closing the dialog.
        // Among duplicate labels, the first match wins.
        int actionIndex = getAdditionalButtonActionIndex(buttonId);
        if (actionIndex != -1) {
            try {
                // After the action returns, super is not called, so the dialog stays open.
                additionalActions[actionIndex].run(this);
            } catch (Exception e) {
                // The error is reported asynchronously and the dialog stays open. A null action
                // ends up here as a NullPointerException.
                PDDialogs.openErrorThreadSafe(
                        MessageFormat.format(Messages.PDDialogWithText_USER_ACTION_ERR_MSG,
                                additionalButtonLabels[actionIndex]));
                return;
            }
        } else {
            super.buttonPressed(buttonId);
        }
    }

    /**
     * Get the index of the action that has the corresponding button label for the button with id
     * that was pressed.
     * 
     * @param buttonID
     * @return the action index, or -1 if the button is not an additional button
     */
    private int getAdditionalButtonActionIndex(int buttonID) {
        // The id comes from a button that was just pressed, so getButton returns a live button.
        String buttonText = getButton(buttonID).getText();
        for (int i = 0; i < additionalButtonLabels.length; i++) {
            if (additionalButtonLabels[i].equals(buttonText)) {
                return i;
            }
        }
        return -1;
    }

}
