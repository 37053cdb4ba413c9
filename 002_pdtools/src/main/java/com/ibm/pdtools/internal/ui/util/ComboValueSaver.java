package com.ibm.pdtools.internal.ui.util;

import com.ibm.pdtools.common.client.PDToolsCommonServerClient;
import com.ibm.pdtools.internal.core.logging.PDLogger;
import com.ibm.pdtools.internal.core.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
 * Manages the saving and restoring of values in a dialog's Combo control
 */
public class ComboValueSaver implements DisposeListener, KeyListener, ModifyListener, PaintListener {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	private static final String VS_ID = ComboValueSaver.class.getCanonicalName();
	private static final PDLogger logger = PDLogger.get(ComboValueSaver.class);
	private static String SHELL_RESIZER_KEY = ComboValueSaver.class.getCanonicalName() + "_RESIZER";
	private static int MIN_DIALOG_SIZE = 450;

	public static final int VISIBLE_ITEM_COUNT = 25;

	/**
	 * Return the Combo's value saver if there is one
	 */
	public static ComboValueSaver getInstance(Combo control) {
		// The constructor stores each saver on its combo under VS_ID.
		Object instance = control.getData(VS_ID);
		if (instance instanceof ComboValueSaver) {
			return (ComboValueSaver) instance;
		} else {
			return null;
		}
	}

	private final Combo combo;
	private final String id;
	private boolean doRestore = true;
	// The (very ugly) internal state of keyPressed/keyReleased/modifyText
	private boolean modifyIsNotSetText = false;

	/**
	 * Expands or contracts the combo in order to allow it to be minimized if
	 * possible
	 *
	 * @param shell
	 * @param allowExpansion
	 *            - combo will not be automatically expanded if false
	 */
	public static void setComboExpansion(Shell shell, boolean allowExpansion) {
		// When expansion is disallowed, one shrink listener is installed per shell and tracked
		// under SHELL_RESIZER_KEY.
		if (allowExpansion) {
			Object listener = shell.getData(SHELL_RESIZER_KEY);
			if (listener instanceof Listener) {
				shell.removeListener(SWT.Resize, (Listener) listener);
				shell.setData(SHELL_RESIZER_KEY, null);
			}
		} else {
			if (shell.getData(SHELL_RESIZER_KEY) == null) {
				Listener listener = doCreateShellResizer(shell);
				shell.addListener(SWT.Resize, listener);
				shell.setData(SHELL_RESIZER_KEY, listener);
			}
		}
	}

	private static Listener doCreateShellResizer(final Shell shell) {
		return new Listener() {
			@Override
			public void handleEvent(Event event) {
				// The listener removes itself, so the shrink happens only on the first resize.
				shell.removeListener(SWT.Resize, this);
				// Maximized, minimized or non-resizable shells are left at their size.
				if (shell.getMaximized() || shell.getMinimized() || (shell.getStyle() & SWT.RESIZE) == 0) {
					return; // Do nothing
				}

				// Walks the whole widget tree depth-first, comparing the widest combo with the
				// widest other control.
				Stack<Control> toCheck = new Stack<Control>();
				toCheck.add(shell);
				int widthMax = 0;
				int comboWidthMax = 0;
				while (!toCheck.isEmpty()) {
					Control current = toCheck.pop();
					if (current instanceof Composite) {
						toCheck.addAll(Arrays.asList(((Composite) current).getChildren()));
					}
					// Stays at -1 if computeSize throws ClassCastException, so that control never
					// raises either maximum.
					int preferredWidth = -1;
					try {
						preferredWidth = current.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
					} catch (ClassCastException e) {
						if (logger.trace()) {
							List<Control> traceback = new ArrayList<Control>();
							traceback.add(current);
							while (traceback.get(traceback.size() - 1).getParent() != null) {
								traceback.add(traceback.get(traceback.size() - 1).getParent());
							}
							logger.trace("Control traceback (problem in children of first): " + traceback, e);
						}
					}
					if (current instanceof Combo || current instanceof Group || current instanceof Shell || current.getClass() == Composite.class) {
						// Combos are measured separately, and groups, shells and
						// plain composites only wrap the other widgets
					} else {
						widthMax = Math.max(widthMax, preferredWidth);
					}
					if (current instanceof Combo) {
						comboWidthMax = Math.max(comboWidthMax, preferredWidth);
					}
				}
				// Shrinks only when a combo is the widest control.
				if (comboWidthMax < widthMax) {
					return; // Don't resize
				}

				Point oldSize = shell.getSize();
				// Removes the extra combo width, but never goes below MIN_DIALOG_SIZE. For
				// example, old width 900, combo 600 and other 400 give 700. Old width 1000, combo
				// 800 and other 100 give 300, which becomes 450.
				int newWidth = Math.max(oldSize.x - (comboWidthMax - widthMax), MIN_DIALOG_SIZE);
				shell.setSize(new Point(newWidth, oldSize.y));
				// Recenter horizontally using the size actually applied
				Point newSize = shell.getSize();
				Point location = shell.getLocation();
				// Recenters using the width actually applied: 900 to 700 moves the left edge right
				// by 100.
				shell.setLocation(location.x + (oldSize.x - newSize.x) / 2, location.y);
			}
		};
	}

