/*
 * Checks headless look-up: an exact code gives one entry, a % pattern gives its two matches, a
 * code with no exact hit is found under a widened key, and an unknown code gives an empty map.
 */
package com.ibm.pdtools.common.component.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import com.ibm.pdtools.common.component.lookup.api.LookupAPI;

public class LookupTest {

	@Test
	public void headlessLookupFindsExactWildcardAndWidenedCodes() {
		LookupAPI api = new LookupAPI();
		Map<String, String> exact = api.lookupTextHeadless("ABEND_SYSTEM_S0C4");
		assertEquals(1, exact.size());
		assertTrue(exact.get("ABEND_SYSTEM_S0C4").startsWith("Protection exception"));
		assertEquals(2, api.lookupTextHeadless("SQLCODE_-80%").size());
		// no exact hit: the search is widened to *term*
		assertTrue(api.lookupTextHeadless("IEC130I").containsKey("MSG_IEC130I"));
		assertTrue(api.lookupTextHeadless("NOSUCHCODE").isEmpty());
	}
}
