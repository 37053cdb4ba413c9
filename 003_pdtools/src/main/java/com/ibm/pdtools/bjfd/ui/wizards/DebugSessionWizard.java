/*
 * Runs an eight-page debug session wizard in which every page shares one DebugSessionWizardFields
 * instance, and getNextPage picks the route from what earlier pages stored there.
 */
package com.ibm.pdtools.bjfd.ui.wizards;

import com.ibm.pdtools.bjfd.model.utils.ImageManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class DebugSessionWizard extends Wizard {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp " //$NON-NLS-1$
			+ "5655-W70: Debug Tool for z/OS " //$NON-NLS-1$
			+ "Copyright Example Corp. 2009, 2013 All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Instance initializers run in declaration order, so this must stay above the page fields or
	 * each page would receive null.
	 */
	private DebugSessionWizardFields _fields = new DebugSessionWizardFields();

	private DebugSessionWizardPage1 _page1 = new DebugSessionWizardPage1(_fields);
	private DebugSessionWizardPage2 _page2 = new DebugSessionWizardPage2(_fields);
	private DebugSessionWizardPage3 _page3 = new DebugSessionWizardPage3(_fields);
	private DebugSessionWizardPage4GUI _page4GUI = new DebugSessionWizardPage4GUI(_fields);
	private DebugSessionWizardPage4TIM _page4TIM = new DebugSessionWizardPage4TIM(_fields);
	private DebugSessionWizardPage5 _page5 = new DebugSessionWizardPage5(_fields);
	private DebugSessionWizardPage6 _page6 = new DebugSessionWizardPage6(_fields);
	private DebugSessionWizardPage7 _page7 = new DebugSessionWizardPage7(_fields);
	
	public DebugSessionWizard() {
		setWindowTitle(BJFDUIMessages.PREPARE_START_DEBUG);
		setDefaultPageImageDescriptor(ImageManager.getDebugExcImageDescriptor());
		setNeedsProgressMonitor(true);
	}
	
	/**
	 * The first page added is where the wizard starts.
	 */
	public void addPages() {
		addPage(_page1);
		addPage(_page2);
		addPage(_page3);
		addPage(_page4GUI);
		addPage(_page4TIM);
		addPage(_page5);
		addPage(_page6);
		addPage(_page7);
	}

	/**
	 * After the third page the route branches on session type: GUI goes to the GUI fourth page,
	 * TIM to the TIM one, and any other value gets no next page; both fourth pages rejoin at page
	 * five.
	 */
	public IWizardPage getNextPage(IWizardPage currentPage) {
		if (currentPage == _page1) {
			return _page2;
		}
		else if (currentPage == _page2) {
			return _page3;
		}
		else if (currentPage == _page3) {
			if (_fields.getSessionType().equals(DebugSessionWizardFields.SESSION_TYPE_GUI)) {
				return _page4GUI;
			} else if (_fields.getSessionType().equals(DebugSessionWizardFields.SESSION_TYPE_TIM)) {
				return _page4TIM;
			}
		}
		else if (currentPage == _page4GUI) {
			return _page5;
		}
		else if (currentPage == _page4TIM) {
			return _page5;
		}
		else if (currentPage == _page5) {
			return _page6;
		}
		else if (currentPage == _page6) {
			return _page7;
		}
		else {
			return null;
		}
		
		return null;
	}

	public boolean performFinish() {
		return true;
	}
	
	/**
	 * Finish is enabled only while the seventh page is showing, whatever the other pages'
	 * completion state.
	 */
	public boolean canFinish() {
		if (getContainer().getCurrentPage() == _page7) {
			return true;
		} else {
			return false;
		}
	}

}
