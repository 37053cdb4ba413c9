package com.ibm.pdtools.bjfd.model.setting;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * An entry of the customization settings view: its name and tips. It is also the input of the
 * settings editor it opens, whose tab shows the name.
 */
public class CustSetting implements IEditorInput {

	private String name = ""; //$NON-NLS-1$
	private final List<String> tip = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getTip() {
		return tip;
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return name;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	/** Entries of the same name open the same editor. */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof CustSetting && name.equals(((CustSetting) obj).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
