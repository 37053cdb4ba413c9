/*
 * Builds the encoding and bidirectional-text settings panel for a connection and moves those
 * settings between its three combos and the extended attributes of a ConnectionConfiguration.
 * createControl must run first, because every other method reads the combos it creates.
 * setConfiguration loads stored values into the combos, updateCurrentConfiguration writes them
 * back, and validateEnteredData checks the typed code page. Each edit to any of the combos is
 * passed to the customizer listeners as a property change, and an encoding edit also re-evaluates
 * whether the layout and direction combos are enabled.
 */
package com.ibm.pdtools.common.component.core.comms;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.AbstractConnectionCustomizer;
import com.ibm.cics.core.connections.IConnectionCustomizerListener;
import com.ibm.pdtools.common.component.bidi.ui.BidiUI;
import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.util.ComboValueSaver;
import com.ibm.pdtools.common.component.core.util.GUI;
import com.ibm.pdtools.common.component.core.util.PDBiDiHelpers;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.util.EncodingUtils;

import java.text.MessageFormat;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * CICS Connection Customizer class for Encoding 
 *  
 */
public class PDCommonConnectionCustomizer extends AbstractConnectionCustomizer { 
	
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. © Copyright IBM Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	// static fields
	// Text BiDi
	private static String[] layoutValues = new String[] {
			Messages.Connection_TEXT_LAYOUT_LOGICAL,
			Messages.Connection_TEXT_LAYOUT_VISUAL
	};
	/**
	 * On a Mac only the logical layout is offered; the choice between this array and layoutValues
	 * is made in createControl.
	 */
	private static String[] layoutValuesNonWindows = new String[] {
		Messages.Connection_TEXT_LAYOUT_LOGICAL
	};
	private static String[] directionValues = new String[] {
			Messages.Connection_TEXT_DIRECTION_LTR,
			Messages.Connection_TEXT_DIRECTION_RTL
	};

	// fields
	private Combo encodingCombo;
	private Combo textLayoutCombo;
	private Combo textDirectionCombo;
	/**
	 * Stays null until setConfiguration is called; while it is null, updateCurrentConfiguration
	 * writes nothing.
	 */
	private ConnectionConfiguration configuration = null;
	
