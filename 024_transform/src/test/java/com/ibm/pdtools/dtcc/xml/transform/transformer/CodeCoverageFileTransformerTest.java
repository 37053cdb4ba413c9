/*
 * Runs CodeCoverageFileTransformer over the ccraw.xml resource with different SelectionCriteria
 * and checks the output with XPath expressions. The tests cover roll-ups by group ID and by user
 * ID, selection by module name and by run date, the error for null criteria, the load module
 * roll-up of RollUpTransform, the TestTransformer command line, and the percentage for a program
 * that has no statements.
 */
package com.ibm.pdtools.dtcc.xml.transform.transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;

import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

import com.ibm.pdtools.dtcc.xml.transform.exception.CodeCoverageXMLTransformException;
import com.ibm.pdtools.dtcc.xml.transform.selectioncriteria.Criteria;
import com.ibm.pdtools.dtcc.xml.transform.selectioncriteria.SelectionCriteria;

public class CodeCoverageFileTransformerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File raw() throws Exception
	{
		// The raw input comes from the test class path, so every test fails here if ccraw.xml is
		// not packaged with the tests.
		return new File(getClass().getResource("/ccraw.xml").toURI());
	}

	private static String eval(String xml, String xpath) throws Exception
	{
		// evaluate returns the XPath result as a string, so counts come back as text such as "3",
		// and concat lets one call check several values.
		return XPathFactory.newInstance().newXPath().evaluate(xpath, new InputSource(new StringReader(xml)));
	}

	private String run(SelectionCriteria sc, String xpath) throws Exception
	{
		// Each run writes to a new temporary file, so output from an earlier call cannot mix in.
		File out = tmp.newFile();
		new CodeCoverageFileTransformer().transform(raw(), out, sc);
		return eval(new String(java.nio.file.Files.readAllBytes(out.toPath()), "UTF-8"), xpath);
	}

	@Test
	public void rollsUpByGroupIdAndByUserId() throws Exception
	{
		SelectionCriteria sc = new SelectionCriteria();
		sc.setGroupID1RollUp(true);
		// JDOE's COB01 runs under PAYROLL and ADMIN become one entry
		assertEquals("3", run(sc, "count(//MODULE)"));
		// The merged entry is the one whose groupID1 is "*"; its executed list 1 2 3 5 and its
		// unexecuted list 4 6 are checked in one string, joined by "|".
		assertEquals("1 2 3 5|4 6", run(sc, "concat(//MODULE[@name='COB01' and @userID='JDOE' and @groupID1='*']/CSECT[@name='COB01']/EXE,'|',"
				+ "//MODULE[@name='COB01' and @userID='JDOE']/CSECT[@name='COB01']/UNEXE)"));

		sc = new SelectionCriteria();
		sc.setUserIDRollUp(true);
		// the PAYROLL runs of JDOE and ASMITH become one entry with the latest run date
		assertEquals("3", run(sc, "count(//MODULE)"));
		assertEquals("2026-12-03 70.00", run(sc, "concat(//MODULE[@userID='*' and @groupID1='PAYROLL']/@runDate,' ',//MODULE[@groupID1='PAYROLL']/@perc)"));
	}

	@Test
	public void selectsByModuleNameAndByRunDate() throws Exception
	{
		SelectionCriteria sc = new SelectionCriteria();
		sc.setLoadModuleNameCriteria(Criteria.EQUAL);
		sc.setLoadModuleName("COB02");
		// EQUAL on COB02 leaves exactly one module, whose coverage is 80.00 percent.
		assertEquals("1 COB02 80.00", run(sc, "concat(count(//MODULE),' ',//MODULE/@name,' ',//MODULE/@perc)"));

		sc = new SelectionCriteria();
		// GREATER with 2026-12-02 keeps two modules, in output order run on 2026-12-03 and then on
		// 2026-12-04.
		sc.setRunDateCriteria(Criteria.GREATER);
		sc.setRunDate("2026-12-02");
		assertEquals("2 2026-12-03 2026-12-04", run(sc, "concat(count(//MODULE),' ',//MODULE[1]/@runDate,' ',//MODULE[2]/@runDate)"));
	}

	@Test
	public void nullCriteriaThrowsAndDatelessDateCriteriaAreUnset() throws Exception
	{
		// A null criteria object must raise CodeCoverageXMLTransformException with this exact
		// message; fail() catches the case where no exception is thrown.
		try {
			new CodeCoverageFileTransformer().transform(raw(), tmp.newFile(), null);
			fail();
		} catch (CodeCoverageXMLTransformException e) {
			assertEquals("Selection Criteria object is null", e.getMessage());
		}
		SelectionCriteria sc = new SelectionCriteria();
		// Date criteria set to EQUAL with no date given do not filter anything: all four raw
		// modules remain.
		sc.setRunDateCriteria(Criteria.EQUAL);
		sc.setCompileDateCriteria(Criteria.EQUAL);
		assertEquals("4", run(sc, "count(//MODULE)"));
	}

	@Test
	public void rollsUpByLoadModule() throws Exception
	{
		// rollUpLoadModule returns the rolled-up XML as a string rather than writing a file; it
		// holds 4 LM entries, and ASMITH's entry has 2 programs.
		String lm = new RollUpTransform().rollUpLoadModule(raw());
		assertEquals("4 2 1 2 4|3 5 6", eval(lm, "concat(count(//LM),' ',count(//LM[@userID='ASMITH']/PGM),' ',"
				+ "//LM[@userID='ASMITH']/PGM[@name='COB01']/@exe,'|',//LM[@userID='ASMITH']/PGM[@name='COB01']/@unexe)"));
	}

	@Test
	public void mainTakesInputAndOutputPaths() throws Exception
	{
		File out = new File(tmp.getRoot(), "out.xml");
		// main takes the input and output paths; its output holds 3 modules, not the raw 4, and
		// its ROLLUP element has debugOverRide set to true.
		TestTransformer.main(new String[] { raw().getPath(), out.getPath() });
		String xml = new String(java.nio.file.Files.readAllBytes(out.toPath()), "UTF-8");
		assertEquals("3 true", eval(xml, "concat(count(//MODULE),' ',//ROLLUP/@debugOverRide)"));
	}

	@Test
	public void programWithoutStatementsGetsZeroPercent() throws Exception
	{
		File in = tmp.newFile();
		// A single record with empty exe and unexe lists has no statements to divide by, so its
		// percentage must come out as 0.00.
		java.nio.file.Files.write(in.toPath(), ("<CCRAW><REC loadModule=\"LM0\" program=\"P0\" userID=\"JDOE\" groupID1=\"G1\" groupID2=\"G2\" debugOverRide=\"N\""
				+ " runDate=\"2026-12-01\" runTime=\"10:00:00\" compileDate=\"2026-11-30\" compileTime=\"09:00:00\" exe=\"\" unexe=\"\"/></CCRAW>").getBytes("UTF-8"));
		File out = tmp.newFile();
		new CodeCoverageFileTransformer().transform(in, out, new SelectionCriteria());
		assertEquals("0.00", eval(new String(java.nio.file.Files.readAllBytes(out.toPath()), "UTF-8"), "//MODULE/@perc"));
	}
}
