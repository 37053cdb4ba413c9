/*
 * Builds the overview page of the project editor: read-only name and description fields, a button
 * that opens the workload simulator configuration preference page, and a help action on the form
 * toolbar. createFormContent fills both fields from the Project given at construction and then
 * calls checkDirty. checkDirty compares the description field with the project's stored
 * description and reports the result to the owning editor. doSave copies the field back into the
 * project and persists everything through Global, and doSaveAs is doSave without a progress
 * monitor. Without a project the page builds no widgets, and checkDirty never changes the dirty
 * flag.
 */
package com.ibm.pdtools.wsim.ui.project;

import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.controller.main.Global;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.model.util.OpenURL;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * this will be used for the overview screen
 */

public class ProjectEditPage1 extends FormPage
{
  public static final String COPY_RIGHT = " Licensed Materials - Property of Acme " //$NON-NLS-1$
      + "5655-I39: Acme Workload Simulator for z/OS and OS/390 " //$NON-NLS-1$
      + "Copyright Acme Corp. 2012 " //$NON-NLS-1$
      + "All Rights Reserved. US Government Users Restricted Rights" //$NON-NLS-1$
      + " - Use, duplication or disclosure restricted by GSA ADP Schedule" //$NON-NLS-1$
      + " Contract with Acme Corp."; //$NON-NLS-1$

  /**
   * Project shown by the page. It may be null, in which case createFormContent builds nothing and
   * checkDirty returns at once.
   */
  private Project _proj = null;
  /**
   * Flag returned by isDirty. checkDirty and setIsdirty set it, and doSave clears it.
   */
  private boolean isdirty = false;
  private Text projname;
  /**
   * Description field that checkDirty and doSave read. It stays null until createFormContent has
   * run, and checkDirty checks for that.
   */
  private Text projdesc;
  private Action helpaction;

  public ProjectEditPage1(String id, String title, Project proj)
  {
    super(id, title);
    _proj = proj;
  }

  public ProjectEditPage1(FormEditor editor, String id, String title, Project proj)
  {
    super(editor, id, title);
    this.setActive(true);
    _proj = proj;

  }

