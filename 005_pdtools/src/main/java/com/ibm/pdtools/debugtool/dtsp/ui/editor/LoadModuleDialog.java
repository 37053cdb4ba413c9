/*
 * Shows a modal dialog with two single-line fields, a load module name and a program name,
 * prefilled from the constructor values. The fields are built in createDialogArea, and okPressed
 * reads and normalizes them before the dialog closes. Callers should read getLoadModule and
 * getProgram only after open returns OK; on cancel both keep the values passed to the constructor.
 */
package com.ibm.pdtools.debugtool.dtsp.ui.editor;

import com.ibm.pdtools.debugtool.dtsp.profile.LoadModuleData;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class LoadModuleDialog extends Dialog {
	private Text loadModuleText;
	private Text programText;
	private String _title;
	private String _loadModule;
	private String _program;
	private LoadModuleData _lmData;

	
	/**
	 * Either name may be null, in which case its field starts empty.
	 */
	protected LoadModuleDialog(Shell parentShell, String title, String loadModule, String program ){
		
		super(parentShell);
		
		_title = title;
		
		_loadModule = loadModule;
		_program = program;
	}
	
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        // The title is applied here because configureShell runs when the shell is created, before
        // the dialog area is built.
        shell.setText(_title);
    }

	
	public LoadModuleData getLmData() {
		return _lmData;
	}
	
	public String getLoadModule(){
		return _loadModule;
	}
	
	public String getProgram(){
		return _program;
	}

	protected Control createDialogArea(Composite parent) {
		Composite result = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		result.setLayout(layout);
		GridData data = createFill();
		// Gives the area a preferred width of 400 pixels, and the text fields stretch to it
		// through createHorizontalFill.
		data.widthHint = 400;
		result.setLayoutData(data);
		Label label = new Label(result, SWT.NONE);
		label.setText(DTSPUIMessages.LOAD_MODULE + ":"); //$NON-NLS-1$
		loadModuleText = new Text(result, SWT.BORDER);
		// Both fields accept at most 80 characters.
		loadModuleText.setTextLimit(80);
		loadModuleText.setToolTipText(DTSPUIMessages.LOAD_MODULE_TOOLTIP);
		loadModuleText.setLayoutData(createHorizontalFill());
		label = new Label(result, SWT.NONE);
		label.setText(DTSPUIMessages.PROG_NAME + ":"); //$NON-NLS-1$
		programText = new Text(result, SWT.BORDER);
		programText.setTextLimit(80);
		programText.setToolTipText(DTSPUIMessages.PROG_NAME_TOOLTIP);
		programText.setLayoutData(createHorizontalFill());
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
		// quoted names keep their case, others are upper-cased; an empty field means "*"
		if(!(loadModuleText.getText().trim().isEmpty())) {
			_loadModule = loadModuleText.getText().trim();
			// A name counts as quoted only if it both starts and ends with a single quote: " mylib
			// " becomes "MYLIB", "'My.Lib'" stays as typed, and "'abc" becomes "'ABC".
			if(!_loadModule.startsWith("'") || !_loadModule.endsWith("'")){
				_loadModule = _loadModule.toUpperCase();
			}
		} else {
			_loadModule = "*";
		}

		if(!(programText.getText().trim().isEmpty())) {
			_program = programText.getText().trim();
			if(!_program.startsWith("'") || !_program.endsWith("'")){
				_program = _program.toUpperCase();
			}
		} else {
			_program = "*";
		}
		// Normalization must finish before super.okPressed, which sets the OK return code and
		// closes the dialog, disposing the text fields.
		super.okPressed();
	}


    private GridData createFill() {
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = SWT.FILL;
		gd.grabExcessVerticalSpace = true;
		return gd;
	}

	private GridData createHorizontalFill() {
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		return gd;
	}

}
