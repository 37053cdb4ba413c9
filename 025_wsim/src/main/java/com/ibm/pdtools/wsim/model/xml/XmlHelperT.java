package com.ibm.pdtools.wsim.model.xml;

import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.util.ReturnValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.HierarchicalConfiguration;

/**
 * Loads children as objects of type T, each created by reflection and filled through loadFromXml.
 */
public class XmlHelperT<T extends IXmlSaver> {

	/**
	 * create a new helper that loads and saves children of type T
	 * 
	 * @param clazz
	 *            the class of type T for reflection
	 * @return a new instance of XmlHelperT<T>
	 */
	public static <T extends IXmlSaver> XmlHelperT<T> create(Class<T> clazz) {
		return new XmlHelperT<T>(clazz);
	}

	private Class<T> clazz;

	public XmlHelperT(Class<T> c) {
		this.clazz = c;
	}

	public void func() {

	}

	/**
	 * T needs an accessible no-argument constructor. On failure the error is logged and null is
	 * returned, so the loaders below then fail on loadFromXml.
	 */
	public T createObjectInstance() {
		try {
			return clazz.newInstance();
		} catch (InstantiationException e) {
			LogManager.error(e.getMessage());
		} catch (IllegalAccessException e) {
			LogManager.error(e.getMessage());
		}
		return null;
	}

	/**
	 * load the children with the given label as objects of type T
	 * 
	 * @param parent
	 * @param childLabel
	 * @return the loaded objects
	 */

	public List<T> getChildrenIXmlSaverList(HierarchicalConfiguration.Node parent, String childLabel) {

		List<T> list = new ArrayList<T>();

		List l = parent.getChildren(childLabel);
		for (Object o : l) {
			// Every child with the label must be an XmlNode, or the cast throws
			// ClassCastException.
			XmlNode w = (XmlNode) o;

			T obj = createObjectInstance();
			ReturnValue rv = obj.loadFromXml(w);
			assert rv == ReturnValue.OK;
			list.add(obj);

		}
		return list;
	}

	/**
	 * load the first child with the given label as an object of type T
	 * 
	 * @param parent
	 * @param childLabel
	 * @return the loaded object
	 */

	public T getChildrenIXmlSaver(HierarchicalConfiguration.Node parent, String childLabel) {

		List l = parent.getChildren(childLabel);
		// Only the first child is loaded. Having no child with the label throws
		// IndexOutOfBoundsException.
		XmlNode w = (XmlNode) l.get(0);

		T obj = createObjectInstance();
		ReturnValue rv = obj.loadFromXml(w);
		assert rv == ReturnValue.OK;
		return obj;

	}

}
