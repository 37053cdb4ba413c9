package com.ibm.pdtools.common.component.ui.dialog.lookup;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.core.util.TypedRunnable;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.core.model.IZRL;
import com.ibm.pdtools.common.component.jhost.util.EncodingUtils;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;

/**
 * Abstract class that is used by all LookupContentProviders to load the data
 * and to get the row data.
 */
public abstract class LookupContentProvider implements ILazyContentProvider {
public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Ltd. 2017, 2021. All rights reserved. \u00a9 Copyright Sample Systems Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$
  protected static final PDLogger logger = PDLogger.get(LookupContentProvider.class);

public interface StatusUpdater {
    public void updateStatus(String status);
  }

  private StatusUpdater status;
  private TypedRunnable<List<IZRL>, Void> afterFilter;
  private final IPDHost systemProvider;

  /**
   * Constructor
   * 
   * @param system
   *            A system provider.
   */
  public LookupContentProvider(IPDHost system) {
    this.systemProvider = system;
  }

  /**
   * Stores the TableViewer
   */
  protected TableViewer viewer = null;

  /**
   * The data which will be displayed in the viewer
   */
  private List<IZRL> viewerData = new ArrayList<IZRL>();

  private List<IZRL> viewerDataFiltered = new ArrayList<IZRL>();

  /**
   * Background job to reload the data
   */
  private Job updateJob;
  // whether the previously loaded data may be reused
  private boolean canUseOldData;

  /**
   * The filter that should be applied to the viewer.
   */
  private String filter;

  private String textFilter="";

  /**
   * The object which should be the input for the viewer
   */
  private Object currentInput;

  @Override
  public void inputChanged(Viewer argViewer, Object oldInput, Object newInput) {
    if (argViewer == null) {
      throw new IllegalArgumentException();
    }
    // A status updater must be set before any input arrives, because both this method and the load
    // job report through it.
    if (this.status == null) {
      throw new IllegalStateException();
    }

    this.status.updateStatus(Messages.LookupContentProvider_Idle);

    this.viewer = (TableViewer) argViewer;

    // The running job is cancelled only when new input arrives or the control is already disposed;
    // a null input on a live control lets the current load finish.
    if (updateJob != null && (newInput != null || argViewer.getControl().isDisposed())) {
      updateJob.cancel();
    }

    if (newInput == null) {
      // Clears the rows at once and then refilters whatever data is already loaded.
      viewer.setItemCount(0);
      filterData();
    } else {
      currentInput = newInput;

      onInputChange(currentInput);

      // The old rows are cleared before a reload so that stale rows are not shown while the job
      // runs.
      viewerDataFiltered.clear();
      viewer.setItemCount(0);

      // Reload is skipped only when the last load succeeded and the subclass agrees the old data
      // still applies; otherwise a new job is started.
      if (canUseOldData && canUseLastViewerData()) {
        filterData();
      } else {

        updateJob = new Job(getJobName()) {
          @Override
          protected IStatus run(IProgressMonitor monitor) {
          	IHowIsGoing howIsGoing=PDUtils.convertIprogressToIHowIsGoing(monitor);
            status.updateStatus(getName());
            List<? extends IZRL> reloadedData = null;
            String newStatus = null;
            try {
              reloadedData = reloadData(howIsGoing);
            } catch (InterruptedException e) {
              logger.trace("Cancelled lookup of contents for lookup content provider");
              // The CANCEL severity reports the job as cancelled rather than
              // failed, and viewerData keeps its previous contents.
              return new Status(IStatus.CANCEL, "com.ibm.pdtools.common.component.ui",
                  Messages.LookupContentProvider_Cancelled);
            }
            // A null result means the load failed: the viewer is shown empty and the next input
            // change forces a fresh load.
            if (reloadedData == null && !monitor.isCanceled()) {
              newStatus = Messages.LookupContentProvider_FailedToLoad;
              viewerData = new ArrayList<IZRL>();
              canUseOldData = false;
            } else if (reloadedData != null && !monitor.isCanceled()) {
              // The result is copied into a new list, so later changes to the returned list do not
              // alter the viewer data.
              viewerData = new ArrayList<IZRL>(reloadedData);
              canUseOldData = true;
            }

            // When cancelled, the viewer is not refiltered, but the status line is still updated.
            if (!monitor.isCanceled()) {
              filterData();
            }
            if (newStatus == null) {
              newStatus = getResultStatusInfo();
            }
            status.updateStatus(newStatus);
            return Status.OK_STATUS;
          }
        };

        status.updateStatus(Messages.LookupContentProvider_Waiting);
        updateJob.schedule();
      }
    }

  }

