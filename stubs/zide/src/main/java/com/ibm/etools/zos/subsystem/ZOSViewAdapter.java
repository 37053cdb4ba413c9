// Stand-in for the z/OS IDE's Remote Systems view adapters: labels data sets, members and JES jobs, and
// expands a partitioned data set into its members.
package com.ibm.etools.zos.subsystem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;

import com.ibm.etools.zos.subsystem.jes.model.JESJob;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSPartitionedDataSet;

public class ZOSViewAdapter implements IAdapterFactory, ISystemViewElementAdapter {

	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		return adapterType.cast(this);
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class<?>[] { ISystemViewElementAdapter.class };
	}

	@Override
	public String getText(Object element) {
		if (element instanceof MVSFileResource && ((MVSFileResource) element).getZOSResource() instanceof ZOSDataSet) {
			ZOSDataSet dataSet = (ZOSDataSet) ((MVSFileResource) element).getZOSResource();
			return dataSet.getName() + "  " + dataSet.getCharacteristics().getRecordFormat() + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ dataSet.getCharacteristics().getRecordLength();
		}
		return String.valueOf(element);
	}

	@Override
	public ImageDescriptor getImageDescriptor(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(IAdaptable element) {
		return getChildren(element, null).length > 0;
	}

	@Override
	public Object[] getChildren(IAdaptable element, IProgressMonitor monitor) {
		List<Object> members = new ArrayList<>();
		if (element instanceof MVSFileResource && ((MVSFileResource) element).getZOSResource() instanceof ZOSPartitionedDataSet) {
			MVSFileResource parent = (MVSFileResource) element;
			for (ZOSDataSetMember member : ((ZOSPartitionedDataSet) parent.getZOSResource()).getMembers()) {
				members.add(member.getMvsResource() != null ? member.getMvsResource() : new MVSFileResource(parent.getSubSystem(), member));
			}
		}
		return element instanceof JESJob ? new Object[0] : members.toArray();
	}
}
