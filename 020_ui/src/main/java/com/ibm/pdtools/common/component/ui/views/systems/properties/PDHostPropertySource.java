/*
 * Shows an IPDHost's connection details as read-only rows in the Eclipse Properties view. Seven
 * main rows, keyed by private identity objects, are always listed. Five optional rows, keyed by
 * strings, are added only when the host's IPV server property map is non-empty, and their values
 * are read from that map under the same strings. getPropertyValue and isPropertySet test the id
 * against each key in turn. Reset and set do nothing, so no value can be edited here.
 */
package com.ibm.pdtools.common.component.ui.views.systems.properties;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource2;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class PDHostPropertySource implements IPropertySource2 {

  public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Group 2017, 2018. All rights reserved. © Copyright Sample Systems Company 2013, 2017. All rights reserved.";

  protected final static PDLogger logger = PDLogger.get(PDHostPropertySource.class);

  /**
   * Bare Object keys match only themselves under equals, so they can never clash with the string
   * ids of the optional rows.
   */
  private static final Object KEY_DESCRIPTION = new Object();
  private static final Object KEY_USER_NAME = new Object();
  private static final Object KEY_HOST_IP = new Object();
  private static final Object KEY_HOST_PORT = new Object();
  private static final Object KEY_HOST_DEFAULT_ENCODING = new Object();
  private static final Object KEY_HOST_BIDI_FORMAT = new Object();
  private static final Object KEY_HOST_TYPE = new Object();

  private IPDHost host;

  /**
   * Built once and shared by every instance; each row's label comes from Messages.
   */
  private static final IPropertyDescriptor[] MAIN_DESCRIPTORS = new IPropertyDescriptor[] {
      new PropertyDescriptor(KEY_DESCRIPTION, Messages.HostNode_DESCRIPTION),
      new PropertyDescriptor(KEY_USER_NAME, Messages.HostNode_USER_NAME), new PropertyDescriptor(KEY_HOST_IP, Messages.HostNode_HOST_NAME),
      new PropertyDescriptor(KEY_HOST_PORT, Messages.HostNode_HOST_PORT),
      new PropertyDescriptor(KEY_HOST_DEFAULT_ENCODING, Messages.HostNode_HOST_ENCODING),
      new PropertyDescriptor(KEY_HOST_BIDI_FORMAT, Messages.HostNode_BIDI_FORMAT),
      new PropertyDescriptor(KEY_HOST_TYPE, Messages.HostNode_HOST_TYPE) };

  /**
   * Each id string is also the key looked up in host.getIPVServerProperties() below, so the two
   * must stay spelled alike.
   */
  private static final IPropertyDescriptor[] OPTIONAL_DESCRIPTORS = new IPropertyDescriptor[] {
      new PropertyDescriptor("SSL", Messages.HostNode_SECURED), //$NON-NLS-1$
      new PropertyDescriptor("ATTLS", Messages.HostNode_ATTLS), //$NON-NLS-1$
      new PropertyDescriptor("PROTOCOL", Messages.HostNode_PROTOCOL), //$NON-NLS-1$
      new PropertyDescriptor("SERVERNAME", Messages.HostNode_SERVERNAME), //$NON-NLS-1$
      new PropertyDescriptor("NODENAME", Messages.HostNode_NODENAME) //$NON-NLS-1$
  };

  public PDHostPropertySource(IPDHost host) {
    this.host = host;
  }

  @Override
  public Object getEditableValue() {
    return host.getDescription();
  }

  @Override
  public IPropertyDescriptor[] getPropertyDescriptors() {
    // Copied into an ArrayList because the fixed-size list from Arrays.asList cannot take addAll.
    List<IPropertyDescriptor> props = new ArrayList<>(Arrays.asList(MAIN_DESCRIPTORS));
    // All five optional rows are added together: a map holding only "SSL" still lists PROTOCOL and
    // the others, which then show null values.
    if (host.getIPVServerProperties().size() > 0) {
      props.addAll(Arrays.asList(OPTIONAL_DESCRIPTORS));
    }
    return props.toArray(new IPropertyDescriptor[0]);
  }

  @Override
  public Object getPropertyValue(Object id) {

    if (KEY_DESCRIPTION.equals(id)) {
      return host.getDescription();
    }

    if (KEY_USER_NAME.equals(id)) {
      // Any exception while fetching the login is logged at trace level and shown as an empty
      // value, so a missing login does not break the view.
      try {
        final AuthDetails login = host.getLogin(false);
        return login == null ? null : login.getUsername();
      }
      catch (Exception e) {
        logger.trace("No login found for displaying in the Properties view.");
        return null;
      }
    }

    if ("SSL".equals(id)) {
      // "Y" maps to the localized true text, any other present value to false, and an absent entry
      // to null.
      String object = host.getIPVServerProperties().get("SSL");
      if (object == null)
        return null;
      if ("Y".equals(object))
        return Messages.__TRUE;
      else
        return Messages.__FALSE;
    }

    if ("PROTOCOL".equals(id)) {
      return host.getIPVServerProperties().get("PROTOCOL");
    }

    if ("ATTLS".equals(id)) {
      String value = host.getIPVServerProperties().get("ATTLS");
      if (value == null)
        return null;
      else
        return value;
    }

    if (KEY_HOST_IP.equals(id)) {
      return host.getHostName();
    }

    if (KEY_HOST_PORT.equals(id)) {
      // Concatenation turns the port number into text, e.g. 2800 becomes "2800".
      return host.getPort() + "";
    }

    if ("SERVERNAME".equals(id)) {
      return host.getIPVServerProperties().get("SERVERNAME");
    }

    if ("NODENAME".equals(id)) {
      return host.getIPVServerProperties().get("NODENAME");
    }

    if (KEY_HOST_DEFAULT_ENCODING.equals(id)) {
      return host.getCodePage();
    }

    if (KEY_HOST_TYPE.equals(id)) {
      return host.getHostType().getName();
    }

    if (KEY_HOST_DEFAULT_ENCODING.equals(id)) {
      return host.getCodePage();
    }

    if (KEY_HOST_BIDI_FORMAT.equals(id)) {
      return host.getBidiFormat();
    }

    // Ids that match no key yield null.
    return null;
  }

  @Override
  public boolean isPropertySet(Object id) {
    if (KEY_DESCRIPTION.equals(id)) {
      // Only an exactly empty description counts as unset; a null description counts as set, since
      // "".equals(null) is false.
      return !"".equals(host.getDescription());
    }
    // Each optional row counts as set only when the server property map has an entry for its key.
    if ("ATTLS".equals(id)) {
      if (host.getIPVServerProperties().get("ATTLS") != null)
        return true;
      else
        return false;
    }

    if ("SSL".equals(id)) {
      if (host.getIPVServerProperties().get("SSL") != null)
        return true;
      else
        return false;
    }

    if ("PROTOCOL".equals(id)) {
      if (host.getIPVServerProperties().get("PROTOCOL") != null)
        return true;
      else
        return false;
    }

    if ("SERVERNAME".equals(id)) {
      if (host.getIPVServerProperties().get("SERVERNAME") != null)
        return true;
      else
        return false;
    }

    if ("NODENAME".equals(id)) {
      if (host.getIPVServerProperties().get("NODENAME") != null)
        return true;
      else
        return false;
    }

    // The host name, port, encoding, host type and bidi rows always report set.
    if (KEY_HOST_IP.equals(id)) {
      return true;
    }

    if (KEY_HOST_PORT.equals(id)) {
      return true;
    }
    if (KEY_HOST_DEFAULT_ENCODING.equals(id)) {
      return true;
    }
    if (KEY_HOST_TYPE.equals(id)) {
      return true;
    }
    if (KEY_HOST_BIDI_FORMAT.equals(id)) {
      return true;
    }
    return false;
  }

  /**
   * Does nothing; together with isPropertyResettable returning false, no row offers a reset.
   */
  @Override
  public void resetPropertyValue(Object id) {
  }

  @Override
  public boolean isPropertyResettable(Object id) {
    return false;
  }

  /**
   * Ignores the value, so edits from the view are dropped.
   */
  @Override
  public void setPropertyValue(Object id, Object value) {
  }
}
