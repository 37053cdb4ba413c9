/*
 * Builds SWT widgets and layout objects so each new control gets its layout data, its parent's
 * font and a house style in one call. The nested abstract classes are namespaces of static
 * factories for grid data and layouts, form layout, combos and combo viewers, text, labels,
 * buttons and date-time controls. Most delegate to the generic creators further down (combo, text,
 * label, button, time). Those creators share checkLayoutData, which picks default layout data from
 * the parent's layout when none is given, and checkLayout, which falls back to a standard
 * two-column grid. The class holds no mutable state, only constants and a logger.
 */
package com.ibm.pdtools.common.component.core.util;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.util.ArrayUtils;
import com.ibm.pdtools.common.component.jhost.util.PDGenerics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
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
 * Configurable baseline GUI element (control) creation routines.
 * <p/>
 * <p>
 * In two lines or less of well-named and documented code, create most GUI elements using consistent configurations
 * associated with any parent Composite. <br/>
 * When the configuration is exposed to the user in this method, it eliminates "setLayoutData" and "setFont" calls
 * everywhere!
 * </p>
 */
public abstract class GUI {
    
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Corp. 2017, 2018. All rights reserved." +  //$NON-NLS-1$
			" © Copyright Sample Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$
   
    
    /**
     * Groups the grid helpers: GridData factories, GridLayout factories and an empty filler cell.
     */
    public abstract static class grid {

        /**
         * Unless a method says otherwise, the cells it builds fill horizontally, centre
         * vertically, grab spare width but not height, and span one column and one row.
         */
        public abstract static class d {
            private static final int DEFAULT_ALIGNMENT_H = SWT.FILL;
            private static final int DEFAULT_ALIGNMENT_V = SWT.CENTER;

            private static final boolean DEFAULT_GRAB_H_SPACE = true;
            private static final boolean DEFAULT_GRAB_V_SPACE = false;

            /**
             * checkLayoutData returns this when a control in a grid or stack layout is given no
             * layout data.
             */
            public static GridData standard() {
                return new GridData(DEFAULT_ALIGNMENT_H, DEFAULT_ALIGNMENT_V, DEFAULT_GRAB_H_SPACE, DEFAULT_GRAB_V_SPACE,
                        DEFAULT_SPAN_H, DEFAULT_SPAN_V);
            }

            /**
             * Only the horizontal settings vary; vertical alignment, grab and span keep the
             * defaults of standard().
             */
            public static GridData horiz(int alignmentH, boolean grabHSpace, int spanH) {
                return new GridData(alignmentH, DEFAULT_ALIGNMENT_V, grabHSpace, DEFAULT_GRAB_V_SPACE, spanH,
                        DEFAULT_SPAN_V);
            }

            /**
             * The counterpart of horiz: only the vertical settings vary, while horizontal fill,
             * grab and one-column span stay as in standard().
             */
            public static GridData vert(int alignmentV, boolean grabVSpace, int spanV) {
                return new GridData(DEFAULT_ALIGNMENT_H, alignmentV, DEFAULT_GRAB_H_SPACE, grabVSpace, DEFAULT_SPAN_H,
                        spanV);
            }

            /**
             * A one-column, left-aligned cell that takes no spare width, so a caption keeps its
             * natural size beside a filling field.
             */
            public static GridData left1() {
                return horiz(SWT.LEFT, false, 1);
            }

            /**
             * Like left1, but the control sits at the top of its row, which keeps it level with
             * the first line of a taller neighbour.
             */
            public static GridData left1Top() {
                return new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
            }

            public static GridData fillH(int spanH) {
                return horiz(SWT.FILL, true, spanH);
            }

            /*
             * Create a horizontally filling grid data with a minimum size hint. This is helpful for
             * preventing content collapsing when the composite shrinks horizontally. This can be applied in any
             * number of columns.
             */
            public static GridData fillH(int spanH, int minWidth) {
                // For example, fillH(2, 200) spans two columns, takes spare width and keeps the
                // control at least 200 pixels wide.
                GridData horiz = horiz(SWT.FILL, true, spanH);
                horiz.minimumWidth = minWidth;
                return horiz;
            }

            public static GridData fillAll() {
                // The four-argument constructor leaves both spans at one; the cell fills and grabs
                // space in both directions.
                return new GridData(SWT.FILL, SWT.FILL, true, true);
            }
        }

