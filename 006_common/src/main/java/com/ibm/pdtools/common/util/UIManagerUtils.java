package com.ibm.pdtools.common.util;

import com.ibm.pdtools.common.log.LogManager;
import com.ibm.pdtools.common.ui.UIAction;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Editor helpers shared by the debug profile plug-ins.
 */
public class UIManagerUtils {

	/**
	 * The input of a profile editor: an empty workspace file named after the profile in the hidden
	 * project (such as .dtsp or .dtcn), created and opened when absent. The editor finds its
	 * profile by the input's name.
	 */
	public static IEditorInput getEditorInput(String name, String folder) {
		IFile file = null;
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(folder);
			if (!project.exists())
				project.create(null);
			project.open(null);
			file = project.getFile(name);
			if (!file.exists())
				file.create(new ByteArrayInputStream(new byte[0]), true, null);
		} catch (Exception e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
			if (file == null)
				throw new IllegalStateException(e.getMessage(), e);
		}
		return new FileEditorInput(file);
	}

	/**
	 * Closes, without saving, every editor with the given id in the active page (called on the UI
	 * thread; nothing to close once the workbench has ended).
	 */
	public static void closeActivePageEditors(String editorId) {
		if (!PlatformUI.isWorkbenchRunning())
			return;
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		if (page == null)
			return;
		for (IEditorReference ref : page.getEditorReferences()) {
			if (ref.getId().equals(editorId))
				page.closeEditors(new IEditorReference[] { ref }, false);
		}
	}

	/**
	 * Closes, without saving, the profile editor of the named profile.
	 */
	public static void closeProfileEditorByName(String name) {
		UIAction.getSingleton().closeProfileEditorByName(name);
	}
}
