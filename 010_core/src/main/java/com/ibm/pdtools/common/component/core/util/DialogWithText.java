package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Objects;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * A generic dialog with one or more buttons that displays Text. The Text is larger than the initial dialog.
 * 
 * A user may have to scroll or expand the dialog to read all the Text. Optionally, the user supplies a Runnable to
 * perform when a button is pressed. The text may then be altered and displayed.
 * 
 * When there is text to show, there is a button to display the Text in the default editor.
 * 
 * The initial width of the dialog is limited to 800 pixels, however the user can adjust as desired. All the
 * MessageDialog configuration constructors, and static open() functions use the configuration.
 * 
 * NOTE: This class is a modified version of the {@link MessageDialog} class. The major change being, this class
 * displays text (the message, or title) much larger than {@link MessageDialog}.
 */

public class DialogWithText extends MessageDialog {

  public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Holdings Inc. 2017, 2019. All rights reserved. \u00a9 Copyright Sample Works Inc. 2013, 2017. All rights reserved.";

  /** Logger for the tool. */
  protected static final PDLogger logger = PDLogger.get(DialogWithText.class);

  /**
   * Read by DisplayEditorRunnable from a Job thread to fill the temp file.
   */
  String longMessage = null;

  private Text textArea = null;

  /**
   * List of additional button labels which are used in conjunction with the buttons found in the action array.
   **/
  private String[] additionalButtonLabels = new String[0];

  /** List of additional actions associated with some of the buttons pressed on the dialog. */
  private ITextDialogRunnable[] additionalActions = new ITextDialogRunnable[0];

  /**
   * Constructor. Give additional button labels to include "extra" buttons in the dialog beyond the standard dialog
   * buttons (Yes, No, etc.).
   * 
   * @param parentShell - the parent shell, or null to create a top-level shell
   * @param dialogTitle - the dialog's title, must not be null
   * @param dialogTitleImage - the dialog's title image, or null if none
   * @param dialogMessage - the message, must not be null
   * @param dialogImageType - one of the following values: {@code MessageDialog.NONE}, {@code MessageDialog.ERROR},
   *          {@code MessageDialog.INFORMATION}, {@code MessageDialog.QUESTION}, or {@code MessageDialog.WARNING}.
   * @param dialogButtonLabels - an array of labels for the buttons
   * @param defaultIndex - the index in the button label array of the default button
   * @param longMessage - the message you would like displayed in a larger text area possible on the dialog.
   * @param additionalButtonLabels - an array of labels for additional buttons beyond the standard dialog buttons
   * @param additionalActions - a list of actions for the additional buttons
   **/
  @SuppressWarnings("deprecation")
  protected DialogWithText(Shell parentShell, String dialogTitle, Image dialogTitleImage,
      String dialogMessage, int dialogImageType, String[] dialogButtonLabels,
      int defaultIndex, String longMessage, String[] additionalButtonLabels,
      ITextDialogRunnable[] additionalActions) {
    // Title and message are checked for null and trimmed before MessageDialog stores them, so null
    // fails here with the given text.
    super(parentShell,
        Objects.requireNonNull(dialogTitle, "Must provide non-null dialogTitle.").trim(),
        dialogTitleImage,
        Objects.requireNonNull(dialogMessage, "Must provide non-null dialogMessage.").trim(),
        dialogImageType, dialogButtonLabels, defaultIndex);

    checkAdditionalLabelsActionsNonNull(additionalButtonLabels, additionalActions);
    // Logs the trimmed message field set by the superclass, next to the untrimmed title and long
    // message.
    logger.trace(MessageFormat.format("title: {0}\nmessage:{1}\nlongMessage:{2}", dialogTitle, message,
        longMessage));
    // open() always passes a trimmed, non-null string here, possibly empty. createCustomArea hands
    // it straight to setText.
    this.longMessage = longMessage;
    this.additionalButtonLabels = additionalButtonLabels;
    this.additionalActions = additionalActions;
  }

