/*
 * Stand-in for JZOS com.ibm.jzos.Exec (runs a USS command and reads its standard output). A
 * command string is split at white space; the command is looked up on the PATH of the given
 * environment. Its standard error goes to this process's standard error.
 */
package com.ibm.jzos;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.StringTokenizer;

public class Exec {

	private final String[] command;
	private final String[] envp;
	private Process process;
	private BufferedReader stdout;

	public Exec(String command, String[] envp) {
		this(split(command), envp);
	}

	public Exec(String[] cmdarray, String[] envp) {
		this.command = cmdarray;
		this.envp = envp;
	}

	private static String[] split(String command) {
		StringTokenizer st = new StringTokenizer(command);
		String[] words = new String[st.countTokens()];
		for (int i = 0; i < words.length; i++) {
			words[i] = st.nextToken();
		}
		return words;
	}

	public void run() throws IOException {
		ProcessBuilder pb = new ProcessBuilder(Arrays.asList(command));
		if (envp != null) {
			Map<String, String> env = pb.environment();
			env.clear();
			for (String entry : envp) {
				int i = entry.indexOf('=');
				if (i > 0) {
					env.put(entry.substring(0, i), entry.substring(i + 1));
				}
			}
			pb.command().set(0, which(command[0], env.get("PATH")));
		}
		pb.redirectError(ProcessBuilder.Redirect.INHERIT);
		process = pb.start();
		process.getOutputStream().close();
		stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
	}

	/** The command's path on the given PATH (ProcessBuilder searches the caller's own PATH). */
	private static String which(String cmd, String path) {
		if (cmd.contains("/") || path == null) {
			return cmd;
		}
		for (String dir : path.split(File.pathSeparator)) {
			File f = new File(dir, cmd);
			if (f.isFile() && f.canExecute()) {
				return f.getPath();
			}
		}
		return cmd;
	}

	/** The next line of standard output, or null at its end (then the command has ended). */
	public String readLine() throws IOException {
		String line = stdout.readLine();
		if (line == null) {
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return line;
	}
}
