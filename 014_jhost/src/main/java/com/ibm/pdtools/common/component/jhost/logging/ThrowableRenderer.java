/*
 * Turns Throwables into text. It builds one-line and multi-line summaries of the localized
 * message, a short class-and-message form that follows causes, and a full rendering that prints
 * each cause with its stack frames to a PrintWriter. The full rendering marks frames whose class
 * matches the static interestingClasses pattern and adds parser position details for
 * SAXParseException.
 */
package com.ibm.pdtools.common.component.jhost.logging;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.xml.sax.SAXParseException;

public class ThrowableRenderer
{

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. "
			+ "© Copyright IBM Corp. 2013, 2017. All rights reserved.";

	private static Pattern interestingClasses = null;

	public static void setInterestingClasses(Pattern interestingClasses)
	{

		ThrowableRenderer.interestingClasses = interestingClasses;
	}

	/**
	 * Returns the first non-blank line of the message with one trailing ':' or ';' removed. For
	 * example, "Failed:\ndetail" gives "Error: Failed". A message made only of blank lines gives the
	 * simple class name.
	 */
	public static String renderLocalizedOneLiner(Throwable t)
	{

		Objects.requireNonNull(t, "Must specify a non-null Throwable.");
		if (t.getLocalizedMessage() != null && !t.getLocalizedMessage().trim().isEmpty())
		{
			StringTokenizer tokenizer = new StringTokenizer(t.getLocalizedMessage(), "\r\n");
			String token;
			do
			{
				// This loop cannot run out of tokens, because the message was checked to contain a
				// non-blank character, so some line trims to non-empty first.
				token = tokenizer.nextToken().trim();
			} while (token.isEmpty());

			// strip a trailing ':' or ';'
			if (token.charAt(token.length() - 1) == ':' || token.charAt(token.length() - 1) == ';')
			{
				token = token.substring(0, token.length() - 1);
			}

			return MessageFormat.format("Error: {0}", token.trim());

		}
		else
		{
			return MessageFormat.format("Error: {0}", t.getClass().getSimpleName());
		}
	}

	/**
	 * The first line gets the "Error: " prefix and later lines are added as they are.
	 * StringTokenizer skips empty lines, but a line holding only spaces trims to empty and ends
	 * the loop, so "A\nB\n  \nC" gives ["Error: A", "B"]. Running out of lines ends the loop
	 * through the caught NoSuchElementException.
	 */
	public static Object[] renderLocalizedManyLiner(Throwable t)
	{

		Objects.requireNonNull(t, "Must specify a non-null Throwable.");
		if (t.getLocalizedMessage() != null && !t.getLocalizedMessage().trim().isEmpty())
		{
			List<String> msgList = new ArrayList<String>();

			StringTokenizer tokenizer = new StringTokenizer(t.getLocalizedMessage(), "\r\n");
			String token = tokenizer.nextToken().trim();
			if (token != null)
			{
				msgList.add(MessageFormat.format("Error: {0}", token.trim()));
				try
				{
					while (token != null && !token.isEmpty())
					{
						token = tokenizer.nextToken().trim();
						if (token != null && token.length() > 0)
						{
							msgList.add(token);
						}
					}
				}
				catch (NoSuchElementException e)
				{
					// log this if you want, but generally do nothing here.
				}
			}

			return msgList.toArray();

		}
		else
		{
			return new String[] { MessageFormat.format("Error: {0}", t.getClass().getSimpleName()) };
		}
	}

	/**
	 * Causes are appended recursively, each after "Caused by:". The check stops only a Throwable
	 * whose cause is itself.
	 */
	public static StringBuilder renderShortForm(Throwable t)
	{

		Objects.requireNonNull(t, "Must specify a non-null Throwable.");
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

	public static void doRender(PrintWriter printer, Throwable t)
	{

		Throwable previousThrowable = null;

		// Stops at a null cause or at a Throwable that is its own cause. Each cause after the
		// first starts on a new line, and the output ends without a newline.
		while (t != null && t != previousThrowable)
		{

			if (previousThrowable != null)
			{
				printer.println();
				printer.print("Caused by: ");
			}

			String msg = t.getMessage();

			printer.print(t.getClass().getSimpleName());
			if (msg != null && !"".equals(msg))
			{
				printer.print(": ");
				printer.print(msg);
			}

			// insert some custom text for some of these techs.
			insertCustomExceptionText(printer, t);

			StackTraceElement[] stackTrace = t.getStackTrace();
			for (StackTraceElement traceElement : stackTrace)
			{

				printStackTraceElement(printer, traceElement);

			}

			previousThrowable = t;
			t = t.getCause();
		}

	}

	/**
	 * Each frame starts on a new line. It gets "--> " when the full class name matches
	 * interestingClasses and four spaces otherwise, so the names line up. With no pattern set, no
	 * frame is marked, and a null file name prints as "null".
	 */
	private static int printStackTraceElement(PrintWriter printer, StackTraceElement element)
	{
		printer.println();

		if (interestingClasses != null && interestingClasses.matcher(element.getClassName()).matches())
		{
			printer.print("--> ");
		}
		else
		{
			printer.print("    ");
		}
		printer.print(element.getClassName());
		printer.print(".");
		printer.print(element.getMethodName());
		printer.print("(");
		printer.print(element.getFileName());
		printer.print(":");
		printer.print(element.getLineNumber());
		printer.print(")");

		return 1;
	}

	/**
	 * Artifacts specific to a particular class of exception should be printed here.
	 * @param printer
	 * @param t
	 */
	private static void insertCustomExceptionText(PrintWriter printer, Throwable t)
	{

		if (t instanceof SAXParseException)
		{
			SAXParseException saxParseException = (SAXParseException) t;
			printer.println();
			printer.print("Sax parsing info: line: ");
			printer.print(saxParseException.getLineNumber());
			printer.print(", column: ");
			printer.print(saxParseException.getColumnNumber());
			printer.print(", public id: ");
			printer.print(saxParseException.getPublicId());
			printer.print(", system id: ");
			printer.print(saxParseException.getSystemId());
		}
	}

	public static Pattern getInterestingClasses()
	{

		return interestingClasses;
	}
}
