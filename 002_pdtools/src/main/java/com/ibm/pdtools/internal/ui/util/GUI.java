package com.ibm.pdtools.internal.ui.util;

import com.ibm.pdtools.internal.core.logging.PDLogger;
import com.ibm.pdtools.internal.core.util.ArrayUtils;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Factory methods and general utilities for creating and manipulating UI controls.
 */
public abstract class GUI {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * Provides access to common grid data (for grid layouts) used with GUI
	 * controls.
	 */
	public static abstract class grid {

		// Default grid data values
		private static final int DEFAULT_ALIGNMENT_H = SWT.FILL;
		private static final int DEFAULT_ALIGNMENT_V = SWT.CENTER;
		private static final boolean DEFAULT_GRAB_H_SPACE = true;
		private static final boolean DEFAULT_GRAB_V_SPACE = false;

		/**
		 * Factory methods for creating {@link GridData} objects.
		 */
		public static abstract class d {

			/**
			 * Standard data for controls: horizontal fill, and no vertical grab
			 * or fill
			 */
			public static GridData standard() {
				// Every default here spans one column and one row; only horizontal space is
				// grabbed.
				return new GridData(DEFAULT_ALIGNMENT_H,
						DEFAULT_ALIGNMENT_V,
						DEFAULT_GRAB_H_SPACE,
						DEFAULT_GRAB_V_SPACE,
						DEFAULT_SPAN_H,
						DEFAULT_SPAN_V);
			}

			/**
			 * Standard control layout data, with customized horizontal align,
			 * grab space value, and column span
			 */
			public static GridData horiz(int alignmentH, boolean grabHSpace, int spanH) {
				return new GridData(alignmentH,
						DEFAULT_ALIGNMENT_V,
						grabHSpace,
						DEFAULT_GRAB_V_SPACE,
						spanH,
						DEFAULT_SPAN_V);
			}

			/**
			 * Standard control layout data, with customized vertical align,
			 * grab space value, and row span
			 */
			public static GridData vert(int alignmentV, boolean grabVSpace, int spanV) {
				return new GridData(DEFAULT_ALIGNMENT_H,
						alignmentV,
						DEFAULT_GRAB_H_SPACE,
						grabVSpace,
						DEFAULT_SPAN_H,
						spanV);
			}

			/**
			 * 1-column standard left aligned data
			 */
			public static GridData left1() {
				// No horizontal grab, so the control keeps its natural width and leaves extra
				// space to its neighbours.
				return horiz(SWT.LEFT, false, 1);
			}

			/**
			 * 1-column left and top aligned data
			 */
			public static GridData left1Top() {
				return new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
			}

			/**
			 * Standard fill horizontal data, spanning the given number of columns
			 */
			public static GridData fillH(int spanH) {
				return horiz(SWT.FILL, true, spanH);
			}

			/**
			 * Control that fills all available space
			 */
			public static GridData fillAll() {
				// Grabs space both ways, with the default span of one cell.
				return new GridData(SWT.FILL, SWT.FILL, true, true);
			}
		}

		/**
		 * Creates a label whose sole purpose is to adjust spacing in a grid.
		 * Uses text that is the empty string.
		 * @param parent 	 The parent of the label.
		 * @param spanH  	 Number of columns.
		 */
		public static Control padding(Composite parent, int spanH) {
			// Fills its columns without grabbing space, so padding never takes extra width from
			// real controls.
			return label(parent, "", d.horiz(SWT.FILL, false, spanH), SWT.NONE); //$NON-NLS-1$
		}

		/**
		 * Factory methods for creating {@link GridLayout grid layouts}.
		 */
		public static abstract class l {

			private static final int DEFAULT_COLUMNS = 2;
			private static final boolean DEFAULT_TO_EQUAL_WIDTH_COLUMNS = false;

			/**
			 * Returns a standard grid layout, with 2 unequal-sized columns,
			 * using the default margins:
			 * <ul>
			 * <li>10 pixels wide</li>
			 * <li>6 pixels tall</li>
			 * </ul>
			 */
			public static GridLayout standard() {
				return customMargins(DEFAULT_COLUMNS, DEFAULT_TO_EQUAL_WIDTH_COLUMNS, LAYOUT_WIDTH_MARGIN, LAYOUT_HEIGHT_MARGIN);
			}

