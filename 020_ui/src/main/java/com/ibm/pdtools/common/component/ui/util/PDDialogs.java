package com.ibm.pdtools.common.component.ui.util;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.util.PDSafeRunner;
import com.ibm.pdtools.common.component.ui.dialog.PDDialogWithText;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Utility for getting common UI components to display messages to the user.
 *
 */
@SuppressWarnings({"nls", "restriction","squid:S1192"})
public abstract class PDDialogs {
	// Short log line: title "Error" and message "Disk full" give "Error : Disk full". A null
	// argument is written as "null".
	private static final String shortMsgFormat = "{0} : {1}"; //$NON-NLS-1$
	// Long log line: "Error", "Disk full" and "no space left" give "Error : Disk full: no space
	// left". The second separator has no space before the colon.
	private static final String longMsgFormat = "{0} : {1}: {2}"; //$NON-NLS-1$
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Vendor Co. 2017, 2023. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";
	
	// Builds a stack trace string at the point where it is called, for the log entries below. The
	// trace comes from whichever thread calls the log helper. That is why every open method logs
	// before it queues work on the UI thread.
	public static String getTrace() {
		StackTraceElement[] elements = PDLogger.filteredTraceArray(new Throwable().getStackTrace());
		// The frames are passed to PDLogger.filter together with the names of this class and
		// PDDialogWithText.
		elements = PDLogger.filter(elements, new String[] { PDDialogs.class.getCanonicalName(), PDDialogWithText.class.getCanonicalName() });
		// An empty array gives an empty string, not the "[]" that Arrays.toString would return.
		if(elements.length > 0) {
			return Arrays.toString(elements);
		}
		return "";  //$NON-NLS-1$
	}
	private static PDLogger logger = PDLogger.get(PDDialogs.class);
	
