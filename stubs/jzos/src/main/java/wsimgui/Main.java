/*
 * Stand-in for the z/OS USS command "wsimgui" (the host side of the workload simulator's GUI
 * support), which the WSim service runs through JZOS Exec. It keeps projects, test cases, test
 * groups, test cycles and schedules in data sets (local files through the ZFile stand-in) and
 * answers each request by writing the USER.WSIMGUI.* data sets the service reads.
 *
 *   wsimgui PROJ  user ADD name s1 s2 projectDsn s4 s5 s6 description... | LIST ... | DELETE name ... | UPDATE name ...
 *   wsimgui CASE  user ADD name 1|2|6 'trace' 'log' description... | ADD name <src>R resource | LIST | DELETE name
 *   wsimgui GROUP user ADD name type description... | LIST | SELECT name | DELETE name
 *   wsimgui CYCLE user ADD name type description... | LIST | SELECT name | DELETE name
 *   wsimgui SCHED user ADD RSC name type description... | ADD PROCS vtam wsim name type description...
 *                 | ADD UPDATE vtam wsim name type description... | ADD TIME TLOGNAME dsn mean median mode high p95 p90 p80 p70
 *                 | LIST | DELETE name | SELECT name type | RESOURCE name type description...
 *                 | OUTPUT TLOG|TRESP|TSP|MLOG|MRESP name | NETWORK name | EXECUTE name
 *
 * Every run writes USER.WSIMGUI.MSGS: first line "RC= n" (0 ok, 4 warning, 12 error), then the
 * message. Results: PROJ (name hlq description), CASE/GROUP/CYCLE/SCHED (name type description),
 * GRPSUM (members of a group, flows of a cycle or schedule), LU2RFIX (resources), NOTES (line 1:
 * the quoted name of the data set holding the requested output), and USER.WTM.SYSPRINT (the
 * utility listing: trace analysis or generated script). SYSTEM (6 lines, written by the service)
 * holds the configuration; its name models (lines 4-5, trailing '#' replaced by a number counting
 * from line 6) name the schedule resources.
 *
 * Store: USER.WSIMGUI.PROJECTS and .ACTIVE (the active project; ADD and UPDATE activate), and per
 * project, under its data set name H: H.CASES, H.GROUPS, H.GROUPMEM, H.CYCLES, H.CYCLEFLOW,
 * H.SCHEDS, H.SCHEDRSC, H.SCHEDFLOW (tab-separated lines), H.SCRIPT.<case>, and the outputs of an
 * executed schedule USER.<type>.<schedule>. A trace data set is text: one record a line, "resource
 * application data...". Data set names are upper-cased, as on z/OS.
 */
package wsimgui;

