/*
 * Builds one z/OS system in the RSE registry from a text description, then checks that the adapter
 * factories turn its data sets, members, JES jobs and spool editor input into PD objects. Every
 * adapted object must carry the same connection, checked by assertConnection: the host, the port
 * from the PD_SERVER_PORT environment entry, the system alias, the user and the password. The
 * setup runs once per class, so all tests share the system and its children.
 */
package com.ibm.pdtools.common.component.core.rse.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.SystemRegistry;
import org.eclipse.rse.subsystems.shells.core.subsystems.servicesubsystem.ShellServiceSubSystemConfiguration;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.etools.zos.subsystem.ZOSSubSystemConfiguration;
import com.ibm.etools.zos.subsystem.jes.model.JESDatasetEditorInput;
import com.ibm.etools.zos.subsystem.jes.model.JESJob;
import com.ibm.etools.zos.system.ZOSSystems;
import com.ibm.etools.zos.system.zOSSystem;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSPartitionedDataSet;
import com.ibm.pdtools.common.component.core.api.PDJob;
import com.ibm.pdtools.common.component.core.integration.PDMVSConnection;
import com.ibm.pdtools.common.component.core.integration.PDMVSLeafResource;
import com.ibm.pdtools.common.component.core.integration.PDMVSResource;

/**
 * Selections of the z/OS IDE adapt to the PD objects, carrying the host's connection.
 */
public class AdapterFactoriesTest {

	private static zOSSystem system;
	private static Object[] dataSets;
	private static Object[] jobs;

	@BeforeClass
	public static void systems() throws Exception {
		SystemRegistry registry = (SystemRegistry) RSECorePlugin.getTheSystemRegistry();
		// The shell configuration is registered first, then "z.mvs" and "z.jes". The setup reads
		// subsystem 1 as the data set list and subsystem 2 as the job list.
		registry.addSubSystemConfiguration(new ShellServiceSubSystemConfiguration());
		for (String id : new String[] { "mvs", "jes" }) {
			ZOSSubSystemConfiguration configuration = new ZOSSubSystemConfiguration();
			configuration.setId("z." + id);
			registry.addSubSystemConfiguration(configuration);
		}
		// Describes one system: a PDS with member PAY, a sequential VB data set, a job that ended
		// with CC 0000, and a job that abended. The PDS record format is written "fb", and the
		// adapter reports it as "FB".
		system = ZOSSystems.parse(new StringReader("system SYSA\n host h1.example\n user U1 P1\n env PD_SERVER_PORT=4680\n"
				+ " pds U1.COBOL fb 80 PAY\n seq U1.DATA VB 255\n job JOB1 OK OUTPUT NORMAL CC 0000\n"
				+ " job JOB2 BAD OUTPUT ABEND ABEND S0C7\n"), new ArrayList<>()).get(0);
		registry.addHost(system);
		dataSets = registry.getSubSystems(system)[1].getChildren();
		jobs = registry.getSubSystems(system)[2].getChildren();
	}

	/**
	 * The port comes back as the string "4680", taken from the env entry, and the alias is the
	 * system name "SYSA".
	 */
	private static void assertConnection(PDMVSConnection c) {
		assertEquals(Arrays.asList("h1.example", "4680", "SYSA", "U1", "P1"),
				Arrays.asList(c.getHostName(), c.getPort(), c.getAlias(), c.getUser(), c.getPass()));
	}

	@Test
	public void dataSetsAndMembers() {
		PDMVSResource pds = (PDMVSResource) new MVSFileResourceAF().getAdapter(dataSets[0], PDMVSResource.class);
		// isContainer is true for the PDS and false for the sequential data set.
		assertEquals("U1.COBOL FB 80 true", pds.getName() + " " + pds.getRecordFormat() + " " + pds.getRecordLength() + " " + pds.isContainer());
		assertConnection(pds.getConnection());
		PDMVSResource seq = (PDMVSResource) new MVSFileResourceAF().getAdapter(dataSets[1], PDMVSResource.class);
		assertEquals("U1.DATA VB 255 false", seq.getName() + " " + seq.getRecordFormat() + " " + seq.getRecordLength() + " " + seq.isContainer());

		// Builds a member resource for the first member of the PDS, PAY, under the same subsystem.
		MVSFileResource member = new MVSFileResource(((MVSFileResource) dataSets[0]).getSubSystem(),
				((ZOSPartitionedDataSet) ((MVSFileResource) dataSets[0]).getZOSResource()).getMembers().get(0));
		PDMVSLeafResource leaf = (PDMVSLeafResource) new MVSFileResourceMemberAF().getAdapter(member, PDMVSLeafResource.class);
		assertEquals("U1.COBOL PAY FB 80", leaf.getName() + " " + leaf.getLeafName() + " " + leaf.getRecordFormat() + " " + leaf.getRecordLength());
		assertConnection(leaf.getConnection());
		// Each factory returns null for the other kind of resource: the member factory for a data
		// set, and the data set factory for a member.
		assertNull(new MVSFileResourceMemberAF().getAdapter(dataSets[0], PDMVSLeafResource.class));
		assertNull(new MVSFileResourceAF().getAdapter(member, PDMVSResource.class));
	}

	@Test
	public void jobsByReturnCode() {
		PDJob ok = (PDJob) new JESJobAF().getAdapter(jobs[0], PDJob.class);
		assertFalse(ok.isBadCompletion());
		assertEquals("JOB1", ok.getJobId());
		assertConnection(ok.getConnection());
		PDJob abend = (PDJob) new JESJobAF().getAdapter(jobs[1], PDJob.class);
		assertTrue(abend.isBadCompletion());
		// The completion code joins the two tokens of the description, "ABEND" and "S0C7", with a
		// space.
		assertEquals("ABEND S0C7", abend.getCompletionCode());
		// a NORMAL job without a code is a bad completion, not an error of the adapter
		PDJob noCode = (PDJob) new JESJobAF().getAdapter(new JESJob(((JESJob) jobs[0]).getSubSystem(), "JOB3", "X", "OUTPUT", "NORMAL", null), PDJob.class);
		// With a null code, the completion code is "BAD RETURN CODE " with a trailing space, and
		// the job counts as a bad completion.
		assertEquals("BAD RETURN CODE ", noCode.getCompletionCode());
		assertTrue(noCode.isBadCompletion());
	}

	@Test
	public void spoolEditorInputScansFaultIds() {
		String spool = "----REPORT----\nIDI0003I Abend S0C7 in REPORT\nother\n";
		// The proxy IFile answers only getContents, getFullPath and hashCode, and every other
		// method returns null. hashCode must return an int, because a null there could not be
		// unboxed.
		IFile file = (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFile.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "getContents":
				return new ByteArrayInputStream(spool.getBytes(StandardCharsets.UTF_8));
			case "getFullPath":
				// The path puts the file under a folder named after the system, SYSA.
				return new Path("/RemoteSystemsTempFiles/SYSA/REPORT.JOB2.txt");
			case "hashCode":
				return 1;
			default:
				return null;
			}
		});
		// Adapting the editor input also scans the spool text and fills the static faultIdList.
		PDMVSConnection c = new JESDatasetEditorInputAF().getAdapter(new JESDatasetEditorInput(file, system), PDMVSConnection.class);
		assertConnection(c);
		// The single entry joins "REPORT" and the IDI0003I line with "--"; the dashed header line
		// and the "other" line add no entries.
		assertEquals(Arrays.asList("REPORT--IDI0003I Abend S0C7 in REPORT"), JESDatasetEditorInputAF.faultIdList);
	}
}
