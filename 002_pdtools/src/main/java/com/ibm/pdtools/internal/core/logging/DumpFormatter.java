/*
 * Renders a byte range as a hex-and-text dump. format cuts the range into rows of at most
 * CHAR_WIDTH bytes, and writeLine prints each row as hex pairs grouped by four bytes, followed by
 * the same bytes decoded with the given code page between asterisks. Short final rows are padded
 * so both columns line up with those of full rows.
 */
package com.ibm.pdtools.internal.core.logging;

import java.io.UnsupportedEncodingException;
import java.util.Formatter;

/**
 * Simple dump formatter (Hexa and ASCII)
 * 
 */
public abstract class DumpFormatter
{
    public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$
    /**
     * Bytes per dump row; a full row takes 96 hex digits plus 12 group spaces.
     */
    private static final int CHAR_WIDTH = 48;

    /**
     * Formats bytes from a buffer at a specified index using a specified code page
     * 
     * @param noErrBuf
     *            Bytes buffer
     * @param i
     *            Starting index
     * @param length
     *            Desired length
     * @param cp
     *            Code page
     * @return Formatted string
     */
    @SuppressWarnings("nls")
    public static String format(byte[] noErrBuf, int i, int length, String cp)
    {
        StringBuilder sb = new StringBuilder(10000);
        Formatter f = new Formatter(sb);

        int c = 0;
        while (c < length)
        {
            // The strict comparison sends a remainder of exactly 48 bytes to the else branch,
            // which ends the loop; a length of 100 gives rows of 48, 48 and 4 bytes.
            if (c + CHAR_WIDTH < length)
            {
                writeLine(noErrBuf, i + c, CHAR_WIDTH, CHAR_WIDTH, f, cp);
                c += CHAR_WIDTH;
            }
            else
            {
                writeLine(noErrBuf, i + c, (length - c), CHAR_WIDTH, f, cp);
                c = length;
            }
        }
        f.format("%n");
        return f.toString();
    }

    private static void writeLine(byte[] ba, int start, int length, int maxWritten,
            Formatter f, String cp)
    {
        int written = 0;
        for (int i = 0; i < length; i++)
        {
            f.format("%02X", ba[start + i]);
            if (++written == 4)
            {
                f.format(" ");
                written = 0;
            }
        }

        // For a 4-byte row, each of the 44 missing bytes adds two spaces, and the group spaces
        // keep in step, so the text column starts where a full row's does.
        if (length < maxWritten)
        {
            for (int i = 0; i < (maxWritten - length); i++)
            {
                f.format("  ");
                if (++written == 4)
                {
                    f.format(" ");
                    written = 0;
                }
            }
        }
        try
        {
            if (length < maxWritten)
            {
                f.format("  *%s", new String(ba, start, length, cp));
                int appendLen = (maxWritten - length);
                for (int i = 0; i < appendLen; i++)
                {
                    f.format("%c", ' ');
                }
                f.format("*%n");
            }
            else
            {
                f.format("  *%s*%n", new String(ba, start, length, cp));
            }
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e);
        }
    }

}
