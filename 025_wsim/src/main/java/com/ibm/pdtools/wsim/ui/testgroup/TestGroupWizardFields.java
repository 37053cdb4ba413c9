package com.ibm.pdtools.wsim.ui.testgroup;

import com.ibm.pdtools.wsim.controller.testcase.TestCase;

import java.util.List;

/**
 * Plain holder for the values collected by the new test group wizard: name, description, type
 * and the test cases picked on page 2.
 */
public class TestGroupWizardFields{
  private String name = null;
  private String description = null;
  private String type = null;
  private List<TestCase> testCaseList = null;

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
  public List<TestCase> getTestCaseList() {
    return testCaseList;
  }
  public void setTestCaseList(List<TestCase> testCaseList) {
    this.testCaseList = testCaseList;
  }
}