	/**
	 * A Combo should have a unique id. The set of values for the Combo will
	 * persist across instances if the same id is used
	 */
	public ComboValueSaver(Combo combo, String id) {
		// Both the combo and the id are required. The id keys the saved values in the dialog
		// settings.
		if (combo == null || id == null) {
			throw new NullPointerException();
		}
		this.combo = combo;
		this.id = id;

		combo.setVisibleItemCount(VISIBLE_ITEM_COUNT);
		combo.addDisposeListener(this);
		combo.setData(VS_ID, this);
		// An editable combo is filled with its saved history and tracks typed values. A read-only
		// combo instead reselects its saved value when painted.
		if ((combo.getStyle() & SWT.READ_ONLY) == 0) {
			// If the Combo is editable
			setCustomItems(null, false, false); // leaves modifyIsNotSetText=false
			combo.addKeyListener(this);
			combo.addModifyListener(this);

			setComboExpansion(combo.getShell(), false);
		} else {
			combo.addPaintListener(this);
		}
	}

	public String getId() {
		return id;
	}

	public void setDoRestore(boolean doRestore) {
		this.doRestore = doRestore;
	}

	@Override
	public void paintControl(PaintEvent paintEvent) {
		// Restore waits until the combo has items, so items added after construction still get
		// their selection. It is abandoned if nothing is saved.
		if (doRestore) {
			String saved = PDToolsCommonServerClient.getDefault().getDialogSettings().get(id);
			if (saved == null) {
				doRestore = false;
				return;
			}

			String[] items = combo.getItems();
			if (items.length > 0) {
				if (saved != null) {
					for (int i = 0; i < items.length; i++) {
						if (items[i].equals(saved)) {
							combo.select(i);
							break;
						}
					}

					// Called whenever items exist and a value is saved, even if that value is not
					// among the items.
					onRestore();
				}
				doRestore = false;
			}
		}
	}

	public void onRestore() {
		// Optional implementation
	}

	/**
	 * Set the custom values for the Combo, which are combined with the saved
	 * values.
	 * @param customItems - strings to put onto the front of the combo
	 * @param resort - if true, triggers resorting of the items
	 * @param keepDup - if false, removes duplicates before sending to combo
	 */
	public void setCustomItems(String[] customItems, boolean resort, boolean keepDup) {
		// Custom items come first, then saved ones. With keepDup false, custom [A,B] and saved
		// [B,C] give [A,B,C]; with true they give [A,B,B,C]. Null customItems leaves only the
		// saved values.
		PDToolsCommonServerClient instance = PDToolsCommonServerClient.getDefault();
		if (instance == null) {
			throw new IllegalStateException("Could not get default instance of PDToolsCommonServerClient");
		}
		String[] items = instance.getDialogValues(id); // Saved values
		if (customItems != null) { // Shift the necessary values around
			List<String> dialogItems = new ArrayList<String>(Arrays.asList(items)); // "Free" array -> List
			if (!keepDup) {
				dialogItems.removeAll(Arrays.asList(customItems));
			}
			items = ArrayUtils.getToStringArray(ArrayUtils.concat(customItems, dialogItems.toArray())); // Reassemble the array
			if (resort) {
				Arrays.sort(items);
			}
		}
		// setItems fires modify events, and the flag stops modifyText from reacting to them.
		modifyIsNotSetText = true; // Keep modifyText from reacting to setItems
		combo.setItems(items);
		modifyIsNotSetText = false;
	}

