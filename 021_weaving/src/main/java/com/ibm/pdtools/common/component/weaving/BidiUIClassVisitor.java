package com.ibm.pdtools.common.component.weaving;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Removes the {@link BidiSegmentListener} type from an
 * {@link BidiUI#addBidiSegmentListener(StyledText, boolean, boolean)} method
 * signature.
 */
public class BidiUIClassVisitor extends ClassVisitor {

	/**
	 * Descriptor taking StyledText and two booleans and returning BidiSegmentListener; only a
	 * method with exactly this descriptor is rewritten.
	 */
	private static final String OLD_DESC = "(Lorg/eclipse/swt/custom/StyledText;ZZ)Lorg/eclipse/swt/custom/BidiSegmentListener;"; //$NON-NLS-1$

	private static final String NEW_DESC = "(Lorg/eclipse/swt/custom/StyledText;ZZ)V"; //$NON-NLS-1$

	/**
	 * Constructs a ClassVisitor with the {@link Opcodes#ASM9} API version.
	 *
	 * @param cv the ClassVisitor to which this visitor must delegate method
	 *           calls. May be null.
	 */
	public BidiUIClassVisitor(ClassWriter cv) {
		super(Opcodes.ASM9, cv);
	}

	@Override
	public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {

		// Both name and descriptor must match, so overloads and any version already returning void
		// pass through unchanged.
		if ("addBidiSegmentListener".equals(name) && OLD_DESC.equals(desc)) { //$NON-NLS-1$
			// The declared return type becomes void, so the body must stop returning a value;
			// BidiUIMethodVisitor rewrites the returns.
			MethodVisitor mv = super.visitMethod(access, name, NEW_DESC, signature, exceptions);
			return new BidiUIMethodVisitor(mv);
		} else {
			return super.visitMethod(access, name, desc, signature, exceptions);
		}
	}

}
