package com.ibm.pdtools.wsim.ui.project;

/**
 * Plain holder for the name and description collected by the new project wizard.
 */
public class ProjectWizardFields{
  private String name = null;
  private String description = null;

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
}
