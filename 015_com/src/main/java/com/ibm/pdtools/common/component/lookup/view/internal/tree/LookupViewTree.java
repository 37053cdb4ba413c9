package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.lookup.view.LookedUpMessage;
import com.ibm.pdtools.common.component.lookup.view.LookupPreferencePage;
import com.ibm.pdtools.common.component.lookup.view.LookupView;
import com.ibm.pdtools.common.component.lookup.view.sax.LookupAttributeTagNames;
import com.ibm.pdtools.common.component.lookup.view.sax.LookupDataParser;
import com.ibm.pdtools.common.component.ui.util.PDDialogs;

import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.ui.statushandlers.StatusManager;

/**
 * A tree that holds all message and abend explanations.  In addition it provides methods to search.
 */
public class LookupViewTree {

	private static final PDLogger logger = PDLogger.get(LookupViewTree.class);
	private RootTreeNote rootNote = new RootTreeNote();
	
	/**
	 * Constructor - initialize the tree.
	 */
	public LookupViewTree(final IProgressMonitor monitor){
		// Platform.getNL() is only used when the platform is running; otherwise "en" is used.
		String nl = Platform.isRunning() ? Platform.getNL() : "en"; //$NON-NLS-1$
		// The lookup is relative to LookupView's package, e.g. "nl/en_US/lookup.xml".
		String lookup = "nl/" + nl + "/lookup.xml"; //$NON-NLS-1$ //$NON-NLS-2$
		URL resource = LookupView.class.getResource(lookup); 
		
		// Falls back to the lookup.xml that sits directly next to LookupView.
		if(resource == null) { //For some reason it didn't work, look in the base dir (i.e. no NLS).
			resource = LookupView.class.getResource("lookup.xml"); //$NON-NLS-1$
			if(resource == null){
				logger.error("Failed load messages."); //$NON-NLS-1$
			}
		}
		// If neither resource exists, the tree stays empty and every search returns nothing.
		if(resource != null) {
			LookupDataParser.parseLookupData(rootNote, resource, monitor);
		}
	}
	
	/**
	 * This method will load dynamic mappings and update the search sesults.
	 * 
	 * @param searchTerm
	 * @param monitor
	 */
	private Collection<AbstractCodeExplanationTreeNode> loadDymamicMappings(final String searchTerm, final IProgressMonitor monitor) {
		Objects.requireNonNull(searchTerm, "Must provide a non-null searchTerm."); //$NON-NLS-1$
		
		// This stays empty when the platform is not running, the preference is off, or a provider
		// throws.
		final Collection<AbstractCodeExplanationTreeNode> results = new ArrayList<>();
		
		//Check preference page - see if dynamic code explanations should be parsed.
		if(Platform.isRunning()
				&& LookupPreferencePage.isUserCodeExplanationProvidersEnabled()){
			
			/*
			 * Run safely because contributed code explanation providers may fail.
			 */
			SafeRunnable.run(new ISafeRunnable() {
				@Override
				public void run() throws Exception {
					//For each code explanation provider: parse new mappings and add them to the tree.
					results.addAll(convertToInternal(GetMessagesFromContributors.INSTANCE.search(searchTerm, monitor)));
				}
				@Override
				public void handleException(Throwable t) {
					// Logs under the anonymous class, not LookupViewTree.
					PDLogger logger = PDLogger.get(this.getClass());
					logger.error("Errors occurred while loading contributed code explanations: ", t); //$NON-NLS-1$
				}
			});
		}
		return results;
	}
	
	/**
	 * Take in a collection of user messages, and convert them to a collection of items that can be merged into the tree.
	 * 
	 * @param userMessages Messages from the user provided "code explanation" data structure.
	 * @return A collection of AbstractCodeExplanationTreeNode that are now "user messages", a type of code explanation tree node.
	 */
	private Collection<AbstractCodeExplanationTreeNode> convertToInternal(Map<String, Map<String, String>> userMessages){
		final Collection<AbstractCodeExplanationTreeNode> results = new ArrayList<>();
		
		// A null map gives an empty result.
		if(userMessages != null){
			//Place them in a separate category so we don't have to recreate them everytime...
			for(Map.Entry<String, Map<String, String>> messagesFromProvider : userMessages.entrySet()){
				//Put in the User/{provider name}/Each Message
				CategoryTreeNode userCategory = rootNote.addOrGetChildNode(LookupAttributeTagNames.USER).addOrGetChildNode(messagesFromProvider.getKey());
				// When the category already holds an equal node, that node is kept and the new
				// text is dropped.
				for(Map.Entry<String,String> e : messagesFromProvider.getValue().entrySet()){
					userCategory.addOrGetChildNode(new CodeExplanationUser(e.getKey(), e.getValue()));
				}
				// This adds every child of the category, including nodes added by earlier calls,
				// not just this batch.
				results.addAll(userCategory.getChildren());
			}
			return results;
		}
		else{
			return results;
		}
	};
	
