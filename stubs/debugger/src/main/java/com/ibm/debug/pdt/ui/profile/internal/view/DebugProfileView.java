/*
 * Stand-in for the debugger's "Debug Profiles" view (com.ibm.debug.pdt.ui.profile.view.DebugProfileView):
 * lists the stored debug profiles; its toolbar holds Migrate and Import (commands of this plug-in).
 */
package com.ibm.debug.pdt.ui.profile.internal.view;

import com.ibm.debug.pdt.profile.internal.model.DebugProfileStore;

import java.io.IOException;
import java.util.Properties;

import org.eclipse.core.runtime.ILog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.part.ViewPart;

public class DebugProfileView extends ViewPart {

	public static final String ID = "com.ibm.debug.pdt.ui.profile.view.DebugProfileView"; //$NON-NLS-1$

	private static final String[] COLUMNS = { "name", "type", "connection", "address", "port", "testType", "testLevel", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"programs", "promptLevel", "description" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static final String[] TITLES = { "Name", "Type", "Connection", "Session address", "Port", "Test", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"Test level", "Programs", "Prompt", "Description" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private static final int[] WIDTHS = { 90, 90, 110, 100, 45, 60, 65, 170, 70, 120 };

	private Table table;
	private final Runnable listener = () -> table.getDisplay().asyncExec(this::refresh);

	@Override
	public void createPartControl(Composite parent) {
		table = new Table(parent, SWT.FULL_SELECTION | SWT.BORDER);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (int i = 0; i < TITLES.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(TITLES[i]);
			column.setWidth(WIDTHS[i]);
		}
		DebugProfileStore.getDefault().addListener(listener);
		refresh();
	}

	private void refresh() {
		if (table.isDisposed()) {
			return;
		}
		table.removeAll();
		try {
			for (Properties profile : DebugProfileStore.getDefault().load()) {
				TableItem item = new TableItem(table, SWT.NONE);
				for (int i = 0; i < COLUMNS.length; i++) {
					item.setText(i, profile.getProperty(COLUMNS[i], "")); //$NON-NLS-1$
				}
			}
		} catch (IOException e) {
			ILog.of(DebugProfileView.class).error("Reading the debug profiles", e); //$NON-NLS-1$
		}
	}

	@Override
	public void dispose() {
		DebugProfileStore.getDefault().removeListener(listener);
		super.dispose();
	}

	@Override
	public void setFocus() {
		table.setFocus();
	}
}