  @Override
  protected Control createCustomArea(Composite parent) {
    // The text area takes all spare space on resize but never shrinks below 480 x 100.
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.minimumWidth = 480;
    gridData.minimumHeight = 100;
    textArea = GUI.text(parent, gridData, SWT.READ_ONLY | SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
    textArea.setFont(JFaceResources.getTextFont());
    textArea.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
    textArea.setText(longMessage);
    // Returns the parent rather than the text area; textArea keeps the reference.
    return parent;
  }

  @Override
  protected Point getInitialSize() {
    Point initialSize = super.getInitialSize();
    // Caps only the width. A preferred size of 1200 x 600 opens as 800 x 600, and the user can
    // still enlarge it.
    initialSize.x = Math.min(initialSize.x, 800);

    return initialSize;
  }

  public static boolean open(int kind, Shell parent, String title, String message, String longMessage, int style,
      String[] additionalButtonLabels, ITextDialogRunnable[] actions) {
    Objects.requireNonNull(title, "Must specify a non-null title.");

    // A null long message is treated as empty.
    if (longMessage == null) {
      longMessage = ""; //$NON-NLS-1$
    }
    longMessage = longMessage.trim();

    // The "display in editor" button and its action are appended only when there is details text.
    // Label and action are added together, so both arrays keep equal length for the constructor
    // check.
    if (!longMessage.isEmpty()) {
      // insert additional actions and additional labels
      // we are using their own buttons to implement the new functionality
      actions = insertExtraButtons(actions);
      additionalButtonLabels = insertExtraLabels(additionalButtonLabels);
    }

    // Default button index 0 is the first standard button: OK or Yes.
    DialogWithText dialog = new DialogWithText(parent, title, null, message, kind,
        getButtonLabels(kind, additionalButtonLabels), 0, longMessage, additionalButtonLabels, actions);
    // The caller's style bits are added on top of the fixed resize, maximize, minimize, close and
    // title bits.
    dialog.setShellStyle(dialog.getShellStyle() | style | SWT.RESIZE | SWT.MAX | SWT.MIN | SWT.CLOSE | SWT.TITLE);
    int open = dialog.open();
    // MessageDialog returns the index of the pressed button, and OK equals 0. So this is true only
    // for the first button. Closing the window returns true only if that also yields 0.
    if (open == OK) {
      return true;
    }
    return false;
  }

  /**
   * Open an error message dialog thus informing the user that an error has occurred.
   */
  public static void openError(Shell parent, String title, String message, String longMessage) {
    open(ERROR, parent, title, message, longMessage, 0);
  }

  /**
   * Open an informational message dialog thus displaying some information to the user.
   */
  public static void openInformation(Shell parent, String title, String message, String longMessage) {
    open(INFORMATION, parent, title, message, longMessage, 0);
  }

  /**
   * Open a question message dialog thus asking the user a question. Returns <code>true</code> if the user presses the
   * Yes button; <code>false</code> if the user presses the No button.
   */
  public static boolean openQuestion(Shell parent, String title, String message, String longMessage) {
    return open(QUESTION, parent, title, message, longMessage, 0);
  }

  /**
   * Open a confirmation message dialog thus asking the user to confirm an action. Returns <code>true</code> if the user
   * presses the OK button; <code>false</code> if the user presses the Cancel button.
   */
  public static boolean openConfirmation(Shell parent, String title, String message, String longMessage) {
    return open(CONFIRM, parent, title, message, longMessage, 0);
  }

  /**
   * Open a message dialog thus warn the user that something unwanted might occur if he continues with his current
   * action.
   */
  public static void openWarning(Shell parent, String title, String message, String longMessage) {
    open(WARNING, parent, title, message, longMessage, 0);
  }

  /**
   * Builds the standard button labels for the given dialog kind, followed by the additional labels.
   * 
   * @param kind
   * @return an array of string labels to be included on the buttons in the order which they appear on the dialog.
   */
  private static String[] getButtonLabels(int kind, String[] additionalButtons) {
    Objects.requireNonNull(additionalButtons);

    // Standard labels come first and additional labels after them, and a button's ID is its index.
    // For example, QUESTION with one extra label gives [Yes, No, extra], with the extra button at
    // ID 2.
    String[] dialogButtonLabels;
    switch (kind) {
      case ERROR:
      case INFORMATION:
      case WARNING: {
        dialogButtonLabels = new String[1 + additionalButtons.length];
        dialogButtonLabels[0] = JFaceResources.getString("ok");
        for (int i = 0; i < additionalButtons.length; i++) {
          dialogButtonLabels[i + 1] = additionalButtons[i];
        }
        break;
      }
      case QUESTION: {
        dialogButtonLabels = new String[2 + additionalButtons.length];
        dialogButtonLabels[0] = JFaceResources.getString("yes");
        dialogButtonLabels[1] = JFaceResources.getString("no");
        for (int i = 0; i < additionalButtons.length; i++) {
          dialogButtonLabels[i + 2] = additionalButtons[i];
        }
        break;
      }
      case CONFIRM: {
        dialogButtonLabels = new String[2 + additionalButtons.length];
        dialogButtonLabels[0] = JFaceResources.getString("ok");
        dialogButtonLabels[1] = JFaceResources.getString("cancel");
        for (int i = 0; i < additionalButtons.length; i++) {
          dialogButtonLabels[i + 2] = additionalButtons[i];
        }
        break;
      }
      case QUESTION_WITH_CANCEL: {
        dialogButtonLabels = new String[3 + additionalButtons.length];
        dialogButtonLabels[0] = JFaceResources.getString("yes");
        dialogButtonLabels[1] = JFaceResources.getString("no");
        dialogButtonLabels[2] = JFaceResources.getString("cancel");
        for (int i = 0; i < additionalButtons.length; i++) {
          dialogButtonLabels[i + 3] = additionalButtons[i];
        }
        break;
      }
      default: {
        // Kinds without a case here, such as NONE, are rejected.
        throw new IllegalArgumentException("Illegal value for kind in MessageDialog.open()");
      }
    }
    return dialogButtonLabels;
  }

  /**
   * An ITextDialogRunnable is a Runnable with a DialogWithText reference, so the dialog may be modified, a new textArea
   * set, as well as the labels so another action may be taken on the dialog.
   */
  @Deprecated
  public interface ITextDialogRunnable {
    void run(DialogWithText dialog);
  }

  /**
   * Implements an ITextDialogRunnable by displaying the text in an editor.
   */
  @Deprecated
  static class DisplayEditorRunnable implements ITextDialogRunnable {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Holdings Inc. 2017, 2019. All rights reserved. \u00a9 Copyright Sample Works Inc. 2013, 2017. All rights reserved.";

    /**
     * Constructs a DisplayEditorRunnable.
     */
    private DisplayEditorRunnable() {
    }

    @Override
    public void run(final DialogWithText context) {
      // The temp file is written in a Job, off the UI thread. Only opening the editor goes back to
      // the UI thread, through asyncExec.
      Job displayInEditor = new Job(Messages.PDDialogWithText_DISPLAYING_IN_EDITOR) {
        @Override
        protected IStatus run(IProgressMonitor monitor) {
          try {
            IFile tmpFile = PDFileSystemUtil.getTempFile("PDTools", monitor, false);
            if (IResourceUtils.createIFile(tmpFile, context.longMessage, StandardCharsets.UTF_8, true, monitor, false)) {
              Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                  try {
                    // Used when no editor is registered for the temp file's name.
                    String editorID = "org.eclipse.ui.DefaultTextEditor";
                    IEditorDescriptor descriptor = PlatformUI.getWorkbench().getEditorRegistry()
                        .getDefaultEditor(tmpFile.getName());
                    if (descriptor != null) {
                      editorID = descriptor.getId();
                    }
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                        .openEditor(new FileEditorInput(tmpFile), editorID);
                  } catch (Exception e) {
                    logger.error("An error occurred while opening an editor. See log.", e);
                  }
                }
              });
            } else {
              return new Status(IStatus.ERROR, "com.ibm.pdtools.common.component.core",
                  Messages.PDDialogWithText_FAILED_DISPLAY_TEXT,
                  new IOException(Messages.DialogWithText_TempFileCouldNotBeCreated));
            }
          } catch (CoreException e) {
            logger.error("Failed to display text from FMDialogWithText in editor", e);
            return new Status(IStatus.ERROR, "com.ibm.pdtools.common.component.core",
                Messages.PDDialogWithText_FAILED_DISPLAY_TEXT, e);
          }
          return Status.OK_STATUS;
        }
      };
      displayInEditor.schedule();
    }
  };

  /**
   * Inserts additional buttons in the array for the additional actions.
   */
  @Deprecated
  private static ITextDialogRunnable[] insertExtraButtons(ITextDialogRunnable[] buttons) {
    // Returns a new array one longer, with the editor action last. A length of 2 becomes 3, with
    // the new entry at index 2. The caller's array is not changed.
    ITextDialogRunnable[] newActions = new ITextDialogRunnable[buttons.length + 1];
    System.arraycopy(buttons, 0, newActions, 0, buttons.length);
    newActions[newActions.length - 1] = new DisplayEditorRunnable();
    return newActions;
  }

  /**
   * Inserts button labels for those buttons we insert
   * 
   * @param labels - label for those buttons passed in by caller
   * @return the labels with the editor display label appended
   */
  @Deprecated
  private static String[] insertExtraLabels(String[] labels) {
    // Mirrors insertExtraButtons so the editor label lands at the same index as its action.
    String[] newLabels = new String[labels.length + 1];
    System.arraycopy(labels, 0, newLabels, 0, labels.length);
    newLabels[newLabels.length - 1] = Messages.PDDialogWithText_EDITOR_DISPLAY;
    return newLabels;
  }

  /**
   * Function to check for non-null values.
   * 
   * @param additionalButtonLabels
   * @param additionalActions
   */
  @Deprecated
  private static void checkAdditionalLabelsActionsNonNull(String[] additionalButtonLabels,
      ITextDialogRunnable[] additionalActions) {
    Objects.requireNonNull(additionalButtonLabels, "Must specify non-null additionalLabels.");
    Objects.requireNonNull(additionalActions, "Must specify non-null actions.");
    // Labels and actions are matched by index, so their counts must be equal and at most 1000. The
    // exception text holds both counts, for example "2 1".
    if (additionalButtonLabels.length != additionalActions.length || additionalButtonLabels.length > 1000
        || additionalActions.length > 1000) {
      throw new IllegalArgumentException(additionalButtonLabels.length + " " + additionalActions.length);
    } else {
      for (int i = 0; i < additionalButtonLabels.length; i++) {
        // A null label would make the label comparison in getAdditionalButtonActionIndex throw.
        if (additionalButtonLabels[i] == null) {
          throw new IllegalArgumentException(i + ": An additional button label is null.");
        }
      }
    }
  }

  /**
   * Opens the dialog without caller-supplied additional buttons.
   * 
   * Allows us to keep the code for the open(...) in one place.
   * 
   * @param kind
   * @param parent
   * @param title
   * @param message
   * @param longMessage
   * @param style
   * @return true if the first button was pressed
   */
  @Deprecated
  public static boolean open(int kind, Shell parent, String title, String message, String longMessage, int style) {
    return open(kind, parent, title, message, longMessage, style, new String[0],
        new ITextDialogRunnable[0]);
  }

  /**
   * Intercepts button pressed events and runs the associated action on the dialog instead of closing it, if provided.
   */
  @Deprecated
  @Override
  protected void buttonPressed(int buttonID) {
    // Without additional buttons, every press follows normal MessageDialog handling and closes the
    // dialog.
    if (additionalButtonLabels != null && additionalButtonLabels.length != 0) {
      int actionIndex = getAdditionalButtonActionIndex(buttonID);
      if (actionIndex != -1) {
        try {
          // After an additional action runs, the dialog stays open, because super.buttonPressed is
          // not called. The action can change the dialog in place.
          additionalActions[actionIndex].run(this);
        } catch (Exception e) {
          // This is called on the UI thread, so syncExec opens the error dialog directly on top of
          // this one.
          DialogUtils.openErrorThreadSafe(Messages.Error, MessageFormat
              .format(Messages.PDDialogWithText_USER_ACTION_ERR_MSG, additionalButtonLabels[actionIndex]));
          return; // Don't close the dialog.
        }
      } else {
        super.buttonPressed(buttonID);
      }
    } else {
      super.buttonPressed(buttonID);
    }
    return;
  }

  /**
   * Gets the index for the action paired with the given button ID.
   * 
   * @param buttonID
   * @return index or -1 if not found
   */
  private int getAdditionalButtonActionIndex(int buttonID) {
    // Actions are found by comparing the button's label text, not its ID. The first additional
    // label equal to the pressed button's text is used.
    String buttonText = getButton(buttonID).getText();
    for (int i = 0; i < additionalButtonLabels.length; i++) {
      if (additionalButtonLabels[i].equals(buttonText)) {
        return i;
      }
    }
    return -1;
  }
}
