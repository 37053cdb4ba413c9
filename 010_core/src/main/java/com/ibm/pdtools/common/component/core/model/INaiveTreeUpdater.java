package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;

/**
 * The unsophisticated automation mechanism for maintaining the dataset tree,
 * using a delegate's "hook" methods.
 * 
 * <p>
 * USAGE - the view should implement this interface and:
 * <ul>
 * <li>delegate method invocations to a member counterpart
 * <li>create and attach the counterpart to the system
 * </ul>
 */
public interface INaiveTreeUpdater {
    /**
     * Implicitly public static final. The view implementing this interface forwards each call to
     * its member counterpart. Listeners added by addSpecialChangeListener for a system are removed
     * with removeSpecialChangeListener for that same system.
     */
    String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    /**
     * After constructing the helper, this is the hook to set it up.
     * 
     * @param naiveTreeUpdater
     */
    void initialize(INaiveTreeUpdater naiveTreeUpdater);

    /**
     * The time to establish late-phase change/update listeners, possibly using
     * local code to also know about a tree leaf level
     */
    void addListeners(ITreeContentHolder holder);

    /**
     * The standard 'cleanup' hook.
     * <p>
     * Call from the various quiesce and/or dispose methods.
     */
    public void dispose(ITreeContentHolder holder);

    /**
     * Add a listener via, say, via a service
     */
    void addSpecialChangeListener(IPDHost system);

    /**
     * The common way to remove yet another listener added via
     * {@link #addSpecialChangeListener(IPDHost)}
     */
    void removeSpecialChangeListener(IPDHost system);

}
