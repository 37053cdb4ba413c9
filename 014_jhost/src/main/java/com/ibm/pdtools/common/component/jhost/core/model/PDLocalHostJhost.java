/*
 * Represents the local machine as a host entry: the ID and name both come from the messages
 * bundle, the port is 0 and the host type is LOCAL_HOST. Its executeOnHost runs the command as a
 * local operating-system process instead of using host extensions. executeOnNonLocalHost keeps the
 * inherited extension path reachable.
 */
package com.ibm.pdtools.common.component.jhost.core.model;

import com.ibm.pdtools.common.component.jhost.Messages;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.logging.PDLoggerJhost;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;

@Deprecated
/**
 * Class represents the localhost.
 */
public class PDLocalHostJhost extends PDHostJhost {

	static final public String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Acme Systems 2017, 2018. All rights reserved. "
			+ "© Copyright Globex Inc. 2013, 2017. All rights reserved.";

	static final public PDLoggerJhost logger = PDLoggerJhost.get(PDLocalHostJhost.class);

	/**
	 * Identity key passed with the info-ready event so listeners can recognise it.
	 */
	private final static Object RESULT_READY = new Object();

	@Deprecated
	public PDLocalHostJhost() {
		// Port 0 is within the accepted 0..65535 range. The host type is set after construction,
		// replacing the default type.
		super(Messages.HostType_LocalHost, Messages.HostType_LocalHost, 0);
		setHostType(HostType.LOCAL_HOST);
	}

	@Override
	@Deprecated
	public boolean isLocalHost() {
		return true;
	};

	@Deprecated
	public void resultReady() {
		getEventDispatcher().fireInfoReadyEvent(RESULT_READY);
	}

	@Deprecated
	public Result<StringBuffer> executeOnNonLocalHost(String componentName, String command, IHowIsGoing monitor) throws InterruptedException {
		return super.executeOnHost(componentName, command, monitor);
	}


	@Override
	@Deprecated
	public Result<StringBuffer> executeOnHost(String componentName, String command, IHowIsGoing monitor) throws InterruptedException {
		Result<StringBuffer> result = new Result<StringBuffer>();
		try {
			// Runtime.exec(String) splits the command on whitespace and runs it without a shell,
			// so quotes, pipes and redirects are not interpreted.
			Process aProcess = Runtime.getRuntime().exec(command);
			// Standard error is drained beside standard output, so neither pipe can fill and stall
			// the process before it exits.
			FutureTask<byte[]> errorOutput = new FutureTask<>(aProcess.getErrorStream()::readAllBytes);
			new Thread(errorOutput).start();
			String aResultLine      = null;
			boolean isError = false;

			// Standard output is read to its end first, then the drained standard error is
			// awaited, and both are decoded as UTF-8.
			try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(aProcess.getInputStream().readAllBytes()), StandardCharsets.UTF_8))) {
				try (BufferedReader bufferedReaderErr = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(errorOutput.get()), StandardCharsets.UTF_8))) {
					// Standard error is used only when standard output has no line at all, so
					// error text printed alongside normal output is dropped. Each kept line gets a
					// '\n'.
					aResultLine = bufferedReader.readLine();
					if(aResultLine == null) {
						// if there is nothing in the input stream then get the error stream
						isError = true;
						aResultLine = bufferedReaderErr.readLine();
					}
					result.setOutput(new StringBuffer());
					while (aResultLine != null) {
						result.setOutput(result.getOutput().append(aResultLine).append('\n'));
						aResultLine = isError ? bufferedReaderErr.readLine() : bufferedReader.readLine();
					}
					// A non-zero exit code gives RC 8.
					result.setRC(aProcess.waitFor() == 0 ? Result.SUCCESS : Result.ERROR);
				}
			}
		} catch (Exception e) {
			// Any failure, including a launch error or an interrupt, yields ERROR with the
			// exception text as output. The component name is never used here.
			result.setOutput(new StringBuffer(e.toString()));
			result.setRC(Result.ERROR);
		}
		return result;
	}
}