  /**
   * Calls {@link #matches(IZRL)} for each queried item in the list of
   * viewerData and adds the item into the filteredData list if the return value
   * is true. Updates the number of items of the viewer.
   */
  public void filterData() {
    final List<IZRL> filtered = new ArrayList<IZRL>();

    for (IZRL resource : viewerData) {
    	boolean matches = matches(resource);
    	if (matches) {
         // textFilter is a regular expression that must match the whole name, so "AB.*" keeps
         // "ABC" but "B" does not keep "ABC". It must not be null.
         if(textFilter.isEmpty() ||  resource.getName().matches(textFilter)) {
        	filtered.add(resource);
         }
      }
    }

    // This may run on the job thread; syncExec moves the table update and afterFilter onto the UI
    // thread and waits until they finish.
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        viewerDataFiltered = filtered;
        if (viewer != null && !viewer.getTable().isDisposed()) {
          viewer.setItemCount(viewerDataFiltered.size());
          viewer.refresh();
          if (afterFilter != null) {
            afterFilter.run(viewerDataFiltered);
          }
        }
      }
    });
  }

  @Override
  public void updateElement(int index) {
    // Indexes beyond the filtered list are ignored, and rows are replaced only while the viewer is
    // idle and has items.
    if (viewerDataFiltered != null && index < viewerDataFiltered.size()) {
      Object element = viewerDataFiltered.get(index);
      if (element != null) {
        Table table = this.viewer.getTable();
        if (!this.viewer.isBusy() && table.getItemCount() > 0) {
          this.viewer.replace(element, index);
        }
      }
    }
  }

  @Override
  public void dispose() {
    if (updateJob != null) {
      updateJob.cancel();
    }
  }

  /**
   * The matcher is updated, but the current rows stay as they are until filterData runs.
   */
  public void setFilter(String argFilter) {
    this.filter = argFilter;
    updateMatcher(filter);
  }

  /**
   * Setting this does not refilter by itself; call filterData afterwards.
   */
  public void setTextFilter(String textFilter) {
	this.textFilter = textFilter;
  }

public String getFilter() {
    return filter;
  }

  /**
   * Returns the current input of the content provider
   */
  public Object getInput() {
    return currentInput;
  }

  /**
   * Sets the status updater for the content provider.
   * @param argStatus the status updater
   */
  public void setStatusUpdater(StatusUpdater argStatus) {
    this.status = argStatus;
  }

  public void setAfterFilter(TypedRunnable<List<IZRL>, Void> afterFilter) {
    this.afterFilter = afterFilter;
  }

  public boolean canCreateNewResource() {
    return false;
  }

  @SuppressWarnings("unused")
  public boolean createNewResource(IPDHost argSystem, List<IZRL> argParentResources, String name){
    return false;
  }

  /**
   * Returns whether the given input is valid for this LookupcontentProvider
   * 
   * @param argInput
   *          The input to be checked
   * @return True if input is valid, false if it's not valid
   */
  public abstract boolean isValidFor(Object argInput);

  /**
   * Returns if the old data can be used in case the user returns to the
   * previous page.
   */
  public abstract boolean canUseLastViewerData();

  /**
   * Implement this to fix the paths of up leveling in the content providers.
   */
  public abstract Object getUpLevelInput();

  /**
   * Triggers actions if the input for this viewer is changed.
   * 
   * @param argNewInput
   *          The new viewer input
   */
  public abstract void onInputChange(Object argNewInput);

  /**
   * Sets the new filter from the dialog settings.
   * 
   * @param argFilter
   *          The new filter to apply
   */
  public abstract void updateMatcher(String argFilter);

  protected IPDHost getSystem() {
    return systemProvider;
  }

  /**
   * Returns the name of the job which reloads the data for the viewer
   * 
   * @return The job name
   */
  public abstract String getJobName();

  public abstract String getResultStatusInfo();

  /**
   * Reloads the data to be displayed in the viewer.
   * 
   * @param monitor
   *          Progress reporter used to check if the user cancelled
   * @return The loaded data, or null if loading failed
   */
  public abstract List<? extends IZRL> reloadData(IHowIsGoing monitor)
      throws InterruptedException;

  /**
   * Checks if the resource matches the lookup.
   * 
   * @param resource 
   * 	The resource to be checked
   * @return
   * True if the resource matches the lookup, false if it does not
   */
  public abstract boolean matches(IZRL resource);

  public abstract Class<?> getType();

  public String toString() {
    return currentInput + "-" + filter +
        " with " + viewerData.size() + " items";
  }

  @Override
  public boolean equals(Object obj) {
    // Two providers are equal when they have the same class and equal loaded data; input and
    // filters are ignored.
    if (obj != null && this.getClass().equals(obj.getClass())) {
      if (viewerData.equals(((LookupContentProvider)obj).viewerData)) { 
        return true;
      }
    }
    return false;
  }
 
  @Override
  public int hashCode() {
    // Uses the same two parts as equals, so equal providers have equal hash codes.
    return this.getClass().hashCode() * viewerData.hashCode();
  }

  /**
   * Converts every character of a string input, except the special characters
   * _ % : / . * ^ &amp; = { } +, from the host code page to the z/OS
   * communication encoding. Other inputs are returned unchanged.
   * 
   * @param inputObject the object that is used for conversion
   * @return The converted value of the inputObject type
   */
  public Object codepageTranslator(Object inputObject){
		// Nothing is converted when the host code page already equals the communication encoding.
		if (inputObject instanceof String
				&& !this.systemProvider.getCodePage().equals(HostType.ZOS.getCommunicationEncoding())) {

			StringBuilder sb = new StringBuilder((String) inputObject);
			for (int i = 0; i < sb.length(); i++) {
				// Each character is checked on its own, so in "A.B*" only A and B are converted,
				// while '.' and '*' are kept as they are.
				if (!sb.substring(i, i + 1).matches("[_%:\\/\\.\\*\\^&={}\\+]")) {
					sb.setCharAt(i, EncodingUtils.codepageConverter(sb.charAt(i), this.systemProvider.getCodePage(),
							HostType.ZOS.getCommunicationEncoding()));
				}
			}
			inputObject = sb.toString();
		}
		return inputObject;

	}

}
