package com.ibm.pdtools.common.component.core.rse.adapter;

import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSPartitionedDataSet;
import com.ibm.pdtools.common.component.core.integration.PDMVSResource;
import com.ibm.pdtools.common.component.core.logging.PDLogger;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.core.model.IHost;

/**
 * Adapter to adapt an {@link MVSFileResource} to get an existing {@link PDMVSResource} representative.
 *
 */
public class MVSFileResourceAF implements IAdapterFactory {

	private static final PDLogger logger = PDLogger.get(MVSFileResourceAF.class);

	@Override
	public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType) {
		if (adaptableObject instanceof MVSFileResource && adapterType == PDMVSResource.class) {

			ZOSResource zosResource = ((MVSFileResource) adaptableObject).getZOSResource();
			// Only data sets carry a record format and length; other resources are logged and not
			// adapted.
			if (!(zosResource instanceof ZOSDataSet)) {
				logger.error("Selection is not a ZOSDataSet; can't adapt with this adapter. It is a "
						+ zosResource.getClass() + ". returning null...");
				return null;
			}

			// Format and length are read in separate try blocks so that one failing still lets the
			// resource be built. A missing format becomes "" and a missing length stays -1.
			String recFM = null;
			try {
				recFM = ((ZOSDataSet) zosResource).getCharacteristics().getRecordFormat().toString();
			} catch (Throwable t) {
				logger.error(t);
			}

			int recLen = -1;
			try {
				recLen = ((ZOSDataSet) zosResource).getCharacteristics().getRecordLength();
			} catch (java.lang.ClassCastException classCastException) {
				// USUALLY (maybe always) if you get this message, the reason is that the dataset characteristics are
				// not loaded ie. the FEKDSI was not able to get launched because it wasn't in the PROC's STEPLIB or
				// LPA. No stack trace is logged for this case.
				logger.info(
						"(ClassCastError.): i.e Error loading Dataset information. Is the FEKDSI module in the RSE server STEPLIB or in LPA?");
			} catch (Throwable t) {
				logger.error(t);
			}

			try {
				Object ihost = ((MVSFileResource) adaptableObject).getSubSystem().getHost();

				// The format is trimmed and upper-cased, so " fb " becomes "FB". The partitioned
				// flag comes from the resource type, not from the characteristics. Any failure
				// here, including a host that is not a zOSSystem, is logged and gives null.
				return new PDMVSResource(GetPortFromIhost.createConnectionFromHost(((IHost) ihost)),
						((MVSFileResource) adaptableObject).getName(), (recFM == null ? "" : recFM.trim().toUpperCase()), //$NON-NLS-1$
						recLen,
						zosResource instanceof ZOSPartitionedDataSet);

			} catch (Throwable t) {
				logger.error(t);
			}

		}
		return null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class[] { MVSFileResource.class };
	}

}
