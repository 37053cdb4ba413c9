package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.core.PDTCCcore;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Stack;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Handles widget activation events to save values to dialog history.
 */
public class ComboValueSaver implements DisposeListener, KeyListener, ModifyListener, PaintListener {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Tools Inc. 2017, 2024. All rights reserved."
			+ " © Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

	private static final String VS_ID = ComboValueSaver.class.getCanonicalName();

	private static final PDLogger logger = PDLogger.get(ComboValueSaver.class);

	/**
	 * Shell data key holding the resizer, so only one resizer is added per shell.
	 */
	private static String SHELL_RESIZER_KEY = ComboValueSaver.class.getCanonicalName() + "_RESIZER"; //$NON-NLS-1$

	/**
	 * Lower bound in pixels for the width the resizer shrinks a shell to.
	 */
	private static int MIN_DIALOG_SIZE = 450;

	/**
	 * Number of displayed items in combo boxes. Used as the standard value for
	 * combo boxes.
	 */
	public static final int VISIBLE_ITEM_COUNT = 25;
	protected IPDHost ipdHost = null;

	/**
	 * Looks for an instance of ComboValueSaver associated with the control.
	 * Returns the ComboValueSaver if it was found or null if it wasn't.
	 * <p>
	 * If { assignTo(Combo, String) } was called on the control then this method
	 * should find the instance that was created by that method.
	 * </p>
	 * <p>
	 * NOTE: The client is responsible for unhooking the combo from the save utility
	 * if required. In these scenarios, it is recommended that the client call
	 * {@link #removeValueSaverContentsFromCombo()} instead, as this will not result
	 * in a complete loss of this utility.
	 * </p>
	 * 
	 * @param control
	 *            a Combo object
	 * @return a ComboValueSaver object
	 */
	public static ComboValueSaver getInstance(Combo control) {
		Objects.requireNonNull(control, "Must specify a non-null control."); //$NON-NLS-1$
		Object data = control.getData(VS_ID);
		if (data instanceof ComboValueSaver) {
			return (ComboValueSaver) data;
		}
		return null;
	}

	/**
	 * Looks for an instance of ComboValueSaver associated with the ID on the
	 * control. Returns the ComboValueSaver if it was found or null if it wasn't.
	 * 
	 * @param control
	 *            an object to denote the control
	 * @param id
	 *            a string to denote id
	 * @return a ComboValueSaver object
	 */
	public static ComboValueSaver getInstanceWithId(Combo control, String id) {
		Objects.requireNonNull(control, "Must specify a non-null control."); //$NON-NLS-1$
		Object data = control.getData(id);
		if (data instanceof ComboValueSaver) {
			return (ComboValueSaver) data;
		}
		return null;
	}

	/**
	 * Read-only combos restore the saved selection once, on a paint. Cleared when that is done or
	 * when nothing is saved.
	 */
	private boolean doRestore = true;
	/**
	 * Guard for modifyText. It is true while items are set by code or a key is held, so those
	 * changes are not pushed into the list.
	 */
	private boolean modifyIsNotSetText = false;
	private final Combo combo;
	private final String id;

	/**
	 * Adds or removes the shell resizer that keeps wide combos from widening the
	 * shell.
	 * 
	 * @param shell
	 *            the shell to affect
	 * @param allowExpansion
	 *            if true, allow expansion
	 */
	public static void setComboExpansion(Shell shell, String id, boolean allowExpansion) {
		Objects.requireNonNull(shell, "Must provide a non-null shell."); //$NON-NLS-1$
		if (allowExpansion) {
			// remove resizer if exists
			Object listener = shell.getData(SHELL_RESIZER_KEY);
			if (listener instanceof Listener) {
				shell.removeListener(SWT.Resize, (Listener) listener);
				shell.setData(SHELL_RESIZER_KEY, null);
			}
		} else {
			// set if doesn't exist
			if (shell.getData(SHELL_RESIZER_KEY) == null) {
				Listener listener = doCreateShellResizer(shell, id);
				shell.addListener(SWT.Resize, listener);
				shell.setData(SHELL_RESIZER_KEY, listener);
			}
		}
	}

