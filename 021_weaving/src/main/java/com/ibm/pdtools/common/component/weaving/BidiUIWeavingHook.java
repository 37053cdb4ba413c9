/*
 * Rewrites the bytecode of the BidiUI class from the bidi bundle as it loads, so that its
 * addBidiSegmentListener method returns void, using BidiUIClassVisitor. The hook registers itself
 * as an OSGi weaving service only when the FM UI bundle is installed with a version below 15.1.2,
 * and deactivate unregisters it. If rewriting throws, the error is logged and the class keeps its
 * original bytes.
 */
package com.ibm.pdtools.common.component.weaving;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.Version;
import org.osgi.framework.hooks.weaving.WeavingHook;
import org.osgi.framework.hooks.weaving.WovenClass;

public class BidiUIWeavingHook implements WeavingHook {

	private static final String BUNDLE_CC_BIDI = "com.ibm.pdtools.common.component.bidi"; //$NON-NLS-1$

	private static final String FQN_BIDI_UI = "com.ibm.pdtools.common.component.bidi.ui.BidiUI"; //$NON-NLS-1$

	private static final Version MAX_VERSION = Version.valueOf("15.1.2"); //$NON-NLS-1$

	private ServiceRegistration<WeavingHook> service;

	private static final String BUNDLE_FM_UI = "com.ibm.etools.fm.ui";

	@Override
	public void weave(WovenClass wovenClass) {
		if (FQN_BIDI_UI.equals(wovenClass.getClassName())) {
			Bundle bundle = wovenClass.getBundleWiring().getBundle();
			if (BUNDLE_CC_BIDI.equals(bundle.getSymbolicName())) {
				try {
					ClassReader reader = new ClassReader(wovenClass.getBytes());
					// The return type and instructions change, so frames are recomputed here and
					// the input frames are skipped in accept.
					ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_FRAMES);
					BidiUIClassVisitor classVisitor = new BidiUIClassVisitor(writer);
					reader.accept(classVisitor, ClassReader.SKIP_FRAMES);
					byte[] bytes = writer.toByteArray();
					wovenClass.setBytes(bytes);
				} catch (Exception e) {
					ILog log = Platform.getLog(BidiUIWeavingHook.class);
					log.error("Error while performing bytecode weaving", e); //$NON-NLS-1$
				}
			}
		}
	}

	private void activate(BundleContext context) {
		boolean checkFmBundleVersion = checkFmBundleVersion(context.getBundles());
		if (checkFmBundleVersion) {
			service = context.registerService(WeavingHook.class, this, null);
		}
	}

	private void deactivate() {
		if (service != null) {
			service.unregister();
			service = null;
		}
	}

	private boolean checkFmBundleVersion(Bundle[] bundles) {
		for (Bundle bundle : bundles) {
			if (BUNDLE_FM_UI.equals(bundle.getSymbolicName())) {
				// Example: 15.1.1 gives a positive comparison and returns true, while 15.1.2 or
				// later returns false; the first bundle with a matching name decides.
				if (MAX_VERSION.compareTo(bundle.getVersion()) > 0) {
					return true;
				} else {
					return false;
				}
			}
		}
		// Without the FM UI bundle the hook is never registered.
		return false;
	}

}