        public static Control padding(Composite parent, int spanH) {
            // An empty label that takes no spare width, used to fill spanH columns so the next
            // control starts in the following row or column.
            return GUI.label(parent, "", d.horiz(SWT.FILL, false, spanH), SWT.NONE); //$NON-NLS-1$
        }

        /**
         * GridLayout factories. Margins default to the outer constants (10 pixels wide, 6 high),
         * and horizontal spacing defaults to that of a fresh GridLayout.
         */
        public abstract static class l {
            private static final int DEFAULT_COLUMNS = 2;
            private static final boolean DEFAULT_TO_EQUAL_WIDTH_COLUMNS = false;

            /**
             * Read once, when the class loads, from a new GridLayout so the overloads without a
             * spacing argument keep SWT's own default.
             */
            private static final int DEFAULT_HORIZONTAL_SPACING = new GridLayout().horizontalSpacing;

            /**
             * Two columns of unequal width with the default margins; checkLayout uses this when a
             * composite or group is given no layout.
             */
            public static GridLayout standard() {
                return customMargins(DEFAULT_COLUMNS, DEFAULT_TO_EQUAL_WIDTH_COLUMNS, LAYOUT_WIDTH_MARGIN,
                        LAYOUT_HEIGHT_MARGIN);
            }

            public static GridLayout margins(int numColumns, boolean equalWidthColumns) {
                return customMargins(numColumns, equalWidthColumns, LAYOUT_WIDTH_MARGIN, LAYOUT_HEIGHT_MARGIN);
            }

            public static GridLayout noMargins(int numColumns, boolean equalWidthColumns) {
                return customMargins(numColumns, equalWidthColumns, 0, 0);
            }

            public static GridLayout customMargins(int numColumns, boolean equalWidthColumns, int widthMargin,
                    int heightMargin, int horizontalSpacing) {
                // Every other overload in this class funnels into this one.
                GridLayout gridLayout = new GridLayout(numColumns, equalWidthColumns);
                gridLayout.marginWidth = widthMargin;
                gridLayout.marginHeight = heightMargin;
                gridLayout.horizontalSpacing = horizontalSpacing;
                return gridLayout;
            }

            public static GridLayout customMargins(int numColumns, boolean equalWidthColumns, int widthMargin,
                    int heightMargin) {
                return customMargins(numColumns, equalWidthColumns, widthMargin, heightMargin,
                        DEFAULT_HORIZONTAL_SPACING);
            }

            public static GridLayout margins(int numColumns, boolean equalWidthColumns, int horizontalSpacing) {
                return customMargins(numColumns, equalWidthColumns, LAYOUT_WIDTH_MARGIN, LAYOUT_HEIGHT_MARGIN,
                        horizontalSpacing);
            }

            public static GridLayout noMargins(int numColumns, boolean equalWidthColumns, int horizontalSpacing) {
                return customMargins(numColumns, equalWidthColumns, 0, 0, horizontalSpacing);
            }
        }
    }

    public abstract static class form {
        /**
         * Uses the same margins as the grid layouts, so form-based and grid-based composites line
         * up.
         */
        public static FormLayout layout() {
            FormLayout formLayout = new FormLayout();
            formLayout.marginWidth = LAYOUT_WIDTH_MARGIN;
            formLayout.marginHeight = LAYOUT_HEIGHT_MARGIN;
            return formLayout;
        }
    }

    public abstract static class combo {

        public static Combo editable(Composite parent, Object layoutData) {
            // The style is exactly SWT.NONE, so no border is added, unlike the text factories.
            return GUI.combo(parent, layoutData, SWT.NONE);
        }

        public static Combo readOnly(Composite parent, Object layoutData, Object[] items) {
            Combo combo = GUI.combo(parent, layoutData, SWT.READ_ONLY);

            // A String array is set as is; any other array is first turned into strings by
            // ArrayUtils.getToStringArray.
            if (items instanceof String[]) {
                combo.setItems((String[]) items);
            } else {
                combo.setItems(ArrayUtils.getToStringArray(items));
            }
            return combo;
        }

        /**
         * Helpers that bind a JFace ComboViewer to a Combo and read or write its selection as
         * typed elements.
         */
        public abstract static class viewer {
            
