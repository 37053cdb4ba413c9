/*
 * Shows data sets and their members as a two-level lazy tree. createModel fetches every data set
 * name, and then each set's member list, through the FTPJobManager singleton, so all remote calls
 * finish before the view shows anything. The resulting IntermediateNode array becomes the viewer
 * input. MyContentProvider keeps that same array and answers the viewer's on-demand requests by
 * indexing into it and into each node's children.
 */
package com.ibm.pdtools.bjfd.ui.views;

import com.ibm.pdtools.bjfd.controller.ftp.FTPControlException;
import com.ibm.pdtools.bjfd.controller.ftp.FTPJobManager;

import java.io.IOException;

import org.eclipse.jface.viewers.ILazyTreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * ListView to dispay data sets members in the tree format
 * 
 * 
 */

public class ListView extends ViewPart {
	private TreeViewer viewer;

	public void createPartControl(Composite parent) {
		// SWT.VIRTUAL makes the tree ask for rows only as they are shown or expanded, so content
		// arrives through updateElement and updateChildCount.
		viewer = new TreeViewer(parent, SWT.VIRTUAL | SWT.BORDER);
		viewer.setLabelProvider(new MyLabelProvider());
		viewer.setContentProvider(new MyContentProvider(viewer));
		// Hash lookup lets the viewer find the tree item for a node object passed to replace or
		// setChildCount; JFace requires it before setInput.
		viewer.setUseHashlookup(true);
		
		try {
			IntermediateNode[] model = createModel();
			viewer.setInput(model);
			// Sets the root row count to the model length, so three data sets give three empty
			// root rows that updateElement then fills by index.
			viewer.getTree().setItemCount(model.length);
		} catch (FTPControlException e) {
		e.printStackTrace();
		} catch (IOException e) {
		e.printStackTrace();
		}		
	}
	
	/**
	 * A custom label provider that will ask the model for the label and that
	 * will probide images for the two domain classes.
	 */
	private class MyLabelProvider extends LabelProvider {

		final Image FOLDER = PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_FOLDER");
		final Image FILE = PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_ELEMENTS");
		
		/**
		 * Any element that is not an IntermediateNode is cast to LeafNode, so the tree must hold
		 * only these two types.
		 */
		@Override
		public String getText(Object element) {
			if (element instanceof IntermediateNode) {
				IntermediateNode tree = (IntermediateNode)element;
				return tree.getName();
			} else {
				return ((LeafNode)element).getName();
			}
		}
		
		public Image getImage(Object element) {
			if (element instanceof IntermediateNode) {
				return FOLDER;
			}
			else {
				return FILE;
			}
		}

	}

	/**
	 * A simple lazy tree content provider.
	 * 
	 */
	private class MyContentProvider implements ILazyTreeContentProvider { 

		private TreeViewer viewer;
		/**
		 * Holds the exact array passed to setInput; updateChildCount compares against it by
		 * identity to recognise the invisible root.
		 */
		private IntermediateNode[] elements;
		
		public MyContentProvider(TreeViewer viewer) {
			this.viewer = viewer;	
		}
		
		public void dispose() {
			// nothing to do
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			this.elements = (IntermediateNode[]) newInput;	
		}

		public Object getParent(Object element) {
			if (element instanceof LeafNode) {
				return ((LeafNode) element).parent;
			}
			return elements;		
		}
		
		/**
		 * Leaves fall through with zero, a data set node reports its children length and the root
		 * reports the array length; a node holding four members yields 4 and gets an expand arrow.
		 */
		public void updateChildCount(Object element, int currentChildCount) {
			int length = 0;
			if (element instanceof IntermediateNode) {
				IntermediateNode node = (IntermediateNode) element;
				length = node.children.length;
			}
			if (element == elements)
				length = elements.length;
			viewer.setChildCount(element, length);
		}

		public void updateElement(Object parent, int index) {
			Object element;
			if (parent instanceof IntermediateNode) {
				element = ((IntermediateNode) parent).children[index];
			} else {
				element = elements[index];
			}
			viewer.replace(parent, index, element);
			updateChildCount(element, -1);
		}		
	}
	
	
	// Nested classes for DataSets	
	
	public class LeafNode {
		public int counter;
		public IntermediateNode parent;
		private String _name = null;

		public LeafNode(String name,IntermediateNode parent) {
			_name = name;
			this.parent = parent;
		}

		public String getName() {
			return _name;
		}

		public void setName(String name) {
			_name = name;
		}
	}
	
	public class IntermediateNode {

		private String _name = null;
		private LeafNode[] leafNodeArray = null;
		/**
		 * Starts as an empty array rather than null, so a data set whose member listing is null or
		 * empty still reports zero children.
		 */
		public LeafNode[] children = new LeafNode[0];

		public IntermediateNode(String name) {
			_name = name;
		}

		public String getName() {
			return _name;
		}

		public void setName(String name) {
			_name = name;
		}
		
		public LeafNode[] getLeafNode() {
			return leafNodeArray;
		}
		
		public void getChildren(int i) throws FTPControlException, IOException {
			String[] dataSetList = FTPJobManager.getSingleton().getMemberList(this._name);
			if (dataSetList != null && dataSetList.length > 0) {
				children = new LeafNode[dataSetList.length];
				for(int j =0; j < dataSetList.length ;j++){
					children[j] = new LeafNode(dataSetList[j],this);
				}
			}
		}
		
		public void generateChildren(String parent) throws FTPControlException,
				IOException {
			String[] memList = FTPJobManager.getSingleton().getMemberList(parent);
			if (memList != null && memList.length > 0) {
				children = new LeafNode[memList.length];

				for (int j = 0; j < memList.length; j++) {
						children[j] = new LeafNode(memList[j], this);
				}
			}
		}		
	}

	/**
	 * Makes one remote call for the data set list and one member query per data set, and any
	 * failure aborts the whole model; two data sets give a two-element array and three FTP calls.
	 */
	private IntermediateNode[] createModel() throws FTPControlException, IOException {
		String[] dataSetList = FTPJobManager.getSingleton().getDataSetList();
		IntermediateNode[] elements = new IntermediateNode[dataSetList.length];
		for (int i = 0; i < dataSetList.length; i++) {
			elements[i] = new IntermediateNode(dataSetList[i]);
			elements[i].generateChildren(elements[i].getName());
		}
		return elements;
	}
	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}
	
}