	private static Listener doCreateShellResizer(Shell shell, String id) {
		return new Listener() {
			@Override
			public void handleEvent(Event event) {
				// The resizer unhooks itself on the first Resize event and its shell data key
				// stays set, so it runs at most once per shell.
				shell.removeListener(SWT.Resize, this);
				// Maximized, minimized or non-resizable shells are left untouched.
				if (shell.getMaximized() || shell.getMinimized() || (shell.getStyle() & SWT.RESIZE) == 0) {
					return;
				}
				// Depth-first walk over every control in the shell, collecting the widest combo
				// and the widest other control.
				Stack<Control> toCheck = new Stack<Control>();
				toCheck.add(shell);
				int widthMax = 0, comboWidthMax = 0;
				while (!toCheck.isEmpty()) {
					Control current = toCheck.pop();
					if (current instanceof Composite) {
						toCheck.addAll(Arrays.asList(((Composite) current).getChildren()));
					}
					/*
					 * initialize at -1 so that it doesn't override widthMax if computeSize
					 * fails.
					 */
					int preferredWidth = -1;
					try {
						preferredWidth = current.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
					} catch (ClassCastException e) {
						if (PDLogger.isTraceEnabled()) {
							List<Control> traceback = new ArrayList<Control>();
							traceback.add(current);
							while (traceback.get(traceback.size() - 1).getParent() != null) {
								traceback.add(traceback.get(traceback.size() - 1).getParent());
								logger.trace(traceback.get(traceback.size() - 1).getData());
							}
							logger.trace(id, " Control traceback (problem in children of first): " //$NON-NLS-1$
									+ traceback, e);
						}
					}
					/*
					 * not keeping track of the width of the shell itself, the OS will
					 * take care of that.
					 */
					/*
					 * also not keeping track of group and composite preferred size
					 * because it's just the sum of the sizes of the controls you put in
					 * it.
					 */
					if (current instanceof Combo || current instanceof Group || current instanceof Shell
							|| current.getClass() == Composite.class) {
						// do nothing
					} else {
						widthMax = Math.max(widthMax, preferredWidth);
					}
					if (current instanceof Combo) {
						comboWidthMax = Math.max(comboWidthMax, preferredWidth);
					}
				}
				// Nothing to do when no combo is wider than the widest other control.
				if (comboWidthMax < widthMax) {
					return;
				}
				Point oldSize = shell.getSize();
				// Shrinks by the amount the widest combo exceeds other content, never below
				// MIN_DIALOG_SIZE. Example: width 900, combo 700 and other 300 give 500; with
				// other 200 the result is 300, raised to 450.
				int newWidth = Math.max(oldSize.x - (comboWidthMax - widthMax), MIN_DIALOG_SIZE);
				shell.setSize(new Point(newWidth, oldSize.y));
				Point newSize = shell.getSize();
				Point location = shell.getLocation();
				// Moves the left edge by half the actual shrink to keep the shell centred: 900 to
				// 500 shifts it right by 200. The size is read back because the platform may not
				// grant the requested width.
				shell.setLocation(location.x + (oldSize.x - newSize.x) / 2, location.y);
			}
		};
	}

	/**
	 * Sets the VISIBLE_ITEM_COUNT of the combo control, and fulfills its disposal
	 * contract by adding a disposal listener. Therefore, it must be disposed with
	 * the same parent (or an ascendent) of the combo control.
	 * 
	 * @param combo
	 *            the combo control
	 * @param id
	 *            settings key
	 */
	public ComboValueSaver(Combo combo, String id) {
		this(combo, id, false);
	}

	public ComboValueSaver(Combo combo, String id, IPDHost host) {
		this(combo, id, false);
		// The host is set after the delegated constructor has run, so the setup there sees a null
		// host.
		this.ipdHost = host;
	}

	/**
	 * Sets the VISIBLE_ITEM_COUNT of the combo control, and fulfills its disposal
	 * contract by adding a disposal listener. Therefore, it must be disposed with
	 * the same parent (or an ascendent) of the combo control.
	 * 
	 * @param combo
	 *            the combo control
	 * @param id
	 *            settings key
	 * @param useCustomId
	 *            if true, uses the supplied id as the data key for the combo
	 */
	public ComboValueSaver(Combo combo, String id, boolean useCustomId) {
		this.combo = Objects.requireNonNull(combo);
		this.id = Objects.requireNonNull(id);
		combo.setVisibleItemCount(VISIBLE_ITEM_COUNT);
		combo.addDisposeListener(this);
		/*
		 * store under the specified ID if useCustomId is true, otherwise under the
		 * static VS_ID. Also store under VS_ID if nothing is stored there yet.
		 */
		combo.setData(useCustomId ? id : VS_ID, this);
		if (combo.getData(VS_ID) == null) {
			combo.setData(VS_ID, this);
		}
		// Editable combos load saved values now, track typing and shrink the shell. Read-only
		// combos restore a selection on first paint instead.
		if ((combo.getStyle() & SWT.READ_ONLY) == 0) {
			// A null list loads only the saved values.
			setCustomItems(null, false, false);
			combo.addKeyListener(this);
			combo.addModifyListener(this);
			setComboExpansion(combo.getShell(), id, false);
		} else {
			combo.addPaintListener(this);
		}

	}