            /** Sets the selection of the ComboViewer to a specific element of the viewer.*/
            public static <T> void setSelection(ComboViewer cv, T selection) {
                Objects.requireNonNull(cv, "Must provide a non-null comboViewer.");
                Objects.requireNonNull(selection, "Must provide a non-null selection.");

                // The element is wrapped in a one-item StructuredSelection, which the viewer
                // matches against the elements of its input.
                cv.setSelection(new StructuredSelection(selection));
            }

            /**
             * Creates a Combo viewer with default label provider and ArrayContentProvider.
             * 
             * Input is what get displayed as selectable in the ComboViewer
             * */
            public static <T> ComboViewer create(Combo c, T input) {
                // The default LabelProvider shows each element's toString, and
                // ArrayContentProvider accepts an array or a collection as input.
                return create(c, new LabelProvider(), new ArrayContentProvider(), input);
            }

            /**
             * Private so callers only reach it through the defaults above.
             */
            private static <T> ComboViewer create(Combo c, IBaseLabelProvider labelProvider,
                    IContentProvider contentProvider, T input) {
                Objects.requireNonNull(c, "Must provide a non-null combo.");
                Objects.requireNonNull(labelProvider, "Must provide a non-null labelProvider.");
                Objects.requireNonNull(contentProvider, "Must provide a non-null contentProvider.");
                Objects.requireNonNull(input, "Must provide a non-null input.");

                ComboViewer cv = new ComboViewer(c);
                // Both providers are set before setInput because the viewer needs a content
                // provider to turn the input into items.
                cv.setLabelProvider(labelProvider);
                cv.setContentProvider(contentProvider);
                cv.setInput(input);

                return cv;
            }

            /** Returns the first selected element as expected type of the ComboViewer, and defaults to
             *  the {@code defaultValue}.
             * @param <T> must match the type of {@code itemClazz}, and the type of {@code defaultValue}.
             * @param cv must be a non-null combo viewer.
             * @param itemClazz must match the type of the items in the combo viewer.
             * @param defaultValue must be non-null; returned when no matching item is selected.
             * @return either the first selected item or the {@code defaultValue}.
             * */
            public static <T> T getSelection(ComboViewer cv, Class<T> itemClazz, T defaultValue) {
                Objects.requireNonNull(cv, "Must provide a non-null ComboViewer.");
                Objects.requireNonNull(itemClazz, "Must provide a non-null itemClazz.");
                Objects.requireNonNull(defaultValue, "Must provide a non-null defaultValue.");

                // A selection that is not structured, is empty, or whose first element the cast
                // helper rejects all lead to defaultValue. For example, a first element "A" with
                // itemClazz Integer returns the default.
                ISelection selection = cv.getSelection();
                if (selection instanceof IStructuredSelection) {
                    if (!selection.isEmpty()) {
                        // Only the first element is checked; a later matching element is never
                        // returned.
                        T item = PDGenerics
                                .castIfInstanceOf(((IStructuredSelection) selection).getFirstElement(), itemClazz);
                        if (item != null) {
                            return item;
                        }
                    }
                }

                return defaultValue;
            }

            /**
             * Never returns null: the result is an empty list when nothing matches or the
             * selection is not structured, and elements the cast helper rejects are skipped in
             * selection order.
             */
            public static <ITEM_T> Collection<ITEM_T> getSelection(ComboViewer cv, Class<ITEM_T> itemClazz) {
                Objects.requireNonNull(cv, "Must provide a non-null ComboViewer.");
                Objects.requireNonNull(itemClazz, "Must provide a non-null itemClazz.");

                Collection<ITEM_T> selectedItems = new ArrayList<ITEM_T>();

                ISelection selection = cv.getSelection();
                if (selection instanceof IStructuredSelection) {

                    @SuppressWarnings("rawtypes")
                    Iterator iterator = ((IStructuredSelection) selection).iterator();
                    while (iterator.hasNext()) {
                        ITEM_T item = PDGenerics.castIfInstanceOf(iterator.next(), itemClazz);
                        if (item != null) {
                            selectedItems.add(item);
                        }
                    }

                    return selectedItems;
                }

                return selectedItems;
            }
        }
    }

