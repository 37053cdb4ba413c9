package com.ibm.pdtools.internal.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Utility methods for dealing with Arrays
 *
 */
public class ArrayUtils {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	
	/**
	 * Pad an Iterable instance to be a certain number of items
	 * @param iterable	The source of the items
	 * @param padding	The item returned once the source is exhausted
	 * @param size		The number of items to iterate over
	 * @return			An Iterable yielding exactly <i>size</i> items
	 */
	public static <E> Iterable<E> padTo(Iterable<E> iterable, final E padding, final int size) {
		// The source iterator is taken once, outside iterator(), so every iterator of the returned
		// Iterable shares it. A second pass yields only the leftover items or padding.
		final Iterator<E> iter = iterable.iterator();
		return new Iterable<E>() {
			@Override
			public Iterator<E> iterator() {
				return new Iterator<E>() {
					int count = 0;
					
					@Override
					public boolean hasNext() {
						// Stops after exactly size items, so source items beyond size are never
						// returned. A size of zero or less yields nothing.
						if (count < size) {
							return true;
						}
						return false;
					}

					@Override
					public E next() {
						// next() does not check hasNext(), so calls past size keep returning
						// source items or padding.
						count++;
						if (iter.hasNext()) {
							return iter.next();
						}
						return padding;
					}

					@Override
					public void remove() {
						throw new UnsupportedOperationException();
					}
				};				
			}
		};
	}
	
	/**
	 * Join a series of array together into a StringBuilder
	 * @param array
	 * @param separator
	 * @return
	 */
	public static StringBuilder join(Object[] array, String separator) {
		// Null and empty arrays both give an empty builder. Null elements are appended as "null".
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
	 * Create a new array which is a slice of the given array.
	 * If either index is out of range, the range will be restricted to the bounds of the array, making a smaller new array. The original
	 * array is not modified.
	 * @param begin	Index at which to start the extraction, inclusive. 
	 * @param array	The array from which to extract.
	 * @param end	Index at which to end the extraction, not inclusive.
	 * @return		A new array instance which is a slice of this one. 
	 */
	public static Object[] slice(Object[] array, int end) {
		return slice(0, array, end);
	}

	/**
	 * Unlike the three-argument form, a null array is not accepted here, because its length is
	 * read first.
	 */
	public static Object[] slice(int begin, Object[] array) {
		return slice(begin, array, array.length);
	}

	public static Object[] slice(int begin, Object[] array, int end) {
		if (array == null) {
			return null;
		}
		
		// Both indexes are clamped to the array, e.g. slice(-2, {a,b,c}, 10) gives {a,b,c}. After
		// clamping, begin is limited to end, so an empty range gives an empty array.
		begin = Math.max(0, begin);
		end = Math.min(array.length, end);
		begin = Math.min(begin, end);
		
		Object[] newArray = new Object[end - begin];
		for (int i = begin; i < end; i++) {
			newArray[i - begin] = array[i];
		}
		return newArray;
	}
	
	/**
	 * Produce a new array having the objects of the first array followed by the objects of the second. A new instance of the 
	 * array will be created with the new contents.
	 * @param a
	 * @param b
	 * @return
	 */
	public static Object[] concat(Object[] a, Object[] b) {
		// Neither array may be null. The result is always an Object[], whatever the inputs'
		// component type.
		Object[] c = new Object[a.length + b.length];
		for (int i = 0; i < c.length; i++) {
			c[i] = i < a.length ? a[i] : b[i - a.length];
		}
		return c;
	}

	/**
	 * Concatenate an ArrayList of instances of a given type using their toString() method into a StringBuffer.
	 * @param al The ArrayList of instances to be concatenated
	 * @return	A StringBuffer whose capacity has been pre-estimated based on the assumption that the given list contains all instances
	 * 			all of which have the same String length. 
	 */
	public static <T> StringBuffer concatArrayList(ArrayList<T> al) {
		return concatArrayList(al, "", "");
	}
	
	public static <O> StringBuffer concatArrayList(ArrayList<O> al, String prefix, String suffix) {
		return concatArrayList(al, prefix, suffix, 0, al.size());
	}
	
	public static <O> StringBuffer concatArrayList(ArrayList<O> al, String prefix, String suffix, int startFrom, int endAt) {
		// Estimate a length:
		int lenEst = (al.size() > 0 ? al.get(0).toString().length() + suffix.length() : 0);
		StringBuffer sb = new StringBuffer(al.size() * lenEst);

		// An endAt of 0 means "to the end". A larger endAt is capped at the list size below.
		if (endAt == 0) {
			endAt = al.size();
		}
		for (int i = startFrom; i < Math.min(endAt, al.size()); i++) {
			sb.append(prefix).append(al.get(i).toString()).append(suffix);
		}
		
		return sb;
	}
	
	/**
	 * Find the index of an object in an array.
	 * @param toFind
	 * @param inArray
	 * @param valueToReturnIfNotFound
	 * @return	The index of the found object in the given array, <i>valueToReturnIfNotFound</i> if not found or if toFind is null.
	 */
	public static<A> int findIndexOf(A toFind, A[] inArray, int valueToReturnIfNotFound) {
		// A null toFind is always "not found", even if the array holds null. Matching uses
		// equals(), not identity.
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
	 * Converts each element to its String form; null elements become the empty String.
	 */
	public static String[] getToStringArray(Object[] array) {
		String[] toStringArray = new String[array.length];
		for (int i = 0; i < array.length; i++ ) {
			if (array[i] == null) {
				toStringArray[i] = "";
			} else {
				toStringArray[i] = array[i].toString();
			}
		}
		return toStringArray;
	}

	public abstract static class ArrayTester<A> {
		/**
		 * Keeps only non-null elements.
		 */
		public static ArrayTester<Object> EXCLUDE_NULL = new ArrayTester<Object>() {

			@Override
			protected boolean test(Object obj) {
				if (obj != null) {
					return true;
				}
				return false;
			}

		};

		/**
		 * By default every element passes, so a subclass that does not override this filters
		 * nothing.
		 */
		protected boolean test(A obj) {
			return true;
		}
	}

	/**
	 * Filters an array of objects and returns the satisfactory objects as a new List.
	 * 
	 * @param array - objects to be filtered
	 * @param tester - validates the objects
	 * @return the filtered objects as a list
	 */
	public static <A> List<A> filter(A[] array, ArrayTester<A> tester) {
		ArrayList<A> newList = new ArrayList<A>(array.length);

		for (A object : array) {
			if (tester.test(object)) {
				newList.add(object);
			}
		}

		return newList;
	}

	/**
	 * Builds a bracketed, comma-separated representation of the given objects.
	 * 
	 * @param objects to be added to the list
	 */
	public static String toString(Object[] objects) {
		// E.g. {1, null, "x"} gives "[1,null,x]", and a null array gives "[]".
		return new StringBuilder("[").append(join(objects, ",")).append("]")
				.toString();
	}
		
	/**
	 * Creates list with given varargs, or returns the empty list if nothing is given.
	 *   
	 * @param varargs
	 * @return
	 */
	public static <T> List<T> list(T... items) {
		// Arrays.asList backs the list with the given array. The list itself cannot be changed,
		// but later writes to an array passed in directly show through.
		return Collections.unmodifiableList(Arrays.asList(items));
	}
}
