package com.ibm.pdtools.internal.core.logging;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.xml.sax.SAXParseException;

/**
 * Prints throwables in a concise way, highlighting the stack trace elements of interest.
 */
public class ThrowableRenderer
{
    public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

    /** Stack trace elements from these java packages will be highlighted in the stack traces */
    private static Pattern interestingClasses = null;

    /**
     * Shared by all rendering. When it is null, no stack line is marked with "-->".
     */
    public static void setInterestingClasses(Pattern interestingClasses)
    {
        ThrowableRenderer.interestingClasses = interestingClasses;
    }

    /**
     * Returns a one-line message with the message part of the throwable. If no message, then the exception type is returned. Long messages are
     * truncated at end of line.
     */
    @SuppressWarnings("nls")
    public static String renderLocalizedOneLiner(Throwable t)
    {
        // With no message, the result is the simple class name, e.g. "Error:
        // NullPointerException".
        if (t.getLocalizedMessage() == null || t.getLocalizedMessage().trim().length() == 0)
        {
            return MessageFormat.format("Error: {0}", t.getClass()
                    .getSimpleName());
        }
        // Only the first non-blank line is used. For example, "\n  Bad input;\nmore" becomes
        // "Error: Bad input".
        StringTokenizer tokenizer = new StringTokenizer(t.getLocalizedMessage(), "\r\n");
        String token;
        do
        {
            token = tokenizer.nextToken().trim();
        }
        while (token.length() == 0);

        // At most one trailing ':' or ';' is dropped.
        if (token.charAt(token.length() - 1) == ':' || token.charAt(token.length() - 1) == ';')
        {
            token = token.substring(0, token.length() - 1);
        }

        return MessageFormat.format("Error: {0}", token.trim());
    }

    @SuppressWarnings("nls")
    public static StringBuilder renderShortForm(Throwable t)
    {

        // Short form has no stack traces. Causes are appended recursively, each on a "Caused by:"
        // line.
        StringBuilder sb = new StringBuilder();
        sb.append(t.getClass().getSimpleName());
        String msg = t.getLocalizedMessage();
        if (msg == null)
        {
            msg = t.getMessage();
        }
        if (msg != null)
        {
            sb.append(": ");
            sb.append(msg);
        }
        if (t.getCause() != null && t.getCause() != t)
        {
            sb.append("\nCaused by: ");
            sb.append(renderShortForm(t.getCause()));
        }
        return sb;
    }

    /**
     * Renders the Throwable to the PrintWriter.
     * 
     * @param printer
     * @param t
     */
    public static void doRender(PrintWriter printer, Throwable t)
    {
        Throwable previousThrowable = null;
        // Comparing with the previous throwable stops a cause that returns itself.
        while (t != null && t != previousThrowable)
        {
            if (previousThrowable != null)
            {
                printer.println();
                printer.print("Caused by: "); //$NON-NLS-1$
            }
            String msg = t.getMessage();
            printer.print(t.getClass().getSimpleName());
            if (msg != null && !"".equals(msg))
            { //$NON-NLS-1$
                printer.print(": "); //$NON-NLS-1$
                printer.print(msg);
            }

            // inject exception text, where appropriate
            insertCustomExceptionText(printer, t);

            // Every throwable in the chain prints its full stack, with no trimming of frames
            // shared with the enclosing trace.
            for (StackTraceElement traceElement : t.getStackTrace())
            {
                printStackTraceElement(printer, traceElement);
            }

            previousThrowable = t;
            t = t.getCause();
        }
    }

    private static int printStackTraceElement(PrintWriter printer, StackTraceElement element)
    {
        printer.println();
        // matches() must match the whole class name, so the pattern needs its trailing ".*".
        if (interestingClasses != null
                && interestingClasses.matcher(element.getClassName()).matches())
        {
            printer.print("--> "); //$NON-NLS-1$
        }
        else
        {
            printer.print("    "); //$NON-NLS-1$
        }
        printer.print(element.getClassName());
        printer.print("."); //$NON-NLS-1$
        printer.print(element.getMethodName());
        printer.print("("); //$NON-NLS-1$
        // Frames without source info print "null" for the file and a negative line number.
        printer.print(element.getFileName());
        printer.print(":"); //$NON-NLS-1$
        printer.print(element.getLineNumber());
        printer.print(")"); //$NON-NLS-1$
        return 1;
    }

    /** Inserts some of the useful info about the exception. */
    private static void insertCustomExceptionText(PrintWriter printer, Throwable t)
    {
        // SAX position details go after the message line and before the stack lines.
        if (t instanceof SAXParseException)
        {
            SAXParseException saxParseException = (SAXParseException) t;
            printer.println();
            printer.print("Sax parsing info: line: "); //$NON-NLS-1$
            printer.print(saxParseException.getLineNumber());
            printer.print(", column: "); //$NON-NLS-1$
            printer.print(saxParseException.getColumnNumber());
            printer.print(", public id: "); //$NON-NLS-1$
            printer.print(saxParseException.getPublicId());
            printer.print(", system id: "); //$NON-NLS-1$
            printer.print(saxParseException.getSystemId());
        }
    }

}
