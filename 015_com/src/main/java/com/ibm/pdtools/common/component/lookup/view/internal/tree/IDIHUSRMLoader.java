package com.ibm.pdtools.common.component.lookup.view.internal.tree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A loader for IDIH USRM files
 */
class IDIHUSRMLoader {
    /**
     * A whole-line match starts a new entry: ":msg.ABC1" gives type "msg" and code "ABC1".
     */
    private static final Pattern explanationMatcher = Pattern.compile(":(msg|abend|misc)\\.(.*)"); //$NON-NLS-1$
    /**
     * Strips any run of leading pluses before a header, e.g. "++:abend.X" becomes ":abend.X".
     */
    private static final Pattern plusPattern = Pattern.compile("\\++(:(msg|abend|misc)\\..*)");
    
    /**
     * Loads an user code explanation file for File Aid
     * 
     * @param is The stream that should be loaded
     * @return Any messages
     * @throws IOException Any IO errors
     */
    static CategorizedUserCodeExplanations loadFAUserCodeExplanations(InputStream is) throws IOException {
        CategorizedUserCodeExplanations categorizedUserCodeExplanations = new CategorizedUserCodeExplanations();

        try (BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            // An empty code means no header has been seen yet, so text before the first header is
            // dropped.
            String code = ""; //$NON-NLS-1$
            String type = ""; //$NON-NLS-1$
            StringBuilder explanation = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                line = removeLeadingPluses(line);
                Matcher codeMatcher = explanationMatcher.matcher(line);
                if (codeMatcher.matches()) {
                    //We found a code. Save off the previous code.
                    if (!code.isEmpty()) {
                        // Header lines are not part of any explanation. Each entry gets every
                        // following line, each ending with the line separator, up to the next
                        // header.
                        categorizedUserCodeExplanations.add(type, Arrays.asList(new CodeExplanationUser(code, explanation.toString())));
                    }
                    type = codeMatcher.group(1);
                    code = codeMatcher.group(2);
                    explanation = new StringBuilder();
                } else {
                    explanation.append(line).append(System.lineSeparator()); //Nothing matched, so append line.
                }
            }
            //Save off the last code.
            if (!code.isEmpty()) {
                categorizedUserCodeExplanations.add(type, Arrays.asList(new CodeExplanationUser(code, explanation.toString())));
            }
        }

        return categorizedUserCodeExplanations;
    }

    private static String removeLeadingPluses(String line) {
        Matcher rawMatcher = plusPattern.matcher(line);
        if (rawMatcher.matches()) {
            //Drop the leading pluses and keep the code definition
            line = rawMatcher.group(1);
        }
        return line;
    }
}
