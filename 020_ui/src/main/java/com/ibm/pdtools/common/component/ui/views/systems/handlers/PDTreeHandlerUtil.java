package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.core.model.IHostProvider;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.PDHostJhost;
import com.ibm.pdtools.common.component.ui.dialog.SystemLookupDialog;
import com.ibm.pdtools.common.component.ui.views.systems.PDSystemsView;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Static helpers for reading the Systems tree selection from a command event. A null event throws
 * NullPointerException at once. An unsuitable selection gives null or an empty list instead of
 * throwing.
 */
public final class PDTreeHandlerUtil {

	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. \u00a9 Copyright IBM Corp. 2013, 2017. All rights reserved.";


	/**
	 * Gets the currently selected {@link SystemsTreeNode} from the supplied
	 * execution event, if a {@link ITreeSelection} is active. If no selection
	 * is active or properly formed, this method returns null.
	 *
	 * @param event the event to use to find the selection
	 * @return the tree node or null
	 */
	public static SystemsTreeNode getFirstSelectedTreeNode(ExecutionEvent event) {
		Objects.requireNonNull(event,"Event must not be null");
		ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
		return getFirstSelectedElement(currentSelection);
	}

	/**
	 * Gets the first selected {@link SystemsTreeNode} from the supplied {@link PDEventNode}
	 *
	 * @param event the event to use to find the trigger
	 * @return the tree node in the node
	 */
	public static SystemsTreeNode getFirstSelectedRseNode(ExecutionEvent event) {
		Objects.requireNonNull(event,"Event must not be null");
		// Reads the event trigger, not the workbench selection. Only a PDEventNode trigger yields
		// a node.
		if (event.getTrigger() instanceof PDEventNode) {
			return ((PDEventNode)event.getTrigger()).getNode();
		}

		return null;
	}


	/**
	 * Gets the first element of the given selection if it is a {@link SystemsTreeNode} in a tree selection.
	 * @param selection the selection to inspect
	 * @return the tree node or null
	 */
	public static SystemsTreeNode getFirstSelectedElement(ISelection selection) {
		// Only the first element is examined. If it is not a SystemsTreeNode the result is null,
		// even when later elements are nodes.
		if ((selection instanceof ITreeSelection)
				&& (((ITreeSelection) selection).getFirstElement() instanceof SystemsTreeNode)) {
			return (SystemsTreeNode) ((ITreeSelection) selection).getFirstElement();
		}

		return null;
	}

	/**
	 * Gets all the {@link SystemsTreeNode}s from the supplied execution event,
	 * if a {@link ITreeSelection} is active. If no selection is active, or the
	 * selection if incorrectly formed, an empty list is returned
	 *
	 * @param event the event whose trigger contains the selection
	 * @return list of all selected active objects on the selected widget
	 */
	public static List<SystemsTreeNode> getSelectedTreeNodes(ExecutionEvent event) {
		Objects.requireNonNull(event,"Event must not be null");
		List<SystemsTreeNode> selectedTreeNodes = new ArrayList<SystemsTreeNode>();

		ISelection currentSelection = HandlerUtil.getCurrentSelection(event);

		if (currentSelection instanceof ITreeSelection) {
			ITreeSelection treeSel = (ITreeSelection) currentSelection;
			// get all selection Nodes
			for (Iterator<?> iterator = treeSel.iterator(); iterator.hasNext();) {
				Object next = iterator.next();
				// Elements that are not tree nodes are skipped, so the list may be shorter than
				// the selection. Selection order is kept.
				if (next instanceof SystemsTreeNode) {
					selectedTreeNodes.add((SystemsTreeNode) next);
				}
			}
		}

		return selectedTreeNodes;
	}

	/**
	 * Gets the data object from the first selected tree Node from the provided
	 * event
	 *
	 * @param event the event to get the data object from.
	 * @return the data object or null
	 */
	public static Object getFirstSelectedDataObject(ExecutionEvent event) {
		Objects.requireNonNull(event,"Event must not be null");
		SystemsTreeNode node = PDTreeHandlerUtil.getFirstSelectedTreeNode(event);
		return node == null ? null : node.getDataObject();
	}

