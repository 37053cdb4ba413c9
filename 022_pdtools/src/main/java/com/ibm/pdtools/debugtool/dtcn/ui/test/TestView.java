/*
 * Builds a sample view that shows a fixed two-level tree in a two-column TreeViewer.
 * createPartControl creates the viewer and its columns, attaches the label and content providers,
 * then gives it the root node built by createModel.
 */
package com.ibm.pdtools.debugtool.dtcn.ui.test;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.part.ViewPart;

public class TestView extends ViewPart {

	private TreeViewer _treeViewer;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.ViewPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createPartControl(Composite parent) {
		_treeViewer = new TreeViewer (parent, SWT.V_SCROLL
					  | SWT.H_SCROLL | SWT.MULTI );
		
		TreeColumn s = new TreeColumn (_treeViewer.getTree(), SWT.NONE);
		s.setWidth (200);
		s.setText ("Column 1");
		s = new TreeColumn (_treeViewer.getTree(), SWT.NONE);
		s.setWidth (200);
		s.setText ("Column 2");
		_treeViewer.setLabelProvider (new MyLabelProvider());
		_treeViewer.setContentProvider (new MyContentProvider());
		// Both providers are attached before setInput because setting the input makes the viewer
		// ask the content provider for its elements.
		_treeViewer.setInput (createModel());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	@Override
	public void setFocus() {
	}
	
	private MyModel createModel () {
		int i, j;
		MyModel root, tmp;
		
		root = new MyModel (0, null);
		root.counter = 0;
		for (i=1; i<10; i++){
			tmp = new MyModel (i, root);
			root.child.add (tmp);
			// Child i gets i-1 children numbered 1 to i-1, so child 1 gets none and child 9 gets
			// eight, which makes 36 grandchildren in all.
			for (j=1; j<i; j++){
				tmp.child.add (new MyModel (j, tmp));
			}
		}
		
		return (root);
	}

}
