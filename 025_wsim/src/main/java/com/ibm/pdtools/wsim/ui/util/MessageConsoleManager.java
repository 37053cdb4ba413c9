package com.ibm.pdtools.wsim.ui.util;

import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

public class MessageConsoleManager {
	public static final String COPY_RIGHT = WSIMUIMessages.COPY_RIGHT;

	/**
	 * The instance is created when the class loads and is shared by all callers.
	 */
	private static MessageConsoleManager INSTANCE = new MessageConsoleManager();
	
	private final String title = "WSIM Console"; //$NON-NLS-1$
	
	public static final String MSG_INFORMATION = "INFO"; //$NON-NLS-1$
	public static final String MSG_WARNING = "WARNING"; //$NON-NLS-1$
	public static final String MSG_ERROR = "ERROR"; //$NON-NLS-1$

	private MessageConsole messageConsole = null;

	public static MessageConsoleManager getSingleton() {
		return INSTANCE;
	}

	public void info(String msg) {
		println("[INFO] " + msg, MSG_INFORMATION); //$NON-NLS-1$
	}
	
	public void warning(String msg) {
		println("[WARNING] " + msg, MSG_WARNING); //$NON-NLS-1$
	}
	
	public void error(String msg) {
		println("[ERROR] " + msg, MSG_ERROR); //$NON-NLS-1$
	}

	/**
	 * A null message is dropped silently. If the console view cannot be shown, the message goes to
	 * an "Error" dialog whatever msgType is, so INFO and WARNING text appears as an error there.
	 */
	public void println(String msg, String msgType) {
		if (msg == null) {
			return;
		}

		// display message in message dialog if Eclipse ConsoleView is not available
		if (!displayConsoleView()){
			// Opening a dialog must happen on the UI thread.
			MessageDialog.openError(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				"Error", msg); //$NON-NLS-1$
			return;
		}

		// A new stream is created for every message.
		MessageConsoleStream msgConsoleStream = getNewMessageConsoleStream(msgType);
		try {
			msgConsoleStream.println(msg);
		} finally {
			try {
				msgConsoleStream.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/*
	 * Force display of console view. This method returns false if
	 * the Eclipse console view cannot be shown.
	 */
	private boolean displayConsoleView() {
		// This returns true even when no window or page is active. Only a PartInitException gives
		// false.
		try {
			IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (activeWorkbenchWindow != null) {
				IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
				if (activePage != null) {
					activePage.showView(
						org.eclipse.ui.console.IConsoleConstants.ID_CONSOLE_VIEW,
						null,
						IWorkbenchPage.VIEW_VISIBLE);
				}
			}
		}catch(PartInitException e){
			return false;
		}
		return true;
	}
	
	/*
	 * Returns new MessageConsoleStream object (opened for write).
	 * 
	 * @param msgType message type (INFO, WARNING or ERROR)
	 */
	private MessageConsoleStream getNewMessageConsoleStream(String msgType) {
		
		// msgType must not be null, since equals is called on it. These branches do nothing yet.
		if (msgType.equals(MSG_INFORMATION)) {
			// CHANGE TEXT COLOR FOR INFORMATION MESSAGE HERE
		}
		if (msgType.equals(MSG_ERROR)) {
			// CHANGE TEXT COLOR FOR ERROR MESSAGE HERE
		}
		if (msgType.equals(MSG_WARNING)) {
			// CHANGE TEXT COLOR FOR WARNING MESSAGE HERE
		}

		MessageConsole msgConsole = getMessageConsole();

		// get stream for writing content into message console
		MessageConsoleStream msgConsoleStream = msgConsole.newMessageStream();
		
		return msgConsoleStream;
	}
	
	private MessageConsole getMessageConsole() {
		// The console is created and registered once, on first use, and then reused.
		if(messageConsole == null) {
			createMessageConsoleStream(title);
		}
		return messageConsole;
	}

	/* Creates a separate console for WSIM messages and registers it
	 * with the console manager.
	 */
	private void createMessageConsoleStream(String title) {
		// create new console
		messageConsole = new MessageConsole(title, null);

		ConsolePlugin.getDefault().getConsoleManager().addConsoles(
			new IConsole[] { messageConsole });
	}
}
