/*
 * Typed readers and writers for XmlNode attributes and child lists, reached mostly through
 * XmlNode's own methods. Single-value getters read the first attribute with the key and fall back
 * to a default when there is none: the caller's value, or "", false, 0 or a new random id. List
 * values are stored as one attribute joined with a separator, a comma for strings and a pipe for
 * integers, and split again when read. IXmlSaver objects are written as one child node each.
 */
package com.ibm.pdtools.common.xml;

import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.UniqueID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class	XmlHelper
{

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Assertions require exactly one child with the key; with assertions off the first is
	 * returned, and if none matches, get(0) throws.
	 */
	@SuppressWarnings("rawtypes")
	public static XmlNode getSingleChild(XmlNode self, String key){
		List l = self.getChildren(key);
		assert l != null;
		assert l.size() == 1;
		return (XmlNode)l.get(0);
	}
	
	/**
	 * An attribute whose value is the empty string also yields def; for example, name="" with def
	 * "x" returns "x".
	 */
	public static String getAttrString(XmlNode self, String key, String def){
		@SuppressWarnings("rawtypes")
		List l = self.getAttributes(key);
		
		if( l!= null && !l.isEmpty() ) {
			
			String ret = ((XmlNode)l.get(0)).getValue().toString();
			
			if(ret.equals("")) ret = def;

			return ret;
		} else {

			return def;
		}

	}
	
	public static String getAttrString(XmlNode self, String key){
		@SuppressWarnings("rawtypes")
		List l = self.getAttributes(key);
		
		if( l != null && !l.isEmpty() ) {

			return ((XmlNode)l.get(0)).getValue().toString();
		} else {

			return "";
		}	
	}
	
	/**
	 * Boolean.parseBoolean accepts only "true" in any letter case, so "yes" or "1" read as false.
	 */
	public static boolean getAttrBool(XmlNode self, String key){
		@SuppressWarnings("rawtypes")
		List l = self.getAttributes(key);
		
		if( l!= null && !l.isEmpty() ) {

			return Boolean.parseBoolean(((XmlNode)l.get(0)).getValue().toString());

		} else {
			return false;

		}
	}
	
	public static boolean getAttrBool(XmlNode self, String key, boolean def){
		@SuppressWarnings("rawtypes")
		List l = self.getAttributes(key);
		
		if( l!= null && !l.isEmpty() ) {

			return Boolean.parseBoolean(((XmlNode)l.get(0)).getValue().toString());

		} else {
			return def;

		}
	}
	
	/**
	 * A value that is not a decimal integer makes Integer.parseInt throw NumberFormatException;
	 * only a missing attribute gives 0.
	 */
	public static int getAttrInt(XmlNode self, String key){
		@SuppressWarnings("rawtypes")
		List l = self.getAttributes(key);

		if( l!= null && !l.isEmpty() ) {

			return Integer.parseInt(((XmlNode)l.get(0)).getValue().toString());

		} else {
			return 0;
		}
	}
	/**
	 * A missing attribute yields a fresh random id rather than null, so in that case each call
	 * returns a different value.
	 */
	public static UniqueID getAttrUniqueID(XmlNode self, String key){
		@SuppressWarnings("rawtypes")
		List l = self.getAttributes(key);
		
		if( l!= null && !l.isEmpty()) {

			return UniqueID.createFromString(((XmlNode)l.get(0)).getValue().toString());
		} else {
			return new UniqueID();

		}
	}
	public static int getAttrInt(XmlNode self, String key, int def){
		@SuppressWarnings("rawtypes")
		List l = self.getAttributes(key);
		
		if( l!= null && !l.isEmpty() ) {

			return Integer.parseInt(((XmlNode)l.get(0)).getValue().toString());

		} else {
			return def;

		}
	}
	
	public static float getAttrFloat(XmlNode self, String key, float def){
		@SuppressWarnings("rawtypes")
		List l = self.getAttributes(key);
		
		if( l!= null && !l.isEmpty() ) {

			return Float.parseFloat( ((XmlNode)l.get(0)).getValue().toString());
		} else {
			return def;
		}
	}
	
	/**
	 * Every attribute with the key is read and split on commas. Blank pieces are dropped but kept
	 * pieces are not trimmed, so "a, b," gives "a" and " b".
	 */
	@SuppressWarnings("rawtypes")
	public static List<String> getAttrStrings(XmlNode self, String key){

		List<String> ret = new ArrayList<String>();

		List l = self.getAttributes(key);
		
		for(Object object: l) {
			
			XmlNode n = (XmlNode) object;
			
			String s = n.getValue().toString();

			for(String str: s.split(",")){

				if(str.trim().equals("") == false) {

					ret.add(str);
				}
			}

		}
		return ret;
	}
	
	/**
	 * Splits the same way as getAttrStrings, but duplicates collapse and order is lost.
	 */
	@SuppressWarnings("rawtypes")
	public static Set<String> getAttrStringsSet(XmlNode self, String key){

		Set<String> ret = new HashSet<String>();

		List l = self.getAttributes(key);
		
		for(Object object: l) {
			
			XmlNode n = (XmlNode) object;
			
			String s = n.getValue().toString();

			for(String str: s.split(",")){

				if(str.trim().equals("") == false) {

					ret.add(str);
				}
			}

		}
		return ret;
	}
	
	/**
	 * Splits on "|", escaped because split takes a regex, and trims each piece, so "3| 4|" gives 3
	 * and 4; a non-numeric piece throws NumberFormatException.
	 */
	@SuppressWarnings("rawtypes")
	public static List<Integer> getAttrIntegers(XmlNode self, String key){

		List<Integer> ret = new ArrayList<Integer>();

		List l = self.getAttributes(key);
		
		for(Object object: l) {
			
			XmlNode n = (XmlNode) object;
			
			String s = n.getValue().toString();

			for(String str: s.split("\\|")){

				if(str.trim().equals("") == false) {

					ret.add(Integer.parseInt(str.trim()));
				}
			}
		}
		return ret;
	}
	
	/**
	 * Writes each string followed by a comma, so ["a","b"] becomes "a,b,", and getAttrStrings
	 * drops the trailing empty piece. A string that itself contains a comma comes back as several
	 * strings.
	 */
	public static XmlNode addAttrStrings(XmlNode self, String key, Collection<String> strings){

		StringBuffer buffer = new StringBuffer();

		for(String string: strings){

			buffer.append(string); 
			buffer.append(",");
		}

		XmlNode ret = new XmlNode(key, buffer);

		self.addAttribute(ret);

		return ret;
	}
	
	/**
	 * Mirrors addAttrStrings with "|", so [3,4] is stored as "3|4|" and read back by
	 * getAttrIntegers.
	 */
	public static XmlNode addAttrIntegers(XmlNode self, String key, List<Integer> integers){

		StringBuffer buffer = new StringBuffer();
		
		for(Integer string: integers){
			
			buffer.append(string.toString()); 
			buffer.append("|");
		}
		
		XmlNode ret = new XmlNode(key, buffer);
		
		self.addAttribute(ret);
		
		return ret;
	}
	
	
	/**
	 * Entries that are not IXmlSaver are skipped silently. The saver's result is checked only by
	 * assertion, and the method always returns true.
	 */
	public static boolean addChildrenIXmlSaverList(XmlNode self, String key, List<?> objs){
		
		for(Object object: objs) {
			
			if(object instanceof IXmlSaver ){

				IXmlSaver saver = (IXmlSaver) object;

				XmlNode n = XmlNodeFactory.create(key);

				ReturnValue r = saver.saveToXml(n);

				assert (r == ReturnValue.OK);

				self.addChild(n);
			}
		}

		return true;
	}
	
	public static float getAttrFloat(XmlNode self, String key){
		@SuppressWarnings("rawtypes")
		List l = self.getAttributes(key);
		
		if( l!= null && !l.isEmpty() ) {

			return Float.parseFloat(((XmlNode)l.get(0)).getValue().toString() );

		} else {

			return 0;

		}
	}
	
	public static XmlNode addAttr(XmlNode self, String key, Object val){
		XmlNode ret = new XmlNode(key,val);
		self.addAttribute(ret);
		return ret;
	}

}
