package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Helper class for Handlers so they only need to work with a single type
 * 
 *
 * @param <TYPE> The type of the selected items to work with
 */
public class PDTypedUtil<TYPE> {

	/**
	 * The class every selected element is tested against; elements of any other type are dropped
	 * rather than cast.
	 */
	private final Class<TYPE> type;

	/**
	 * Unlike getSelectedTreeNodes, a missing current selection in the event throws
	 * ExecutionException instead of giving an empty list.
	 */
	protected static <T> List<T> getSelectedTreeNodesChecked(ExecutionEvent event, Class<T> type, boolean all)
			throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelectionChecked(event);
		return getSelectedItems(selection, type, all);
	}

	protected static <T> List<T> getSelectedTreeNodes(ExecutionEvent event, Class<T> type, boolean all) {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		return getSelectedItems(selection, type, all);
	}

	private static <T> T getFirstSelectedTreeNodeChecked(ExecutionEvent event, Class<T> type)
			throws ExecutionException {
		List<T> nodes = getSelectedTreeNodesChecked(event, type, false);
		if (!nodes.isEmpty()) {
			return nodes.get(0);
		}
		// Reached both when nothing is selected and when the first selected element is of another
		// type.
		throw new ExecutionException("selection is empty.");
	}

	private static <T> T getFirstSelectedTreeNode(ExecutionEvent event, Class<T> type) {
		List<T> nodes = getSelectedTreeNodes(event, type, false);
		if (!nodes.isEmpty()) {
			return nodes.get(0);
		}
		return null;
	}

	private static <T> T getFirstSelectedNodeWithType(ISelection selection, Class<T> type) {
		final List<T> selectedTreeNodes = getSelectedItems(selection, type, false);
		if (!selectedTreeNodes.isEmpty()) {
			return selectedTreeNodes.get(0);
		}
		return null;
	}

	/**
	 * With all true, every element that is an instance of type is kept, in selection order. With
	 * all false, only the first element is examined, so the list holds at most one item. A null,
	 * empty or unstructured selection gives an immutable empty list.
	 */
	private static <T> List<T> getSelectedItems(ISelection selection, Class<T> type, boolean all) {
		if (selection != null && !selection.isEmpty() && selection instanceof IStructuredSelection) {
			final IStructuredSelection ss = (IStructuredSelection) selection;
			final List<T> selectedItems = new ArrayList<>();
			if (all) {
				for (Object item : ss.toArray()) {
//	        		only absorb the items that are the same type as the passed in type.
					if (type.isInstance(item)) {
						selectedItems.add(type.cast(item));
					}
				}
				return selectedItems;
			}

			// If the first element is of another type the result is empty, even when later
			// elements would match.
			Object item = ss.getFirstElement();
			if (type.isInstance(item)) {
				selectedItems.add(type.cast(item));
			}
			return selectedItems;
		}
		return Collections.emptyList();
	}

	/**
	 * Return a list of selected nodes
	 * 
	 * @param selection The selection to look in.
	 * @return A list of selected {@link java.lang.Object}s, or the empty list.
	 */
	public List<TYPE> getSelectedItems(ISelection selection) {
		return getSelectedItems(selection, type, true);
	}

	/**
	 * Return the first selected node with type
	 * 
	 * @param selection The selection to look in.
	 * @return The first selected node if it has the type, or null.
	 */
	public TYPE getFirstSelectedTreeNode(ISelection selection) {
		return getFirstSelectedNodeWithType(selection, type);
	}

	/**
	 * Return the first selected node
	 * 
	 * @param event Event. See {@link org.eclipse.ui.handlers.HandlerUtil}.
	 * @return A selected {@link java.lang.Object}s.
	 * @throws ExecutionException Thrown if there is no selection or no selected
	 *                            node of the type
	 */
	public TYPE getFirstSelectedTreeNodeChecked(ExecutionEvent event) throws ExecutionException {
		return getFirstSelectedTreeNodeChecked(event, type);
	}

	/**
	 * Return the first selected node but don't throw any error
	 * 
	 * @param event Event. See {@link org.eclipse.ui.handlers.HandlerUtil}.
	 * @return A selected {@link java.lang.Object}s, or null.
	 */
	public TYPE getFirstSelectedTreeNode(ExecutionEvent event) {
		return getFirstSelectedTreeNode(event, type);
	}

	/**
	 * Return a list of selected nodes
	 * 
	 * @param event Event. See {@link org.eclipse.ui.handlers.HandlerUtil}.
	 * @return A list of selected {@link java.lang.Object}s.
	 * @throws ExecutionException Thrown if the current selection isn't found
	 */
	public List<TYPE> getSelectedTreeNodesChecked(ExecutionEvent event) throws ExecutionException {
		return getSelectedTreeNodesChecked(event, type, true);
	}

	/**
	 * Subclasses fix the element type once here, so their handlers never cast selections
	 * themselves.
	 */
	protected PDTypedUtil(Class<TYPE> type) {
		this.type = type;
	}

}
