package com.ibm.pdtools.common.component.jhost.core.model;

import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Outcome of an operation: a return code, messages and an optional typed output, plus nested
 * sub-results whose codes and messages roll up into this one.
 */
public class Result<OUTPUT> {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Co. 2017, 2023. All rights reserved. " //$NON-NLS-1$
    + "© Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

    /**
     * Codes are ordered by severity; higher values win when results are combined.
     */
    public static final int SUCCESS = 0;
    public static final int WARNING = 4;
    public static final int ERROR = 8;

    private int rc = SUCCESS;

    protected ArrayList<String> messages = new ArrayList<String>();

    protected OUTPUT output;

    private Calendar createdAt = Calendar.getInstance();
    
    /** Optional list of "sub"-results. */
    private Set<Result<?>> subResults = new LinkedHashSet<>();
    
    /** Optional display message. */
    private String displayMessage;

    public Result() {
    }

    public Result(OUTPUT result) {
        this.setOutput(result);
    }

    public Result(Throwable e) {
        this.add(e);
    }

    public Result(CommunicationException e) {
        this.add(e);
    }
    
    public Result(InvocationTargetException e) {
        this.add(e);
    }

    /**
     * Constructs a new {@link Result} with a specified return code
     * <code>rc</code>.
     * @param rc the return code to use
     */
    public Result(int rc){
        // Goes through setRC, so -1 becomes ERROR and negative values other than -1 are ignored.
        this.setRC(rc);
    }
    
    /**
     * Constructs a new {@link Result} which wraps the provided
     * <code>resultToWrap</code> and renders the newly created
     * {@link Result} a composite {@link Result} of all sub-{@link Result
     * Result's}.
     * 
     * @param resultToWrap The {@link Result} to wrap as sub-{@link Result}
     */
    public Result(Result<?> resultToWrap) {
        // This result's own code stays SUCCESS; getRC reports the wrapped result's code through
        // the sub-result.
        addSubResult(resultToWrap);
    }
    
    @Override
    protected Result<OUTPUT> clone() {
        Result<OUTPUT> copy = new Result<>();
        copy.copy(this);
        return copy;
    }

    public void copy(Result<OUTPUT> from) {
        // Assigns the code directly, so unlike setRC this can lower it.
        this.rc = from.rc;
        // Messages and the sub-result set are copied, so later adds on either side stay separate;
        // the sub-results themselves and the output are shared.
        this.messages = new ArrayList<String>(from.messages);
        this.output = from.output;
        // The Calendar instance is shared, not duplicated.
        this.createdAt = from.createdAt;
        this.subResults = new LinkedHashSet<>(from.subResults);
    }

    public int getRC() {
        // Recursive maximum over the whole tree: own 0, child 4, grandchild 8 gives 8. getResultRC
        // gives only the own code.
        int maxRC = rc;
        for (Result<?> subResult : subResults) {
            if (subResult.getRC() > maxRC) {
                maxRC = subResult.getRC();
            }
        }

        return maxRC;
    }
    
    public int getResultRC() {
        return rc;
    }

    /**
     * The code only ever rises. With a current 4, setRC(0) keeps 4, setRC(-5) keeps 4, and
     * setRC(-1) gives 8.
     */
    public void setRC(int rc) {
        // A return code of -1 is treated as an error
        if (rc == -1) {
            rc = ERROR;
        }

        if (this.rc <= rc) {
            this.rc = rc;
        }
    }
    
    public void addSubResult(Result<?> subResult) {
        if (subResult != null) {
            // A LinkedHashSet keeps insertion order and stores the same instance only once.
            this.subResults.add(subResult);
        }
    }

    public void addSubResultWithOutput(Result<OUTPUT> subResultWithOutput) {
        if (subResultWithOutput == null) {
            // A null sub-result still clears this result's output.
            setOutput(null);
        } else {
            setOutput(subResultWithOutput.getOutput());
        }
        addSubResult(subResultWithOutput);
    }
    
    /**
     * @return an immutable copy of the list of sub-{@link Result}'s. Never
     *         <code>null</code> but potentially empty.
     */
    public List<Result<?>> getSubResults() {
        return Collections.unmodifiableList(new ArrayList<>(subResults));
    }

    /**
     * Adds the provided message to the list of possible messages.
     * 
     * @param message
     *            the msg to add
     */
    public void add(String message) {
        if (message != null) {
            this.messages.add(Objects.requireNonNull(message));
        }
    }

    public void add(Collection<String> collectionOfMessages) {
        // Throws on a null collection; null elements inside it are added as they are.
        this.messages.addAll(Objects.requireNonNull(collectionOfMessages));
    }

    public void add(Throwable exception) {
        add(exception, false);
    }
    
    public void add(CommunicationException exception) {
        addMessageAndCause(exception);
    }
    
    public void add(InvocationTargetException exception) {
        addMessageAndCause(exception);
    }
    
    private <T extends Throwable> void addMessageAndCause(T exception) {
        Objects.requireNonNull(exception, "Must provide a non-null exception.");
        // Logs the exception, records its message, marks ERROR, then records the cause as a full
        // stack trace.
        PDLoggerJhost.get(getClass()).error(exception);
        String localizedMessage = exception.getLocalizedMessage();
        if (localizedMessage != null) {
            add(localizedMessage);
        }
        setRC(ERROR);

        if (exception.getCause() != null) {
            add(exception.getCause());
        }
    }