    public abstract static class text {
        /**
         * Every text factory here goes through GUI.text, so each field also gets SWT.BORDER.
         */
        public static Text area(Composite parent, Object layoutData) {
            // Multi-line text with both scroll bars.
            return GUI.text(parent, layoutData, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        }

        public static Text areaReadOnly(Composite parent, Object layoutData) {
            return GUI.text(parent, layoutData, SWT.READ_ONLY | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        }

        public static Text field(Composite parent, Object layoutData) {
            return GUI.text(parent, layoutData, SWT.SINGLE);
        }

        public static Text fieldReadOnly(Composite parent, Object layoutData) {
            // The control gets the READ_ONLY style and is also set to not editable after creation.
            Text text = GUI.text(parent, layoutData, SWT.READ_ONLY | SWT.SINGLE);
            text.setEditable(false);
            return text;
        }
    }

    public abstract static class label {
        public static Label left(Composite parent, String text, Object layoutData) {
            return GUI.label(parent, text, layoutData, SWT.LEFT);
        }
        
        public static Label separatorH(Composite parent, Object layoutData) {
            // An empty label; the SEPARATOR and HORIZONTAL styles make it draw a horizontal line.
            return GUI.label(parent, "", layoutData, SWT.SEPARATOR | SWT.HORIZONTAL); //$NON-NLS-1$
        }
    }

    public abstract static class button {
        public static Button push(Composite parent, String text, Object layoutData) {
            return GUI.button(parent, text, layoutData, SWT.PUSH);
        }

        public static Button push(Composite parent, String text, Object layoutData, String tooltip) {
            Button button = GUI.button(parent, text, layoutData, SWT.PUSH);
            button.setToolTipText(tooltip);
            return button;
        }

		/**
		 * Image buttons made this way get SWT.WRAP on top of SWT.PUSH.
		 */
		public static Button push(Composite parent, Image image, String tooltip, Object layoutData) {
			return push(parent, image, tooltip, layoutData, true, SWT.WRAP);
		}

		public static Button push(Composite parent, Image image, String tooltip, Object layoutData,
				boolean extraStyle, int extraStyles) {
			Button button = null;
			// When extraStyle is false, extraStyles is ignored and the button is plain SWT.PUSH.
			if (extraStyle) {
				button = GUI.button(parent, "", layoutData, SWT.PUSH | extraStyles); //$NON-NLS-1$
			} else {
				button = GUI.button(parent, "", layoutData, SWT.PUSH); //$NON-NLS-1$
			}
			// A null image or tooltip leaves that property unset.
			if (image != null) {
				button.setImage(image);
			}
			if (tooltip != null) {
				button.setToolTipText(tooltip);
			}
			return button;
		}

        public static Button checkbox(Composite parent, String text, Object layoutData) {
            return GUI.button(parent, text, layoutData, SWT.CHECK);
        }

        public static Button radio(Composite parent, String text, Object layoutData) {
            return GUI.button(parent, text, layoutData, SWT.RADIO);
        }
        
        public static GridLayout getLayout(int numberOfButtons){
            // One column per button puts them all in one row; the height margin is 6 + 9 = 15
            // pixels while the width margin stays 10.
            return grid.l.customMargins(numberOfButtons, false, LAYOUT_WIDTH_MARGIN, LAYOUT_HEIGHT_MARGIN + 9);
        }
        
        public static GridData getLayoutData(){
            // END alignment with horizontal grab pushes the control to the right and bottom of a
            // row that takes all spare width.
            return new GridData(SWT.END, SWT.END, true, false);
        }
    }

    public abstract static class datetime {
        /**
         * Each factory adds only the mode style; GUI.time adds the border and font.
         */
        public static DateTime time(Composite parent, Object layoutData) {
            return GUI.time(parent, layoutData, SWT.TIME);
        }

        public static DateTime date(Composite parent, Object layoutData) {
            return GUI.time(parent, layoutData, SWT.DATE);
        }

        public static DateTime calendar(Composite parent, Object layoutData) {
            return GUI.time(parent, layoutData, SWT.CALENDAR);
        }

        public static void set(DateTime control, Calendar time) {
            // A null Calendar leaves the control unchanged.
            if (time == null) return;
            
            // Calendar.MONTH and the DateTime month both count from zero, so the value passes
            // through unchanged.
            control.setDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));

            control.setHours(time.get(Calendar.HOUR_OF_DAY));
            control.setMinutes(time.get(Calendar.MINUTE));
            control.setSeconds(time.get(Calendar.SECOND));
        }

