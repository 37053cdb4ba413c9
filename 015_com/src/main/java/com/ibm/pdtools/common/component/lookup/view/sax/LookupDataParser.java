/*
 * Reads lookup XML through a SAX callback handler and builds a tree of code explanations under a
 * given root node. Three type nodes for abends, others and messages are attached to the root
 * before parsing starts, and each ABEND, MESSAGE or OTHER element then becomes one leaf under a
 * category node below its type. Boolean flags set in startElement and cleared in endElement decide
 * which StringBuilder the characters callback appends to, and endElement turns the collected id
 * and description into an explanation object. Progress is reported in steps sized for about sixty
 * thousand entries.
 */
package com.ibm.pdtools.common.component.lookup.view.sax;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.core.util.sax.PDSaxParser;
import com.ibm.pdtools.common.component.lookup.Messages;
import com.ibm.pdtools.common.component.lookup.view.internal.tree.CategoryTreeNode;
import com.ibm.pdtools.common.component.lookup.view.internal.tree.CodeExplanationAbend;
import com.ibm.pdtools.common.component.lookup.view.internal.tree.CodeExplanationMessage;
import com.ibm.pdtools.common.component.lookup.view.internal.tree.CodeExplanationOther;
import com.ibm.pdtools.common.component.lookup.view.internal.tree.RootTreeNote;
import com.ibm.pdtools.common.component.lookup.view.internal.tree.TypeTreeNode;

import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>Provides XML SAX parsing mechanism to read lookup data</p>
 */
public class LookupDataParser extends PDSaxParser {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Tools Group 2017, 2018. "
			+ "All rights reserved. © Copyright Sample Systems Company 2013, 2017. All rights reserved.";

	/**
	 * Expected entry count that scales progress: the task begins with 100 units and one unit is
	 * reported every 600 loaded entries (60000 / 100).
	 */
	private static final int APPROX_NUMBER_OF_SHIPPED_LOOKUP_CODE_EXPLANATIONS = 60000;
	
	private final static PDLogger logger = PDLogger.get(LookupDataParser.class);

	/**
	 * <p>Parses the given fileName into java objects and stores them in rootNote</p>
	 * <p>Provides responsive progress reporting via monitor</p>
	 *
	 * @param rootNote the note to store entries in
	 * @param fileName the xml filename to parse
	 * @param monitor the monitor to write status to (may be null)
	 */
	public static void parseLookupData(RootTreeNote rootNote, URL fileName,
			IProgressMonitor monitor) {
		// A null monitor is replaced so the implementation can call the monitor without null
		// checks.
		parseLookupDataImpl(rootNote, fileName,
				(monitor == null ? new NullProgressMonitor() : monitor));
	}

