/*
 * Builds a tree of TreeCategory nodes from the projects that ProjectManager lists. getCategories
 * makes one node per project and gives it four child categories in this order: Test Case, Test
 * Group, Test Cycle and Schedule. Only the project whose name matches the active project in
 * ActiveProjectManager gets those categories filled, by asking the matching manager for that
 * project's items. Every other project gets the same four categories left empty. Each item placed
 * in the tree is a new object carrying only name, description and type, while the manager's own
 * object is registered back with that manager.
 */
package com.ibm.pdtools.wsim.model.view;

import com.ibm.pdtools.wsim.controller.communication.CommunicationException;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.project.ProjectManager;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.controller.schedule.ScheduleManager;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;
import com.ibm.pdtools.wsim.controller.testcase.TestCaseManager;
import com.ibm.pdtools.wsim.controller.testcycle.TestCycle;
import com.ibm.pdtools.wsim.controller.testcycle.TestCycleManager;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroup;
import com.ibm.pdtools.wsim.controller.testgroup.TestGroupManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.WorkbenchException;

public class ProjectModel {
    
    public final static String COPY_RIGHT = " "
            + "Licensed Materials - Property of IBM 5655-I39: IBM Workload Simulator for z/OS and OS/390 "
            + "Copyright IBM Corp. 2012 All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
            + "Schedule Contract with IBM Corp.";
    
    /**
     * Returns a fresh list on each call, with one top node per project in the order ProjectManager
     * lists them. Worked case: with projects A and B and B active, A yields a node with four empty
     * child categories. B yields the same four categories holding B's test cases, groups, cycles
     * and schedules. An error from one manager is reported, and the remaining categories of that
     * project are still built.
     */
    public List<TreeCategory> getCategories() {
        List<TreeCategory> categories = new ArrayList<TreeCategory>();
        List<Project> prjs = ProjectManager.getSingleton().getProjectList();
        
        for (Project project:prjs)
        {
            TreeCategory projCategory = new TreeCategory(project.getName());
            // Marks this as a project node, so it can be told apart from the fixed-name child
            // categories, which keep the default false.
            projCategory.setProject(true);
            // The tree holds a new Project carrying only name and description, not the instance
            // from ProjectManager.
            Project proj = new Project(project.getName(),project.getDescription());
            projCategory.getProjects().add(proj);
            categories.add(projCategory);
            //TestCase
            TreeCategory testCaseCategory = new TreeCategory("Test Case");
            projCategory.getCategories().add(testCaseCategory);
            // Looked up again for each project. The match below is by name only, so a listed
            // project counts as active when its name equals the active project's name.
            Project currentProject = ActiveProjectManager.getSingleton().getActiveProject();
            if(currentProject!=null&&currentProject.getName().equals(project.getName()))
            {
                try {
                    List<TestCase> caselist=TestCaseManager.getSingleton().getTestCaseListByProject(currentProject);                  
                    // A null list is treated like an empty one: the category stays without items.
                    if(caselist!=null)
                    {
                        for(TestCase testCase:caselist)
                        {
                            // Same pattern as for the project node: the tree gets a new TestCase
                            // with name, description and type copied, and the manager's object
                            // stays out of the tree.
                            TestCase testCaseTree = new TestCase(testCase.getName(),testCase.getDescription());
                            testCaseTree.setType(testCase.getType());
                            testCaseCategory.getTestCases().add(testCaseTree);
                            // The manager's own object, not the tree copy, is registered against
                            // the active project, and this runs on every call to getCategories.
                            TestCaseManager.getSingleton().addManagedObject(testCase, currentProject);
                        }
                        
                    } 
                } catch (WorkbenchException e) {
                    // Errors are caught per category, so a failure here stops only the Test Case
                    // list, and the group, cycle and schedule categories are still attempted.
                    e.printStackTrace();
                    SystemUtility.messagebox(e.getMessage());
                } catch (CommunicationException e) {
                    // Here the user sees the message, as for the WorkbenchException above.
                    SystemUtility.messagebox(e.getErrMsg());
                }
                                
            }
            //TestGroup
            TreeCategory testGroupCategory = new TreeCategory("Test Group");
            projCategory.getCategories().add(testGroupCategory);
            // The same active-project test is repeated for each category; all four blocks follow
            // the pattern above with their own manager and item type.
            if(currentProject!=null&&currentProject.getName().equals(project.getName()))
            {
                
                try {
                    List<TestGroup> grouplist=TestGroupManager.getSingleton().getTestGroupListByProject(currentProject); 
                    if(grouplist!=null)
                    {
                        for(TestGroup testGroup:grouplist)
                        {
                            TestGroup testGroupTree = new TestGroup(testGroup.getName(),testGroup.getDescription());
                            testGroupTree.setType(testGroup.getType());
                            testGroupCategory.getTestGroups().add(testGroupTree);
                            TestGroupManager.getSingleton().addManagedObject(testGroup, currentProject);
                        }              
                    }
                } catch (WorkbenchException e) {
                    e.printStackTrace();
                    SystemUtility.messagebox(e.getMessage());
                } catch (CommunicationException e) {
                    SystemUtility.messagebox(e.getErrMsg());
                }
                
            }
            
            //TestCycle
            TreeCategory testCycleCategory = new TreeCategory("Test Cycle");
            projCategory.getCategories().add(testCycleCategory);
            if(currentProject!=null&&currentProject.getName().equals(project.getName()))    
            {
                
                try {
                    List<TestCycle> cyclelist=TestCycleManager.getSingleton().getTestCycleListByProject(currentProject); 
                    if(cyclelist!=null)
                    {
                        for(TestCycle testCycle:cyclelist)
                        {
                            TestCycle testCycleTree = new TestCycle(testCycle.getName(),testCycle.getDescription());
                            testCycleTree.setType(testCycle.getType());
                            testCycleCategory.getTestCycles().add(testCycleTree);
                            TestCycleManager.getSingleton().addManagedObject(testCycle, currentProject);
                        }              
                    }
                } catch (WorkbenchException e) {
                    e.printStackTrace();
                    SystemUtility.messagebox(e.getMessage());
                } catch (CommunicationException e) {
                    SystemUtility.messagebox(e.getErrMsg());
                }
                
            }
            
            //Schedule
            TreeCategory scheduleCategory = new TreeCategory("Schedule");
            projCategory.getCategories().add(scheduleCategory);
            if(currentProject!=null&&currentProject.getName().equals(project.getName()))
            {      
                
                try {
                    List<Schedule> schedulelist=ScheduleManager.getSingleton().getScheduleListByProject(currentProject); 
                    if(schedulelist!=null)
                    {
                        for(Schedule schedule:schedulelist)
                        {
                            Schedule scheduleTree = new Schedule(schedule.getName(),schedule.getDescription());
                            scheduleTree.setType(schedule.getType());
                            scheduleCategory.getSchedules().add(scheduleTree);
                            ScheduleManager.getSingleton().addManagedObject(schedule, currentProject);
                        }              
                    }
                } catch (WorkbenchException e) {
                    e.printStackTrace();
                    SystemUtility.messagebox(e.getMessage());
                } catch (CommunicationException e) {
                    SystemUtility.messagebox(e.getErrMsg());
                }
                              
            }
        
        }        
        // Empty when ProjectManager lists no projects.
        return categories;
    }

}
