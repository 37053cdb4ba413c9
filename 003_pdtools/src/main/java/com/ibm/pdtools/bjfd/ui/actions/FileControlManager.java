package com.ibm.pdtools.bjfd.ui.actions;

import com.ibm.pdtools.bjfd.controller.ftp.FTPControlException;
import com.ibm.pdtools.bjfd.model.setting.Setting;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.ui.wizards.StepMembers;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.log.LogManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Stateless enum singleton for reading and rewriting JCL files.
 */
public enum FileControlManager {

	INSTANCE;
	
	public static FileControlManager getSingleton() {
		return INSTANCE;
	}
	
	/**
	 * find if inputFile contains jobCard
	 * @param file
	 * @return boolean
	 * @throws IOException 
	 */
	public boolean jobCardExist(File file) throws IOException{
		boolean exist = false;
		
		if(file.exists()){
			FileReader fr = new FileReader(file);
			try (LineNumberReader ln = new LineNumberReader(fr)) {
			
			// readLine moves the line number to 1, so only the first line is examined. "JOB"
			// anywhere in it counts. A missing or empty file gives false.
			for (; ln.getLineNumber() == 0;) {
				String firstLine = ln.readLine();
				// an empty file has no first line
				if(firstLine == null) {
					break;
				}
				if(firstLine.indexOf("JOB") != -1) {
					exist = true;
				}
			}
			}
		}

		return exist;
	}
	
	/**
	 * find if word exists
	 * @param word
	 * @param file
	 * @return boolean
	 * @throws IOException 
	 */
	public boolean wordExist(String word, File file) throws IOException{
		boolean exist = false;
		
		if(file.exists()){
			try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String line;
			
			while ((line = br.readLine()) != null) {
				// Plain substring match, not a whole-word test; the whole file is read even after
				// a match.
				if(line.indexOf(word) != -1) {
					exist = true;
				}
			}
			}
		}

