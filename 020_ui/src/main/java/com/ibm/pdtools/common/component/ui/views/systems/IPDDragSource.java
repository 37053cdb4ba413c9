package com.ibm.pdtools.common.component.ui.views.systems;

/**
 * This interface marks a object type as a valid DnD source.
 */
public interface IPDDragSource {

}
