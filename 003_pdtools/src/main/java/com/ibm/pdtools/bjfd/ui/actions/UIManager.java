package com.ibm.pdtools.bjfd.ui.actions;

import com.ibm.pdtools.bjfd.model.setting.CustSetting;
import com.ibm.pdtools.bjfd.model.setting.Setting;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.ui.dialogs.FTPConnDialog;
import com.ibm.pdtools.bjfd.ui.editors.FileSettingEditor;
import com.ibm.pdtools.bjfd.ui.editors.SystemSettingEditor;
import com.ibm.pdtools.bjfd.ui.editors.UserSettingEditor;
import com.ibm.pdtools.bjfd.ui.wizards.DebugSessionWizard;
import com.ibm.pdtools.common.log.LogManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Single shared instance that opens the editors, dialogs and wizard of the plug-in and builds the
 * JCL text the debug session wizard inserts.
 */
public class UIManager {

	private static final UIManager INSTANCE = new UIManager();

	private static final String LINE_BREAK = System.getProperty("line.separator"); //$NON-NLS-1$

	private UIManager() {}

	public static UIManager getSingleton() {
		return INSTANCE;
	}

	public void openUserSettingEditor(CustSetting setting) {
		openEditor(setting, UserSettingEditor.ID);
	}

	public void openSystemSettingEditor(CustSetting setting) {
		openEditor(setting, SystemSettingEditor.ID);
	}

	public void openFileSettingEditor(CustSetting setting) {
		openEditor(setting, FileSettingEditor.ID);
	}

	private void openEditor(IEditorInput input, String editorId) {
		try {
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input, editorId);
		} catch (PartInitException e) {
			LogManager.error(e.getMessage());
		}
	}

	public void openDebugSessionWizard() {
		new WizardDialog(Display.getDefault().getActiveShell(), new DebugSessionWizard()).open();
	}

	public void openFTPConnDialog() {
		new FTPConnDialog(Display.getDefault().getActiveShell()).open();
	}

	/**
	 * @return whether the LC module data set is set
	 */
	public boolean isLCDSSelected() {
		Setting setting = SettingManager.getSingleton().getSetting();
		return setting != null && setting.getLCModuleDSStr() != null && setting.getLCModuleDSStr().trim().length() > 0;
	}

	/**
	 * The step library lines for the debugger's load module data set, and for
	 * invocation method E the LC module data set.
	 * 
	 * @param newDD
	 *            true for a new STEPLIB DD statement, false for data sets
	 *            concatenated to an existing one
	 */
	public String populateStepLibText(String invMethod, boolean newDD) {
		Setting setting = SettingManager.getSingleton().getSetting();
		StringBuilder sb = new StringBuilder();
		String ddName = newDD ? "//STEPLIB  DD " : "//         DD "; //$NON-NLS-1$ //$NON-NLS-2$
		if (setting != null && notEmpty(setting.getLoadModuleDSStr())) {
			sb.append(ddName).append("DISP=SHR,DSN=").append(setting.getLoadModuleDSStr().trim()); //$NON-NLS-1$
			ddName = "//         DD "; //$NON-NLS-1$
		}
		if ("E".equals(invMethod) && isLCDSSelected()) { //$NON-NLS-1$
			if (sb.length() > 0) {
				sb.append(LINE_BREAK);
			}
			sb.append(ddName).append("DISP=SHR,DSN=").append(setting.getLCModuleDSStr().trim()); //$NON-NLS-1$
		}
		if (sb.length() == 0) {
			sb.append("//* no debugger load module data set is set"); //$NON-NLS-1$
		}
		return sb.toString();
	}

	/**
	 * The DD statements that start the debugger for the step: CEEOPTS with the
	 * TEST run-time option for the session, EQADEBUG (invocation method E) and
	 * INSPLOG, each only where the step has none yet; the commands and
	 * preferences data sets of the settings go in as INSPIN and INSPPREF.
	 */
	public String populateInserttext(String invMethod, String sessionText, boolean ceeoptsExist, boolean eqaExist,
			boolean insplogExist, String prog) {
		Setting setting = SettingManager.getSingleton().getSetting();
		String commands = setting == null ? null : setting.getCommandDSStr();
		String prefs = setting == null ? null : setting.getPrefDSStr();
		StringBuilder sb = new StringBuilder();
		sb.append("//* debugger for program ").append(prog == null ? "" : prog); //$NON-NLS-1$ //$NON-NLS-2$
		if (!ceeoptsExist) {
			sb.append(LINE_BREAK).append("//CEEOPTS  DD *"); //$NON-NLS-1$
			sb.append(LINE_BREAK).append("  TEST(ALL,").append(notEmpty(commands) ? "INSPIN" : "*") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append(",PROMPT,").append(sessionText).append(notEmpty(prefs) ? "INSPPREF" : "*").append(')'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sb.append(LINE_BREAK).append("/*"); //$NON-NLS-1$
		}
		if (notEmpty(commands)) {
			sb.append(LINE_BREAK).append("//INSPIN   DD DISP=SHR,DSN=").append(commands.trim()); //$NON-NLS-1$
		}
		if (notEmpty(prefs)) {
			sb.append(LINE_BREAK).append("//INSPPREF DD DISP=SHR,DSN=").append(prefs.trim()); //$NON-NLS-1$
		}
		if ("E".equals(invMethod) && !eqaExist && isLCDSSelected()) { //$NON-NLS-1$
			sb.append(LINE_BREAK).append("//EQADEBUG DD DISP=SHR,DSN=").append(setting.getLCModuleDSStr().trim()); //$NON-NLS-1$
		}
		if (!insplogExist) {
			sb.append(LINE_BREAK).append("//INSPLOG  DD SYSOUT=*"); //$NON-NLS-1$
		}
		return sb.toString();
	}

	/**
	 * Fills the step tree from the step list the JCL parser wrote: one step a
	 * line, the six columns (step number, program, type, application program,
	 * step name, procedure step) separated by tabs.
	 */
	public void populateStepListFromFile(String path, Tree tree) throws IOException {
		BufferedReader br = new BufferedReader(new FileReader(path));
		try {
			for (String line; (line = br.readLine()) != null;) {
				if (line.trim().length() == 0) {
					continue;
				}
				String[] columns = line.split("\t", -1); //$NON-NLS-1$
				TreeItem item = new TreeItem(tree, 0);
				for (int i = 0; i < 6; i++) {
					item.setText(i, i < columns.length ? columns[i].trim() : ""); //$NON-NLS-1$
				}
			}
		} finally {
			br.close();
		}
	}

	private static boolean notEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}
}