		return exist;
	}
	
	/**
	 * extract original JCL to the temp.jcl file
	 * @param inputFile
	 */
	public void extractText(File inputFile, File outputTempFile, File outputFile, StepMembers steps) throws IOException {
		LogManager.debug("Extracting text");
		// delete .jcl file if exist
		if(outputFile.exists()) {
			outputFile.delete();
		}
		if(outputTempFile.exists()){
			outputTempFile.delete();
		}

		String stepName1 = steps.getStepName1();
		String programName1 = steps.getProgramName1();
		String stepName2 = steps.getStepName2();
		String programName2 = steps.getProgramName2();

		BufferedReader br;
		BufferedWriter tempfw;
		BufferedWriter fw;

		// extract text from input .jcl file into temp.jcl file
		if (inputFile.exists()) {
			br = new BufferedReader(new FileReader(inputFile));
			try (br) {
			tempfw = new BufferedWriter(new FileWriter(outputTempFile));
			try (tempfw) {
			fw = new BufferedWriter(new FileWriter(outputFile));
			try (fw) {
			String line;
			boolean startRead = false;
			// Copies from step 1's EXEC line up to, but not including, step 2's EXEC line into
			// outputTempFile, and everything else into outputFile. Without a step 2, copying runs
			// from step 1 to the end of the file. When a step has no program name, its step name
			// is matched as the PGM= value.
			while ((line = br.readLine()) != null) {
				// if step1 contains the program, use program to read
				if(programName1 != null && !programName1.equals(""))
				{
					if(line.contains(stepName1) && line.contains("EXEC") && line.contains("PGM="+programName1))
					{
						startRead = true;
					}
				}
				// else if step1 doesn't have a program, then directly use the stepname
				else
				{
					if(line.contains("EXEC") && line.contains("PGM="+stepName1))
					{
						startRead = true;
					}
				}
				// if there is a stepName2
				if(stepName2!= null && !stepName2.equals("")){
					// if step2 has a program name, use program name to decide the end step 
					if(programName2 != null && !programName2.equals(""))
					{
						if(line.contains(stepName2) && line.contains("EXEC") && line.contains("PGM="+programName2))
						{
							startRead = false;
							// writeJCLFile searches for the text "inserted by Debug Tool", so the
							// marker must keep that wording.
							fw.write("//* >>> inserted by Debug Tool.  <<<");
							fw.newLine();
						}
					}
					// if step2 has no program name, use the step2 name to decide the end step
					else{
						if(line.contains("EXEC") && line.contains("PGM="+stepName2))
						{
							startRead = false;
							fw.write("//* >>> inserted by Debug Tool.  <<<");
							fw.newLine();
						}
					}
				}

				// there is no stepName2 or programName2, then change only when startRead is triggered again
				if(startRead){
					tempfw.write(line);
					tempfw.newLine();
				}
				else {
					fw.write(line);
					fw.newLine();
				}
			}
			}
			}
			}
		} else{
			throw new IOException(BJFDUIMessages.INPUT_FILE_NOT_EXIST);
		}
	}

	/**
	 * Write JCL to the final JCL file
	 * @param inputFile
	 * @param mergeFile : the intermediate merge file
	 * @param outputFile : the file to get into the dialog
	 * 
	 * @throws IOException
	 * @throws FTPControlException 
	 */
	public void writeJCLFile (File inputFile, File mergeFile, File outputFile, String invMethod, 
			                  String sessionText, String progName) throws IOException, FTPControlException {
		LogManager.debug("writing to JCL file");
		
		BufferedReader br;
		BufferedWriter fw;
		String line = "";
		StringBuffer sb = new StringBuffer();
		String lineBreak = System.getProperty("line.separator");

		// decides if some blocks need to be inserted or not
		boolean ceepoptsExist = false;
		boolean eqaExist = false;
		boolean insplogExist = false;
		boolean stepLibExist = false;
		int insertLineNum = 0;

		// decides where the modifiled text should be inserted
		br = new BufferedReader(new FileReader(inputFile));
		try {
		if(inputFile.exists()) {
			while((line = br.readLine())!=null) {
				if (line.contains("STEPLIB")){
					stepLibExist = true;
					break;
				}
			}
		}
		} finally {
			br.close();
		}

		br = new BufferedReader(new FileReader(inputFile));

		// if STEPLIB not exist, need to check if EQALINK & CEEOPTS exists or not
		// depending on the context, decide the line to insert modifiled text
		int i = 0;
		try {
		// The index of the line that the step library text goes before: 1 when the first line does
		// not end with a comma, 2 when it does, and 3 whenever the second line ends with one.
		// CEEOPTS, EQADEBUG and INSPLOG are detected only in this pass, so they stay false when
		// STEPLIB exists.
		if(!stepLibExist && inputFile.exists()){
			while((line = br.readLine())!=null) {
				// if there is a PROCLIB
				if(i == 0 && line.endsWith(",")) {
					insertLineNum = 2;
				}
				// if there is no PROCLIB
				else if(i == 0) {
					insertLineNum = 1;
				}
				// if there is a TIME statement
				else if(i == 1 && line.endsWith(",")) {
					insertLineNum = 3;
				}
				
				if(line.contains("CEEOPTS")){
					ceepoptsExist = true;
				}
				if(line.contains("EQADEBUG")){
					eqaExist = true;
				}
				if(line.contains("INSPLOG")){
					insplogExist = true;
				}
				i++;
			}
		}
		} finally {
			br.close();
		}
		br = new BufferedReader(new FileReader(inputFile));
		try {

		// write modified text to the stringbuffer
		// a). if STEPLIB exists, concatenate the step library data sets right after each STEPLIB line
		if(stepLibExist){
			while((line = br.readLine())!=null) {
				if(line.contains("STEPLIB"))
				{
					sb.append(line);
					sb.append(lineBreak);
					sb.append(UIManager.getSingleton().populateStepLibText(invMethod, false));
					sb.append(lineBreak);
				}
				else{
					sb.append(line);
					sb.append(lineBreak);
				}
			}
		}
		// b). for batch mode and base session,add modified block after the JOB statement but before PROCLIB(if any) and TIME(if any)
		// c). and before all other text in the file.
		else {
			i = 0;
			while((line = br.readLine())!=null) {
				// If the input has fewer lines than insertLineNum, no step library text is
				// inserted.
				if(i == insertLineNum) {
					sb.append(UIManager.getSingleton().populateStepLibText(invMethod, true));
					sb.append(lineBreak);
					sb.append(line);
					sb.append(lineBreak);
				}else {
					sb.append(line);
					sb.append(lineBreak);
				}
				i++;
			}
		}
		// sb now holds the whole modified input followed by the inserted block, and this replaces
		// the marker in the merge file.
		sb.append(UIManager.getSingleton().populateInserttext(invMethod, sessionText, ceepoptsExist, eqaExist, insplogExist, progName));
		sb.append(lineBreak);
		LogManager.debug("Modifiled text needs to be inserted:" + sb.toString());
		} finally {
			br.close();
		}

		// merge the string buffer with merge.jcl and write to final.jcl
		//delete final.jcl file if exists

		if(outputFile.exists()){
			outputFile.delete();
		}

		br = new BufferedReader(new FileReader(mergeFile));
		try {
		fw = new BufferedWriter(new FileWriter(outputFile));
		try {
		boolean append = true;

		// merge files
		i = 0;
		List<Setting> settingList = SettingManager.getSingleton().getSettingList();
		String jobCard = "";
		if(settingList != null && settingList.size() > 0) {
			// The job card comes from the first setting only; with no settings it stays empty and
			// is never written.
			jobCard = settingList.get(0).getJobCard();
		}

		// FileWriter has just created outputFile, so this holds whenever the writer was opened.
		if(outputFile.exists()){
			LogManager.debug("Writing to output file");
			line = "";
			while((line = br.readLine()) != null){
				// write job card
				if(i == 0 && line.indexOf("JOB") == -1 && jobCard.equals("") == false) {
					LogManager.debug("writing job card:" + jobCard);
					fw.write(jobCard);
					fw.newLine();
				}
				// replace the insertion marker with the modified text
				if(line.contains("inserted by Debug Tool")){
					LogManager.debug("inserting text:" + sb.toString());
					fw.write(sb.toString());
					fw.newLine();
					append = false;
				}
				else{
					fw.write(line);
					fw.newLine();
				}
				i++;
			}
		}

		// no insertion marker was found, so the modified text goes at the end
		if(append){
			fw.write(sb.toString());
			fw.newLine();
		}

		} finally {
			fw.close();
		}
		} finally {
			br.close();
		}
	}

	/**
	 * read file into the String Buffer and dump everything into one string 
	 * @param file
	 * @return string
	 * @throws IOException
	 */
	public String readFileToString(File file) throws IOException{
		String line = "";
		StringBuffer sb = new StringBuffer();
		String lineBreak = System.getProperty("line.separator");

		if(file.exists()){
			try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			while ((line = br.readLine()) != null) {
				// remove line number from original file
				String lastWord = line.substring(line.lastIndexOf(" ") + 1);
				if (lastWord.length() > 0 && StringUtils.isNumeric(lastWord)) {
					line = line.substring(0, line.length() - lastWord.length());
				}

				sb.append(line);
				sb.append(lineBreak);
			}
			}
		}
		
		return sb.toString();
	}
}
