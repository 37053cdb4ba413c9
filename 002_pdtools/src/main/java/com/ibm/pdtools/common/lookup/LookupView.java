/*
 * Shows lookup data for the active workbench window as a browsable tree and a search pane in an
 * Eclipse view. The data is an XMLMemento with the categories ABENDS, MESSAGES and OTHERS, whose
 * entries carry an ID child and an optional DESCRIPTION child. The tree on the left groups entries
 * into Subcategory nodes built from their ID text. The tabbed pane on the right either shows one
 * entry's DESCRIPTION or lists search results in a sortable table. Searching matches the part of
 * each ID after its last underscore against a wildcard mask. The fields sort_column and
 * sort_ascending are shared: the header listeners and search_selection write them, and the table
 * comparator reads them.
 */
package com.ibm.pdtools.common.lookup;

import com.ibm.pdtools.common.client.Messages;
import com.ibm.pdtools.common.client.PDToolsCommonServerClient;
import com.ibm.pdtools.internal.ui.util.ComboValueSaver;
import com.ibm.pdtools.internal.ui.util.GUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.part.ViewPart;

public class LookupView extends ViewPart 
{
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Vendor 2013. All rights reserved."; //$NON-NLS-1$
	
	public static final String ID = "com.ibm.pdtools.common.lookup.LookupView";
	/**
	 * Key looked up in the image registry of PDToolsCommonServerClient.getDefault() to decorate
	 * the search button.
	 */
	public static final String LOOKUP_ICON = "icons/lookup.gif";
	
	/**
	 * Starts as null, but createPartControl sets it to value_column before the table can be
	 * sorted, so the comparator always sees one of the two columns.
	 */
	private TableViewerColumn sort_column = null;
	/**
	 * When false, the table comparator swaps its two arguments, which reverses whichever ordering
	 * sort_column selects.
	 */
	private boolean sort_ascending = true;
	
	private Combo searchCombo;
	private TabFolder folder;
	private TabItem explanation;
	private Text message;
	private TabItem results;
	private TableViewer table;
	private TableViewerColumn value_column;
	private TableViewerColumn type_column;

    /**
     * The plain label marks an unsorted column, and the two triangle variants mark the sorted
     * column and its direction; switching columns restores the plain label on the column that lost
     * the sort.
     */
    private static String VALUE_COLUMN = "Value";
    private static String VALUE_COLUMN_DESCENDING = "Value \u25B3";
    private static String VALUE_COLUMN_ASCENDING = "Value \u25BD";
    private static String TYPE_COLUMN = "Type";
    private static String TYPE_COLUMN_DESCENDING = "Type \u25B3";
    private static String TYPE_COLUMN_ASCENDING = "Type \u25BD";
	
	/**
	 * Tree node grouping the entries of one category node (node) that yield the same key (id) from
	 * their IDs; getChildren and getParent derive that key with the same per-category rule.
	 */
	public static class Subcategory
	{
		public String id = "";
		public XMLMemento node = null;
		
		public Subcategory(String _id, XMLMemento _node)
		{
			id = _id;
			node = _node;
		}
		
		@Override
		public boolean equals(Object obj)
		{
			// Equality needs both id and node to match, while hashCode uses only id, so equal
			// objects always share a hash. This lets a freshly built instance, such as the one
			// getParent returns, stand for one already shown in the tree.
			if(obj instanceof Subcategory)
			{
				if(id.equals(((Subcategory)obj).id) && node.equals(((Subcategory)obj).node))
				{
					return true;
				}
			}
			return false;
		}
		
		@Override
		public int hashCode()
		{
			return id.hashCode();
		}
	}
	
