package com.ibm.pdtools.common.component.core.model;

/**
 * Tag an object to support basic sorting based on EBCDIC. 
 *
 */
public interface ISorterEBCDIC {
    String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";
    
    public boolean sameInstance(Object o);
    
    /**
     * Orders this object against the argument under the EBCDIC sorting this interface tags.
     */
    public int compare(Object a);
    
    public boolean hasFixedRelations();

}
