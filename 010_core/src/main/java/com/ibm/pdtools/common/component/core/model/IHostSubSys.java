package com.ibm.pdtools.common.component.core.model;

import org.eclipse.jface.preference.BooleanFieldEditor;

/**
 * Common method signatures for model elements representing the sub-level specified by that plug-in
 */
public interface IHostSubSys {
    String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";
    
    String getSubsysName();
    
    /**
     * @return Name of Quokka or similar preference page ID
     */
    String getPreferenceId();

    /**
     * The editor passed here is the one getFeaturePreference is expected to hand back.
     */
    public void setFeaturePreference(BooleanFieldEditor preferenceValue);

    public BooleanFieldEditor getFeaturePreference();
    
    boolean isQuokka();

}
