// Stand-in for the z/OS IDE's MVS resource utilities (com.ibm.ftt.resources.zos.PBResourceMvsUtils):
// the MVS system images of the workbench, kept in memory.
package com.ibm.ftt.resources.zos;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

public class PBResourceMvsUtils {

	private static final List<IZOSSystemImage> systems = new CopyOnWriteArrayList<>();

	public static IZOSSystemImage[] getAllMVSSubSystems() {
		return systems.toArray(new IZOSSystemImage[0]);
	}

	public static void addMVSSubSystem(IZOSSystemImage system) {
		systems.add(system);
	}
}
