package com.ibm.pdtools.dtcc.xml.transform.transformer;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.WordUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XSLUtil Calls to get various Strings, dates, and Percentages used in the xsl
 *
 */
public class XSLUtil
{
	public final static String COPY_RIGHT = " Licensed Materials - Property of Examplesoft 5655-W70: Debug Tool for z/OS Copyright Examplesoft 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";


	/**
	 * Get a date for a timestamp.
	 * @param time the timestamp 
	 * @return a date
	 */
	public static Date getDate(long time)
	{
		return new Date(time);

	}

	/**
	 * Converts a string to a long based off of a date format
	 * @param dateTime string representing the date format
	 * @return the long
	 */
	public static long convertDateTimeToString(String dateTime)
	{

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat output = new SimpleDateFormat("yyyyMMddHHmmss");

		String dateStr = null;
		Date date = null;
		try 
		{
			// A null or empty value, or one starting with "*", yields the current time.
			if(dateTime == null || dateTime.equals("") || dateTime.startsWith("*"))
			{
				return Long.valueOf(output.format(new Date()));
			}
			else if(dateTime.contains("T"))
			{
				// A "T" anywhere in the value selects the pattern with T between date and time.
				// Any other value is parsed with a space there.
				date = sdf.parse(dateTime);
				dateStr = output.format(date).trim();

				// The result is the 14-digit yyyyMMddHHmmss form, which fits in a long and sorts
				// in time order.
				return Long.valueOf(dateStr);

			}
			else
			{
				date = sdf1.parse(dateTime);
				dateStr = output.format(date).trim();

				return Long.valueOf(dateStr);				
			}
		}
		catch (ParseException e) 
		{
			// When parsing fails, the method falls through to the current time below, the same as
			// for an empty value.
			e.printStackTrace();
		}
		
		return Long.valueOf(output.format(new Date()));

	}

	/**
	 * Determine if a string is a numeric value
	 * @param value the string containing the value
	 * @return true if the whole string parses as a number
	 */
	public static boolean isNumeric(String value)
	{
		NumberFormat formatter = NumberFormat.getInstance();
        ParsePosition pos = new ParsePosition(0);
      formatter.parse(value, pos);
        // The whole string must be consumed for a true result. "12abc" stops at index 2 of 5, so
        // it returns false. An empty string parses nothing, so it also returns false. Parsing
        // follows the default locale, so grouping separators that the locale uses are accepted.
        if (value.length() == 0 || value.length() != pos.getIndex()) {
            return false;
        }

		return true;
	}


	/**
	 * Get the current timestamp.
	 * @return Timestamp
	 */
	public static Timestamp currentTimeStamp()
	{
		java.util.Date date= new java.util.Date();
		return new Timestamp(date.getTime());

	}


	/**
	 * Remove duplicate words from a string
	 * @param text string containing duplicate words
	 * @return cleaned up string
	 */
	public static String removeDuplicateWord(String text)
	{
		Set<String> words = new LinkedHashSet<String>(Arrays.asList(text.split(" ")));
		// The LinkedHashSet keeps the first occurrence of each word in its original order. Its
		// toString gives "[a, b]", and the brackets are replaced with spaces. Example: "a b a"
		// becomes " a b ", with a leading and a trailing space.
		return words.toString().replaceAll("(^\\[|\\]$)", " ").replace(", ", " ");
		
	}

	/**
	 * Determine which executed lines corelate with which unexecuted lines 
	 * @param exe string of executed lines
	 * @param unexe string of unexecuted lines
	 * @return cleaned up string containing only unexecuted lines
	 */
	public static String compareExeUnExeStr(String exe, String unexe)
	{
		String[] exeArray = exe.split(" ");
		String[] unExeArray = unexe.split(" ");	
		
		// TreeSet also drops duplicates and sorts as strings, not numbers. Example: exe "2 3" and
		// unexe "1 2 10 9" give "1 10 9".
		TreeSet<String> ts = new TreeSet<String>(Arrays.asList(unExeArray)) ; 
		ts.removeAll(Arrays.asList(exeArray)); 
		unExeArray = ts.toArray(new String[ts.size()]); 
	
		StringBuilder builder = new StringBuilder();
		for(String word : unExeArray)
		{
			builder.append(word + " ");
		}			
		
		return builder.toString().trim();
	}

