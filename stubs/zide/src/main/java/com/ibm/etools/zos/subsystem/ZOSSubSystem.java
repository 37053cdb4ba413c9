// Stand-in for the z/OS IDE's MVS Files and JES subsystems of a z/OS system: the children are the
// system's data sets (MVSFileResource) or its jobs (JESJob), made once per load of the systems file.
package com.ibm.etools.zos.subsystem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;

import com.ibm.etools.zos.subsystem.jes.model.JESJob;
import com.ibm.etools.zos.system.zOSSystem;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSPartitionedDataSet;

public class ZOSSubSystem extends SubSystem {

	private final boolean jes;
	private Object[] children;

	public ZOSSubSystem(IHost host, IConnectorService connectorService, boolean jes) {
		super(host, connectorService);
		this.jes = jes;
	}

	@Override
	public boolean hasChildren() {
		return getChildren().length > 0;
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized Object[] getChildren() {
		if (children == null) {
			List<Object> list = new ArrayList<>();
			if (getHost() instanceof zOSSystem) {
				zOSSystem system = (zOSSystem) getHost();
				if (jes) {
					for (String[] j : system.getJobs()) {
						list.add(new JESJob(this, j[0], j[1], j[2], j[3], j[4]));
					}
				} else {
					for (Object[] d : system.getDataSets()) {
						list.add(new MVSFileResource(this, d[3] == null ? new ZOSDataSet((String) d[0], (String) d[1], (Integer) d[2])
								: new ZOSPartitionedDataSet((String) d[0], (String) d[1], (Integer) d[2], (List<String>) d[3])));
					}
				}
			}
			children = list.toArray();
		}
		return children;
	}
}
