/*
 * Wraps an Apache Commons XMLConfiguration bound to one XML file path and exposes it through the
 * Config interface. The constructor runs recreateXmlConfiguration, which loads the file if
 * present, rebuilds its attributes and children as XmlNodes, and writes the file back. After that,
 * getString, getStrings and addProperty go straight to the wrapped configuration, and with
 * auto-save on, added properties reach the file.
 */
package com.ibm.pdtools.wsim.model.xml;

import com.ibm.pdtools.wsim.model.log.LogManager;
import com.ibm.pdtools.wsim.model.util.Config;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.SystemUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration.Node;
import org.apache.commons.configuration.XMLConfiguration;

public class XmlConfig implements Config{

    private XMLConfiguration _xmlconfig = null;
    private boolean _initOK = false;

    private String xmlPath = "";

    public XmlConfig(String xmlpath) {
        xmlPath = xmlpath;
        recreateXmlConfiguration();
    }

    /**
     * Always starts from a fresh configuration rooted at "configuration". An existing file is
     * loaded, converted to XmlNodes and saved. A missing file leaves an empty configuration that
     * the final save writes out. _initOK becomes true only if the last save succeeds; a load
     * failure is logged and leaves the existing file as it is.
     */
    public void recreateXmlConfiguration() {
        if (_xmlconfig != null) {
            _xmlconfig.clear();
            _xmlconfig = null;
            _xmlconfig = new XMLConfiguration();
        }
        if (_xmlconfig == null) {
            _xmlconfig = new XMLConfiguration();

        }
        File xmlfileFile = SystemUtility.checkFileExist(xmlPath);
        // The root comes from XmlNodeFactory, which getXmlRoot casts to XmlNode.
        _xmlconfig.setRoot(XmlNodeFactory.create("configuration"));
        _xmlconfig.setFileName(xmlPath);

        if (xmlfileFile != null) {
            try {
                _xmlconfig.load(xmlfileFile);
                // Replaces every loaded attribute and child with an XmlNode built from it, before
                // the tree is saved back.
                reconstructNodesToXmlNodes();
                _xmlconfig.setValidating(true);
                save();
            } catch (ConfigurationException e) {
                LogManager.error(e.getMessage());
                e.printStackTrace();
                return;
            }
        }

        try {
            // With auto-save on, Commons Configuration writes the file again after each property
            // change such as addProperty.
            _xmlconfig.setAutoSave(true);
            _xmlconfig.getRoot().setAttribute(true);
            _xmlconfig.save();
            _initOK = true;} catch (ConfigurationException  e) {
            LogManager.error("xml configuration failed:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void reconstructNodesToXmlNodes() {
        XmlNode root = getXmlRoot();
        reconstructXmlNode(root);
    }

    @SuppressWarnings("unchecked")
    private void copyxmlnode(Node n, XmlNode newNode) {
        for (Object object : n.getAttributes()) {
            Node nn = (Node) object;
            newNode.addAttribute(nn);
            nn.setParent(newNode);
        }
        for (Object object : n.getChildren()) {
            Node nn = (Node) object;
            newNode.addChild(nn);
            nn.setParent(newNode);
        }
        newNode.setName(n.getName());
        newNode.setValue(n.getValue());
        n.setParent(null);
        newNode.setParent(n.getParent());
    }

    @SuppressWarnings("unchecked")
    private void reconstructXmlNode(XmlNode n) {

        List<XmlNode> attrs = new ArrayList<XmlNode>();
        List<XmlNode> childs = new ArrayList<XmlNode>();

        for (Object object : n.getAttributes()) {
            Node nn = (Node) object;
            XmlNode newnode = XmlNodeFactory.create(nn.getName());

            copyxmlnode(nn, newnode);
            attrs.add(newnode);

        }
        n.removeAttributes();

        for (Object object : n.getChildren()) {
            Node nn = (Node) object;
            XmlNode newnode = XmlNodeFactory.create(nn.getName());

            copyxmlnode(nn, newnode);
            childs.add(newnode);
        }
        n.removeChildren();

        for (XmlNode object : attrs) {
            n.addAttribute(object);
        }
        for (XmlNode object : childs) {
            n.addChild(object);
        }
        for (XmlNode object : attrs) {
            reconstructXmlNode(object);
        }
        for (XmlNode object : childs) {
            reconstructXmlNode(object);
        }

    }

    public String getString(String key) {
        return _xmlconfig.getString(key);
    }

    public String[] getStrings(String key) {
        return _xmlconfig.getStringArray(key);
    }

    public Node getRoot() {
        return _xmlconfig.getRoot();
    }

    public XmlNode getXmlRoot() {
        return (XmlNode) getRoot();
    }

    @Override
    public ReturnValue save() {
        try {
            _xmlconfig.save();
        } catch (ConfigurationException e) {
            LogManager.error(e.getMessage());
            e.printStackTrace();
        }
        return ReturnValue.OK;
    }

    /**
     * Reads the file at the current path line by line and appends a newline after each line, so
     * Windows line ends come back as plain newlines. Bytes decode with the platform default
     * charset. On a read error, whatever was read so far is returned.
     */
    public String getConfigFileContent() {
        String s = null;
        StringBuffer sb = new StringBuffer();
        File f = new File(getXmlPath());
        assert (f.exists());

        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)))) {
            while ((s = br.readLine()) != null) {
                sb.append(s + "\n");
            }
        } catch (Exception e) {
            LogManager.error(e.getMessage());
            e.printStackTrace();
        }

        return sb.toString();
    }

    @Override
    public ReturnValue addProperty(String prop, Object obj) {
        _xmlconfig.addProperty(prop, obj);
        return ReturnValue.OK;
    }

    @Override
    public void clear() {
        _xmlconfig.getRoot().removeChildren();
        getRoot().removeAttributes();
        getRoot().removeChildren();
        _xmlconfig = new XMLConfiguration();
        _xmlconfig.setFileName(xmlPath);
        _xmlconfig.setValidating(true);
        _xmlconfig.setRoot(XmlNodeFactory.create("configuration"));      
        _xmlconfig.setAutoSave(true);
        save();
    }

    public String getXmlPath() {
        return xmlPath;
    }

    public void setXmlPath(String xmlPath) {
        // Changes only the stored path. The wrapped configuration keeps its file name until
        // recreateXmlConfiguration or clear sets it again, while getConfigFileContent reads the
        // new path at once.
        this.xmlPath = xmlPath;
    }

}
