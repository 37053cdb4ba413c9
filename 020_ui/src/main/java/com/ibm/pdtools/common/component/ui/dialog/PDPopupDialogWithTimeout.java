/*
 * Shows a popup that closes itself a set time after the mouse leaves its dialog area. Re-entering
 * the popup cancels the countdown. Mouse enter and exit events on the dialog area drive one
 * listener, which schedules or cancels a TimerTask on a lazily created Timer. The task runs on the
 * timer's thread and posts close() back to the UI thread. With a timeout of 3000, leaving at t=0
 * and re-entering at t=1000 cancels the close. Leaving again at t=2000 closes the popup at t=5000.
 * close() always runs the optional onClose callback, and it stops the timer thread once the
 * superclass has closed the shell.
 */
package com.ibm.pdtools.common.component.ui.dialog;

import com.ibm.pdtools.common.component.ui.util.PDSafeUIRunner;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class PDPopupDialogWithTimeout extends PopupDialog {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Systems 2017, 2018. All rights reserved." + //$NON-NLS-1$
            " © Copyright Contoso Group 2013, 2017. All rights reserved."; //$NON-NLS-1$

    /**
     * Delay in milliseconds given to Timer.schedule. A negative value makes schedule throw
     * IllegalArgumentException on the first mouse exit.
     */
    private final int timeout;
    private final Runnable onClose;

    public PDPopupDialogWithTimeout(Shell parent, int style, String title, String message, int timeout,
            Runnable onClose) {
        // Convenience form: the popup takes no focus, persists no size or location, and shows no
        // menu or persist actions.
        this(parent, style, false, false, false, false, false, title, message, timeout, onClose);
    }

    public PDPopupDialogWithTimeout(Shell parent, int style, boolean takeFocusOnOpen, boolean persistSize,
            boolean persistLocation, boolean showDialogMenu, boolean showPersistActions, String title, String message,
            int timeout, Runnable onClose) {
        super(parent, style, takeFocusOnOpen, persistSize, persistLocation, showDialogMenu, showPersistActions, title,
                message);
        this.timeout = timeout;
        this.onClose = onClose;
    }

    /**
     * Created on the first mouse exit, reused for later exits, and cancelled and cleared after a
     * successful close.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;

    // Listener which closes the popup once the timeout is reached (using a timer task).
    // It also manages the tasks to cancel the timer task if the user hovers, and to restart the
    // timer task if the user does not hover anymore.
    private final Listener listener = new Listener() {
        @Override
        public void handleEvent(Event event) {
            if (event.type == SWT.MouseExit) {
                // Skips scheduling while a task is already pending, so repeated exit events start
                // only one countdown.
                if (timerTask == null) {
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Cleared before close is posted, so a later exit can schedule a fresh
                            // task.
                            timerTask = null;
                            PDSafeUIRunner.asyncExec(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted to the UI thread because SWT widgets may only be
                                    // touched there, and this task runs on the Timer thread.
                                    close();
                                }
                            });
                        }
                    };
                    if (timer == null) {
                        timer = new Timer();
                    }
                    timer.schedule(timerTask, timeout);
                }
            } else if (event.type == SWT.MouseEnter) {
                if (timerTask != null) {
                    // A cancelled task never runs. A task that has already started still posts its
                    // close.
                    timerTask.cancel();
                    timerTask = null;
                }
            }
        }
    };

    @Override
    protected Control createDialogArea(Composite parent) {
        Control control = super.createDialogArea(parent);
        // The listeners go on the parent composite that the superclass built the area into.
        parent.addListener(SWT.MouseEnter, listener);
        parent.addListener(SWT.MouseExit, listener);
        return control;
    }

    @Override
    public boolean close() {
        // Drops a pending countdown so the timer cannot call close() a second time.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (onClose != null) {
            // Runs before the superclass close, even if that close then fails. A later retry runs
            // the callback again.
            onClose.run();
        }
        boolean closed = super.close();
        // Timer.cancel ends the timer's background thread. It is kept alive while the shell stays
        // open so later exits can still schedule.
        if (closed && timer != null) {
            timer.cancel();
            timer = null;
        }
        return closed;
    }
}
