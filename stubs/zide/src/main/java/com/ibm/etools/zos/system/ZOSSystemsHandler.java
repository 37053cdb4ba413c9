// Stand-in for the z/OS IDE's actions on the Remote Systems view: reload or edit the systems file
// (ZOSSystems), and open a JES job's spool in an editor (JESDatasetEditorInput on a copy of the spool in
// the workspace project RemoteSystemsTempFiles). Also loads the systems file when the workbench starts.
package com.ibm.etools.zos.system;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.ide.IDE;

import com.ibm.etools.zos.subsystem.jes.model.JESDatasetEditorInput;
import com.ibm.etools.zos.subsystem.jes.model.JESJob;

public class ZOSSystemsHandler extends AbstractHandler implements IStartup {

	@Override
	public void earlyStartup() {
		ZOSSystems.load();
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			IWorkbenchPage page = HandlerUtil.getActiveWorkbenchWindowChecked(event).getActivePage();
			switch (event.getCommand().getId()) {
			case "com.ibm.ftt.resources.zos.reloadSystems": //$NON-NLS-1$
				ZOSSystems.load();
				break;
			case "com.ibm.ftt.resources.zos.editSystems": //$NON-NLS-1$
				IDE.openEditorOnFileStore(page, EFS.getLocalFileSystem().getStore(ZOSSystems.getFile().toURI()));
				break;
			default:
				Object element = ((IStructuredSelection) HandlerUtil.getCurrentSelectionChecked(event)).getFirstElement();
				if (element instanceof JESJob) {
					JESJob job = (JESJob) element;
					zOSSystem system = (zOSSystem) job.getSubSystem().getHost();
					IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("RemoteSystemsTempFiles"); //$NON-NLS-1$
					if (!project.exists()) {
						project.create(null);
					}
					project.open(null);
					IFolder folder = project.getFolder(system.getAliasName());
					if (!folder.exists()) {
						folder.create(true, true, null);
					}
					IFile file = folder.getFile(job.getJobName() + "." + job.getJobID() + ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
					ByteArrayInputStream text = new ByteArrayInputStream(system.getSpool(job.getJobID()).getBytes(StandardCharsets.UTF_8));
					if (file.exists()) {
						file.setContents(text, true, false, null);
					} else {
						file.create(text, true, null);
					}
					IDE.openEditor(page, new JESDatasetEditorInput(file, system), "org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$
				}
			}
		} catch (Exception e) {
			throw new ExecutionException(e.getMessage(), e);
		}
		return null;
	}
}