	/**
	 * This function removes the contents from the UI combo without removing the
	 * values from the disk cache.
	 */
	public void removeValueSaverContentsFromCombo() {
		// The cache is untouched, and setAssociatedComboContents reloads from it.
		this.combo.setItems(new String[0]);
	}

	/**
	 * This method used to reset the value savers contents to the combo. i.e if we
	 * want to set our values back to combo..use this
	 */
	public void setAssociatedComboContents() {
		PDTCCcore currentInstance = PDTCCcore.getDefault();
		if (currentInstance == null) {
			throw new IllegalStateException("Could not get default instance of PDToolsCommonServerClient"); //$NON-NLS-1$
		}
		this.combo.setItems(currentInstance.getDialogValues(this.id));
	}

	/**
	 * Returns the id that was supplied to the constructor, which is the dialog
	 * settings key .
	 * 
	 * @return the id
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * @param option
	 *            a boolean value to tell whether the combo should restore the user
	 *            selection option during creation of widget or not.
	 */
	public void setDoRestore(boolean option) {
		this.doRestore = option;
	}

	@Override
	public void paintControl(PaintEvent paintEvent) {
		if (doRestore) {
			// get saved value
			String saved = PDTCCcore.getDefault().getDialogSettings().get(id);
			if (saved == null) {
				// no need to proceed with paint if it is not needed.
				doRestore = false;
				return;
			}

			// get items and try to find match to restore
			String[] items = combo.getItems();
			// With no items yet, doRestore stays true and a later paint tries again.
			if (items.length > 0) {
				if (saved != null) {
					for (int i = 0; i < items.length; i++) {
						if (items[i].equals(saved)) {
							final int indexToSelect = i;
							// The selection is posted to run later rather than made inside the
							// paint handler.
							paintEvent.display.asyncExec(new Runnable() {

								@Override
								public void run() {
									combo.select(indexToSelect);

								}
							});
							break;
						}
					}
					// Called whether or not an item matched the saved value.
					onRestore();
				}
				doRestore = false;
			}
		}
	}

	/**
	 * This method can be overriden in subclasses. In most cases this method can be
	 * the place to modify the combo on restore.
	 * <p>
	 * This is only done once, on the first paint of a combo that has items.
	 * </p>
	 */
	public void onRestore() {

	}

	/**
	 * Sets multiple custom items into the combo of this class, preserving those
	 * already saved in the cache (optionally sorted).
	 * 
	 * @param customItems
	 *            list of custom items to add
	 * @param resort
	 *            if the resulting set of items should be sorted alphabetically.
	 * @param keepDup
	 *            if duplicate custom items should be retained
	 */
	public void setCustomItems(String[] customItems, boolean resort, boolean keepDup) {
		PDTCCcore currentInstance = PDTCCcore.getDefault();
		if (currentInstance == null) {
			throw new IllegalStateException("Could not get default instance of PDToolsCommonServerClient"); //$NON-NLS-1$
		}

		String[] items = currentInstance.getDialogValues(id);

		if (customItems != null) {
			List<String> dialogItems = new ArrayList<String>(Arrays.asList(items));
			if (!keepDup) {
				// Drops saved entries equal to a custom item, so each appears once, among the
				// custom items placed first. Duplicates inside customItems are kept either way.
				dialogItems.removeAll(Arrays.asList(customItems));
			}
			// Example: saved [a, b, c] and custom [b, d] give [b, d, a, c]; with keepDup they give
			// [b, d, a, b, c].
			items = ArrayUtils.getToStringArray(ArrayUtils.concat(customItems, dialogItems.toArray()));

			if (resort) {
				Arrays.sort(items);
			}
		}

		// setItems fires ModifyEvent, and the guard stops modifyText from treating it as typing.
		modifyIsNotSetText = true;
		combo.setItems(items);
		modifyIsNotSetText = false;
	}

