package com.ibm.pdtools.common.component.ui.views.systems;

import java.util.List;

/**
 * This interface marks a object type as a valid DnD target. The implementing class determines if the data
 * that is dropped onto it is valid or not.
 * 
 */
public interface IPDDropTarget {

	/**
	 * Checks if the dragged data set is valid for this target.
	 * 
	 * @param dragedDataSets the list of dragged objects, never <code>null</code>
	 * @return <code>true</code> if the data is valid for this target object false otherwise
	 */
	public boolean isValidInput(List<IPDDragSource> dragedDataSets);

	/**
	 * Executes the desired action with the drag data set as input.
	 * 
	 * @param dragedDataSets the list of dragged objects, never <code>null</code>
	 * @param operation the type of DnD operation
	 * @return <code>true</code> if successful
	 * @see DND#DROP_COPY
	 * @see DND#DROP_MOVE
	 * @see DND#DROP_LINK
	 */
	public boolean execute(List<IPDDragSource> dragedDataSets, int operation);

}