	/**
	 * Calls LookupViewData.getData for the active window before any control exists; the returned
	 * data is not kept, and later code fetches it again the same way.
	 */
	public LookupView()
	{
		LookupViewData.getData(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
	}

	@Override
	public void dispose() 
	{
		// Unregisters with the window that is active at dispose time, and must run before
		// super.dispose.
		LookupViewData.unregister(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		super.dispose();
	}
	
	public void createPartControl(Composite parent) 
	{
		SashForm composite = new SashForm(parent, SWT.HORIZONTAL);
		composite.setLayoutData(GUI.grid.d.fillAll());
		{
			Composite left = GUI.composite(composite, GUI.grid.l.noMargins(1, false), GUI.grid.d.fillAll());
			Composite right = GUI.composite(composite, GUI.grid.l.noMargins(1, false), GUI.grid.d.fillAll());
			// Gives the tree side 40 percent of the width and the tab folder 60 percent.
			composite.setWeights(new int[] {40, 60});
			
			Composite search = GUI.composite(left, GUI.grid.l.margins(3, false), GUI.grid.d.fillH(1));
			GUI.label.left(search, Messages.LookupView_2, GUI.grid.d.left1());
			searchCombo = GUI.combo.editable(search, GUI.grid.d.fillH(1));
			
			// The value saver for the selected code.  Keeps the search history
			// between instances of the view.
			new ComboValueSaver(searchCombo, new StringBuilder(getClass().getCanonicalName()).append("search").toString());
			
			Button searchButton = GUI.button.push(search,
					PDToolsCommonServerClient.getDefault().getImageRegistry().get(LOOKUP_ICON),
					Messages.LookupView_0, GUI.grid.d.left1());
			
			TreeViewer tree = new TreeViewer(left, SWT.VIRTUAL | SWT.BORDER | SWT.SINGLE);
			tree.getTree().setLayoutData(GUI.grid.d.fillAll());
			{
				folder = new TabFolder(right, SWT.TOP);
				folder.setLayoutData(GUI.grid.d.fillAll());
				{
					explanation = new TabItem(folder, 0, 0);
					explanation.setText(Messages.LookupView_4);
					message = new Text(folder, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
					GridData gridData = GUI.grid.d.fillAll();
					// Font height times 20 asks for room for about twenty lines of description
					// text.
					gridData.heightHint = message.getFont().getFontData()[0].getHeight() * 20;
					message.setLayoutData(gridData);
					message.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
					explanation.setControl(message);

					results = new TabItem(folder, 0, 1);
					results.setText(Messages.LookupView_5);

					table = new TableViewer(folder, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL);
					table.getTable().setLayoutData(GUI.grid.d.fillAll());
					table.getTable().setHeaderVisible(true);
					table.getTable().setLinesVisible(true);
					value_column = new TableViewerColumn(table, SWT.BORDER);
					value_column.getColumn().setText(VALUE_COLUMN_ASCENDING);
					value_column.getColumn().setWidth(200);
					value_column.setLabelProvider(new ColumnLabelProvider() 
					{
				        public String getText(Object element) 
				        {
				        	// Shows the ID text after its last underscore: the trimmed ID
				        	// "ABEND_SYS_0C4" gives "0C4".
				        	String id = ((IMemento)element).getChild("ID").getTextData().trim();
				        	return id.substring(id.lastIndexOf("_") + 1);
				        }
					});
					type_column = new TableViewerColumn(table, SWT.BORDER);
					type_column.getColumn().setText(TYPE_COLUMN);
					type_column.getColumn().setWidth(400);
					type_column.setLabelProvider(new ColumnLabelProvider() 
					{
				        public String getText(Object element) 
				        {
				        	String id = ((IMemento)element).getChild("ID").getTextData().trim();
				        	// Keeps the ID up to and including its last underscore and turns
				        	// underscores into spaces, so "ABEND_SYS_0C4" gives "ABEND SYS " with
				        	// a trailing space.
				        	return id.substring(0, id.lastIndexOf("_") + 1).replaceAll("_", " ");
				        }
					});
					// The first sort is by value, ascending, matching the initial header text.
					sort_column = value_column;
					value_column.getColumn().addSelectionListener(new SelectionListener()
					{
						public void widgetSelected(SelectionEvent e)
						{
							// Clicking the column that is already sorted flips the direction.
							// Clicking it when the other column was sorted restarts at ascending
							// and clears the other header's marker. refresh reapplies the
							// comparator with the new state.
							if(sort_column == value_column)
							{
								sort_ascending = !sort_ascending;
							}
							else if(sort_column == type_column)
							{
								sort_ascending = true;
								type_column.getColumn().setText(TYPE_COLUMN);
							}
							if (sort_ascending)
							{
								value_column.getColumn().setText(VALUE_COLUMN_ASCENDING);
							}
							else
							{
								value_column.getColumn().setText(VALUE_COLUMN_DESCENDING);
							}
							sort_column = value_column;
							table.refresh();
						}
						public void widgetDefaultSelected(SelectionEvent e)
						{
							widgetSelected(e);
						}
					});
					type_column.getColumn().addSelectionListener(new SelectionListener()
					{
						public void widgetSelected(SelectionEvent e)
						{
							if(sort_column == type_column)
							{
								sort_ascending = !sort_ascending;
							}
							else if(sort_column == value_column)
							{
								sort_ascending = true;
								value_column.getColumn().setText(VALUE_COLUMN);
							}
							if (sort_ascending)
							{
								type_column.getColumn().setText(TYPE_COLUMN_ASCENDING);
							}
							else
							{
								type_column.getColumn().setText(TYPE_COLUMN_DESCENDING);
							}
							sort_column = type_column;
							table.refresh();
						}
						public void widgetDefaultSelected(SelectionEvent e)
						{
							widgetSelected(e);
						}
					});
					results.setControl(table.getControl());
				}
				
				tree.setContentProvider(new ITreeContentProvider() 
				{
					public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
					public void dispose() {}
					
					// The three category nodes always come back in this fixed order; the tree
					// comparator then orders them by type name.
					public Object[] getElements(Object inputElement) 
					{
						XMLMemento data = (XMLMemento)inputElement;
						ArrayList<IMemento> children = new ArrayList<IMemento>();
						children.addAll(Arrays.asList(new IMemento[] {data.getChild("ABENDS")}));
						children.addAll(Arrays.asList(new IMemento[] {data.getChild("MESSAGES")}));
						children.addAll(Arrays.asList(new IMemento[] {data.getChild("OTHERS")}));
						return children.toArray();
					}
					
					public Object[] getChildren(Object parentElement) 
					{
						ArrayList<Object> children = new ArrayList<Object>();
						if (parentElement instanceof XMLMemento)
						{
							XMLMemento node = (XMLMemento)parentElement;
							
							// Generating the subcategories of ABENDS.
							if (node.getType().equals("ABENDS"))
							{
								// An ABEND's key is its second underscore-separated field, so
								// "ABEND_SYS_0C4" gives "SYS". A node is added only when the key
								// differs from the previous entry's key. Entries sharing a key
								// must therefore be adjacent in the data to share one node, and
								// every ID needs at least one underscore.
								String subcat_type = "";
								for (IMemento abend : node.getChildren("ABEND")) 
								{
									String id = abend.getChild("ID").getTextData().trim();
									String new_subcat_type = id.split("_")[1];
									
									if (!(subcat_type.equals(new_subcat_type)))
									{
										children.add(new Subcategory(new_subcat_type, (XMLMemento)parentElement));
										subcat_type = new_subcat_type;
									}
								}
							}
							// Generating the subcategories of MESSAGES.
							else if (node.getType().equals("MESSAGES"))
							{
								String subcat_type = "";
								for (IMemento message : node.getChildren("MESSAGE")) 
								{
									String id = message.getChild("ID").getTextData().trim();
									// A message's key is the first three characters of its second
									// field: "MSG_IEF450I" gives "IEF". This requires that field
									// to be at least three characters long.
									String new_subcat_type = id.split("_")[1].substring(0, 3);
									
									if (!(subcat_type.equals(new_subcat_type)))
									{
										children.add(new Subcategory(new_subcat_type, (XMLMemento)parentElement));
										subcat_type = new_subcat_type;
									}
								}
							}
							// Generating the subcategories of OTHERS.
							else if (node.getType().equals("OTHERS"))
							{
								String subcat_type = "";
								for (IMemento other : node.getChildren("OTHER")) 
								{
									String id = other.getChild("ID").getTextData().trim();
									// An OTHER's key is everything before its last underscore:
									// "A_B_C" gives "A_B".
									String new_subcat_type = id.substring(0, id.lastIndexOf("_"));
									
									if (!(subcat_type.equals(new_subcat_type)))
									{
										children.add(new Subcategory(new_subcat_type, (XMLMemento)parentElement));
										subcat_type = new_subcat_type;
									}
								}
							}
						}
						else if (parentElement instanceof Subcategory)
						{
							// Generating the children of ABENDS.
							if (((Subcategory)parentElement).node.getType().equals("ABENDS"))
							{
								for (IMemento abend : ((Subcategory)parentElement).node.getChildren("ABEND")) 
								{
									// An underscore is appended to the ID before testing for the
									// prefix "ABEND_" + key + "_". So key "SYS" matches
									// "ABEND_SYS_0C4" but not "ABEND_SYSX_1", and an ID that ends
									// exactly at the key still matches.
									if ((abend.getChild("ID").getTextData().trim() + "_").startsWith("ABEND_" + ((Subcategory)parentElement).id + "_"))
									{
										children.add(abend);
									}
								}
							}
							// Generating the children of MESSAGES.
							else if (((Subcategory)parentElement).node.getType().equals("MESSAGES"))
							{
								for (IMemento message : ((Subcategory)parentElement).node.getChildren("MESSAGE")) 
								{
									// This is a plain prefix test with no trailing underscore, so
									// the three-character key "IEF" matches every message whose ID
									// starts with "MSG_IEF".
									if (message.getChild("ID").getTextData().trim().startsWith("MSG_" + ((Subcategory)parentElement).id))
									{
										children.add(message);
									}
								}
							}
							
							// Generating the children of OTHERS.
							if (((Subcategory)parentElement).node.getType().equals("OTHERS"))
							{
								for (IMemento other : ((Subcategory)parentElement).node.getChildren("OTHER")) 
								{
									String other_id = other.getChild("ID").getTextData().trim();
									// Membership uses exact equality on the part before the last
									// underscore, the same rule that built the key.
									if (other_id.substring(0, other_id.lastIndexOf("_")).equals(((Subcategory)parentElement).id))
									{
										children.add(other);
									}
								}
							}
						}
						return children.toArray();					
					}
					
					/**
					 * Returns the category node of a subcategory, the subcategory of an
					 * entry with an ID, or the root data for a category node.
					 */
					public Object getParent(Object element) 
					{
						if (element instanceof Subcategory) return ((Subcategory)element).node;
						else if (element instanceof XMLMemento)
						{
							if(((XMLMemento)element).getChild("ID") != null)
							{
								String id = ((XMLMemento)element).getChild("ID").getTextData().trim();
								// Rebuilds the key with the same rule getChildren uses. The
								// category node is found by adding "S" to the element type, so
								// "ABEND" leads to "ABENDS".
								if (((XMLMemento)element).getType().equals("ABEND")) id = id.split("_")[1];
								else if (((XMLMemento)element).getType().equals("MESSAGE")) id = id.split("_")[1].substring(0, 3);
								else if (((XMLMemento)element).getType().equals("OTHER")) id = id.substring(0, id.lastIndexOf("_"));
								
								return new Subcategory(id, 
											(XMLMemento)LookupViewData.getData(PlatformUI.getWorkbench().getActiveWorkbenchWindow()).getChild(
													((XMLMemento)element).getType() + "S"));
							}
							else
							{
								// An XMLMemento without an ID child is a category node, whose
								// parent is the root data.
								return LookupViewData.getData(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
							}
						}
						return null;
					}

					public boolean hasChildren(Object element) 
					{
						if (element instanceof XMLMemento)
						{
							// Only entries with an ID child are leaves; category nodes and every
							// Subcategory report children even when a subcategory matches nothing.
							if (((XMLMemento)element).getChild("ID") == null) return true;
							else return false;
						}
						else if (element instanceof Subcategory) return true;
						return false;
					}
				});
				
				tree.setLabelProvider(new ILabelProvider() 
				{
					public void removeListener(ILabelProviderListener listener) {}
					public boolean isLabelProperty(Object element, String property) { return false; }
					public void dispose() {}
					public void addListener(ILabelProviderListener listener) {}
					
					public String getText(Object element) 
					{
						// Entries show their ID after the last underscore, category nodes show
						// their element type, and subcategories show their key.
						if (element instanceof XMLMemento)
						{
							if(((XMLMemento)element).getChild("ID") != null)
							{
								String id = ((XMLMemento)element).getChild("ID").getTextData().trim();
								return id.substring(id.lastIndexOf("_") + 1);
							}
							else
							{
								return ((XMLMemento)element).getType();
							}
						}
						else if (element instanceof Subcategory)
						{
							return ((Subcategory)element).id;
						}
						return null;
					}
					public Image getImage(Object element) 
					{
						return null;
					}
				});
				
				tree.setComparator(new ViewerComparator()
				{
					public int compare(Viewer viewer, Object e1, Object e2) 
					{
						// Only e1's kind is checked, because siblings in this tree are always of
						// one kind. Entries sort by their full ID, and categories by type name,
						// giving ABENDS, MESSAGES, OTHERS.
						if (e1 instanceof XMLMemento)
						{
							if(((XMLMemento)e1).getChild("ID") != null)
							{
								return ((XMLMemento)e1).getChild("ID").getTextData().trim().compareTo(
										((XMLMemento)e2).getChild("ID").getTextData().trim());
							}
							else
							{
								return ((XMLMemento)e1).getType().compareTo(((XMLMemento)e2).getType());
							}
						}
						else if (e1 instanceof Subcategory)
						{
							return ((Subcategory)e1).id.compareTo(((Subcategory)e2).id);
						}
						return super.compare(viewer, e1, e2);
					}
				});
				
				tree.addOpenListener(new IOpenListener()
				{
					public void open(OpenEvent event) 
					{
						// Opening an entry shows its description. Opening any node also toggles
						// its expansion one level, so a double-click on a category expands or
						// collapses it.
						Object element = ((TreeSelection)event.getSelection()).getFirstElement();
						if (element instanceof XMLMemento) set_selection(element);
							  
						if (((TreeViewer)event.getViewer()).getExpandedState(element))
					      ((TreeViewer)event.getViewer()).collapseToLevel(element, 1);
					    else
					      ((TreeViewer)event.getViewer()).expandToLevel(element, 1);
					}
				});
				
				tree.setInput(LookupViewData.getData(PlatformUI.getWorkbench().getActiveWorkbenchWindow()));
			}
			
			SelectionListener search_listener = new SelectionListener()
			{
				public void widgetSelected(SelectionEvent e)
				{
					// Runs for a button press, a combo list pick (widgetSelected) or Enter in the
					// combo (widgetDefaultSelected). It searches with the trimmed text, then
					// records the text in the combo history and selects the first combo item.
					performSearch(searchCombo.getText().trim());
					
					ComboValueSaver.getInstance(searchCombo).forceSaveCurrentValue();
					ComboValueSaver.getInstance(searchCombo).setCustomItems(new String[]{}, false, false);
					searchCombo.select(0);
				}
				
				public void widgetDefaultSelected(SelectionEvent e)
				{
					widgetSelected(e);
				}
			};
			
			searchCombo.addSelectionListener(search_listener);
			searchButton.addSelectionListener(search_listener);
			
			table.setContentProvider(new IStructuredContentProvider()
			{
				public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
				public void dispose() {}
				
				public Object[] getElements(Object inputElement) 
				{
					// The input is always the ArrayList that search_selection passes to setInput.
					return ((ArrayList<IMemento>)inputElement).toArray();
				}
			});
			
			table.setComparator(new ViewerComparator()
			{
				public int compare(Viewer viewer, Object e1, Object e2) 
				{
					String left_id = ((IMemento)e1).getChild("ID").getTextData().trim();
					String right_id = ((IMemento)e2).getChild("ID").getTextData().trim();
					
					// Swapping the operands reverses the order without a second set of
					// comparisons.
					if(!sort_ascending)
					{
						String temp = left_id;
						left_id = right_id;
						right_id = temp;
					}
					
					// Value sorting compares the text after the last underscore, and type sorting
					// the text before it. With "ABEND_SYS_0C4" and "MSG_IEF450I", type compares
					// "ABEND_SYS" with "MSG".
					if (sort_column == value_column)
						return left_id.substring(left_id.lastIndexOf("_") + 1).compareTo(
								right_id.substring(right_id.lastIndexOf("_") + 1));
					else if (sort_column == type_column)
						return left_id.substring(0, left_id.lastIndexOf("_")).compareTo(
								right_id.substring(0, right_id.lastIndexOf("_")));
					return 0;
				}
			});
			
			table.addOpenListener(new IOpenListener()
			{
				public void open(OpenEvent event) 
				{
					Object element = ((StructuredSelection)event.getSelection()).getFirstElement();
					set_selection(element);
				}
			});

			getSite().setSelectionProvider(tree);
		}	
	}
	
	// Searches the lookup data for IDs matching the wildcard mask.
	private static ArrayList<IMemento> searchLookupXml(XMLMemento lookupXml, String messageCode)
	{
		ArrayList<IMemento> search_results = new ArrayList<IMemento>();
		
		// Converting the wildcards * and % to their regular expression forms.
		messageCode = Pattern.quote(messageCode);
		// Pattern.quote wraps the mask in a literal \Q...\E block. Each "*" closes the block,
		// inserts ".*" and reopens it, and "%" does the same with ".?", matching zero or one
		// character. For example, "IEF*" becomes \QIEF\E.*\Q\E.
		messageCode = messageCode.replace("*", "\\E.*\\Q");
		messageCode = messageCode.replace("%", "\\E.?\\Q");
		Pattern regex = Pattern.compile(messageCode, Pattern.CASE_INSENSITIVE);
		
		// Only the ID text after the last underscore is tested, and matches() needs the whole of
		// that text to match, ignoring case. Results keep the order ABENDS, MESSAGES, OTHERS.
		for(IMemento abend : lookupXml.getChild("ABENDS").getChildren("ABEND"))
		{
			String id = abend.getChild("ID").getTextData().trim();
			id = id.substring(id.lastIndexOf("_") + 1);
			if(regex.matcher(id).matches())
			{
				search_results.add(abend);
			}
		}
		for(IMemento message : lookupXml.getChild("MESSAGES").getChildren("MESSAGE"))
		{
			String id = message.getChild("ID").getTextData().trim();
			id = id.substring(id.lastIndexOf("_") + 1);
			if(regex.matcher(id).matches())
			{
				search_results.add(message);
			}
		}
		for(IMemento other : lookupXml.getChild("OTHERS").getChildren("OTHER"))
		{
			String id = other.getChild("ID").getTextData().trim();
			id = id.substring(id.lastIndexOf("_") + 1);
			if(regex.matcher(id).matches())
			{
				search_results.add(other);
			}
		}
		
		return search_results;
	}
	
	public void performSearch(String messageCode)
	{
		XMLMemento lookupXml = LookupViewData.getData(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		
		ArrayList<IMemento> search_results = searchLookupXml(lookupXml, messageCode);

		// If nothing found, wrapping with wildcards for wider range, and searching again.
		if(search_results.size() == 0)
		{
			// A mask with no hits is retried as a substring search, so "450" can find "IEF450I".
			search_results = searchLookupXml(lookupXml, "*" + messageCode + "*");
		}
		
		// If found, displaying code explanation or list of code results.
		if(search_results.size() == 1)
		{
			// Exactly one hit goes straight to its description. Zero or several hits go to the
			// results table, and zero leaves that table empty.
			set_selection(search_results.get(0));
		}
		else
		{
			search_selection(search_results);
		}
	}

	public void setFocus() {}

	public void set_selection(Object _element)
	{
		// Only an XMLMemento with a DESCRIPTION child changes the pane; any other element leaves
		// the current text and tab as they are.
		if (_element instanceof XMLMemento)
		{
			IMemento desc = ((XMLMemento)_element).getChild("DESCRIPTION");
			if (desc != null) 
			{
				message.setText(desc.getTextData());
				folder.setSelection(explanation);
			}
		}
	}
	public void search_selection(Object _element)
	{
		// Same behavior as set_selection. A caller whose argument is statically an ArrayList gets
		// the overload below instead, chosen at compile time.
		if (_element instanceof XMLMemento)
		{
			IMemento desc = ((XMLMemento)_element).getChild("DESCRIPTION");
			if (desc != null) 
			{
				message.setText(desc.getTextData());
				folder.setSelection(explanation);
			}
		}
	}
	
	public void search_selection(ArrayList<IMemento> _results)
	{
		// Each new result list starts sorted by value, ascending, with both headers reset to match
		// before the input is set.
		sort_ascending = true;
		sort_column = value_column;
		value_column.getColumn().setText(VALUE_COLUMN_ASCENDING);
		type_column.getColumn().setText(TYPE_COLUMN);
		table.setInput(_results);
		folder.setSelection(results);
	}
	
	/**
	 * Searches for text and shows its description through
	 * {@link OpenCodeHandler#openCode(String)}. Always returns null.
	 * 
	 * @param textToSearch The text to search and display.
	 */
	public static String lookupText(String textToSearch)
	{
		// A null argument is rejected at once. Any other text is handed to
		// OpenCodeHandler.openCode, and no view instance is needed.
		if (textToSearch == null)
			throw new NullPointerException("Must specify a non-null textToSearch String."); //$NON-NLS-1$
		OpenCodeHandler.openCode(textToSearch);
		return null;
	}
}
