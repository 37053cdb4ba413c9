package com.ibm.pdtools.common.component.jhost.version;

public interface PDFeature {
   final public String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. " //
         + "© Copyright IBM Corp. 2013, 2017. All rights reserved.";
   
}
