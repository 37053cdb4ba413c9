/*
 * Stand-in for the CICS resource views: lists the programs and transactions of one region
 * so a user can select them and run the actions other plug-ins contribute to IProgram and
 * ILocalTransaction.
 */
package com.ibm.cics.model.internal;

import com.ibm.cics.model.ICICSResource;
import com.ibm.cics.model.ILocalTransaction;
import com.ibm.cics.model.IProgram;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.FrameworkUtil;

/**
 * The region's resources come from a text file, one a line: "PROGRAM name" or "TRANSACTION name"
 * ("#" starts a comment). The file is the system property cics.region.file, else region.txt in this
 * bundle's state folder, which is created with a few resources when it is missing.
 */
public class RegionResourcesView extends ViewPart {

	private TableViewer viewer;

	private static class Resource implements ICICSResource {
		private final String name;

		Resource(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}
	}

	private static final class Program extends Resource implements IProgram {
		Program(String name) {
			super(name);
		}
	}

	private static final class Transaction extends Resource implements ILocalTransaction {
		Transaction(String name) {
			super(name);
		}
	}

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TableViewer(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		viewer.getTable().setHeaderVisible(true);
		column("Type", 110, r -> r instanceof IProgram ? "Program" : "Transaction");
		column("Name", 160, ICICSResource::getName);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		getSite().setSelectionProvider(viewer);

		MenuManager menu = new MenuManager("#PopupMenu");
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menu, viewer);

		Action reload = new Action("Reload") {
			@Override
			public void run() {
				load();
			}
		};
		reload.setToolTipText("Read the region's resources again");
		reload.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_REDO));
		getViewSite().getActionBars().getToolBarManager().add(reload);
		load();
	}

	private void column(String title, int width, java.util.function.Function<ICICSResource, String> text) {
		TableViewerColumn col = new TableViewerColumn(viewer, SWT.LEFT);
		col.getColumn().setText(title);
		col.getColumn().setWidth(width);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return text.apply((ICICSResource) element);
			}
		});
	}

	/**
	 * Reads the resources from a local text file and writes a sample file when none exists; the
	 * CICS resource views this imitates list them from a connected CICS region instead.
	 */
	private void load() {
		Path file = regionFile();
		List<ICICSResource> resources = new ArrayList<ICICSResource>();
		try {
			if (!Files.exists(file)) {
				Files.createDirectories(file.toAbsolutePath().getParent());
				Files.write(file, List.of("# CICS region resources: PROGRAM name | TRANSACTION name", "PROGRAM DFH0XCMN",
						"PROGRAM PAYROLL1", "PROGRAM ORDERENT", "TRANSACTION PAY1", "TRANSACTION ORD1"), StandardCharsets.UTF_8);
			}
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				String[] words = line.trim().split("\\s+");
				if (words.length < 2 || words[0].startsWith("#")) {
					continue;
				}
				String kind = words[0].toUpperCase(Locale.ROOT);
				if (kind.equals("PROGRAM")) {
					resources.add(new Program(words[1].toUpperCase(Locale.ROOT)));
				} else if (kind.equals("TRANSACTION")) {
					resources.add(new Transaction(words[1].toUpperCase(Locale.ROOT)));
				}
			}
			setContentDescription("Region resources from " + file);
		} catch (IOException e) {
			setContentDescription("Cannot read " + file + ": " + e.getMessage());
		}
		viewer.setInput(resources);
	}

	private Path regionFile() {
		String property = System.getProperty("cics.region.file");
		if (property != null) {
			return Paths.get(property);
		}
		return Platform.getStateLocation(FrameworkUtil.getBundle(getClass())).toFile().toPath().resolve("region.txt");
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
