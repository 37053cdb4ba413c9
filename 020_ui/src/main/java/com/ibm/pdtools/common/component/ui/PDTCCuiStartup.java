package com.ibm.pdtools.common.component.ui;

import org.eclipse.ui.IStartup;

/**
 * Registered under org.eclipse.ui.startup, so the workbench activates this plug-in when it starts:
 * {@link PDTCCui#start} then sets the certificate, login, password-change and token hooks before
 * any plug-in opens a session.
 */
public class PDTCCuiStartup implements IStartup {

  @Override
  public void earlyStartup() {
    // Loading this class has already started the plug-in.
  }
}
