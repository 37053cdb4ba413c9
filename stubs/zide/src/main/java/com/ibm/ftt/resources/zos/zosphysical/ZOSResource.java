// Stand-in for a z/OS physical resource of the z/OS IDE (com.ibm.ftt.resources.zos.zosphysical.ZOSResource).
package com.ibm.ftt.resources.zos.zosphysical;

public interface ZOSResource {

	String getName();
}
