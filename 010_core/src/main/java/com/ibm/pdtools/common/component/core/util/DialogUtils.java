package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.logging.ThrowableRenderer;

import java.text.MessageFormat;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Display;

/**
 * Utilities for opening MessageDialogs and other dialogs.
 */
public class DialogUtils {

  public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Holdings Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Works Inc. 2013, 2017. All rights reserved.";

  /**
   * Shared by every static helper here, which is why it is static rather than per call.
   */
  private static PDLogger logger = PDLogger.get(DialogUtils.class);

  /**
    * Opens an error dialog with the generic error title for the given message.
    */
  @Deprecated
  public static void openGenericError(String message) {
    openErrorThreadSafe(Messages.ERROR_TITLE, message);
  }


  /**
   * Opens a question dialog with yes/no buttons in a thread-safe way. Must provide a message which will be
   * displayed to the user as a question.
   */
  public static boolean openQuestionThreadSafe(final String message) {
    logger.trace(new Object[] {"message: ", message});
    // A final holder is needed because the anonymous Runnable cannot assign to a local variable.
    // syncExec blocks until the dialog closes, so the value is always set by the UI thread before
    // line 49 reads it.
    final AtomicBoolean result = new AtomicBoolean(true);
    // syncExec runs on the UI thread and waits for it to finish, so a background caller blocks
    // until the user answers. On the UI thread it runs in place.
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        if (MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), Messages.QUESTION_TITLE, message))
          result.set(Boolean.TRUE);
        else result.set(false);
      }
    });
    return result.get();
  }

  /**
   * Opens an error dialog with the generic error title for the given message.
   */
  public static void openErrorThreadSafe(final String message) {
    openErrorThreadSafe(Messages.ERROR_TITLE, message);
  }

  /**
   * Opens an error dialog with the given title and message in a thread-safe way.
   */
  public static void openErrorThreadSafe(final String title, final String message) {
    logTitleMessage(title, message);
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
      }
    });
  }

  /**
   * Displays an error dialog for the given throwable, with its rendered form as the details.
   * 
   * @param title
   * @param t
   */
  public static void openErrorThreadSafe(final String title, final Throwable t) {
    // Message choice in order: the throwable's own message, else its cause's message, else
    // toString(). t must not be null.
    String errorMessage = "";
    if (t.getMessage() != null) {
      errorMessage = t.getMessage();
    } else if (t.getCause() != null) {
      errorMessage = t.getCause().getMessage();
    } else {
      errorMessage = t.toString();
    }
    // The short rendered form becomes the expandable details text.
    String exceptionRendered = ThrowableRenderer.renderShortForm(t).toString();
    // For a CommunicationException whose rendered details already contain the message, a generic
    // headline is shown instead of the message. The message then becomes the details, so the same
    // text is not shown twice.
    if (t instanceof CommunicationException && errorMessage != null && exceptionRendered.contains(errorMessage)) {
      openErrorThreadSafe(title, Messages.DialogUtils_ErrorOcurredSeeBelowForDetails, errorMessage);
    } else {
      openErrorThreadSafe(title, errorMessage, exceptionRendered);
    }
  }

  /**
   * Opens an error dialog with a button to provide additional error details. Must provide a dialog title, main error
   * message, and additional longer error detail message.
   * 
   * @param title
   * @param message
   * @param longMessage
   */
  public static void openErrorThreadSafe(final String title, final String message, final String longMessage) {
    logger.trace(MessageFormat.format("title: {0} message: {1} longMessage: {2} ", title, message, longMessage));
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        DialogWithText.openError(Display.getCurrent().getActiveShell(), title, message, longMessage);
      }
    });
  }

  /**
   * Opens a warning dialog. Must provide a title and message which will be displayed to the user as a warning.
   */
  @Deprecated
  public static void openWarningThreadSafe(final String title, final String message) {
    logTitleMessage(title, message);
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        MessageDialog.openWarning(Display.getCurrent().getActiveShell(), title, message);
      }
    });
  }

  /**
   * Opens a warning dialog with a button to provide additional information. Must provide a title, message, and longer
   * message which will be displayed to the user as a warning.
   */
  @Deprecated
  public static void openWarningThreadSafe(final String title, final String message, final String longMessage) {
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        DialogWithText.openWarning(Display.getCurrent().getActiveShell(), title, message, longMessage);
      }
    });
  }

  /**
   * Opens a warning dialog with a toggle in a thread-safe way and returns the final toggle state. Must provide a
   * title and message which will be displayed to the user as a warning.
   * 
   */
  public static boolean openWarningWithToggleThreadSafe(final String title, final String message,
      final String toggleMessage, final boolean initialToggleState) {
    logTitleMessage(title, message);
    // Only the toggle state is returned, not which button was pressed.
    final AtomicBoolean toggleState = new AtomicBoolean();
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        // The null preference store and key mean the toggle state is not saved anywhere; the
        // caller must keep it.
        toggleState.set(MessageDialogWithToggle.openWarning(Display.getCurrent().getActiveShell(), title, message,
            toggleMessage, initialToggleState, null, null).getToggleState());
      }
    });
    return toggleState.get();
  }

  /**
   * Opens a info dialog. Must provide a title and message which will be displayed to the user.
   */
  @Deprecated
  public static void openInfoThreadSafe(final String title, final String message) {
    logTitleMessage(title, message);
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
      }
    });
  }

  private static void logTitleMessage(String title, String message) {
    // The new Exception is never thrown. It only makes the trace entry record the stack of the
    // code that asked for the dialog.
    logger.trace(MessageFormat.format("title: {0} message: {1}", title, message), new Exception());
  }

  /**
   * Opens an information dialog with an additional message.
   * 
   * @see #openInfoThreadSafe(String, String)
   */
  public static void openInfoThreadSafe(final String title, final String message, final String longMessage) {
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        DialogWithText.openInformation(Display.getCurrent().getActiveShell(), title, message, longMessage);
      }
    });
  }
}
