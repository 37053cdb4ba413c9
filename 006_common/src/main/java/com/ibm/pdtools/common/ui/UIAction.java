package com.ibm.pdtools.common.ui;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.part.FileEditorInput;

/**
 * 
 * <b>Classname:</b> 	UIAction
 * <br><b>Description:</b>	Common UI helper actions for editors and combos.
 *
 */
public enum UIAction {
	/**
	 * The single enum constant acts as the singleton.
	 */
	INSTANCE;
	
	public static UIAction getSingleton(){
		return INSTANCE;
	}

	
	/**
	 * Matching form editors close without saving. getEditor(true) restores editors that were not
	 * yet created. The name is compared with the file name of the editor's file.
	 */
	public void closeProfileEditorByName(String name) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IEditorReference[] ref = page.getEditorReferences();		
		for (IEditorReference i : ref) {			
			IEditorInput in = i.getEditor(true).getEditorInput();
			if(in instanceof FileEditorInput){
				FileEditorInput filein = (FileEditorInput)in;
				String shortpath = filein.getFile().getName();
				if(shortpath.equals(name) && i.getEditor(true) instanceof FormEditor){
					FormEditor form = (FormEditor)i.getEditor(true);
					form.close(false);					
				}
			}
		}
	}

	/**
	 * The match ignores case. It returns 0 both when nothing matches and when the combo is empty,
	 * which looks the same as selecting the first item.
	 */
	public int comboSelectedIndex(Combo combo, String text) {
		String[] items = combo.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].equalsIgnoreCase(text))
				return i;
		}
		return 0;
	}

}