	/**
	 * Implementation of parseLookupData()
	 *
	 * @param rootNote the note to store entries in
	 * @param fileName the xml filename to parse
	 * @param monitor the monitor to write status to
	 */
	public static void parseLookupDataImpl(RootTreeNote rootNote, final URL fileName,
			final IProgressMonitor monitor) {
		monitor.beginTask(Messages.LookupDataParser_ReadingLocal, 100);

		parse(fileName, new DefaultHandler() {
			/** The number of entries loaded, used for responsive progress */
			private int numLoaded = 0;
			final TypeTreeNode abendTypeNode, otherTypeNode, messageTypeNode;
			// The entry flags (abend, message, other) mark the open entry, and the id and
			// description flags mark which child text is being read. ID and DESCRIPTION are routed
			// by checking abend, then message, then other, so they go to the first open entry in
			// that order.
			boolean abend, abendId, abendDescription, message, messageId, messageDescription, other, otherId, otherDescription;
			StringBuilder abendIdStr, abendDescStr, messageIdStr, messageDescStr, otherIdStr, otherDescStr;

			{
				// Created once per parse, when the anonymous handler is constructed, so every
				// entry attaches to these three nodes.
				abendTypeNode = rootNote.addOrGetChildNode(LookupAttributeTagNames.ABENDS);
				otherTypeNode = rootNote.addOrGetChildNode(LookupAttributeTagNames.OTHERS);
				messageTypeNode = rootNote.addOrGetChildNode(LookupAttributeTagNames.MESSAGES);
				abendIdStr = new StringBuilder();
				abendDescStr = new StringBuilder();
				messageIdStr = new StringBuilder();
				messageDescStr = new StringBuilder();
				otherIdStr = new StringBuilder();
				otherDescStr = new StringBuilder();
			}

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
				// Upper-casing makes tag matching case-insensitive; names matching no enum
				// constant make parse return null and are skipped.
				qName = qName.toUpperCase().trim();

				LookupAttributeTagNames type = LookupAttributeTagNames.parse(qName);
				if(type != null) {
					switch (type) {
					case ID:
						if(abend) {
							abendId = true;
						} else if(message) {
							messageId = true;
						} else if(other) {
							otherId = true;
						}
						break;

					case DESCRIPTION:
						if(abend) {
							abendDescription = true;
						} else if(message) {
							messageDescription = true;
						} else if(other) {
							otherDescription = true;
						}
						break;

					case MESSAGE:
						// Fresh builders for each entry keep text from the previous entry of the
						// same kind out of this one.
						messageIdStr = new StringBuilder();
						messageDescStr = new StringBuilder();
						message = true;
						break;

					case ABEND:
						abendIdStr = new StringBuilder();
						abendDescStr = new StringBuilder();
						abend = true;
						break;

					case OTHER:
						otherIdStr = new StringBuilder();
						otherDescStr = new StringBuilder();
						other = true;
						break;

					// Container and other known tags such as DATA, MESSAGES, ABENDS, OTHERS and
					// USER only produce a trace line.
					default:
						logger.trace("Start Element :" + qName);
						break;
					}
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName) throws SAXException {			
				qName = qName.toUpperCase().trim();

				LookupAttributeTagNames type = LookupAttributeTagNames.parse(qName);
				if(type != null) {
					switch (type) {
					case ID:
						if(abend) {
							abendId = false;
						} else if(message) {
							messageId = false;
						} else if(other) {
							otherId = false;
						}
						break;

					case DESCRIPTION:
						if(abend) {
							abendDescription = false;
						} else if(message) {
							messageDescription = false;
						} else if(other) {
							otherDescription = false;
						}
						break;

					case MESSAGE:
						{
							// Only ids containing an underscore are kept: for example A_1 is added
							// under its category, while A1 is logged and dropped.
							String messageIdStrTemp = messageIdStr.toString().trim();
							if (messageIdStrTemp.contains("_")) { 
								messageTypeNode
									.addOrGetChildNode(CategoryTreeNode.getCategoryFromId(type, messageIdStrTemp))
									.addOrGetChildNode(new CodeExplanationMessage(messageIdStrTemp, messageDescStr.toString()));
								reportLoadPorgress(monitor);
							} else {
								logger.trace("Invalid id: " + messageIdStrTemp); //$NON-NLS-1$
							}
							// Cleared whether or not the entry was kept, so later ID and
							// DESCRIPTION tags are no longer routed to messages.
							message = false;
						}
						break;

					case ABEND:
						{
							String abendIdStrTemp = abendIdStr.toString().trim();
							if (abendIdStrTemp.contains("_")) { //$NON-NLS-1$
								abendTypeNode
									.addOrGetChildNode(CategoryTreeNode.getCategoryFromId(type, abendIdStrTemp))
									.addOrGetChildNode(new CodeExplanationAbend(abendIdStrTemp, abendDescStr.toString()));
								
								reportLoadPorgress(monitor);
							} else {
								// Logs the builder itself, which still holds the untrimmed text.
								logger.trace("Invalid id: " + abendIdStr); //$NON-NLS-1$
							}
							abend = false;
						}
						break;

					case OTHER:
						{
							String otherIdStrTemp = otherIdStr.toString().trim();
							if (otherIdStrTemp.contains("_")) {
								otherTypeNode
									.addOrGetChildNode(CategoryTreeNode.getCategoryFromId(type, otherIdStrTemp))
									.addOrGetChildNode(new CodeExplanationOther(otherIdStrTemp, otherDescStr.toString()));
								
								reportLoadPorgress(monitor);
							} else {
								logger.trace("Invalid id: " + otherIdStr); //$NON-NLS-1$
							}
							other = false;
						}
						break;

					default:
						logger.trace("End Element :" + type);
					}
				}
			}
			
			private void reportLoadPorgress(IProgressMonitor monitor) {
				numLoaded++;
				final int reportLoadPorgressAtThisRatio = 1;
				double ratio = numLoaded/(double)APPROX_NUMBER_OF_SHIPPED_LOOKUP_CODE_EXPLANATIONS*100.;
				// Example: at 600 entries, 600 * 100 = 60000 divides evenly by 60000, so one unit
				// is reported; counts 601 to 1199 report nothing. The product is computed as a
				// long.
				if((numLoaded * 100L) % ((long)APPROX_NUMBER_OF_SHIPPED_LOOKUP_CODE_EXPLANATIONS * reportLoadPorgressAtThisRatio) == 0) {
					monitor.worked(reportLoadPorgressAtThisRatio);
				}
			}

			@Override
			public void characters(char ch[], int start, int length) throws SAXException {
				// SAX may deliver one element's text in several chunks, so text is appended rather
				// than assigned; only the first true flag in the order below receives it, and text
				// outside any id or description is dropped.
				String string = new String(ch, start, length);

				//Collect the details of the entries
				if(abendId) {
					abendIdStr.append(string);
				} else if(abendDescription) {
					abendDescStr.append(string);	
				}else if(messageId){
					messageIdStr.append(string);
				} else if(messageDescription) {
					messageDescStr.append(string);
				} else if(otherId){
					otherIdStr.append(string);
				} else if(otherDescription){
					otherDescStr.append(string);
				}
			}
		});
	}
}