			/**
			 * Returns a grid layout with customized column count and width,
			 * using the default margins:
			 * <ul>
			 * <li>10 pixels wide</li>
			 * <li>6 pixels tall</li>
			 * </ul>
			 */
			public static GridLayout margins(int numColumns, boolean equalWidthColumns) {
				return customMargins(numColumns, equalWidthColumns, LAYOUT_WIDTH_MARGIN, LAYOUT_HEIGHT_MARGIN);
			}

			/**
			 * Returns a custom grid layout with no margins. Column count and
			 * width can be customized.
			 */
			public static GridLayout noMargins(int numColumns, boolean equalWidthColumns) {
				return customMargins(numColumns, equalWidthColumns, 0, 0);
			}

			/**
			 * Returns a fully customized grid layout, with column count and
			 * margin pixel dimensions.
			 */
			public static GridLayout customMargins(int numColumns, boolean equalWidthColumns, int widthMargin, int heightMargin) {
				GridLayout gridLayout = new GridLayout(numColumns, equalWidthColumns);
				gridLayout.marginWidth = widthMargin;
				// Margins are in pixels and apply to both sides; noMargins passes 0 for each.
				gridLayout.marginHeight = heightMargin;
				return gridLayout;
			}
		}
	}

	/**
	 * Form layout convenience methods.
	 */
	public static abstract class form {
		/**
		 * Returns a standard form layout, with the default margins:
		 * <ul>
		 * <li>10 pixels wide</li>
		 * <li>6 pixels tall</li>
		 * </ul>
		 */
		public static FormLayout layout() {
			FormLayout formLayout = new FormLayout();
			formLayout.marginWidth = LAYOUT_WIDTH_MARGIN;
			// Same 10 and 6 pixel margins as the standard grid layout.
			formLayout.marginHeight = LAYOUT_HEIGHT_MARGIN;

			return formLayout;
		}
	}

	/**
	 * Common combo controls.
	 */
	public static abstract class combo {

		/**
		 * Returns an editable combo. 
		 * @param parent
		 * @param layoutData
		 */
		public static Combo editable(Composite parent, Object layoutData) {
			return combo(parent, layoutData, SWT.NONE);
		}

		/**
		 * Returns a read-only combo with the given content.
		 * @param parent
		 * @param layoutData
		 * @param items Can be a {@link String String[]} or an {@link Object Object[]}
		 * which will be converted to a {@link String String[]}, using
		 * {@link #toString()}.
		 */
		public static Combo readOnly(Composite parent, Object layoutData, Object[] items) {
			Combo combo = combo(parent, layoutData, SWT.READ_ONLY);

			// A String[] is used as given; any other array is converted element by element through
			// ArrayUtils.
			if (items instanceof String[]) {
				combo.setItems((String[]) items);
			} else {
				combo.setItems(ArrayUtils.getToStringArray(items));
			}

			return combo;
		}
	}

	/**
	 * Common text controls. Grid data and styles are preserved.
	 */
	public static abstract class text {
		/**
		 * Returns an empty text area.
		 * @param parent
		 * @param layoutData
		 */
		public static Text area(Composite parent, Object layoutData) {
			return text(parent, layoutData, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL); // border,
															// multi, scroll bars
		}

		/**
		 * Returns an empty, read-only text area.
		 * @param parent
		 * @param layoutData
		 */
		public static Text areaReadOnly(Composite parent, Object layoutData) {
			return text(parent, layoutData, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY); // border,
																					  // multi,
																					  // scroll bars,
																					  // readOnly
		}

		/**
		 * Returns an empty text field.
		 * @param parent
		 * @param layoutData
		 */
		public static Text field(Composite parent, Object layoutData) {
			return text(parent, layoutData, SWT.SINGLE); // border, single
		}

		/**
		 * Returns an empty, read-only text field.
		 * @param parent
		 * @param layoutData
		 */
		public static Text fieldReadOnly(Composite parent, Object layoutData) {
			Text text = text(parent, layoutData, SWT.SINGLE | SWT.READ_ONLY); // border,
																		  // single,
																		  // readOnly
			text.setEditable(false);

			return text;
		}
	}

