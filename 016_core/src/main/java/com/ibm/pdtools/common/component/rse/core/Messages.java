/*
 * Fills each public static String field with the localized text whose key matches the field name,
 * read from the messages resource bundle. NLS does this once, in the static initializer, when the
 * class is first used.
 */
package com.ibm.pdtools.common.component.rse.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Ltd. 2017, 2018. All rights reserved."
			+ " © Copyright Sample Systems Corp. 2013, 2017. All rights reserved.";	private static final String BUNDLE_NAME =
      "com.ibm.pdtools.common.component.rse.core.messages";//$NON-NLS-1$

  public static String InvokeExportQuery2RsMenuAction_ExportedMultipleConnectionsOk;
  public static String InvokeExportQuery2RsMenuAction_ExportedSingleConnectionOk;
  public static String PDGeneralType;
  public static String SystemsInformation_NoRSHostFound;

  public static String SystemsInformation_ExportQuerySuccess;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * Private so no instances are made; callers read the static fields directly.
   */
  private Messages() {}
}
