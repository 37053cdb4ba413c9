/*
 * Pairs saving to and loading from an XmlNode root, each returning a ReturnValue.
 */
package com.ibm.pdtools.common.xml;

import com.ibm.pdtools.common.util.ReturnValue;

public interface IXmlSaver {
    public ReturnValue saveToXml(XmlNode root);
    public ReturnValue loadFromXml(XmlNode root);
}
