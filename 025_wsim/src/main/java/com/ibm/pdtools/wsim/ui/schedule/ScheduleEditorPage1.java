/*
 * Builds a form page from the Schedule given at construction. createFormContent lays out read-only
 * label and text rows through addField, then creates a five-column tree and calls
 * initResourceTree. initResourceTree fetches an XML reply and turns it into tree items, reading
 * each tag through the null-tolerant text helper. The tree is filled only from createFormContent,
 * once per call.
 */
package com.ibm.pdtools.wsim.ui.schedule;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.controller.schedule.ListUpdatedResouceForSchMessageProvider;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import java.io.StringReader;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Overview page of a schedule editor. It shows the schedule's name, type and description
 * read-only, above a tree of the schedule's resources (VTAM and WSim name) with the test flows
 * assigned to each, as the server lists them (request 131).
 */
public class ScheduleEditorPage1 extends FormPage {

	/**
	 * Supplies the overview fields and is the argument sent with the resource request.
	 */
	private Schedule _schedule;

	/**
	 * Created in createFormContent; initResourceTree writes into it, so it must exist before that
	 * call.
	 */
	private Tree resourceTree;

	/**
	 * The schedule may be null; createFormContent then builds no content.
	 */
	public ScheduleEditorPage1(FormEditor editor, String id, String title, Schedule schedule) {
		super(editor, id, title);
		setActive(true);

		_schedule = schedule;
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		if (_schedule == null) {
			return;
		}

		// If the registry holds no image under this key, get returns null and the heading shows
		// none.
		managedForm.getForm().setImage(Activator.getDefault().getImageRegistry().get("ICON.SCHEDULE"));

		ScrolledForm form = managedForm.getForm();
		form.setText(WSIMUIMessages.SCHEDULE_OVERVIEW);
		managedForm.getToolkit().decorateFormHeading(form.getForm());
		form.getBody().setLayout(new GridLayout(1, false));

		final Composite composite = managedForm.getToolkit().createComposite(form.getBody(), SWT.NONE);
		// Grabs space both ways, so the resource section inside it can grow with the editor.
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		composite.setLayout(new GridLayout(1, false));

		// Overview Section
		final Section sctnGeneralInformation = managedForm.getToolkit().createSection(composite,
				Section.TITLE_BAR);
		// Takes width but no extra height, so spare height goes to the resource section below.
		sctnGeneralInformation.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		sctnGeneralInformation.setText(WSIMUIMessages.SCHEDULE_INFO);
		sctnGeneralInformation.setExpanded(true);

		Composite overviewComp = managedForm.getToolkit().createComposite(sctnGeneralInformation, SWT.NONE);
		sctnGeneralInformation.setClient(overviewComp);
		// Two columns, so each addField call puts its label and its text box on one row.
		overviewComp.setLayout(new GridLayout(2, false));

		addField(managedForm, overviewComp, WSIMUIMessages.NAME, _schedule.getName());
		addField(managedForm, overviewComp, WSIMUIMessages.TYPE, _schedule.getType());
		addField(managedForm, overviewComp, WSIMUIMessages.DESCRIPTION, _schedule.getDescription());

		// Resource Section
		final Section sctnResources = managedForm.getToolkit().createSection(composite, Section.TITLE_BAR);
		sctnResources.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		sctnResources.setText(WSIMUIMessages.SCHEDULE_RES_LIST);
		sctnResources.setExpanded(true);

		Composite resourceComp = managedForm.getToolkit().createComposite(sctnResources, SWT.NONE);
		sctnResources.setClient(resourceComp);
		resourceComp.setLayout(new GridLayout(1, false));

		resourceTree = new Tree(resourceComp, SWT.FULL_SELECTION | SWT.BORDER);
		GridData resourceTreeGrid = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// Keeps the tree at least 300 pixels tall even in a short editor.
		resourceTreeGrid.minimumHeight = 300;
		resourceTree.setLayoutData(resourceTreeGrid);
		// Gives the plain SWT Tree the toolkit's form colours.
		managedForm.getToolkit().adapt(resourceTree);
		resourceTree.setHeaderVisible(true);
		resourceTree.setLinesVisible(true);

		// A resource row fills the first two columns, its test flow rows the last three.
		String[] columns = { WSIMUIMessages.VTAM_NAME, WSIMUIMessages.WSIM_NAME, WSIMUIMessages.TEST,
				WSIMUIMessages.NAME_NOCOLON, WSIMUIMessages.DESCRIPTION_NOCOLON };
		// Column order matters: initResourceTree writes by index 0 to 4, so inserting a column
		// here shifts every value it sets.
		for (String column : columns) {
			TreeColumn clmn = new TreeColumn(resourceTree, SWT.NONE);
			clmn.setWidth(120);
			clmn.setText(column);
		}

		initResourceTree();
	}

