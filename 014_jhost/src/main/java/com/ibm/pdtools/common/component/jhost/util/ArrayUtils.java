package com.ibm.pdtools.common.component.jhost.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

@SuppressWarnings("nls")
public class ArrayUtils {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Northwind Software Limited 2017, 2018. All rights reserved. \u00a9 Copyright Contoso Systems Incorporated 2013, 2017. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * Returns a view whose iterators yield the source elements, then padding until at least size
	 * elements in total. The source iterator is taken once here, so every iterator made from this
	 * view draws from that same one.
	 */
	public static <E> Iterable<E> padTo(final Iterable<E> iterable, final E padding, final int size) {

		Objects.requireNonNull(iterable, "Please provide a non-null iterable.");

		final Iterator<E> iter = iterable.iterator();

		return new Iterable<E>() {

			@Override
			public Iterator<E> iterator() {
				return new Iterator<E>() {

					int padCount = 0;

					@Override
					public boolean hasNext() {
						return iter.hasNext() || padCount < size;
					}

					@Override
					public E next() {
						final E next;

						if (iter.hasNext()) {
							next = iter.next();
						} else if (padCount < size) {
							next = padding;
						} else {
							throw new NoSuchElementException("No next element available.");
						}

						// Counts real elements too, so size is a total length and not a pad count.
						// For 2 source elements and size 5 you get both elements and then 3
						// paddings. A source with 5 or more elements gets no padding.
						padCount++;
						return next;
					}

					@Override
					public void remove() {
					}
				};
			}
		};
	}

	/**
	 * A null or empty array gives an empty builder. Null elements, and a null separator, are
	 * appended as "null" by StringBuilder.
	 */
	public static StringBuilder join(Object[] array, String separator) {

		if (array == null || array.length == 0) {
			return new StringBuilder();
		}
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(array[0]);
		
		if (array.length == 1) {
			return sb;
		}

		for (int i = 1; i < array.length; i++) {
			sb.append(separator);
			sb.append(array[i]);
		}

		return sb;
	}

	/**
	 * Slices this array up to the given end index.
	 */
	public static Object[] slice(final Object[] array, final int end) {
		return slice(0, array, end);
	}

	/**
	 * Slices this array beginning at the given index to the end of this array.
	 */
	public static Object[] slice(final int begin, final Object[] array) {
		Objects.requireNonNull(array);
		return slice(begin, array, array.length);
	}

	/**
	 * Returns null for a null array. Out-of-range bounds are clamped, and begin is limited to end,
	 * so an empty range gives an empty array.
	 */
	public static Object[] slice(int begin, final Object[] array, int end) {
		if (array == null) {
			return null;
		}

		begin = Math.max(0, begin);
		// For a length-4 array, begin -2 and end 10 become 0 and 4, so all 4 elements are copied.
		end = Math.min(array.length, end);
		begin = Math.min(begin, end);

		Object[] newArray = new Object[end - begin];
		for (int i = begin; i < end; i++) {
			newArray[i - begin] = array[i];
		}

		return newArray;
	}

	/**
	 * Elements of a come first, then those of b.
	 */
	public static Object[] concat(Object[] a, Object[] b) {

		Objects.requireNonNull(a);
		Objects.requireNonNull(b);

		Object[] c = new Object[a.length + b.length];

		for (int i = 0; i < c.length; i++) {
			c[i] = i < a.length ? a[i] : b[i - a.length];
		}

		return c;
	}

	@SuppressWarnings("nls")
	public static <T> StringBuffer concatArrayList(final ArrayList<T> al) {
		Objects.requireNonNull(al);
		return concatArrayList(al, "", "");
	}

	/**
	 * Apply 'prefix' before each element and 'suffix' after each element
	 */
	public static <O> StringBuffer concatArrayList(final ArrayList<O> al, final String prefix, final String suffix) {
		Objects.requireNonNull(al);
		return concatArrayList(al, prefix, suffix, 0, al.size());
	}

	public static <O> StringBuffer concatArrayList(final ArrayList<O> al, final String prefix, final String suffix, final int startFrom, final int endAt) {

		// This is only a capacity hint: size times the length of the first element plus the
		// suffix. For 3 elements, first "abc" and suffix ", " it is 3 * 5 = 15.
		final int lenEst = (al.size() > 0 && al.get(0) != null ? al.get(0).toString().length() + (suffix == null ? 0 : suffix.length()) : 0);
		final StringBuffer sb = new StringBuffer(al.size() * lenEst);

		int eA = endAt;
		// An endAt of 0 means "to the end of the list", so 0 cannot ask for an empty range. The
		// loop is also capped at the list size.
		if (eA == 0) {
			eA = al.size();
		}

		O element;

		for (int i = startFrom; i < Math.min(eA, al.size()); i++) {
			element = al.get(i);
			// Elements in the range must be non-null. A null prefix or suffix is appended as
			// "null".
			sb.append(prefix).append(element.toString()).append(suffix);
		}

		return sb;
	}

	/**
	 * The index of the element to find in the array of objects, <code>inArray</code>
	 */
	public static <A> int findIndexOf(A toFind, A[] inArray, int valueToReturnIfNotFound) {

		// A null toFind never matches, not even a null entry in the array.
		if (toFind == null) {
			return valueToReturnIfNotFound;
		}

		for (int i = 0; i < inArray.length; i++) {
			if (toFind.equals(inArray[i])) {
				return i;
			}
		}
		return valueToReturnIfNotFound;
	}

	/**
	 * Return an array containing the toString of each element in the given array. An empty string is used for an element that is
	 * null.
	 */
	public static String[] getToStringArray(Object[] array) {
		Objects.requireNonNull(array);
		String[] toStringArray = new String[array.length];
		for (int i = 0; i < array.length; i++) {
			if (array[i] == null) {
				toStringArray[i] = ""; //$NON-NLS-1$
			} else {
				toStringArray[i] = array[i].toString();
			}
		}
		return toStringArray;
	}

	/**
	 * Provides a test of the members of an array, for the filter(A[], ArrayTester<A>) method.
	 */
	@SuppressWarnings("nls")
	public static abstract class ArrayTester<A> {

		/**
		 * Keeps only non-null members.
		 */
		public static ArrayTester<Object> EXCLUDE_NULL = new ArrayTester<Object>() {
			@Override
			protected boolean test(Object obj) {
				if (obj != null) {
					return true;
				} 
				return false;
			};
		};

		/**
		 * return true if the object passes the test and should be included in the result list.
		 */
		protected boolean test(A obj) {
			// By default every member passes.
			return true;
		};

	}
	
	/**
	 * Returns a list of the objects that pass the given tester.
	 */
	public static <A> List<A> filter(final A[] objects, final ArrayTester<A> tester) {

		// Place all objects that test `true` into the returned list.
		ArrayList<A> newList = new ArrayList<>(objects.length);
		// Kept members stay in their array order.
		for (A object : objects) {
			if (tester.test(object)) {
				newList.add(object);
			}
		}

		return newList;
	}
}
