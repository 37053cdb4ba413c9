/*
 * Builds the preference page for the lookup view's settings, which also shows the code explanation
 * providers found, and offers static getters that read those settings. Two boolean field editors
 * and one string field editor are bound to the keys declared here and saved in the plug-in's
 * preference store. The providers table only displays data and saves nothing. The keys are
 * package-visible so the defaults initializer in this package uses the same names, and applying
 * the page stores the values before asking an open lookup view to reload its code explanations.
 */
package com.ibm.pdtools.common.component.lookup.view;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.util.GUI;
import com.ibm.pdtools.common.component.lookup.PDTCClookup;
import com.ibm.pdtools.common.component.lookup.view.internal.tree.GetMessagesFromContributors;
import com.ibm.pdtools.common.component.ui.util.PDPlatformUIUtils;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page for the lookup view: remote search settings and the
 * user code explanation providers in use.
 */
public class LookupPreferencePage extends FieldEditorPreferencePage
    implements IWorkbenchPreferencePage {

	/**
	 * Preference keys. Renaming one orphans values already saved under the old name, while the
	 * initializer's defaults follow automatically because it refers to these constants.
	 */
	static final String ENABLE_LOOKUP_VIEW_REMOTE_SEARCH = "enableLookupViewRemoteSearch";
	static final String LOOKUP_VIEW_SEARCH_PROVIDER = "lookupViewSearchProvider";

	static final String ENABLE_USER_CODE_EXPLANATION_PROVIDERS = "enableUserCodeExplanationProviders";
  
	
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00A9 Copyright Example Software Ltd. 2017, 2018. All rights reserved. \u00A9 Copyright Sample Corp. 2013, 2017. All rights reserved.";
	

	/**
	 * GRID lays out each field editor's controls in a grid. PDTCClookup.getDefault() must be
	 * non-null here, which holds only while the plug-in is started.
	 */
	public LookupPreferencePage() {
		super(Messages.PDCommonPreferencePage_COMPONENT_NAME, GRID);
		setPreferenceStore(PDTCClookup.getDefault().getPreferenceStore());
	}

	@Override
	protected void performApply() {
		// The values are stored first; then only an open lookup view is reloaded with them.
		super.performApply();
		// The view is found by its id without being opened, so when it is not open nothing is
		// reloaded.
		LookupView lv = PDPlatformUIUtils.view.findView("com.ibm.pdtools.common.component.lookup.view.LookupView", LookupView.class);
		if(lv != null) {
			lv.reloadCodeExplanations();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
	 */
	@Override
	protected void createFieldEditors() {
		Composite composite = getFieldEditorParent();
		// Field editors are placed under getFieldEditorParent(); the nested composites and groups
		// only arrange them and hold no preference values.
		Composite systemsInfoComposite = GUI.composite(composite, GUI.grid.l.margins(1, true), GUI.grid.d.fillAll());
		GUI.label.left(systemsInfoComposite, Messages.LookupPreferencePage_0, GUI.grid.d.left1());
		Group layoutGroup = GUI.group(systemsInfoComposite, Messages.LookupPreferencePage_1, GUI.grid.l.margins(1, false),
				GUI.grid.d.fillH(1));

		BooleanFieldEditor enableRemoteSearch = new BooleanFieldEditor(ENABLE_LOOKUP_VIEW_REMOTE_SEARCH,
				Messages.LookupPreferencePage_2, layoutGroup);
		addField(enableRemoteSearch);
		
		StringFieldEditor editor = new StringFieldEditor(LOOKUP_VIEW_SEARCH_PROVIDER,
				Messages.LookupPreferencePage_3, layoutGroup);
		// With empty strings disallowed, the editor reports itself invalid while the field is
		// empty, which stops the page from being accepted. The text is capped at 1000 characters.
		editor.setEmptyStringAllowed(false);
		editor.setTextLimit(1000);
		addField(editor);
		
		Composite registeredUserMessageProviders = GUI.composite(systemsInfoComposite, GUI.grid.l.margins(1, true), GUI.grid.d.fillAll());
		
		Group providersGroup = GUI.group(registeredUserMessageProviders, Messages.LookupPreferencePage_UserMessageProviders, GUI.grid.l.margins(1, false),
        GUI.grid.d.fillH(1));
        
		GUI.label.left(providersGroup, Messages.LookupPreferencePage_UserCodeExplanationProvidersInUse, GUI.grid.d.left1());
		
        BooleanFieldEditor enableUserMessages = new BooleanFieldEditor(ENABLE_USER_CODE_EXPLANATION_PROVIDERS,
            Messages.LookupPreferencePage_EnableUseCodeExplanations, providersGroup);
        
        
        {
        	// The tooltip goes on the checkbox's label control, taken from the same parent the
        	// editor was created in.
        	enableUserMessages.getDescriptionControl(providersGroup).setToolTipText(Messages.LookupPreferencePage_tooltipUserCodeExplanations);
        }
        addField(enableUserMessages);
        

        
        // The providers table is not a field editor, so its rows are never saved and Restore
        // Defaults leaves it unchanged.
        TableViewer tv = new TableViewer(providersGroup);
        {
        	 ColumnViewerToolTipSupport.enableFor(tv);
		      // Hash lookup makes the viewer map elements to table items through their equals and
		      // hashCode.
		      tv.setUseHashlookup(true);
		      tv.getTable().setLayoutData(GUI.grid.d.fillAll());
		      tv.getTable().setHeaderVisible(true);
		      tv.getTable().setLinesVisible(true);
		      tv.getTable().setSortDirection(SWT.UP);
		
		      tv.setContentProvider(new ArrayContentProvider());
		 
		        {
		          TableViewerColumn type = new TableViewerColumn(tv, SWT.BORDER);
		          type.getColumn().setWidth(200);
		          type.getColumn().setText(Messages.LookupPreferencePage_Type);
		          type.setLabelProvider(new ColumnLabelProvider() {
		            @Override
		            public String getText(Object element) {
		              // Each column's provider reads one getter of a provider description. Any
		              // other element falls back to the default text, which is the element's
		              // toString().
		              if(element instanceof GetMessagesFromContributors.UserCodeExplanationProviderDescription) {
		                return ((GetMessagesFromContributors.UserCodeExplanationProviderDescription)element).getType();
		              }
		              return super.getText(element);
		            }
		          });
		        }
		        {
		          TableViewerColumn categories = new TableViewerColumn(tv, SWT.BORDER);
		          categories.getColumn().setWidth(100);
		          categories.getColumn().setText(Messages.LookupPreferencePage_Categories);
		          categories.setLabelProvider(new ColumnLabelProvider() {
		            @Override
		            public String getText(Object element) {
		              if(element instanceof GetMessagesFromContributors.UserCodeExplanationProviderDescription) {
		                return ((GetMessagesFromContributors.UserCodeExplanationProviderDescription)element).getCategory();
		              }
		              return super.getText(element);
		            }
		          });
		        }
		        {
		          TableViewerColumn fileOrClass = new TableViewerColumn(tv, SWT.BORDER);
		          fileOrClass.getColumn().setWidth(400);
		          fileOrClass.getColumn().setText(Messages.LookupPreferencePage_FileOrClass);
		          fileOrClass.setLabelProvider(new ColumnLabelProvider() {
		            @Override
		            public String getText(Object element) {
		              if(element instanceof GetMessagesFromContributors.UserCodeExplanationProviderDescription) {
		                return ((GetMessagesFromContributors.UserCodeExplanationProviderDescription)element).getFileOrClass();
		              }
		              return super.getText(element);
		            }
		          });
		        }
		        // The input is set once, after all columns exist, from the descriptions the shared
		        // instance holds when the page is built; ArrayContentProvider accepts an array or
		        // a collection.
		        tv.setInput(GetMessagesFromContributors.INSTANCE.getCodeExplanationProviderDescriptions());  
        }
        
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench arg0) {
	}

	/**
	 * Returns the stored search address, or the initializer's default when none has been saved.
	 * Like the other two getters, it needs the plug-in to be started.
	 */
	public static String getRemoteSearchURL() {
		return PDTCClookup.getDefault().getPreferenceStore().getString(LOOKUP_VIEW_SEARCH_PROVIDER);
	}

	public static boolean isRemoteSearchEnabled() {
		return PDTCClookup.getDefault().getPreferenceStore().getBoolean(ENABLE_LOOKUP_VIEW_REMOTE_SEARCH);
	}

  public static boolean isUserCodeExplanationProvidersEnabled() {
    return PDTCClookup.getDefault().getPreferenceStore().getBoolean(ENABLE_USER_CODE_EXPLANATION_PROVIDERS);
  }

	
}
