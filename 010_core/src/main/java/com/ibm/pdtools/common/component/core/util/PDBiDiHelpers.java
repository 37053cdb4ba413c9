/*
 * Static BiDi helpers that read a resource's "encoding" and "bidiFormat" persistent properties and
 * decide whether text needs markers, reversal, transformation, right-to-left orientation or a
 * VisualField when shown in SWT widgets. Most checks first test whether the encoding is a BiDi
 * charset, so a non-BiDi encoding makes the derived flags false and hands values back unchanged.
 * The combo helpers treat a layout combo and a direction combo as a pair, with index 0 as the
 * default entry. On the first call they also switch the restore flag of each combo's
 * ComboValueSaver.
 */
package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.bidi.BidiUtils;
import com.ibm.pdtools.common.component.bidi.ui.VisualField;
import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.core.model.IZRL;
import com.ibm.pdtools.common.component.jhost.util.BidiCharsetUtils;

import java.text.MessageFormat;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.BidiUtil;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Common utility methods for dealing with BiDi
 */
public class PDBiDiHelpers {

	private static final PDLogger logger = PDLogger.get(PDBiDiHelpers.class);
	
	private PDBiDiHelpers() {}

	public static boolean isResourceEncodingBiDi(IZRL zrl) {
		Objects.requireNonNull(zrl, "Please provide non-null zrl.");
		return BidiCharsetUtils.isBidiCharsetName(zrl.getPersistentProperty("encoding"));
	}

	/**
	 * True only when the encoding is BiDi and the bidiFormat property asks for RTL, so an RTL
	 * format on a non-BiDi encoding is ignored.
	 */
	public static boolean isRTLRequired(IZRL zrl) {
		Objects.requireNonNull(zrl, "Please provide non-null zrl.");
		if (isResourceEncodingBiDi(zrl)) {
			return BidiUtils.isBidiRTLSupportRequired(zrl.getPersistentProperty("bidiFormat"));
		}
		return false;
	}

