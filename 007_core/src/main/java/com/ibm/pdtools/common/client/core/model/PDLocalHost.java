package com.ibm.pdtools.common.client.core.model;

import com.ibm.pdtools.common.client.Messages;
import com.ibm.pdtools.comms.HostType;
import com.ibm.pdtools.internal.core.logging.PDLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.concurrent.FutureTask;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This class represents an implementation of the
 * host object when there is no connection to an existing host.
 */

public class PDLocalHost extends PDHost {
	
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE =
			"(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * Instance of the logger that can be used for logging messages and traces.
	 */
	public static final PDLogger logger = PDLogger.get(PDLocalHost.class);
	
	/**
	 * Shared marker sent with every info-ready event from this host. It carries no data, so
	 * listeners can only tell it apart by identity.
	 */
	private static final Object RESULT_READY = new Object();
	
	public PDLocalHost() {
		super(Messages.HostType_LocalHost, Messages.HostType_LocalHost, 0);
		setHostType(HostType.LOCAL_HOST);
	}
	
	/**
	 * Determines if the host is the local host
	 */
	@Override
	public boolean isLocalHost(){
		return true;
	}
	
	/**
	 * Result ready.
	 */
	public void resultReady() {
		eventDispatcher.fireInfoReadyEvent(RESULT_READY);
	}
	
	/**
	 * Execute on non local host.
	 *
	 * @param language the component name
	 * @param command the command
	 * @param progressMonitor the progress monitor
	 * @return the result
	 * @throws InterruptedException the interrupted exception
	 */
	public Result<StringBuffer> executeOnNonLocalHost(String language, String command,
			IProgressMonitor progressMonitor) throws InterruptedException {
		// Calls the inherited implementation directly, skipping the local-process override below.
		return super.executeOnHost(language, command, progressMonitor);
	}
	
	/**
	 * Runs the command as a local process and collects its standard output,
	 * or its error output if the standard output is empty.
	 */
	@Override
	public Result<StringBuffer> executeOnHost(String language, String command,
			IProgressMonitor progressMonitor) throws InterruptedException {
		Result<StringBuffer> result = new Result<>();
		try {
			// performing the command
			Process process = Runtime.getRuntime().exec(command);
			// Standard error is drained beside standard output, so neither pipe can fill and stall
			// the process before it exits.
			FutureTask<byte[]> errorOutput = new FutureTask<>(process.getErrorStream()::readAllBytes);
			new Thread(errorOutput).start();
			
			// getting output and error streams
			BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
			// The error stream is read only when standard output has no first line. If standard
			// output has any content, error output is dropped.
			String line = input.readLine();
			if(line == null){
				input =  new BufferedReader(new InputStreamReader(new ByteArrayInputStream(errorOutput.get())));
				line = input.readLine();
			}
			// The output is set to a new buffer before reading, so a successful run never leaves
			// it null, even when both streams are empty. Each line gets '\n' added, so "a" and "b"
			// become "a\nb\n".
			result.setOutput(new StringBuffer());
			while(line != null){
				result.setOutput(result.getOutput().append(line).append('\n'));
				line = input.readLine();
			}
			input.close();
			// waiting for the process to finish; a non-zero exit value gives RC 8
			result.setRC(process.waitFor() == 0 ? Result.SUCCESS : Result.ERROR);
			return result;
		} catch (Exception e) {
			// catching errors
			result.setOutput(new StringBuffer(e.toString()));
			// 8 equals Result.ERROR. Any exception ends up here, including an InterruptedException
			// from waitFor, so this method returns instead of throwing. The exception text goes
			// into the output, not the messages.
			result.setRC(Result.ERROR);
		}
		return result;
	}

	/**
	 * Not supported for localhost
	 */
	@Override
	public AbstractSession getAvailableSessionDistributed(IZRL connectionInfo) {
		// Callers must handle null here, because this host has no distributed session.
		return null;
	}
	
	/**
	 * return local host root
	 * @return the path name of the host root directory
	 */
	public String getLocalHostRoot() {
		// Absolute file-system path of the Eclipse workspace root.
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
	}

	/**
	 * return host name
	 * @return the host name
	 */
	@Override
	public String getPDLabel() {
		return this.getHostName();
	}

	/**
	 * return name of the icon image
	 */
	@Override
	public String getPDImageName() {
		return "IMG_OBJ_FOLDER"; //$NON-NLS-1$
	}

	/**
	 * return plugin id
	 */
	@Override
	public String getPDPluginId() {
		return "com.ibm.pdtools.common.client.ui"; //$NON-NLS-1$
	}
}
