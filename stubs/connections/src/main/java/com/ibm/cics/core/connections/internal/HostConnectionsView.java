/*
 * Stand-in for the host connections framework: its "Host Connections" view, a
 * plain list of the connection profiles with New, Edit, Delete, Connect and Disconnect.
 */
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.connections.ConnectionManagerListener;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.ViewPart;

public class HostConnectionsView extends ViewPart {

	public static final String ID = "com.ibm.cics.explorer.connections_view"; //$NON-NLS-1$

	private static final String[] COLUMNS = { "Name", "Type", "Host", "Port", "User ID", "Status" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	private ConnectionStore store;
	private TableViewer viewer;
	private final Runnable refresher = () -> {
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.getControl().getDisplay().asyncExec(this::refresh);
		}
	};

	@Override
	public void createPartControl(Composite parent) {
		store = ConnectionsPlugin.getDefault().getStore();
		viewer = new TableViewer(parent, SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER);
		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (String column : COLUMNS) {
			TableColumn tc = new TableColumn(table, SWT.LEFT);
			tc.setText(column);
			tc.setWidth(column.equals("Status") ? 260 : 110); //$NON-NLS-1$
		}
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new Labels());
		viewer.addDoubleClickListener(e -> doEdit());

		Action[] actions = { action("New...", this::doNew), action("Edit...", this::doEdit), //$NON-NLS-1$ //$NON-NLS-2$
				action("Delete", this::doDelete), action("Connect", this::doConnect), //$NON-NLS-1$ //$NON-NLS-2$
				action("Disconnect", this::doDisconnect) }; //$NON-NLS-1$
		IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
		MenuManager menu = new MenuManager();
		for (Action a : actions) {
			toolBar.add(a);
			menu.add(a);
		}
		table.setMenu(menu.createContextMenu(table));

		store.addListener(new ConnectionManagerListener() {
			@Override
			public void event(ConnectionManagerEvent event) {
				refresher.run();
			}
		});
		store.addStateListener(refresher);
		refresh();
	}

	private static Action action(String text, Runnable r) {
		return new Action(text) {
			@Override
			public void run() {
				r.run();
			}
		};
	}

	@Override
	public void dispose() {
		store.removeStateListener(refresher);
		super.dispose();
	}

	public void refresh() {
		if (!viewer.getControl().isDisposed()) {
			viewer.setInput(store.getConnectionProfiles().toArray());
		}
	}

	public ConnectionProfile getSelection() {
		return (ConnectionProfile) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	public void select(ConnectionProfile profile) {
		for (int i = 0; i < viewer.getTable().getItemCount(); i++) {
			if (((ConnectionProfile) viewer.getElementAt(i)).getId().equals(profile.getId())) {
				viewer.getTable().setSelection(i);
			}
		}
	}

	public void doNew() {
		ConnectionsPlugin.getDefault().getConnectionUserInterfaceService().createConnectionConfiguration(null);
		refresh();
	}

	public void doEdit() {
		ConnectionProfile p = getSelection();
		if (p != null) {
			ConnectionsPlugin.getDefault().getConnectionUserInterfaceService().editConnectionParameters(p.getId());
			refresh();
		}
	}

	public void doDelete() {
		ConnectionProfile p = getSelection();
		if (p != null && MessageDialog.openConfirm(getSite().getShell(), "Delete Connection", //$NON-NLS-1$
				"Delete the connection " + p.getName() + "?")) { //$NON-NLS-1$ //$NON-NLS-2$
			store.removeConfiguration(p.getId());
		}
	}

	/** Connects the selected connection (also called by connection types that reconnect). */
	public void doConnect() {
		ConnectionProfile p = getSelection();
		if (p != null) {
			try {
				store.connectProfile(p.getId());
			} catch (ConnectionException e) {
				ConnectionStore.log(e.getMessage(), e);
			}
			refresh();
		}
	}

	public void doDisconnect() {
		ConnectionProfile p = getSelection();
		if (p != null) {
			try {
				store.disconnect(p.getId());
			} catch (ConnectionException e) {
				ConnectionStore.log(e.getMessage(), e);
			}
			refresh();
		}
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	private class Labels extends LabelProvider implements ITableLabelProvider {
		@Override
		public Image getColumnImage(Object element, int column) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int column) {
			ConnectionProfile p = (ConnectionProfile) element;
			switch (column) {
			case 0:
				return p.getName();
			case 1:
				return p.getConnectionDescriptor().getName();
			case 2:
				return p.getConnectionConfiguration().getHost();
			case 3:
				return Integer.toString(p.getConnectionConfiguration().getPort());
			case 4:
				return p.getConnectionConfiguration().getUserID();
			default:
				String error = store.getError(p.getId());
				if (error != null) {
					// a multi-line report ends with its error line
					error = error.trim().substring(error.trim().lastIndexOf('\n') + 1);
				}
				return store.isConnected(p.getId()) ? "Connected" //$NON-NLS-1$
						: error == null ? "Disconnected" : "Failed: " + error; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
}
