package com.ibm.pdtools.common.component.jhost.comms;

import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.text.MessageFormat;

/**
 * Holds the userid & password, convenient for things that take 2 parms.
 * 
 */
public class TheCredential {

    /** The COPYRIGHT */
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Globex Systems Inc. 2015. All rights reserved."; //$NON-NLS-1$

    private static final PDLoggerJhost logger = PDLoggerJhost.get(TheCredential.class);

    private String userId;
    private String pass;

    /**
     * Leaves both the user id and the password null.
     */
    @Deprecated
    public TheCredential() {
    }

    public TheCredential(String userId, String pass) {
        setUserId(userId);
        setPass(pass);
    }

    /**
     * User id. Note: this may be null, if you're not using it.
     * 
     * @return user code
     */
    public String getUserId() {
        return userId;
    }

    /**
     * User id.
     * 
     * @param userId
     *            user code
     */
    public void setUserId(String userId) {
        // A null user id is accepted and only traced.
        if (userId == null)
            logger.trace("setUserId: Passed a null userid!"); //$NON-NLS-1$
        this.userId = userId;
    }

    /**
     * Password. Note: this may be null, if you're not using it.
     * 
     * @return password
     */
    public String getPass() {
        return pass;
    }

    /**
     * Password.
     * 
     * @param pass
     *            password
     */
    public void setPass(String pass) {
        // A null password is accepted and only traced.
        if (pass == null)
            logger.trace("setPass: Passed a null pass!"); //$NON-NLS-1$
        this.pass = pass;
    }

    /**
     * Hey, nice little string of our innards.
     * 
     * @return what we contain
     */
    @Override
    public String toString() {
        // The password is never printed; only whether it is null is shown.
        String tempPass = pass == null ? "null" : "<masked>"; //$NON-NLS-1$ //$NON-NLS-2$
        return MessageFormat.format("TheCredential [userId={0}, pass={1}]", userId, tempPass); //$NON-NLS-1$
    }
}
