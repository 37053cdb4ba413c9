/*
 * Looks up a server port among a host's shell environment variables and builds a PDMVSConnection
 * from that port plus the host's name, alias and z/OS user credentials. createConnectionFromHost
 * runs the lookup first and passes its result on, even when it is null. The lookup walks every
 * command subsystem of the host but reads environment variables only from shell-service ones.
 */
package com.ibm.pdtools.common.component.core.rse.adapter;

import com.ibm.etools.zos.system.zOSSystem;
import com.ibm.pdtools.common.component.core.integration.PDMVSConnection;
import com.ibm.pdtools.common.component.core.util.DialogUtils;

import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.shells.ui.RemoteCommandHelpers;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.servicesubsystem.ShellServiceSubSystem;

public abstract class GetPortFromIhost
{
  /**
   * Prefix checked against each environment entry; a usable entry reads like PD_SERVER_PORT=2800,
   * which yields "2800".
   */
  public static final String PORT_VALUE_ENVVAR_NAME = "PD_SERVER_PORT";

  /**
   * Returns the first well-formed port value, or null if none is found; a malformed matching entry
   * raises an error dialog and the scan goes on, so a later good entry can still win; a null host
   * throws NullPointerException.
   */
  private static String checkIhostHasPDToolsPortDefined(IHost h) {
    Objects.requireNonNull(h,"A non-null host must be specified.");
    String potentialHostPortDefinition = "";
    for (IRemoteCmdSubSystem t : RemoteCommandHelpers.getCmdSubSystems(h))
    {
      if (t instanceof ShellServiceSubSystem)
      {
        List<?> envVars = ((ShellServiceSubSystem) t).getHostEnvironmentVariables();
        for (Object _val : envVars)
        {
          if (_val != null)
          {
            potentialHostPortDefinition = ((String) _val);
            if (potentialHostPortDefinition.startsWith(PORT_VALUE_ENVVAR_NAME))
            {
              // The whole entry must be word characters, '=', then digits only, so "PD_SERVER_PORT
              // = 2800" or "PD_SERVER_PORT=2800x" take the dialog branch; split keeps the text
              // after '='.
              if (potentialHostPortDefinition.matches("\\w+\\=\\d+")) return potentialHostPortDefinition.split("\\=")[1].trim();
              else
              {
                String msg = MessageFormat.format("The {0} environment value has been specified as ''{1}'' ; the common server port can not be determined from that value.",PORT_VALUE_ENVVAR_NAME,potentialHostPortDefinition);
                DialogUtils.openErrorThreadSafe("Error",msg);
              }
            }
          }
        }
      }
    }

    return null;
  }


  /**
   * The host is cast to zOSSystem for the user ID and password; the host name stands in for a null
   * alias, and the port may be null.
   */
  public static PDMVSConnection createConnectionFromHost(IHost iHost) {
    String hostPort = checkIhostHasPDToolsPortDefined(iHost);
    return new PDMVSConnection(iHost.getHostName(), hostPort,  iHost.getAliasName() != null?iHost.getAliasName():iHost.getHostName(), ((zOSSystem)iHost).getUserInformation().getUserId(), ((zOSSystem)iHost).getUserInformation().getPassword());

  }

}
