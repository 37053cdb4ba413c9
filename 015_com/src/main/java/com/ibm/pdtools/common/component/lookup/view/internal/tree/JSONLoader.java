package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

enum JSONLoader {
	INSTANCE;

	/**
	 * A single mapper is configured once in the constructor and shared by all loads.
	 */
	private ObjectMapper mapper = new ObjectMapper();

	private JSONLoader() {
		this.mapper.enable(SerializationFeature.INDENT_OUTPUT);
		// Parsing is lenient: comments, unquoted field names and single-quoted strings are
		// accepted.
		this.mapper.enable(JsonParser.Feature.ALLOW_COMMENTS);
		this.mapper.enable(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES);
		this.mapper.enable(JsonParser.Feature.ALLOW_SINGLE_QUOTES);
		this.mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
		this.mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		this.mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
	}

	<K, V> String serializeMap(Map<K, V> map) throws IOException {
		return this.mapper.writeValueAsString(map);
	}

	<K, V> Map<K, V> deserializeMap(String jsonMapString) throws IOException {
		return this.mapper.readValue(jsonMapString, new TypeReference<Map<K, V>>() {
		});
	}

	<K, V> Map<K, V> deserializeMap(InputStream is) throws IOException {
		return this.mapper.readValue(is, new TypeReference<Map<K, V>>() {
		});
	}

	/**
	 * Loads the JSON mapping file and returns an array list of the Code Explanations in the file.
	 * The methods only assumes keys and values are strings. There is no type checking in the file.
	 * @param is Input stream of the file
	 * @return list of Code explanations
	 * @throws IOException
	 */
	Collection<CodeExplanationUser> load(InputStream is) throws IOException {
		Collection<CodeExplanationUser> mappings = new ArrayList<>();
		// Expects one flat JSON object. For example, {"E1": "Bad input"} yields one entry with
		// code "E1" and explanation "Bad input".
		for (Map.Entry<String, String> e: this.<String, String>deserializeMap(is).entrySet()) {
			mappings.add(new CodeExplanationUser(e.getKey(), e.getValue()));
		}
		return mappings;
	}
}
