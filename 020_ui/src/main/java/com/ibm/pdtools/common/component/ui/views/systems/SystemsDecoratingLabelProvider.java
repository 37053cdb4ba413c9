/*
 * Wraps a JFace DecoratingLabelProvider, built from the given label provider and decorator, in a
 * ColumnLabelProvider so that decorated labels and tooltips can be used by column-based viewers.
 * Nearly every label, colour, font, listener and update call is forwarded unchanged to the wrapped
 * provider. The class adds its own logic in only a few places. updateForDecorationReady copies the
 * decorator's colours and font onto a ViewerLabel. Tooltips use a fixed delay, and their text
 * comes from the element, or from its tree node's data object, when either implements
 * ISystemsDecoratingLabelProvider.
 */
package com.ibm.pdtools.common.component.ui.views.systems;

import com.ibm.pdtools.common.component.core.model.ISystemsDecoratingLabelProvider;
import com.ibm.pdtools.common.component.ui.views.systems.nodes.SystemsTreeNode;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IColorDecorator;
import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.IFontDecorator;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreePathLabelProvider;
import org.eclipse.jface.viewers.IViewerLabelProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.ViewerLabel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

public class SystemsDecoratingLabelProvider extends ColumnLabelProvider implements IViewerLabelProvider, ITreePathLabelProvider {
    
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. "
                                                                   + "\u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    /**
     * This is the wrapped provider that every forwarding method calls. It is assigned in the
     * constructor and not reassigned afterwards.
     */
    private DecoratingLabelProvider decoratingLabelProvider = null;
    /**
     * Tooltip delay in milliseconds, returned for every element regardless of its type.
     */
    private static final int TOOLTIP_DELAY = 200;

    /**
     * The provider and decorator are handed straight to the wrapped DecoratingLabelProvider, which
     * from then on owns the pairing.
     */
    public SystemsDecoratingLabelProvider(ILabelProvider provider, ILabelDecorator decorator) {
        decoratingLabelProvider = new DecoratingLabelProvider(provider, decorator);
    }

    @Override
    public void addListener(ILabelProviderListener listener) {
        decoratingLabelProvider.addListener(listener);
    }

    @Override
    public void dispose() {
        decoratingLabelProvider.dispose();
    }

    @Override
    public Color getBackground(Object element) {
        return decoratingLabelProvider.getBackground(element);
    }

    public IDecorationContext getDecorationContext() {
        return decoratingLabelProvider.getDecorationContext();
    }

    @Override
    public Font getFont(Object element) {
        return decoratingLabelProvider.getFont(element);
    }

    @Override
    public Color getForeground(Object element) {
        return decoratingLabelProvider.getForeground(element);
    }

    @Override
    public Image getImage(Object element) {
        return decoratingLabelProvider.getImage(element);
    }

    public ILabelDecorator getLabelDecorator() {
        return decoratingLabelProvider.getLabelDecorator();
    }

    public ILabelProvider getLabelProvider() {
        return decoratingLabelProvider.getLabelProvider();
    }

    @Override
    public String getText(Object element) {
        return decoratingLabelProvider.getText(element);
    }

    @Override
    public boolean isLabelProperty(Object element, String property) {
        return decoratingLabelProvider.isLabelProperty(element, property);
    }

    @Override
    public void removeListener(ILabelProviderListener listener) {
        decoratingLabelProvider.removeListener(listener);
    }

    public void setDecorationContext(IDecorationContext decorationContext) {
        decoratingLabelProvider.setDecorationContext(decorationContext);
    }

    public void setLabelDecorator(ILabelDecorator decorator) {
        decoratingLabelProvider.setLabelDecorator(decorator);
    }

    /**
     * Applies only the colours and font, never the text or image. Each value is set only when the
     * decorator returns one that is not null, so a null background, for example, leaves whatever
     * the ViewerLabel already holds. A decorator that implements neither IColorDecorator nor
     * IFontDecorator leaves the settings untouched.
     */
    public void updateForDecorationReady(ViewerLabel settings, Object element) {

        // Apply the decorator's colours and font to the label settings
        ILabelDecorator decorator = decoratingLabelProvider.getLabelDecorator();
        if (decorator instanceof IColorDecorator) {
            IColorDecorator colorDecorator = (IColorDecorator) decorator;
            Color color = colorDecorator.decorateBackground(element);
            if (color != null) {
                settings.setBackground(color);
            }
            // The same variable is reused for the foreground; it is checked for null again
            // independently, so a decorator may supply just one of the two colours.
            color = colorDecorator.decorateForeground(element);
            if (color != null) {
                settings.setForeground(color);
            }
        }

        if (decorator instanceof IFontDecorator) {
            Font font = ((IFontDecorator) decorator).decorateFont(element);
            if (font != null) {
                settings.setFont(font);
            }

        }

    }

    @Override
    public void updateLabel(ViewerLabel settings, Object element) {
        decoratingLabelProvider.updateLabel(settings, element);
    }

    /**
     * Implementing ITreePathLabelProvider lets viewers send path-based label requests through this
     * wrapper as well; they are forwarded unchanged.
     */
    @Override
    public void updateLabel(ViewerLabel settings, TreePath elementPath) {
        decoratingLabelProvider.updateLabel(settings, elementPath);
    }

    @Override
    public int getToolTipDisplayDelayTime(Object object) {
        return TOOLTIP_DELAY;
    }

    /**
     * The element is checked before its data object, so a node that itself implements
     * ISystemsDecoratingLabelProvider supplies the tooltip even when its data object also does.
     * For an element that is not a node, dataObject stays equal to the element, so the second
     * check repeats the first and the result is null, meaning no tooltip.
     */
    @Override
    public String getToolTipText(Object element) {
        Object dataObject = element;
        if (element instanceof SystemsTreeNode) {
            dataObject = ((SystemsTreeNode) element).getDataObject();
        }

        if (element instanceof ISystemsDecoratingLabelProvider) {
            return ((ISystemsDecoratingLabelProvider) element).getToolTipText();
        } else if (dataObject instanceof ISystemsDecoratingLabelProvider) {
            return ((ISystemsDecoratingLabelProvider) dataObject).getToolTipText();
        } else {
            return null;
        }
    }

    /**
     * Builds a composite holding a single multi-line, wrapping Text widget sized 800 by 60 pixels.
     * Its content is whatever getText returns when passed the SWT event object.
     */
    protected Composite createToolTipContentArea(Event event, Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        Text text = new Text(composite, SWT.MULTI | SWT.WRAP);
        text.setText(getText(event));
        text.setSize(800, 60);
        return composite;
    }

}
