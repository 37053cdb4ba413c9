package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.lookup.view.sax.LookupAttributeTagNames;
import com.ibm.pdtools.common.component.ui.util.XMLMementoUtils;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * Converts host user messages (MESSAGES/MESSAGE/MSGLINE) into a cached file and reads that file back.
 * The cached format is:
 * <code>
<user-messages>
	<category name="...">
		<explanation code="...">...</explanation>
	</category>
</user-messages> 
 * </code>
 * 
 * @see {@link Response}
 */
public class UserMessageSerializer {
	
	/**
	 * Logger used throughout this class
	 */
	private static final PDLogger logger = PDLogger.get(UserMessageSerializer.class);

	/**
	 * Message
	 */
	private static final String MESSAGES = "MESSAGES"; //$NON-NLS-1$

	/**
	 * A single host message
	 */
	private static final String MESSAGE = "MESSAGE"; //$NON-NLS-1$

	/**
	 * Line of the message (i.e. more than one message line)
	 */
	private static final String MSGLINE = "MSGLINE"; //$NON-NLS-1$
	
	/**
	 * The root tag in the cached user message file
	 */
	private static final String USER_MESSAGES = "user-messages"; //$NON-NLS-1$
	
	/**
	 * The category tag - which represents the category of the code explanations to follow
	 */
	private static final String CATEGORY = "category"; //$NON-NLS-1$
	
	/**
	 * The code explanation tag 
	 */
	private static final String EXPLANATION = "explanation"; //$NON-NLS-1$
	
	/**
	 * The type
	 */
	private static final String TYPE = "type"; //$NON-NLS-1$

	/**
	 * The code
	 */
	private static final String CODE = "code"; //$NON-NLS-1$

	/**
	 * The name
	 */
	private static final String NAME = "name"; //$NON-NLS-1$
	
	/**
	 * deserialize into
	 * 
	 * @param file
	 * @param rootNode
	 * @return true if messages were added
	 */
	public boolean deserialize(IFile file, RootTreeNote rootNode){
		// Both arguments are required; null throws NullPointerException.
		Objects.requireNonNull(file);
		Objects.requireNonNull(rootNode);
		
		boolean addedUserMessage = false;
		
		//Check a special cached user config file:
		TypeTreeNode userNode = rootNode.addOrGetChildNode(LookupAttributeTagNames.USER);
		//First, remove and re-add all childer from the User node:
		userNode.removeAllChildren();
		
		// Null when the file cannot be loaded.
		XMLMemento document = XMLMementoUtils.loadMementoFromFileShowErrors(file.getRawLocation().toFile());
		
		// If the document is null, the USER node stays empty and is removed below.
		if(document != null){
			for (IMemento category : document.getChildren(CATEGORY)){
				// A category without a name attribute fails in addOrGetChildNode with
				// NullPointerException.
				String categoryName = category.getString(NAME);
				CategoryTreeNode categoryNode = userNode.addOrGetChildNode(categoryName);
				for (IMemento explanation : category.getChildren(EXPLANATION)){
					categoryNode.addOrGetChildNode(new CodeExplanationUser(explanation.getString(CODE), explanation.getTextData()));
					// This becomes true on any explanation, even one equal to an existing node.
					addedUserMessage = true;
				}
			}
		}
		
		//If the user node is empty, remove it from the root node.
		if(!addedUserMessage){
			// Categories without explanations don't count, so USER is removed unless at least one
			// explanation was read.
			rootNode.removeChild(userNode);
		}
		
		return addedUserMessage;
	}
	
	
	/**
	 * The host XML file, which will have all of the user message list - parse it and cache it.
	 * @param hostDocument
	 * @param file
	 * @return Returns the number of messages updated
	 */
	public int serialize(XMLMemento hostDocument, IFile file) {
		try{
			Response response = hostXML2CachedXML(hostDocument);
			if (response != null){
				// Replaces the cached file with the converted document.
				XMLMementoUtils.saveXMLMementoToFile(response.getMemento(), file.getRawLocation().toFile());
				return response.getCount();
			}
			else{
				// A null response means the host document had no MESSAGES child; nothing is
				// written.
				logger.error("Exception occurred while caching: "+file.getRawLocation().toString()); //$NON-NLS-1$
				return 0;
			}
		} catch(IOException ioe){
			//Log it, return 0...
			logger.error("Exception occurred while caching: "+file.getRawLocation().toString(), ioe); //$NON-NLS-1$
			return 0;
		}
		
	}
	
