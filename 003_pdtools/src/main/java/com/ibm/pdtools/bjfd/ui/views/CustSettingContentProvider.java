/*
 * Feeds the customization-settings tree from a CustSettingDataProvider given as the viewer input.
 * Top-level nodes are the CustSetting objects the provider returns, and each setting's children
 * are its tip strings, which are leaves.
 */
package com.ibm.pdtools.bjfd.ui.views;

import com.ibm.pdtools.bjfd.model.setting.CustSetting;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CustSettingContentProvider implements ITreeContentProvider {
	static public final String COPY_RIGHT = " "
	      + "Licensed Materials - Property of IBM "
	      + "5655-W70: Debug Tool for z/OS "
	      + "Copyright IBM Corp. 2009, 2013 All Rights Reserved. "
	      + "US Government Users Restricted Rights - Use, duplication or disclosure "
	      + "restricted by GSA ADP Schedule Contract with IBM Corp.";

	private CustSettingDataProvider _dataModel;
	
	public CustSettingContentProvider() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// The cast means the viewer input must be a CustSettingDataProvider, and it is stored for
		// getElements.
		_dataModel = (CustSettingDataProvider)newInput;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		// getCustSetting builds new objects on every call, so each refresh yields fresh elements.
		return _dataModel.getCustSetting().toArray();
	}

	@Override
	public Object[] getChildren(Object parentElement) {

		if (parentElement instanceof CustSetting) {
			CustSetting setting = (CustSetting) parentElement;
			return setting.getTip().toArray();
		}
		return null;
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// Every setting reports children, even one whose tip list might be empty; tip strings
		// never do.
		if (element instanceof CustSetting) {
			return true;
		}
		return false;
	}

}
