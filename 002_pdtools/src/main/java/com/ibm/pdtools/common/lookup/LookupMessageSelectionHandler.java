package com.ibm.pdtools.common.lookup;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * When executed, obtains the selected text of the active editor and opens
 * the matching code through OpenCodeHandler.
 */
public class LookupMessageSelectionHandler extends AbstractHandler
{
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Vendor 2013. All rights reserved."; //$NON-NLS-1$
	
	public static final String ID = "com.ibm.etools.fa.pdtclient.ui.command.lookupMessageSelection"; //$NON-NLS-1$
		
	public LookupMessageSelectionHandler(){}

	public String getCurrentTextSelection()
	{
		String selectedText = null;
		// getAdapter yields null when the active editor is not a text editor, and the method then
		// returns null.
		IEditorPart editorPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		ITextEditor activeEditor = editorPart == null ? null : (ITextEditor) editorPart.getAdapter(ITextEditor.class);
		
		if(activeEditor != null) 
		{
			ISelection selection = activeEditor.getSelectionProvider().getSelection();
			// Only text selections carry text; any other selection kind leaves the result null.
			if (selection instanceof TextSelection) 
			{
			   	selectedText = ((ITextSelection)selection).getText();
			}
		}
		// Null means either no text editor or no text selection; execute treats null and empty
		// alike and does nothing.
		return selectedText;
	}
	
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		String selectedText = getCurrentTextSelection();
		
		// If there is text selected.
		if(selectedText != null && !selectedText.isEmpty())
		{
			// LookupView escapes the search text itself, so the selection is passed as it is.
			OpenCodeHandler.openCode(selectedText);
		}
		
		return null;
	}
}
