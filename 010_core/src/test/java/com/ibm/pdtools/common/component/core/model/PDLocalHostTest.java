/*
 * Runs shell commands through the PDLocalHost singleton and checks the return code and the
 * collected output. A successful command gives RC 0 and its standard output. A command that cannot
 * start gives RC 8, and so does an error exit with only error output. The second test writes its
 * scripts into a temporary folder, and its timeout ends the test if the output streams stop being
 * read while a pipe is full.
 */
package com.ibm.pdtools.common.component.core.model;

import static org.junit.Assert.assertEquals;

import com.ibm.pdtools.common.component.jhost.core.model.Result;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PDLocalHostTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void executeOnHostReturnsTheCommandOutput() throws Exception {
		PDLocalHost host = PDLocalHost.getInstance();
		Result<StringBuffer> result = host.executeOnHost(null, "echo hello local", new NullProgressMonitor());
		assertEquals(0, result.getRC());
		// The output keeps echo's trailing newline.
		assertEquals("hello local\n", result.getOutput().toString());

		// a command that cannot start gives RC 8
		assertEquals(8, host.executeOnHost(null, "no-such-command-here", new NullProgressMonitor()).getRC());
	}

	@Test(timeout = 20000)
	public void executeOnHostReadsMoreThanAPipeHoldsAndFailsOnAnErrorExit() throws Exception {
		PDLocalHost host = PDLocalHost.getInstance();
		// 200000 bytes on each stream are more than a pipe buffer holds
		File both = tmp.newFile("both.sh");
		Files.write(both.toPath(), "head -c 200000 /dev/zero | tr '\\0' o\nhead -c 200000 /dev/zero | tr '\\0' e >&2\n".getBytes());
		Result<StringBuffer> result = host.executeOnHost(null, "sh " + both, new NullProgressMonitor());
		assertEquals(0, result.getRC());
		// A length of 200001 rather than 400000 or more shows that the 200000 error bytes are left
		// out of the output on success. The output starts with the 'o' bytes from standard output.
		assertEquals(200001, result.getOutput().length());
		assertEquals('o', result.getOutput().charAt(0));

		// only error output and a non-zero exit: the error text with RC 8
		File fails = tmp.newFile("fails.sh");
		Files.write(fails.toPath(), "head -c 200000 /dev/zero | tr '\\0' e >&2\nexit 3\n".getBytes());
		result = host.executeOnHost(null, "sh " + fails, new NullProgressMonitor());
		assertEquals(8, result.getRC());
		// With exit 3 and only error output, the output holds the 200000 'e' bytes plus one more
		// character, and the RC is 8.
		assertEquals(200001, result.getOutput().length());
		assertEquals('e', result.getOutput().charAt(0));
	}
}