	private void addField(IManagedForm managedForm, Composite parent, String label, String value) {
		Label lbl = managedForm.getToolkit().createLabel(parent, label);
		lbl.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		// A null value becomes an empty string, so createText never receives null.
		Text txt = managedForm.getToolkit().createText(parent, value == null ? "" : value, //$NON-NLS-1$
				SWT.BORDER | SWT.READ_ONLY);
		GridData txtGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// Fixed width hint, so long values do not stretch the grid.
		txtGrid.widthHint = 500;
		txt.setLayoutData(txtGrid);
	}

	/**
	 * Fills the tree from the reply to request 131: one item per resource tag, with one child per
	 * testFlow tag of that resource. A failure is alerted and leaves the tree empty.
	 */
	private void initResourceTree() {
		try {
			// Sends the schedule with SCHEDULE_LIST_UPDATED_RESOURCE and gets the raw XML text
			// back; a CommunicationException skips the whole fill.
			String reply = new ListUpdatedResouceForSchMessageProvider().getReturnMsg(Message.SCHEDULE_LIST_UPDATED_RESOURCE, _schedule);
			// createReadRoot throws WorkbenchException when the reply is not well-formed XML; the
			// first catch turns that into an alert.
			XMLMemento root = XMLMemento.createReadRoot(new StringReader(reply));
			// Clears earlier rows, so a repeated fill does not duplicate them.
			resourceTree.removeAll();
			for (IMemento resource : root.getChildren("resource")) { //$NON-NLS-1$
				TreeItem resItem = new TreeItem(resourceTree, SWT.NULL);
				// Resource rows fill columns 0 and 1 and flow rows columns 2 to 4, so both levels
				// share one header; a resource with two testFlow tags gives one top row with two
				// child rows.
				resItem.setText(0, text(resource, "vtamName")); //$NON-NLS-1$
				resItem.setText(1, text(resource, "wsimName")); //$NON-NLS-1$
				for (IMemento flow : resource.getChildren("testFlow")) { //$NON-NLS-1$
					TreeItem flowItem = new TreeItem(resItem, SWT.NULL);
					flowItem.setText(2, text(flow, "test")); //$NON-NLS-1$
					flowItem.setText(3, text(flow, "name")); //$NON-NLS-1$
					flowItem.setText(4, text(flow, "description")); //$NON-NLS-1$
				}
				// Expanded after its children are added, so the flows show without a click.
				resItem.setExpanded(true);
			}
		} catch (WorkbenchException e) {
			SystemUtility.alert(e.getMessage());
		} catch (CommunicationException e) {
			// CommunicationException carries its text in getErrMsg rather than getMessage.
			SystemUtility.alert(e.getErrMsg());
		}
	}

	/**
	 * Returns the trimmed text of the first child with this tag, or "" when the tag is missing or
	 * empty; for example <vtamName> LU01 </vtamName> gives "LU01".
	 */
	private static String text(IMemento parent, String tag) {
		IMemento child = parent.getChild(tag);
		String data = child == null ? null : child.getTextData();
		return data == null ? "" : data.trim(); //$NON-NLS-1$
	}
}