import com.ibm.jzos.ZFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Main {

	static final String[] OUTPUT_TYPES = { "TLOG", "TRESP", "TSP", "MLOG", "MRESP" };

	/** A request that cannot be done: RC 12 and the message. */
	static class Failure extends Exception {
		private static final long serialVersionUID = 1L;
		Failure(String message) {
			super(message);
		}
	}

	String user;
	String[] a;
	String message = "";

	public static void main(String[] args) throws IOException {
		Main m = new Main();
		int rc = 0;
		if (args.length < 3) {
			rc = 12;
			m.message = "Usage: wsimgui PROJ|CASE|GROUP|CYCLE|SCHED user request [operands]";
		} else {
			m.user = args[1].toUpperCase();
			m.a = args;
			try {
				m.run(args[0].toUpperCase(), args[2].toUpperCase());
			} catch (Failure e) {
				rc = 12;
				m.message = e.getMessage();
			}
		}
		if (m.user != null) {
			m.write(m.ds("MSGS"), Arrays.asList("RC= " + rc, m.message));
		}
		System.out.println("RC=" + rc + " " + m.message);
	}

	void run(String verb, String request) throws IOException, Failure {
		if (verb.equals("PROJ")) {
			project(request);
			return;
		}
		String hlq = activeProject()[1];
		if (verb.equals("CASE")) {
			testCase(request, hlq);
		} else if (verb.equals("GROUP")) {
			group(request, hlq);
		} else if (verb.equals("CYCLE")) {
			cycle(request, hlq);
		} else if (verb.equals("SCHED")) {
			schedule(request, hlq);
		} else {
			throw new Failure("Unknown request " + verb + ".");
		}
	}

	// ----- projects

	void project(String request) throws IOException, Failure {
		List<String[]> projects = read(ds("PROJECTS"));
		String name = arg(3);
		String[] p = find(projects, name);
		if (request.equals("ADD")) {
			if (p != null) {
				throw new Failure("Project " + name + " already exists.");
			}
			if (name.length() == 0 || arg(6).length() == 0) {
				throw new Failure("Project name and data set name are required.");
			}
			projects.add(new String[] { name, arg(6).toUpperCase(), rest(10) });
			write(ds("ACTIVE"), Arrays.asList(name));
			message = "Project " + name + " created and activated.";
		} else if (request.equals("DELETE") || request.equals("UPDATE")) {
			if (p == null) {
				throw new Failure("Project " + name + " does not exist.");
			}
			if (request.equals("DELETE")) {
				projects.remove(p);
				for (String table : new String[] { "CASES", "GROUPS", "GROUPMEM", "CYCLES", "CYCLEFLOW", "SCHEDS", "SCHEDRSC", "SCHEDFLOW" }) {
					remove(p[1] + "." + table);
				}
				message = "Project " + name + " deleted.";
			} else {
				write(ds("ACTIVE"), Arrays.asList(name));
				message = "Project " + name + " activated.";
			}
		} else if (!request.equals("LIST")) {
			throw new Failure("Unknown PROJ request " + request + ".");
		}
		save(ds("PROJECTS"), projects);
		List<String> out = new ArrayList<String>();
		for (String[] q : projects) {
			out.add(q[0] + " " + q[1] + " " + q[2]);
		}
		write(ds("PROJ"), out);
	}

	String[] activeProject() throws IOException, Failure {
		List<String> active = lines(ds("ACTIVE"));
		String[] p = active.isEmpty() ? null : find(read(ds("PROJECTS")), active.get(0));
		if (p == null) {
			throw new Failure("No active project. Create or activate a project first.");
		}
		return p;
	}

	// ----- test cases

	void testCase(String request, String hlq) throws IOException, Failure {
		List<String[]> cases = read(hlq + ".CASES");
		String name = arg(3);
		String[] c = find(cases, name);
		if (request.equals("ADD") && arg(4).toUpperCase().endsWith("R")) {
			// second step: the script for the chosen resource
			if (c == null) {
				throw new Failure("Test case " + name + " does not exist.");
			}
			String resource = arg(5);
			List<String> script = new ArrayList<String>();
			script.add(name.toUpperCase() + " MSGTXT");
			script.add("* RESOURCE " + resource + " FROM TRACE " + c[4]);
			for (String[] rec : trace(c[4])) {
				if (rec[0].equalsIgnoreCase(resource)) {
					script.add("         TEXT (" + rec[2] + ")");
					script.add("         TRANSMIT");
				}
			}
			if (script.size() == 2) {
				throw new Failure("Resource " + resource + " is not in trace " + c[4] + ".");
			}
			script.add("         ENDTXT");
			c[6] = resource;
			write(hlq + ".SCRIPT." + name, script);
			write(userDs("WTM.SYSPRINT"), script);
			message = "Script generated for test case " + name + ".";
		} else if (request.equals("ADD")) {
			if (c != null && c[6].length() > 0) {
				throw new Failure("Test case " + name + " already exists.");
			}
			String source = arg(4);
			if (!source.equals("1") && !source.equals("2") && !source.equals("6")) {
				throw new Failure("Source must be 1 (IDC), 2 (VTAMAPPL) or 6 (CPIC).");
			}
			String traceDsn = arg(5);
			List<String[]> records = trace(traceDsn);
			Map<String, String> resources = new LinkedHashMap<String, String>();
			Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
			for (String[] rec : records) {
				resources.put(rec[0], rec[1]);
				counts.put(rec[0], counts.containsKey(rec[0]) ? counts.get(rec[0]) + 1 : 1);
			}
			if (resources.isEmpty()) {
				throw new Failure("No resources found in trace " + traceDsn + ".");
			}
			List<String> rfix = new ArrayList<String>();
			List<String> sysprint = new ArrayList<String>();
			sysprint.add("TRACE " + traceDsn + ": " + records.size() + " RECORDS");
			for (Map.Entry<String, String> r : resources.entrySet()) {
				rfix.add(r.getKey() + " " + r.getValue());
				sysprint.add("RESOURCE " + r.getKey() + " APPLICATION " + r.getValue() + ": " + counts.get(r.getKey()) + " RECORDS");
			}
			write(ds("LU2RFIX"), rfix);
			write(userDs("WTM.SYSPRINT"), sysprint);
			String logDsn = arg(6);
			if (!source.equals("6") && logDsn.replace("'", "").length() > 0) {
				write(dsName(logDsn), sysprint);
			}
			if (c != null) {
				cases.remove(c);
			}
			cases.add(new String[] { name, source.equals("6") ? "C" : "V", rest(7), source, traceDsn, logDsn, "" });
			message = "Test case " + name + " added, " + resources.size() + " resources found.";
		} else if (request.equals("DELETE")) {
			if (c == null) {
				throw new Failure("Test case " + name + " does not exist.");
			}
			cases.remove(c);
			remove(hlq + ".SCRIPT." + name);
			message = "Test case " + name + " deleted.";
		} else if (request.equals("LIST")) {
			write(ds("CASE"), summary(cases));
		} else {
			throw new Failure("Unknown CASE request " + request + ".");
		}
		save(hlq + ".CASES", cases);
	}

	/** The records of a trace data set given as 'A.B' or A.B: resource, application, data. */
	List<String[]> trace(String dsn) throws IOException, Failure {
		if (dsn.replace("'", "").length() == 0) {
			throw new Failure("No SNA trace data set given.");
		}
		if (!ZFile.dsExists(dsName(dsn))) {
			throw new Failure("Trace data set " + dsn + " not found.");
		}
		List<String[]> records = new ArrayList<String[]>();
		for (String line : lines(dsName(dsn))) {
			String[] w = line.trim().split("\\s+", 3);
			if (w.length >= 2 && !w[0].startsWith("*")) {
				records.add(new String[] { w[0], w[1], w.length > 2 ? w[2] : "" });
			}
		}
		return records;
	}

	// ----- test groups and test cycles

	void group(String request, String hlq) throws IOException, Failure {
		List<String[]> groups = read(hlq + ".GROUPS");
		List<String[]> members = read(hlq + ".GROUPMEM");
		String name = arg(3);
		String[] g = find(groups, name);
		if (request.equals("ADD")) {
			if (g != null) {
				throw new Failure("Test group " + name + " already exists.");
			}
			groups.add(new String[] { name, arg(4), rest(5) });
			for (String line : lines(ds("GRPSUM"))) {
				String[] w = words(line, 3);
				members.add(new String[] { name, w[0], w[1], w[2] });
			}
			message = "Test group " + name + " created.";
		} else if (request.equals("SELECT")) {
			if (g == null) {
				throw new Failure("Test group " + name + " does not exist.");
			}
			List<String> out = new ArrayList<String>();
			for (String[] m : members) {
				if (m[0].equals(name)) {
					out.add(m[1] + " " + m[2] + " " + m[3]);
				}
			}
			write(ds("GRPSUM"), out);
		} else if (request.equals("DELETE")) {
			if (g == null) {
				throw new Failure("Test group " + name + " does not exist.");
			}
			groups.remove(g);
			removeRows(members, name);
			message = "Test group " + name + " deleted.";
		} else if (request.equals("LIST")) {
			write(ds("GROUP"), summary(groups));
		} else {
			throw new Failure("Unknown GROUP request " + request + ".");
		}
		save(hlq + ".GROUPS", groups);
		save(hlq + ".GROUPMEM", members);
	}

	void cycle(String request, String hlq) throws IOException, Failure {
		List<String[]> cycles = read(hlq + ".CYCLES");
		List<String[]> flows = read(hlq + ".CYCLEFLOW");
		String name = arg(3);
		String[] c = find(cycles, name);
		if (request.equals("ADD")) {
			if (c != null) {
				throw new Failure("Test cycle " + name + " already exists.");
			}
			cycles.add(new String[] { name, arg(4), rest(5) });
			for (String line : lines(ds("GRPSUM"))) {
				String[] w = words(line, 4);
				flows.add(new String[] { name, w[0], w[1], w[2], w[3] });
			}
			message = "Test cycle " + name + " created.";
		} else if (request.equals("SELECT")) {
			if (c == null) {
				throw new Failure("Test cycle " + name + " does not exist.");
			}
			List<String> out = new ArrayList<String>();
			for (String[] f : flows) {
				if (f[0].equals(name)) {
					out.add(f[1] + " " + f[2] + " " + f[3] + " " + f[4]);
				}
			}
			write(ds("GRPSUM"), out);
		} else if (request.equals("DELETE")) {
			if (c == null) {
				throw new Failure("Test cycle " + name + " does not exist.");
			}
			cycles.remove(c);
			removeRows(flows, name);
			message = "Test cycle " + name + " deleted.";
		} else if (request.equals("LIST")) {
			write(ds("CYCLE"), summary(cycles));
		} else {
			throw new Failure("Unknown CYCLE request " + request + ".");
		}
		save(hlq + ".CYCLES", cycles);
		save(hlq + ".CYCLEFLOW", flows);
	}

	// ----- schedules

	void schedule(String request, String hlq) throws IOException, Failure {
		List<String[]> scheds = read(hlq + ".SCHEDS");
		List<String[]> rscs = read(hlq + ".SCHEDRSC");
		List<String[]> flows = read(hlq + ".SCHEDFLOW");
		boolean add = request.equals("ADD");
		String sub = add ? arg(3).toUpperCase() : "";
		int n = add ? 4 : 3; // index of the first operand after the request
		if (add && sub.equals("RSC")) {
			String name = arg(4), type = arg(5);
			if (find(scheds, name) != null) {
				throw new Failure("Schedule " + name + " already exists.");
			}
			List<String> sys = lines(ds("SYSTEM"));
			if (sys.size() < 6) {
				throw new Failure("The system configuration (" + ds("SYSTEM") + ") is not set.");
			}
			int number;
			try {
				number = Integer.parseInt(sys.get(5).trim());
			} catch (NumberFormatException e) {
				throw new Failure("The numeric substitution start value is not a number.");
			}
			List<String> out = new ArrayList<String>();
			for (String[] c : read(hlq + ".CASES")) {
				if (c[1].equalsIgnoreCase(type) && c[6].length() > 0) {
					out.add(substitute(sys.get(3), number) + " " + substitute(sys.get(4), number));
					number++;
				}
			}
			if (out.isEmpty()) {
				throw new Failure("No test cases of type " + type + " with a resource.");
			}
			write(ds("LU2RFIX"), out);
		} else if (add && (sub.equals("PROCS") || sub.equals("UPDATE"))) {
			String vtam = arg(n), wsim = arg(n + 1), name = arg(n + 2);
			if (find(scheds, name) == null) {
				scheds.add(new String[] { name, arg(n + 3), rest(n + 4), "", "" });
			}
			boolean known = false;
			for (String[] r : rscs) {
				known |= r[0].equals(name) && r[1].equals(vtam) && r[2].equals(wsim);
			}
			if (sub.equals("PROCS")) {
				if (known) {
					throw new Failure("Resource " + vtam + " " + wsim + " is already in schedule " + name + ".");
				}
				rscs.add(new String[] { name, vtam, wsim });
			} else {
				if (!known) {
					throw new Failure("Resource " + vtam + " " + wsim + " is not in schedule " + name + ".");
				}
				for (String line : lines(ds("GRPSUM"))) {
					String[] w = words(line, 5); // "- name test type description"
					flows.add(new String[] { name, vtam, wsim, w[2], w[1], w[3], w[4] });
				}
			}
			write(ds("CURRENT"), Arrays.asList(name));
			message = "Schedule " + name + " updated.";
		} else if (add && sub.equals("TIME")) {
			List<String> current = lines(ds("CURRENT"));
			String[] s = current.isEmpty() ? null : find(scheds, current.get(0));
			if (s == null) {
				throw new Failure("No schedule is being added.");
			}
			s[3] = arg(5).toUpperCase();
			s[4] = rest(6);
			message = "Schedule " + s[0] + " response time limits set.";
		} else if (request.equals("LIST")) {
			write(ds("SCHED"), summary(scheds));
		} else {
			String name = request.equals("OUTPUT") ? arg(4) : arg(3);
			String[] s = find(scheds, name);
			if (s == null) {
				throw new Failure("Schedule " + name + " does not exist.");
			}
			if (request.equals("DELETE")) {
				scheds.remove(s);
				removeRows(rscs, name);
				removeRows(flows, name);
				message = "Schedule " + name + " deleted.";
			} else if (request.equals("SELECT")) {
				List<String> out = new ArrayList<String>();
				for (String[] f : flows) {
					String line = f[4] + " " + f[5] + " " + f[6];
					if (f[0].equals(name) && !out.contains(line)) {
						out.add(line);
					}
				}
				write(ds("GRPSUM"), out);
			} else if (request.equals("RESOURCE")) {
				List<String> out = new ArrayList<String>();
				for (String[] r : rscs) {
					if (r[0].equals(name)) {
						String head = r[1] + " " + r[2];
						for (String[] f : flows) {
							if (f[0].equals(name) && f[1].equals(r[1]) && f[2].equals(r[2])) {
								out.add(head + " " + f[3] + " " + f[4] + " " + f[6]);
								head = "\" \"";
							}
						}
					}
				}
				write(ds("LU2RFIX"), out);
			} else if (request.equals("NETWORK")) {
				String dsn = user + ".NETWORK." + name;
				write(dsn, network(s, rscs, flows));
				write(ds("NOTES"), Arrays.asList("'" + dsn + "'"));
			} else if (request.equals("EXECUTE")) {
				String report = execute(s, rscs, flows, hlq);
				write(ds("NOTES"), Arrays.asList("'" + report + "'"));
				message = "Schedule " + name + " executed.";
			} else if (request.equals("OUTPUT")) {
				String type = arg(3).toUpperCase();
				if (!Arrays.asList(OUTPUT_TYPES).contains(type)) {
					throw new Failure("Unknown output type " + type + ".");
				}
				String dsn = outputDsn(s, type);
				if (!ZFile.dsExists("//'" + dsn + "'")) {
					throw new Failure("No " + type + " output for schedule " + name + ". Execute the schedule first.");
				}
				write(ds("NOTES"), Arrays.asList("'" + dsn + "'"));
			} else {
				throw new Failure("Unknown SCHED request " + request + ".");
			}
		}
		save(hlq + ".SCHEDS", scheds);
		save(hlq + ".SCHEDRSC", rscs);
		save(hlq + ".SCHEDFLOW", flows);
	}

	String outputDsn(String[] s, String type) {
		return type.equals("MLOG") && s[3].length() > 0 ? s[3] : user + "." + type + "." + s[0].toUpperCase();
	}

	/** Replaces the trailing '#' characters of a name model by the number (or appends it). */
	static String substitute(String model, int number) {
		model = model.trim();
		int end = model.length();
		int start = end;
		while (start > 0 && model.charAt(start - 1) == '#') {
			start--;
		}
		String digits = String.valueOf(number);
		while (digits.length() < end - start) {
			digits = "0" + digits;
		}
		return model.substring(0, start) + digits;
	}

	List<String> network(String[] s, List<String[]> rscs, List<String[]> flows) {
		List<String> out = new ArrayList<String>();
		out.add(s[0].toUpperCase() + " NTWRK  * " + s[2]);
		for (String[] r : rscs) {
			if (r[0].equals(s[0])) {
				out.add(r[1] + " " + (s[1].equalsIgnoreCase("C") ? "CPIC" : "VTAMAPPL"));
				out.add(r[2] + " LU");
				for (String[] f : flows) {
					if (f[0].equals(s[0]) && f[1].equals(r[1]) && f[2].equals(r[2])) {
						out.add("         PATH " + f[4] + " (" + f[3] + ")");
					}
				}
			}
		}
		return out;
	}

	/**
	 * Runs the schedule's flows for each resource: groups and cycles expand to their test cases,
	 * each test case sends the messages of its script. Writes the outputs and returns the report.
	 */
	String execute(String[] s, List<String[]> rscs, List<String[]> flows, String hlq) throws IOException {
		List<String[]> cases = read(hlq + ".CASES");
		List<String> log = new ArrayList<String>();
		List<String> report = new ArrayList<String>();
		report.add("SCHEDULE " + s[0] + " EXECUTED " + new Date());
		int total = 0;
		for (String[] r : rscs) {
			if (!r[0].equals(s[0])) {
				continue;
			}
			int sent = 0;
			for (String[] f : flows) {
				if (f[0].equals(s[0]) && f[1].equals(r[1]) && f[2].equals(r[2])) {
					for (String c : expand(f[3], f[4], hlq, 0)) {
						int messages = 0;
						String[] tc = find(cases, c);
						if (tc != null && tc[6].length() > 0) {
							for (String line : lines(hlq + ".SCRIPT." + c)) {
								if (line.trim().startsWith("TEXT")) {
									messages++;
									log.add(r[2] + " -> " + r[1] + " " + c + " " + line.trim());
								}
							}
						}
						report.add(r[2] + " " + r[1] + " TEST CASE " + c + ": " + messages + " MESSAGES" + (tc == null ? " (NOT FOUND)" : ""));
						sent += messages;
					}
				}
			}
			report.add(r[2] + " " + r[1] + " TOTAL: " + sent + " MESSAGES");
			total += sent;
		}
		report.add("TOTAL: " + total + " MESSAGES");
		List<String> limits = Arrays.asList("RESPONSE TIME LIMITS (MEAN MEDIAN MODE HIGH 95% 90% 80% 70%): " + s[4]);
		write(outputDsn(s, "MLOG"), log);
		write(outputDsn(s, "TLOG"), log);
		write(outputDsn(s, "TSP"), network(s, rscs, flows));
		write(outputDsn(s, "TRESP"), limits);
		write(outputDsn(s, "MRESP"), limits);
		String dsn = user + ".REPORT." + s[0].toUpperCase();
		write(dsn, report);
		return dsn;
	}

	/** The test cases a flow runs. */
	List<String> expand(String test, String name, String hlq, int depth) throws IOException {
		List<String> out = new ArrayList<String>();
		if (test.equalsIgnoreCase("Group") && depth < 4) {
			for (String[] m : read(hlq + ".GROUPMEM")) {
				if (m[0].equals(name)) {
					out.add(m[1]);
				}
			}
		} else if (test.equalsIgnoreCase("Cycle") && depth < 4) {
			for (String[] f : read(hlq + ".CYCLEFLOW")) {
				if (f[0].equals(name)) {
					out.addAll(expand(f[2], f[1], hlq, depth + 1));
				}
			}
		} else {
			out.add(name);
		}
		return out;
	}

	// ----- data sets

	String arg(int i) {
		return i < a.length ? a[i] : "";
	}

	/** The operands from index i on, joined by blanks (a description). */
	String rest(int i) {
		return i < a.length ? String.join(" ", Arrays.copyOfRange(a, i, a.length)) : "";
	}

	String ds(String name) {
		return user + ".WSIMGUI." + name;
	}

	String userDs(String name) {
		return user + "." + name;
	}

	/** The ZFile name of a data set operand written 'A.B' (fully qualified) or A.B. */
	static String dsName(String operand) {
		return "//" + operand;
	}

	static String[] find(List<String[]> rows, String name) {
		for (String[] row : rows) {
			if (row[0].equalsIgnoreCase(name)) {
				return row;
			}
		}
		return null;
	}

	static void removeRows(List<String[]> rows, String name) {
		rows.removeIf(row -> row[0].equalsIgnoreCase(name));
	}

	static List<String> summary(List<String[]> rows) {
		List<String> out = new ArrayList<String>();
		for (String[] row : rows) {
			// the description column starts with a blank, as in the host's listing
			out.add(row[0] + " " + row[1] + "  " + row[2]);
		}
		return out;
	}

	static String[] words(String line, int n) {
		String[] w = Arrays.copyOf(line.trim().split(" ", n), n);
		for (int i = 0; i < n; i++) {
			w[i] = w[i] == null ? "" : w[i];
		}
		return w;
	}

	static List<String> lines(String dsn) throws IOException {
		if (!dsn.startsWith("//")) {
			dsn = "//'" + dsn + "'";
		}
		List<String> out = new ArrayList<String>();
		if (!ZFile.dsExists(dsn)) {
			return out;
		}
		ZFile f = new ZFile(dsn, "rt");
		BufferedReader r = new BufferedReader(new InputStreamReader(f.getInputStream()));
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			out.add(line);
		}
		f.close();
		return out;
	}

	static void write(String dsn, List<String> lines) throws IOException {
		if (!dsn.startsWith("//")) {
			dsn = "//'" + dsn + "'";
		}
		ZFile f = new ZFile(dsn, "wt");
		for (String line : lines) {
			f.write((line + "\n").getBytes());
		}
		f.close();
	}

	static void remove(String dsn) throws IOException {
		if (ZFile.dsExists("//'" + dsn + "'")) {
			ZFile.remove("//'" + dsn + "'");
		}
	}

	/** A store table: tab-separated lines. */
	static List<String[]> read(String dsn) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : lines(dsn)) {
			rows.add(line.split("\t", -1));
		}
		return rows;
	}

	static void save(String dsn, List<String[]> rows) throws IOException {
		List<String> out = new ArrayList<String>();
		for (String[] row : rows) {
			out.add(String.join("\t", row));
		}
		write(dsn, out);
	}
}
