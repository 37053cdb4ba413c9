package com.ibm.pdtools.internal.core.logging;

import com.ibm.pdtools.common.client.PDToolsCommonServerClient;

import java.io.IOException;

import org.apache.log4j.RollingFileAppender;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Custom log4j file appender that creates the plugin log file in the state
 * locator directory of the plugin
 * 
 */
public class PluginFileAppender extends RollingFileAppender
{
    public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

    public static final String DEFAULT_FILENAME = "fmplugin.log";
    private static IPath fullPath;

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.log4j.FileAppender#setFile(java.lang.String)
     */
    @Override
    public void setFile(String file)
    {
        // log4j calls setFile with the configured name. Both overloads go through addPluginDir, so
        // the file lands in the plugin state directory.
        super.setFile(addPluginDir(file));
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.log4j.FileAppender#setFile(java.lang.String,
     * boolean, boolean, int)
     */
    @Override
    public void setFile(String fileName, boolean append, boolean bufferedIO, int bufferSize)
            throws IOException
    {
        super.setFile(addPluginDir(fileName), append, bufferedIO, bufferSize);
    }

    /**
     * creates a new filename pathname above the supplied filename
     * 
     * @param filename
     *            The original filename supplied in the log4j settings
     * @return a new filename pathname that combines the plugin's working
     *         directory and the filename
     */
    private String addPluginDir(String filename)
    {
        // Logger may be running outside of eclipse for test purposes. In that case, set the filename to
        // a relative directory that may or may not exist and return immediately.
        if (!PDLogger.isRunningInEclipse())
        {
            // Outside Eclipse the name is used unchanged, relative to the working directory, with
            // no default applied.
            fullPath = new Path(filename);
            return filename;
        }

        // A null or blank name falls back to fmplugin.log.
        if (filename == null || (filename = filename.trim()).length() == 0)
        {
            filename = DEFAULT_FILENAME;
        }

        // strip off existing paths
        int index = filename.lastIndexOf('/');
        if (index == -1)
        {
            index = filename.lastIndexOf('\\');
        }

        if (index != -1)
        {
            filename = filename.substring(++index);
        }
        fullPath = ((IPath) PDToolsCommonServerClient.getDefault().getStateLocation().clone())
                .append(filename);
        return fullPath.toString();
    }

    /** Returns the path to the log file. @return total path to the log file */
    public static IPath getLogFilePath()
    {
        // This is null until setFile has run. It holds the path from the most recent setFile call
        // on any instance.
        return fullPath;
    }
}
