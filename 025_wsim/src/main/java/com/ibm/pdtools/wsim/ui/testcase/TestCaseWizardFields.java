/*
 * A mutable holder for test case and test group settings given as plain strings, each read and
 * written through a matching getter and setter. Every field starts as null and keeps exactly the
 * value last set, with no checks and no defaults.
 */
package com.ibm.pdtools.wsim.ui.testcase;

public class TestCaseWizardFields{
  public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " //$NON-NLS-1$
      + "5655-I39: IBM Workload Simulator for z/OS and OS/390 " //$NON-NLS-1$
      + "Copyright IBM Corp. 2012 All Rights Reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - Use, duplication or disclosure " //$NON-NLS-1$
      + "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  /**
   * Both the test case fields and the test group fields below stay null until their setter is
   * called, so a caller has to treat null as "not set".
   */
  private String testCaseName = null;
  private String testCaseDesc = null;
  /**
   * The source type is stored as free text; nothing in this class limits it to particular values.
   */
  private String sourceType = null;
  /**
   * Both data set names are held exactly as given, with no format or length check.
   */
  private String snaTraceDataSet = null;
  private String logDataSet = null;
  private String resourceName = null;
  private String testGroupName = null;
  private String testGroupDesc = null;
  private String testGroupType = null;
  /**
   * The script is an arbitrary string and may be large or empty.
   */
  private String script = null;
  
  public String getTestCaseName() {
    return testCaseName;
  }
  /**
   * Setters only overwrite the field, so a later call replaces an earlier one and passing null
   * clears it.
   */
  public void setTestCaseName(String testCaseName) {
    this.testCaseName = testCaseName;
  }
  public String getTestCaseDesc() {
    return testCaseDesc;
  }
  public void setTestCaseDesc(String testCaseDesc) {
    this.testCaseDesc = testCaseDesc;
  }
  
  public String getSourceType() {
    return sourceType;
  }
  public void setSourceType(String sourceType) {
    this.sourceType = sourceType;
  }
  public String getSnaTraceDataSet() {
    return snaTraceDataSet;
  }
  public void setSnaTraceDataSet(String snaTraceDataSet) {
    this.snaTraceDataSet = snaTraceDataSet;
  }
  public String getLogDataSet() {
    return logDataSet;
  }
  public void setLogDataSet(String logDataSet) {
    this.logDataSet = logDataSet;
  }
  
  public String getResourceName() {
    return resourceName;
  }
  public void setResourceName(String resourceName) {
    this.resourceName = resourceName;
  }
  
  public String getTestGroupName() {
    return testGroupName;
  }
  public void setTestGroupName(String testGroupName) {
    this.testGroupName = testGroupName;
  }
  public String getTestGroupDesc() {
    return testGroupDesc;
  }
  public void setTestGroupDesc(String testGroupDesc) {
    this.testGroupDesc = testGroupDesc;
  }
  
  /**
   * This static accessor returns the shared constant and needs no instance.
   */
  public static String getCopyRight() {
    return COPY_RIGHT;
  }
  
  public void setTestGroupType(String testGroupType) {
    this.testGroupType = testGroupType;
  }
  public String getTestGroupType() {
    return testGroupType;
  }
  
  public void setScript(String script) {
    this.script = script;
  }
  public String getScript() {
    return script;
  }


}
