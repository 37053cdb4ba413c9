package com.ibm.pdtools.common.component.core.api;

import com.ibm.pdtools.common.component.core.model.BaseStartPosType;

/**
 * A shell class that is injected IF the user does not have File Manager
 * installed
 * 
 * 
 * @deprecated See {@link PDAPIFactory#getLookupAPI()}
 */
@Deprecated
public class FileManagerAPI implements FileManagerInterface {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Acme Widgets Inc. 2014. All rights reserved."; //$NON-NLS-1$

    /**
     * @deprecated This default implementation just calls
     *             {@link FileManagerAPI#openFormattedEditor(String, int, String, String, String, BaseStartPosType)}
     *             The real implementation should be in File Manager
     */
    @Override
    @Deprecated
    public void openFormattedEditor(String sourceHostname, int sourcePort, String sourceResource) {
        // Every overload funnels through this to one of the two six-argument methods, so a
        // subclass overriding just those two covers all overloads. In this class they do nothing.
        this.openFormattedEditor(sourceHostname, sourcePort, sourceResource, null, null, null);
    }

    /**
     * @deprecated This default implementation just calls
     *             {@link FileManagerAPI#openFormattedEditorCreateHost(String, int, String, String, String, BaseStartPosType)}
     *             The real implementation should be in File Manager
     */
    @Override
    @Deprecated
    public void openFormattedEditorCreateHost(String sourceHostname, int sourcePort, String sourceResource) {
        // Passes null template, position and type into the six-argument variant.
        this.openFormattedEditorCreateHost(sourceHostname, sourcePort, sourceResource, null, null, null);
    }

    /**
     * @deprecated This default implementation just calls
     *             {@link FileManagerAPI#openFormattedEditorCreateHost(String, int, String, String, String, BaseStartPosType)}
     *             The real implementation should be in File Manager
     */
    @Override
    @Deprecated
    public void openFormattedEditorCreateHost(String sourceHostname, int sourcePort, String sourceResource, String startPosition) {
        // A bare startPosition is always treated as a record number.
        this.openFormattedEditorCreateHost(sourceHostname, sourcePort, sourceResource, null, startPosition, BaseStartPosType.RECORD_NUMBER);
    }

	/**
	 * @deprecated This default implementation just calls
	 *             {@link FileManagerAPI#openFormattedEditor(String, int, String, String, String, BaseStartPosType)}
	 *             The real implementation should be in File Manager
	 */
    @Deprecated
    @Override
    public void openFormattedEditor(String sourceHostname, int sourcePort, String sourceResource, String templateDataSetName) {
        // Passes the template name with no start position or position type.
        this.openFormattedEditor(sourceHostname, sourcePort, sourceResource, templateDataSetName, null, null);
    }

    /**
     * @deprecated This default implementation just calls
     *             {@link FileManagerAPI#openFormattedEditor(String, int, String, String, String, BaseStartPosType)}.
     *             The real implementation should be in File Manager
     */
    @Deprecated
    @Override
    public void openFormattedEditor(String sourceHostname, int sourcePort, String sourceResource, String startPosition, BaseStartPosType positionType) {
        // Passes no template; the position is interpreted according to positionType.
        this.openFormattedEditor(sourceHostname, sourcePort, sourceResource, null, startPosition, positionType);
    }

    /**
     * @deprecated This default implementation does nothing. The real
     *             implementation should be in File Manager
     */
    @Deprecated
    @Override
    public void openFormattedEditor(String sourceHostname, int sourcePort, String sourceResource, String templateDataSetName, String startPosition, BaseStartPosType positionType) {
        // Intentionally empty; File Manager provides the real implementation
    }

    /**
     * @deprecated This default implementation does nothing. The real
     *             implementation should be in File Manager
     */
    @Deprecated
    @Override
    public void openFormattedEditorCreateHost(String sourceHostname, int sourcePort, String sourceResource, String templateDataSetName, String startPosition, BaseStartPosType positionType) {
        // Intentionally empty; File Manager provides the real implementation
    }

}