    /**
     * Adds the stack trace of the provided {@link Throwable} to the list of messages.
     * 
     * @param exception The exception to add
     * @param stackTraceOnly currently unused; the full stack trace is always added
     */
    public void add(Throwable exception, boolean stackTraceOnly) {
        Objects.requireNonNull(exception);

        // Any recorded exception forces ERROR; the whole stack trace becomes one message.
        setRC(ERROR);
        StringWriter writer = new StringWriter();
        exception.printStackTrace(new PrintWriter(writer));
        String renderedException = writer.getBuffer().toString();
        this.messages.add(renderedException);
    }

    public StringBuilder getMessagesCombined() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < messages.size(); i++) {
            // Each own message ends with a newline; sub-result messages follow depth-first.
            sb.append(messages.get(i) + "\n");
        }
        for (Result<?> subResult : subResults) {
            StringBuilder subMessagesCombined = subResult.getMessagesCombined();
            if (subMessagesCombined.length() > 0) {
                sb.append(subMessagesCombined);
            }
        }
        return sb;
    }
    
    /**
     * @return a {@link String} containing output as well as all messages from this
     *         <code>this</code> {@link Result} as well as all it's sub-{@link Result}'s. 
     */
    public String dumpOutputAndMessages(boolean forceOutputToString) {
        StringBuilder sb = new StringBuilder();
        appendIfSupportedType(sb, output, forceOutputToString);
        // Order is own output, then all messages including nested ones, then the outputs of direct
        // sub-results only.
        sb.append(getMessagesCombined());
        for (Result<?> subResult : subResults) {
            Object o = subResult.getOutput();
            appendIfSupportedType(sb, o, forceOutputToString);
        }
        return sb.toString();
    }

    /**
     * @return Same functionality as {@link #dumpOutputAndMessages(boolean)}
     *         but appends the full dump of each sub-Result to the parent
     *         Result's output and description.
     */
    public String dumpOutputAndMessages2(boolean forceOutputToString) {
        StringBuilder sb = new StringBuilder();
        appendIfSupportedType(sb, output, forceOutputToString);
        sb.append(getMessagesCombined());
        for (Result<?> subResult : subResults) {
            // Each sub-dump repeats that sub-result's messages, which getMessagesCombined has
            // already added above.
            sb.append(subResult.dumpOutputAndMessages(forceOutputToString));
        }
        return sb.toString();
    }

    // If output of type String/StringBuffer or if forceOutputToString flag is
    // set to true, then call toString to get messages output as string
    private static void appendIfSupportedType(StringBuilder sb, Object o, boolean forceOutputToString) {
        // Non-string outputs are skipped unless forced. Null and empty text are always skipped,
        // and each appended piece ends with a blank line.
        if (o instanceof String || o instanceof StringBuffer || o instanceof StringBuilder || forceOutputToString) {
            if (o != null) {
                String outputString = o.toString();
                if (!outputString.isEmpty()) {
                    sb.append(outputString).append("\n\n");
                }
            }
        }
    }
    
    /**
     * Sets the provided <code>output</code> as this {@link Result
     * Result's} specific output. The <code>output</code> can be <code>null
     * </code>.
     * @param output The new {@link Result Result's} output, can be
     *      <code>null</code>
     */
    public void setOutput(OUTPUT output) {
        this.output = output;
    }

    public OUTPUT getOutput() {
        return this.output;
    }
    
    public void reformatOutput() {
        if (output instanceof StringBuffer) {
            StringBuffer sb = new StringBuffer();
            // Splits on CRLF, CR or LF, so mixed line endings are handled. Trailing empty lines
            // are dropped by split.
            String[] out = output.toString().split("(\r\n|\r|\n)");
            for (int i = 0; i < out.length; i++) {
                // Drops the first character when it is '-', '+', '1', '0' or a space and more
                // follows: "1ABC" becomes "ABC", but a lone "0" is kept.
                if (out[i].matches("^[-+10 ].+")) {
                    sb.append(out[i].substring(1) + System.lineSeparator());
                } else {
                    sb.append(out[i] + System.lineSeparator());
                }
            }
            // Replaces the output with a new StringBuffer; other output types are left untouched.
            this.output = (OUTPUT) sb;
        }
    }

    public boolean isSuccessfulWithoutWarnings() {
        if (this.getRC() == SUCCESS) {
            return true;
        }
        return false;
    }

    public boolean hasWarning() {
        // Also true for errors, since ERROR is above WARNING.
        if (this.getRC() >= WARNING) {
            return true;
        }
        return false;
    }

    public boolean hasError() {
        if (this.getRC() >= ERROR) {
            return true;
        }
        return false;
    }

    public Calendar getTimeCreatedAt() {
        return this.createdAt;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat().format(this.createdAt.getTime()));
        // Shows the own code next to the rolled-up maximum.
        sb.append("\nRC = ").append(rc).append(", max RC is ").append(getRC());

        if (this.output != null) {
            sb.append("\n").append(this.output);
        }

        StringBuilder messagesCombined = getMessagesCombined();
        if (messagesCombined.length() > 0) {
            sb.append(messagesCombined);
        }

        return sb.toString();
    }

    /**
     * @return the displayMessage
     */
    public String getDisplayMessage() {
        return displayMessage;
    }

    /**
     * @param displayMessage the new displayMessage to set
     */
    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
    
}
