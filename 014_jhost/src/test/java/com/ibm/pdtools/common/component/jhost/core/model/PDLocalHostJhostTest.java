/*
 * Runs a script through PDLocalHostJhost.executeOnHost that writes 200000 bytes to stdout and to
 * stderr and exits with 3. It checks that both streams are drained and that the result is ERROR.
 */
package com.ibm.pdtools.common.component.jhost.core.model;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import com.ibm.pdtools.common.component.jhost.util.HowIsGoing;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PDLocalHostJhostTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The timeout turns a hang on a full pipe into a test failure rather than a stuck run.
	 */
	@Test(timeout = 20000)
	public void executeOnHostReadsMoreThanAPipeHoldsAndFailsOnAnErrorExit() throws Exception {
		// 200000 bytes on each stream are more than a pipe buffer holds
		File script = tmp.newFile("both.sh");
		Files.write(script.toPath(), "head -c 200000 /dev/zero | tr '\\0' o\nhead -c 200000 /dev/zero | tr '\\0' e >&2\nexit 3\n".getBytes());
		Result<StringBuffer> result = new PDLocalHostJhost().executeOnHost(null, "sh " + script, new HowIsGoing());
		assertEquals(Result.ERROR, result.getRC());
		assertEquals(200001, result.getOutput().length());
		assertEquals('o', result.getOutput().charAt(0));
	}
}
