package com.ibm.pdtools.common.component.core.model;

import static org.junit.Assert.assertEquals;

import com.ibm.pdtools.common.component.jhost.core.model.Result;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

public class PDLocalHostTest {

	@Test
	public void executeOnHostReturnsTheCommandOutput() throws Exception {
		PDLocalHost host = PDLocalHost.getInstance();
		Result<StringBuffer> result = host.executeOnHost(null, "echo hello local", new NullProgressMonitor());
		assertEquals(0, result.getRC());
		assertEquals("hello local\n", result.getOutput().toString());

		// a command that cannot start gives RC 8
		assertEquals(8, host.executeOnHost(null, "no-such-command-here", new NullProgressMonitor()).getRC());
	}
}
