package com.ibm.pdtools.common.component.bidi.ui;

import org.eclipse.swt.custom.BidiSegmentListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SegmentListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;

/**
 * UI helpers for the bidi layout and direction settings of widgets.
 */

public class BidiUI {
	
	/*-------------------------------------------------------------------
	 * Function name : setCombo()
	 * Description   : Selects the layout (Logical/Visual) and direction
	 *                 (LeftToRight/RightToLeft) entries matching bidiFormat.
	 * Arguments     : Layout combo, direction combo & bidi format.
	 *
	 *--------------------------------------------------------------------*/
	public static void setCombo(Combo textLayoutCombo, Combo textDirectionCombo,String bidiFormat) {
		//ORDERING SCHEME OPTIONS 
		if(bidiFormat!=null){
			// The match is case-sensitive and "Logical" is tested first. Combo items are expected
			// as 0 = Logical, 1 = Visual; if neither word appears the selection is left as is.
			if(bidiFormat.contains("Logical")){
				textLayoutCombo.select(0);
			}
			else if(bidiFormat.contains("Visual")){
				textLayoutCombo.select(1);
			}
			
			//ORIENTATION SCHEME OPTIONS
			if(bidiFormat.contains("LeftToRight")){
				// Items are expected as 0 = LeftToRight, 1 = RightToLeft. A null bidiFormat leaves
				// both combos untouched.
				textDirectionCombo.select(0);
			}
			else if(bidiFormat.contains("RightToLeft")){
				textDirectionCombo.select(1);
			}
		}

		
	}
	
	/*-------------------------------------------------------------------
	 * Function name : addBidiSegmentListener()
	 * Description   : Adds a BidiSegmentListener only if the text is in
	 * 				   visual layout. 
	 * Arguments     : Field, visual flag & right-to-left flag.
	 *
	 *--------------------------------------------------------------------*/
	public static void addBidiSegmentListener(
			StyledText field, boolean isVisual, boolean isRtl) {
		/* Only add the BidiSegmentListener if currently using a visual orientation */
		if (isVisual) { {
				// Each call adds another listener, so calling twice on one field registers two.
				BidiSegmentListener listener = new VisualBidiSegmentListener(isRtl);
				field.addBidiSegmentListener(listener);
			}
		}
	}
	
	/*-----------------------------------------------------------------
	 * Function name : addSegmentListener()
	 * Description   : Adds a SegmentListener only if the text is in
	 * 				   visual layout. 
	 * Arguments     : Field, visual flag & right-to-left flag.
	 *
	 *------------------------------------------------------------------*/
	
	public static void addSegmentListener(Text field, boolean isVisual, boolean isRtl) {
		/* Only add the SegmentListener if currently using a visual orientation */
		if (isVisual) {
				// As with the styled-text version, repeated calls stack listeners on the same
				// field.
				SegmentListener listener = new VisualSegmentListener(isRtl);
				field.addSegmentListener(listener);
		}
	}

}
