/*
 * Sorts lookup table rows by the text of the clicked column, comparing it with a
 * ByteStringComparator built for the host type of the first element being sorted. Subclasses
 * supply the column text. getComparator keeps a single comparator instance across column clicks
 * and only updates its column. isFilteredSubset reports every new pattern as a subset, so the
 * loading provider reuses already loaded rows instead of loading again.
 */
package com.ibm.pdtools.common.component.ui.dialog.lookup;

import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.core.model.IHostProvider;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.util.ByteStringComparator;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;

/**
 * Lookup dialog whose table sorting compares the column text with a
 * {@link ByteStringComparator} created for the host type of the displayed elements.
 */
public abstract class FastSortLookupDialog<T> extends LookupDialog<T> {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Software Co. 2013. All rights reserved.";

	public FastSortLookupDialog(String[] labelList, String[] colNames, String[] initialPatternList, Class<T> type) {
		super(labelList, colNames, initialPatternList, type);
	}
	
	/**
	 * Returning true makes LoadingContentProvider.getElements return the loaded objects for any
	 * new pattern once some exist and filtering is on, so no new load job is scheduled.
	 */
	@Override
	protected boolean isFilteredSubset(PatternState newInput, PatternState loadedInput) {
		return true;
	}
	
	/**
	 * Provides the sort key: the text the table shows for the element in the given column.
	 */
	protected abstract String getColumnText(Object element, int columnIndex);

	/**
	 * Overriding the default table viewer comparator class. Sorting based on
	 * the column text, compared with a {@link ByteStringComparator}. Elements
	 * compare as equal until the comparator has been created in {@link #sort(Viewer, Object[])}.
	 */
	protected class PlatformObjectTableViewerComparator extends TableViewerComparator {
		/**
		 * Created lazily in sort from the first element. It stays null when that element is
		 * neither an IHostProvider nor an IPDHost, and then compare returns 0 for every pair.
		 */
		private ByteStringComparator byteStringComparator;
		
		public PlatformObjectTableViewerComparator(int column, int sortDirection) {
			super(column, sortDirection);
		}
		
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			String s1 = getColumnText(e1, getColumnIndex());
			String s2 = getColumnText(e2, getColumnIndex());
			
			if (byteStringComparator != null) {
				if (getSortAscending()) {
					return byteStringComparator.compare(s1, s2);
				} 
				else {
					// A descending sort negates the ascending result.
					return -byteStringComparator.compare(s1, s2);
				}
			}

			return 0;
		}
		
		@Override
		public void sort(Viewer viewer, Object[] elements) {
			if (elements != null && elements.length > 0) {
				// The comparator is built once, from the first element's host type, and is reused
				// for every later sort, so all rows are compared as belonging to that host.
				if (byteStringComparator == null) {
					if (elements[0] instanceof IHostProvider) {
						HostType hostType = ((IHostProvider) elements[0]).getSystem().getHostType();
						byteStringComparator = new ByteStringComparator(hostType);
					}
					else if (elements[0] instanceof IPDHost) {
						HostType hostType = ((IPDHost) elements[0]).getHostType();
						byteStringComparator = new ByteStringComparator(hostType);
					}
				}
				
				// Arrays.sort on objects is a stable merge sort, so rows whose column texts
				// compare equal keep their current order.
				Arrays.sort(elements, new Comparator<Object>() {
					@Override
					public int compare(Object o1, Object o2) {
						return PlatformObjectTableViewerComparator.this.compare(viewer, o1, o2);
					}
				});
			}
		}
	}
	
	@Override
	protected ViewerComparator getComparator(int columnIndex) {
		if (tableViewerComparator instanceof FastSortLookupDialog.PlatformObjectTableViewerComparator) {
			((PlatformObjectTableViewerComparator) tableViewerComparator).updateComparator(columnIndex);
		} else {
			// The first comparator sorts ascending on the chosen column.
			tableViewerComparator = new PlatformObjectTableViewerComparator(columnIndex, SWT.UP);
		}
		
		return tableViewerComparator;
	}
}
