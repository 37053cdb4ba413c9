/*
 * Shows one test case as a read-only overview page inside a form editor. The test case comes in
 * through a constructor, and createFormContent builds the whole page from it in one pass. That
 * pass fills a "general" section with the name and description and an "other" section with the
 * type, a notes field and a counts field, then adds a help button to the form toolbar. Every text
 * widget is non-editable, so the page only displays data and never writes it back. If no test case
 * was supplied, nothing is built and the page stays blank.
 */
package com.ibm.pdtools.wsim.ui.testcase;

import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.controller.main.Global;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.model.util.OpenURL;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class TestCaseEditPage1 extends FormPage {

  public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " //$NON-NLS-1$
      + "5655-I39: IBM Workload Simulator for z/OS and OS/390 " //$NON-NLS-1$
      + "Copyright IBM Corp. 2012 All Rights Reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - Use, duplication or disclosure " //$NON-NLS-1$
      + "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  /**
   * These text widgets stay null until createFormContent runs, and it creates them only when a
   * test case is present.
   */
  private Text testCaseName;
  private Text testCaseDesc;
  private Text testCaseType;
  private Text testCaseNotes;
  private Text testCaseUTBL;
  /**
   * A new help action is created and added to the form toolbar each time the form content is
   * built.
   */
  private Action helpaction;
  /**
   * This is the test case whose values fill the widgets, and it may be null; createFormContent
   * checks for that before it reads any of it.
   */
  private TestCase _testcase = null;

  /**
   * This constructor takes no owning editor; TestCaseEditor uses the four-argument constructor
   * below.
   */
  public TestCaseEditPage1(String id, String title, TestCase testcase) {
    super(id, title);
    _testcase = testcase;
  }

  /**
   * Page1 constructor.
   * 
   * @param editor
   *          - the associated form editor
   * @param id
   *          - the page id
   * @param title
   * @param testcase
   */
  public TestCaseEditPage1(FormEditor editor, String id, String title, TestCase testcase) {
    super(editor, id, title);
    // The page is marked active as soon as it is constructed.
    this.setActive(true);
    this._testcase = testcase;
  }

  @Override
  protected void createFormContent(IManagedForm managedForm) {
    // Without a test case there are no values to show, so the method returns before it creates any
    // widget, including the help button.
    if (_testcase == null) {
      return;
    }
    // ICON for testcase
    managedForm.getForm().setImage(
        Activator.getDefault().getImageRegistry().get("ICON.TESTCASE")); //$NON-NLS-1$
    // Together with the adapt(control, true, true) calls below, which track focus, this makes the
    // scrolled form scroll to whichever control has the focus.
    managedForm.getForm().setShowFocusedControl(true);
    FormToolkit toolkit = managedForm.getToolkit();
    ScrolledForm form = managedForm.getForm();
    form.setText(WSIMUIMessages.TESTCASE_OVERVIEW);
    Composite body = form.getBody();

    toolkit.decorateFormHeading(form.getForm());
    toolkit.paintBordersFor(body);
    // The body grid has two columns but gets only one child, which fills its cell and grabs extra
    // vertical space but not horizontal space.
    managedForm.getForm().getBody().setLayout(new GridLayout(2, false));

    Composite sectionsComposite = new Composite(managedForm.getForm().getBody(), SWT.NONE);
    sectionsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
    managedForm.getToolkit().adapt(sectionsComposite);
    managedForm.getToolkit().paintBordersFor(sectionsComposite);
    sectionsComposite.setLayout(new GridLayout(1, false));

    Section sctnGeneralInformation = managedForm.getToolkit().createSection(sectionsComposite,
        ExpandableComposite.TITLE_BAR);
    sctnGeneralInformation.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
    managedForm.getToolkit().paintBordersFor(sctnGeneralInformation);
    sctnGeneralInformation.setText(WSIMUIMessages.TESTCASE_INFO);
    sctnGeneralInformation.setExpanded(true);

    Composite generalInfoComposite = managedForm.getToolkit().createComposite(
        sctnGeneralInformation, SWT.NONE);
    managedForm.getToolkit().paintBordersFor(generalInfoComposite);
    // The section shows only the composite set as its client, so the label and value widgets must
    // be placed in generalInfoComposite and not in the section itself.
    sctnGeneralInformation.setClient(generalInfoComposite);
    generalInfoComposite.setLayout(new GridLayout(2, false));

    // General info
    Label lblName = new Label(generalInfoComposite, SWT.NONE);
    // Each two-column grid row pairs a label, aligned right against its value, with a text field
    // that grabs the spare width.
    lblName.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
    managedForm.getToolkit().adapt(lblName, true, true);
    lblName.setText(WSIMUIMessages.NAME);

    testCaseName = new Text(generalInfoComposite, SWT.BORDER);
    testCaseName.setEditable(false);
    testCaseName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    managedForm.getToolkit().adapt(testCaseName, true, true);
    testCaseName.setText(_testcase.getName());

    Label lblDescription = new Label(generalInfoComposite, SWT.NONE);
    lblDescription.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
    managedForm.getToolkit().adapt(lblDescription, true, true);
    lblDescription.setText(WSIMUIMessages.DESCRIPTION);

    // The description is wrapped, and its width hint of 300 keeps a long description from widening
    // the whole section.
    testCaseDesc = new Text(generalInfoComposite, SWT.BORDER | SWT.WRAP | SWT.READ_ONLY);
    GridData gd_testCasedesc = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
    gd_testCasedesc.widthHint = 300;
    testCaseDesc.setLayoutData(gd_testCasedesc);
    // A null description leaves the field empty, and any other description is shown without its
    // leading or trailing whitespace.
    if (_testcase.getDescription() != null) {
      testCaseDesc.setText(_testcase.getDescription().trim());
    }
    managedForm.getToolkit().adapt(testCaseDesc, true, true);

    //  Other info
    Section sctnOtherInfo = managedForm.getToolkit().createSection(sectionsComposite,
        ExpandableComposite.TITLE_BAR);
    sctnOtherInfo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    managedForm.getToolkit().paintBordersFor(sctnOtherInfo);
    sctnOtherInfo.setText(WSIMUIMessages.OTHER_INFO);
    sctnOtherInfo.setExpanded(true);

    Composite otherInfoComposite = managedForm.getToolkit().createComposite(sctnOtherInfo,
        SWT.NONE);
    managedForm.getToolkit().paintBordersFor(otherInfoComposite);
    sctnOtherInfo.setClient(otherInfoComposite);
    otherInfoComposite.setLayout(new GridLayout(2, false));

    Label lblType = new Label(otherInfoComposite, SWT.NONE);
    lblType.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
    managedForm.getToolkit().adapt(lblType, true, true);
    lblType.setText(WSIMUIMessages.TYPE);

    testCaseType = new Text(otherInfoComposite, SWT.BORDER);
    testCaseType.setEditable(false);
    testCaseType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    managedForm.getToolkit().adapt(testCaseType, true, true);
    // Only the first character of the type is checked: a type starting with "V", for example
    // "VTAM", shows "VTAMAPPL", one starting with "C" shows "CPIC", and any other type leaves the
    // field empty. getType() must return a non-null, non-empty string here, because substring(0,
    // 1) throws on either.
    if (_testcase.getType().substring(0, 1).equals("V")) { //$NON-NLS-1$
      testCaseType.setText("VTAMAPPL"); //$NON-NLS-1$
    }

    if (_testcase.getType().substring(0, 1).equals("C")) { //$NON-NLS-1$
      testCaseType.setText("CPIC"); //$NON-NLS-1$
    }

    Label lblNote = new Label(otherInfoComposite, SWT.NONE);
    lblNote.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
    managedForm.getToolkit().adapt(lblNote, true, true);
    lblNote.setText(WSIMUIMessages.NOTES_FLAG);

    testCaseNotes = new Text(otherInfoComposite, SWT.BORDER);
    testCaseNotes.setEditable(false);
    testCaseNotes.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    managedForm.getToolkit().adapt(testCaseNotes, true, true);
    // The notes field and the counts field below are always set to an empty string here and are
    // never filled from the test case.
    testCaseNotes.setText(""); //$NON-NLS-1$

    Label lblUTLB = new Label(otherInfoComposite, SWT.NONE);
    lblUTLB.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
    managedForm.getToolkit().adapt(lblUTLB, true, true);
    lblUTLB.setText(WSIMUIMessages.UTLB_COUNTS);

    testCaseUTBL = new Text(otherInfoComposite, SWT.BORDER);
    testCaseUTBL.setEditable(false);
    testCaseUTBL.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    managedForm.getToolkit().adapt(testCaseUTBL, true, true);
    testCaseUTBL.setText(""); //$NON-NLS-1$

    // The push button opens a fixed product web page through OpenURL.
    helpaction = new Action(WSIMUIMessages.HELP, IAction.AS_PUSH_BUTTON) {
      public void run() {
        OpenURL.openURL("http://www-01.ibm.com/software/awdtools/workloadsimulator/"); //$NON-NLS-1$
      }
    };
    helpaction.setToolTipText(WSIMUIMessages.HELP);
    helpaction.setImageDescriptor(Global.getSingleton().getImageDescriptor("HELP")); //$NON-NLS-1$
    getManagedForm().getForm().getToolBarManager().add(helpaction);
    // Adding an item marks the toolbar manager as changed, so update(false) is enough to show the
    // new button without forcing a full rebuild.
    getManagedForm().getForm().getToolBarManager().update(false);

  }

  @Override
  public void init(IEditorSite site, IEditorInput input) {
    super.init(site, input);
    this.setSite(site);
    this.setInput(input);
  }

}
