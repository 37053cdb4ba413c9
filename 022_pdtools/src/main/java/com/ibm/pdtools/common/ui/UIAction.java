/*
 * Provides two UI helpers through one enum constant: closing open form editors whose workspace
 * file name matches a given name, and finding a combo item's index ignoring case.
 */
package com.ibm.pdtools.common.ui;

import java.io.File;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.part.FileEditorInput;

public enum UIAction {
	INSTANCE;

	public static UIAction getSingleton() {
		return INSTANCE;
	}
	
	public void closeProfileEditorByName(String name) {
		IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		IEditorReference[] ref = page.getEditorReferences();
		for (IEditorReference r : ref) {
			IEditorInput in = r.getEditor(true).getEditorInput();
			if (in instanceof FileEditorInput) {
				FileEditorInput filein = (FileEditorInput) in;
				String path = filein.getFile().getLocation().toOSString();
				// The name is matched against the text after the last File.separator, so a
				// location ending in "profiles/a.xml" yields "a.xml". getEditor(true) restores
				// editors not yet loaded, and close(false) closes without saving.
				String shortpath = path.substring(path.lastIndexOf(File.separator) + 1);
				if (shortpath.equals(name)
						&& r.getEditor(true) instanceof FormEditor) {
					FormEditor form = (FormEditor) r.getEditor(true);
					form.close(false);
				}
			}

		}
	}

	public int comboSelectedIndex(Combo combo, String value) {
		String[] items = combo.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].equalsIgnoreCase(value)) {
				return i;
			}
		}
		// When nothing matches, 0 is returned, so a missing value points at the first item, just
		// like a real match at index 0.
		return 0;
	}
}
