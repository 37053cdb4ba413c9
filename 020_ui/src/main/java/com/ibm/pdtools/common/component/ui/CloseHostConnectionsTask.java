/*
 * Asks every UI extension plug-in that PDHost reports to close its connections to one host.
 * HostConnectionRequestListener runs it on the display thread, and a null plug-in array closes
 * nothing.
 */
package com.ibm.pdtools.common.component.ui;

import com.ibm.pdtools.common.component.core.model.IUIPluginHostConnection;
import com.ibm.pdtools.common.component.core.model.PDHost;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;

/** Closes the connections of a host in every UI extension plug-in. */
class CloseHostConnectionsTask implements Runnable {
  final HostConnectionRequestListener listener;
  private final IPDHost aHost;
  CloseHostConnectionsTask(HostConnectionRequestListener listener, IPDHost aHost) {
    this.listener = listener;
    this.aHost = aHost;}
  @Override
  public void run() {
    IUIPluginHostConnection[] uiPluginHostConections =PDHost.getUiSystemExtendPlugins();
    if (uiPluginHostConections != null) {
      for (int i = 0; i < uiPluginHostConections.length; i++) {
        uiPluginHostConections[i].closeConnections(aHost);
      }
    }
  }
}
