/*
 * Defines the BidiUI class and a caller class in a private class loader, first from the bytes on
 * the class path and then from the bytes BidiUIWeavingHook writes. Against the bytes as read, the
 * caller fails with NoSuchMethodError. After weaving, the call succeeds, and
 * addBidiSegmentListener taking a StyledText and two booleans returns void. The WovenClass is a
 * dynamic proxy that answers only the class name, the wiring, getBytes and setBytes; setBytes
 * stores the hook's output in a one-element array.
 */
package com.ibm.pdtools.common.component.weaving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.wiring.BundleWiring;
import org.osgi.framework.hooks.weaving.WovenClass;

/**
 * The old data set editor caller (the stand-in's class, compiled against the void signature) runs against
 * 008's BidiUI only after the hook has rewritten it.
 */
public class BidiUIWeavingHookTest {

	private static final String BIDI_UI = "com.ibm.pdtools.common.component.bidi.ui.BidiUI";

	private static final String FM_CALLER = "com.ibm.etools.fm.ui.editor.VisualFieldHandler";

	@Test
	public void oldVoidCallRunsOnlyOnWovenClass() throws Exception {
		byte[] original = bytes(BIDI_UI);
		try {
			// Method.invoke wraps the caller's error, so the NoSuchMethodError arrives as the
			// cause of an InvocationTargetException.
			callOldWay(original);
			fail("the unwoven class must not hold the void method");
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof NoSuchMethodError);
		}

		// A one-element array lets the proxy's lambda replace the bytes, since a captured local
		// must stay effectively final.
		byte[][] woven = { original };
		// The bundle proxy answers getSymbolicName only, so the test fails if the hook asks the
		// bundle or the wiring anything else.
		Bundle bundle = proxy(Bundle.class, "getSymbolicName", "com.ibm.pdtools.common.component.bidi");
		BundleWiring wiring = proxy(BundleWiring.class, "getBundle", bundle);
		WovenClass wovenClass = (WovenClass) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { WovenClass.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getClassName":
						return BIDI_UI;
					case "getBundleWiring":
						return wiring;
					case "getBytes":
						return woven[0];
					case "setBytes":
						woven[0] = (byte[]) a[0];
						return null;
					default:
						// Any other WovenClass call throws, which makes the test fail if the hook
						// relies on that call.
						throw new UnsupportedOperationException(m.getName());
					}
				});
		// weave must call setBytes; otherwise woven[0] still holds the bytes as read and the next
		// call fails.
		new BidiUIWeavingHook().weave(wovenClass);

		// not visual: no listener is added, so no widget is needed
		callOldWay(woven[0]);
		// The woven bytes are loaded again in a new loader, and the method's return type is
		// checked by reflection.
		Method m = load(woven[0]).loadClass(BIDI_UI).getMethod("addBidiSegmentListener",
				org.eclipse.swt.custom.StyledText.class, boolean.class, boolean.class);
		assertEquals(void.class, m.getReturnType());
	}

	private static void callOldWay(byte[] bidiUi) throws Exception {
		load(bidiUi).loadClass(FM_CALLER).getMethod("addVisualListener",
				org.eclipse.swt.custom.StyledText.class, boolean.class, boolean.class).invoke(null, null, false, true);
	}

	/** A loader that defines BidiUI from the given bytes and the stand-in's caller beside it. */
	private static ClassLoader load(byte[] bidiUi) throws Exception {
		// Each loader reads the caller's bytes anew and defines the class itself, so the caller
		// links against the BidiUI of that same loader.
		byte[] caller = bytes(FM_CALLER);
		return new ClassLoader(BidiUIWeavingHookTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// The per-name lock and the findLoadedClass check stop a class from being defined
				// twice in one loader, which would throw LinkageError.
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if (c == null && BIDI_UI.equals(name)) {
						c = defineClass(name, bidiUi, 0, bidiUi.length);
					} else if (c == null && FM_CALLER.equals(name)) {
						c = defineClass(name, caller, 0, caller.length);
					}
					// Every other name goes to the parent, the test's own class loader.
					return c != null ? c : super.loadClass(name, resolve);
				}
			}
		};
	}

	private static byte[] bytes(String className) throws Exception {
		try (InputStream in = BidiUIWeavingHookTest.class.getClassLoader()
				.getResourceAsStream(className.replace('.', '/') + ".class")) {
			// If the class file is not on the class path, the stream is null and readAllBytes
			// throws NullPointerException.
			return in.readAllBytes();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, String method, Object value) {
		// Each proxy answers a single method name with a fixed value and throws for any other
		// call.
		return (T) Proxy.newProxyInstance(BidiUIWeavingHookTest.class.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> {
					if (m.getName().equals(method)) {
						return value;
					}
					throw new UnsupportedOperationException(m.getName());
				});
	}
}
