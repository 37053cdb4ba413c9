package com.ibm.pdtools.wsim.ui.testcycle;

/**
 * Plain holder for the name, description and type collected by the new test cycle wizard.
 */
public class TestCycleWizardFields{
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
