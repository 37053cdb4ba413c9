/*
 * Finds lookup entries whose IDs match a wildcard built from the type, subtype and code command
 * parameters, and shows them in the lookup view. execute opens the view, builds the wildcard,
 * turns it into a case-insensitive regex with toRegex, and scans the abend, message and other
 * sections of LookupViewData. Matches go to the view. A single match is also selected; any other
 * count brings up an info dialog. Any failure is logged and reported in an error dialog.
 */
package com.ibm.pdtools.common.lookup;

import com.ibm.pdtools.common.client.Messages;
import com.ibm.pdtools.internal.core.logging.PDLogger;
import com.ibm.pdtools.internal.ui.util.DialogUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PlatformUI;

/**
 * Lookup code search handler. Builds a wildcard pattern from the type, subtype
 * and code parameters, searches the abends, messages and other entries of the
 * lookup data for matching IDs and shows the results in the lookup view.
 *
 */
public class SearchCodeHandler extends AbstractHandler {

  private static final PDLogger logger = PDLogger.get(SearchCodeHandler.class);
  public static final String ID = "com.ibm.pdtools.common.lookup.SearchCodeHandler";

  /**
   * {@inheritDoc}
   */
  @Override
  public Object execute(ExecutionEvent event) throws ExecutionException {
    Map<String,String> parameters = event.getParameters();
    ArrayList<IMemento> results = new ArrayList<IMemento>();
    String type = "";
    String subtype = "";
    String arg = "";

    // A parameter that is missing or empty keeps its "" default, so it adds nothing to the
    // pattern.
    if (parameters.get("com.ibm.pdtools.common.lookup.OpenCodeHandler.param.type") != null && !parameters.get("com.ibm.pdtools.common.lookup.OpenCodeHandler.param.type").isEmpty()) {
      type = parameters.get("com.ibm.pdtools.common.lookup.OpenCodeHandler.param.type");
    }
    if (parameters.get("com.ibm.pdtools.common.lookup.OpenCodeHandler.param.subtype") != null && !parameters.get("com.ibm.pdtools.common.lookup.OpenCodeHandler.param.subtype").isEmpty()) {
      subtype = parameters.get("com.ibm.pdtools.common.lookup.OpenCodeHandler.param.subtype");
    }
    if (parameters.get("com.ibm.pdtools.common.lookup.OpenCodeHandler.param.code") != null && !parameters.get("com.ibm.pdtools.common.lookup.OpenCodeHandler.param.code").isEmpty()) {
      arg = parameters.get("com.ibm.pdtools.common.lookup.OpenCodeHandler.param.code");
    }

    try {
      // showView opens or brings forward the view. If the cast or any later step throws, the catch
      // below handles it.
      LookupView view = (LookupView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.ibm.pdtools.common.lookup.LookupView");

      // Example: type "ABC", no subtype, code "123" gives "ABC_*_*123", which is wrapped as
      // "*ABC_*_*123*". That matches an ID such as "XABC_Q_9123".
      String code = "";
      if (type.length() > 0) {
        code = code + type + "_";
        if (subtype.length() > 0) {
          code = code + subtype + "_";
        } else {
          code = code + "*_";
        }
      } else if (subtype.length() > 0) {
        code = code + subtype + "_";
      }
      if (arg.length() > 0) {
        code = code + "*" + arg;
      }
      // matcher().matches() must cover the whole ID, so the leading and trailing "*" let the
      // pattern match anywhere inside it.
      code = "*" + code + "*";
      code = toRegex(code);
      Pattern regex = Pattern.compile(code, Pattern.CASE_INSENSITIVE);

      // IDs are trimmed before matching. Results keep section order: abends, then messages, then
      // others.
      for (IMemento abend : LookupViewData.getData(PlatformUI.getWorkbench().getActiveWorkbenchWindow()).getChild("ABENDS").getChildren("ABEND")) {
        String id = abend.getChild("ID").getTextData().trim();
        if (regex.matcher(id).matches()) {
          results.add(abend);
        }
      }
      for (IMemento message : LookupViewData.getData(PlatformUI.getWorkbench().getActiveWorkbenchWindow()).getChild("MESSAGES").getChildren("MESSAGE")) {
        String id = message.getChild("ID").getTextData().trim();
        if (regex.matcher(id).matches()) {
          results.add(message);
        }
      }
      for (IMemento other : LookupViewData.getData(PlatformUI.getWorkbench().getActiveWorkbenchWindow()).getChild("OTHERS").getChildren("OTHER")) {
        String id = other.getChild("ID").getTextData().trim();
        if (regex.matcher(id).matches()) {
          results.add(other);
        }
      }

      view.search_selection(results);
      // An exact single hit is selected. Zero or several hits only show the info message with the
      // three inputs.
      if (results.size() == 1) {
        view.set_selection(results.get(0));
      } else {
        String infoMsg = MessageFormat.format(Messages.SearchCodeHandler_0, type, subtype, arg);
        DialogUtils.openInfoThreadSafe(Messages.INFO_TITLE, infoMsg);
      }
    } catch (Exception e) {
      // The handler returns null whether or not the search succeeds.
      String errMsg = MessageFormat.format(Messages.SearchCodeHandler_1, type, subtype, arg);
      logger.error(errMsg, e);
      DialogUtils.openErrorThreadSafe(Messages.ERROR_TITLE, errMsg);
    }

    return null;
  }

  /**
   * Maps "*" to any run of characters and "%" to at most one character. Every other character is
   * quoted, so regex metacharacters in IDs match literally.
   */
  private static String toRegex(String wildcard) {
    StringBuilder sb = new StringBuilder();
    for (char c : wildcard.toCharArray()) {
      if (c == '*') {
        sb.append(".*");
      } else if (c == '%') {
        sb.append(".?");
      } else {
        sb.append(Pattern.quote(String.valueOf(c)));
      }
    }
    return sb.toString();
  }

}
