// Stand-in for RSE's Remote Systems view (id org.eclipse.rse.ui.view.systemView): a plain tree of the
// registry's hosts, their subsystems and the subsystems' children, so a user can expand and select.
// Elements with an ISystemViewElementAdapter are shown through it. The context menu takes object
// contributions; the view refreshes on the registry's refresh events.
package org.eclipse.rse.ui.view;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class SystemViewPart extends ViewPart implements ISystemResourceChangeListener {

	public static final String ID = "org.eclipse.rse.ui.view.systemView"; //$NON-NLS-1$

	private TreeViewer viewer;
	private final Map<ImageDescriptor, Image> images = new HashMap<>();

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				return RSECorePlugin.getTheSystemRegistry().getHosts();
			}

			@Override
			public Object[] getChildren(Object element) {
				if (element instanceof IHost) {
					return RSECorePlugin.getTheSystemRegistry().getSubSystems((IHost) element);
				}
				ISystemViewElementAdapter adapter = adapter(element);
				if (adapter != null) {
					return adapter.getChildren((IAdaptable) element, new NullProgressMonitor());
				}
				return element instanceof ISubSystem ? ((ISubSystem) element).getChildren() : new Object[0];
			}

			@Override
			public boolean hasChildren(Object element) {
				if (element instanceof IHost) {
					return true;
				}
				ISystemViewElementAdapter adapter = adapter(element);
				if (adapter != null) {
					return adapter.hasChildren((IAdaptable) element);
				}
				return element instanceof ISubSystem && ((ISubSystem) element).hasChildren();
			}

			@Override
			public Object getParent(Object element) {
				// Parents are not tracked in this stub, so the viewer cannot walk up from an
				// element to reveal or find it; RSE's own view gets an element's parent from its
				// adapter.
				return null;
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				ISystemViewElementAdapter adapter = adapter(element);
				if (adapter != null) {
					return adapter.getText(element);
				}
				if (element instanceof IHost) {
					IHost host = (IHost) element;
					return host.getAliasName() + " (" + host.getHostName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
				}
				return String.valueOf(element);
			}

			@Override
			public Image getImage(Object element) {
				ISystemViewElementAdapter adapter = adapter(element);
				ImageDescriptor descriptor = adapter == null ? null : adapter.getImageDescriptor(element);
				if (descriptor != null) {
					return images.computeIfAbsent(descriptor, ImageDescriptor::createImage);
				}
				String name = element instanceof IHost || element instanceof ISubSystem || viewer.isExpandable(element)
						? ISharedImages.IMG_OBJ_FOLDER : ISharedImages.IMG_OBJ_FILE;
				return PlatformUI.getWorkbench().getSharedImages().getImage(name);
			}
		});
		viewer.setInput(RSECorePlugin.getTheSystemRegistry());
		getSite().setSelectionProvider(viewer);

		MenuManager menu = new MenuManager();
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener((IMenuManager m) -> m.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS)));
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menu, viewer);

		RSECorePlugin.getTheSystemRegistry().addSystemResourceChangeListener(this);
	}

	private static ISystemViewElementAdapter adapter(Object element) {
		return element instanceof IAdaptable ? Adapters.adapt(element, ISystemViewElementAdapter.class) : null;
	}

	public TreeViewer getSystemViewer() {
		return viewer;
	}

	@Override
	public void systemResourceChanged(SystemResourceChangeEvent event) {
		// Only refresh events change the tree in this stub, and other event types are dropped;
		// RSE's own view also acts on other event types, such as adds, deletes and renames.
		if (event.getType() != SystemResourceChangeEvent.EVENT_REFRESH || viewer == null) {
			return;
		}
		viewer.getControl().getDisplay().asyncExec(() -> {
			if (!viewer.getControl().isDisposed()) {
				if (event.getSource() == null) {
					viewer.refresh();
				} else {
					viewer.refresh(event.getSource());
				}
			}
		});
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		RSECorePlugin.getTheSystemRegistry().removeSystemResourceChangeListener(this);
		images.values().forEach(Image::dispose);
		super.dispose();
	}
}
