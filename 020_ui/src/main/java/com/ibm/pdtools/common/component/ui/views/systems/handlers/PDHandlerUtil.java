package com.ibm.pdtools.common.component.ui.views.systems.handlers;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.util.PDGenerics;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.editors.text.TextEditor;

/**
 * HandlerUtil
 *
 */
public enum PDHandlerUtil {

	/**
	 * Single-constant enum used as a holder for static helpers. UTIL carries no state.
	 */
	UTIL;

	private final static PDLogger logger = PDLogger.get(PDHandlerUtil.class);

	/**
	 * Attempts to cast the input to a text editor. If it is not text editor it
	 * returns null.
	 *
	 * @param e
	 *            editor
	 * @return text editor if compatible.
	 */
	public static TextEditor getActiveTextEditor(IEditorPart e) {
		return getActiveTypeEditor(e, TextEditor.class);
	}

	/**
	 * A null editor is logged as an error and a wrong type only at trace level. Both cases return
	 * null, so callers must check for it.
	 */
	private static <T> T getActiveTypeEditor(IEditorPart e, Class<T> type) {
		if (e == null) {
			logger.error("The specified editor is null. Can't cast to "+type.getCanonicalName());
			return null;
		}

		T cast = PDGenerics.castIfInstanceOf(e, type);

		if (cast == null) {
			logger.trace(MessageFormat.format(
					"The selected editor is not a {0}: it is in fact a {1}",
					type.getCanonicalName(), e.getClass().getCanonicalName()));
		}
		return cast;
	}

	/**
	 * Returns the first element of the selection, if it is a structured selection and not empty, otherwise it returns null
	 *
	 * @param s the selection to inspect
	 * @return the first element of the selection
	 */
	public static Object getFirstSelectedElementFromSelection(ISelection s) {
		if (s == null) {
			logger.trace("The specified selection is null.");
			return null;
		}

		// Tests the concrete StructuredSelection class rather than the IStructuredSelection
		// interface. Other implementations of the interface yield null.
		if (!(s instanceof StructuredSelection)) {
			logger.trace(
					"Selection is not a structuredSelection: " + s.getClass().getCanonicalName());
			return null;
		}

		IStructuredSelection sSelection = (IStructuredSelection) s;

		if (sSelection.isEmpty()) {
			logger.trace("Selection is empty.");
			return null;
		}

		return sSelection.getFirstElement();
	}
}
