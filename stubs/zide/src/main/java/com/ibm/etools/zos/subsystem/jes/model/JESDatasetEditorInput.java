// Stand-in for the z/OS IDE's JES spool editor input (com.ibm.etools.zos.subsystem.jes.model.JESDatasetEditorInput):
// the spool file copied into the workspace, adaptable to the host it came from.
package com.ibm.etools.zos.subsystem.jes.model;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.ui.part.FileEditorInput;

public class JESDatasetEditorInput extends FileEditorInput {

	private final IHost host;

	public JESDatasetEditorInput(IFile file, IHost host) {
		super(file);
		this.host = host;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IHost.class) {
			return (T) host;
		}
		return super.getAdapter(adapter);
	}
}
