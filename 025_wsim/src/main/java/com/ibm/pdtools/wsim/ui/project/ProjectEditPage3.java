/*
 * Shows the project's XML description in a read-only text viewer that fills the single titled
 * section of the form. createFormContent reads the text from the Project given at construction
 * once, while it builds the page.
 */
package com.ibm.pdtools.wsim.ui.project;

import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * simple page to display the XML definition of a project
 */
public class ProjectEditPage3 extends FormPage
{
  public static final String COPY_RIGHT = " Licensed Materials - Property of Acme " //$NON-NLS-1$
      + "5655-I39: Acme Workload Simulator for z/OS and OS/390 " //$NON-NLS-1$
      + "Copyright Acme Corp. 2012 " //$NON-NLS-1$
      + "All Rights Reserved. US Government Users Restricted Rights" //$NON-NLS-1$
      + " - Use, duplication or disclosure restricted by GSA ADP Schedule" //$NON-NLS-1$
      + " Contract with Acme Corp."; //$NON-NLS-1$

  /**
   * Project whose XML description is displayed. createFormContent dereferences it directly, so it
   * must be set before the page content is created.
   */
  private Project _project = null;
  /**
   * Text widget of the viewer, assigned in createFormContent.
   */
  private StyledText styledText = null;

  public ProjectEditPage3(String id, String title, Project proj)
  {
    super(id, title);
    _project = proj;
  }

  public ProjectEditPage3(FormEditor editor, String id, String title, Project proj)
  {
    super(editor, id, title);
    _project = proj;
  }

  /*
   * (non-Javadoc)
   * @see
   * org.eclipse.ui.forms.editor.FormPage#init(org.eclipse.ui.IEditorSite,
   * org.eclipse.ui.IEditorInput)
   */
  @Override
  public void init(IEditorSite site, IEditorInput input)
  {
    super.init(site, input);
    this.setInput(input);
    this.setSite(site);
  }

  /*
   * (non-Javadoc)
   * @see
   * org.eclipse.ui.forms.editor.FormPage#createFormContent(org.eclipse.ui.forms
   * .IManagedForm)
   */
  @Override
  protected void createFormContent(IManagedForm managedForm)
  {
    managedForm.getForm().setImage(Activator.getDefault().getImageRegistry().get("ICON.JOBDONE")); //$NON-NLS-1$
    FormToolkit toolkit = managedForm.getToolkit();
    ScrolledForm form = managedForm.getForm();
    form.setText(WSIMUIMessages.PROJECT_CONFIG);
    Composite body = form.getBody();

    toolkit.decorateFormHeading(form.getForm());
    toolkit.paintBordersFor(body);

    // A one-column body lets the section take the full width.
    managedForm.getForm().getBody().setLayout(new GridLayout(1, false));

    Section sctnXmlDefinition = managedForm.getToolkit().createSection(managedForm.getForm().getBody(), Section.TITLE_BAR);
    // The section fills and grabs space in both directions, so it grows with the editor.
    sctnXmlDefinition.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
    managedForm.getToolkit().paintBordersFor(sctnXmlDefinition);
    sctnXmlDefinition.setText(WSIMUIMessages.XML_DEFINITION);

    Composite composite = managedForm.getToolkit().createComposite(sctnXmlDefinition, SWT.NONE);
    managedForm.getToolkit().paintBordersFor(composite);
    sctnXmlDefinition.setClient(composite);
    composite.setLayout(new GridLayout(1, false));

    // The viewer supplies both scrollbars. Its StyledText widget is used directly and made
    // non-editable.
    TextViewer textViewer = new TextViewer(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    styledText = textViewer.getTextWidget();
    styledText.setEditable(false);
    String text = _project.getXmlDescription();
    styledText.setText(text);
    GridData gd_styledText = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    // Preferred height of 213 pixels. Because the widget fills and grabs on both axes, it can grow
    // beyond that.
    gd_styledText.heightHint = 213;
    styledText.setLayoutData(gd_styledText);
    managedForm.getToolkit().paintBordersFor(styledText);

    // Attaches an empty popup menu, so the text's context menu has no entries.
    Menu menu = new Menu(styledText);
    styledText.setMenu(menu);

  }

}
