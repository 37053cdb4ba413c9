/*
 * Checks the code coverage PDF transforms against the ccreport.xml test resource.
 * CodeCoveragePDFTransformer and the CodeCoveragePDFTransform singleton must each write a PDF. The
 * RunPDF and TestTransform mains must take their paths from their arguments. A missing input must
 * make both transforms throw TransformerException and leave no output file. A written file counts
 * as a PDF when it starts with the PDF signature.
 */
package com.ibm.pdtools.dtcc.pdf.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import javax.xml.transform.TransformerException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.pdtools.pdf.main.RunPDF;

public class CodeCoveragePDFTransformTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File sample() throws Exception {
		// The resource is loaded from the classpath root, so it must be in the test resources;
		// toURI turns its URL into a File.
		return new File(getClass().getResource("/ccreport.xml").toURI());
	}

	private static String head(File pdf) throws Exception {
		// Reads the whole file but decodes only its first five bytes, which are %PDF- for any PDF
		// file.
		return new String(Files.readAllBytes(pdf.toPath()), 0, 5, "ISO-8859-1");
	}

	@Test
	public void transformerWritesReportWithSource() throws Exception {
		File pdf = new File(tmp.getRoot(), "source.pdf");
		new CodeCoveragePDFTransformer().transform(sample(), pdf);
		assertEquals("%PDF-", head(pdf));
	}

	@Test
	public void singletonWritesSummary() throws Exception {
		File pdf = new File(tmp.getRoot(), "summary.pdf");
		CodeCoveragePDFTransform.getSingleton().transform(sample(), pdf);
		assertEquals("%PDF-", head(pdf));
	}

	@Test
	public void mainsTakeTheirPaths() throws Exception {
		// RunPDF takes the XML file, the output folder and the file name, in that order, and
		// writes the file into that folder.
		RunPDF.main(new String[] { sample().getPath(), tmp.getRoot().getPath(), "myFile.pdf" });
		assertEquals("%PDF-", head(new File(tmp.getRoot(), "myFile.pdf")));
		File out = new File(tmp.getRoot(), "output.pdf");
		// TestTransform instead takes the XML file and the full output path.
		TestTransform.main(new String[] { sample().getPath(), out.getPath() });
		assertEquals("%PDF-", head(out));
	}

	@Test
	public void missingInputThrowsAndWritesNoPdf() throws Exception {
		File missing = new File(tmp.getRoot(), "missing.xml");
		File pdf = new File(tmp.getRoot(), "none.pdf");
		try {
			new CodeCoveragePDFTransformer().transform(missing, pdf);
			fail();
		} catch (TransformerException e) {
			// The output path was never created, even though the transform was asked to write
			// there.
			assertFalse(pdf.exists());
		}
		try {
			CodeCoveragePDFTransform.getSingleton().transform(missing, pdf);
			fail();
		} catch (TransformerException e) {
			assertFalse(pdf.exists());
		}
	}
}
