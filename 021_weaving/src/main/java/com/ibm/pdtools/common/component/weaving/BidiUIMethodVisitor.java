package com.ibm.pdtools.common.component.weaving;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Replaces any returned value with a return <code>void</code> statement.
 */
public class BidiUIMethodVisitor extends MethodVisitor {

	/**
	 * Constructs a MethodVisitor with the {@link Opcodes#ASM9} API version.
	 *
	 * @param mv the method visitor to which this visitor must delegate method
	 *           calls. May be null.
	 */
	public BidiUIMethodVisitor(MethodVisitor mv) {
		super(Opcodes.ASM9, mv);
	}

	@Override
	public void visitInsn(int opcode) {

		// Every ACONST_NULL in the method is dropped, not only one feeding a return, and ARETURN
		// becomes RETURN to match the void descriptor.
		switch (opcode) {
		case Opcodes.ARETURN:
			super.visitInsn(Opcodes.RETURN);
			break;
		case Opcodes.ACONST_NULL:
			break;
		default:
			super.visitInsn(opcode);
			break;
		}
	}

}
