/*
 * Handles connection requests from the comms layer. Connect requests are ignored; a disconnect
 * looks the host up in the registry by ID.
 */
package com.ibm.pdtools.common.component.ui;

import com.ibm.pdtools.common.component.jhost.comms.IPDToolsConnectionRequestListener2;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;

import java.util.List;

import org.eclipse.swt.widgets.Display;

class HostConnectionRequestListener implements IPDToolsConnectionRequestListener2 {
    public void connect(String hostId, List<String> extensionsToConnect) {
        // Do nothing for now
    }

    public void disconnect(String hostId) {
        final IPDHost aHost = PDTCCui.getHostById(hostId);
        if (aHost != null) {
          // syncExec blocks the caller until the extensions have closed their connections; an
          // unknown host ID does nothing.
          Display.getDefault().syncExec(new CloseHostConnectionsTask(this, aHost));
        }
    }
  }
