package com.ibm.pdtools.common.component.jhost.comms;

import com.ibm.pdtools.common.component.jhost.util.NotYetImplementedException;

import java.util.Collection;
import java.util.HashMap;

/**
 * AuthenticationFrameworkUtilities
 */
@Deprecated
public class AuthenticationFrameworkUtilitiesJhost {
    /**
     * Every method in this class ignores its arguments and returns a fixed value. Callers must
     * cope with null, false or empty results.
     */
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Acme Software Group 2017, 2018. All rights reserved. © Copyright Example Holdings Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

    @Deprecated
    // This method is not implemented yet.
    public static Collection<HostDetails> getSystemInformation(String connCategory) {
        new NotYetImplementedException();

        // The result is the value view of a new empty map. It is always empty, and calling add on
        // it throws UnsupportedOperationException.
        return new HashMap<String, HostDetails>().values();
    }

    @Deprecated
    // This method is not implemented yet.
    public static HostDetails getSystemInformation(String connCategory, String connID,
                                                   String rdzDesc, String hostName, int portNumber, String UserName, String password) {
        new NotYetImplementedException();

        return null;
    }

    @Deprecated
    // This method is not implemented yet.
    public static boolean clearPassword(String connCategory, String hostID) {
        new NotYetImplementedException();

        return false;
    }

    @Deprecated
    // This method is not implemented yet.
    public static boolean setPassword(String newPassword, String connCategory,
                                      String connID, String hostID) {
        new NotYetImplementedException();

        // Always returns true, unlike the other boolean methods here, which always return false.
        return true;
    }

    @Deprecated
    // This method is not implemented yet.
    public static boolean invokeChangePasswordDialog(String connCategory,
                                                     String connID, String hostID) {
        new NotYetImplementedException();

        return (false);
    }

    @Deprecated
    // This method is not implemented yet.
    public static HostDetails getHostDetails(String hostID, String connCategory) {
        new NotYetImplementedException();
        return (null);
    }

    @Deprecated
    // This method is not implemented yet.
    public static void openDialogForNewConnection(String connID) {
        new NotYetImplementedException();
    }

    @Deprecated
    // This method is not implemented yet.
    public static void openDialogForModifyConnection(String hostID,
                                                     String connCategory, String connID) {
        new NotYetImplementedException();

    }

    @Deprecated
    // This method is not implemented yet.
    public static boolean deleteConnection(String hostID, String connCategory) {
        new NotYetImplementedException();
        return false;
    }

    @Deprecated
    // This method is not implemented yet.
    public static boolean canDelete(String hostID, String connCategory) {
        new NotYetImplementedException();

        return false;
    }

    @Deprecated
    // This method is not implemented yet.
    public static AuthDetails getUserNameAndPasswordDialogIfRequired(String hostID,
                                                                     String connCategory) {
        // Always null. Callers must handle a missing AuthDetails instead of expecting a prompt
        // result.
        new NotYetImplementedException();
        return null;
    }

    @Deprecated
    // This method is not implemented yet.
    private static AuthDetails getUserNameAndPasswordDialogIfRequiredSlave(String hostID,
                                                                           String connCategory) {
        new NotYetImplementedException();

        return null;
    }

    @Deprecated
    // This method is not implemented yet.
    public static AuthDetails getUserNameAndPassword(String hostID, String connCategory,
                                                     boolean connectedOnly) {
        new NotYetImplementedException();
        return null;
    }

    @Deprecated
    // This method is not implemented yet.
    public static boolean connectionExists(String hostID, String connCategory) {

        // Always false, so any caller branching on this treats every host as having no connection.
        return false;
    }

    @Deprecated
    // This method is not implemented yet.
    public static void addPDConnectionChangeListener(IPDToolsConnectionChangeListener listener, String connCategory) {
        new NotYetImplementedException();
    }

    @Deprecated
    // This method is not implemented yet.
    public static void addPDConnectionRequestListener(IPDToolsConnectionRequestListener listener) {
        new NotYetImplementedException();
    }

    @Deprecated
    // This method is not implemented yet.
    public static void addPDConnectionRequestListener2(IPDToolsConnectionRequestListener2 listener) {
        new NotYetImplementedException();
    }
}
