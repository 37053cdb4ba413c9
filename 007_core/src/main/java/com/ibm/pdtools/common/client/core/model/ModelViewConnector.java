package com.ibm.pdtools.common.client.core.model;

import com.ibm.pdtools.internal.core.logging.PDLogger;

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
 * The {@link ModelViewConnector} is a simple class which takes a model object + SWT widgets, 
 * then sorts out keeping the two sync'd between them. 
 */
public abstract class ModelViewConnector implements BasicModelObject.IModelChangeListener, Listener {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

	protected static final PDLogger logger = PDLogger.get(ModelViewConnector.class);

	/*------------------------------------------------------------------------------------------*
	 *
	 *  Static utils for common use cases
	 *
	 *------------------------------------------------------------------------------------------*/

	/**
	 * Avoid doing model updates if a widget has the focus (simple update "flood" guard)
	 */
	public static boolean unfocussed(Control control) {
		// Returns true when the user is not in this control, so callers can skip writing the model
		// back into a widget that is being typed in.
		return !control.isFocusControl();
	}

	/**
	 * Does this control have the focus
	 */
	public static boolean focussed(Control control) {
		return control.isFocusControl();
	}

	/**
	 * Does text have an empty string value
	 */
	public static boolean isEmpty(Text control) {
		// A null control counts as empty.
		if (control == null) { return true; }

		if (control.getText().length() == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Does text have an empty string value
	 */
	public static boolean isEmpty(Combo control) {
		// A null control counts as empty.
		if (control == null) { return true; }

		if (control.getText().length() == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Is a checkbox selected
	 * 
	 * @param selectableWidget - checkbox
	 * @return true if it is selected, null-safe
	 */
	public static boolean isSelected(Control selectableWidget) {
		// A null widget reads as unselected. Any control other than a Button throws
		// IllegalArgumentException.
		if (selectableWidget == null) { return false; }

		if (selectableWidget instanceof Button) {
			return ((Button) selectableWidget).getSelection();
		} else { // TODO: Add other widget styles as necessary
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Set the selection state of a checkbox (for model->view)
	 * 
	 * @param selectableWidget - checkbox
	 * @param selected true if you want it selected, false otherwise.
	 */
	public static void setSelected(Control selectableWidget, boolean selected) {
		// A null widget is ignored. Any control other than a Button throws
		// IllegalArgumentException.
		if (selectableWidget == null) { return; }

		if (selectableWidget instanceof Button) {
			((Button) selectableWidget).setSelection(selected);
		} else { // TODO: Add other widget styles as necessary
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Enable or disable this control only when this condition is true (null-safe)
	 * 
	 * @param widget
	 * @param enabled
	 */
	public static void setEnabledIf(Control widget, boolean enabled) {
		if (widget == null) { return; }
		widget.setEnabled(enabled);
	}

	/**
	 * Set text value on a TEXT control, preserving its caret position
	 * @param widget
	 * @param text
	 */
	public static void setText(Text widget, String text) {
		// The selection is read before setText and put back afterwards, so the caret does not jump
		// while the model rewrites the text under the user.
		Point sel = widget.getSelection();
		widget.setText(text);
		widget.setSelection(sel);
	}

	/**
	 * Set text value on a combo's text.
	 */
	public static void setText(Combo widget, String text) {
		Point sel = widget.getSelection();
		widget.setText(text);
		widget.setSelection(sel);
	}

	/**
	 * Guess where it makes most sense to put the cursor for user input
	 * starting at the top - not sure if the logic is right here, final call...TBD
	 * @param c the top level control (i.e. dialog)
	 */
	public static void guessFocus(Control c) {
		// The first pass prefers an empty field. Only if none exists does the second pass take any
		// editable field.
		boolean focused = focusFirstTextOrCombo(c, true);
		if( !focused ) {
			focusFirstTextOrCombo(c, false); // focus on any text or combo, empty or not
		}
	}

	/**
	 * Depth-first search in child order. Read-only children are not focused, but their own
	 * children are still searched. The first hit stops the whole search.
	 */
	private static boolean focusFirstTextOrCombo(Control c, boolean mustBeEmpty) {
		if( c instanceof Composite ) {
			Control[] controls = ((Composite) c).getChildren();
			for (Control control : controls) {
				if( (control.getStyle() & SWT.READ_ONLY) == 0 ) { //i.e. not readonly
					if( control instanceof Text) {
						Text text = (Text) control;
						if( !mustBeEmpty || text.getText().length() == 0  ) {
							text.setSelection(0);
							text.setFocus();
							return true;
						}
					} else if( control instanceof Combo) {
						Combo combo = (Combo) control;
						if( !mustBeEmpty || combo.getText().length() == 0  ) {
							// Selecting (0, 0) puts the caret at the start of the combo text.
							combo.setSelection(new Point(0, 0));
							combo.setFocus();
							return true;
						}
					}
				}
				
				boolean childFocused = focusFirstTextOrCombo(control, mustBeEmpty);
				if( childFocused ) {
					return true;
				}
			}
			return false;
		}
		
		return false;
	}

	/*------------------------------------------------------------------------------------------*/

	private boolean m_handlingViewUpdate = false;
	private boolean m_handlingModelUpdate = false;

	private ArrayList<Control> controls = new ArrayList<Control>();

	private ArrayList<BasicModelObject> models = new ArrayList<BasicModelObject>();

	/*------------------------------------------------------------------------------------------*
	 *
	 *  Subscribe to model/view updates
	 *
	 *------------------------------------------------------------------------------------------*/

	public void listenTo(Control control) {
		if (control instanceof Button) {
			((Button) control).addListener(SWT.Selection, this);
		} else if (control instanceof Text) {
			((Text) control).addListener(SWT.Modify, this);
		} else if (control instanceof Combo) {
			Combo combo = ((Combo) control);
			// A read-only combo can only change by picking an item, so it reports Selection. An
			// editable combo reports Modify on every keystroke.
			if ((combo.getStyle() & SWT.READ_ONLY) == SWT.READ_ONLY) {
				combo.addListener(SWT.Selection, this);
			} else {
				combo.addListener(SWT.Modify, this); // Text
			}
		} else if (control instanceof DateTime) {
			((DateTime) control).addListener(SWT.Selection, this);
		}

		// Every control also reports FocusOut, so leaving a field pushes its value to the model
		// again.
		control.addListener(SWT.FocusOut, this);
		controls.add(control);
	}

	public void listenTo(BasicModelObject model) {
		model.addListener(this);
		models.add(model);
	}

	public void dispose() {
		// All three event types are removed from every control, whichever ones listenTo actually
		// added.
		for (Control control : controls) {
			control.removeListener(SWT.Selection, this);
			control.removeListener(SWT.Modify, this);
			control.removeListener(SWT.FocusOut, this);
		}

		for (BasicModelObject modelObject : models) {
			modelObject.removeListener(this);
		}
	}

	/*------------------------------------------------------------------------------------------*
	 *
	 *  View to model
	 *
	 *------------------------------------------------------------------------------------------*/

	/** 
	 * User action on a control modifed the view, here we move the the model update
	 */
	public void handleEvent(Event event) {
		// While the view is being filled from the model, the widget events this causes are
		// ignored, so they are not written back into the model.
		if (!isHandlingModelUpdate()) { // prevent circular updates
			updateModelFromView();
		}
	}

	private void updateModelFromView() {
		// Re-entry guard: a model write that triggers another view event does not start a second
		// update.
		if (isHandlingViewUpdate()) {
			return;
		}

		setHandlingViewUpdate(true);
		updateModelFromViewImpl();
		// This runs while the view flag is still set. The model may have adjusted the value, and
		// the view must show the adjusted value.
		onModelUpdated(); // necessary to force view update after (the model has forced back its bounding value on the fly)
		setHandlingViewUpdate(false);
	}

	protected abstract void updateModelFromViewImpl();

	/*------------------------------------------------------------------------------------------*
	 *
	 *  Model to view
	 *
	 *------------------------------------------------------------------------------------------*/

	protected abstract void updateViewFromModelImpl();

	@Override
	public void onModelUpdated() {
		// Re-entry guard for listeners that fire again while the view is being refreshed.
		if (isHandlingModelUpdate()) { return; }

		setHandlingModelUpdate(true);
		updateViewFromModelImpl();
		setHandlingModelUpdate(false);
	}

	/*------------------------------------------------------------------------------------------*
	 *
	 *  Manual update triggers (usage of the above usually contra-indicates use of these)
	 *
	 *------------------------------------------------------------------------------------------*/

	public void doManualViewUpdate() {
		// The view flag is raised so that any view-to-model update started during this refresh
		// returns at once.
		setHandlingViewUpdate(true);
		onModelUpdated(); // fake it for typing
		setHandlingViewUpdate(false);
	}

	/*------------------------------------------------------------------------------------------*
	 *
	 *  refresh locks
	 *
	 *------------------------------------------------------------------------------------------*/

	public boolean isHandlingViewUpdate() {
		return m_handlingViewUpdate;
	}

	/**
	 * Public so that subclasses and callers can hold either lock around their own widget changes.
	 */
	public void setHandlingViewUpdate(boolean avoidingModelUpdate) {
		m_handlingViewUpdate = avoidingModelUpdate;
	}

	public boolean isHandlingModelUpdate() {
		return m_handlingModelUpdate;
	}

	public void setHandlingModelUpdate(boolean handlingModelUpdateEvent) {
		m_handlingModelUpdate = handlingModelUpdateEvent;
	}
}