  @Override
  protected void createFormContent(IManagedForm managedForm)
  {
    // With no project the page is left empty, so projdesc stays null and checkDirty exits early.
    if (_proj == null)
    {
      return;
    }

    managedForm.getForm().setImage(Activator.getDefault().getImageRegistry().get("ICON.TESTPROJECT")); //$NON-NLS-1$
    managedForm.getForm().setShowFocusedControl(true);

    FormToolkit toolkit = managedForm.getToolkit();
    ScrolledForm form = managedForm.getForm();
    form.setText(WSIMUIMessages.PROJECT_OVERVIEW);
    Composite body = form.getBody();

    toolkit.decorateFormHeading(form.getForm());
    toolkit.paintBordersFor(body);

    // The body grid has two columns. The single composite below takes the first column and fills
    // it vertically.
    managedForm.getForm().getBody().setLayout(new GridLayout(2, false));

    Composite composite = new Composite(managedForm.getForm().getBody(), SWT.NONE);
    composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
    managedForm.getToolkit().adapt(composite);
    managedForm.getToolkit().paintBordersFor(composite);
    composite.setLayout(new GridLayout(1, false));

    // This titled section holds the name and description as label and field pairs in a two-column
    // grid.
    Section sctnGeneralInformation = managedForm.getToolkit().createSection(composite, Section.TITLE_BAR);
    sctnGeneralInformation.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
    managedForm.getToolkit().paintBordersFor(sctnGeneralInformation);
    sctnGeneralInformation.setText(WSIMUIMessages.PROJECT_INFO);
    sctnGeneralInformation.setExpanded(true);

    Composite overviewComp = managedForm.getToolkit().createComposite(sctnGeneralInformation, SWT.NONE);
    managedForm.getToolkit().paintBordersFor(overviewComp);
    sctnGeneralInformation.setClient(overviewComp);
    overviewComp.setLayout(new GridLayout(2, false));

    Label lblName = new Label(overviewComp, SWT.NONE);
    managedForm.getToolkit().adapt(lblName, true, true);
    lblName.setText(WSIMUIMessages.NAME);

    projname = new Text(overviewComp, SWT.BORDER | SWT.READ_ONLY);
    GridData nameTxtGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
    // Gives the name field a fixed preferred width of 500 pixels.
    nameTxtGrid.widthHint = 500;
    
    projname.setLayoutData(nameTxtGrid);
    managedForm.getToolkit().adapt(projname, true, true);
    projname.setText(_proj.getName());

    managedForm.getToolkit().adapt(projname, true, true);

    Label lblDescription = new Label(overviewComp, SWT.NONE);
    managedForm.getToolkit().adapt(lblDescription, true, true);
    lblDescription.setText(WSIMUIMessages.DESCRIPTION);

    // The description is wrapped and read-only, so the user cannot change it on this page.
    projdesc = new Text(overviewComp, SWT.BORDER | SWT.WRAP | SWT.READ_ONLY);
    GridData typeTxtGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
    projdesc.setLayoutData(typeTxtGrid);
    
    // The hint is set after the GridData is attached. It still takes effect because the layout
    // reads this same object when it lays out the composite.
    typeTxtGrid.widthHint = 500;
    managedForm.getToolkit().adapt(projdesc, true, true);
    // The stored description is trimmed. A value equal to "NULL" in any letter case leaves the
    // field empty.
    String desc = _proj.getDescription().trim();
    if ((desc != null) && (!desc.equalsIgnoreCase("NULL"))) //$NON-NLS-1$
    {
      projdesc.setText(desc);
    }

    // This second section holds a label and a button that opens the configuration preferences.
    Section sctnWsimLocation = managedForm.getToolkit().createSection(composite, Section.TITLE_BAR);
    GridData gd_sctnConfiguration = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
    sctnWsimLocation.setLayoutData(gd_sctnConfiguration);
    managedForm.getToolkit().paintBordersFor(sctnWsimLocation);
    sctnWsimLocation.setText(WSIMUIMessages.WSIM_CONFIG);
    sctnWsimLocation.setExpanded(true);

    Composite configComp = managedForm.getToolkit().createComposite(sctnWsimLocation, SWT.NONE);
    managedForm.getToolkit().paintBordersFor(configComp);
    sctnWsimLocation.setClient(configComp);
    configComp.setLayout(new GridLayout(2, false));

    Label lblToEditThe = new Label(configComp, SWT.NONE);
    lblToEditThe.setText(WSIMUIMessages.EDIT_WSIM_CONFIG);

    Button btnWsimConfiguration = new Button(configComp, SWT.NONE);
    btnWsimConfiguration.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // Opens the preference dialog with the named page selected. The null arguments mean no
        // parent shell, no page filter and no page data. open blocks until the modal dialog
        // closes.
        @SuppressWarnings("restriction")
        PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null,
            "com.ibm.pdtools.wsim.WSimConfigPreferencePage", null, null);
        dialog.open();
      }
    });
    btnWsimConfiguration.setImage(Activator.getDefault().getImageRegistry().get("ICON.CONFIG")); //$NON-NLS-1$
    btnWsimConfiguration.setText(WSIMUIMessages.WSIM_CONFIG);

    // Push-button help action for the form toolbar. Running it opens the product help page in a
    // browser through OpenURL.
    helpaction = new Action(WSIMUIMessages.HELP, IAction.AS_PUSH_BUTTON)
    {
      @Override
      public void run()
      {

        OpenURL.openURL("http://www-01.acme.example/software/awdtools/workloadsimulator/");
      }
    };
    helpaction.setToolTipText(WSIMUIMessages.HELP);
    helpaction.setImageDescriptor(Global.getSingleton().getImageDescriptor("HELP")); //$NON-NLS-1$
    // The action goes on the managed form's toolbar, and update(false) refreshes that toolbar so
    // the new item appears.
    this.getManagedForm().getForm().getToolBarManager().add(helpaction);
    this.getManagedForm().getForm().getToolBarManager().update(false);
    // Runs once the description field exists, so the editor receives the page's initial dirty
    // state.
    checkDirty();
  }

  @Override
  public void init(IEditorSite site, IEditorInput input)
  {
    super.init(site, input);
    this.setSite(site);
    this.setInput(input);
  }

  @Override
  public boolean isDirty()
  {
    // Reports only the flag kept by checkDirty and doSave. The managed form's own dirty state is
    // not consulted.
    return isIsdirty();
  }

  public void checkDirty()
  {
    // Without a project, or before the fields exist, there is nothing to compare.
    if ((this.get_proj() == null) || (projdesc == null))
    {
      return;
    }
    // The comparison is exact and case-sensitive. Both branches call editorDirtyStateChanged, so
    // the editor re-reads isDirty and updates its dirty marker.
    if (!projdesc.getText().equals(this.get_proj().getDescription()))
    {
      setIsdirty(true);
      this.getEditor().editorDirtyStateChanged();
    }
    else
    {
      setIsdirty(false);
      this.getEditor().editorDirtyStateChanged();
    }
  }

  @Override
  public void doSave(IProgressMonitor monitor)
  {
    // Writes the field text into the project, saves all data through Global, and clears the flag
    // before the FormPage save runs.
    this.get_proj().setDescription(projdesc.getText());
    Global.getSingleton().saveAll();
    isdirty=false;
    super.doSave(monitor);
  }

  @Override
  public void doSaveAs()
  {
    // Saving as is the same as saving, run without a progress monitor.
    this.doSave(null);
    super.doSaveAs();
  }

  /**
   * @return the isdirty
   */
  public boolean isIsdirty()
  {
    return isdirty;
  }

  /**
   * @param isdirty the isdirty to set
   */
  public void setIsdirty(boolean isdirty)
  {
    this.isdirty = isdirty;
  }

  public Project get_proj()
  {
    return _proj;
  }

  public void set_proj(Project _proj)
  {
    this._proj = _proj;
  }

}
