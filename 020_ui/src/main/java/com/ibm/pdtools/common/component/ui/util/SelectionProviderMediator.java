/*
 * Joins several viewers into one selection provider that follows whichever viewer last gained
 * focus. The constructor copies the viewer list and attaches to each viewer a selection listener,
 * a post-selection listener when the viewer offers one, and a focus listener. Events from a viewer
 * that is not in focus are dropped. A focus change updates viewerInFocus and fires both listener
 * lists with the new viewer's selection. getSelection and setSelection go through viewerInFocus,
 * so with no viewer in focus they return an empty selection and do nothing.
 */
package com.ibm.pdtools.common.component.ui.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.IPostSelectionProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * A selection provider for a part made of several viewers: it hands on the selection of the viewer
 * that last had the focus, and tells its listeners when that viewer's selection changes or the
 * focus moves to another viewer.
 */
public class SelectionProviderMediator implements IPostSelectionProvider {

	private final List<Viewer> viewers;
	/**
	 * Written only by the constructor and by focus events; stays null until the first focus when
	 * no initial viewer is given.
	 */
	private Viewer viewerInFocus;
	private final ListenerList<ISelectionChangedListener> selectionListeners = new ListenerList<>();
	private final ListenerList<ISelectionChangedListener> postSelectionListeners = new ListenerList<>();

	/**
	 * @param focus the viewer that has the focus at first, or null
	 * @param viewers all viewers of the part
	 */
	public SelectionProviderMediator(Viewer focus, List<Viewer> viewers) {
		// Listeners are attached only to the viewers in this copy, so viewers added to the
		// caller's list later are never wired.
		this.viewers = new ArrayList<>(viewers);
		this.viewerInFocus = focus;
		for (final Viewer viewer : this.viewers) {
			viewer.addSelectionChangedListener(event -> {
				// The field is compared when the event arrives, not when the listener is made, so
				// a viewer's changes pass on only while it holds focus.
				if (viewer == viewerInFocus) {
					fire(selectionListeners, event.getSelection());
				}
			});
			// A viewer without post selection reaches the post listeners only through a focus
			// change.
			if (viewer instanceof IPostSelectionProvider) {
				((IPostSelectionProvider) viewer).addPostSelectionChangedListener(event -> {
					if (viewer == viewerInFocus) {
						fire(postSelectionListeners, event.getSelection());
					}
				});
			}
			viewer.getControl().addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					// Focus coming back to the viewer already in focus fires nothing, so listeners
					// get no repeated event.
					if (viewerInFocus != viewer) {
						viewerInFocus = viewer;
						// Read after the field is updated, so both events carry the newly focused
						// viewer's selection.
						ISelection selection = getSelection();
						fire(selectionListeners, selection);
						fire(postSelectionListeners, selection);
					}
				}
			});
		}
	}

	private void fire(ListenerList<ISelectionChangedListener> listeners, ISelection selection) {
		// The mediator, not the viewer, is the source of every event.
		SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
		for (ISelectionChangedListener listener : listeners) {
			listener.selectionChanged(event);
		}
	}

	@Override
	public ISelection getSelection() {
		if (viewerInFocus != null) {
			return viewerInFocus.getSelection();
		}
		return StructuredSelection.EMPTY;
	}

	@Override
	public void setSelection(ISelection selection) {
		if (viewerInFocus != null) {
			viewerInFocus.setSelection(selection);
		}
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selectionListeners.add(listener);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selectionListeners.remove(listener);
	}

	@Override
	public void addPostSelectionChangedListener(ISelectionChangedListener listener) {
		postSelectionListeners.add(listener);
	}

	@Override
	public void removePostSelectionChangedListener(ISelectionChangedListener listener) {
		postSelectionListeners.remove(listener);
	}
}
