/*
 * Collects a load module name and a program name in a two-field dialog, prefilled from the
 * constructor values, and keeps the normalized entries for the caller to read after the dialog
 * closes. createDialogArea builds the fields and attaches listeners that disable OK while the
 * program field is blank. okPressed trims and upper-cases the entries before closing, and until
 * then getLoadModule and getProgram return the constructor values.
 */
package com.ibm.pdtools.debugtool.dtcn.ui.editor;

import com.ibm.pdtools.debugtool.dtcn.util.GridUtil;
import com.ibm.pdtools.debugtool.dtcn.util.LoadModuleProgramData;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for entering a load module and program combination.
 */
public class AddModProgramDialog extends Dialog {

	private Text loadModuleText, programText;
	
	private String _title;
	private String _loadModule;
	private String _program;
	
	private LoadModuleProgramData modProgram;
	
	protected AddModProgramDialog(Shell parentShell, String title, String loadModule, String program) {
		super(parentShell);
		_title = title;
		_loadModule = loadModule;
		_program = program;
	}
	
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
	    shell.setText(_title);
	 }
	
	public LoadModuleProgramData getModProgram() {
		return modProgram;
	}
	
	public String getLoadModule(){
		return _loadModule;
	}
	
	public String getProgram(){
		return _program;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite result = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		result.setLayout(layout);
		
		GridData data = GridUtil.createFill();
		data.widthHint = 400;
		result.setLayoutData(data);

		Label label = new Label(result, SWT.NONE);
		label.setText(DTCNUIMessages.LOAD_MODULE + ":");
		loadModuleText = new Text(result, SWT.BORDER);
		// Both fields accept at most 8 characters.
		loadModuleText.setTextLimit(8);
		loadModuleText.setToolTipText(DTCNUIMessages.LOAD_MODULE_TOOLTIP);
		loadModuleText.setLayoutData(GridUtil.createHorizontalFill());

		label = new Label(result, SWT.NONE);
		label.setText(DTCNUIMessages.COMPILE_UNIT + ":");
		programText = new Text(result, SWT.BORDER);
		programText.setTextLimit(8);
		programText.setToolTipText(DTCNUIMessages.COMPILE_UNIT_TOOLTIP);
		programText.setLayoutData(GridUtil.createHorizontalFill());
		
		programText.setFocus();
		
		// OK is only enabled while a program name is entered
		programText.addModifyListener(new ModifyListener(){

			public void modifyText(ModifyEvent e) {
				// getButton returns null while the dialog area is still being built, because JFace
				// creates the button bar after createDialogArea, so the check skips that window.
				Button okButton = getButton(OK);
				if(okButton != null){
					if(programText.getText().trim().isEmpty()){
						okButton.setEnabled(false);
					}
					else{
						okButton.setEnabled(true);
					}
				}
				
			}
		});
		
		// The initial setText below runs before the OK button exists, so the modify listener
		// cannot set OK's starting state; this focus check applies it once focus arrives.
		programText.addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent e) {
				Button okButton = getButton(OK);
				if(okButton != null){
					if(programText.getText().trim().isEmpty()){
						okButton.setEnabled(false);
					}
					else{
						okButton.setEnabled(true);
					}
				}
				
			}

			public void focusLost(FocusEvent e) {
			}
		});
		
		// Setting text here fires the modify listener above while OK is still null, so it has no
		// effect on the button.
		if(_loadModule != null){
			loadModuleText.setText(_loadModule);
		}
		if(_program != null){
			programText.setText(_program);
		}
		return result;
	}

	@Override
	protected void okPressed() {
		// A blank load module becomes "*"; otherwise the entry is normalized, so " abc " is stored
		// as "ABC".
		if(!loadModuleText.getText().trim().isEmpty())
			_loadModule = loadModuleText.getText().trim().toUpperCase();
		else
			_loadModule = "*";
			
		// A blank program leaves _program at its previous value rather than clearing it.
		if(!programText.getText().trim().isEmpty())
			_program = programText.getText().trim().toUpperCase();
		super.okPressed();
	}

}