	/**
	 * Visual support is reported only on Windows. A visual bidiFormat on any other platform yields
	 * false, which also turns off the visual branches of the other helpers.
	 */
	public static boolean isBidiVisualSupportRequired(IZRL zrl) {
		Objects.requireNonNull(zrl, "Please provide non-null zrl.");
		if (isResourceEncodingBiDi(zrl)) {
			if (BidiUtils.isBidiVisualSupportRequired(zrl.getPersistentProperty("bidiFormat"))
					&& Util.isWindows()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * For a BiDi encoding, the visual and RTL flags are worked out again from the same properties
	 * and passed to the marker routine.
	 */
	public static String ifBidiRequiredAddMarkersToString(IZRL zrl, String value) {

		Objects.requireNonNull(zrl, "Please provide non-null zrl.");
		if (isResourceEncodingBiDi(zrl)) {
			return BidiUtils.addMarkersToStr(value, isBidiVisualSupportRequired(zrl), isRTLRequired(zrl));
		}

		return value;
	}

	/**
	 * Returns the given string unchanged.
	 * @param zrl The resource the value belongs to.
	 * @param visualFld The VisualField holder.
	 * @param string The value.
	 * @return The original <b>string</b>.
	 */
	public static String updateFieldValue(IZRL zrl, AtomicReference<VisualField> visualFld, String string) {
		Objects.requireNonNull(zrl, "Please provide non-null zrl.");
		return string;
	}

	/*
	 * This is a set-value function that removes the leading bidi marker from the String value
	 * before putting it into the text widget.
	 */
	private static void doSetValue(VisualField visualFld, Text text, String value, boolean isRtl) {
		Objects.requireNonNull(text, "Please provide non-null text.");
		Objects.requireNonNull(value, "Please provide non-null value.");
		// When a visual field is given, value must hold at least one character, since the first
		// one is dropped; an empty value would throw StringIndexOutOfBoundsException.
		if (visualFld != null) {
			// Drop the leading marker character.
			value = value.substring(1);

			// In push mode the text is shown reversed.
			if (visualFld.isPushMode()) {
				text.setText(VisualField.reverseStr(value));
			} else {
				text.setText(value);
			}

		} else {
			text.setText(value);
		}
	}

	/*
	 * This is a get-value function that reverses the String value when the visual field is in push mode.
	 */
	private static String doGetValue(VisualField visualFld, String value, boolean isRtl) {
		Objects.requireNonNull(value, "Please provide non-null value.");
		// In push mode, reversing again undoes the reversal applied in doSetValue, so a set
		// followed by a get gives back the text without its leading marker.
		if (visualFld != null) {
			// May need to restore the original text.
			if (visualFld.isPushMode()) {
				return VisualField.reverseStr(value);
			} else {
				return value;
			}
		} else {
			return value;
		}
	}

	/**
	 * visualFld works as an out-parameter. It is set to a new VisualField around text only for
	 * visual support with a marker-prefixed rowText; otherwise it keeps whatever it held before.
	 */
	public static void prepareTextForEdit(AtomicReference<VisualField> visualFld, IZRL resource,
			String rowText, Text text) {
		Objects.requireNonNull(visualFld, "Must provide a non-null visualField.");
		Objects.requireNonNull(resource, "Must provide a non-null resource.");
		Objects.requireNonNull(rowText, "Must provide a non-null rowText.");
		Objects.requireNonNull(text, "Must provide a non-null text.");


		if (PDBiDiHelpers.isResourceEncodingBiDi(resource)) {
			// The keyboard language follows the row content: any BiDi character selects the BiDi
			// keyboard, otherwise the non-BiDi one is used.
			if (BidiCharsetUtils.doesTextContainBidiCharacters(rowText)) {
				BidiUtil.setKeyboardLanguage(BidiUtil.KEYBOARD_BIDI);
			} else {
				BidiUtil.setKeyboardLanguage(BidiUtil.KEYBOARD_NON_BIDI);
			}
			if (PDBiDiHelpers.isBidiVisualSupportRequired(resource) && BidiUtils.startsWithMarker(rowText)) {
				visualFld.set(new VisualField(text));
				// Only RTL resources get switchWidgetDir(false); LTR resources keep the direction
				// the new VisualField started with.
				if (PDBiDiHelpers.isRTLRequired(resource)) {
					visualFld.get().switchWidgetDir(false);
				}
			}
			// The full rowText, marker included, is put into the widget in both branches.
			text.setText(rowText);
		} else {
			text.setText(rowText);
		}

	}

	
	/**
	 * Builds the name by joining two halves, and only the exact visual and RTL display names
	 * change their half. Visual plus RTL gives "VisualRightToLeft"; any other input gives
	 * "LogicalLeftToRight".
	 */
	public static String getBidiFormat(String textLayout, String textDirection) {
		String textLayoutPropStr = "Logical";
		if (Messages.Connection_TEXT_LAYOUT_VISUAL.equals(textLayout)) {
			textLayoutPropStr = "Visual";
		}
		String textDirectionPropStr = "LeftToRight";
		if (Messages.Connection_TEXT_DIRECTION_RTL.equals(textDirection)) {
			textDirectionPropStr = "RightToLeft";
		}
		return textLayoutPropStr + textDirectionPropStr;
	}

	public static void enableBidiCombos(String encoding, Combo layoutCombo, Combo directionCombo, boolean initial) {
		Objects.requireNonNull(encoding, "Must provide a non-null encoding.");
		Objects.requireNonNull(layoutCombo, "Must provide a non-null layoutCombo.");
		Objects.requireNonNull(directionCombo, "Must provide a non-null directionCombo.");

		// Lowercasing lets the "cp420" and "cp424" prefix checks in isBidiCharset also match
		// upper-case names such as "CP420".
		encoding = encoding.toLowerCase();

		if (isBidiCharset(encoding)) {
			layoutCombo.setEnabled(true);
			directionCombo.setEnabled(true);
			// Index 0 is the logical entry of the layout combo.
			if (!initial) {
				// Force logical if not set
				layoutCombo.select(0);  // logical
			} else {
				// On the first call with a BiDi encoding, the savers' restore flag is turned on;
				// later calls force the logical entry instead.
				setComboSaver(layoutCombo, directionCombo, true);
			}

		} else {
			// A non-BiDi encoding resets both combos to their first entry and disables them, and
			// on the first call turns the savers' restore flag off.
			layoutCombo.select(0);
			directionCombo.select(0);
			layoutCombo.setEnabled(false);
			directionCombo.setEnabled(false);
			if (initial) {
				setComboSaver(layoutCombo, directionCombo, false);
			}
		}
	}

	private static void setComboSaver(Combo layoutCombo, Combo directionCombo, boolean enable) {
	
		Objects.requireNonNull(layoutCombo, "Must provide a non-null layoutCombo.");
		Objects.requireNonNull(directionCombo, "Must provide a non-null directionCombo.");
		
		ComboValueSaver textLayoutSaver = ComboValueSaver.getInstance(layoutCombo);
		ComboValueSaver textDirSaver = ComboValueSaver.getInstance(directionCombo);

		// A null saver is skipped, so each combo is handled on its own.
		if (textLayoutSaver != null) {
			textLayoutSaver.setDoRestore(enable);
		}
		if (textDirSaver != null) {
			textDirSaver.setDoRestore(enable);
		}

	}

	public static String translateIfBidiRequired(IZRL zrl, String string, boolean sendToHost) {
		Objects.requireNonNull(zrl, "Must provide a non-null zrl.");
		Objects.requireNonNull(string, "Must provide a non-null string.");

		String encoding = zrl
				.getPersistentProperty("encoding");

		if (encoding != null && BidiCharsetUtils.isBidiCharsetName(encoding)) {
			String bidiFormat = zrl
					.getPersistentProperty("bidiFormat");
			if (bidiFormat != null) {
				// sendToHost is passed to both getInputFormat and getOutputFormat, so one
				// bidiFormat yields the transform for either direction of transfer.
				string = BidiUtils.bidiTransform(string, BidiUtils.getInputFormat(bidiFormat, sendToHost),
						BidiUtils.getOutputFormat(bidiFormat, sendToHost));
			} else {
				// A BiDi encoding without a bidiFormat only logs at info level, and the string is
				// returned untouched.
				logger.info(MessageFormat.format(
						"Using a BiDi codepage {0} but a BiDi format has not been specified.",
						encoding));
			}
		}
		return string;
	}

	public static boolean isBidiCharset(String encoding) {

		// && binds tighter than ||, so the blank check guards only the charset-name lookup. The
		// cp420 and cp424 prefixes are tested on their own, and a null encoding throws at trim.
		return (!encoding.trim().isEmpty() && BidiCharsetUtils.isBidiCharsetName(encoding) || encoding
				.startsWith("cp420") || encoding.startsWith("cp424"));
	}
	
	public static String reverseIfVisualRTLRequired(IZRL resource, String value) {
		Objects.requireNonNull(resource, "Must provide a non-null resource.");

		// Do we need to reverse the value?  For example, value "081"
		if (PDBiDiHelpers.isBidiVisualSupportRequired(resource)
				&& PDBiDiHelpers.isRTLRequired(resource)) {
			// Both visual support (Windows only) and RTL must hold. A null value passes through as
			// null.
			if (value != null) {
				value = BidiUtils.reverseHexaRepresentation(value);
			}
		}
		return value;
	}
	
	/**
	 * Uses right-to-left orientation if visual mode is not set and RTL is required, otherwise left-to-right.
	 */
	public static void ifNotVisualAndRTLRequiredUseRTLOrientation(IZRL zrl, final Control control) {
		Objects.requireNonNull(zrl, "Must provide a non-null zrl.");
		Objects.requireNonNull(control, "Must provide a non-null control.");
		// A Windows resource with a visual RTL format gets LEFT_TO_RIGHT, while a logical RTL
		// format gets RIGHT_TO_LEFT. A non-BiDi encoding always gets LEFT_TO_RIGHT.
		int orientation = (!PDBiDiHelpers.isBidiVisualSupportRequired(zrl)
				&& (PDBiDiHelpers.isRTLRequired(zrl))) ? SWT.RIGHT_TO_LEFT : SWT.LEFT_TO_RIGHT;
		// setOrientation is called only when the orientation actually changes.
		if (orientation != control.getOrientation()) {
			control.setOrientation(orientation);
		}
	}

}
