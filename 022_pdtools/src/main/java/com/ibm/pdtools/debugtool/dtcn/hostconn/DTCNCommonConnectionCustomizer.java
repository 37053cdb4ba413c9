package com.ibm.pdtools.debugtool.dtcn.hostconn;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.AbstractConnectionCustomizer;
import com.ibm.cics.core.connections.IConnectionCustomizerListener;
import com.ibm.pdtools.common.component.core.util.GUI;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * DTCN Common Connection Customizer.
 */
public class DTCNCommonConnectionCustomizer extends AbstractConnectionCustomizer {
	/**
	 * This string is only legal text and has no effect on behaviour.
	 */
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/* DTCN connection configuration */
	private ConnectionConfiguration configuration = null;

	/*
	 * Tells the DTCN Client whether to use a None-SSL connection or a SSL
	 * connection
	 */
	private Combo connTypeCombo;

	/*
	 * Whether the DTCN profile is inactivated (Yes/No)
	 */
	private Combo statusCombo;

	/**
	 * This is called to create the custom controls. The selection listener for
	 * the added controls must call into the listeners on the parent class, in
	 * order to notify the system that the properties have been updated.
	 *
	 * @param parent
	 *            parent composite for the custom controls.
	 *
	 */
	@Override
	public void createControl(Composite parent) {
		// grid.l "l" stands for grid layout
		// This will create a composite that contains two columns as the layout.

		// comp defines the parent composite for the content
		Composite composite = GUI.composite(parent, GUI.grid.l.margins(2, false), GUI.grid.d.fillH(1));

		// GUI.label creates swt label
		// GUI.combo creates swt combo
		GUI.label.left(composite, DTCNUIMessages.CONNECTION_TYPE, GUI.grid.d.left1());
		// The combo is read-only, so the user can only pick one of the two listed entries.
		connTypeCombo = GUI.combo.readOnly(composite, GUI.grid.d.fillH(1),
				new String[] { DTCNUIMessages.NONE_SSL, DTCNUIMessages.SSL });
		connTypeCombo.setToolTipText(DTCNUIMessages.CONNECTION_TYPE_TIP);
		connTypeCombo.setText(DTCNUIMessages.NONE_SSL);
		connTypeCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Every pick is passed at once to all listeners under the key "connectionType".
				// setConfiguration and updateCurrentConfiguration use the same key, so all three
				// must stay in step.
				for (IConnectionCustomizerListener listener : getListeners()) {
					listener.propertyChanged("connectionType", //$NON-NLS-1$
							connTypeCombo.getText()
							);
				}

			}

		});



		GUI.label.left(composite, DTCNUIMessages.INACTIVATE_PROFILE, GUI.grid.d.left1());
		statusCombo = GUI.combo.readOnly(composite, GUI.grid.d.fillH(1), new String[]{DTCNUIMessages.YES, DTCNUIMessages.NO});
		statusCombo.setToolTipText(DTCNUIMessages.INACTIVATE_PROFILE_TIP);
		// YES is the starting value for a new profile. performDefaults and clear reset to the same
		// value.
		statusCombo.setText(DTCNUIMessages.YES);
		statusCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				for (IConnectionCustomizerListener listener : getListeners()) {
					listener.propertyChanged("profileStatus", //$NON-NLS-1$
							statusCombo.getText());
				}
			}
		});

	}

	/**
	 * This is called when the defaults should be restored.
	 * 
	 * The defaults should only be restored on the elements in the connection
	 * properties UI. Don't need to be restored on the actual configuration
	 * being modified. If the PropertyChanged method is call by this method, the
	 * defaults will be written out to the configuration.
	 * 
	 */
	@Override
	public void performDefaults() {
		// Reset the controls to default values
		connTypeCombo.setText(DTCNUIMessages.NONE_SSL);
		// setText from code sends no SWT selection event. Listeners are not told, so the stored
		// configuration keeps its old values.
		statusCombo.setText(DTCNUIMessages.YES);
	}

	/**
	 * This is called to clear the controls.
	 * 
	 * The defaults should only be restored on the elements in the connection
	 * properties UI. Don't need to be restored on the actual configuration
	 * being modified. If the PropertyChanged method is call by this method, the
	 * defaults will be written out to the configuration.
	 * 
	 */
	@Override
	public void clear() {
		connTypeCombo.setText(DTCNUIMessages.NONE_SSL);
		statusCombo.setText(DTCNUIMessages.YES);

	}

	/**
	 * This is called to notify the customizer that the selected configuration
	 * has changed. It should set all appropriate custom controls to the new
	 * data.
	 *
	 * @param configuration ConnectionConfiguration
	 */
	@Override
	public void setConfiguration(ConnectionConfiguration configuration) {
		this.configuration = configuration;

		// With no configuration the controls keep their current values. updateCurrentConfiguration
		// then writes nothing.
		if (this.configuration == null) {
			return;
		}

		String value = configuration.getExtendedAttribute("connectionType"); //$NON-NLS-1$
		// A null attribute means this key was never stored. The combo's current text is kept,
		// which after createControl or clear is the default.
		if (value == null) {
			// Must be a new connection, use the default value.
			value = connTypeCombo.getText();
		}
		// setText is called only when the stored value differs from what is shown.
		if (!(connTypeCombo.getText().equals(value))) {
			connTypeCombo.setText(value);
		}
		value = configuration.getExtendedAttribute("profileStatus"); //$NON-NLS-1$
		if (value == null) {
			value = statusCombo.getText(); // use default value for a new
											// connection
		}
		if (!(statusCombo.getText().equals(value))) {
			statusCombo.setText(value);
		}

	}

	/**
	 * This is called to update (set) the extended attributes in the current
	 * connection configuration. The configuration has been loaded before this
	 * is called.
	 */
	@Override
	public void updateCurrentConfiguration() {
		// Nothing is written until setConfiguration has supplied a configuration.
		if (configuration != null) {
			configuration.setExtendedAttribute("connectionType", //$NON-NLS-1$
					connTypeCombo.getText());

			configuration.setExtendedAttribute("profileStatus", statusCombo.getText()); //$NON-NLS-1$
		}
	}

}