	/**
	 * Common label controls. Grid data and styles are preserved.
	 */
	public static abstract class label {
		/**
		 * Returns a left-aligned label with the given text.
		 * @param parent
		 * @param layoutData
		 */
		public static Label left(Composite parent, String text, Object layoutData) {
			return label(parent, text, layoutData, SWT.LEFT);
		}

		/**
		 * Returns a horizontal separator line.
		 * @param parent
		 * @param layoutData
		 */
		public static Label separatorH(Composite parent, Object layoutData) {
			return label(parent, "", layoutData, SWT.SEPARATOR | SWT.HORIZONTAL); //$NON-NLS-1$
		}
	}
	
	/**
	 * Common button controls. Grid data and styles are preserved.
	 */
	public static abstract class button {
		/**
		 * Returns a push button with the given text label.
		 */
		public static Button push(Composite parent, String text, Object layoutData) {
			return button(parent, text, layoutData, SWT.PUSH);
		}

		/**
		 * Returns a push button showing the given image and tooltip, if supplied.
		 */
		public static Button push(Composite parent, Image image, String tooltip, Object layoutData) {
			Button button = button(parent, "", layoutData, SWT.PUSH); //$NON-NLS-1$
			
			if (image != null){
				button.setImage(image);
			}
			
			if (tooltip != null){
				button.setToolTipText(tooltip);
			}
			
			return button;
		}
		
		/**
		 * Returns a checkbox button with the given text label.
		 */
		public static Button checkbox(Composite parent, String text, Object layoutData) {
			return button(parent, text, layoutData, SWT.CHECK);
		}
		
		/**
		 * Returns a radio button with the given text label.
		 */
		public static Button radio(Composite parent, String text, Object layoutData) {
			return button(parent, text, layoutData, SWT.RADIO);
		}

		
		/**
		 * Returns the layout to be used for the buttons parent composite.
		 * Generally the last row of a form is used for buttons. This layout
		 * has one column per button.
		 */
		public static GridLayout getLayout(int numberOfButtons) {
			// The height margin is the width margin plus 5, so the button row gets 10-pixel side
			// margins and 15-pixel top and bottom margins.
			return grid.l.customMargins(numberOfButtons, false, LAYOUT_WIDTH_MARGIN, LAYOUT_WIDTH_MARGIN + 5);
		}
		
		public static GridData getLayoutData() {
			// End alignment with horizontal grab pushes the buttons to the bottom-right of their
			// cell.
			return new GridData(SWT.END, SWT.END, true, false);
		}
	}
	
	/**
	 * Common date/time controls. Grid data and styles are preserved.
	 */
	public static abstract class datetime {

		/**
		 * Returns a time control.
		 */
		public static DateTime time(Composite parent, Object layoutData) {
			return GUI.time(parent, layoutData, SWT.TIME);
		}

		/**
		 * Returns a date control.
		 */
		public static DateTime date(Composite parent, Object layoutData) {
			return GUI.time(parent, layoutData, SWT.DATE);
		}

		/**
		 * Returns a calendar control.
		 */
		public static DateTime calendar(Composite parent, Object layoutData) {
			return GUI.time(parent, layoutData, SWT.CALENDAR);
		}

		/**
		 * Sets all time-based fields on a date time control to match the given
		 * time.
		 */
		public static void set(DateTime control, Calendar time) {
			// A null time leaves the control unchanged.
			if (time == null) { return; }

			// Calendar months and DateTime months both run from 0 to 11, so no offset is applied.
			control.setDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));

