/*
 * Lets a JFace table column edit a LoadModuleData row's load module name through one shared text
 * cell editor. ProgramEditingSupport reuses this class for the program name and overrides only
 * getValue and setValue.
 */
package com.ibm.pdtools.debugtool.dtsp.ui.editor;

import com.ibm.pdtools.debugtool.dtsp.profile.LoadModuleData;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

/**
 * Edits the load module (column 0) of a load module and program pair in place.
 */
public class LoadModuleEditingSupport extends EditingSupport {

	private final CellEditor editor;

	public LoadModuleEditingSupport(ColumnViewer viewer) {
		super(viewer);
		// The cast requires the viewer to be a TableViewer; any other viewer throws
		// ClassCastException here.
		editor = new TextCellEditor(((TableViewer) viewer).getTable());
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return editor;
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected Object getValue(Object element) {
		String value = ((LoadModuleData) element).getLoadModuleName();
		// A null name is shown as an empty string, because the text cell editor works with
		// strings.
		return value == null ? "" : value; //$NON-NLS-1$
	}

	@Override
	protected void setValue(Object element, Object value) {
		((LoadModuleData) element).setLoadModuleName(String.valueOf(value));
		// Passing null properties makes the viewer redraw the whole row, so the edited text
		// appears at once.
		getViewer().update(element, null);
	}
}
