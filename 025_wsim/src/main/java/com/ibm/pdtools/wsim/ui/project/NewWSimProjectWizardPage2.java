/*
 * Shows the dataset attributes from a WSimConfig in a nine-column table on the second wizard page.
 * createControl builds the table and its column headers once, nested in a scrolled composite. Each
 * time the page becomes visible, setVisible calls refreshDsTabel, which clears the old rows and
 * disposes the tracked editors and text widgets. It then adds one TableItem per DatasetAttribute
 * from wsimConfig.getDsAttributeList(). The rebuild depends on table existing, so the page must be
 * created before it is first shown.
 */
package com.ibm.pdtools.wsim.ui.project;

import com.ibm.pdtools.wsim.controller.project.DatasetAttribute;
import com.ibm.pdtools.wsim.controller.project.WSimConfig;
import com.ibm.pdtools.wsim.model.util.GraphicManager;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class NewWSimProjectWizardPage2 extends WizardPage {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft " + //$NON-NLS-1$
			"5655-I39: Examplesoft Workload Simulator for z/OS and OS/390 " + //$NON-NLS-1$
			"Copyright Examplesoft Ltd. 2012 All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd."; //$NON-NLS-1$

	private ProjectWizardFields _fields;
	
	private List<DatasetAttribute> dsArrtibutes;  
	
	private Table table;
	
	/**
	 * One WSimConfig is created per page instance, so every refresh queries the same object.
	 */
	WSimConfig wsimConfig = new WSimConfig();
	
	/**
	 * Table editors and their text widgets are kept in parallel lists so that refreshDsTabel can
	 * dispose them before rebuilding the rows.
	 */
	private List<TableEditor> tabelEditors = new ArrayList<TableEditor>();
	private List<Text> tableTexts = new ArrayList<Text>();
	
	public NewWSimProjectWizardPage2(ProjectWizardFields fields) {
		super("wizardPage2"); //$NON-NLS-1$
		setImageDescriptor( GraphicManager.getPluginImageDescriptor("icons/create_project_wizbanner.gif")); //$NON-NLS-1$
		setTitle(WSIMUIMessages.NEW_PROJECT_WIZARD);
		setDescription(WSIMUIMessages.NEW_PROJECT_WIZARD_PAGE2_INFO);
		_fields = fields;
	}
	
	/**
	 * Rows are rebuilt before the page is shown, so they are in place when it appears. Going Back
	 * and then Next again rebuilds the table from a fresh attribute list.
	 */
	public void setVisible(boolean visible){
		if(visible)
			refreshDsTabel();
		super.setVisible(visible);
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		parent.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		Composite container = new Composite(parent, SWT.SINGLE);
		container.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		setControl(container);
		container.setLayout(new GridLayout(1, false));
		final ScrolledComposite scrolledComposite = new ScrolledComposite(container, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// Both expand flags stretch the content to fill the scrolled area, and scroll bars appear
		// only below the minimum size set next.
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		scrolledComposite.setLayout(new GridLayout(1, false));
		scrolledComposite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

		// Create the contents of the scrolled composite.

		Composite composite_inScrolled = new Composite(scrolledComposite, SWT.NONE);
		scrolledComposite.setContent(composite_inScrolled);
		scrolledComposite.setMinSize(composite_inScrolled.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		composite_inScrolled.setLayout(new GridLayout(1, false));
		composite_inScrolled.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		
		// FULL_SELECTION highlights the whole row rather than only its first cell.
		table = new Table(composite_inScrolled, SWT.BORDER | SWT.FULL_SELECTION);
		table.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e){
				
			}
		});
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e){
				
			}
		});
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
				
		// The column order here fixes the indices 0 to 8 that refreshDsTabel uses when it sets
		// each cell's text.
		TableColumn tblclmnName = new TableColumn(table, SWT.NONE);
		tblclmnName.setWidth(120);
		tblclmnName.setText(WSIMUIMessages.PROJECT_WIZARD_DS_NAME);
						
		TableColumn tblclmnUnit = new TableColumn(table, SWT.NONE);
		tblclmnUnit.setWidth(40);
		tblclmnUnit.setText(WSIMUIMessages.PROJECT_WIZARD_DS_UNIT);	
		
		TableColumn tblclmnPri = new TableColumn(table, SWT.NONE);
		tblclmnPri.setWidth(40);
		tblclmnPri.setText(WSIMUIMessages.PROJECT_WIZARD_DS_PRI);
		
		TableColumn tblclmnSec = new TableColumn(table, SWT.NONE);
		tblclmnSec.setWidth(40);
		tblclmnSec.setText(WSIMUIMessages.PROJECT_WIZARD_DS_SEC);
		
		TableColumn tblclmnDir = new TableColumn(table, SWT.NONE);
		tblclmnDir.setWidth(40);
		tblclmnDir.setText(WSIMUIMessages.PROJECT_WIZARD_DS_DIR);
		
		TableColumn tblclmnType = new TableColumn(table, SWT.NONE);
		tblclmnType.setWidth(50);
		tblclmnType.setText(WSIMUIMessages.PROJECT_WIZARD_DS_TYPE);
		
		TableColumn tblclmnRecfb = new TableColumn(table, SWT.NONE);
		tblclmnRecfb.setWidth(50);
		tblclmnRecfb.setText(WSIMUIMessages.PROJECT_WIZARD_DS_RECFM);
		
		TableColumn tblclmnLrecl = new TableColumn(table, SWT.NONE);
		tblclmnLrecl.setWidth(50);
		tblclmnLrecl.setText(WSIMUIMessages.PROJECT_WIZARD_DS_LRECL);
		
		TableColumn tblclmnBlksize = new TableColumn(table, SWT.NONE);
		tblclmnBlksize.setWidth(60);
		tblclmnBlksize.setText(WSIMUIMessages.PROJECT_WIZARD_DS_BLKSIZE);
	}

	private void refreshDsTabel(){
		// removeAll drops the old rows first, so a repeat visit never shows duplicate entries.
		table.removeAll();
		// Each pass disposes and removes element 0 until the list is empty, which also empties the
		// list for the next refresh.
		while(tableTexts.size() > 0) {
		    tableTexts.get(0).dispose();
		    tableTexts.remove(0);
		}
		while(tabelEditors.size() > 0) {
		    tabelEditors.get(0).dispose();
		    tabelEditors.remove(0);
		}
		

		// The list is fetched again on every refresh. An empty list leaves only the column headers
		// visible.
		dsArrtibutes = wsimConfig.getDsAttributeList();
		for(int i = 0; i < dsArrtibutes.size(); i++){
			DatasetAttribute dsa = dsArrtibutes.get(i);
			TableItem ti = new TableItem(table, SWT.NONE);
			// Cells follow the column order: name, unit, primary, secondary, directory, type,
			// record format, record length and block size.
			ti.setText(0, dsa.getDsName());
			ti.setText(1, dsa.getUnit());
			ti.setText(2, dsa.getPri());
			ti.setText(3, dsa.getSec());
			ti.setText(4, dsa.getDir());
			ti.setText(5, dsa.getType());
			ti.setText(6, dsa.getRecfm());
			ti.setText(7, dsa.getLrecl());
			ti.setText(8, dsa.getBlksize());
			// The DatasetAttribute is attached to its row so that code holding the TableItem can
			// get the source object back.
			ti.setData(dsa);
		}	
	}
}