	/**
	 * Gets the data objects from the selected tree Nodes from the provided
	 * event.
	 *
	 * @param event the event to get the data object from. (The ExecutionEvent
	 *            contains the trigger for the event.)
	 * @return list of all selected active objects, empty if nothing suitable
	 *         is selected
	 */
	public static List<Object> getSelectedDataObjects(ExecutionEvent event) {
		Objects.requireNonNull(event,"Event must not be null");
		List<Object> selectedDataObjects = new ArrayList<>();

		ISelection currentSelection = HandlerUtil.getCurrentSelection(event);

		// get selection
		if (currentSelection instanceof ITreeSelection) {
			ITreeSelection treeSel = (ITreeSelection) currentSelection;
			// get all selection Nodes
			for (Iterator<?> iterator = treeSel.iterator(); iterator.hasNext();) {
				Object next = iterator.next();
				if (next instanceof SystemsTreeNode) {
					selectedDataObjects.add(((SystemsTreeNode) next).getDataObject());
				}
			}
		}

		// if no items nothing to do
		if (selectedDataObjects.isEmpty()) {
			// An empty result is only traced. Callers receive the empty list and decide what to
			// do.
			PDLogger.get(PDTreeHandlerUtil.class).trace("Cancelling - no items selected");
		}

		return selectedDataObjects;
	}

	/**
	 * Gets the active PD Systems View and checks it is available.
	 *
	 * @param event the event to get the active view from
	 * @return the PD Systems View
	 * @throws ExecutionException if view is not active
	 */
	public static PDSystemsView getActiveSystemsViewChecked(ExecutionEvent event) throws ExecutionException {

		Objects.requireNonNull(event,"Event must not be null");
		// getActivePartChecked already throws when no part is active. The check below adds the
		// case where a different part is active.
		final IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);

		if (!( part instanceof PDSystemsView)) {
			throw new ExecutionException("Systems Information view is not the active part");
		}

		return (PDSystemsView)part;
	}


	/**
	 * Gets the host from either the provided {@link SystemsTreeNode}, the provided {@link PDEventNode}
	 * or the resulting data object is extracted from the selected Node
	 * if it is an object from which a system can be determined.
	 * If no host can be found, the user may browse for a host.
	 *
	 * @param o
	 *            selected {@link Object}, {@link SystemsTreeNode}, or {@link PDEventNode}
	 * @return the determined {@link IPDHost} object, if available and the user desired to use one, otherwise null
	 */
	public static IPDHost getSystemFrom(Object o) {
		// A tree node is unwrapped to its data object, and an event node to its resolved system,
		// which may be null. Both then pass through the type checks below.
		if( o instanceof SystemsTreeNode) {
			o = ((SystemsTreeNode)o).getDataObject();
		} else if( o instanceof PDEventNode) {
			o =  ((PDEventNode)o).getSystem();
		}

		if( o instanceof IPDHost) {
			return (IPDHost)o;
		} else if( o instanceof IHostProvider) {
			return ((IHostProvider)o).getSystem();
		} else { // try lookup in host view
			// Fallback for anything that yields no host, including null: the user is asked to
			// choose one. Callers must expect a dialog here and a null return on cancel.
			SystemLookupDialog dialog = new SystemLookupDialog();
			if (dialog.open() == Dialog.OK) {
				return dialog.getSelectedHost();
			} else {
				PDLogger.get(PDTreeHandlerUtil.class).trace("User cancelled selecting a system. Object was: "+o);
			}
		}
		return null;
	}

	/**
	 * Looks up hosts by address and port. With no match it opens the new-connection dialog but
	 * still returns null. With several matches the user picks one, and cancel returns null.
	 * Exactly one match is returned without prompting.
	 */
	public static IPDHost getHost(String address, int port) {

		List<IPDHost> hosts = PDHostJhost.findPDHosts(address, port);
		IPDHost host = null;

		if (hosts.isEmpty()) {
			ConnectionUtilities.openDialogForNewConnection();
		} else if(hosts.size()>1) {
			SystemLookupDialog dialog = new SystemLookupDialog();
			if (dialog.open() == Dialog.OK) {
				host= dialog.getSelectedHost();
			}
		} else {
			host = hosts.get(0);
		}

		return host;
	}


	/**
	 * Not instantiable; all members are static.
	 */
	private PDTreeHandlerUtil() {}


}
