package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IPDConnectEndpoint;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.IZRL;
import com.ibm.pdtools.common.component.jhost.core.model.Result;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import org.eclipse.core.resources.IFile;

/**
 * Base class for session objects supporting interactive capture of dynamically
 * collected information.
 * 
 * <p>
 * Interaction with a {@link AbstractSession} is a multi-stage process
 * consisting
 * of:
 * <ul>
 * <li>instantiating the object
 * <li>a single call to {@link #start(IHowIsGoing)} or
 * {@link #start(IHowIsGoing,IFile)}
 * </ul>
 */
@Deprecated
public abstract class AbstractSession extends PDSession implements ISessionEdit {
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    /**
     * The host and endpoint are set through the inherited setters right after the no-argument
     * super constructor. Both are therefore in place before any subclass constructor body runs.
     */
    protected AbstractSession(IPDHost pdHost, IPDConnectEndpoint endpoint) {
        super();
        this.setPdHost(pdHost);
        this.setEndPoint(endpoint);
    }

    /**
     * Start the session.
     * 
     * <p>
     * If any information is missing, it is easier to pre-stash this in a file
     * and pass in the optional second parameter
     * 
     * @param qh
     *            Supports the interruption of a session
     * @return The result of starting the session
     * @see {@link #start(IHowIsGoing, IFile)}
     * @throws InterruptedException
     *             The user interrupted the process.
     */
    public abstract Result<StringBuffer> start(IHowIsGoing qh) throws InterruptedException;

    /**
     * This start variant seeds the session from a file gathered beforehand. Unlike the
     * single-argument form, it declares no InterruptedException.
     */
    public abstract Result<StringBuffer> start(IHowIsGoing qh, IFile startingContent);

    /**
     * 
     * @return The cache file if controlled in this manner, else null
     */
    public abstract IFile getCacheFile();

    /**
     * delete the cache being controlled by this request.
     */
    public abstract void deleteCache();

    /**
     * @return The ZRL of session if applicable, else null
     */
    public abstract IZRL getZrl();

}
