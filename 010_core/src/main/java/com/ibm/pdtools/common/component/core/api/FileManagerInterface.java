package com.ibm.pdtools.common.component.core.api;

import com.ibm.pdtools.common.component.core.model.BaseStartPosType;

/**
 * Interface for opening a dataset in the FM editor.
 * 
 * 
 * @deprecated See {@link PDAPIFactory#getLookupAPI()}
 */
@Deprecated
public interface FileManagerInterface {

	/**
	 * Null templateDataSetName, startPosition or positionType mean "not given". FileManagerAPI
	 * routes every shorter overload to one of the two six-argument methods.
	 */
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Acme Widgets Inc. 2014. All rights reserved."; //$NON-NLS-1$

	/**
	 * @param sourceHostname
	 * @param sourcePort
	 * @param sourceResource
	 * @deprecated Old pre-refactored API
	 */
	@Deprecated
	public void openFormattedEditor(String sourceHostname, int sourcePort, String sourceResource);

	/**
	 * @param sourceHostname
	 * @param sourcePort
	 * @param sourceResource
	 * @deprecated Old pre-refactored API
	 */
	@Deprecated
	public void openFormattedEditorCreateHost(String sourceHostname, int sourcePort, String sourceResource);

	/**
	 * @param sourceHostname
	 * @param sourcePort
	 * @param sourceResource
	 * @param startPosition
	 * @deprecated Old pre-refactored API
	 */
	@Deprecated
	public void openFormattedEditorCreateHost(String sourceHostname, int sourcePort, String sourceResource, String startPosition);

	/**
	 * @param sourceHostname
	 * @param sourcePort
	 * @param sourceResource
	 * @param templateDataSetName
	 * @deprecated
	 */
	@Deprecated
	public void openFormattedEditor(String sourceHostname, int sourcePort, String sourceResource, String templateDataSetName);

	/**
	 * @param sourceHostname
	 * @param sourcePort
	 * @param sourceResource
	 * @param startPosition
	 * @param positionType
	 * @deprecated Old pre-refactored API
	 */
	@Deprecated
	public void openFormattedEditor(String sourceHostname, int sourcePort, String sourceResource, String startPosition, BaseStartPosType positionType);

	/**
	 * @param sourceHostname
	 * @param sourcePort
	 * @param sourceResource
	 * @param templateDataSetName
	 * @param startPosition
	 * @param positionType
	 * @deprecated Old pre-refactored API
	 */
	@Deprecated
	public void openFormattedEditor(String sourceHostname, int sourcePort, String sourceResource, String templateDataSetName, String startPosition, BaseStartPosType positionType);



	/**
	 * @param sourceHostname
	 * @param sourcePort
	 * @param sourceResource
	 * @param templateDataSetName
	 * @param startPosition
	 * @param positionType
	 * @deprecated Old pre-refactored API
	 */
	@Deprecated
	public void openFormattedEditorCreateHost(String sourceHostname, int sourcePort, String sourceResource, String templateDataSetName, String startPosition, BaseStartPosType positionType);
}