	/**
	 * Set the custom values for the Combo, placed before or after the saved
	 * values.
	 */
	public void setCustomItems(String[] customItems, boolean top) {
		// Here custom entries already saved are dropped from the custom side. Custom [A,B] and
		// saved [B,C] give [A,B,C] when top is true, else [B,C,A].
		PDToolsCommonServerClient instance = PDToolsCommonServerClient.getDefault();
		String[] items = instance.getDialogValues(id); // Put old values into list
		if (customItems != null) { // Shift the necessary values around
			List<String> customItemsList = new ArrayList<String>(Arrays.asList(customItems));
			customItemsList.removeAll(Arrays.asList(items));
			List<String> dialogItems = new ArrayList<String>(Arrays.asList(items)); // Free array
			if (top) {
				items = ArrayUtils.getToStringArray(ArrayUtils.concat(customItemsList.toArray(), dialogItems.toArray()));
			} else {
				items = ArrayUtils.getToStringArray(ArrayUtils.concat(dialogItems.toArray(), customItemsList.toArray()));
			}
		}
		modifyIsNotSetText = true; // Keep modifyText from reacting to setItems
		combo.setItems(items);
		modifyIsNotSetText = false;
	}

	/**
	 * Save the current value to the settings file even if it ordinarily wouldn't trigger a save
	 */
	public void forceSaveCurrentValue() {
		// The final true is the only difference from the save on dispose.
		PDToolsCommonServerClient.getDefault().renewDialogValue(id, combo.getText(), true);
	}

	@Override
	public void keyReleased(KeyEvent keyEvent) {
		modifyIsNotSetText = false;
	}

	/**
	 * Remove this value from the dialog settings for later invocations of the
	 * dialog (Delete keypress on Combo when dropped-down)
	 */
	@Override
	public void keyPressed(KeyEvent keyEvent) {
		// From key press to key release, modifyText ignores changes, so each keystroke does not
		// add a partial entry.
		modifyIsNotSetText = true;
		int selectionIndex = combo.getSelectionIndex();
		// DEL (127) acts only while the list is dropped down with an item selected. The item is
		// removed from the combo and the settings, and doit=false suppresses the normal delete.
		if (combo.getListVisible() && keyEvent.keyCode == SWT.DEL && selectionIndex >= 0) {
			String item = combo.getItem(selectionIndex);
			combo.remove(selectionIndex);
			PDToolsCommonServerClient.getDefault().removeDialogValue(id, item);
			keyEvent.doit = false;
		}
	}

	/**
	 * Should the value be saved to the combo? By default, all non-empty strings
	 * are saved, but this is overridable
	 */
	protected boolean shouldSave(String value) {
		if (value != null && value.length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Save the value for the appropriate type of Combo (editable/read-only) when
	 * the control is disposed
	 */
	@Override
	public void widgetDisposed(DisposeEvent disposeEvent) {
		// Editable combos add the text to the saved history. Read-only combos store a single value
		// under the id, which paintControl reads back.
		String value = combo.getText();
		if (shouldSave(value)) {
			if ((combo.getStyle() & SWT.READ_ONLY) == 0) {
				PDToolsCommonServerClient.getDefault().renewDialogValue(id, value, false);
			} else {
				PDToolsCommonServerClient.getDefault().getDialogSettings().put(id, value);
			}
		}
	}

	@Override
	public void modifyText(ModifyEvent modifyEvent) {
		// The setItems and select calls below fire modify events again, and the flag guards
		// against that re-entry.
		if (modifyIsNotSetText) {
			// Don't re-enter because the source seems to be the Combo itself
			return;
		} else {
			modifyIsNotSetText = true;
		}

		String text = combo.getText();
		String[] items = combo.getItems();

		// Non-empty text that is not yet listed goes to the top and is selected: text A with [B,C]
		// gives [A,B,C] at index 0.
		if (!Arrays.asList(items).contains(text) && text.length() > 0) {
			Object[] concatted = ArrayUtils.concat(new String[] { text }, items);
			combo.setItems(ArrayUtils.getToStringArray(concatted));
			combo.select(0);
		}

		modifyIsNotSetText = false;
	}
}
