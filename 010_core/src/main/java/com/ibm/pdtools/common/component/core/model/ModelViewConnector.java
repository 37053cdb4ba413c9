package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.core.logging.PDLogger;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Common implementation to set up observing Controls associated with this
 * object with an interest in model changes.
 * 
 * <p>
 * To avoid excess coding maintenance, use is tied to a core
 * {@link BasicModelObject}, not any other.
 * 
 * 
 */
public abstract class ModelViewConnector implements BasicModelObject.IModelChangeListener, Listener {
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    protected static final PDLogger logger = PDLogger.get(ModelViewConnector.class);

    @Deprecated
    public static boolean unfocussed(Control c) {
    	return !focussed(c);
    }

    /**
     * Throws for a null control, unlike the null-tolerant helpers below.
     */
    public static boolean focussed(Control c) {
    	return c.isFocusControl();
    }
    
    /**
     * A missing widget counts as empty.
     */
    public static boolean isEmpty(Text t) {
        if (t == null)
            return true;
        
        return t.getText().isEmpty();
    }

    public static boolean isEmpty(Combo c) {
        if (c == null)
            return true;

        return c.getText().isEmpty();
    }

    /**
     * A null control counts as unselected. Only Buttons are supported, and any other control
     * raises IllegalArgumentException.
     */
    public static boolean isSelected(Control c) {
        if (c == null)
            return false;

        if (c instanceof Button) {
            return ((Button) c).getSelection();
        }

        throw new IllegalArgumentException();
    }

    /**
     * A null control is ignored. Any control that is not a Button raises IllegalArgumentException.
     */
    public static void setSelected(Control c, boolean val) {
        if (c == null)
            return;

        if (c instanceof Button) {
            ((Button) c).setSelection(val);
            return;
        }

        throw new IllegalArgumentException();
    }

    public static void setEnabledIf(Control c, boolean enabled) {
        if (c == null)
            return;

        c.setEnabled(enabled);
    }

    /**
     * Specific text change that improves on the {@link Text#setText(String)} method
     * by maintaining the previous approximate cursor position.
     * @param control The widget to update
     * @param text Proposed text - note there is no "text limit" adjustment
     * @throws SWTException
     *             <ul>
     *             <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed
     *             <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread
     *             that created the receiver
     *             </ul>
     */
    public static void setText( Text control, String text) {
		// The selection is captured before setText, which moves the caret, and restored afterwards
		// so the cursor stays near where it was.
		Point sel = control.getSelection();
    	control.setText(text);
		control.setSelection(sel);
    }
    
    /**
     * Specific text change that improves on the {@link Combo#setText(String)} method
     * by maintaining the previous approximate cursor position.
     * @param control The widget to update
     * @param text Proposed text - note there is no "text limit" adjustment
     * @throws SWTException
     *             <ul>
     *             <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed
     *             <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread
     *             that created the receiver
     *             </ul>
     */
    public static void setText( Combo control, String text) {
		// Combo.getSelection returns the text selection range, which is restored after setText.
		Point sel = control.getSelection();
    	control.setText(text);
		control.setSelection(sel);
    }

    /**
     * Work style rule - put the Cursor in the first empty Text or Combo,
     * else in the first Text or Combo
     * @param c Search in this Control area
     */
    public static void guessFocus(Control c ) {
        
        // focus an empty text first
        if (!focusFirstTextOrCombo(c, true)) {
            // This second pass runs only when no empty Text or Combo exists anywhere in the tree.
            // It then takes the first one in child order.
            focusFirstTextOrCombo(c, false);
        }
    }

