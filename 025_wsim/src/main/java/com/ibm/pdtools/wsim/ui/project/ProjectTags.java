package com.ibm.pdtools.wsim.ui.project;

/**
 * container for the tag names used for project data
 */
public class ProjectTags
{
  /**
   * Holds the tag names used for project data; each name is held as a string constant.
   */
  public static final String COPY_RIGHT = " Licensed Materials - Property of Acme " //$NON-NLS-1$
      + "5655-I39: Acme Workload Simulator for z/OS and OS/390 " //$NON-NLS-1$
      + "Copyright Acme Corp. 2012 " //$NON-NLS-1$
      + "All Rights Reserved. US Government Users Restricted Rights" //$NON-NLS-1$
      + " - Use, duplication or disclosure restricted by GSA ADP Schedule" //$NON-NLS-1$
      + " Contract with Acme Corp."; //$NON-NLS-1$

  //project tags
  public static final String project = "project"; //$NON-NLS-1$
  public static final String name = "name"; //$NON-NLS-1$
  public static final String description = "description"; //$NON-NLS-1$

  //configuration tags
  public static final String hostName = "hostName"; //$NON-NLS-1$
  public static final String userName = "userName"; //$NON-NLS-1$
  public static final String password = "password"; //$NON-NLS-1$
  public static final String traceDataSet = "traceDataSet"; //$NON-NLS-1$
  public static final String logDataSet = "logDataSet"; //$NON-NLS-1$

}
