/*
 * Lets an object save its state to, and load it back from, an XmlNode tree.
 */
package com.ibm.pdtools.wsim.model.xml;

import com.ibm.pdtools.wsim.model.util.ReturnValue;

public interface IXmlSaver {
    public ReturnValue saveToXml(XmlNode root);
    public ReturnValue loadFromXml(XmlNode root);
}
