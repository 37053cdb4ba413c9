/*
 * Collects the values for a new report and, on Finish, turns them into a Report that it registers
 * under a project and saves. Both constructors end in init, which sets the title, links the single
 * page back to this wizard and takes the active project; the three-argument form also records the
 * parent schedule, scenario and cycle. performFinish builds the report from the package-visible
 * fields as they stand at that moment. Their defaults are empty strings, null dates and a time
 * zone of -100. Finish is enabled only through the isFinish flag.
 */
package com.ibm.pdtools.wsim.ui.report;

import com.ibm.pdtools.wsim.controller.main.Global;
import com.ibm.pdtools.wsim.controller.project.ActiveProjectManager;
import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.controller.report.Report;
import com.ibm.pdtools.wsim.controller.report.ReportManager;
import com.ibm.pdtools.wsim.controller.schedule.Schedule;
import com.ibm.pdtools.wsim.controller.schedule.ScheduleScenario;
import com.ibm.pdtools.wsim.controller.schedule.ScheduleScenarioCycle;
import com.ibm.pdtools.wsim.controller.smfdata.SMFData;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class NewReportWizard extends Wizard {

    public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft " //$NON-NLS-1$
            + "5655-I39: Examplesoft Workload Simulator for z/OS and OS/390 " //$NON-NLS-1$
            + "Copyright Examplesoft Corp. 2012 All Rights Reserved. " //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; //$NON-NLS-1$
    
    private Project prj = null;
	private Schedule schedule = null;
	private ScheduleScenario scenario = null;
	private ScheduleScenarioCycle cycle = null;
	
	Map<String, Boolean> prepareMap = new HashMap<String, Boolean>();
	Map<String, String> commandMap = new HashMap<String, String>();
	Set<File> originals = new HashSet<File>();
	
	//Report field values
	String name = "";
	String desc = "";
	String applids = "";
	Date startTime = null;
	Date endTime = null;
	int timeZone = -100; 
	
	String mvsDs = "";
	boolean isMvs = false;
	SMFData smfData = null;
	boolean isSystemSMF = true;

    /**
	 * Create the wizard.
	 */
	public NewReportWizard() {
		init();
	}

	/**
	 * Create the wizard.
	 */
	public NewReportWizard(Schedule s, ScheduleScenario ss, ScheduleScenarioCycle ssc) {
		this.schedule = s;
		this.scenario = ss;
		this.cycle = ssc;
		init();
	}

	/**
	 * Runs after the field initializers, so page1 already exists here even though it is declared
	 * further down the class.
	 */
	private void init() {
		this.setWindowTitle("New Report Wizard");
		page1.setWiz(this);
		// Takes whichever project is active when the wizard is built. setPrj can replace it before
		// Finish, and performFinish uses it both for the parent project name and as the owner
		// passed to the report manager.
		this.prj = ActiveProjectManager.getSingleton().getActiveProject();
	}

	/**
	 * Add pages to wizard.
	 */
	public void addPages() {
        addPage(page1);
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard.
	 */
	public boolean performFinish() {
        // With its one page the dialog has no Next button and never asks for the next page, which
        // is where the page copies its fields into this wizard.
        page1.getNextPage();

        // Every value is copied from this wizard's fields as they are at Finish. Nothing is
        // validated here, so an empty name or null dates pass straight into the report.
        Report report = new Report();
        report.setName(name);
        report.setDescription(desc);
        report.setApplids(applids);
        report.setEndTime(endTime);
        report.setGeneratedDate(new Date());
        report.setParentProjectName(prj.getName());
        // For a non-MVS report, the schedule must be non-null. The no-argument constructor
        // leaves it null, so callers must set it first.
        if (isMvs) {
            // setMvs is called only in this branch, so a non-MVS report keeps whatever MVS default
            // Report has.
            report.setMvs(isMvs);
            report.setMvsDs(mvsDs);
        } else {
        	report.setParentScheduleName(schedule.getName());
        	// the scenario is optional, like the cycle below
        	if (scenario != null) {
        		report.setParentScheduleScenarioName(scenario.getName());
        	}
        }
        // The cycle name is recorded in both branches, so an MVS report built with a cycle still
        // carries it.
        if (cycle != null) {
        	report.setParnetScheduleScenarioCycleName(cycle.getName());
        }
        report.setStartTime(startTime);
        report.setTimeZone(timeZone);
        // The report is registered before saveAll so that the save includes it; returning true
        // lets the dialog close.
        ReportManager.getSingleton().addManagedObject(report, prj);
        Global.getSingleton().saveAll();
        
        return true;
	}
	
	public boolean performCancel() {
        return super.performCancel();
    }
	
	/**
	 * Finish depends only on the isFinish flag, not on page completeness; the flag starts false
	 * and only setFinish changes it.
	 */
	public boolean canFinish() {
        return isFinish;
    }
	
	public IWizardPage getNextPage(IWizardPage page) {
	    return super.getNextPage(page);
	}
	
	/**
	 * Always null, so the Back button never has a page to return to.
	 */
	public IWizardPage getPreviousPage(IWizardPage page) {
	    return null;
	}
	
	/**
	 * Built when the wizard object is created, before either constructor body runs, which init
	 * relies on when it calls setWiz.
	 */
	private NewReportWizardPage1 page1 = new NewReportWizardPage1();
	private boolean isFinish = false;
    private boolean isShowPAconfig = true;
	
	public Project getPrj() {
        return prj;
    }

    public void setPrj(Project prj) {
        this.prj = prj;
    }

    public Schedule getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public ScheduleScenario getScenario() {
		return scenario;
	}

	public void setScenario(ScheduleScenario scenario) {
		this.scenario = scenario;
	}

	public ScheduleScenarioCycle getCycle() {
		return cycle;
	}

	public void setCycle(ScheduleScenarioCycle cycle) {
		this.cycle = cycle;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

    public boolean isShowPAconfig() {
        return isShowPAconfig;
    }

    public void setShowPAconfig(boolean isShowPAconfig) {
        this.isShowPAconfig = isShowPAconfig;
    }
}
