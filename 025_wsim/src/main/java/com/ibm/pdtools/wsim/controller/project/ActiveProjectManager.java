package com.ibm.pdtools.wsim.controller.project;

import com.ibm.pdtools.wsim.controller.communication.Message;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.net.Notifier;
import com.ibm.pdtools.wsim.model.util.ConfigurationManager;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.model.util.UniqueID;
import com.ibm.pdtools.wsim.model.xml.XmlHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * Singleton holding the project active in this client. The active project name is also kept as
 * "name" in WSimClientConfig.xml under the workspace path.
 */
public class ActiveProjectManager extends Notifier {
	private Project activeProject;
	/**
	 * Static fields initialise in textual order, so fileLocation is still null while the
	 * constructor and initialise() run. Neither of them may read it.
	 */
	private static final ActiveProjectManager INSTANCE = createInstance();
	private static final String fileLocation = SystemUtility.getWSimWorkspacePath()
	+ "/" + "WSimClientConfig.xml";
	
	/**
	 * private constructor for singleton
	 */
	private ActiveProjectManager() {
		LogManager.info("ActiveProjectManager is created");
	}
	
	/**
	 * create the unique instance for get singleton 
	 * @return
	 */
	private static ActiveProjectManager createInstance() {
		ActiveProjectManager singleton = new ActiveProjectManager();
		singleton.initialise();
		return singleton;
	}

	/**
	 * get singleton
	 * @return
	 */
	public static ActiveProjectManager getSingleton() {
		return INSTANCE;
	}

	/**
	 * get the active project
	 * 
	 * @return active project
	 */
	public Project getActiveProject() {
		return activeProject;
	}
	
	/**
	 * Check for active project.
	 * @return
	 */
	public boolean hasActiveProject() {
		if (activeProject != null) {
			return true;
		} else
			return false;
	}

	/**
	 * Initialise ActiveProjectManager for singleton
	 */
	public void initialise() {
	}
	/**
	 * get the active project's unique id
	 * 
	 * @return active project's unique id
	 */
	public UniqueID getActiveProjectUniqueID() {
		// Valid only once a project is active, because getActiveProject() is null until then.
		return getActiveProject().getUniqueID();
	}

	/**
	 * set the active project
	 * 
	 * @param proj
	 *            project will be set as an active project
	 */
	public void setActiveProject(Project proj) {
		activeProject = proj;
		// null clears the active project (no project on the host)
		LogManager.debug("ActiveProjectManager.setActiveProject: "
				+ (proj == null ? null : proj.getName()));

	}

	/**
	 * set current active project
	 * 
	 * @param proj
	 * @return
	 */
	public boolean setCurrentProject(Project proj) {
		ActivateProjectMessageProvider msgProvider = 
							new ActivateProjectMessageProvider();
		// activeProject and the config file change only after the server confirms action 111 for
		// this project. Otherwise nothing changes and false is returned.
		if (msgProvider.isServerActionDone(
					Message.WSIM_ACTIVATE, proj)) {
			activeProject = proj;
			return updateCurrentProjectFile(proj);
		} 
			return false;
	}

	/**
	 * Update the project name in the XML configuration file
	 * 
	 * @param proj project
	 * @return boolean return value
	 */
	public boolean updateCurrentProjectFile(Project proj) {
		XmlHelper.updateClientConfigFile(fileLocation,
				"name", proj.getName());
		getSingleton().setActiveProject(proj);
		return true;
	}

	/**
	 * remove the client configuration data
	 * @return
	 */
	public boolean removeClientConfigData() {
		ConfigurationManager.getSingleton().deleteClientConfigData();
		return true;
	}
	
	/**
	 * Get the current project name which is already activated.
	 * @return
	 */
	public String getCurrentProjectName() {
	
		String currentProj = null;
		if (ActiveProjectManager.fileLocation != null) {
			BufferedReader in = null;
			try {
				in = new BufferedReader(
						new FileReader(fileLocation));
				XMLMemento  projectRoot = 
					XMLMemento.createReadRoot(in);
				// A missing file, unreadable XML or a file without a "name" child all yield null.
				// The first two are also alerted.
				if (projectRoot.getChild("name") != null) {
					IMemento name =
							projectRoot.getChild("name");
					currentProj = name.getTextData();
				}
				
				in.close();
			} catch (FileNotFoundException e) {
				SystemUtility.alert(e.getMessage());
			} catch (IOException e) {
				SystemUtility.alert(e.getMessage());
			} catch (WorkbenchException e) {
				SystemUtility.alert(e.getMessage());
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						LogManager.debug("ActiveProjectManager.getCurrentProjectName: " + e.getMessage());
					}
				}
			}
		}
		return currentProj;
	}
	
	
	/**
	 * Check out whether current project is already been activated.
	 * @param projectName
	 * @return
	 */
	public boolean isActivatedProject(String projectName) {
		// Reads the config file on every call, so this reflects the persisted name rather than
		// activeProject. Names that differ only in case count as the same project.
		if (getCurrentProjectName() != null 
			&& getCurrentProjectName().
				equalsIgnoreCase(projectName)) {
			return true;
		} else {
			return false;
		}
	}
}
