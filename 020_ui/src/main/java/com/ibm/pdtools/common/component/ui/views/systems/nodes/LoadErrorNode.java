package com.ibm.pdtools.common.component.ui.views.systems.nodes;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.model.ISystemsErrorFinder;
import com.ibm.pdtools.common.component.jhost.core.model.IHostProvider;
import com.ibm.pdtools.common.component.jhost.logging.ThrowableRenderer;
import com.ibm.pdtools.common.component.ui.views.systems.IHasLabelAndImage;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This node is added to the model when an error occurs during an asynchronous
 * system query.
 * 
 * The exception provided at creation is contained in its data object.
 * 
 * The label is the cancel message for an {@link InterruptedException}, otherwise
 * a one-line rendering of the exception. Refreshing the node runs the retry
 * callback.
 *
 */

public class LoadErrorNode<E extends IHostProvider> extends SystemsDataNode<Exception> implements IHasLabelAndImage,
		ISystemsErrorFinder {
	public final static String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Co. 2017, 2018. All rights reserved. \u00a9 Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";
	
	private final Runnable onRetry;

	public LoadErrorNode(Exception error, Runnable onRetry, SystemsTreeNode parent) {
		super(error, parent);
		this.onRetry = onRetry;
	}

	@Override
	public void refreshSelf() {
		// A refresh runs the retry callback instead of reloading this node; from DelayedNodeHelper
		// that callback unloads the entity.
		onRetry.run();
	}

	@Override
	public String toString() {
		// toString matches the label, so log text built from this node shows the error and not an
		// object id.
		return getPDLabel();
	}

	/**
	 * Return the simple String representing the error, not its stack trace.
	 */
	@Override
	public String getPDLabel() {
		// A cancelled query shows the cancel message instead of rendering the
		// InterruptedException.
		if (getDataObject() instanceof InterruptedException)
			return Messages.LoadErrorNode_NODE_LABEL_CANCELLED;
		else
			return ThrowableRenderer.renderLocalizedOneLiner(getDataObject());
	}

	@Override
	public String getPDImageName() {
		return "error"; //$NON-NLS-1$
	}

	@Override
	public String getPDPluginId() {
		return "com.ibm.pdtools.common.component.ui"; //$NON-NLS-1$
	}

	@Override
	public String getErrorText() {
		Exception error = getDataObject();
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Unlike the one-line label, this renders the full error into the returned text.
		ThrowableRenderer.doRender(pw, error);
		return sw.getBuffer().toString();
	}
}
