/*
 * Stand-in for JZOS com.ibm.jzos.ZUtil: the environment of this process.
 */
package com.ibm.jzos;

import java.util.Properties;

public class ZUtil {

	public static Properties getEnvironment() {
		Properties p = new Properties();
		p.putAll(System.getenv());
		return p;
	}
}
