import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the JCL step parser that the batch job debug plug-in unpacks from parser.zip and
 * runs through parserRun (the original was a Windows program). It reads a JCL file and writes its
 * job steps, one a line, with the tab-separated columns step number, program, type (PGM or PROC),
 * application program, step name and procedure step. Steps of in-stream procedures (PROC ... PEND)
 * are not listed.
 * <p>
 * Usage: java JclStepParser.java JCLFILE STEPLISTFILE
 */
public class JclStepParser {

	public static void main(String[] args) throws IOException {
		List<String> statements = new ArrayList<String>();
		try (BufferedReader in = new BufferedReader(new FileReader(args[0]))) {
			StringBuilder statement = null;
			for (String line; (line = in.readLine()) != null;) {
				line = stripSequenceNumber(line);
				if (!line.startsWith("//") || line.startsWith("//*")) {
					continue;
				}
				String text = line.substring(2);
				if (statement != null && !text.isEmpty() && text.charAt(0) == ' ') {
					statement.append(text.trim());
				} else {
					statement = new StringBuilder(text);
					statements.add(null);
				}
				statements.set(statements.size() - 1, statement.toString());
				if (!statement.toString().trim().endsWith(",")) {
					statement = null;
				}
			}
		}
		int stepNo = 0;
		boolean inProc = false;
		try (PrintWriter out = new PrintWriter(args[1])) {
			for (String statement : statements) {
				String[] fields = statement.trim().split("\\s+", 3);
				boolean named = !statement.startsWith(" ");
				String name = named ? fields[0] : "";
				String op = named ? (fields.length > 1 ? fields[1] : "") : fields[0];
				String operands = named ? (fields.length > 2 ? fields[2] : "") : (fields.length > 1 ? fields[1] : "");
				if (op.equals("PROC")) {
					inProc = true;
				} else if (op.equals("PEND")) {
					inProc = false;
				} else if (op.equals("EXEC") && !inProc) {
					String first = operands.split("[, ]")[0];
					String program = first.startsWith("PGM=") ? first.substring(4) : "";
					String proc = first.startsWith("PROC=") ? first.substring(5) : program.isEmpty() ? first : "";
					stepNo++;
					out.println(stepNo + "\t" + program + "\t" + (program.isEmpty() ? "PROC" : "PGM") + "\t"
							+ (program.isEmpty() ? proc : program) + "\t" + name + "\t");
				}
			}
		}
	}

	/** Drops the sequence number in columns 73-80. */
	private static String stripSequenceNumber(String line) {
		return line.length() > 72 ? line.substring(0, 72) : line;
	}
}
