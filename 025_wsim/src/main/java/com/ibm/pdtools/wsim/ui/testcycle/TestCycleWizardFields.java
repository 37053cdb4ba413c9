package com.ibm.pdtools.wsim.ui.testcycle;

/**
 * Plain holder for the name, description and type collected by the new test cycle wizard.
 */
public class TestCycleWizardFields{
  public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " //$NON-NLS-1$
      + "5655-I39: IBM Workload Simulator for z/OS and OS/390 " //$NON-NLS-1$
      + "Copyright IBM Corp. 2012 All Rights Reserved. " //$NON-NLS-1$
      + "US Government Users Restricted Rights - Use, duplication or disclosure " //$NON-NLS-1$
      + "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  private String name = null;
  private String description = null;
  private String type = null;

  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public String getDescription() {
    return description;
  }
  public void setDescription(String description) {
    this.description = description;
  }
  public String getType() {
    return type;
  }
  public void setType(String type) {
    this.type = type;
  }
}
