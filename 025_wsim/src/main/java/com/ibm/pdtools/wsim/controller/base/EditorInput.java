package com.ibm.pdtools.wsim.controller.base;

import com.ibm.pdtools.wsim.controller.main.Global;
import com.ibm.pdtools.wsim.controller.testcase.TestCase;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * EditorInput is the Eclipse IEditorInput implements
 *
 * @param <T>
 */
public class EditorInput<T extends IBaseObject> implements IEditorInput {

	/** the managed object */
	private T t=null;
	
	/**
	 * A null object causes a NullPointerException later in getName, getToolTipText and exists.
	 */
	public EditorInput(T t){
		setManagedObject(t);
	}


	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getAdapter(java.lang.Class)
	 */
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		// Offers no adapters.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists() {
		
		// The manager is found by the object's class short name. The cast is unchecked, and a
		// missing manager throws a NullPointerException.
		IManager mgr = Managers.getSingleton().getManagerByBaseObject(t.getClassShortName()); 
		IManager<T> mgrT = (IManager<T>)mgr;
		// For managers built on BaseObjectManager this is a reference check, so the input exists
		// only while that exact instance is managed.
		return mgrT.checkExist(getManagedObject());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() {
		// Only TestCase objects get an icon; others return null.
		if (t instanceof TestCase)
		{
			return Global.getSingleton().getImageDescriptor("ICON_ID_TESTCASE");
		}else if (t instanceof TestCase)
		{
			return Global.getSingleton().getImageDescriptor("ICON_ID_TESTCASE");
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	public String getName() {
		return getManagedObject().getName();
	}

	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable() {
		// Null means Eclipse does not persist this input, so the editor is not restored on
		// restart.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	public String getToolTipText() {
		return getManagedObject().getClassShortName()+": "+getManagedObject().getName();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	/**
	 * Gets the managed object.
	 *
	 * @return the managed object
	 */
	public T getManagedObject()
	{
		return t;
	}
	
	/**
	 * Sets the managed object.
	 *
	 * @param t the new managed object
	 */
	public void setManagedObject(T t)
	{
		this.t=t;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj)
	{
		if (this==obj) return true;
		if (obj instanceof EditorInput)
		{
			EditorInput input=(EditorInput)obj;
			// Two inputs are equal only when they wrap the same object instance.
			if (input.getManagedObject()==this.getManagedObject())
				return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		return System.identityHashCode(getManagedObject());
	}

}
