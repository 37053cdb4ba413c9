package com.ibm.pdtools.common.component.bidi.ui;

import org.eclipse.swt.custom.BidiSegmentEvent;
import org.eclipse.swt.custom.BidiSegmentListener;

/**
 * Marks the lines of a StyledText as visual text: one segment at the start of each line holds a
 * left-to-right or right-to-left override mark, so the characters keep the order they are stored in.
 */
public class VisualBidiSegmentListener implements BidiSegmentListener
{
  private final char mark;

  public VisualBidiSegmentListener(boolean isRtl)
  {
    mark = isRtl ? '\u202E' : '\u202D';
  }

  @Override
  public void lineGetSegments(BidiSegmentEvent event)
  {
    event.segments = new int[] { 0 };
    event.segmentsChars = new char[] { mark };
  }
}
