/*
 * A node of the tree that ProjectModel builds, holding a name, a flag marking project nodes, a
 * list of child nodes and one list per kind of item. Every list is created empty with the object,
 * and its getter returns that same list. Callers fill the node by adding to the returned lists, as
 * ProjectModel does.
 */
package com.ibm.pdtools.wsim.model.view;

import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.report.Report;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.controller.testcycle.TestCycle;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroup;

import java.util.ArrayList;
import java.util.List;

public class TreeCategory {
    
    public final static String COPY_RIGHT = " "
            + "Licensed Materials - Property of IBM 5655-I39: IBM Workload Simulator for z/OS and OS/390 "
            + "Copyright IBM Corp. 2012 All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
            + "Schedule Contract with IBM Corp.";
    private String name;
    /**
     * Stored and returned as set; nothing in this class orders by it.
     */
    private int sort;
    private List<Project> projects = new ArrayList<Project>();
    private List<TestCase> testCases = new ArrayList<TestCase>();
    private List<TestGroup> testGroups = new ArrayList<TestGroup>();
    private List<TestCycle> testCycles = new ArrayList<TestCycle>();
    private List<Schedule> schedules = new ArrayList<Schedule>();
    private List<Report> reports = new ArrayList<Report>();
    /**
     * Child nodes; ProjectModel gives each project node four of them.
     */
    private List<TreeCategory> categories = new ArrayList<TreeCategory>();

    private boolean isProject;
    
    /**
     * Leaves name null until setName is called.
     */
    public TreeCategory() {
    }

    public TreeCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Returns the field itself, so additions through it change this node; ProjectModel stores one
     * Project here on each project node.
     */
    public List<Project> getProjects() {
        return projects;
    }

    public List<TestCase> getTestCases() {
        return testCases;
    }

    public List<TestGroup> getTestGroups() {
        return testGroups;
    }

    public List<TestCycle> getTestCycles() {
        return testCycles;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public List<Report> getReports() {
        return reports;
    }

    public List<TreeCategory> getCategories() {
        return categories;
    }


    public void setProject(boolean isProject) {
        this.isProject = isProject;
    }

    public boolean isProject() {
        return isProject;
    }

    

}