        public static Calendar get(DateTime control) {
            Objects.requireNonNull(control, "Must provide a non-null control");

            // getInstance starts from the current moment, so fields not set below, such as
            // milliseconds, keep their current values.
            Calendar time = Calendar.getInstance();

            time.set(control.getYear(), control.getMonth(), control.getDay(), control.getHours(), control.getMinutes(),
                    control.getSeconds());

            return time;
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////
    // ------ Start Implementation
    // /////////////////////////////////////////////////////////////////////////////////////////////

    protected static final PDLogger logger = PDLogger.get(GUI.class);

    /**
     * Default spans used by grid.d; one column and one row.
     */
    private static final int DEFAULT_SPAN_H = 1;
    private static final int DEFAULT_SPAN_V = 1;

    /**
     * Margins shared by grid.l and form.layout, in pixels.
     */
    private static final int LAYOUT_HEIGHT_MARGIN = 6;
    private static final int LAYOUT_WIDTH_MARGIN = 10;
    
    public static DateTime time(Composite parent, Object layoutData, int style) {
        // SWT.BORDER is always added to the caller's style.
        DateTime time = new DateTime(parent, style | SWT.BORDER);
        time.setLayoutData(checkLayoutData(layoutData, parent));
        time.setFont(parent.getFont());
        return time;
    }
    
    public static Combo combo(Composite parent, Object layoutData, int extraStyles, String toolTip, boolean enabled) {
        // All three arguments must be non-null, so the default path of checkLayoutData is never
        // reached through this overload.
        Objects.requireNonNull(parent, "Must specify a non-null parent.");
        Objects.requireNonNull(layoutData, "Must specify a non-null layoutData.");
        Objects.requireNonNull(toolTip, "Must specify a non-null tooltip.");
        
        Combo c = GUI.combo(parent, layoutData, extraStyles);
        c.setToolTipText(toolTip);
        c.setEnabled(enabled);
        
        return c;
    }

    public static Combo combo(Composite parent, Object layoutData, int extraStyles) {
        // The style is used exactly as given; no border is added.
        Combo combo = new Combo(parent, extraStyles);
        combo.setLayoutData(checkLayoutData(layoutData, parent));
        combo.setFont(parent.getFont());
        return combo;
    }

    public static Composite composite(Composite parent, Layout layout, Object layoutData) {
        // Checked up front because checkLayoutData and getFont would otherwise fail on a null
        // parent.
        if (parent == null) {
            throw new IllegalArgumentException("Must provide a non-null parent Composite.");
        }
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(checkLayout(layout));
        composite.setLayoutData(checkLayoutData(layoutData, parent));
        composite.setFont(parent.getFont());
        return composite;
    }

    public static ScrolledComposite scrolledComposite(Composite parent, int extraStyles) {
        // A factor of 3 turns a vertical increment of 10 into 30 per scroll step.
        int scrollSpeedMultiplier = 3;
        
        final ScrolledComposite scrolledComposite = new ScrolledComposite(parent, extraStyles);
        // Both flags stretch the content to fill the visible area in each direction.
        scrolledComposite.setExpandHorizontal(true);
        scrolledComposite.setExpandVertical(true);

        // Takes the focus whenever the scrolled composite is activated.
        scrolledComposite.addListener(SWT.Activate, new Listener() {
			public void handleEvent(Event e) {
				scrolledComposite.setFocus();
			}
		});
        // Multiplies the vertical scroll increment to scroll faster.
        if (scrolledComposite.getVerticalBar() != null) {
            int scrollIncrementSize= scrolledComposite.getVerticalBar().getIncrement() * scrollSpeedMultiplier;
            scrolledComposite.getVerticalBar().setIncrement(scrollIncrementSize);
        }
        
        return scrolledComposite;
    }

    public static Group group(Composite parent, String text, Layout layout, Object layoutData) {
        // Uses the SHADOW_IN style; the next overload takes the style from the caller.
        Group group = new Group(parent, SWT.SHADOW_IN);
        group.setLayout(checkLayout(layout));
        group.setLayoutData(checkLayoutData(layoutData, parent));
        group.setFont(parent.getFont());
        // A null title becomes an empty string.
        group.setText(checkString(text));
        return group;
    }
    
    public static Group group(Composite parent, String text, Layout layout, Object layoutData, int style) {
        Group group = new Group(parent, style);
        group.setLayout(checkLayout(layout));
        group.setLayoutData(checkLayoutData(layoutData, parent));
        group.setFont(parent.getFont());
        group.setText(checkString(text));
        return group;
    }

    public static Label label(Composite parent, String text, Object layoutData, int style) {
        Label label = new Label(parent, style);
        label.setLayoutData(checkLayoutData(layoutData, parent));
        label.setFont(parent.getFont());
        // A null text becomes an empty string.
        label.setText(checkString(text));
        return label;
    }
    
    public static Table table(Composite parent, Object layoutData, int style) {
        // The style is used exactly as given; no border or scroll bars are added.
        Table table = new Table(parent, style);
        table.setLayoutData(checkLayoutData(layoutData, parent));
        table.setFont(parent.getFont());
        return table;
    }

    public static Text text(Composite parent, Object layoutData, int extraStyles) {
        Text text = new Text(parent, SWT.BORDER | extraStyles);
        text.setLayoutData(checkLayoutData(layoutData, parent));
        text.setFont(parent.getFont());
        return text;
    }

    public static Button button(Composite parent, String text, Object layoutData, int style) {
        Button button = new Button(parent, style);
        // The text is passed to setText unchanged, with no null-to-empty step.
        button.setText(text);
        button.setLayoutData(checkLayoutData(layoutData, parent));
        button.setFont(parent.getFont());
        return button;
    }

    private static Layout checkLayout(Layout layout) {
        // A null layout becomes grid.l.standard(): two columns with default margins.
        return layout == null ? grid.l.standard() : layout;
    }

    private static Object checkLayoutData(Object layoutData, Composite parent) {
        // Explicit layout data always wins; otherwise the default depends on the parent's layout.
        Layout layout = parent.getLayout();
        if (layoutData != null) {
            return layoutData;
        } else if (layout instanceof GridLayout || layout instanceof StackLayout) {
            // A StackLayout parent also gets the standard GridData.
            return grid.d.standard();
        } else if(layout instanceof FormLayout) {
            // A FormLayout parent gets an empty FormData, with no attachments or size.
            return new FormData();
        }

        // Any other layout, or none, is logged and null is returned, so the control gets no layout
        // data.
        logger.warn("No default layout data for layout of type "
                + (layout == null ? "null" : layout.getClass().getName()));
        return null;
    }

    private static String checkString(String text) {
        return text == null ? "" : text;
    }
    
    /** Get the average char width for the control's font. */
    private static int getAvgCharSize(Control control) {
        // The GC is created for each call and disposed before returning; the metrics are read
        // before the dispose.
        Font f = control.getFont();
        GC gc = new GC(control);
        // The control's font is set on the GC so the metrics reflect that font.
        gc.setFont(f);
        FontMetrics metrics = gc.getFontMetrics();
        gc.dispose();

        return metrics.getAverageCharWidth();
    }
    
    /**
     * Sets the width hint of the text field, uses the layout data of the {@link Text} 
     * (sets the width of existing {@link FormData}, or sets new {@link GridData} if not already a grid layout) 
     * 
     * @param numChars the number of characters the Text should be long
     */
    public static void setTextWidthHint(Text txt, int numChars) {        
        GridData gd = null;
        Object layoutData = txt.getLayoutData();
        // Existing GridData or FormData is changed in place and keeps its other settings. Any
        // other layout data is replaced by a plain GridData.
        if (layoutData instanceof FormData) {
            // FormData is changed in place, so there is no setLayoutData call before the early
            // return.
            int avgCharSize = getAvgCharSize(txt);
            ((FormData) layoutData).width = numChars*avgCharSize + avgCharSize + 5;
            return;
        }
        if (layoutData instanceof GridData) {
            gd = (GridData) layoutData;
        } else {
            gd = new GridData();
        }
        
        // For example, 10 characters at an average width of 7 pixels give 10*7 + 7 + 5 = 82
        // pixels.
        int avgCharSize = getAvgCharSize(txt);
        // Add the average character size to widen the Text to also accommodate the cursor which is sometimes between the last character and the right edge of a widget.
        gd.widthHint = numChars*avgCharSize + avgCharSize + 5; // plus a small fixed margin

        // The new width takes effect the next time the parent lays out its children.
        txt.setLayoutData(gd);           
    }

}