	@Override
	public void createControl(Composite parent) {
		// create main panel
		Composite composite = GUI.composite(parent, GUI.grid.l.margins(2, false), GUI.grid.d.fillH(1));
		
		// ================= ENCODING ================= //
		
		// create label
		GUI.label.left(composite, Messages.Connection_ENCODING, GUI.grid.d.left1());
		
		// create combo
		encodingCombo = GUI.combo.editable(composite, GUI.grid.d.fillH(1));
		encodingCombo.setToolTipText(Messages.Connection_ENCODING_TIP);
		// The saver key is the class's canonical name with "encoding" appended directly, with no
		// separator between them.
		new ComboValueSaver(encodingCombo, this.getClass().getCanonicalName() + "encoding"); //$NON-NLS-1$
		ComboValueSaver.getInstance(encodingCombo).setCustomItems(EncodingUtils.getDefaultEncodingValues(), false);
		encodingCombo.select(0);
		// The initial select(0) above happens before this listener is added, so it sends no event
		// and does not touch the bidi combos, which do not exist yet.
		encodingCombo.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				for (IConnectionCustomizerListener listener : getListeners()) {
					listener.propertyChanged(PDCommonConnectionProvider.KEY_ENCODING, encodingCombo.getText());
				}
				
				// Listeners receive the raw combo text, whereas updateCurrentConfiguration stores
				// the parsed code page.
				PDBiDiHelpers.enableBidiCombos(encodingCombo.getText().toLowerCase(), textLayoutCombo, textDirectionCombo, false);
			}
		});
		
		// Text Layout and Text Direction	
		GUI.label.left(composite, Messages.Connection_TEXT_LAYOUT, GUI.grid.d.left1());
		
		if (Util.isMac()) {
			textLayoutCombo = GUI.combo.readOnly(composite, GUI.grid.d.fillH(1), layoutValuesNonWindows);
			textLayoutCombo.setToolTipText(Messages.PDCommonConnectionCustomizer_MacBidiLimitationToolip);
		} else {
			textLayoutCombo = GUI.combo.readOnly(composite, GUI.grid.d.fillH(1), layoutValues);
			textLayoutCombo.setToolTipText(Messages.Connection_TEXT_LAYOUT_TIP);
		}
		// Both bidi combos start on their first entry and disabled; the call at the end of
		// createControl decides enablement from the initial encoding.
		textLayoutCombo.select(0);
		textLayoutCombo.setEnabled(false);

		GUI.label.left(composite, Messages.Connection_TEXT_DIRECTION, GUI.grid.d.left1());
		textDirectionCombo = GUI.combo.readOnly(composite, GUI.grid.d.fillH(1), directionValues);
		textDirectionCombo.setToolTipText(Messages.Connection_TEXT_DIRECTION_TIP);
		textDirectionCombo.select(0);
		textDirectionCombo.setEnabled(false);
		
		// Message generator. 
		ModifyListener modifyListener = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Layout and direction are merged into one format string, so a change to either
				// combo sends the full pair.
				String bidiFormat = PDBiDiHelpers.getBidiFormat(textLayoutCombo.getText(), textDirectionCombo.getText());

				for (IConnectionCustomizerListener listener : getListeners()) {
					listener.propertyChanged(PDCommonConnectionProvider.KEY_BIDI_FORMAT, bidiFormat);
				}
			}
		};

		textLayoutCombo.addModifyListener(modifyListener);
		textDirectionCombo.addModifyListener(modifyListener);
		// Runs once all three combos exist, so that the enablement matches the encoding selected
		// at start-up.
		PDBiDiHelpers.enableBidiCombos(encodingCombo.getText().toLowerCase(), textLayoutCombo, textDirectionCombo, true);
	} 
	
	@Override
	public void clear() {
		// nothing to do here
	}

	@Override
	public void updateCurrentConfiguration() {
		if (configuration != null) {
			// The trimmed text is parsed into a code page before storing, and the saver is then
			// told to keep the current text.
			String encodingValue = EncodingUtils.parseCodePage(encodingCombo.getText().trim());
			configuration.setExtendedAttribute(PDCommonConnectionProvider.KEY_ENCODING, encodingValue); 
			ComboValueSaver.getInstance(encodingCombo).forceSaveCurrentValue();

			String bidiFormat = PDBiDiHelpers.getBidiFormat(textLayoutCombo.getText(), textDirectionCombo.getText());
			configuration.setExtendedAttribute(PDCommonConnectionProvider.KEY_BIDI_FORMAT, bidiFormat);
		}
	}

	@Override
	public void setConfiguration(ConnectionConfiguration configuration) {
		this.configuration = configuration;
		if (this.configuration == null) {
			return;
		}

		String value = configuration.getExtendedAttribute(PDCommonConnectionProvider.KEY_ENCODING);
		// The text is set only when it differs, because setText fires the modify listener, which
		// notifies listeners and re-evaluates the bidi combos.
		if (value != null && !encodingCombo.getText().equals(value)) {
			encodingCombo.setText(value);
		}

		String bidiFormat = configuration.getExtendedAttribute(PDCommonConnectionProvider.KEY_BIDI_FORMAT);
		BidiUI.setCombo(textLayoutCombo, textDirectionCombo, bidiFormat);		
	}

	@Override
	public String validateEnteredData() {
		// Uses the same parsing as updateCurrentConfiguration, so the value checked is the value
		// that would be stored; null means valid, otherwise a message naming the parsed value is
		// returned.
		String encodingValue = EncodingUtils.parseCodePage(encodingCombo.getText().trim());
		if (EncodingUtils.isValidCodePage(encodingValue)  ) {
			return null;
		}
		return MessageFormat.format(Messages.Connection_INVALID_ENCODING, encodingValue);
	}

	public void performDefaults() {
		// The bidi combos are not reset here; the encoding modify listener re-evaluates only their
		// enablement.
		encodingCombo.setText(HostType.getDefaultHostType().getDefaultEncoding());
	}
	
	@Deprecated
	public static boolean isEnableFmd() {
		return false;
	}
}
