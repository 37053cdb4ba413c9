/*
 * Checks BiDi text translation against IZRL resources built as dynamic proxies, and checks that a
 * BiDi format survives a round trip through its string name.
 */
package com.ibm.pdtools.common.component.core.util;

import static org.junit.Assert.assertEquals;

import com.ibm.pdtools.common.component.jhost.core.model.IZRL;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.Test;

public class PDBiDiHelpersTest {

	private static final String HEBREW = "\u05D0\u05D1\u05D2";
	private static final String HEBREW_REVERSED = "\u05D2\u05D1\u05D0";

	private static IZRL resource(String encoding, String bidiFormat) {
		Map<String, String> properties = Map.of(IZRL.KEY_ENCODING, encoding, IZRL.KEY_BIDI_FORMAT, bidiFormat);
		// Every interface method call is answered by looking up its first argument in the map.
		// Only calls that pass a property key get a value back, and any other key gives null.
		return (IZRL) Proxy.newProxyInstance(IZRL.class.getClassLoader(), new Class<?>[] { IZRL.class },
				(proxy, method, args) -> properties.get(args[0]));
	}

	@Test
	public void textIsTranslatedForBidiResourcesOnly() {
		String text = "abc " + HEBREW;
		IZRL visual = resource("cp424", "VisualLeftToRight");
		// With cp424 and a visual layout, passing true reverses the Hebrew run and leaves "abc "
		// in place; passing false turns the reversed run back into the typed text.
		assertEquals("abc " + HEBREW_REVERSED, PDBiDiHelpers.translateIfBidiRequired(visual, text, true));
		assertEquals(text, PDBiDiHelpers.translateIfBidiRequired(visual, "abc " + HEBREW_REVERSED, false));
		// cp037 is not treated as a BiDi code page, so the text comes back unchanged even though
		// the visual format is set.
		assertEquals(text, PDBiDiHelpers.translateIfBidiRequired(resource("cp037", "VisualLeftToRight"), text, true));
	}

	@Test
	public void bidiFormatNamesLayoutAndDirection() {
		PDBidiFormat format = new PDBidiFormat(PDBidiTextDirection.RightToLeft, PDBidiTextLayout.Visual);
		assertEquals("VisualRightToLeft", format.toString());
		assertEquals("VisualRightToLeft", PDBidiFormat.parse(format.toString()).toString());
	}
}
