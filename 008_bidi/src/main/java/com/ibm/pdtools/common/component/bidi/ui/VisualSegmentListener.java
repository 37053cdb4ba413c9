package com.ibm.pdtools.common.component.bidi.ui;

import org.eclipse.swt.events.SegmentEvent;
import org.eclipse.swt.events.SegmentListener;

/**
 * Marks the text of a Text field as visual text: a left-to-right or right-to-left override mark at
 * its start keeps the characters in the order they are stored in.
 */
public class VisualSegmentListener implements SegmentListener
{
  private final char mark;

  public VisualSegmentListener(boolean isRtl)
  {
    mark = isRtl ? '\u202E' : '\u202D';
  }

  @Override
  public void getSegments(SegmentEvent event)
  {
    event.segments = new int[] { 0 };
    event.segmentsChars = new char[] { mark };
  }
}
