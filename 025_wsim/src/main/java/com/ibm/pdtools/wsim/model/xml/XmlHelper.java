/*
 * Static helpers that read typed attribute values from XmlNode trees, write attributes and
 * IXmlSaver children back into them, and edit client configuration XML files on disk. Each reader
 * looks up the attributes stored under a key, converts the text of the first one and falls back to
 * a default when none exist. List writers and readers are paired: strings are joined and split on
 * commas, integers on '|'. The file methods parse with a factory that has external entity features
 * turned off, change the DOM, write it back over the same path, and report any parse, I/O or
 * transform failure through SystemUtility.alert instead of throwing.
 */
package com.ibm.pdtools.wsim.model.xml;

import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.SystemUtility;
import com.ibm.pdtools.wsim.model.util.UniqueID;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlHelper {

	
	/**
	 * Expects exactly one child named key. The asserts only run when assertions are enabled; with
	 * them off, several matches return the first one.
	 */
	public static XmlNode getSingleChild(XmlNode n, String key){
		List l = n.getChildren(key);
		assert l != null;
		assert l.size() == 1;
		return (XmlNode) l.get(0);		
	}
	/**
	 * Falls back to def both when the attribute is absent and when its text is empty, so name=""
	 * with def "x" returns "x".
	 */
	public static String getAttrString(XmlNode n, String key, String def){
		List l  =  n.getAttributes(key);
		
		if (l == null || l.isEmpty()){
			return def;
		}		
		
		String ret = ((XmlNode)l.get(0)).getValue().toString();
		if (ret.equals("")){
			ret = def;
		}
		return ret;
	}

	/**
	 * An absent attribute and an empty one both give "", so callers cannot tell them apart.
	 */
	public static String getAttrString(XmlNode n, String key){
		List l  =  n.getAttributes(key);		
		if (l == null || l.isEmpty()){
			return "";
		}				
		return ((XmlNode)l.get(0)).getValue().toString();
	}
	
	/**
	 * Boolean.parseBoolean yields true only for "true" in any case, so values such as "yes" or "1"
	 * read as false.
	 */
	public static boolean getAttrBool(XmlNode n, String key){
		List l  =  n.getAttributes(key);		
		if (l == null || l.isEmpty()){
			return false;
		}				
		return Boolean.parseBoolean(((XmlNode)l.get(0)).getValue().toString());
	}
	
	/**
	 * def applies only when the attribute is missing; a present value of "yes" gives false, not
	 * def.
	 */
	public static boolean getAttrBool(XmlNode n, String key,boolean def){
		List l  =  n.getAttributes(key);		
		if (l == null || l.isEmpty()){
			return def;
		}				
		return Boolean.parseBoolean(((XmlNode)l.get(0)).getValue().toString());
	}	
	
	/**
	 * Absent gives 0; present text must be a decimal int, or Integer.parseInt throws
	 * NumberFormatException, which also happens for empty text.
	 */
	public static int getAttrInt(XmlNode n, String key){
		List l  =  n.getAttributes(key);		
		if (l == null || l.isEmpty()){
			return 0;
		}				
		return Integer.parseInt(((XmlNode)l.get(0)).getValue().toString());
	}
	
	/**
	 * A missing attribute yields a UniqueID from its no-argument constructor rather than null.
	 */
	public static UniqueID getAttrUniqueID(XmlNode n, String key){
		List l  =  n.getAttributes(key);		
		if (l == null || l.isEmpty()){
			return new UniqueID();
		}				
		return UniqueID.createFromString(((XmlNode)l.get(0)).getValue().toString());
	}	
	
	public static int getAttrInt(XmlNode n,String key,int def){
		List l  =  n.getAttributes(key);		
		if (l == null || l.isEmpty()){
			return def;
		}				
		return Integer.parseInt(((XmlNode)l.get(0)).getValue().toString());		
	}
	
	/**
	 * def covers only a missing attribute; unparsable text makes Float.parseFloat throw.
	 */
	public static float getAttrFloat(XmlNode n,String key,float def){
		List l  =  n.getAttributes(key);		
		if (l == null || l.isEmpty()){
			return def;
		}				
		return Float.parseFloat(((XmlNode)l.get(0)).getValue().toString());		
	}	
		
	/**
	 * Every attribute under key contributes, in order. Blank pieces are dropped but kept pieces
	 * are not trimmed, so "a, b,,c," gives ["a", " b", "c"]; the trailing comma written by
	 * addAttrStrings adds no entry.
	 */
	public static List<String> getAttrStrings(XmlNode n, String key){
		List<String> ret = new ArrayList<String>();
		List l  =  n.getAttributes(key);
		
		for (Object o : l){
			XmlNode node = (XmlNode) o;
			String s = node.getValue().toString();
			for (String ss : s.split(",")){
				if (ss.trim().equals("")){
					continue;
				}
				ret.add(ss);
			}
		}		
		return ret;			
	}

	

	/**
	 * Same parsing as getAttrStrings, but duplicates collapse and order is not kept.
	 */
	public static Set<String> getAttrStringsSet(XmlNode n, String key){
		Set<String> ret = new HashSet<String>();
		List l  =  n.getAttributes(key);
		
		for (Object o : l){
			XmlNode node = (XmlNode) o;
			String s = node.getValue().toString();
			for (String ss : s.split(",")){
				if (ss.trim().equals("")){
					continue;
				}
				ret.add(ss);
			}
		}		
		return ret;			
	}	
	
	public static List<Integer> getAttrIntegers(XmlNode n, String key){
		List<Integer> ret = new ArrayList<Integer>();
		List l  =  n.getAttributes(key);
		
		for (Object o : l){
			XmlNode node = (XmlNode) o;
			String s = node.getValue().toString();
			// The pipe is escaped because split takes a regular expression, where a bare '|' is
			// alternation and would split between characters.
			for (String ss : s.split("\\|")){
				if (ss.trim().equals("")){
					continue;
				}
				// Pieces are trimmed before parsing, so "1| 2|" gives [1, 2].
				ret.add(Integer.parseInt(ss.trim()));
			}
		}		
		return ret;			
	}

	/**
	 * Each string is followed by a comma, so ["a","b"] is stored as "a,b,". A string that itself
	 * holds a comma comes back as several entries from getAttrStrings.
	 */
	public static XmlNode addAttrStrings(XmlNode n,String key,Collection<String> strings){
		
		StringBuffer sb = new StringBuffer();

		for (String string : strings) {
			sb.append(string);
			sb.append(",");
		}
		// The value stored is the StringBuffer object; readers call toString on it, so later
		// appends to it would still show.
		XmlNode ret = new XmlNode(key,sb);
		n.addAttribute(ret);
		return ret;
		
		
	}
	/**
	 * Written as "1|2|" for [1, 2], the form getAttrIntegers splits on '|'.
	 */
	public static XmlNode addAttrIntegers(XmlNode n,String key,List<Integer> strings){
		
		StringBuffer sb = new StringBuffer();

		for (Integer string : strings) {
			sb.append(string.toString());
			sb.append("|");
		}
		XmlNode ret = new XmlNode(key,sb);
		n.addAttribute(ret);
		return ret;
		
		
	}	
	
	//TODO move to another class
	public static boolean addChildrenIXmlSaverList(XmlNode parent,String childLable,List<?> objs){
		// Elements that do not implement IXmlSaver are passed over; each saver fills a fresh node
		// named childLable and it is appended to parent in list order. The result is true in every
		// case.
		for (Object o : objs) {
			if (o instanceof IXmlSaver){ //TODO find a way to use generics to avoid this check
				IXmlSaver ixml = (IXmlSaver) o;
				
				XmlNode n = XmlNodeFactory.create(childLable);
				ReturnValue rv = ixml.saveToXml(n);
				// With assertions off a failed save is not noticed and the node is still added.
				assert rv == ReturnValue.OK;
				parent.addChild(n);
			}
		}		
		return true;
	}
	
	
	/**
	 * A missing attribute gives 0.0f.
	 */
	public static float getAttrFloat(XmlNode n,String key){
		List l  =  n.getAttributes(key);		
		if (l == null || l.isEmpty()){
			return 0;
		}				
		return Float.parseFloat(((XmlNode)l.get(0)).getValue().toString());		
	}		
	
	/**
	 * The XmlNode constructor marks the new node as an attribute, so it is stored among the
	 * parent's attributes and later readers find it by key.
	 */
	public static XmlNode addAttr(XmlNode parent,String key,Object val){		
		XmlNode ret = new XmlNode(key,val);
		parent.addAttribute(ret);
		return ret;		
	}
		
	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft 5655-I39: Examplesoft Workload Simulator for z/OS and OS/390 Copyright Examplesoft Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
	/**
	 * Creates a document builder factory that does not resolve external entities
	 * @return the factory
	 */
	private static DocumentBuilderFactory newDocumentBuilderFactory(){
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// the parser does not support these features
		}
		// These two settings sit outside the try, so they are applied even if a feature call above
		// is rejected.
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory;
	}
	
	/**
	 * Update client config file
	 * @param fileLocation
	 * @param tagNames
	 * @param textContent
	 */
	public static void updateClientConfigFile(String fileLocation, String[] tagNames, String[] textContent){
		// Only direct children of the document's first node are examined: a node named tagNames[0]
		// gets textContent[0] and one named tagNames[1] gets textContent[1], so both arrays need
		// at least two entries.
		DocumentBuilderFactory docBuilderFactory = newDocumentBuilderFactory();
	    try {
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(new File(fileLocation));
			Node project = doc.getFirstChild();
			NodeList childList = project.getChildNodes();
			for(int i=0;i<childList.getLength();i++){
				Node node = childList.item(i);
				// Both checks run for every node, so if the two tag names are equal the node ends
				// with textContent[1].
				if(tagNames[0].equals(node.getNodeName())){
					node.setTextContent(textContent[0]);
				}
				if(tagNames[1].equals(node.getNodeName())){
					node.setTextContent(textContent[1]);
				}
			}
			// A transformer with default settings writes the whole DOM back over the file it was
			// read from.
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			StreamResult result = new StreamResult(new File(fileLocation));
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
		} catch (ParserConfigurationException e) {
			SystemUtility.alert(e.getMessage());
		} catch (IOException e) {
			SystemUtility.alert(e.getMessage());
		} catch (SAXException e) {
			SystemUtility.alert(e.getMessage());
		} catch (TransformerFactoryConfigurationError e) {
			SystemUtility.alert(e.getMessage());
		} catch (TransformerException e) {
			SystemUtility.alert(e.getMessage());
		}
	}
	
	/**
	 * Update client config file
	 * @param fileLocation
	 * @param tagName
	 * @param textContent
	 */
	public static void updateClientConfigFile(String fileLocation, String tagName, String textContent){
		DocumentBuilderFactory docBuilderFactory = newDocumentBuilderFactory();
	    try {
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(new File(fileLocation));
			// getElementsByTagName searches the whole document in document order, and the loop
			// touches only index 0, so only the first matching element changes. The tag must
			// exist, because item(0) returns null otherwise.
			NodeList tag = doc.getElementsByTagName(tagName);
			for(int i=0;i<1;i++){
				tag.item(i).setTextContent(textContent);
			}
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			StreamResult result = new StreamResult(new File(fileLocation));
			DOMSource source = new DOMSource(doc);
			transformer.transform(source, result);
		} catch (ParserConfigurationException e) {
			SystemUtility.alert(e.getMessage());
		} catch (IOException e) {
			SystemUtility.alert(e.getMessage());
		} catch (SAXException e) {
			SystemUtility.alert(e.getMessage());
		} catch (TransformerFactoryConfigurationError e) {
			SystemUtility.alert(e.getMessage());
		} catch (TransformerException e) {
			SystemUtility.alert(e.getMessage());
		}
	}
	
	/**
	 * Validates the specified client configuration file
	 * @param fileLocation
	 */
	public static void validateClientConfigFile(String fileLocation){
		// Only when the first node is named "configuration", ignoring case, is the file replaced
		// by a new project skeleton with empty name, traceDataSet and logDataSet elements; any
		// other file is left unchanged.
		DocumentBuilderFactory docBuilderFactory = newDocumentBuilderFactory();
		try {
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(new File(fileLocation));
			Node Correct = doc.getFirstChild();
			if(Correct.getNodeName().equalsIgnoreCase("configuration")){
				// A new document from the same builder discards every part of the parsed file,
				// which the write below then overwrites.
				doc = docBuilder.newDocument();
			    Element rootElement = doc.createElement("project");
				doc.appendChild(rootElement);
				rootElement.appendChild(doc.createElement("name"));
				rootElement.appendChild(doc.createElement("traceDataSet"));
				rootElement.appendChild(doc.createElement("logDataSet"));
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				DOMSource source = new DOMSource(doc);
				StreamResult result = new StreamResult(new File(fileLocation));
				transformer.transform(source, result);
			}
		} catch (ParserConfigurationException e) {
			SystemUtility.alert(e.getMessage());
		} catch (IOException e) {
			SystemUtility.alert(e.getMessage());
		} catch (SAXException e) {
			SystemUtility.alert(e.getMessage());
		} catch (TransformerFactoryConfigurationError e) {
			SystemUtility.alert(e.getMessage());
		} catch (TransformerException e) {
			SystemUtility.alert(e.getMessage());
		}
	}
	
}
