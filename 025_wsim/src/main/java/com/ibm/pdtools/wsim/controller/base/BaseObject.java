package com.ibm.pdtools.wsim.controller.base;

import com.ibm.pdtools.wsim.controller.project.Project;
import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.net.Notifier;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.UniqueID;
import com.ibm.pdtools.wsim.model.xml.XmlHelper;
import com.ibm.pdtools.wsim.model.xml.XmlNode;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * Base for named model objects that round-trip through XML. The name and description are stored as
 * URL-encoded UTF-8 attributes, next to a uniqueID string.
 */
public abstract class BaseObject extends Notifier
		implements
			IBaseObject {
	public final static String COPY_RIGHT = " Licensed Materials - Property of IBM " + //$NON-NLS-1$
	"5655-I39: IBM Workload Simulator for z/OS and OS/390 " + //$NON-NLS-1$
	"Copyright IBM Corp. 2012 All Rights Reserved. " + //$NON-NLS-1$
	"US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
	"Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * A fresh ID is created per instance; loadFromXml overwrites its value from the stored
	 * attribute.
	 */
	private UniqueID uniqueId = new UniqueID();
	private String _name = "";
	private String _description = "";
	
	private boolean isActivated = false;
	
	public boolean isActivated() {
		return isActivated;
	}

	public void setActivated(boolean isActivated) {
		this.isActivated = isActivated;
	}

	public BaseObject() {
	}

	/**
	 * Keeps the segment after the last dot, e.g. "a.b.Project" gives "Project". It names the XML
	 * root element.
	 */
	public String getClassShortName() {
		String classname = this.getClass().getCanonicalName();
		classname = classname.substring(classname.lastIndexOf(".") + 1); //$NON-NLS-1$
		return classname;
	}

	public String getDetails() {
		// return the XML
		return this.getXmlDescription();
	}

	/*
	 * Produces a textual representation of the object in its XML form
	 * @return A string representation of the object in its XML form.
	 */
	public String getXmlDescription() {
		// create the node
		XmlNode node = new XmlNode(this.getClassShortName(), "");
		// allow classes to overwrite this and produce their own classnames
		if (this.saveToXml(node) == ReturnValue.OK) {
			// build the tree
			// create an underlying configuration
			XMLConfiguration conf = new XMLConfiguration();
			// set the root of this configuration
			conf.setRoot(node);
			// set the root element name (otherwise we might be serializing the
			// wrong sub-node)
			conf.setRootElementName(this.getClassShortName());
			// register the root node with the configuration object
			conf.setRootNode(node);
			// will be the resulting XML string
			String xml = "";
			// save to string
			StringWriter w = new StringWriter();
			try {
				// The cut drops the first 56 characters (58 - 2) of the saved text. The output is
				// correct only while the header XMLConfiguration writes has exactly that length.
				conf.save(w);
				// and output the content of the buffer
				xml = w.getBuffer().toString();
				// cut-off the XML header by cutting off a constant length
				return xml.substring(58 - 2);
			} catch (ConfigurationException e) {
				LogManager.error(e.getMessage());
				// no XML
				return null;
			}
		} else {
			// Any saveToXml result other than OK yields null, as does a failed save.
			return null;
		}
	}

	public BaseObject(String name, String desc) {
		this._name = name;
		this._description = desc;
	}

	public UniqueID getUniqueID() {
		return uniqueId;
	}

	public String getName() {
		// The check runs only with assertions enabled (-ea). Otherwise an empty name is returned
		// as is.
		assert !_name.equals("");
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	/**
	 * Names are URL-encoded, e.g. "My Project" becomes "My+Project", and loadFromXml decodes them
	 * back. UTF-8 is always supported by Java, so the catch is not expected to run. uniqueID is
	 * written regardless, and OK is always returned.
	 */
	public ReturnValue saveToXml(XmlNode self) {
		try {
			// save the name
			XmlHelper.addAttr(self, "name",
					URLEncoder.encode(getName(), "UTF-8"));
			// A null description writes no attribute at all.
			if (getDescription() != null) {
				// save the description as attribute
				XmlHelper.addAttr(self, "description",
						URLEncoder.encode(getDescription(), "UTF-8")); //$NON-NLS-1$
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogManager.error(e.getMessage());
		}
		// save the UUID as string representation
		XmlHelper.addAttr(self, "uniqueID", getUniqueID().toString());

		return ReturnValue.OK;
	}

	/**
	 * Retrieves information from a given XmlNode. This method returns
	 * ReturnValue.OK if the information could be fetched, or a value
	 * indicating that an error ocurred otherwise.
	 * 
	 * @param self
	 *            The xml node to load the information from.
	 * @return ReturnValue.OK or any error value on any error.
	 */
	public ReturnValue loadFromXml(XmlNode self) {
		// Mirrors saveToXml by URL-decoding both attributes as UTF-8, then replacing the UUID
		// string. Always returns OK.
		try {
				setName(URLDecoder.decode(XmlHelper.getAttrString(self, "name"),
						"UTF-8")); //$NON-NLS-1$
						setDescription(URLDecoder.decode(
								XmlHelper.getAttrString(self, "description"),
								"UTF-8")); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// get the UUID as string representation
		uniqueId.setUuidString(XmlHelper.getAttrString(self, "uniqueID")); //$NON-NLS-1$
		return ReturnValue.OK;
	}
	
	/**
	 * Writes the given project's name, not this object's, plus empty traceDataSet and logDataSet
	 * attributes. Encoding "" yields "".
	 */
	public ReturnValue saveToClientXml(XmlNode self,Project project) {
		try {
	// save the name
	XmlHelper.addAttr(self, "name",
			URLEncoder.encode(project.getName(), "UTF-8"));

	// trace and log data set names are left empty
	XmlHelper.addAttr(self, "traceDataSet", URLEncoder.encode("", "UTF-8"));
	XmlHelper.addAttr(self, "logDataSet", URLEncoder.encode("", "UTF-8"));
	
	} catch (UnsupportedEncodingException e) {
	e.printStackTrace();
	LogManager.error(e.getMessage());
	}
	return ReturnValue.OK;
	}

	public Project getParentProject() {
		// The project is looked up through the manager that Managers returns for this object.
		IManager<?> mgr = Managers.getSingleton().getManagerByBaseObject(this);

		return mgr.getProjectByManagedObject(this);

	}

	

}
