/*
 * Adds copy and move drag and drop to a structured viewer, sharing state across all such viewers
 * through two static fields. dragStart collects the selected IPDDragSource items, drop validates
 * the target and records it, and dragFinished runs the target's execute with the chosen operation
 * and then clears both fields. performDrop does no work itself; the action runs on the drag side
 * once the drop is done. With static state, only one drag is tracked at a time.
 */
package com.ibm.pdtools.common.component.ui.views.systems;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * This class provides additional DnD support for SWT viewer objects.
 * 
 */
public abstract class PDStructuredViewerDragAndDropSupport {
	/**
	 * Set only by a drop that passed validation, and reset in dragFinished and dragStart.
	 */
	private static Object dropTarget = null;
	private static List<IPDDragSource> draggedObjects = null;

	public final static boolean enableDNDLogging = false;

	public static void addDragAndDrop(final StructuredViewer viewer) {
		if (viewer == null) {
			return;
		}

		int operations = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT;
		Transfer[] transferTypes = new Transfer[] { PDTransfer.getInstance(), LocalSelectionTransfer.getTransfer() };
		viewer.addDragSupport(operations, transferTypes, new DragSourceListener() {

			@Override
			public void dragFinished(DragSourceEvent event) {
				// isValidInput is checked again before execute; event.detail carries the operation
				// that was chosen, such as DND.DROP_MOVE.
				if (dropTarget != null && dropTarget instanceof IPDDropTarget) {
					IPDDropTarget target = (IPDDropTarget) dropTarget;
					if (draggedObjects != null && target.isValidInput(draggedObjects)) {
						target.execute(draggedObjects, event.detail);
					}
				}
				draggedObjects = null;
				dropTarget = null;

			}

			@Override
			public void dragStart(DragSourceEvent event) {
				dropTarget = null;
				// Items that are not IPDDragSource are dropped from the list, so a selection of
				// three holding one drag source yields a list of one.
				draggedObjects = new ArrayList<IPDDragSource>();

				ISelection selection = viewer.getSelection();
				if (selection instanceof IStructuredSelection) {
					IStructuredSelection strucSel = (IStructuredSelection) selection;
					Iterator<?> iterator = strucSel.iterator();
					while (iterator.hasNext()) {
						Object next = iterator.next();
						if (next instanceof IPDDragSource) {
							draggedObjects.add((IPDDragSource) next);
						}
					}
				}
			}

			@Override
			public void dragSetData(DragSourceEvent event) {
				// Data goes through the local selection transfer as the viewer's current
				// selection.
				LocalSelectionTransfer.getTransfer().setSelection(viewer.getSelection());
			}

		});
		viewer.addDropSupport(operations, transferTypes, new ViewerDropAdapter(viewer) {

			@Override
			public boolean performDrop(Object data) {
				return true;
			}

			public boolean validateDrop(Object target, int operation, TransferData transferType) {
				boolean rc = false;
				// draggedObjects is null when the drag did not start in one of these viewers
				if (draggedObjects != null && !draggedObjects.isEmpty() && target != null && target instanceof IPDDropTarget) {
					rc = ((IPDDropTarget) target).isValidInput(draggedObjects);
				}
				return rc;
			}

			@Override
			public void drop(DropTargetEvent event) {
				Object target = determineTarget(event);
				// On failure dropTarget stays null, so dragFinished executes nothing.
				if (validateDrop(target, event.detail, event.currentDataType)) {
					super.drop(event);
					dropTarget = target;
				}
			}
		});
	}
}
