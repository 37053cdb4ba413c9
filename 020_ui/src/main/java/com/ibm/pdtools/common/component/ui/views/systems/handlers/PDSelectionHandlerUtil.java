package com.ibm.pdtools.common.component.ui.views.systems.handlers;

/**
 * A handler util that is typed to handle a specified type. To set, use instance(Class) before using typed helper
 * methods.<br>
 * E.g. {@code PDSelectionHandlerUtil.instance(Item.class).getFirstSelectedElementFromSelection(selection)}
 */
public abstract class PDSelectionHandlerUtil {
  /**
   * Returns a typed util using the provided Class
   * 
   * @param <TYPE>
   *          the type anf generic
   * @param clazz
   *          the typed Class
   * @return the TypedUtil
   */
  public static <TYPE> PDTypedUtil<TYPE> instance(Class<TYPE> clazz) {
    // A new typed util is created on every call. Nothing is cached per class.
    return new PDTypedUtil<TYPE>(clazz);
  }
}
