/*
 * Builds the connection-editor controls for an encoding field and, only when the environment
 * variable Quokka equals "Yes!", a host-type picker, and copies their values to and from the
 * connection's extended attributes. setConfiguration loads stored values into the widgets,
 * updateCurrentConfiguration writes them back, validateEnteredData checks the encoding and
 * performDefaults resets both fields. Every edit is passed at once to the customizer listeners.
 * createControl must run before the other methods, because they all use the combo fields it
 * creates.
 */
package com.ibm.pdtools.comms.internal;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.AbstractConnectionCustomizer;
import com.ibm.cics.core.connections.IConnectionCustomizerListener;
import com.ibm.pdtools.common.client.Messages;
import com.ibm.pdtools.comms.HostType;
import com.ibm.pdtools.internal.core.util.ArrayUtils;
import com.ibm.pdtools.internal.core.util.EncodingUtils;
import com.ibm.pdtools.internal.ui.util.ComboValueSaver;
import com.ibm.pdtools.internal.ui.util.GUI;

import java.text.MessageFormat;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * {@link IConnectionCustomizer} that provides additional (FMD-specific)
 * controls.
 */
public class PDCommonConnectionCustomizer extends
		AbstractConnectionCustomizer {

	// *********************************************************
	// * Constants
	// *********************************************************

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";//$NON-NLS-1$

	// *********************************************************
	// * Variables
	// *********************************************************

	private ConnectionConfiguration configuration = null;

	/** CodePage (Encoding) combo box for selecting a suitable encoding */
	private Combo encodingCombo;

    /** HostType combo box */
    private Combo hostTypeCombo;

	// *********************************************************
	// * Methods
	// *********************************************************

	/* (non-Javadoc)
	 * @see com.ibm.cics.core.connections.IConnectionCustomizer#createControl(org.eclipse.swt.widgets.Composite)
	 */
    @Override
	public void createControl(Composite parent) {
		// A two-column grid, so each label and its field share one row.
		Composite composite = GUI.composite(parent, GUI.grid.l.margins(2, false), GUI.grid.d.fillH(1));

        // The host-type row is created only when Quokka is exactly "Yes!"; otherwise hostTypeCombo
        // stays null, which is why each later use of it sits behind the same check.
        if ("Yes!".equals(System.getenv("Quokka"))) {
            GUI.label.left(composite, Messages.PDCommonConnectionCustomizer_0, GUI.grid.d.left1());

            // The combo items follow instanceableValues order, so a combo index is also an index
            // into that array, which updateCurrentConfiguration and setConfiguration rely on.
            HostType[] types = HostType.instanceableValues();
            String[] typeNames = new String[types.length];
            for (int i = 0; i < types.length; i++) {
                typeNames[i] = types[i].getName();
            }

            hostTypeCombo = GUI.combo.readOnly(composite, GUI.grid.d.fillH(1), typeNames);
            hostTypeCombo.setToolTipText(Messages.PDCommonConnectionCustomizer_1);
            // The first type is preselected, matching what performDefaults restores.
            hostTypeCombo.select(0);
            hostTypeCombo.addModifyListener(new ModifyListener() {
                @Override
                public void modifyText(ModifyEvent e) {
                    for (IConnectionCustomizerListener listener : getListeners()) {
                        // Listeners receive the selected index, while the stored attribute is the
                        // type's toString value.
                        listener.propertyChanged(PDCommonConnectionProvider.KEY_HOST_TYPE, hostTypeCombo.getSelectionIndex());
                    }
                }
            });
        }

		// The Encoding selection widget
		GUI.label.left(composite, Messages.Connection_ENCODING,
			GUI.grid.d.left1());
		encodingCombo = GUI.combo.editable(composite, GUI.grid.d.fillH(1));
		encodingCombo.setToolTipText(Messages.Connection_ENCODING_TIP);
		// The saver made here is fetched again through getInstance(encodingCombo); its key is the
		// canonical class name with "encoding" appended.
		new ComboValueSaver(encodingCombo, getClass().getCanonicalName() + "encoding"); //$NON-NLS-1$
		ComboValueSaver.getInstance(encodingCombo).setCustomItems(
				EncodingUtils.getDefaultEncodingValues(), false);
		encodingCombo.select(0);
		encodingCombo.addModifyListener(new ModifyListener() {
            @Override
			public void modifyText(ModifyEvent e) {
                for (IConnectionCustomizerListener listener : getListeners()) {
                    // The raw combo text is sent untrimmed and unparsed; parsing happens only when
                    // saving and validating.
                    listener.propertyChanged(PDCommonConnectionProvider.KEY_ENCODING, encodingCombo.getText());
                }
            }
		});
	}

	/* (non-Javadoc)
	 * @see com.ibm.cics.core.connections.IConnectionCustomizer#updateCurrentConfiguration()
	 */
    @Override
	public void updateCurrentConfiguration() {
		// With no configuration nothing is written and the typed encoding is not added to the
		// saved values.
		if (configuration != null) {

	        if ("Yes!".equals(System.getenv("Quokka"))) {
	            // Turns the combo index back into the HostType at the same position.
	            String val = HostType.instanceableValues()[hostTypeCombo.getSelectionIndex()].toString();
	            configuration.setExtendedAttribute(PDCommonConnectionProvider.KEY_HOST_TYPE, val);
	        }

            // Trims and parses the text exactly as validateEnteredData does, so the stored value
            // is the one that was validated.
            String encodingVal = EncodingUtils.parseCodePage(encodingCombo.getText().trim());
			configuration.setExtendedAttribute(PDCommonConnectionProvider.KEY_ENCODING, encodingVal);

			// Stores the current text with the saver only after it has been written to a
			// configuration.
			ComboValueSaver.getInstance(encodingCombo).forceSaveCurrentValue();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.cics.core.connections.IConnectionCustomizer#setConfiguration(com.ibm.cics.core.comm.ConnectionConfiguration)
	 */
    @Override
	public void setConfiguration(ConnectionConfiguration configuration) {
		// A null configuration is kept as well, which makes later updateCurrentConfiguration calls
		// write nothing.
		this.configuration = configuration;
		if (this.configuration == null) {
			return;
		}

        if ("Yes!".equals(System.getenv("Quokka"))) {
    		String hostType = configuration.getExtendedAttribute(PDCommonConnectionProvider.KEY_HOST_TYPE);
    		// A missing or unrecognised host type leaves the current selection unchanged.
    		if (hostType != null && HostType.validHostType(hostType))  {
    		    HostType ht = HostType.parseHostType(hostType);
    		    // The position in instanceableValues equals the combo index, because the items
    		    // were built from that array.
    		    int idx = ArrayUtils.findIndexOf(ht, HostType.instanceableValues(), 0);
    		    hostTypeCombo.select(idx);
    		}
        }

		String encodingVal = configuration.getExtendedAttribute(PDCommonConnectionProvider.KEY_ENCODING);
		// A missing attribute keeps the current text, and the text is replaced only when it
		// differs.
		if (encodingVal != null && !encodingCombo.getText().equals(encodingVal)) {
			encodingCombo.setText(encodingVal);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.cics.core.connections.IConnectionCustomizer#validateEnteredData()
	 */
    @Override
	public String validateEnteredData() {
		String encoding = EncodingUtils.parseCodePage(encodingCombo.getText().trim());
		// An invalid code page gives an error message naming the parsed value; returning null
		// means the entry is accepted.
		if (!EncodingUtils.isValidCodePage(encoding)) {
			return MessageFormat.format(Messages.Connection_INVALID_ENCODING, encoding);
		} else {
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.cics.core.connections.IConnectionCustomizer#clear()
	 */
    @Override
	public void clear() {
	}

    /*
     * (non-Javadoc)
     * @see com.ibm.cics.core.connections.IConnectionCustomizer#performDefaults()
     */
    @Override
    public void performDefaults() {
        if ("Yes!".equals(System.getenv("Quokka"))) {
            hostTypeCombo.select(0);
        }
        // The encoding default comes from the default host type, whatever host type is selected.
        encodingCombo.setText(HostType.getDefaultHostType().getDefaultEncoding());
    }

    /*
     *  Determine if the FMD features should be added
     */
    public static boolean isEnableFmd() {
        // The same check that decides whether the host-type controls exist.
        return "Yes!".equals(System.getenv("Quokka"));
    }

}
