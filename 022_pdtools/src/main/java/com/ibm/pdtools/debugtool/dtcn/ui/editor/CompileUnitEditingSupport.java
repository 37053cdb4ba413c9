/*
 * Lets the user edit the program name of a LoadModuleProgramData row in place, in a table cell.
 * The viewer must be a TableViewer, because its table hosts the text editor. One editor is shared
 * by every row, and every row is editable.
 */
package com.ibm.pdtools.debugtool.dtcn.ui.editor;

import com.ibm.pdtools.debugtool.dtcn.util.LoadModuleProgramData;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

/**
 * Edits the compile unit, or program (column 1) of a load module and program pair in place.
 */
public class CompileUnitEditingSupport extends EditingSupport {

	private final CellEditor editor;

	public CompileUnitEditingSupport(ColumnViewer viewer) {
		super(viewer);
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
		String value = ((LoadModuleProgramData) element).getProgramName();
		// A missing program name is shown as an empty string, because the text editor needs a
		// String value.
		return value == null ? "" : value; //$NON-NLS-1$
	}

	@Override
	protected void setValue(Object element, Object value) {
		((LoadModuleProgramData) element).setProgramName(String.valueOf(value));
		// The element was changed in place, so the viewer redraws its row. A null property list
		// refreshes every column.
		getViewer().update(element, null);
	}
}
