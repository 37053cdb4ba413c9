package com.ibm.pdtools.common.component.lookup.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.VisibilityWindowAdapter;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.ibm.pdtools.common.component.core.Messages;

/**
 * Lets a page in the embedded browser open new windows: each one gets a shell of its own with a
 * browser in it.
 */
public class BrowserSupport {

	public static void initialize(final Display display, Browser browser) {
		browser.addOpenWindowListener(event -> {
			final Shell shell = new Shell(display);
			shell.setText(Messages.BrowserSupport_NewWindow);
			shell.setLayout(new FillLayout());
			Browser newWindow = new Browser(shell, SWT.NONE);
			initialize(display, newWindow);
			newWindow.addVisibilityWindowListener(new VisibilityWindowAdapter() {
				@Override
				public void show(WindowEvent e) {
					shell.open();
				}
			});
			newWindow.addCloseWindowListener(e -> shell.close());
			event.browser = newWindow;
		});
	}
}
