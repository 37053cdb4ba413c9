/*
 * Form page that edits one user Setting: a job card, a session type, an invocation method and two
 * data set names (command and preferences). createFormContent builds the widgets in titled
 * sections, fills them from the setting and hooks every text field and combo to checkDirty.
 * checkDirty compares the widget values against the stored setting, ignoring case, and switches
 * the save button and the dirty flag on or off. The save button and doSave copy the widget values
 * back into the setting, hand it to SettingManager, persist through GlobalManager and then re-run
 * checkDirty. Each Select button opens a data set tree dialog whose choice lands in the matching
 * text field, which re-triggers the dirty check.
 */
package com.ibm.pdtools.bjfd.ui.editors;

import com.ibm.pdtools.bjfd.controller.main.GlobalManager;
import com.ibm.pdtools.bjfd.model.setting.Setting;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.model.utils.ImageManager;
import com.ibm.pdtools.bjfd.ui.dialogs.DataSetTreeSelectionDialog;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.util.SystemUtility;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class UserSettingEditorPage1 extends FormPage {

    public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " + //$NON-NLS-1$
    "5655-W70: Debug Tool for z/OS " + //$NON-NLS-1$
    "Copyright IBM Corp. 2009, 2012 " + //$NON-NLS-1$
    "All Rights Reserved. " + //$NON-NLS-1$
    "US Government Users Restricted Rights - " + //$NON-NLS-1$
    "Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
    "Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Multi-line job card editor; its text is stored trimmed and uppercased on save.
     */
    private Text jobCardTxt;
    /**
     * First holds the command data set Select button, then is reassigned to the preferences data
     * set Select button inside createFormContent.
     */
    private Button _selectBtn;

    private Text commDSTxt;
    private Text prefTxt;
    private Combo sessionTypeCombo;
    private Combo invMethodCombo;
    /**
     * Last dialog opened from the command data set Select button; the preferences button uses its
     * own local dialog variable instead.
     */
    private DataSetTreeSelectionDialog dialog;

    /**
     * Setting shown and edited by this page; may be null until the first save, when doSave creates
     * one. checkDirty treats a null setting like one whose values are all empty.
     */
    private Setting _setting;
    /**
     * Enabled by checkDirty only while some widget differs from the stored setting.
     */
    private Button saveButton;
    /**
     * Reported through isDirty; set by checkDirty via setIsdirty and cleared by doSave.
     */
    protected boolean dirty = false;

    /**
     * Page that belongs to a form editor; it is marked active as soon as it is built.
     */
    public UserSettingEditorPage1(FormEditor editor, String id, String title, Setting setting) {
        super(editor, id, title);
        setActive(true);
        this._setting = setting;
    }

    /**
     * Page built without an editor; the setting may be null here, and both the form content and
     * doSave handle that.
     */
    public UserSettingEditorPage1(String id, String title, Setting setting) {
        super(id, title);
        this._setting = setting;
    }

    @Override
    public void init(IEditorSite site, IEditorInput input) {
        super.init(site, input);
        setSite(site);
        setInput(input);
    }

    @Override
    protected void createFormContent(IManagedForm managedForm) {

        // Builds one column of sections in the order job card, session type, invocation method and
        // data set files. The save button is created before any listener, because every checkDirty
        // call uses it.
        managedForm.getForm().setImage(ImageManager.getUserImage());
        managedForm.getForm().setShowFocusedControl(true);
        FormToolkit toolkit = managedForm.getToolkit();
        ScrolledForm form = managedForm.getForm();
        form.setText(BJFDUIMessages.USER_SETTING);
        Composite body = form.getBody();

        toolkit.decorateFormHeading(form.getForm());
        toolkit.paintBordersFor(body);
        // The body has two columns, but only the single composite below is placed in it.
        managedForm.getForm().getBody().setLayout(new GridLayout(2, false));

        Composite composite = new Composite(managedForm.getForm().getBody(), SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        managedForm.getToolkit().adapt(composite);
        managedForm.getToolkit().paintBordersFor(composite);
        composite.setLayout(new GridLayout(1, false));

        saveButton = toolkit.createButton(composite, BJFDUIMessages.SAVE, SWT.PUSH);
        // Saves this page, re-evaluates the dirty state against the values just saved, and then
        // asks the owning editor to save as well.
        saveButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                doSave(null);
                checkDirty();
                getEditor().doSave(null);
            }
        });
        Section jobCardSctn = managedForm.getToolkit().createSection(composite, ExpandableComposite.TITLE_BAR);

        jobCardSctn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        managedForm.getToolkit().paintBordersFor(jobCardSctn);
        jobCardSctn.setText(BJFDUIMessages.JOB_CARD);
        jobCardSctn.setExpanded(true);
        Composite jobCardComp = managedForm.getToolkit().createComposite(jobCardSctn, SWT.NONE);
        managedForm.getToolkit().paintBordersFor(jobCardComp);
        jobCardSctn.setClient(jobCardComp);
        jobCardComp.setLayout(new GridLayout(1, false));
        Label jobCardTipLbl = new Label(jobCardComp, SWT.NONE);
        jobCardTipLbl.setText(BJFDUIMessages.JOB_CARD_FIELD_TOOLTIP);
        jobCardTxt = new Text(jobCardComp, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
        GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        // Fixed size hints give the job card box a visible area of 500 by 100 pixels.
        gridData.widthHint = 500;
        gridData.heightHint = 100;
        jobCardTxt.setLayoutData(gridData);
        // The text is set before the modify listener is attached, so loading the stored job card
        // does not run checkDirty.
        if (_setting != null && _setting.getJobCard() != null) {
            jobCardTxt.setText(_setting.getJobCard());
        }
        jobCardTxt.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                checkDirty();

            }
        });
        managedForm.getToolkit().adapt(jobCardTxt, true, true);

        Section sessionTypeSct = managedForm.getToolkit().createSection(composite, ExpandableComposite.TITLE_BAR);

        sessionTypeSct.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        managedForm.getToolkit().paintBordersFor(sessionTypeSct);
        sessionTypeSct.setText(BJFDUIMessages.SESSION_TYPE);
        sessionTypeSct.setExpanded(true);
        Composite sessionTypeComp = managedForm.getToolkit().createComposite(sessionTypeSct, SWT.NONE);
        managedForm.getToolkit().paintBordersFor(sessionTypeComp);
        sessionTypeSct.setClient(sessionTypeComp);
        sessionTypeComp.setLayout(new GridLayout(1, false));
        sessionTypeCombo = new Combo(sessionTypeComp, SWT.READ_ONLY);
        // The item order fixes the indices that the loading code below and doSave rely on: TIM is
        // 0 and GUI is 1.
        sessionTypeCombo.setItems(new String[] { BJFDUIMessages.TIM, BJFDUIMessages.GUI });
        sessionTypeCombo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        sessionTypeCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                checkDirty();
            }
        });
        // Matching ignores case. A stored value that matches neither item leaves no selection, so
        // the combo text is empty. That differs from the stored value, and checkDirty marks the
        // page dirty as soon as it opens.
        if (_setting != null && _setting.getSessionType() != null) {
            if (_setting.getSessionType().equalsIgnoreCase(BJFDUIMessages.TIM)) {
                sessionTypeCombo.select(0);
            }
            if (_setting.getSessionType().equalsIgnoreCase(BJFDUIMessages.GUI)) {
                sessionTypeCombo.select(1);
            }
        }

        Section invMethodSctn = managedForm.getToolkit().createSection(composite, ExpandableComposite.TITLE_BAR);

        invMethodSctn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        managedForm.getToolkit().paintBordersFor(invMethodSctn);
        invMethodSctn.setText(BJFDUIMessages.INVOCATION_METHOD);
        invMethodSctn.setExpanded(true);
        Composite invMethodComp = managedForm.getToolkit().createComposite(invMethodSctn, SWT.NONE);
        managedForm.getToolkit().paintBordersFor(invMethodComp);
        invMethodSctn.setClient(invMethodComp);
        invMethodComp.setLayout(new GridLayout(1, false));
        invMethodCombo = new Combo(invMethodComp, SWT.READ_ONLY);
        // The indices are C = 0, E = 1, A = 2, the same mapping that doSave uses when it writes
        // the value back.
        invMethodCombo.setItems(new String[] { BJFDUIMessages.INVOCATION_METHOD_C, BJFDUIMessages.INVOCATION_METHOD_E,
                BJFDUIMessages.INVOCATION_METHOD_A });
        invMethodCombo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        invMethodCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                checkDirty();

            }
        });

        if (_setting != null && _setting.getInvocationMethod() != null) {
            if (_setting.getInvocationMethod().equalsIgnoreCase(BJFDUIMessages.INVOCATION_METHOD_A)) {
                invMethodCombo.select(2);
            }
            if (_setting.getInvocationMethod().equalsIgnoreCase(BJFDUIMessages.INVOCATION_METHOD_E)) {
                invMethodCombo.select(1);
            }
            if (_setting.getInvocationMethod().equalsIgnoreCase(BJFDUIMessages.INVOCATION_METHOD_C)) {
                invMethodCombo.select(0);
            }
        }

        Section commPrefsSctn = managedForm.getToolkit().createSection(
                composite,
                ExpandableComposite.TITLE_BAR);

        commPrefsSctn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        managedForm.getToolkit().paintBordersFor(commPrefsSctn);
        commPrefsSctn.setText(BJFDUIMessages.COMM_PREFS_FILES);
        commPrefsSctn.setExpanded(true);

        Composite commPrefsComp = managedForm.getToolkit().createComposite(commPrefsSctn, SWT.NONE);
        managedForm.getToolkit().paintBordersFor(commPrefsComp);
        commPrefsSctn.setClient(commPrefsComp);
        // Two columns: labels span both, and each data set field sits in the first column with its
        // Select button in the second.
        commPrefsComp.setLayout(new GridLayout(2, false));
        GridData filelblGrid = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        filelblGrid.horizontalSpan = 2;
        Label fileTipLbl = new Label(commPrefsComp, SWT.NONE);
        // The tip joins three messages, and the last one starts on its own line.
        fileTipLbl.setText(BJFDUIMessages.COMMAND_PREF_DATASET_FIELD_TOOLTIP + BJFDUIMessages.SELECT_DATA_SET_TEXT_DESC + "\n" + BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG);
        fileTipLbl.setLayoutData(filelblGrid);

        GridData dslblGrid = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        dslblGrid.horizontalSpan = 2;
        Label commDSLbl = new Label(commPrefsComp, SWT.NONE);
        commDSLbl.setText(BJFDUIMessages.COMM_DATASET);
        commDSLbl.setLayoutData(dslblGrid);

        commDSTxt = new Text(commPrefsComp, SWT.BORDER);
        GridData dsNameGridData = new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1);
        dsNameGridData.minimumWidth = 75;
        commDSTxt.setLayoutData(dsNameGridData);

        commDSTxt.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                checkDirty();

            }
        });

        Composite btnComp = new Composite(commPrefsComp, SWT.NONE);
        btnComp.setLayout(new GridLayout(1, false));
        btnComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));
        GridData btnGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        btnGridData.widthHint = 80;

        // The error decoration on the label is created hidden and carries the SELECT_DS_FIRST
        // description; no code in this class shows it.
        ControlDecoration commDSDecoration = new ControlDecoration(commDSLbl, SWT.LEFT | SWT.TOP);
        commDSDecoration.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_DEC_FIELD_ERROR));
        commDSDecoration.setShowOnlyOnFocus(true);
        commDSDecoration.hide();
        commDSDecoration.setDescriptionText(BJFDUIMessages.SELECT_DS_FIRST);
        commDSDecoration.setShowOnlyOnFocus(false);

        _selectBtn = new Button(btnComp, SWT.PUSH);
        _selectBtn.setText(BJFDUIMessages.SELECT + "..."); //$NON-NLS-1$
        _selectBtn.setToolTipText(BJFDUIMessages.SELECT_DATASET_TOOLTIP + "..."); //$NON-NLS-1$
        _selectBtn.setLayoutData(btnGridData);
        // If the field already has text, the dialog opens directly; if it is empty, the user must
        // first confirm the all-data-sets retrieval message. The trimmed field text is passed to
        // the dialog, and an OK result replaces the field text, which fires the modify listener
        // and so checkDirty.
        _selectBtn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Open dataset selection dialog
                boolean confirmed = false;
                if (commDSTxt.getText() != null && !commDSTxt.getText().equals("")) {
                    confirmed = true;
                } else {
                    confirmed = MessageDialog.openConfirm(null, BJFDUIMessages.CONFIRM, BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG);
                }

                if (confirmed) {
                    dialog = new DataSetTreeSelectionDialog(PlatformUI
                            .getWorkbench().getActiveWorkbenchWindow().getShell(),
                            commDSTxt.getText().trim());
                    if (dialog.open() == Window.OK) {
                        commDSTxt.setText(dialog.getDataSetName());
                    }
                }
            }

        });

        // Unlike the job card, this field already has its modify listener, so this setText runs
        // checkDirty while prefTxt is still null. That call takes the null-widget branch and only
        // disables the save button.
        if (_setting != null && _setting.getCommandDSStr() != null) {
            commDSTxt.setText(_setting.getCommandDSStr());
        }

        Label prefsDSLbl = new Label(commPrefsComp, SWT.NONE);
        prefsDSLbl.setText(BJFDUIMessages.PREFS_DATASET);
        dslblGrid = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        dslblGrid.horizontalSpan = 2;
        prefsDSLbl.setLayoutData(dslblGrid);

        ControlDecoration prefsDSDecoration = new ControlDecoration(prefsDSLbl, SWT.LEFT | SWT.TOP);
        prefsDSDecoration.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_DEC_FIELD_ERROR));
        prefsDSDecoration.setShowOnlyOnFocus(true);
        prefsDSDecoration.hide();
        prefsDSDecoration.setDescriptionText(BJFDUIMessages.SELECT_DS_FIRST);
        prefsDSDecoration.setShowOnlyOnFocus(false);

        prefTxt = new Text(commPrefsComp, SWT.BORDER);
        dsNameGridData = new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1);
        dsNameGridData.minimumWidth = 75;
        prefTxt.setLayoutData(dsNameGridData);
        prefTxt.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                checkDirty();

            }
        });

        Composite btnPrefsComp = new Composite(commPrefsComp, SWT.NONE);
        btnPrefsComp.setLayout(new GridLayout(1, false));
        btnPrefsComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));

        // Reuses _selectBtn, so from here on the field refers to the preferences button.
        _selectBtn = new Button(btnPrefsComp, SWT.PUSH);
        _selectBtn.setText(BJFDUIMessages.SELECT + "..."); //$NON-NLS-1$
        _selectBtn.setToolTipText(BJFDUIMessages.SELECT_DATASET_TOOLTIP + "..."); //$NON-NLS-1$
        btnGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        btnGridData.widthHint = 80;
        _selectBtn.setLayoutData(btnGridData);
        // Same flow as the command data set button, but it reads and writes prefTxt and keeps the
        // dialog in a local variable.
        _selectBtn.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Open dataset selection dialog
                boolean confirmed = false;
                if (prefTxt.getText() != null && !prefTxt.getText().equals("")) {
                    confirmed = true;
                } else {
                    confirmed = MessageDialog.openConfirm(null, BJFDUIMessages.CONFIRM, BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG);
                }

                if (confirmed) {
                    DataSetTreeSelectionDialog dialog = new DataSetTreeSelectionDialog(PlatformUI
                            .getWorkbench().getActiveWorkbenchWindow().getShell(), prefTxt.getText().trim());
                    if (dialog.open() == Window.OK) {
                        prefTxt.setText(dialog.getDataSetName());
                    }
                }
            }

        });

        // All widgets exist by now, so the checkDirty fired by this setText does a full
        // comparison.
        if (_setting != null && _setting.getPrefDSStr() != null) {
            prefTxt.setText(_setting.getPrefDSStr());
        }


        // The final checkDirty sets the starting state of the save button and the dirty flag,
        // whether or not the setText calls above ran.
        form.reflow(true);
        checkDirty();
    }

    /**
     * Saves the value.
     */
    @Override
    public void doSave(IProgressMonitor monitor) {
        // Creates a setting when none was given, so a page built with a null setting can still
        // save.
        if (_setting == null)
            _setting = new Setting();
        // The job card and both data set names are stored trimmed and uppercased; for example,
        // field text " my.job " is stored as "MY.JOB". Because checkDirty ignores case, the
        // unchanged widget text still counts as equal after the save.
        if (jobCardTxt.getText().trim() != null) {
            _setting.setJobCard(jobCardTxt.getText().trim().toUpperCase());
        }
        // With no selection (index -1), no session type is written and the previous value stays.
        if (sessionTypeCombo.getSelectionIndex() == 0) {
            _setting.setSessionType(BJFDUIMessages.TIM);
        }

        if (sessionTypeCombo.getSelectionIndex() == 1) {
            _setting.setSessionType(BJFDUIMessages.GUI);
        }
        // Uses the same index mapping as the loading code (2 A, 1 E, 0 C); with no selection, the
        // stored method is left unchanged.
        if (invMethodCombo.getSelectionIndex() == 2) {
            _setting.setInvocationMethod(BJFDUIMessages.INVOCATION_METHOD_A);
        }
        if (invMethodCombo.getSelectionIndex() == 1) {
            _setting.setInvocationMethod(BJFDUIMessages.INVOCATION_METHOD_E);
        }
        if (invMethodCombo.getSelectionIndex() == 0) {
            _setting.setInvocationMethod(BJFDUIMessages.INVOCATION_METHOD_C);
        }

        if (commDSTxt.getText() != null) {
            _setting.setCommandDSStr(commDSTxt.getText().trim().toUpperCase());
        }
        if (prefTxt.getText() != null) {
            _setting.setPrefDSStr(prefTxt.getText().trim().toUpperCase());
        }

        // Hands the updated setting to SettingManager and then persists it with
        // GlobalManager.saveAll. The flag is cleared before checkDirty runs; checkDirty then finds
        // the widgets equal to the new values and disables the save button before the confirmation
        // box appears.
        SettingManager.getSingleton().modifySetting(_setting);
        GlobalManager.getSingleton().saveAll();

        dirty = false;
        super.doSave(monitor);
        checkDirty();
        SystemUtility.messagebox(BJFDUIMessages.USER_SETTING, BJFDUIMessages.CONFIG_SAVED);
    }

    @Override
    public void doSaveAs() {
        // Saves this page first, then defers to FormPage.
        doSave(null);
        super.doSaveAs();
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    protected void setDirty(boolean value) {
        // Unlike setIsdirty, this also fires PROP_DIRTY, so listeners on this part learn of the
        // change.
        dirty = value;
        firePropertyChange(IEditorPart.PROP_DIRTY);
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setFocus() {
    }

    /**
     * Compares the widget values with the stored setting and updates the
     * save button and dirty state accordingly.
     */
    public void checkDirty() {
        // A null setting or a null stored value counts as an empty string. For example, a null job
        // card and an empty field compare as "" and "", so the page is not dirty.
        String jobCard = "";
        if (_setting != null && _setting.getJobCard() != null)
            jobCard = _setting.getJobCard();
        String commandDSStr = "";
        if (_setting != null && _setting.getCommandDSStr() != null)
            commandDSStr = _setting.getCommandDSStr();
        String prefDSStr = "";
        if (_setting != null && _setting.getPrefDSStr() != null)
            prefDSStr = _setting.getPrefDSStr();
        String invocationMethod = "";
        if (_setting != null && _setting.getInvocationMethod() != null)
            invocationMethod = _setting.getInvocationMethod();
        String sessionType = "";
        if (_setting != null && _setting.getSessionType() != null)
            sessionType = _setting.getSessionType();

        // Until all five widgets exist (while createFormContent is still filling them), this only
        // disables the save button. saveButton itself must already exist, so this method must not
        // run before createFormContent has created it.
        if (jobCardTxt == null || sessionTypeCombo == null || invMethodCombo == null || commDSTxt == null
                || prefTxt == null) {
            saveButton.setEnabled(false);
        } else if (!jobCardTxt.getText().trim().equalsIgnoreCase(jobCard) ||
                !commDSTxt.getText().trim().equalsIgnoreCase(commandDSStr)
                || !prefTxt.getText().trim().equalsIgnoreCase(prefDSStr)
                || !invMethodCombo.getText().equalsIgnoreCase(invocationMethod)
                || !sessionTypeCombo.getText().equalsIgnoreCase(sessionType)) {
            // Text fields are compared trimmed and combo texts untrimmed, both ignoring case. For
            // example, a stored command data set "A.B" and the field text " a.b " count as equal;
            // any single difference makes the page dirty.
            saveButton.setEnabled(true);
            setIsdirty(true);
            // setIsdirty fires no property event, so the editor is told through
            // editorDirtyStateChanged instead.
            getEditor().editorDirtyStateChanged();
        } else {
            saveButton.setEnabled(false);
            setIsdirty(false);
            getEditor().editorDirtyStateChanged();
        }
    }

    /**
     * Sets the flag only, without firing PROP_DIRTY; callers must notify the editor themselves, as
     * checkDirty does.
     */
    public void setIsdirty(boolean dirty) {
        this.dirty = dirty;
    }
}
