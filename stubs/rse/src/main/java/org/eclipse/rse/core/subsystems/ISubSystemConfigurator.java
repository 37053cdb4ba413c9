// Stand-in for RSE's subsystem configurator (org.eclipse.rse.core.subsystems.ISubSystemConfigurator),
// passed when a host is created; the stand-in registry takes none.
package org.eclipse.rse.core.subsystems;

public interface ISubSystemConfigurator {
}
