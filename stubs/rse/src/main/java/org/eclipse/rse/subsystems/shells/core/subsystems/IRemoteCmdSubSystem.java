// Stand-in for RSE's command subsystem (org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem).
package org.eclipse.rse.subsystems.shells.core.subsystems;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface IRemoteCmdSubSystem extends ISubSystem {
}