	/**
	 * Open an Error dialog.<br>
	 * Can run on worker and UI thread.
	 * 
	 * @param message
	 */
	public static void openErrorThreadSafe(final String message) {
		// Logging runs on the calling thread before the dialog is queued. The entry and its trace
		// therefore exist even if the dialog is never shown.
		logErrorMessage(Messages.ERROR_TITLE, message);
		// asyncExec returns at once and the dialog opens later on the UI thread. This method never
		// blocks and cannot report what the user did.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				MessageDialog.openError(PDPlatformUIUtils.getActivePartShell(), Messages.Error, message);
			}
		});
	}

	/**
	 * Open an Error dialog.<br>
	 * Can run on worker and UI thread.
	 * 
	 * @param title - appears above the toolbar (replaces ERROR in the PDDialogWithText case)
	 * @param message - appears below the toolbar.
	 * @param longMessage - the long message is logged.
	 * @param displayMessage - put in the text box below the message.
	 */
	public static void openErrorThreadSafe(final String title, final String message, final String longMessage, final String displayMessage) {
		logLongErrorMessage(title, message, longMessage);
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				// longMessage is only logged; displayMessage is what the text box shows.
				PDDialogWithText.openError(PDPlatformUIUtils.getActivePartShell(), title, message, displayMessage);
			}
		});
	}
	
	/**
	 * Open an Error dialog.<br>
	 * Can run on worker and UI thread.
	 * 
	 * @param title - appears above the toolbar (replaces ERROR in the PDDialogWithText case)
	 * @param message - appears below the toolbar.
	 * @param longMessage - the long message is put in the text box below the message.
	 */
	public static void openErrorThreadSafe(final String title, final String message, final String longMessage) {
		logLongErrorMessage(title, message, longMessage);
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				PDDialogWithText.openError(PDPlatformUIUtils.getActivePartShell(), title, message, longMessage);
			}
		});
	}

	private static void logLongErrorMessage(final String title, final String message, final String longMessage) {
		logger.error(MessageFormat.format(longMsgFormat, title, message, longMessage), getTrace());
	}

	private static void logErrorMessage(final String title, final String message) {
		logger.error(MessageFormat.format(shortMsgFormat, title, message), getTrace());
	}
	private static void logLongWarningMessage(final String title, final String message, final String longMessage) {
		logger.warn(MessageFormat.format(longMsgFormat, title, message, longMessage), getTrace());
	}

	private static void logWarningMessage(final String title, final String message) {
		logger.warn(MessageFormat.format(shortMsgFormat, title, message), getTrace());
	}

	private static void logLongTraceMessage(final String title, final String message, final String longMessage) {
		logger.trace(MessageFormat.format(longMsgFormat, title, message, longMessage), getTrace());
	}

	private static void logTraceMessage(final String title, final String message) {
		logger.trace(MessageFormat.format(shortMsgFormat, title, message), getTrace());
	}
	
	/**
	 * Open an Error dialog.<br>
	 * Can run on worker and UI thread.
	 * 
	 * @param message appears above the toolbar.
	 * @param longMessage appears in the toolbar.
	 */
	public static void openErrorThreadSafe(String message, String longMessage) {
		openErrorThreadSafe(Messages.Error, message, longMessage);
	}

	/**
	 * Open an Error dialog.<br>
	 * Can run on worker and UI thread.
	 * @param message the message to display.
	 * @param t the exception to log.
	 */
	public static void openErrorThreadSafe(String message, Throwable t) {
		openErrorThreadSafe(message);
		// The throwable is logged after the dialog is queued and separately from it, so it does
		// not appear in the dialog.
		logger.error(t);
	}
	
	/**
	 * Open an Error dialog.<br>
	 * Can run on worker and UI thread.<br>
	 * 
	 * @param message appears above the toolbar.
	 * @param longMessage appears in the toolbar.
	 * @param t the exception to log.
	 */
	public static void openErrorThreadSafe(String message, String longMessage, Throwable t) {
		openErrorThreadSafe(Messages.Error, message, longMessage, t);
	}
	
	/**
	 * Open an error dialog.<br>
	 * Can run on worker and UI thread.
	 * @param title - appears above the toolbar (replaces ERROR in the PDDialogWithText case)
	 * @param message - appears below the toolbar.
	 * @param longMessage - the long message is put in the text box below the message.
	 * @param t the exception to log.
	 */
	public static void openErrorThreadSafe(String title, String message, String longMessage, Throwable t) {
		openErrorThreadSafe(title, message, longMessage);
		logger.error(t);
	}
	
	/**
	 * Open an error dialog with additional buttons.
	 * 
	 * @param title appears above the toolbar (replaces ERROR in the PDDialogWithText case).
	 * @param message appears below the toolbar.
	 * @param longMessage appears in the text box.
	 * @param additionaLabels - additional labels to display on the dialog.
	 * @param actions - actions to run when buttons pressed.
	 */
	public static void openErrorThreadSafe(final String title, final String message, final String longMessage, final String[] additionaLabels, final PDDialogWithText.ITextDialogRunnable[] actions) {
		logLongErrorMessage(title, message, longMessage);
		// The check runs on the calling thread before anything is queued, so whatever it throws
		// reaches the caller instead of the UI event loop. The same label and action arrays are
		// then handed to the dialog.
		PDDialogWithText.checkAdditionalLabelsActionsNonNull(additionaLabels, actions);
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				PDDialogWithText.openError(PDPlatformUIUtils.getActivePartShell(), title, message, longMessage, additionaLabels, actions);
			}
		});
	}
	
	/**
	 * Open an error dialog with additional buttons.
	 * 
	 * @param message appears below the toolbar.
	 * @param longMessage appears in the text box.
	 * @param additionaLabels - additional labels to display on the dialog.
	 * @param actions - actions to run when buttons pressed.
	 */
	public static void openErrorThreadSafe(String message, String longMessage, String[] additionaLabels, PDDialogWithText.ITextDialogRunnable[] actions) {
		PDDialogWithText.checkAdditionalLabelsActionsNonNull(additionaLabels, actions);
		openErrorThreadSafe(Messages.Error, message, longMessage, additionaLabels, actions);
	}

	/**
	 * Open a Warning dialog.<br>
	 * Can run on worker and UI thread.
	 * 
	 * @param title - the dialog title.
	 * @param message - the warning message.
	 */
	public static void openWarningThreadSafe(final String title, final String message) {
		logWarningMessage(title, message);
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				MessageDialog.openWarning(PDPlatformUIUtils.getActivePartShell(), title, message);
			}

		});
	}
	
	/**
	 * Open a Warning dialog.<br>
	 * Can run on worker and UI thread.
	 * 
	 * @param title - appears above the toolbar (replaces WARNING in the PDDialogWithText case)
	 * @param message - appears above the text box.
	 * @param longMessage - the long message is put in the text box below the message.
	 */
	public static void openWarningThreadSafe(final String title, final String message, final String longMessage) {
		logLongWarningMessage(title, message, longMessage);
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				PDDialogWithText.openWarning(PDPlatformUIUtils.getActivePartShell(), title, message, longMessage);
			}
		});
	}
	
	/**
	 * Open a warning dialog with additional buttons.
	 * 
	 * @param title appears above the toolbar (replaces WARNING in the PDDialogWithText case).
	 * @param message appears below the toolbar.
	 * @param longMessage appears in the text box.
	 * @param additionaLabels - additional labels to display on the dialog.
	 * @param actions - actions to run when buttons pressed.
	 */
	public static void openWarningThreadSafe(final String title, final String message, final String longMessage, final String[] additionaLabels, final PDDialogWithText.ITextDialogRunnable[] actions) {
		logLongWarningMessage(title, message, longMessage);
		PDDialogWithText.checkAdditionalLabelsActionsNonNull(additionaLabels, actions);
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				PDDialogWithText.openWarning(PDPlatformUIUtils.getActivePartShell(), title, message, longMessage, additionaLabels, actions);
			}
		});
	}
	
	/**
	 * Opens an information dialog.<br>
	 * Can run on worker thread and UI thread;
	 * 
	 * @param message
	 */
	public static void openInfoThreadSafe(String message) {
		openInfoThreadSafe(Messages.Information, message);
	}

	/**
	 * Opens an information dialog.<br>
	 * Can run on worker thread and UI thread;
	 * 
	 * @param title the dialog title.
	 * @param message the information message.
	 */
	public static void openInfoThreadSafe(final String title, final String message) {
		// Information messages are logged at trace level.
		logTraceMessage(title, message);
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				// A NullPointerException while opening the dialog is logged here and does not
				// propagate out of the queued runnable.
				try {
					MessageDialog.openInformation(PDPlatformUIUtils.getActivePartShell(), title, message);				
				} catch (NullPointerException e) {
					logger.error(e);
				}
				
			}
		});
	}
	
	/**
	 * Opens an information dialog from a separate thread.<br>
	 * 
	 * @param title appears above the toolbar (replaces INFORMATION in the PDDialogWithText case).
	 * @param message appears below the toolbar.
	 * @param longMessage appears in the text box.
	 */
	public static void openInfoThreadSafe(final String title, final String message, final String longMessage) {
		logLongTraceMessage(title, message, longMessage);
		// The dialog is queued from a new thread instead of from the caller. Either way this
		// method returns without waiting for the dialog.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						PDDialogWithText.openInformation(PDPlatformUIUtils.getActivePartShell(), title, message, longMessage);
					}
				});
			}
		});
		t.start();
	}
	
	/**
	 * Open an information dialog with additional buttons.
	 * 
	 * @param title appears above the toolbar (replaces INFORMATION in the PDDialogWithText case).
	 * @param message appears below the toolbar.
	 * @param longMessage appears in the text box.
	 * @param additionaLabels - additional labels to display on the dialog.
	 * @param actions - actions to run when buttons pressed.
	 */
	public static void openInfoThreadSafe(final String title, final String message, final String longMessage, final String[] additionaLabels, final PDDialogWithText.ITextDialogRunnable[] actions) {
		logLongTraceMessage(title, message, longMessage);
		PDDialogWithText.checkAdditionalLabelsActionsNonNull(additionaLabels, actions);
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				PDDialogWithText.openInformation(PDPlatformUIUtils.getActivePartShell(), title, message, longMessage, additionaLabels, actions);
			}
		});
	}
	
	/**
	 * Opens a confirmation dialog.<br>
	 * Thread safety not guaranteed. Intended for running on the UI thread.
	 * 
	 * @param title the dialog title.
	 * @param message the message to confirm.
	 * @return true if the user confirmed
	 */
	public static boolean openConfirm(final String title, String message) {
		logTraceMessage(title, message);
		// Opens the dialog directly, so this must be called on the UI thread; it blocks until the
		// user answers.
		return MessageDialog.openConfirm(PDPlatformUIUtils.getActivePartShell(), title, message);
	}
	
	/**
	 * Opens a confirmation dialog.<br>
	 * Thread safe, runs on the UI thread.
	 * 
	 * @param title the dialog title.
	 * @param message the message to confirm.
	 * @return true if the user confirmed
	 */
	public static boolean openConfirmThreadSafe(final String title, final String message) {
		// syncExec blocks the caller until the runnable finishes, so the answer is set before it
		// is read. Called on the UI thread itself, syncExec runs the runnable at once.
		final AtomicBoolean result = new AtomicBoolean(false);
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				result.set(openConfirm(title, message));
			}
		});
		return result.get();
	} 
		
	/**
	 * Open a question dialog.<br>
	 * Must only run on UI thread.
	 * <p>
	 * The title is the default string in Messages.QUESTION_TITLE.
	 * 
	 * @param message the question
	 * @return true if the user selected yes
	 */
	public static boolean openQuestion(String message) {
		return openQuestion(Messages.QUESTION_TITLE, message);
	}
	
	/**
	 * Open a question dialog.<br>
	 * Must only run on UI thread.
	 * 
	 * @param title - appears at the top of the dialog above the question.
	 * @param message - the question
	 * @return true if the user selected yes
	 */
	public static boolean openQuestion(String title, String message) {
		logTraceMessage(title, message);
		boolean answer = MessageDialog.openQuestion(PDPlatformUIUtils.getActivePartShell(), title, message);
		logger.trace("User clicked: ", (answer ? "Yes" : "No"));
		return answer;
	}
	
	/**
	 * Open a question dialog.<br>
	 * May only run on UI thread.
	 *
	 * @param title appears above the toolbar (replaces QUESTION in the PDDialogWithText case).
	 * @param message appears above the text box.
	 * @param longMessage - the long message is put in the text box below the message.
	 * @return true if the user selected yes
	 */
	public static boolean openQuestion(String title, String message, String longMessage) {
		logLongTraceMessage(title, message, longMessage);
		return PDDialogWithText.openQuestion(PDPlatformUIUtils.getActivePartShell(), title, message, longMessage);
	}
	
	/**
	 * Open a question dialog.<br>
	 * Can run on UI or worker thread.
	 *
	 * @param title appears above the toolbar (replaces QUESTION in the PDDialogWithText case).
	 * @param message appears above the text box.
	 * @param longMessage - the long message is put in the text box below the message.
	 * @return true if the user selected yes
	 */
	public static boolean openQuestionThreadSafe(String title, String message, String longMessage) {
		// Starts as true, unlike openConfirmThreadSafe. The runnable overwrites it with the user's
		// answer before syncExec returns.
		final AtomicBoolean result = new AtomicBoolean(true);
		logLongTraceMessage(title, message, longMessage);
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				result.set(PDDialogWithText.openQuestion(PDPlatformUIUtils.getActivePartShell(), title, message, longMessage));
			}
		});
		return result.get();
	}
	
	/**
	 * Open a question dialog.<br>
	 * Can run on UI or worker thread.
	 *
	 * @param title appears above the toolbar (replaces QUESTION in the PDDialogWithText case).
	 * @param message appears above the text box.
	 * @return true if the user selected yes
	 */
	public static boolean openQuestionThreadSafe(String title, String message) {
		final AtomicBoolean result = new AtomicBoolean(true);
		logTraceMessage(title, message);
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				result.set(PDDialogWithText.openQuestion(PDPlatformUIUtils.getActivePartShell(), title, message));
			}
		});
		return result.get();
	}
	
	/**
	 * Open a question dialog.<br>
	 * Can run on UI or worker thread.
	 *
	 * @param message the question to ask the user. Default title text is loaded from Messages.QUESTION_TITLE.
	 * @return true if the user selected yes
	 */
	public static boolean openQuestionThreadSafe(String message) {
		return openQuestionThreadSafe(Messages.QUESTION_TITLE, message);
	}

	// Shared body of the open and save file dialogs. Returns null when no workbench window is
	// active or when the user cancels the dialog.
	private static String openFileDialog(final int style, final String folder, final String[] filterExtensions, final String initialFileName) {
		final AtomicReference<String> chosenFile = new AtomicReference<>();
		// syncExec makes the caller wait for the dialog; the AtomicReference carries the chosen
		// path out of the runnable.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				IWorkbenchWindow w = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (w != null) {
					FileDialog dialog = new FileDialog(w.getShell(), style);
					dialog.setFilterExtensions(filterExtensions);
					dialog.setFilterPath(folder);
					dialog.setFileName(initialFileName);
					chosenFile.set(dialog.open());
				}
			}
		});
		return chosenFile.get();
	}

	/**
	 * Opens a FileDialog for choosing a file to open.<br>
	 * Runs on the UI thread.
	 * 
	 * @param folder the initial folder.
	 * @param filterExtensions an array of acceptable extensions, as for FileDialog.setFilterExtensions
	 * @param initialFileName the initial file name
	 * @return the chosen file, or null if none was chosen
	 */
	public static String openFileDialogForOpen(String folder, String[] filterExtensions, String initialFileName) {
		return openFileDialog(SWT.OPEN, folder, filterExtensions, initialFileName);
	}
	
	/**
	 * Opens a FileDialog for choosing a file to save to.<br>
	 * Runs on the UI thread.
	 * 
	 * @param folder the initial folder.
	 * @param filterExtensions an array of acceptable extensions, as for FileDialog.setFilterExtensions
	 * @param initialFileName the initial file name
	 * @return the chosen file, or null if none was chosen
	 */
	public static String openFileDialogForSave(String folder, String[] filterExtensions, String initialFileName) {
		return openFileDialog(SWT.SAVE, folder, filterExtensions, initialFileName);
	}
	
	/**
	 * Open the supplied window and evaluate the onOk callback if the Window return code is Window.OK.
	 * 
	 * @param dialog
	 * @param onOk the callback to evaluate if the window return code is OK.
	 * @param defaultValue if the window return code is not equal to Window.OK, then this value is returned.
	 */
	public static <T extends Window, V> V openDialogAndRunCallbackIfOk(T dialog, WindowCallback<T, V> onOk, V defaultValue) {
		// Both arguments are checked before the window opens, so a null callback fails without
		// showing anything.
		Objects.requireNonNull(dialog, "Must provide a non-null dialog.");
		Objects.requireNonNull(onOk, "Must provide a non-null onOk callback.");
		
		// Holds defaultValue unless the window closes with OK and the callback completes.
		AtomicReference<V> result = new AtomicReference<>(defaultValue);
		// Window.open waits for the window to close only when the window blocks on open. Otherwise
		// it returns the current return code right away, which is OK for a new window.
		if(dialog.open() == Window.OK) {
			// The callback receives the dialog after it has closed. For a standard JFace window
			// the shell is already disposed, so the callback should read values the dialog kept,
			// not its controls.
			PDSafeRunner.run(new Runnable() {
				@Override
				public void run() {
					result.set(onOk.call(dialog));
				}
			});
		}
		return result.get();
	}

	/**
	 * Open the supplied window and run the runnable if the return code is Window.OK.
	 * 
	 * @param dialog
	 * @param runnable the runnable to run if the window return code is OK.
	 */
	public static <T extends Window> void openDialogAndRunIfOk(T dialog, WindowRunnable<T> runnable) {
		Objects.requireNonNull(dialog, "Must provide a non-null dialog.");
		Objects.requireNonNull(runnable, "Must provide a non-null onOk runnable.");

		// Same blocking rule as openDialogAndRunCallbackIfOk: the runnable sees the dialog only
		// after open() has returned OK.
		if(dialog.open() == Window.OK) {
			PDSafeRunner.run(new Runnable() {
				@Override
				public void run() {
					runnable.run(dialog);
				}
			});
		}
	}
	
	/**
	 * Action run with a window after it was closed with OK.
	 */
	public interface WindowRunnable<T extends Window> {
		public void run(T dialog);
	}
	
	// Like WindowRunnable but returns a value; openDialogAndRunCallbackIfOk returns that value
	// when the window closed with OK.
	public interface WindowCallback<T extends Window, V> {
		public V call(T dialog);
	}
	
	/**
	 * Open a warning dialog with a toggle button.<br>
	 * Thread-safe and will execute on the UI thread.
	 * 
	 * @param title the dialog window's title.
	 * @param message the warning message.
	 * @param toggleButtonLabel text for the toggle button.
	 * @param initialToggleState the initial state of the toggle.
	 * @return the state of the toggle when the dialog was closed.
	 */
	public static boolean openWarningWithToggleThreadSafe(final String title, final String message, final String toggleButtonLabel, final boolean initialToggleState) {
		// Starts false and is overwritten with the toggle state once the dialog has closed.
		final AtomicBoolean toggleState = new AtomicBoolean();
		
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				// With no preference store and no key, the toggle state is saved nowhere; the
				// caller gets it only through the return value.
				toggleState.set(MessageDialogWithToggle.openWarning(
						PDPlatformUIUtils.getActivePartShell(),		// parent shell
						title, 										// Dialog title
						message,									// Main message
						toggleButtonLabel, 							// Toggle label
						initialToggleState,							// initial toggle state
						null, 										// no preference store
						null										// no preference key
				).getToggleState());
			}
		});

		return toggleState.get();
	}
}
