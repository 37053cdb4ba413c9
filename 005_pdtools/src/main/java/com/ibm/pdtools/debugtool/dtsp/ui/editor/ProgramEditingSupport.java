package com.ibm.pdtools.debugtool.dtsp.ui.editor;

import com.ibm.pdtools.debugtool.dtsp.profile.LoadModuleData;

import org.eclipse.jface.viewers.ColumnViewer;

/**
 * Edits the program (column 1) of a load module and program pair in place.
 */
public class ProgramEditingSupport extends LoadModuleEditingSupport {

	public ProgramEditingSupport(ColumnViewer viewer) {
		super(viewer);
	}

	@Override
	protected Object getValue(Object element) {
		String value = ((LoadModuleData) element).getProgramName();
		return value == null ? "" : value; //$NON-NLS-1$
	}

	@Override
	protected void setValue(Object element, Object value) {
		((LoadModuleData) element).setProgramName(String.valueOf(value));
		getViewer().update(element, null);
	}
}
