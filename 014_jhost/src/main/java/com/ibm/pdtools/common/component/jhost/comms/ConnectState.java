/*
 * Lists the steps of the connection handshake in order, each with the label that
 * ConnectionProgressReporter shows as the sub-task, writes to the log and adds to a check's
 * report. The reporter skips a step whose label matches the last one it reported, so a completion
 * step that shares its start step's label adds no line.
 */
package com.ibm.pdtools.common.component.jhost.comms;

import com.ibm.pdtools.common.component.jhost.Messages;

/**
 * The steps of the connection handshake with the common server, in order, each with the label
 * shown as the progress sub-task.
 */
public enum ConnectState {
	S1_START(Messages.ConnectState_Connecting),
	S1_b_Retrieving_Authentication_Details(Messages.ConnectState_1),
	/**
	 * This has the same label as S1_START, but S1_b sits between them, so if S1_b is reported,
	 * Connecting is reported a second time.
	 */
	S1_C_Socket_Connected(Messages.ConnectState_Connecting),
	S2_PARSING_SERVER_PROPERTIES(Messages.ConnectState_ParsingServerProps),
	S3_CHECK_PROTOCOL_VERSION(Messages.ConnectState_CheckingProtocolVersion),
	S4_FIRST_SSL_HANDSHAKE(Messages.ConnectState_FirstSSLHandshake),
	S4_B_FIRST_SSL_HANDSHAKE_COMPLETED(Messages.ConnectState_FirstSSLHandshake),
	S5_RETRIEVE_SERVER_CONFIGURATION(Messages.ConnectState_RetrievingServerConfig),
	S6_PARSING_RESPONSE_FROM_SERVER(Messages.ConnectState_ParsingServerResponse),
	S7_LOADING_INSTALLED_EXTENSIONS_INFO(Messages.ConnectState_LoadingInstalledExtensions),
	S8_A_SECOND_HANDSHAKE(Messages.ConnectState_DoingSecondHandshake),
	S8_A_SECOND_HANDSHAKE_COMPLETE(Messages.ConnectState_DoingSecondHandshake),
	S8_B_AT_TLS_DO_SKIPPING_SECOND_HANDSHAKE(Messages.ConnectState_SkippingSecondHandshakeUsingATTLS),
	S9_ASK_SERVER_FOR_STATUS(Messages.ConnectState_AskServerForStatus),
	S10_Connected(Messages.ConnectState_FinishedConnect);

	private final String label;

	private ConnectState(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
