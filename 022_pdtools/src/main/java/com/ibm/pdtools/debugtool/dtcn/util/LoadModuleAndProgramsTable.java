/*
 * An SWT composite that edits a list of load module and program name pairs, shown as a two-column
 * table beside Add, Edit and Delete buttons. The constructor turns the given LoadModuleProgramData
 * vector into row elements and makes them the viewer's input. After that, adds, edits and removals
 * change only the viewer's rows, and getTableList builds a fresh list from those rows. Add and
 * Edit open the private dialog, which trims and normalises the names. After each change,
 * enableButtons brings the buttons back in step with the selection and the row count.
 */
package com.ibm.pdtools.debugtool.dtcn.util;

import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class LoadModuleAndProgramsTable extends Composite implements SelectionListener {
	private Button addBtn;
	private Button editBtn;
	private Button removeBtn;
	public TableViewer tableViewer;
	/**
	 * The array that loadDataIntoTable last made the viewer's input; rows added or removed later
	 * through the viewer do not change it.
	 */
	private LoadModuleAndProgramsTableElement[] tableElements;
	/**
	 * Replaced by the constructor's argument and read only while the table is first filled.
	 */
	private Vector<LoadModuleProgramData> loadModuleVector = new Vector<LoadModuleProgramData>();
	/**
	 * Column property names given to the viewer; their count also sizes the cell editor array.
	 */
	private final String[] COLUMNS = {"STRING", "STRING"
	};
	public void widgetDefaultSelected(SelectionEvent e){
		return;
	}

	/**
	 * Tells the sources apart by identity: a table selection only refreshes the button states, and
	 * each button runs its own action.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		if (source == tableViewer.getTable()){
			enableButtons();
		}
		else if(source == addBtn){
			performAdd();
		}
		else if(source == editBtn){
			performEdit();
		}
		else if(source == removeBtn){
			performRemove();
		}		
	}
	/**
	 * The vector must not be null, because the table is filled from it at once. It is never
	 * written back, so read the user's rows with getTableList.
	 */
	public LoadModuleAndProgramsTable(Composite parent, Vector<LoadModuleProgramData> loadModuleProgramVector) {
		super(parent, SWT.NONE);
		this.loadModuleVector = loadModuleProgramVector;
		createLoadModuleTable(parent);
	}

	/**
	 * The table is built and filled before the buttons exist, so the Add button's first state
	 * below already sees the loaded row count.
	 */
	private void createLoadModuleTable(Composite parent) {

		GridLayout layout = new GridLayout();
		// Two columns: the table on the left and the column of buttons on the right.
		layout.numColumns = 2;
		setLayout(layout);
		setLayoutData(GridUtil.createFill());

		createLoadModuleTableViewer(this);

		Composite btnGroup = new Composite(this, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 15;
		btnGroup.setLayout(layout);
		btnGroup.setLayoutData(GridUtil.createVerticalFill());

		addBtn = new Button(btnGroup, SWT.PUSH);
		addBtn.setText(DTCNUIMessages.ADD + "...");
		addBtn.setLayoutData(GridUtil.createHorizontalFill());
		// Adding is allowed only while the table holds fewer than 8 rows; enableButtons applies
		// the same limit later.
		addBtn.setEnabled(tableViewer.getTable().getItemCount() < 8);

		editBtn = new Button(btnGroup, SWT.PUSH);
		editBtn.setText(DTCNUIMessages.EDIT + "...");
		editBtn.setLayoutData(GridUtil.createHorizontalFill());
		// Edit and Delete stay off until a row is selected, and the table has no selection yet.
		editBtn.setEnabled(false);

		removeBtn = new Button(btnGroup, SWT.PUSH);
		removeBtn.setText(DTCNUIMessages.DELETE);
		removeBtn.setLayoutData(GridUtil.createHorizontalFill());
		removeBtn.setEnabled(false);

		editBtn.addSelectionListener(this);
		addBtn.addSelectionListener(this);
		removeBtn.addSelectionListener(this);
		tableViewer.getTable().addSelectionListener(this);

		// Sets the same array again that loadDataIntoTable already stored and gave to the viewer.
		tableViewer.setInput(tableElements);
	}

	/**
	 * Builds the table that lists load module and program name pairs.
	 */
	private void createLoadModuleTableViewer(Composite parent) {

		// MULTI lets several rows be selected at once; performRemove handles that case, and
		// enableButtons then turns Edit off.
		tableViewer = new TableViewer(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);	

		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		GridData data = GridUtil.createFill();
		// These are small preferred sizes; the fill data lets the table grow into whatever space
		// the layout leaves.
		data.heightHint = 50;
		data.widthHint = 100;
		table.setLayoutData(data);

		// create the columns
		TableLayout tableLayout = new TableLayout();
		CellEditor[] cellEditors = new CellEditor[COLUMNS.length];

		// 1st column with load module names
		TableColumn loadModuleColum = new TableColumn(table, SWT.LEFT);
		loadModuleColum.setText(DTCNUIMessages.LOAD_MODULE);
		// Equal weights of 50 split the table width evenly between the two columns.
		tableLayout.addColumnData(new ColumnWeightData(50));
		// The cell editors exist, but the cell modifier's canModify refuses every cell, so rows
		// change only through the dialog.
		cellEditors[0] = new TextCellEditor(table);

		// 2nd column with program names
		TableColumn programColumn = new TableColumn(table, SWT.LEFT);
		programColumn.setText(DTCNUIMessages.COMPILE_UNIT);
		tableLayout.addColumnData(new ColumnWeightData(50));
		cellEditors[1] = new TextCellEditor(table);
		
		table.setLayout(tableLayout);
		
		tableViewer.setColumnProperties(COLUMNS);
		tableViewer.setContentProvider(new PreferenceContentProvider());
		tableViewer.setLabelProvider(new PreferenceLabelProvider());
		tableViewer.setCellModifier(new PreferenceCellModifier(tableViewer));
		tableViewer.setCellEditors(cellEditors);
		// Fills the rows from the constructor's vector; at this point the buttons do not exist
		// yet.
		loadDataIntoTable(loadModuleVector);	
	}

	private void performRemove() {
		// idx ends up as the lowest selected index, so afterwards the selection moves to the row
		// that took the place of the first removed row. Example: with rows 0 to 4 and rows 1 and 3
		// selected, both rows go, idx is 1, and the former row 2 is selected. When the removed
		// rows were the last ones, no row sits at idx and nothing is selected.
		int idx = tableViewer.getTable().getSelectionIndex();
		if (idx != -1) {
			int[] idxs = tableViewer.getTable().getSelectionIndices();
			if (idxs.length > 1) {
				Vector<LoadModuleAndProgramsTableElement> vector = new Vector<LoadModuleAndProgramsTableElement>();
				for (int selIdx : idxs) {
					LoadModuleAndProgramsTableElement sel = (LoadModuleAndProgramsTableElement) tableViewer
							.getElementAt(selIdx);
					vector.add(sel);
					idx = Math.min(selIdx, idx);
				}
				LoadModuleAndProgramsTableElement[] selections = new LoadModuleAndProgramsTableElement[vector
						.size()];
				// Removes the rows from the viewer only; the input array keeps its elements.
				tableViewer.remove(vector.toArray(selections));
			} else {
				LoadModuleAndProgramsTableElement sel = (LoadModuleAndProgramsTableElement) tableViewer
						.getElementAt(idx);
				tableViewer.remove(sel);
			}
		}
		// TableViewer.getElementAt returns null for an index past the last row.
		if (tableViewer.getElementAt(idx) != null) {
			tableViewer.getTable().select(idx);
		}
		// The selection was changed in code, and SWT does not report that as a selection event, so
		// the buttons are refreshed here.
		enableButtons();
	}

	private void performEdit() {
		// Only the first selected row is edited; enableButtons keeps Edit off while more than one
		// row is selected.
		int idx = tableViewer.getTable().getSelectionIndex();

		if (idx != -1) {
			LoadModuleAndProgramsTableElement sel = (LoadModuleAndProgramsTableElement) tableViewer
					.getElementAt(idx);
			// The dialog opens filled with the row's load module and program, and showEditDialog
			// writes the results back into that row.
			showEditDialog(DTCNUIMessages.EDIT + " "
					+ DTCNUIMessages.MODPROGRAM_DIALOG_TITLE, sel.getText(),
					sel.getValue());
		}
		enableButtons();
	}

	/**
	 * Gives the add dialog blank starting fields and the label provider its text for any other
	 * column or element.
	 */
	private final static String EMPTYSTRING = new String();

	private void performAdd() {
		CustomDialog dialog = new CustomDialog(getShell(), DTCNUIMessages.ADD
				+ " " + DTCNUIMessages.MODPROGRAM_DIALOG_TITLE, EMPTYSTRING,
				EMPTYSTRING);
		// open blocks until the dialog closes, and the return code then tells OK apart from
		// cancel.
		dialog.open();

		if (dialog.getReturnCode() == Dialog.OK) {
			LoadModuleAndProgramsTableElement entry = null;
			// The dialog has already trimmed and normalised both names, so the row holds them
			// exactly as getTableList will return them.
			entry = new LoadModuleAndProgramsTableElement(dialog.getLoadModule(), dialog
					.getProgram());
			// The new row is appended to the viewer, not to the input array; setSelection with
			// reveal set to true scrolls it into view.
			tableViewer.add(entry);
			tableViewer.setSelection(new StructuredSelection(entry), true);
			// A programmatic selection sends no SWT selection event, so the buttons are refreshed
			// by hand.
			enableButtons();
		}
	}
	
	/**
	 * Builds a new list from the rows in their shown order, so it includes every add, edit and
	 * removal since the last load. Each row's text becomes the load module name and its value the
	 * program name.
	 */
	public Collection<LoadModuleProgramData> getTableList() {
		ArrayList<LoadModuleProgramData> list = new ArrayList<LoadModuleProgramData>();
		int totalCount = tableViewer.getTable().getItems().length;
		for(int i = 0; i < totalCount; i++){
			LoadModuleAndProgramsTableElement tableElement = (LoadModuleAndProgramsTableElement) tableViewer.getElementAt(i);
			list.add(new LoadModuleProgramData(tableElement.getText(), tableElement.getValue()));
		}
		return list;
	}

	/**
	 * Replaces all rows with the given data in iteration order; the list must not be null.
	 */
	public void loadDataIntoTable(Vector<LoadModuleProgramData> list) {

		Iterator<LoadModuleProgramData> iter = list.iterator();
		Vector<LoadModuleAndProgramsTableElement> vector = new Vector<LoadModuleAndProgramsTableElement>();

		while (iter.hasNext()) {
			LoadModuleProgramData data = iter.next();
			vector.add(new LoadModuleAndProgramsTableElement(data.getLoadModuleName(), data
					.getProgramName()));
		}

		// The array is sized exactly, so toArray fills it and returns this same array, which makes
		// tableElements and the viewer's input one object.
		LoadModuleAndProgramsTableElement[] elements = new LoadModuleAndProgramsTableElement[vector.size()];
		// The content provider accepts only a LoadModuleAndProgramsTableElement array; any other input shows
		// an empty table.
		tableElements = vector.toArray(elements);
		tableViewer.setInput(elements);
		
		// buttons do not exist yet while the table is first being built
		if(addBtn != null){
			enableButtons();
		}
	}

	/**
	 * Remove needs at least one selected row, Edit exactly one, and Add fewer than 8 rows.
	 * Example: 8 rows with 2 of them selected turns Add and Edit off and leaves Remove on.
	 */
	private void enableButtons() {
		int idx = tableViewer.getTable().getSelectionIndex();
		boolean enable = (tableViewer.getTable().getItemCount() > 0) && (idx != -1);
		boolean addStatus = tableViewer.getTable().getItemCount() < 8;
		boolean editStatus = tableViewer.getTable().getSelectionCount() <= 1;
		editStatus = (editStatus && enable);
		addBtn.setEnabled(addStatus);
		editBtn.setEnabled(editStatus);
		removeBtn.setEnabled(enable);
	}

	private void showEditDialog(String title, String loadModule,
			String program) {
		CustomDialog dialog = new CustomDialog(getShell(), title, loadModule,
				program);
		dialog.open();

		// On cancel the row is left as it was. On OK the element is changed in place, and update
		// with no property list refreshes only that row's labels.
		if (dialog.getReturnCode() == Dialog.OK) {
			int idx = tableViewer.getTable().getSelectionIndex();
			if (idx != -1) {
				LoadModuleAndProgramsTableElement tableElem = (LoadModuleAndProgramsTableElement) tableViewer
						.getElementAt(idx);
				tableElem.setText(dialog.getLoadModule());
				tableElem.setValue(dialog.getProgram());
				tableViewer.update(tableElem, null);
			}
		}
	}

	/**
	 * One row of the table: text is the load module name shown in column 0 and value the program
	 * name in column 1. Edits change this object in place.
	 */
	private class LoadModuleAndProgramsTableElement {
		private String text;
		private String value;

		public LoadModuleAndProgramsTableElement(String text, String value) {
			setText(text);
			setValue(value);
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	private class PreferenceContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object element) {

			if (element instanceof LoadModuleAndProgramsTableElement[]) {
				return (LoadModuleAndProgramsTableElement[]) element;
			} else {
				return new Object[0];
			}
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	private class PreferenceLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Column 0 shows the load module and column 1 the program; any other column or element
		 * gets the empty label.
		 */
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof LoadModuleAndProgramsTableElement) {
				LoadModuleAndProgramsTableElement tableElement = (LoadModuleAndProgramsTableElement) element;

				if (columnIndex == 0) {
					return tableElement.getText();
				} else if (columnIndex == 1) {
					return tableElement.getValue();
				}
			}
			return EMPTYSTRING;
		}
	}

	private class PreferenceCellModifier implements ICellModifier {
		private Viewer viewer;

		public PreferenceCellModifier(Viewer viewer) {
			this.viewer = viewer;
		}
		/**
		 * Every path returns false, so the table's cell editors never open for editing.
		 */
		public boolean canModify(Object element, String property) {
			if(element instanceof LoadModuleAndProgramsTableElement) {
				if (property.equals(COLUMNS[0])) {
					return false;
				}
			}		
			return false;
		}
		public Object getValue(Object element, String property) {
			if(element instanceof LoadModuleAndProgramsTableElement) {
				LoadModuleAndProgramsTableElement tableElement = (LoadModuleAndProgramsTableElement) element;				
				if (property.equals(COLUMNS[0])) {
					return tableElement.getValue();
				}
			}
			return null;
		}
		public void modify(Object element, String property, Object value) {
			// JFace passes the TableItem here rather than the element, so the element is taken
			// from the item's data.
			if (element instanceof TableItem) {
				Object myElement = ((TableItem) element).getData();
				if (myElement instanceof LoadModuleAndProgramsTableElement) {
					LoadModuleAndProgramsTableElement tableElement = (LoadModuleAndProgramsTableElement) myElement;
					if (property.equals(COLUMNS[0])) {
						tableElement.setText((String) value);
					}					
					viewer.refresh();
				}
			}				

		}
	}
	
	private class CustomDialog extends Dialog {
		/**
		 * _loadModule and _program start as the values to show; after OK they hold the normalised
		 * input that getLoadModule and getProgram return.
		 */
		private String _title;
		private String _loadModule;
		private Text loadModuleText;
		private String _program;
		private Text programText;
		
		@Override
		protected Button getButton(int id) {
			return super.getButton(id);
		}

		public CustomDialog(Shell shell, String title, String loadModule, String program) {
			super(shell);
			_title = title;
			_loadModule = loadModule;
			_program = program;
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(_title);
		}

		public String getLoadModule() {
			return _loadModule;
		}
		public String getProgram() {
			return _program;
		}
		@Override
		protected Control createDialogArea(Composite parent) {
			Composite result = (Composite) super.createDialogArea(parent);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			result.setLayout(layout);
			GridData data = GridUtil.createFill();
			// A width hint of 400 keeps the fields wide, and each field accepts at most 80
			// characters.
			data.widthHint = 400;
			result.setLayoutData(data);

			Label label = new Label(result, SWT.NONE);
			label.setText(DTCNUIMessages.LOAD_MODULE+":");

			loadModuleText = new Text(result, SWT.BORDER);
			loadModuleText.setTextLimit(80);
			loadModuleText.setToolTipText(DTCNUIMessages.LOAD_MODULE_TOOLTIP);
			loadModuleText.setLayoutData(GridUtil.createHorizontalFill());

			label = new Label(result, SWT.NONE);
			label.setText(DTCNUIMessages.COMPILE_UNIT+":");

			programText = new Text(result, SWT.BORDER);
			programText.setTextLimit(80);
			programText.setToolTipText(DTCNUIMessages.COMPILE_UNIT_TOOLTIP);
			programText.setLayoutData(GridUtil.createHorizontalFill());
			
			// A null starting value leaves its field blank.
			if (_loadModule != null) {
				loadModuleText.setText(_loadModule);
			}
			if (_program != null) {
				programText.setText(_program);
			}
			return result;
		}
		// Unquoted names are upper-cased; an empty field becomes "*".
		@Override
		protected void okPressed(){
			// Leading and trailing spaces are dropped first. Example: "  abc " becomes "ABC",
			// "'abc'" stays as typed, and "'abc" with only one quote becomes "'ABC".
			if (!loadModuleText.getText().trim().isEmpty()) {
				_loadModule = loadModuleText.getText().trim();
				if (!(_loadModule.startsWith("'") && _loadModule.endsWith("'"))) {
					_loadModule = _loadModule.toUpperCase();
				}
			}
			else {
				_loadModule = "*";
			}
			if (!programText.getText().trim().isEmpty()) {
				_program = programText.getText().trim();
				if (!(_program.startsWith("'") && _program.endsWith("'"))) {
					_program = _program.toUpperCase();
				}
			}
			else {
				_program = "*";
			}

			// The fields are read above, before super.okPressed closes the dialog and disposes its
			// widgets.
			super.okPressed();
		}
	}
}
