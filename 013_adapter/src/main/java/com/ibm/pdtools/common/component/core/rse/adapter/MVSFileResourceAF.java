/*
 * Adapts an MVS file resource backed by a data set into a PDMVSResource holding a connection, the
 * name, record format, record length and whether it is partitioned. Record format and length are
 * each read in their own try, so one failure only leaves that value at its default. Other
 * resources give null.
 */
package com.ibm.pdtools.common.component.core.rse.adapter;

import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSPartitionedDataSet;
import com.ibm.pdtools.common.component.core.integration.PDMVSResource;
import com.ibm.pdtools.common.component.core.logging.PDLogger;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.core.model.IHost;

public class MVSFileResourceAF implements IAdapterFactory {

  public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE =   "© Copyright Acme Software 2017, 2018. All rights reserved. © Copyright Globex Systems 2013, 2017. All rights reserved.";
  private static final PDLogger  logger = PDLogger.get(MVSFileResourceAF.class);

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object,
   * java.lang.Class)
   */
  @Override
  public Object getAdapter( Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType )
  {
    if ((adaptableObject instanceof MVSFileResource) && adapterType == PDMVSResource.class)
    {
      MVSFileResource toa = (MVSFileResource) adaptableObject;
      ZOSResource zos = (toa).getZOSResource();
      if (zos instanceof ZOSDataSet)
      {
        // Stays null if reading fails; at construction null becomes "", otherwise the value is
        // trimmed and upper-cased.
        String recfm = null;
        try
        {
          recfm = ((ZOSDataSet) zos).getCharacteristics().getRecordFormat().toString();
        } catch (Throwable t)
        {
          logger.error(t);
        }

        // Kept at -1 when the record length cannot be read.
        int reclen = -1;
        try
        {
          reclen = ((ZOSDataSet) zos).getCharacteristics().getRecordLength();
        } catch (ClassCastException cce)
        {
          // A ClassCastException is logged at info level with a server setup hint rather than as
          // an error.
          logger.info("(ClassCastError.): i.e Error loading Dataset information. Is the FEKDSI module in the RSE server STEPLIB or in LPA?");
        } catch (Throwable t)
        {
          logger.error(t);
        }
        
        try
        {
          IHost iHost = ((MVSFileResource)adaptableObject).getSubSystem().getHost();
          // Failures building the connection or the resource are logged and give null.
          return new PDMVSResource(GetPortFromIhost.createConnectionFromHost(iHost),toa.getName(),recfm == null ? "" : recfm.trim().toUpperCase(),reclen,zos instanceof ZOSPartitionedDataSet);
        } catch (Throwable t)
        {
          logger.error(t);
          return null;
        }
      }

      else
      if (PDLogger.isTraceEnabled())
      {
        // The trace text is built only when tracing is on; the method returns null either way.
        logger.trace("Selection: " + adaptableObject + " is not a ZOSDataSet; can't adapt with this adapter. It is a " + zos.getClass() + ". returning null...", PDLogger.filteredTrace(new Throwable()
            .getStackTrace()));
      }
    }
    return null;
  }

  @Override
  public Class<?>[] getAdapterList()
  {
    return new Class[]
        { MVSFileResource.class };
  }

}
