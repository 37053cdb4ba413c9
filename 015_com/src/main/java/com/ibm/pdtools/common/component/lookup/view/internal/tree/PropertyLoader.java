package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

/**
 * Reads user code explanations from a properties file (plain or XML): each key is a code and its
 * value is the explanation.
 */
public class PropertyLoader {

	public static Collection<CodeExplanationUser> loadAsProperties(InputStream is, boolean xml) throws IOException {
		Properties properties = new Properties();
		if (xml) {
			properties.loadFromXML(is);
		} else {
			properties.load(is);
		}
		Collection<CodeExplanationUser> explanations = new ArrayList<>();
		for (String code : properties.stringPropertyNames()) {
			explanations.add(new CodeExplanationUser(code, properties.getProperty(code)));
		}
		return explanations;
	}
}
