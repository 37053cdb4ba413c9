package com.ibm.pdtools.wsim.ui.testcase;

/**
 * Class containing tags used for Test Case data.
 * 
 */
public class TestCaseTags {
  /**
   * Tag names for test case data. Readers and writers must use the same strings, so changing a
   * value affects data written with the old one.
   */
  public static final String testCase = "testCase"; //$NON-NLS-1$
  public static final String gtfTrace = "gtfTrace"; //$NON-NLS-1$
  public static final String name = "name"; //$NON-NLS-1$
  public static final String type = "type"; //$NON-NLS-1$
  public static final String source = "source"; //$NON-NLS-1$
  /**
   * The constant name differs from its value: the tag text is snaTraceDataSetName.
   */
  public static final String snaDataSetName = "snaTraceDataSetName"; //$NON-NLS-1$
  public static final String logDataSetName = "logDataSetName"; //$NON-NLS-1$
  public static final String dataSetName = "dataSetName"; //$NON-NLS-1$
  public static final String description = "description"; //$NON-NLS-1$
  public static final String caseType = "caseType"; //$NON-NLS-1$
  public static final String projectName = "projectName"; //$NON-NLS-1$
  public static final String testGroup = "testGroup"; //$NON-NLS-1$
  public static final String wSIMConfig = "wSIMConfig"; //$NON-NLS-1$
  public static final String log = "log"; //$NON-NLS-1$
  public static final String applicationIDs = "applicationIDs"; //$NON-NLS-1$
  public static final String applicationID = "applicationID"; //$NON-NLS-1$
  public static final String appRec = "appRec"; //$NON-NLS-1$
  public static final String resourceName = "resourceName"; //$NON-NLS-1$

}