	/**
	 * @param hostDocument
	 * @return the converted document and message count, or null if there is no MESSAGES node
	 */
	private static Response hostXML2CachedXML(XMLMemento hostDocument){
		// The expected host layout is MESSAGES/MESSAGE, with type and code attributes and MSGLINE
		// children.
		IMemento messagesHolder = hostDocument.getChild(MESSAGES);
		if (messagesHolder != null) {
			IMemento[] messageNodes = messagesHolder.getChildren(MESSAGE);
			
			XMLMemento cachedRootNode = XMLMemento.createWriteRoot(USER_MESSAGES);
			int size = 0;
			for (IMemento messageNode : messageNodes){
				
				String name = sanitizeType(messageNode.getString(TYPE)); //Could be one of these MSG, MISC, ABEND
				String code = sanitizeCode(messageNode.getString(CODE));

				IMemento categoryNode;
				//Find the category, or create if it does not exist
				if ((categoryNode = findCategory(cachedRootNode, name)) == null){
					categoryNode = cachedRootNode.createChild(CATEGORY);
					categoryNode.putString(NAME, name);
				}

				IMemento explanationNode = categoryNode.createChild(EXPLANATION);
				explanationNode.putString(CODE, code);
				explanationNode.putTextData(sanitizeExplanationFromHost(messageNode));
				// Counts every message, including repeated codes.
				size++;
			}
			return new Response(size, cachedRootNode);
		} //End of null node check:
		return null;
	}

	private static IMemento findCategory(XMLMemento node, String name){
		for(IMemento categoryNode : node.getChildren(CATEGORY)){
			if (categoryNode.getString(NAME).equals(name)){
				return categoryNode;
			}
		}
		return null;
	}		


	/**
	 * Join the trimmed message lines, one per line.
	 * @param messageNode
	 * @return
	 */
	private static String sanitizeExplanationFromHost(IMemento messageNode){
		StringBuilder sb = new StringBuilder();
		for(IMemento lineNode : messageNode.getChildren(MSGLINE)){
			String text;
			// A line without text still adds '\n', so lines " A ", (no text), "B" give "A\n\nB\n".
			if((text = lineNode.getTextData()) != null){
				sb.append(text.trim());
			}
			sb.append('\n');
		}
		return sb.toString();
	}
	
	/**
	 * @param type
	 * @return
	 */
	private static String sanitizeType(String type){
		// One leading ':' and one trailing '.' are stripped, e.g. ":MSG." becomes "MSG".
		if(type.startsWith(":")){ //$NON-NLS-1$
			type = type.substring(1);
		}
		if(type.endsWith(".")){ //$NON-NLS-1$
			type = type.substring(0, type.length()-1);
		}
		// Matching ignores case; "misc" and any unknown type map to OTHERS.
		switch(type.toLowerCase()){
			case "msg": //$NON-NLS-1$
				return LookupAttributeTagNames.MESSAGES.toString();
			case "misc": //$NON-NLS-1$
			default:
				return LookupAttributeTagNames.OTHERS.toString();
			case "abend": //$NON-NLS-1$
				return LookupAttributeTagNames.ABENDS.toString();
			
		}
	}

	/**
	 * @param code
	 * @return
	 */
	private static String sanitizeCode(String code){
		// Only one leading '.' is stripped, e.g. ".IEC123" becomes "IEC123".
		if(code.startsWith(".")){ //$NON-NLS-1$
			code = code.substring(1);
		}
		return code;
	}
	
	/**
	 * A response from converting host messages to those which look like static user messages that 
	 * should be serialized and cached.
	 */
	private static class Response{

		private int count;
		private XMLMemento memento;
		
		/**
		 * Constructor
		 * @param count
		 * @param memento
		 */
		Response(int count, XMLMemento memento) {
			this.count = count;
			this.memento = memento;
		}

		/**
		 * @return the count
		 */
		public int getCount() {
			return count;
		}

		/**
		 * @return the memento
		 */
		public XMLMemento getMemento() {
			return memento;
		}
		
		
		
	}
	
}