	/**
	 * Take in a string containing exe and unexe calulate the percentage using
	 * just the total words executed and unexecuted
	 * @param exe string of executed words
	 * @param unexe string of unexecuted words
	 * @return the percent
	 */
	public static BigDecimal calcPerc(String exe, String unexe)
	{
		StringTokenizer exeST = new StringTokenizer(exe);		
		StringTokenizer unExeST = new StringTokenizer(unexe);

		// countTokens does not advance the tokenizer, so calling it again for the executed count
		// below gives the same number.
		int total = exeST.countTokens() + unExeST.countTokens();
		
		// A program without statements has nothing executed: 0.00.
		if (total == 0)
			return BigDecimal.ZERO.setScale(2);
		// Example: exe "1 2 3" and unexe "4" give a total of 4, so 100.0/4 * 3 = 75.00. With 1 of
		// 3 executed the raw 33.333... is cut down, not rounded, to 33.33.
		return new BigDecimal(((100.0/total)) * exeST.countTokens()).setScale(2,  BigDecimal.ROUND_DOWN);
	}

	/**
	 * Take in a string and calculate the total number of executed and unexecuted words
	 * @param text to get count for
	 * @return the total
	 */
	public static int calcTotalWordsNum(String text)
	{

		int total = 0;

		text = text.trim();

		// The string is trimmed first because splitting an empty string yields one empty element,
		// which would count as a word. Example: " a  b " gives 2.
		if(!text.isEmpty() || text.length() > 0)
		{
			total = text.split("\\s+").length;
		}

		return total;
	}

	/**
	 * convert string to xml nodes for transform - Used when you only need to pass in one string to create the nodes
	 * @param text to evaluate
	 * @param tagName tag for xml node     
	 * @return nodeList from string
	 */
	public static NodeList nodes(String text, String tagName)
	{
		Element node = null;

		Element allNodes = null;
		try 
		{
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();

			allNodes = doc.createElement("CSECT");

			// Text is wrapped at 30 columns, and each wrapped line becomes its own element. The
			// split accepts every line ending form, whatever separator the wrap inserts.
			String[] lines = WordUtils.wrap(text, 30).split("\r\n|\r|\n");


			for(int i =0; i < lines.length; i++)
			{
				node = doc.createElement(tagName);
				node.setTextContent(lines[i]);
				allNodes.appendChild(node);
			}
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		}

		// Only the children are returned; the CSECT wrapper is never attached to the document.
		return allNodes.getChildNodes();

	}
	
	/**
	 * convert string to xml nodes for transform - Used when you need to pass in more than one string to create the nodes
	 * @param exText string with executed lines         
	 * @param exTagName tag for xml node    
	 * @param unExText string with unexecuted lines          
	 * @param unExTagName tag for xml node    
	 * @param extName text of the EXTNAME node
	 * @param debugOV text of the DBGOV node
	 * @return nodeList from string
	 */
	public static NodeList nodes(String exText, String exTagName, String unExText, String  unExTagName, String extName, String debugOV)
	{
		Element exNode = null;
		Element unExNode = null;

		Element allNodes = null;
		try 
		{
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();

			// Callers get the children in a fixed order: EXTNAME, DBGOV, then the executed lines,
			// then the unexecuted lines.
			allNodes = doc.createElement("CSECT");
			
			Element extNode = doc.createElement("EXTNAME");
			extNode.setTextContent(extName);
			allNodes.appendChild(extNode);			
			
			
			Element debugNode = doc.createElement("DBGOV");
			debugNode.setTextContent(debugOV);
			allNodes.appendChild(debugNode);			
			
			
			//exe lines
			String[] lines = WordUtils.wrap(exText, 30).split("\r\n|\r|\n");
		
			for(int i =0; i < lines.length; i++)
			{
				exNode = doc.createElement(exTagName);
				exNode.setTextContent(lines[i]);
				allNodes.appendChild(exNode);
			}

			//unexe lines
			String[] unExLines = WordUtils.wrap(unExText, 30).split("\r\n|\r|\n");

			for(int i =0; i < unExLines.length; i++)
			{
				unExNode = doc.createElement(unExTagName);
				unExNode.setTextContent(unExLines[i]);
				allNodes.appendChild(unExNode);
			}			
			
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		}

		return allNodes.getChildNodes();

	}
}
