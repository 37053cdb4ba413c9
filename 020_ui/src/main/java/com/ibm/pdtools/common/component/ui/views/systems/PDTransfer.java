/*
 * Defines a clipboard and drag-and-drop transfer type that carries no real payload, only a fixed
 * marker string. Writing always sends the marker as UTF-8 whatever object is given, and reading
 * returns the marker only when the received bytes match it exactly. The single shared instance
 * comes from getInstance.
 */
package com.ibm.pdtools.common.component.ui.views.systems;

import java.nio.charset.StandardCharsets;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class PDTransfer extends ByteArrayTransfer {
    /**
     * Do not remove this statement.
     */
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Acme Widgets Co. 2017, 2018. All rights reserved. "+
            "© Copyright Globex Systems Co. 2013, 2017. All rights reserved.";

    private static final String PD_TYPE = "PT_Tools_Transfer_Type";

    /**
     * The type name is registered with the platform once, when the class loads, and the resulting
     * id is reused for every transfer.
     */
    private static final int TYPEID = registerType(PD_TYPE);
    private static PDTransfer _instance = new PDTransfer();

    private static final String DUMMY = "This is a dummy string to indicate a "
            + PD_TYPE + ".";

    private PDTransfer(){
    }

    public static PDTransfer getInstance() {
        return _instance;
    }

    @Override
    protected int[] getTypeIds() {
        return new int[] { TYPEID };
    }

    @Override
    protected String[] getTypeNames() {
        return new String[] { PD_TYPE };
    }

    @Override
    protected void javaToNative(Object object, TransferData transferData) {
        // The object argument is ignored, so a drop only signals that this type was used and
        // carries no data.
        super.javaToNative(DUMMY.getBytes(StandardCharsets.UTF_8), transferData);
    }

    @Override
    protected Object nativeToJava(TransferData transferData) {
        byte[] bytes = (byte[]) super.nativeToJava(transferData);
        if (bytes == null) {
            return null;
        }
        String dummy = new String(bytes, StandardCharsets.UTF_8);
        // An exact match returns the marker, and any other content returns null, as if nothing
        // were transferred.
        if (dummy.compareTo(DUMMY) == 0) {
            return DUMMY;
        }
        return null;
    }

}
