package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.logging.PDLogger;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.core.model.Result;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Model object for local host.
 */
public class PDLocalHost extends PDHost {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Company 2017, 2019. All rights reserved. "
			+ "© Copyright Sample Systems Group 2013, 2017. All rights reserved.";

	public static final PDLogger logger = PDLogger.get(PDLocalHost.class);


	public PDLocalHost() {
		// The localized local-host text serves as both ID and name, with port 0. Because PDHost
		// equality uses the ID, every PDLocalHost equals every other.
		super(Messages.HostType_LocalHost, Messages.HostType_LocalHost, 0);
		// Set after super, so extensions added in the PDHost constructor are created before the
		// type is LOCAL_HOST.
		setHostType(HostType.LOCAL_HOST);
	}

	/**
	 * Used to identify this is an instance of the local host
	 */
	public boolean isLocalHost() 
	{
		return true;
	}

	/**
	 * A single shared payload, so listeners can recognise this event by identity.
	 */
	private static final Object RESULT_READY = new Object();

	public void resultReady()
	{
		getEventDispatcher().fireInfoReadyEvent(RESULT_READY);
	}

	/**
	 * Executes the command through the inherited host implementation instead of as a local process.
	 *
	 * @param componentName
	 *          - contains log-on details
	 * @param command
	 *          - command to execute
	 * @param monitor
	 *          - cancel monitor
	 * @return a result that contains strings that are the results of the command, if empty and rc=0 then there was nothing to report.
	 * @throws InterruptedException
	 */
	@Deprecated
	public Result<StringBuffer> executeOnNonLocalHost(String componentName, String command, IProgressMonitor monitor) throws InterruptedException {
		// Calls the PDHost version, bypassing the local-process override below.
		return super.executeOnHost(componentName, command, monitor);
	}

	/**
	 * Runs the command as a local process. Lines of output of the command are added to
	 * the result object.
	 * <p>
	 *
	 * @param componentName
	 *          - not used
	 * @param command
	 *          - command to execute use forward slashes in file/path names e.g "dir /q C:/"
	 * @param monitor
	 *          - not used
	 * @return a result that contains strings that are the results of the command, if empty and rc=0 then there was nothing to report.
	 *         The output is read from stdout, or from stderr if stdout is empty
	 * @throws InterruptedException
	 */
	@Override
	@Deprecated
	public Result<StringBuffer> executeOnHost(String componentName, String command, IProgressMonitor monitor) throws InterruptedException {
		Result<StringBuffer> result = new Result<>();
		try 
		{
			// exec(String) splits the command on whitespace and runs no shell, so quoting and
			// shell syntax are not interpreted.
			Process aProcess = Runtime.getRuntime().exec(command);
			// Standard error is drained beside standard output, so neither pipe can fill and stall
			// the process before it exits.
			FutureTask<byte[]> errorOutput = new FutureTask<>(aProcess.getErrorStream()::readAllBytes);
			new Thread(errorOutput).start();
			boolean isError = false;
			try 
			{
				try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(aProcess.getInputStream().readAllBytes()), StandardCharsets.UTF_8));
						BufferedReader bufferedReaderErr = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(errorOutput.get()), StandardCharsets.UTF_8)))
				{
					String aResultLine = bufferedReader.readLine();
					// Output comes from one stream only: stderr is read only when stdout has no
					// lines at all.
					if (aResultLine == null) 
					{
						//if there as no input - read from error
						isError = true;
						aResultLine = bufferedReaderErr.readLine();
					}
					// add the initial line? Yes. :)
					result.setOutput(new StringBuffer());
					while (aResultLine != null) 
					{
						// Each line gets a trailing '\n', so lines "a" and "b" give "a\nb\n".
						result.setOutput(result.getOutput().append(aResultLine).append('\n'));
						if (isError)
						{
							aResultLine = bufferedReaderErr.readLine();
						}
						else
						{
							aResultLine = bufferedReader.readLine();
						}
					}
					// An InterruptedException from waiting propagates. A non-zero exit value
					// gives RC 8.
					result.setRC(aProcess.waitFor() == 0 ? Result.SUCCESS : Result.ERROR);
				}
			} 
			catch (IOException | ExecutionException e) 
			{
				result.setOutput(new StringBuffer(e.toString()));
				// A read failure yields RC 8 with the exception text as output.
				result.setRC(Result.ERROR);
			}
		} 
		catch (IOException e) 
		{
			// Also RC 8 when the process could not be started.
			result.setOutput(new StringBuffer(e.toString()));
			result.setRC(Result.ERROR);
		}
		return result;
	}

	/**
	 * @return the location of the workspace root
	 */
	@Deprecated
	public String getLocalHostRoot() 
	{
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
	}

	/**
	 *
	 * <p>
	 * Pass-back the label for this object.
	 * 
	 */
	@Override
	public String getPDLabel() 
	{ 
		// The label is the name alone, without the ":0" port suffix that PDHost would add.
		return getHostName();
	}

	/**
	 *
	 * <p>
	 * Pass-back the image name. Unique name of image without extension. Will be used to build a URL to the image, it is not loaded unless needed
	 * 
	 */
	@Override
	public String getPDImageName() 
	{
		return "IMG_OBJ_FOLDER";
	}

	/**
	 *
	 * <p>
	 * The name of the plug-in that provides the image for the object.
	 * 
	 */
	@Override
	public String getPDPluginId() 
	{
		return "com.ibm.pdtools.common.component.ui";
	}

	private static PDLocalHost localHost = null;

	/**
	 * The way to access a single instance of a local host.
	 * @return instance of a {@link PDLocalHost}
	 */
	public static PDLocalHost getInstance()
	{
		// Created on the first call, and later calls return the same instance.
		if (localHost  == null)
		{
			localHost = new PDLocalHost();
		}
		return localHost;
	}
}