			// HOUR_OF_DAY is the 24-hour field, matching the 0 to 23 range of the control's hours.
			control.setHours(time.get(Calendar.HOUR_OF_DAY));
			control.setMinutes(time.get(Calendar.MINUTE));
			control.setSeconds(time.get(Calendar.SECOND));
		}

		/**
		 * Returns time-based fields as a Calendar.
		 */
		public static Calendar get(DateTime control) {
			if (control == null) { throw new NullPointerException(); }

			// getInstance starts at the current time and set does not touch milliseconds, so the
			// result carries the current millisecond; keep that in mind when comparing values.
			Calendar time = Calendar.getInstance();
			time.set(control.getYear(), control.getMonth(), control.getDay(), control.getHours(), control.getMinutes(), control.getSeconds());

			return time;
		}
	}

	/** Generic UI-related logger */
	protected static final PDLogger logger = PDLogger.get(GUI.class);

	// Default sizes for layouts
	private static final int LAYOUT_WIDTH_MARGIN = 10;
	/**
	 * These margins and spans are compile-time constants, so the nested classes above can use them
	 * although they are declared later.
	 */
	private static final int LAYOUT_HEIGHT_MARGIN = 6;

	// Default grid data values
	private static final int DEFAULT_SPAN_H = 1;
	private static final int DEFAULT_SPAN_V = 1;

	/**
	 * Returns a new, preconfigured date-time selection control, of the given
	 * style.
	 */
	public static DateTime time(Composite parent, Object layoutData, int style) {
		// Every date-time control gets a border on top of the given style.
		DateTime time = new DateTime(parent, style | SWT.BORDER);
		time.setLayoutData(checkLayoutData(layoutData, parent));
		// SWT controls do not take their parent's font by themselves, so each factory here copies
		// it to keep the fonts in one composite uniform.
		time.setFont(parent.getFont());

		return time;
	}

	/**
	 * Returns a new, preconfigured Combo control, of the given style.
	 */
	public static Combo combo(Composite parent, Object layoutData, int style) {
		Combo combo = new Combo(parent, style);
		combo.setLayoutData(checkLayoutData(layoutData, parent));
		combo.setFont(parent.getFont());

		return combo;
	}

	/**
	 * Returns a new, preconfigured composite without border.
	 */
	public static Composite composite(Composite parent, Layout layout, Object layoutData) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(checkLayout(layout));
		composite.setLayoutData(checkLayoutData(layoutData, parent));
		composite.setFont(parent.getFont());

		return composite;
	}
	
	public static ScrolledComposite scrolledComposite(Composite parent, int style) {
		final int scrollSpeedMultiplier = 3;
		final ScrolledComposite scrolledComposite = new ScrolledComposite(parent, style);

		// With both expand flags set, the content is stretched to the visible area and scroll bars
		// appear only once that area is smaller than the content's minimum size, which callers
		// must set.
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		// Moves focus to the scrolled composite itself each time it is activated.
		scrolledComposite.addListener(SWT.Activate, new Listener() {
			public void handleEvent(Event event) {
				scrolledComposite.setFocus();
			}
		});
		
		
		// Scale scroll speed
		if (scrolledComposite.getVerticalBar() != null) {
			final int scrollIncrementSize = scrolledComposite.getVerticalBar().getIncrement() * scrollSpeedMultiplier;
			scrolledComposite.getVerticalBar().setIncrement(scrollIncrementSize);
		}
		
		return scrolledComposite;
	}

	/**
	 * Returns a new, preconfigured group with a shadow-in border.
	 */
	public static Group group(Composite parent, String text, Layout layout, Object layoutData) {
		// This overload always uses SHADOW_IN; use the one taking a style for any other border.
		Group group = new Group(parent, SWT.SHADOW_IN);
		group.setLayout(checkLayout(layout));
		group.setLayoutData(checkLayoutData(layoutData, parent));
		group.setFont(parent.getFont());
		// A null title becomes an empty string.
		group.setText(checkString(text));

		return group;
	}

	/**
	 * Returns a new, preconfigured group, of the given style.
	 */
	public static Group group(Composite parent, String text, Layout layout, Object layoutData, int style) {
		Group group = new Group(parent, style);
		group.setLayout(checkLayout(layout));
		group.setLayoutData(checkLayoutData(layoutData, parent));
		group.setFont(parent.getFont());
		group.setText(checkString(text));

		return group;
	}

	/**
	 * Returns a new, preconfigured label, of the given style.
	 */
	public static Label label(Composite parent, String text, Object layoutData, int style) {
		Label label = new Label(parent, style);
		label.setLayoutData(checkLayoutData(layoutData, parent));
		label.setFont(parent.getFont());
		label.setText(checkString(text));

		return label;
	}

	/**
	 * Returns a new, preconfigured table, of the given style.
	 */
	public static Table table(Composite parent, Object layoutData, int style) {
		Table table = new Table(parent, style);
		table.setLayoutData(checkLayoutData(layoutData, parent));
		table.setFont(parent.getFont());

		return table;
	}

	/**
	 * Returns a new, preconfigured text control with border, of the given style.
	 */
	public static Text text(Composite parent, Object layoutData, int style) {
		// BORDER is always added, so no caller style gives a borderless text control; the text
		// helpers rely on this for their border.
		Text text = new Text(parent, SWT.BORDER | style);
		text.setLayoutData(checkLayoutData(layoutData, parent));
		text.setFont(parent.getFont());

		return text;
	}
	

	/**
	 * Returns a new, preconfigured button, of the given style.
	 */
	public static Button button(Composite parent, String text, Object layoutData, int style) {
		Button button = new Button(parent, style);
		// Unlike label and group, the text is not passed through checkString, so callers must pass
		// a non-null string.
		button.setText(text);
		button.setLayoutData(checkLayoutData(layoutData, parent));
		button.setFont(parent.getFont());
		
		return button;
	}

	/**
	 * Returns the given layout, using the default layout if no layout was
	 * supplied.
	 */
	private static Layout checkLayout(Layout layout) {
		// A null layout yields the standard 2-column grid with 10-pixel width and 6-pixel height
		// margins.
		return layout == null ? grid.l.standard() : layout;
	}

	/**
	 * Returns the given layout data, or if none was supplied, default layout
	 * data matching the parent's layout type. Note handling is currently
	 * supported for grid and form layouts only. Other layouts will return null.
	 */
	private static Object checkLayoutData(Object layoutData, Composite parent) {
		Layout layout = parent.getLayout();

		// Caller-supplied data is returned unchanged, even if it does not match the parent's
		// layout type.
		if (layoutData != null) {
			return layoutData;

		} else if (layout instanceof GridLayout) {
			return grid.d.standard();

		} else if (layout instanceof FormLayout) {
			return new FormData();
		}

		// Reached only when no data was given and the parent's layout is neither grid nor form,
		// including no layout at all; the control then gets null layout data.
		logger.warn("No default layout data for layout of type " + (layout == null ? "null" : layout.getClass().getName())); //$NON-NLS-1$ //$NON-NLS-2$

		return null;
	}

	/**
	 * Returns the default empty string, unless a non-null string is supplied.
	 */
	private static String checkString(String text) {
		return text == null ? "" : text; //$NON-NLS-1$
	}

	private static int getAvgCharSize(Control control) {
		Font f = control.getFont();
		// The GC holds a native resource and is disposed before returning; the metrics are taken
		// from the control's own font first.
		GC gc = new GC(control);
		gc.setFont(f);
		FontMetrics metrics = gc.getFontMetrics();
		gc.dispose();
		return metrics.getAverageCharWidth();	
	}
	
	public static void setTextWidthHint(Text txt, int numChars){
		GridData gd = null;
		Object layoutData = txt.getLayoutData();
		// Existing grid data or form data is changed in place, so its other settings survive; any
		// other kind of layout data, or none, is replaced by a fresh GridData, which only suits a
		// text in a grid.
		if (layoutData instanceof FormData){
			int avgCharSize = getAvgCharSize(txt);
			((FormData)layoutData).width = numChars * avgCharSize + avgCharSize + 5;
			return;
		}
		if (layoutData instanceof GridData){
			gd = (GridData)layoutData;
		} else {
			gd = new GridData();
		}
		
		int avgCharSize = getAvgCharSize(txt);
		// The hint is one extra average character plus 5 pixels beyond the requested count; for 20
		// characters at an average width of 7 pixels it is 20 * 7 + 7 + 5 = 152.
		gd.widthHint = numChars * avgCharSize + avgCharSize + 5;   // add some buffer
		txt.setLayoutData(gd);
	}
	
}
