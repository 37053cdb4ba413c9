// Stand-in for the z/OS IDE's MVS resource utilities (com.ibm.ftt.resources.zos.PBResourceMvsUtils):
// the system images of the z/OS systems in the RSE registry.
package com.ibm.ftt.resources.zos;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;

import com.ibm.etools.zos.system.zOSSystem;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

public class PBResourceMvsUtils {

	public static IZOSSystemImage[] getAllMVSSubSystems() {
		List<IZOSSystemImage> systems = new ArrayList<>();
		for (IHost host : RSECorePlugin.getTheSystemRegistry().getHosts()) {
			if (host instanceof zOSSystem) {
				systems.add(((zOSSystem) host).getSystemImage());
			}
		}
		return systems.toArray(new IZOSSystemImage[0]);
	}
}
