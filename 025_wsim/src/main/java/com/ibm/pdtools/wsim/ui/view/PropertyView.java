package com.ibm.pdtools.wsim.ui.view;

import com.ibm.pdtools.wsim.model.util.GraphicManager;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

/**
 * 
 * A view implemented by ViewPart to display properties in a table
 */
public class PropertyView extends ViewPart
{

	public static final String COPY_RIGHT = " Licensed Materials - Property of Acme 5655-I39: Acme Workload Simulator for z/OS and OS/390 " +
											"Copyright Acme Corp. 2012 All Rights Reserved. " +//$NON-NLS-1$                  
											"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
											"restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

	/** The Property view ID */
	public static final String ID = "New.PropertyView"; //$NON-NLS-1$
	/** The FormToolkit use to create widgets */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
	
	/**
	 * Display.getCurrent() returns null off the UI thread, so the view must be constructed on the
	 * UI thread. The same holds for the toolkit above.
	 */
	private Display display = Display.getCurrent();
	/** This file property table */
	private Table table;
	/** A map to store properties */
	private Map<String, TableItem> propertiesMap = new HashMap<String, TableItem>();
	
	/** Action for shutting down the FTP connection **/
	private Action shutDownFTP;
	private Action test;
	private Action testReport;		// action for checking Report view
	
	private static PropertyView INSTANCE = null;
	
	public PropertyView() {
		super();
		// The singleton is the most recently constructed view. getSingleton returns null until one
		// exists.
		INSTANCE = this;
	}
	
	public static PropertyView getSingleton() {
		return INSTANCE;
	}
	/**
	 * Create widgets
	 * 
	 * @param parent
	 *            The parent composite the widgets belong to.
	 */
	@Override
	public void createPartControl(Composite parent)
	{

		Composite composite = new Composite(parent, SWT.NONE);
		toolkit.adapt(composite);
		toolkit.paintBordersFor(composite);
		composite.setLayout(new GridLayout(1, false));

		
		table = new Table(composite, SWT.FULL_SELECTION | SWT.BORDER);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		toolkit.adapt(table);
		toolkit.paintBordersFor(table);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableColumn tblclmnProperty = new TableColumn(table, SWT.NONE);
		tblclmnProperty.setWidth(100);
		tblclmnProperty.setText("Property");

		TableColumn tblclmnValue = new TableColumn(table, SWT.NONE);
		tblclmnValue.setWidth(100);
		tblclmnValue.setText("Value");
		
		// Actions must exist before the toolbar adds them and before shutDownFTP is disabled.
		createActions();
		initializeToolBar();
		
		// The button starts disabled. It is enabled only when "FTP Status" is set to "In use".
		shutDownFTP.setEnabled(false);
		
	}

	/**
	 * Set focus
	 * 
	 * Nothing to focus in this view, so the method is empty.
	 */
	public void setFocus() {
	}
	
	/**
	 * Return the properties' map
	 * 
	 * @return propertiesMap
	 */
	public Map<String, TableItem> getPropertiesMap()
	{
		return propertiesMap;
	}
	
	/**
	 * Set a property
	 * 
	 * @param key
	 *            Key (Property's name)
	 * @param value
	 *            Value of the property
	 */
	public void setPropertiesMap(final String key, final String value)
	{
				
		// asyncExec lets callers use any thread while the map and table are touched only on the UI
		// thread. A read straight after this call may not see the new value yet.
		display.asyncExec(new Runnable() {
			public void run()
			{
				// The first set for a key adds a row holding the name; later sets only update
				// column 1. Rows keep the order of first insertion.
				if (propertiesMap.get(key) != null)
				{				
					TableItem t = propertiesMap.get(key);
					t.setText(1, value);		
				} else
				{
					TableItem t = new TableItem(table, SWT.NONE);
					t.setText(0, key);
					t.setText(1, value);
					propertiesMap.put(key, t);
				}
				
				// Any other status value disables shutDownFTP. Neither key nor value may be null.
				if (key.equals("FTP Status")){
					if (value.equals("In use"))
						shutDownFTP.setEnabled(true);
					else
						shutDownFTP.setEnabled(false);}
					}
				
		});
	}
	
	/**
	 * Get a property by its key
	 * 
	 * @param key
	 *            Key (property's name)
	 * @return Return the value of the property
	 */
	public String getPrepertyValue(String key)
	{
		// This reads a TableItem, so it must run on the UI thread. It returns null for unknown
		// keys.
		TableItem t = propertiesMap.get(key);
		if (t != null)
			return t.getText(1);
		return null;
	}
	
	/**
	 * Create the toolbar actions.
	 */
	private void createActions(){

		shutDownFTP = new Action("Shut Down FTP Connection") {
			public void run(){

			}
		};
		shutDownFTP.setImageDescriptor(GraphicManager.getPluginImageDescriptor("icons/stop.gif"));
		
		test = new Action("Test function") {
			public void run(){
				// Each test action disables itself after its first run.
				test.setEnabled(false);
			}
		};
		test.setImageDescriptor(GraphicManager.getPluginImageDescriptor("icons/job_done.gif"));
		
		testReport = new Action("Test Report view") {
			public void run(){
				testReport.setEnabled(false);
			}
		};
		testReport.setImageDescriptor(GraphicManager.getPluginImageDescriptor("icons/chart.gif"));
		
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		IToolBarManager tbm = getViewSite().getActionBars().getToolBarManager();
		// The toolbar buttons appear in this order: report, shut down, test.
		tbm.add(testReport);
		tbm.add(shutDownFTP);
		tbm.add(test);
	}

	/**
	 * Release the toolkit resources.
	 */
	@Override
	public void dispose() {
		toolkit.dispose();
		super.dispose();
	}
	

}