    /**
     * Depth-first in child order. Only children of a Composite are candidates, so a lone Text
     * passed in directly is never focused.
     */
    private static boolean focusFirstTextOrCombo(Control c, boolean mustBeEmpty) {
        if (c instanceof Composite) {
            Control[] controls =( (Composite)c).getChildren();
            for (Control control : controls) {
                // read-only widgets do not take the cursor, but their children are still searched
                if ((control.getStyle() & SWT.READ_ONLY) == 0) {
                    if (control instanceof Text text) {
                        if (!mustBeEmpty || text.getText().isEmpty()) {
                            // The caret is moved to the start before focusing.
                            text.setSelection(0);
                            text.setFocus();
                            return true;
                        }
                    }else if (control instanceof Combo combo) {
                        if (!mustBeEmpty || combo.getText().isEmpty()) {
                            combo.setSelection(new Point(0,0));
                            combo.setFocus();
                            return true;
                        }
                    }
                }
                // Recurses into every child, including read-only ones and a Text or Combo that did
                // not qualify. A plain control simply returns false.
                boolean childFocused = focusFirstTextOrCombo(control, mustBeEmpty);
                if (childFocused) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reentrancy guards. Without them, setting a control from the model fires Modify, which writes
     * back to the model, which fires again. handlingViewUpdate is set while controls are pushed
     * into the model, and handlingModelUpdate while the model is pushed into controls.
     */
    private boolean handlingViewUpdate = false;
    private boolean handlingModelUpdate = false;
    private ArrayList<Control> trackedControls = new ArrayList<>();
    private ArrayList<BasicModelObject> trackedModels = new ArrayList<>();

    /** Subclass convenience method for observing some simple controls. */
    public void listenTo(Control c) {
        if (c instanceof Button) {
            ((Button) c).addListener(SWT.Selection, this);

        } else if (c instanceof Text) {
            ((Text) c).addListener(SWT.Modify, this);

        } else if (c instanceof Combo combo) {

            // A read-only Combo cannot be typed into, so only its selection is heard. An editable
            // one is heard through Modify, which fires whenever its text changes.
            if ((combo.getStyle() & SWT.READ_ONLY) == SWT.READ_ONLY) {
                combo.addListener(SWT.Selection, this);
            } else {
                combo.addListener(SWT.Modify, this);
            }
        } else if (c instanceof DateTime d) {
        	d.addListener(SWT.Selection, this);
        }

        // Also update the model when the control loses focus
        c.addListener(SWT.FocusOut, this);
        // Recorded so dispose can detach it. Any other control type still gets the FocusOut
        // listener. A control passed twice gets each listener twice and is listed twice.
        trackedControls.add(c);
    }

    /**
     * This call is needed from any object that may have a information-change
     * from the {@link BasicModelObject}.
     * 
     * @param m
     */
    public void listenTo(BasicModelObject m) {
        // BasicModelObject skips a listener it already holds, but a repeat call still records m
        // here again.
        m.addListener(this);
        trackedModels.add(m);
    }

    /** Remove any listeners that were created */
    public void dispose() {
        // All three event types are removed whatever the control type, since removing a listener
        // that was never added has no effect. dispose must run before the controls are disposed,
        // because removeListener on a disposed widget throws.
        for (Control c : trackedControls) {
            c.removeListener(SWT.Selection, this);
            c.removeListener(SWT.Modify, this);
            c.removeListener(SWT.FocusOut, this);
        }
        for (BasicModelObject m : trackedModels) {
            m.removeListener(this);
        }
    }

    /**
     * Common action which "catches" the control's events and notifies the
     * object.
     */
    @Override
    public void handleEvent(Event e) {
        // Control events raised while the view is being refreshed from the model are dropped, so a
        // programmatic setText does not echo back into the model.
        if (!isHandlingModelUpdate()) {
            updateModelFromView();
        }
    }

    private void updateModelFromView() {

        if (isHandlingViewUpdate())
            return;
        setHandlingViewUpdate(true);
        updateModelFromViewImpl();
        // The view is refreshed from the model just written so that dependent controls show
        // derived values. Control events it causes are dropped by handleEvent, because the model
        // flag is set at that point.
        onModelUpdated();
        setHandlingViewUpdate(false);
    }

    /** Subclass convenience method called to handle Controls widget updates */
    protected abstract void updateModelFromViewImpl();

    /** Subclass convenience method called to handle a core-model update */
    protected abstract void updateViewFromModelImpl();

    /**
     * Common action which "catches" the core object's events and notifies the
     * object.
     */
    @Override
    public void onModelUpdated() {
        // A nested model event during a view refresh is ignored, which stops a model listener from
        // recursing through updateViewFromModelImpl.
        if (isHandlingModelUpdate())
            return;
        setHandlingModelUpdate(true);
        updateViewFromModelImpl();
        setHandlingModelUpdate(false);
    }

    /**
     * Updates the view from the model while marking a view update as being
     * handled.
     */
    public void doManualViewUpdate() {
        // Marking a view update blocks updateModelFromView for the duration, so a refresh
        // requested by hand cannot write control values back into the model.
        setHandlingViewUpdate(true);
        onModelUpdated();
        setHandlingViewUpdate(false);
    }

    public boolean isHandlingViewUpdate() {
        return handlingViewUpdate;
    }

    public void setHandlingViewUpdate(boolean avoidingModelUpdate) {
        this.handlingViewUpdate = avoidingModelUpdate;
    }

    public boolean isHandlingModelUpdate() {
        return handlingModelUpdate;
    }

    public void setHandlingModelUpdate(boolean handlingModelUpdateEvent) {
        this.handlingModelUpdate = handlingModelUpdateEvent;
    }

    /** Subclass convenience method called to handle a core-model update */
    protected void updateComboFromModelIfNeeded(Combo cb, String text) {

        // A focused control is left alone, so the model never overwrites text the user is typing.
        // The comparison avoids a setText that would fire Modify needlessly.
        if (unfocussed(cb)) {
            if (!cb.getText().equals(text)) {
                cb.setText(text);
            }
        }
    }

    /** Subclass convenience method called to handle a core-model update */
    protected void updateButtonSelectionFromModelIfNeeded(Button butt, boolean selection) {

        // A button the user has focused keeps its state, and an unchanged state is not set again.
        if (unfocussed(butt)) {
            if (butt.getSelection() != selection) {
                butt.setSelection(selection);
            }
        }
    }

    /** Subclass convenience method called to handle a core-model update */
    protected void updateTextFromModelIfNeeded(Text t, String text) {

        // Same rule as for Combo: skip while focused, and skip when the text already matches.
        if (unfocussed(t)) {
            if (!t.getText().equals(text)) {
                t.setText(text);
            }
        }
    }

}
