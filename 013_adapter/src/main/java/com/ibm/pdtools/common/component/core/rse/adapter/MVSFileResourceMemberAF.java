/*
 * Adapts an MVS file resource that is a member of a partitioned data set into a PDMVSLeafResource.
 * Record format and length come from the parent data set, and the host from the member's MVS
 * resource. Unlike MVSFileResourceAF, nothing here catches exceptions, so any failure reaches the
 * caller.
 */
package com.ibm.pdtools.common.component.core.rse.adapter;

import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.IDataSetCharacteristics;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSPartitionedDataSet;
import com.ibm.pdtools.common.component.core.integration.PDMVSLeafResource;
import com.ibm.pdtools.common.component.core.logging.PDLogger;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.core.model.IHost;

public class MVSFileResourceMemberAF implements IAdapterFactory {

  public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE =   "© Copyright Acme Software 2017, 2018. All rights reserved. © Copyright Globex Systems 2013, 2017. All rights reserved.";
  private static final PDLogger  logger = PDLogger.get(MVSFileResourceMemberAF.class);
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
	 */
	@Override
	public Object getAdapter(Object adaptableObject,
			@SuppressWarnings("rawtypes") Class adapterType) {
		if ((adaptableObject instanceof MVSFileResource) && adapterType == PDMVSLeafResource.class) {
			MVSFileResource toa = (MVSFileResource) adaptableObject;
			ZOSResource zos = (toa).getZOSResource();
			if ( zos instanceof ZOSDataSetMember ) {
			  // A member whose parent is not a ZOSPartitionedDataSet falls through to null without
			  // any trace.
			  if (((ZOSDataSetMember)zos).getParent() instanceof ZOSPartitionedDataSet) {
			    ZOSPartitionedDataSet dsn = (ZOSPartitionedDataSet)((ZOSDataSetMember)zos).getParent();
			    IDataSetCharacteristics characteristics = dsn.getCharacteristics();
			    // The format is taken by getName here; it becomes "" if null, otherwise it is
			    // trimmed and upper-cased.
			    String recfm = characteristics.getRecordFormat().getName();
			    int reclen = characteristics.getRecordLength();
			    // Uses the fully qualified impl ZOSResource type, not the imported interface, to
			    // reach getMvsResource.
			    IHost iHost = ((com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource) zos).getMvsResource().getISystem();
			    // The parent data set name and the member name are passed as separate arguments.
			    return new PDMVSLeafResource(GetPortFromIhost.createConnectionFromHost(iHost),((ZOSDataSetMember)zos).getParent().getName(),recfm==null?"":recfm.trim().toUpperCase(),reclen,((ZOSDataSetMember)zos).getName());
			  }
			}
			else if (PDLogger.isTraceEnabled()) {
				// Non-member resources return null; this message is only built when tracing is on.
				logger.trace("Selection: " + adaptableObject + " is not a " + ZOSDataSetMember.class.getCanonicalName() + "; can't adapt with this adapter. It is a " + zos.getClass()+". returning null...",PDLogger.filteredTrace(new Throwable().getStackTrace()));
		}	
		}
		return null;
	}

	@Override
	public Class<?>[] getAdapterList() {
	    return new Class[] { MVSFileResource.class };
	}



}