	/**
	 * Search all abends and messages for a particular match.  Match is done on the code as well as the message.
	 * @param searchString - the string or RegEx to search for. This string should consist of the message ID (or a substring of it, which can contain '*' or '%' wildcards) 
	 * and/or the code explanation text (or a substring of it, which can contain '*' or '%' wildcards)
	 * @param headless - whether the method is executing in headless (Non-eclipse) mode (and hence access to PDUI is disallowed).
	 * @param quotePatternOnErrors - not used; invalid patterns are always quoted
	 * @param monitor - A progress monitor that can be updated (or an instance of NullProgress monitor)
	 * @return a collection of search results.
	 */
	@SuppressWarnings("boxing")
	public Collection<AbstractCodeExplanationTreeNode> search(final String searchString, final boolean headless, final boolean quotePatternOnErrors, IProgressMonitor monitor){
		
		Objects.requireNonNull(searchString, "Please provide a non-null search term."); //$NON-NLS-1$
		
		// Contributed explanations are added into the tree's USER node as a side effect, so the
		// walk below finds them along with the static data.
		Collection<AbstractCodeExplanationTreeNode> search_results = new ArrayList<>();
		
		//Before searching, load the contributed data:
		loadDymamicMappings(searchString, monitor);
		
		//The search string needs to be converted into a proper regular expression or pattern.
		String fixed_searchString = searchString.replaceAll("\\*", ".*"); //Convert * to .* //$NON-NLS-1$ //$NON-NLS-2$
		// Wildcards become regex parts, e.g. "IEC*" becomes "IEC.*" and "S0C%" becomes "S0C.?";
		// "%" stands for at most one character.
		fixed_searchString = fixed_searchString.replaceAll("%", ".?"); //Convert % to .? (DB2 style) //$NON-NLS-1$ //$NON-NLS-2$

		//Remove parentheses:
		if(fixed_searchString.contains("(") //$NON-NLS-1$
				|| fixed_searchString.contains(")")){ //$NON-NLS-1$
			// Parentheses are dropped rather than escaped, so "S0C4(X)" is searched as "S0C4X" and
			// never forms a regex group.
			fixed_searchString = fixed_searchString.replace("(", "").replace(")", ""); //Make the "looks like an auto-quote".
		}
		
		// This logs the wildcard-converted string before it is uppercased.
		logger.trace(fixed_searchString);
		
		//Ensure that the search string is UPPERCASE:
		fixed_searchString = fixed_searchString.toUpperCase();
		
		// The pattern ignores case, but the contains() check below does not, which is why the
		// string was uppercased first.
		Pattern regex = compilePattern(fixed_searchString, headless, quotePatternOnErrors);

		// From here on the monitor is never null.
		if(monitor == null){
			// We're using this code via command line, and there is no progress monitor:
			monitor = new NullProgressMonitor();
		}
		
		//Progress monitor:
		monitor.beginTask(Messages.RootNode_Searching, rootNote.getChildren().size());
		// One unit of work per type node, matching the total passed to beginTask.
		for(TypeTreeNode type : rootNote.getChildren()){
			//Update the progress monitor:
			monitor.subTask(MessageFormat.format(Messages.LookupViewTree_Searching, type.getData()));
			for (AbstractCodeExplanationTreeNode abend : type.getAllMessages()) {
				// matches() needs the whole label or code to match, so "0C4" alone finds nothing
				// there; the contains() check finds it inside a code such as "S0C4". contains()
				// uses the converted string, so a search with wildcards only hits through the
				// regex.
				if (regex.matcher(abend.getLabel()).matches()
						|| regex.matcher(abend.getData().getCode()).matches()
						|| abend.getData().getCode().contains(fixed_searchString)) {
					search_results.add(abend);
				}
				
				//If the user canceled the monitor:
				if(monitor.isCanceled()){
					// This leaves only the current type's loop; the outer loop moves on to the
					// next type and checks for cancellation again there.
					break;
				}
			}
			//Update the "bar":
			monitor.worked(1);
		}
		
		// Results follow tree order and are partial if the search was canceled.
		return search_results;
		
	}


