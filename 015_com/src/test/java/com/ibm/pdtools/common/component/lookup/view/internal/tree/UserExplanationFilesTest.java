/*
 * Feeds each static user-explanation file type a one-entry input and checks that the loader yields
 * exactly one code with its explanation, shown as code=explanation.
 */
package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

import org.junit.Test;

import com.ibm.pdtools.common.component.lookup.view.internal.tree.GetMessagesFromContributors.StaticUserCodeExplanationFileLoader;

public class UserExplanationFilesTest {

	private static String load(StaticUserCodeExplanationFileLoader type, String content) throws Exception {
		Collection<CodeExplanationUser> loaded = type.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
		assertEquals(1, loaded.size());
		AbstractCodeExplanation e = loaded.iterator().next();
		return e.getCode() + "=" + e.getExplanation();
	}

	@Test
	public void eachStaticFileTypeGivesCodeAndExplanation() throws Exception {
		assertEquals("APP001=Input file is empty.", load(StaticUserCodeExplanationFileLoader.PROPERTIES, "APP001=Input file is empty.\n"));
		assertEquals("APP002=Record too long.", load(StaticUserCodeExplanationFileLoader.JSON, "{\"APP002\": \"Record too long.\"}"));
		// The CSV's second line has no comma, and the one-entry check shows that such a line is
		// dropped rather than loaded.
		assertEquals("APP003=Key not found.", load(StaticUserCodeExplanationFileLoader.CSV, "APP003,Key not found.\nBROKEN\n"));
	}
}
