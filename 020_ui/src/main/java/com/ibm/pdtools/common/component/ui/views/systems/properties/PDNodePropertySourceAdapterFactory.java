/*
 * Supplies Properties-view sources for selected SystemsDataNode objects by asking the node for its
 * property source. When that source can abort its loading, the factory first aborts the abortable
 * source it handed out last, then remembers the new one. As a result only the most recent
 * abortable selection keeps loading. Other sources are returned unchanged, and any other object or
 * adapter type gets null.
 */
package com.ibm.pdtools.common.component.ui.views.systems.properties;

import com.ibm.pdtools.common.component.core.model.IAbortablePropertySource;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsDataNode;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;

public class PDNodePropertySourceAdapterFactory implements IAdapterFactory {

  public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Group 2017, 2018. All rights reserved. © Copyright Sample Systems Company 2013, 2017. All rights reserved.";
  /**
   * The abortable source returned most recently; null until the first one is handed out.
   */
  private IAbortablePropertySource lastAbortablePropertySource = null;

  @Override
  @SuppressWarnings("rawtypes")
  public Object getAdapter(Object adaptableObject, Class adapterType) {
    if (adapterType.equals(IPropertySource.class) && adaptableObject instanceof SystemsDataNode) {
      final SystemsDataNode dataNode = (SystemsDataNode) adaptableObject;
      final Object propertySource = dataNode.getPropertySource();
      if (propertySource instanceof IAbortablePropertySource) {
        // Locking on the class object makes the abort-then-replace step a single unit across
        // callers.
        synchronized (PDNodePropertySourceAdapterFactory.class) {
          if (lastAbortablePropertySource != null) {
            lastAbortablePropertySource.abortLoadingProperties();
          }
          lastAbortablePropertySource = (IAbortablePropertySource) propertySource;
          return lastAbortablePropertySource;
        }
      } else {
        // A source that cannot abort is returned without touching the remembered one, which keeps
        // loading.
        return propertySource;
      }
    } else {
      return null;
    }
  }

  @Override
  public Class<?>[] getAdapterList() {
    // Declares IPropertySource as the only adapter type, matching the check in getAdapter.
    return new Class[] { IPropertySource.class };
  }
}
