// Stand-in for the z/OS IDE's system definitions: reads the z/OS systems from a small text file the user
// edits (system property zos.systems, else systems.txt in this bundle's state location, first filled
// from a commented sample) and puts them into the RSE system registry in place of the previous ones.
//
// One block per system; a block starts with "system <alias>", the other keywords add to it:
//   host <host name>            user <id> <password>          mfa <factor> <status>
//   env <NAME>=<value>          property <set name>/<key>=<value>   (on each connector service)
//   pds <name> <recfm> <lrecl> <member>...     seq <name> <recfm> <lrecl>
//   job <id> <name> <status> <return info> <return code...>   spool <job id> <line of output>
package com.ibm.etools.zos.system;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.SystemRegistry;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.subsystems.shells.core.subsystems.servicesubsystem.ShellServiceSubSystem;
import org.osgi.framework.FrameworkUtil;

public class ZOSSystems {

	public static final String SYSTEM_TYPE = "com.ibm.etools.zos.system"; //$NON-NLS-1$

	public static File getFile() throws IOException {
		String name = System.getProperty("zos.systems"); //$NON-NLS-1$
		File file = name != null ? new File(name)
				: Platform.getStateLocation(FrameworkUtil.getBundle(ZOSSystems.class)).append("systems.txt").toFile(); //$NON-NLS-1$
		if (!file.exists()) {
			try (InputStream in = ZOSSystems.class.getResourceAsStream("systems.txt")) { //$NON-NLS-1$
				Files.copy(in, file.toPath());
			}
		}
		return file;
	}

	/** Replaces the z/OS systems in the registry with those of the file. */
	public static synchronized void load() {
		SystemRegistry registry = (SystemRegistry) RSECorePlugin.getTheSystemRegistry();
		try (Reader in = Files.newBufferedReader(getFile().toPath(), StandardCharsets.UTF_8)) {
			List<String[]> properties = new ArrayList<>();
			List<zOSSystem> systems = parse(in, properties);
			for (IHost host : registry.getHosts()) {
				if (host instanceof zOSSystem) {
					registry.removeHost(host);
				}
			}
			for (zOSSystem system : systems) {
				registry.addHost(system);
			}
			for (String[] p : properties) {
				for (IHost host : registry.getHosts()) {
					if (host.getAliasName().equals(p[0])) {
						for (IConnectorService service : host.getConnectorServices()) {
							IPropertySet set = service.getPropertySet(p[1]);
							(set != null ? set : service.createPropertySet(p[1])).addProperty(p[2], p[3]);
						}
					}
				}
			}
		} catch (IOException | RuntimeException e) {
			ILog.of(ZOSSystems.class).error("z/OS systems file", e); //$NON-NLS-1$
		}
	}

	/**
	 * Reads the systems of the file; connector properties, which exist only once a system is in the
	 * registry, are returned in properties as {alias, set, key, value}.
	 */
	public static List<zOSSystem> parse(Reader reader, List<String[]> properties) throws IOException {
		List<zOSSystem> systems = new ArrayList<>();
		zOSSystem system = null;
		BufferedReader in = new BufferedReader(reader);
		String line;
		int number = 0;
		while ((line = in.readLine()) != null) {
			number++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) { //$NON-NLS-1$
				continue;
			}
			String[] w = line.split("\\s+"); //$NON-NLS-1$
			String rest = line.substring(w[0].length()).trim();
			if (w[0].equals("system")) { //$NON-NLS-1$
				system = new zOSSystem(w[1]);
				system.setSystemType(RSECorePlugin.getTheCoreRegistry().getSystemTypeById(SYSTEM_TYPE));
				systems.add(system);
				continue;
			}
			if (system == null) {
				throw new IOException("Line " + number + ": a \"system <alias>\" line must come first"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			switch (w[0]) {
			case "host": //$NON-NLS-1$
				system.setHostName(w[1]);
				break;
			case "user": //$NON-NLS-1$
				system.getUserInformation().userId = w[1];
				system.getUserInformation().password = w.length > 2 ? w[2] : null;
				break;
			case "mfa": //$NON-NLS-1$
				system.mfaFactors.put(w[1], w[2]);
				break;
			case "env": //$NON-NLS-1$
				int eq = rest.indexOf('=');
				system.createPropertySet(ShellServiceSubSystem.ENVIRONMENT_VARIABLES)
						.addProperty(eq < 0 ? rest : rest.substring(0, eq), eq < 0 ? "" : rest.substring(eq + 1)); //$NON-NLS-1$
				break;
			case "property": //$NON-NLS-1$
				int slash = rest.lastIndexOf('/', rest.indexOf('='));
				properties.add(new String[] { system.getAliasName(), rest.substring(0, slash),
						rest.substring(slash + 1, rest.indexOf('=')), rest.substring(rest.indexOf('=') + 1) });
				break;
			case "pds": //$NON-NLS-1$
			case "seq": //$NON-NLS-1$
				system.dataSets.add(new Object[] { w[1], w[2], Integer.valueOf(w[3]),
						w[0].equals("pds") ? Arrays.asList(w).subList(4, w.length) : null }); //$NON-NLS-1$
				break;
			case "job": //$NON-NLS-1$
				system.jobs.add(new String[] { w[1], w[2], w[3], w[4],
						String.join(" ", Arrays.asList(w).subList(5, w.length)) }); //$NON-NLS-1$
				break;
			case "spool": //$NON-NLS-1$
				system.spool.computeIfAbsent(w[1], k -> new StringBuilder())
						.append(rest.substring(w[1].length()).trim()).append('\n');
				break;
			default:
				throw new IOException("Line " + number + ": unknown keyword " + w[0]); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return systems;
	}
}