	/**
	 * Sets multiple custom items into the combo of this class, optionally preserving
	 * those already saved in the cache
	 * 
	 * @param customItems
	 *            list of custom items to add
	 * @param top
	 *            if custom items should go at the top. If false, they go at the
	 *            bottom.
	 */
	public void setCustomItems(String[] customItems, boolean top) {

		String[] items = PDTCCcore.getDefault().getDialogValues(id);

		if (customItems != null) {
			List<String> customItemsList = new ArrayList<String>(Arrays.asList(customItems));

			// drop custom items that are already among the saved items
			customItemsList.removeAll(Arrays.asList(items));

			List<String> dialogItems = new ArrayList<String>(Arrays.asList(items));

			if (top) {
				items = ArrayUtils.getToStringArray(ArrayUtils.concat(customItemsList.toArray(), dialogItems.toArray()));
			} else {
				items = ArrayUtils.getToStringArray(ArrayUtils.concat(dialogItems.toArray(), customItemsList.toArray()));
			}
		}

		modifyIsNotSetText = true;
		combo.setItems(items);
		modifyIsNotSetText = false;
	}

	/**
	 * This function forces a save of the combo's text into the value cache.
	 */
	public void forceSaveCurrentValue() {
		// Passes true, unlike the save made on dispose.
		PDTCCcore.getDefault().renewDialogValue(this.id, this.combo.getText(), true);
	}

	@Override
	public void keyReleased(KeyEvent keyEvent) {
		this.modifyIsNotSetText = false;
	}

	@Override
	public void keyPressed(KeyEvent keyEvent) {
		// Text changes between key press and release are ignored by modifyText.
		this.modifyIsNotSetText = true;
		int selectionIndex = this.combo.getSelectionIndex();
		// DEL with the drop-down open deletes the highlighted entry from the list and the cache.
		// Setting doit to false stops the key from also editing the text.
		if (this.combo.getListVisible() && keyEvent.keyCode == SWT.DEL && selectionIndex >= 0) {
			String item = this.combo.getItem(selectionIndex);
			this.combo.remove(selectionIndex);
			PDTCCcore.getDefault().removeDialogValue(this.id, item);
			keyEvent.doit = false;
		}
	}

	/**
	 * Tells us whether a widget should be saved
	 * 
	 * @param value
	 *            string value to check
	 * @return true if it should be saved
	 */
	protected boolean shouldSave(String value) {
		// Null or empty text is never saved; subclasses may narrow this further.
		if (value != null && value.length() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void widgetDisposed(DisposeEvent disposeEvent) {

		// Shouldn't save if it's empty
		String value = this.combo.getText();
		if (shouldSave(value)) {

			// Editable combos save through the value cache. Read-only ones store the text in
			// dialog settings under id, which paintControl reads back.
			if ((this.combo.getStyle() & SWT.READ_ONLY) == 0) {
				// save through the dialog value cache
				PDTCCcore.getDefault().renewDialogValue(this.id, value, false);
			} else {
				// read-only combos keep the value in the dialog settings
				PDTCCcore.getDefault().getDialogSettings().put(id, value);
			}

		}

	}

	@Override
	public void modifyText(ModifyEvent modifyEvent) {
		// setItems triggers this event as well, so ignore modifications
		// made while the items are being set.
		if (this.modifyIsNotSetText) {
			return;
		} else {
			// Set here too, because setItems below fires this listener again.
			this.modifyIsNotSetText = true;
		}

		// current text of the combo
		String text = this.combo.getText();
		// Assign the items in the combo to a string array
		String[] items = this.combo.getItems();
		// Convert string array to list for containment look-up
		if (!Arrays.asList(items).contains(text) && text.length() > 0) {
			Object[] concatted = ArrayUtils.concat(new String[] { text }, items);
			// Assign the concatenated values to the combo
			this.combo.setItems(ArrayUtils.getToStringArray(concatted));
			this.combo.select(0);
		}
		this.modifyIsNotSetText = false;
	}

	/**
	 * Returns a new instance of this class.
	 * <p>
	 * Calling this method activates the save and restore that is offered by the
	 * PDToolsCommonServerClient through the instance API.
	 * </p>
	 * 
	 * @param combo
	 *            the combo to attach to this (non- null)
	 * @param id
	 *            the id to use as the key (non- null)
	 * 
	 * @return new ComboValueSaver instance
	 * 
	 * @see ComboValueSaver#setComboExpansion(Shell, String, boolean)
	 * @see #getInstance(Combo)
	 */
	public static ComboValueSaver assignTo(Combo combo, String id) {
		Objects.requireNonNull(combo, "Must specify a non-null combo"); //$NON-NLS-1$
		Objects.requireNonNull(id, "Must specify a non-null id."); //$NON-NLS-1$
		// Stores under the shared VS_ID key, replacing any saver there, so getInstance finds this
		// one.
		return new ComboValueSaver(combo, id);
	}
}