	private static Pattern compilePattern(final String searchString, final boolean headless,
			final boolean quotePatternOnErrors) {
		try {
			return Pattern.compile(searchString, Pattern.CASE_INSENSITIVE);
		} catch (PatternSyntaxException pse) {
			// An invalid expression such as "[ABC" is searched as literal text.
			String quoted = Pattern.quote(searchString); // When the search pattern is not a valid regular expression - treat it like a literal. 
			logger.error(MessageFormat.format("An invalid regular expression was specified:\n{0}\n Searching for \"{1}\" instead.", //$NON-NLS-1$
					pse.getMessage(), searchString));
			// In headless mode no dialog is opened; the error is only logged.
			if(!headless){
				PDDialogs.openErrorThreadSafe(Messages.RootNode_0, MessageFormat.format(Messages.RootNode_1, pse.getMessage(), searchString));
			}
			// The quoted pattern still ignores case.
			return Pattern.compile(quoted, Pattern.CASE_INSENSITIVE);
		}
	}

	/**
	 * Add a new explanation to the data structure.
	 * 
	 * Note: If the node already exists, no work will happen.
	 * 
	 * @param message
	 * @return
	 */
	@SuppressWarnings("boxing")
	public AbstractCodeExplanationTreeNode addExplanation(LookedUpMessage message){

		// The type and category nodes are created on demand.
		final TypeTreeNode typeNode = rootNote.addOrGetChildNode(message.getType().messageType());
		final CategoryTreeNode categoryNode = typeNode.addOrGetChildNode(message.getType().getCategory());
		//Add the appropriate code explanation node item to the structure and return it.
		switch(message.getType()){
		// Only MESSAGE becomes a message node; every other type becomes an abend node.
		case MESSAGE:
			// If an equal node exists, it is returned and this description is ignored.
			return categoryNode.addOrGetChildNode(new CodeExplanationMessage(message.getCode(), message.getDescription()));
		default:
			return categoryNode.addOrGetChildNode(new CodeExplanationAbend(message.getCode(), message.getDescription()));
		}
		

	}
	
	/**
	 * Remove the existing user code explanations and refresh them.
	 * @return A reference to the tree to support chaining.
	 */
	public RootTreeNote reloadUserCodeExplanations(){
		/*
		 * Reset the user type.  This is because users can add and remove code-explanation providers,
		 * so we should just recreate the "user" section each time.
		 */
		TypeTreeNode user = rootNote.addOrGetChildNode(LookupAttributeTagNames.USER);
		// The line above creates the USER node if missing, so there is always one to clear and
		// remove.
		user.removeAllChildren();
		// Removal goes by equality on the type, so the USER node is gone from the root after this
		// line.
		rootNote.removeChild(user);
		
		//Check preference page - see if dynamic code explanations should be parsed.
		if(Platform.isRunning() && LookupPreferencePage.isUserCodeExplanationProvidersEnabled()){

			SafeRunnable.run(new ISafeRunnable() {
				@Override
				public void run() throws Exception {

					final CategorizedUserCodeExplanations staticCodeExplanations = GetMessagesFromContributors.INSTANCE.getStaticCodeExplanations(true /*overwrite*/);

					// With no contributed explanations, no USER node is re-added to the root.
					if(staticCodeExplanations.iterator().hasNext()){

						//Requires some conversion to get out the key-value pairs:
						final TypeTreeNode userTypeNode = rootNote.addOrGetChildNode(LookupAttributeTagNames.USER);
						// Each key becomes a category name under USER.
						for(Map.Entry<String, Collection<CodeExplanationUser>> entry : staticCodeExplanations){
							final CategoryTreeNode categoryNode = userTypeNode.addOrGetChildNode(entry.getKey());
							for(CodeExplanationUser m : entry.getValue()){
								categoryNode.addOrGetChildNode(m);
							}
						}
					}
				}

				@Override
				public void handleException(Throwable t) {
					PDLogger logger = PDLogger.get(this.getClass());
					logger.error("Errors occurred while loading contributed code explanations: ", t); //$NON-NLS-1$
					//Also report the error to the status manager:
					Status status = new Status(IStatus.ERROR, "com.ibm.pdtools.common.component.lookup", t.getMessage()); //$NON-NLS-1$
					// Reporting through StatusManager makes the failure visible beyond the log.
					StatusManager.getManager().handle( status );
				}
			});

		}
		else{
			// The tree is left without a user section here.
			logger.info("User code explanations are only available when eclipse is running."); //$NON-NLS-1$
		}
		
		// The root node is returned, not this LookupViewTree.
		return rootNote;
	}
	
	/**
	 * Note: This implementation will block execution!
	 * 
	 * @param cachedMessageFile 
	 * @return true if messages were cached and added.  
	 */
	public boolean addUserExplanationsFromCachedFile(IFile cachedMessageFile){
		//Attempt to load user messages from disk:
		return new UserMessageSerializer().deserialize(cachedMessageFile, rootNote);
	}

}
