package com.ibm.pdtools.common.component.core.util;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Collection helpers for the logger.
 */
public class CollectionUtils {

	private CollectionUtils() {
	}

	/**
	 * Copies a dictionary (such as bundle headers) into a map, in its enumeration order.
	 */
	public static <K, V> Map<K, V> valueOf(Dictionary<K, V> dictionary) {
		Map<K, V> map = new LinkedHashMap<>();
		for (Enumeration<K> keys = dictionary.keys(); keys.hasMoreElements();) {
			K key = keys.nextElement();
			map.put(key, dictionary.get(key));
		}
		return map;
	}

	/**
	 * The header, one "key=value" line per entry, then the header again as footer.
	 */
	public static <T> StringBuilder mapToString(String headerFooter, Set<Map.Entry<T, T>> entries) {
		StringBuilder sb = new StringBuilder(headerFooter);
		for (Map.Entry<T, T> e : entries) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		return sb.append(headerFooter);
	}
}
